/*
 * Queries SearchApi.fetchPage against the stub catalogue. It checks paging at twenty per page,
 * case-insensitive matching on title or artist, URL-encoding of spaces, and the difference between
 * an empty result and a server refusal.
 */
package com.zendetix.sunmusic.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zendetix.sunmusic.StandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchApiTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.server();
    }

    @Test
    public void keywordSearchPagesThroughMatches() throws Exception {
        // 22 songs of the catalogue hold "sun" in title or artist: 20 on page 1, 2 on page 2.
        List<Track> page1 = SearchApi.fetchPage("sun", 1);
        List<Track> page2 = SearchApi.fetchPage("sun", 2);
        assertEquals(20, page1.size());
        assertEquals(2, page2.size());
        List<String> mids = new ArrayList<>();
        for (Track t : page1) mids.add(t.mid);
        for (Track t : page2) {
            // Pages do not overlap: no mid from page 1 reappears on page 2.
            assertFalse(mids.contains(t.mid));
            // Matching ignores case, so an artist such as Sunny Lane counts as a match for sun.
            assertTrue((t.title + t.artist).toLowerCase().contains("sun"));
        }
        // Parsing keeps the joined artist string and the songId as the server sends them.
        assertEquals("Sun & Rain", page2.get(1).title);
        assertEquals("林夏 / Midnight Ferry", page2.get(1).artist);
        assertEquals("104201210", page2.get(1).songId);
        // Page 3 starts past the 22 matches and comes back empty.
        assertTrue(SearchApi.fetchPage("sun", 3).isEmpty());

        // A space travels URL-encoded: one song is titled "Morning Sun".
        List<Track> two = SearchApi.fetchPage("morning sun", 1);
        assertEquals(1, two.size());
        assertEquals("0080DC2589BED3", two.get(0).mid);

        // No match gives an empty list, not an exception.
        assertTrue(SearchApi.fetchPage("no such song anywhere", 1).isEmpty());
        // The server refuses an empty keyword with code != 0.
        assertThrows(RuntimeException.class, () -> SearchApi.fetchPage("", 1));
    }
}
