/*
 * Follows a download started from the player bar of the home screen. It covers the confirm dialog
 * with size and remaining quota, the progress dialog, and the saved audio with its lyric and
 * cover. It then covers a refused download once the day's quota is used. Each test starts from
 * cleared statics and an account whose quota has synced, and the rest of the quota is spent by the
 * test's own SongApi calls.
 */
package com.zendetix.sunmusic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.data.Downloads;
import com.zendetix.sunmusic.data.SongApi;
import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.data.UserStore;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadSongTest {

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

    /** Mini bar download: confirm dialog, progress, the saved song; the quota error opens the member dialog. */
    @Test
    public void downloadPlayingSongThenQuotaErrorOpensMemberDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Launch.start();
        Launch.login(main);
        // The quota line in the confirm dialog is checked below, so the test waits for the
        // account's quota to sync before playing.
        Launch.await(() -> UserStore.hasQuotaSynced(app));
        Track t = Launch.play(main, 0);

        main.findViewById(R.id.player_download).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        TextView size = confirm.findViewById(R.id.dlg_size);
        // The size is filled in later, in megabytes with two decimals, so the label is awaited
        // against a pattern rather than a fixed value.
        Launch.await(() -> size.getText().toString().matches("文件大小：\\d+\\.\\d\\dMB"));
        assertEquals("将《" + t.title + "》保存到 Download/SunTune",
                ((TextView) confirm.findViewById(R.id.dlg_msg)).getText().toString());
        assertEquals("今日下载剩余：3 首", ((TextView) confirm.findViewById(R.id.dlg_quota)).getText().toString());
        confirm.findViewById(R.id.dlg_ok).performClick();
        assertFalse(confirm.isShowing());
        // Confirming closes the first dialog, and the latest dialog after that is the progress
        // one.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Skipping to another song while the link is fetched still saves the song asked for.
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Tapping row 1 changes the playing track before the download ends, yet the file checked
        // below is still named from t.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Launch.await(() -> !progress.isShowing());
        File audio = new File(Downloads.dir(app), Downloads.baseName(t.title, t.artist) + ".wav");
        // A WAV header alone is 44 bytes, so a longer file holds audio data.
        assertTrue(audio.length() > 44);
        assertEquals(100, progress.getProgress());
        // The lyric and the cover are looked up by the audio file's stem.
        assertTrue(Downloads.readLyric(app, Downloads.stemOf(audio)).length() > 0);
        assertTrue(Downloads.coverFile(app, Downloads.stemOf(audio)).length() > 0);

        // Row 0 is played again so the player bar offers t for download once more.
        Launch.play(main, 0);

        // The account's other two downloads of today go elsewhere; the next one is refused.
        SongApi.fetchDownloadOnce(t.mid, "320");
        // With the download above, these two calls make three, which uses up the quota of three
        // the dialog showed.
        SongApi.fetchDownloadOnce(t.mid, "320");
        main.findViewById(R.id.player_download).performClick();
        confirm = ShadowDialog.getLatestDialog();
        // The song is already saved, so the dialog shows its hint and the button offers to
        // overwrite.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.dlg_hint).getVisibility());
        assertEquals("覆盖下载", ((TextView) confirm.findViewById(R.id.dlg_ok)).getText().toString());
        confirm.findViewById(R.id.dlg_ok).performClick();
        // The refusal opens the member dialog, recognised by its quota view, and the latest toast
        // names the limit.
        Launch.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.mb_quota) != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("上限"));
    }
}
