/*
 * Drives the mini bar of a logged-in, playing MainActivity through one scenario and checks each
 * effect on the PlayerController from PlayerController.get() and on the bar's views.
 * Launch.newProcess runs before each test and Launch.close after it, and the class-level hook runs
 * once before all of them. The steps run in a fixed order: expand, pause and resume, next and
 * previous, seek, favourite, collapse. Each step relies on the state the one before it leaves, so
 * reordering them changes what each one checks.
 */
package com.zendetix.sunmusic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.data.FavoritesStore;
import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.play.PlayerController;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mini bar: play/pause, next/previous, seek, expand and collapse, the favourite star. */
@RunWith(RobolectricTestRunner.class)
public class MiniBarTest {

    @BeforeClass
    public static void onlyThisTestsActivities() throws Exception {
        Launch.forgetOtherActivities();
    }

    @Before
    public void newProcess() throws Exception {
        Launch.newProcess();
    }

    @After
    public void leave() {
        Launch.close();
    }

    @Test
    public void barControlsThePlayingSong() throws Exception {
        MainActivity main = Launch.start();
        Launch.login(main);
        Track first = Launch.play(main, 0);
        PlayerController pc = PlayerController.get();
        // The expanded panel is looked up once and kept, because the waits below and the collapse
        // check at the end read this same view.
        View expanded = main.findViewById(R.id.mb_expanded);
        // A tap on a row expands the bar.
        Launch.await(() -> expanded.getVisibility() == View.VISIBLE && expanded.getAlpha() == 1f);
        assertEquals(first.title, ((TextView) main.findViewById(R.id.mb_title)).getText().toString());

        // The same mb_play button toggles the state, and the asserts straight after each click
        // expect the change to be synchronous, with no wait.
        main.findViewById(R.id.mb_play).performClick();
        assertFalse(pc.isPlaying());
        main.findViewById(R.id.mb_play).performClick();
        assertTrue(pc.isPlaying());

        // Row 1 of the adapter is where next should go from row 0, and it is compared by reference
        // with getCurrentTrack.
        Track second = main.getAdapter().getItem(1);
        main.findViewById(R.id.mb_next).performClick();
        // Next is awaited rather than asserted, since the player and the bar's title may change
        // only after the click returns.
        Launch.await(() -> pc.isPlaying() && pc.getCurrentTrack() == second);
        Launch.await(() -> second.title.equals(((TextView) main.findViewById(R.id.mb_title)).getText().toString()));
        main.findViewById(R.id.mb_prev).performClick();
        Launch.await(() -> pc.isPlaying() && pc.getCurrentTrack() == first);

        SeekBar seek = main.findViewById(R.id.player_progress);
        // The listener comes from the Robolectric shadow and is called in the order a user drag
        // produces: start, then progress with fromUser true, then stop.
        SeekBar.OnSeekBarChangeListener l = shadowOf(seek).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(seek);
        l.onProgressChanged(seek, seek.getMax() / 2, true);
        l.onStopTrackingTouch(seek);
        // Half of getMax should land near DURATION_MS / 2, and the 2000 ms slack allows for play
        // moving on before the check.
        Launch.await(() -> Math.abs(pc.getPosition() - Launch.DURATION_MS / 2) < 2000);

        // After previous, the song playing is first again, so the star marks that song.
        main.findViewById(R.id.mb_fav).performClick();
        assertTrue(FavoritesStore.isFav(main, first));

        main.findViewById(R.id.mb_collapse).performClick();
        // Collapsing hides the expanded panel fully (GONE), and the collapsed strip must then be
        // on screen.
        Launch.await(() -> expanded.getVisibility() == View.GONE);
        assertTrue(main.findViewById(R.id.mb_collapsed).isShown());
    }
}
