/*
 * Plays a song as a logged-in ordinary member and opens the quality picker from the bar. Picking
 * 128 must switch the playing song to it and keep it playing. Picking a quality above the member's
 * ceiling must be refused with a toast and leave the quality unchanged.
 */
package com.zendetix.sunmusic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.data.QualityHelper;
import com.zendetix.sunmusic.play.PlayerController;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The quality picker: switches the playing song; a quality above the member's ceiling is locked. */
@RunWith(RobolectricTestRunner.class)
public class QualityTest {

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
    public void switchesThePlayingSongAndLocksQualitiesAboveTheCeiling() throws Exception {
        MainActivity main = Launch.start();
        Launch.login(main);
        Launch.play(main, 0);
        PlayerController pc = PlayerController.get();
        // The song starts at 320, the ceiling for this member.
        assertEquals("320", pc.getCurrentQuality());

        main.findViewById(R.id.player_quality).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // An ordinary member goes up to 320: flac and above are locked.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.qg_lock_flac).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.qg_lock_128).getVisibility());
        picker.findViewById(R.id.qg_128).performClick();
        // Switching restarts the song, so the quality and the playing state are awaited together.
        Launch.await(() -> "128".equals(pc.getCurrentQuality()) && pc.isPlaying());
        // The bar's label is compared with QualityHelper.label for the same key rather than a
        // fixed text.
        assertEquals(QualityHelper.label("128"), ((TextView) main.findViewById(R.id.player_quality)).getText().toString());

        // Reopening the bar's picker shows a new dialog, which the next line takes as the latest.
        main.findViewById(R.id.player_quality).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.qg_flac).performClick();
        assertEquals("该音质为会员专享", ShadowToast.getTextOfLatestToast());
        // The latest dialog is no longer the picker, so the locked tap led to another dialog,
        // while the quality stays at 128.
        assertTrue(ShadowDialog.getLatestDialog() != again);
        assertEquals("128", pc.getCurrentQuality());
    }
}
