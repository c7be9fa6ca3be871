/*
 * Covers covers end to end. CoverApi turns a mid into an image URL, singly or in a batch that
 * fills StreamCache. CoverLoader then fetches that URL, sets the bitmap on an ImageView, reports
 * it through the callback and keeps it in its cache.
 */
package com.zendetix.sunmusic.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.zendetix.sunmusic.StandIn;
import com.zendetix.sunmusic.core.StreamCache;

import java.util.Arrays;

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

    private static String base;
    private Bitmap loaded;

    @BeforeClass
    public static void startServer() throws Exception {
        base = StandIn.server();
    }

    @Before
    public void setUp() {
        // Both caches are static, so they are emptied before the test to keep earlier entries from
        // answering.
        StreamCache.clear();
        CoverLoader.CACHE.evictAll();
    }

    @Test
    public void coverUrlThenImageIntoTheView() throws Exception {
        String url = CoverApi.fetchCoverUrl("000CC9BD8A19DF");
        assertEquals(base + "/cover/000CC9BD8A19DF.png?size=300", url);
        // An unknown mid yields null, not an exception.
        assertNull(CoverApi.fetchCoverUrl("00NOSUCHMID000"));
        // A batch fills the cache for every known mid in one call.
        CoverApi.fetchCoverUrlsBatch(Arrays.asList("0049A78400E733", "0080DC2589BED3", "00NOSUCHMID000"));
        assertEquals(base + "/cover/0080DC2589BED3.png?size=300", StreamCache.getCover("0080DC2589BED3"));
        // The batch leaves nothing cached for an unknown mid.
        assertNull(StreamCache.getCover("00NOSUCHMID000"));

        ImageView iv = new ImageView(RuntimeEnvironment.getApplication());
        CoverLoader.load(iv, url, bmp -> loaded = bmp);
        // The load completes asynchronously; await idles the main looper until the callback has
        // set loaded.
        StandIn.await(() -> loaded != null);
        assertEquals(256, loaded.getWidth());
        assertEquals(256, loaded.getHeight());
        // The same Bitmap instance ends up on the view, in the callback and in the cache.
        assertSame(loaded, ((BitmapDrawable) iv.getDrawable()).getBitmap());
        assertSame(loaded, CoverLoader.getCached(url));
    }
}
