/*
 * Opens PlayerActivity from the mini bar using the intent MainActivity started. It checks the
 * title, that the cover finishes loading, the lyric line, the queue rows and the three-step
 * play-mode cycle. The private helper then runs on the page's seek bar and again on the lyric
 * panel's seek bar. Each time it checks, against the shared PlayerController, that a drag seeks
 * and that a touch without movement leaves the position alone.
 */
package com.zendetix.sunmusic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.play.PlayerController;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The player screen: opened from the bar, it shows the song, its cover, lyric line and queue.
 * Native graphics measure text as a device does, so the screen's room is as it would be.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerScreenTest {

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
    public void opensFromTheBarAndShowsTheSong() throws Exception {
        MainActivity main = Launch.start();
        Launch.login(main);
        Launch.play(main, 0);
        main.findViewById(R.id.player_bar).performClick();
        Intent it = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), it.getComponent().getClassName());
        // Robolectric only records started activities, so the page is built by Launch.open from
        // the recorded intent.
        PlayerActivity page = Launch.open(PlayerActivity.class, it);

        assertEquals("Harbour Lights", ((TextView) page.findViewById(R.id.pg_title)).getText().toString());
        ImageView cover = page.findViewById(R.id.pg_cover);
        // The cover counts as loaded once its tag is set and the loading view is no longer
        // visible; only then must a drawable be present.
        Launch.await(() -> cover.getTag() != null && page.findViewById(R.id.pg_cover_loading).getVisibility() != android.view.View.VISIBLE);
        assertNotNull(cover.getDrawable());
        TextView lyric = page.findViewById(R.id.pg_lyric);
        // Waits until the lyric text no longer begins with ♫, so a real line has replaced the
        // opening text.
        Launch.await(() -> !lyric.getText().toString().startsWith("♫"));
        ListView queue = page.findViewById(R.id.pg_queue);
        // The adapter holds 15 entries, but only the rows that fit are laid out as children, hence
        // the separate wait for at least 2.
        assertEquals(15, queue.getAdapter().getCount());
        Launch.await(() -> queue.getChildCount() >= 2); // rows show at the default screen size

        // The mode label moves through three values in a fixed cycle and returns to the first
        // after the third click.
        TextView mode = page.findViewById(R.id.pg_mode);
        assertEquals("列表", mode.getText().toString());
        mode.performClick();
        assertEquals("单曲", mode.getText().toString());
        mode.performClick();
        assertEquals("随机", mode.getText().toString());
        mode.performClick();
        assertEquals("列表", mode.getText().toString());

        touchWithoutMovingKeepsThePlace(page.findViewById(R.id.pg_seek));
        lyric.performClick();
        assertTrue(page.lyricPanel.isShowing());
        // The lyric tap opens the lyric panel, whose own seek bar must behave like the page's.
        touchWithoutMovingKeepsThePlace(page.findViewById(R.id.lp_seek));
    }

    /** A drag to 2 % seeks there; after playing on, a touch that does not move the bar leaves the place. */
    private static void touchWithoutMovingKeepsThePlace(SeekBar bar) throws InterruptedException {
        // The listener is read from SeekBar's private field by reflection rather than through the
        // shadow.
        SeekBar.OnSeekBarChangeListener touch = ReflectionHelpers.getField(bar, "mOnSeekBarChangeListener");
        PlayerController pc = PlayerController.get();
        touch.onStartTrackingTouch(bar);
        // Progress 20 must land at DURATION_MS / 50, which is 2 %, so the bar's scale is 0 to
        // 1000; a 200000 ms song, for example, seeks to 4000 ms.
        touch.onProgressChanged(bar, 20, true);
        touch.onStopTrackingTouch(bar);
        // Exact equality right after stop means the seek is applied before the listener returns.
        assertEquals(Launch.DURATION_MS / 50, pc.getPosition());
        // The wait lets play move more than 2 s past the seek point, so a later jump back to the
        // bar's 2 % would show as a smaller position.
        Launch.await(() -> pc.getPosition() > Launch.DURATION_MS / 50 + 2000);
        int before = pc.getPosition();
        touch.onStartTrackingTouch(bar);
        // Start and stop arrive with no progress call between them, and the position must not fall
        // back to the bar's old progress.
        touch.onStopTrackingTouch(bar);
        assertTrue(before + " -> " + pc.getPosition(), pc.getPosition() >= before);
    }
}
