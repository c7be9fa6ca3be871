/*
 * Follows a logged-out user from a tap on the first list row to the login prompt, then to the
 * login dialog. There an empty submit is refused, the dialog is switched to register and sign-up
 * succeeds. Row 0 is then played, and the test checks the bar's title and the first history entry.
 * Every dialog is read through ShadowDialog.getLatestDialog, so each lookup must come after the
 * click that opens that dialog.
 */
package com.zendetix.sunmusic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.data.HistoryStore;
import com.zendetix.sunmusic.data.UserStore;
import com.zendetix.sunmusic.play.PlayerController;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A tap on a row: login first when logged out (login dialog), then it plays and history keeps it. */
@RunWith(RobolectricTestRunner.class)
public class PlayFromListTest {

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
    public void loggedOutTapAsksForLoginThenThePlayedRowShowsInTheBarAndHistory() throws Exception {
        MainActivity main = Launch.start();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The tap needs the view holder for adapter position 0 to be bound already. A logged-out
        // tap must only ask, which is why the player is checked as not playing before any button
        // is pressed.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("登录后才能在线播放音乐，是否现在登录？",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        assertFalse(PlayerController.get().isPlaying());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button opens a second dialog, and waiting until the latest dialog is no
        // longer the prompt makes sure the next lookup gets the login dialog.
        Launch.await(() -> ShadowDialog.getLatestDialog() != ask);

        Dialog login = ShadowDialog.getLatestDialog();
        TextView title = login.findViewById(R.id.lg_title);
        assertEquals("登录 SunTune", title.getText().toString());
        // A submit with both fields empty keeps the dialog open and only shows the empty-field
        // toast.
        login.findViewById(R.id.lg_submit).performClick();
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());

        // lg_switch turns the same dialog into register mode, so the title view fetched earlier is
        // reused to see the change.
        login.findViewById(R.id.lg_switch).performClick();
        assertEquals("注册账号", title.getText().toString());
        ((EditText) login.findViewById(R.id.lg_username)).setText("ada_" + System.nanoTime() % 100000);
        ((EditText) login.findViewById(R.id.lg_password)).setText("secret1");
        // The username set above ends in System.nanoTime() % 100000, for example "ada_4217", so
        // names differ from run to run; the password is fixed.
        login.findViewById(R.id.lg_submit).performClick();
        // A successful sign-up closes the dialog, and only then are the toast and the logged-in
        // state checked.
        Launch.await(() -> !login.isShowing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserStore.isLoggedIn(main));

        // Now that the user is logged in, Launch.play plays row 0 without the prompt, and the bar
        // shows it as "title - artist".
        Launch.play(main, 0);
        TextView bar = main.findViewById(R.id.player_title);
        Launch.await(() -> bar.isShown());
        assertEquals("Harbour Lights - Sunny Lane", bar.getText().toString());
        // History keeps the song just played at index 0.
        assertEquals("Harbour Lights", HistoryStore.get(main).get(0).title);
    }
}
