/*
 * Checks that LyricFollower, installed against a fresh PlayerController, asks LyricApi for each
 * opened track's lyric, and that observers see the states in order. setUp resets the controller
 * and follower singletons, clears lyric state and the lyric file cache so each song goes to the
 * server, and registers an observer whose initial notice is waited for and then discarded. The
 * tests then open tracks or call loadFor directly and wait for a settled state.
 */
package com.zendetix.sunmusic.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.zendetix.sunmusic.StandIn;
import com.zendetix.sunmusic.core.AppCtx;
import com.zendetix.sunmusic.data.LyricApi;
import com.zendetix.sunmusic.data.Track;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LyricFollowerTest {

    private final List<Integer> states = new ArrayList<>();
    /**
     * Records only the state codes; the mids are checked through LyricApi.stateMid in play.
     */
    private final LyricApi.Observer observer = (state, mid) -> states.add(state);
    private PlayerController pc;

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.server();
    }

    @Before
    public void setUp() throws Exception {
        AppCtx.install(RuntimeEnvironment.getApplication());
        // Nulling INSTANCE and the installed flag makes get and install build fresh objects for
        // every test.
        PlayerController.INSTANCE = null;
        pc = PlayerController.get();
        LyricFollower.installed = false;
        LyricFollower.install();
        LyricApi.clear();
        // With no cached files, every lyric in the test is fetched from the server.
        LyricApi.clearCache();
        LyricApi.addObserver(observer);
        // Waits for the initial-state notice and then drops it, so states holds only what the test
        // causes.
        StandIn.await(() -> !states.isEmpty());
        states.clear();
    }

    @After
    public void tearDown() {
        LyricApi.removeObserver(observer);
        pc.release();
        PlayerController.INSTANCE = null;
        LyricFollower.installed = false;
    }

    /** Opens the song the way the list screen does; the follower asks for its lyric. */
    private void play(String mid) throws Exception {
        Track t = new Track("t", "a", mid, "");
        pc.open(PlayerController.OpenRequest.of("page", Collections.singletonList(t), 0, "320"));
        // Done when the lyric state belongs to this mid and is no longer 1, loading.
        StandIn.await(() -> mid.equals(LyricApi.stateMid()) && LyricApi.state() != 1);
    }

    @Test
    public void followsTheSongLyricLinesNoLyricAndFailure() throws Exception {
        play("005F2D99D5EC9A");
        assertEquals(2, LyricApi.state());
        // Four timed rows and one row with two time tags; [ti:] and [ar:] are no lines.
        assertEquals(6, LyricApi.lineCount());
        // The first line starts at 1000 ms, so 999 ms is before any line.
        assertNull(LyricApi.lineAt(999));
        assertEquals("The orange hour spills on the floor", LyricApi.lineAt(1000));
        assertEquals("Hold the light before it's gone", LyricApi.lineAt(12_000));
        assertEquals("Orange hour, orange hour", LyricApi.lineAt(20_000));
        // The sixth line, index 5, starts at 23,500 ms.
        assertEquals(23_500, LyricApi.lineTime(5));

        // "Late Bus Home" has no lyric; the server refuses an unknown mid.
        play("0078AD8F08FCD4");
        assertEquals(3, LyricApi.state());
        assertFalse(LyricApi.hasLyric());
        assertNull(LyricApi.lineAt(5000));
        play("00NOSUCHMID000");
        assertEquals(4, LyricApi.state());
        // Each opened song yields 1 and then its result: 2, 3 and then 4.
        assertEquals(Arrays.asList(1, 2, 1, 3, 1, 4), states);
    }

    /** A load started before the first delivery to a new observer runs: that delivery is dropped. */
    @Test
    public void lateFirstDeliveryDoesNotFollowANewerState() throws Exception {
        List<Integer> seen = new ArrayList<>();
        LyricApi.Observer late = (state, mid) -> seen.add(state);
        LyricApi.addObserver(late);
        // Runs on the main thread here, so the change to 1 reaches late at once and its pending
        // initial notice, holding state 0, no longer matches and is skipped.
        LyricApi.loadFor("005F2D99D5EC9A");
        StandIn.await(() -> LyricApi.state() == 2);
        LyricApi.removeObserver(late);
        assertEquals(Arrays.asList(1, 2), seen);
    }
}
