/*
 * Robolectric tests of cover lookup and loading against the HTTP server started by
 * StandIn.server(). CoverApi turns mids into cover URLs and fills StreamCache; CoverLoader decodes
 * images into ImageViews and its CACHE. Each test starts with both caches empty, waits on
 * background loads with StandIn.await and then checks the views and caches.
 */
package com.zendetix.sunmusic.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.zendetix.sunmusic.StandIn;
import com.zendetix.sunmusic.core.Busy;
import com.zendetix.sunmusic.core.StreamCache;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoverLoaderTest {

    /**
     * The server's base URL, used to build the cover URLs each test expects.
     */
    private static String base;
    private Bitmap loaded;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class; every test reuses the same server.
        base = StandIn.server();
    }

    @Before
    public void setUp() {
        // Clearing both caches makes every test fetch and decode again, so an earlier test's hit
        // cannot satisfy a later assertion.
        StreamCache.clear();
        CoverLoader.CACHE.evictAll();
    }

    @Test
    public void coverUrlThenImageIntoTheView() throws Exception {
        String url = CoverApi.fetchCoverUrl("000CC9BD8A19DF");
        // The resolved URL points at the server's cover path with size=300.
        assertEquals(base + "/cover/000CC9BD8A19DF.png?size=300", url);
        // A mid the server does not know gives null rather than a URL.
        assertNull(CoverApi.fetchCoverUrl("00NOSUCHMID000"));
        // A batch fills the cache for every known mid in one call.
        CoverApi.fetchCoverUrlsBatch(Arrays.asList("0049A78400E733", "0080DC2589BED3", "00NOSUCHMID000"));
        assertEquals(base + "/cover/0080DC2589BED3.png?size=300", StreamCache.getCover("0080DC2589BED3"));
        // The unknown mid in the batch leaves no StreamCache entry.
        assertNull(StreamCache.getCover("00NOSUCHMID000"));

        ImageView iv = new ImageView(RuntimeEnvironment.getApplication());
        CoverLoader.load(iv, url, bmp -> loaded = bmp);
        StandIn.await(() -> loaded != null);
        assertEquals(256, loaded.getWidth());
        assertEquals(256, loaded.getHeight());
        // The view and the cache hold the very same Bitmap instance, not a copy.
        assertSame(loaded, ((BitmapDrawable) iv.getDrawable()).getBitmap());
        assertSame(loaded, CoverLoader.getCached(url));
    }

    /** A cover file on disk, as the downloads keep them. */
    private static File coverFile() throws Exception {
        // Copied into the app cache directory, replacing any copy left by an earlier test.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        try (InputStream in = new URL(base + "/cover/000CC9BD8A19DF.png?size=300").openStream()) {
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return f;
    }

    /** A recycled view rebound to no cover keeps its placeholder when the old local load lands. */
    @Test
    public void reboundViewIsNotOverwrittenByItsPendingLocalCover() throws Exception {
        String path = coverFile().getPath();
        ImageView circle = new ImageView(RuntimeEnvironment.getApplication());
        ImageView square = new ImageView(RuntimeEnvironment.getApplication());
        // Each view's second call replaces its first request: the circle with an empty path, the
        // square with a file that does not exist.
        CoverLoader.loadLocal(circle, path);
        CoverLoader.loadLocalSquare(square, path);
        CoverLoader.loadLocal(circle, "");
        CoverLoader.loadLocalSquare(square, path + ".missing");
        // Waits until the misc scope is idle, then runs the main looper so any posted results have
        // landed before the assertions.
        StandIn.await(() -> !Busy.isBusy(Busy.SCOPE_MISC));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(circle.getDrawable() instanceof BitmapDrawable);
        assertFalse(square.getDrawable() instanceof BitmapDrawable);
    }

    /** Two views asking for the same square cover while it loads both get it, and both callbacks run. */
    @Test
    public void sameSquareCoverForTwoViewsReachesBoth() throws Exception {
        String url = base + "/cover/000CC9BD8A19DF.png?size=300";
        ImageView first = new ImageView(RuntimeEnvironment.getApplication());
        ImageView second = new ImageView(RuntimeEnvironment.getApplication());
        List<Bitmap> calls = new ArrayList<>();
        // Both callbacks add to the same list, so two entries show both ran.
        CoverLoader.loadSquare(first, url, calls::add);
        CoverLoader.loadSquare(second, url, calls::add);
        StandIn.await(() -> calls.size() == 2);
        assertSame(CoverLoader.getCachedSquare(url), ((BitmapDrawable) second.getDrawable()).getBitmap());

        String path = coverFile().getPath();
        ImageView third = new ImageView(RuntimeEnvironment.getApplication());
        ImageView fourth = new ImageView(RuntimeEnvironment.getApplication());
        CoverLoader.loadLocalSquare(third, path);
        CoverLoader.loadLocalSquare(fourth, path);
        StandIn.await(() -> fourth.getDrawable() instanceof BitmapDrawable);
        // The square local cover is read from CACHE under the key "file:" + path + "#sq".
        assertSame(CoverLoader.CACHE.get("file:" + path + "#sq"), ((BitmapDrawable) fourth.getDrawable()).getBitmap());
    }
}
