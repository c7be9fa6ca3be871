/*
 * Tests how SongApi resolves playable stream URLs through StreamCache, whose keys are mid@quality.
 * batchPrefetch fills the cache for known mids. resolve reuses a cached entry only while
 * StreamProbe finds it playable, and otherwise fetches a new one. resolve answers through a
 * callback, so the helper waits on the main looper for it.
 */
package com.zendetix.sunmusic.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zendetix.sunmusic.StandIn;
import com.zendetix.sunmusic.core.StreamCache;
import com.zendetix.sunmusic.core.StreamProbe;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SongApiTest {

    private static String base;
    private String[] answer;

    @BeforeClass
    public static void startServer() throws Exception {
        base = StandIn.server();
    }

    @Before
    public void setUp() {
        // StreamCache is static; clearing it keeps other tests' entries out.
        StreamCache.clear();
        answer = null;
    }

    private void resolve(Track t, String quality) throws Exception {
        answer = null;
        // The callback receives the URL and the mid it was resolved for.
        SongApi.resolve(t, quality, (url, mid) -> answer = new String[] { url, mid });
        StandIn.await(() -> answer != null);
    }

    @Test
    public void batchPrefetchCachesPlayableUrlsThatResolveReuses() throws Exception {
        Track a = new Track("Neon Garden", "Sunset Radio", "00E974A68B174C", "");
        Track b = new Track("晚风", "林夏", "0036FD186DCCB7", "");
        Track unknown = new Track("?", "?", "00NOSUCHMID000", "");
        // The null element and the unknown mid are included to check that neither stops the batch
        // nor leaves an entry.
        SongApi.batchPrefetch(Arrays.asList(a, null, b, unknown), "flac");
        // Asserted right after batchPrefetch returns, with no wait, so its entries must already be
        // in place.
        String urlA = StreamCache.getUrl("00E974A68B174C@flac");
        assertTrue(urlA, urlA.startsWith(base + "/s/00E974A68B174C#t="));
        assertTrue(StreamProbe.isPlayable(StreamCache.getUrl("0036FD186DCCB7@flac")));
        assertNull(StreamCache.getUrl("00NOSUCHMID000@flac"));
        // No entry is left marked as loading.
        assertFalse(StreamCache.isLoading("00E974A68B174C@flac"));

        // resolve answers from the prefetched, still playable entry.
        resolve(a, "flac");
        assertEquals(urlA, answer[0]);
        assertEquals("00E974A68B174C", answer[1]);

        // A cached entry the stream refuses (stale token) is dropped and fetched anew.
        StreamCache.putUrl("0036FD186DCCB7@flac", base + "/s/0036FD186DCCB7#t=stale");
        resolve(b, "flac");
        // The stale URL is replaced by a fresh playable one, which is also written back to the
        // cache.
        assertNotEquals(base + "/s/0036FD186DCCB7#t=stale", answer[0]);
        assertTrue(StreamProbe.isPlayable(answer[0]));
        assertEquals(answer[0], StreamCache.getUrl("0036FD186DCCB7@flac"));

        resolve(unknown, "flac");
        // An unknown mid still gets a callback, with an empty URL.
        assertEquals("", answer[0]);
    }
}
