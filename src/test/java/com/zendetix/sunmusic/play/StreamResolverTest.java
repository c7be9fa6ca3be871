/*
 * Checks that StreamResolver.resolve, answered by StandIn's server, returns a stream URL, the
 * quality actually served and the mid. A second call for the same track and quality gives the same
 * URL from StreamCache. A track known only by song id gets its mid looked up. setUp clears
 * StreamCache so every run starts by going to the server.
 */
package com.zendetix.sunmusic.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zendetix.sunmusic.StandIn;
import com.zendetix.sunmusic.core.StreamCache;
import com.zendetix.sunmusic.core.StreamProbe;
import com.zendetix.sunmusic.data.Track;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StreamResolverTest {

    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        base = StandIn.server();
    }

    @Before
    public void setUp() {
        StreamCache.clear();
    }

    @Test
    public void resolvesStreamUrlAndQualityThenAnswersFromCache() {
        // "Paper Kites" goes no higher than 320: asked for flac, the server serves 320.
        Track t = new Track("Paper Kites", "Sunny Lane", "0033BE041F68B0", "104200137");
        StreamResolver.Result r = StreamResolver.resolve(t, "flac");
        // The URL is the stream path plus a #t= fragment; passing it as the message prints it if
        // the check fails.
        assertTrue(r.url, r.url.startsWith(base + "/s/0033BE041F68B0#t="));
        assertEquals("320", r.quality);
        assertEquals("0033BE041F68B0", r.mid);
        // The token travels as a header: the stream answers with its length; without it, 401.
        assertEquals(44 + 22050 * 2 * 2, StreamProbe.contentLength(r.url));
        // The same path with the fragment stripped is refused, so the request only succeeds as the
        // resolver builds it.
        assertFalse(StreamProbe.isPlayable(base + "/s/0033BE041F68B0"));

        StreamResolver.Result again = StreamResolver.resolve(t, "flac");
        assertEquals(r.url, again.url);
        // The answer from the cache reports t.key() as its mid.
        assertEquals(t.key(), again.mid);
        assertEquals("320", again.quality);

        // Only a song id: its mid comes from the detail call and is kept.
        Track byId = new Track("Harbour Lights", "Sunny Lane", "", "104200211");
        StreamResolver.Result r2 = StreamResolver.resolve(byId, "128");
        assertTrue(r2.url, r2.url.startsWith(base + "/s/000CC9BD8A19DF#t="));
        assertEquals("128", r2.quality);
        // The mid found by the lookup is stored in StreamCache under the song id.
        assertEquals("000CC9BD8A19DF", StreamCache.getMid("104200211"));
    }
}
