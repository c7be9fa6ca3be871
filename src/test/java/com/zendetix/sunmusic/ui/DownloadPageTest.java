/*
 * Drives the downloads screen end to end under Robolectric. Two audio files with chosen sizes and
 * modification times are written into Downloads.dir before the app starts. The test opens the
 * screen from the mine tab, checks the header and list rows, plays from the list and steps with
 * the next and previous controls, then selects all and deletes. Each test runs in a fresh process
 * set up by Launch and closed afterwards.
 */
package com.zendetix.sunmusic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.data.Downloads;
import com.zendetix.sunmusic.play.PlayBridge;
import com.zendetix.sunmusic.play.PlayerController;

import java.io.File;
import java.io.FileOutputStream;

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
public class DownloadPageTest {

    @BeforeClass
    public static void onlyThisTestsActivities() throws Exception {
        // Keeps activities started by other test classes out of this class's checks.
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

    /**
     * Writes bytes zero bytes and sets the modification time; the assert fails the test if the
     * time cannot be set.
     */
    static File song(File dir, String name, int bytes, long modified) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        assertTrue(f.setLastModified(modified));
        return f;
    }

    /** The downloads page lists the files, plays one and the next, selects all and deletes them. */
    @Test
    public void listsPlaysSelectsAndDeletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted before any screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        File dir = Downloads.dir(app);
        // The larger time makes this file the newer one, listed first; 2 MiB plus 512 KiB gives
        // the 2.5 MB in the header.
        File newer = song(dir, "Harbour Lights - Sunny Lane.wav", 2 * 1024 * 1024, 2_000_000_000_000L);
        File older = song(dir, "Paper Kites - Mo Ren.flac", 512 * 1024, 1_000_000_000_000L);

        MainActivity main = Launch.start();
        main.findViewById(R.id.tab_mine).performClick();
        main.findViewById(R.id.stat_download).performClick();
        DownloadActivity page = Launch.open(DownloadActivity.class, shadowOf(main).getNextStartedActivity());
        TextView header = page.findViewById(R.id.dl_header);
        // The header shows the file count and the combined size.
        Launch.await(() -> header.getText().toString().equals("已下载 · 2 首 · 2.5 MB"));
        RecyclerView list = page.findViewById(R.id.lv_downloads);
        Launch.await(() -> list.getChildCount() == 2);
        assertEquals("Harbour Lights - Sunny Lane", text(list.getChildAt(0), R.id.dl_title));
        // Sizes of at least 1 MB show two decimals, while the smaller file shows whole KB.
        assertEquals("WAV · 2.00 MB", text(list.getChildAt(0), R.id.dl_sub));
        assertEquals("FLAC · 512 KB", text(list.getChildAt(1), R.id.dl_sub));

        PlayerController pc = PlayerController.get();
        list.getChildAt(0).performClick();
        Launch.await(pc::isPlaying);
        // Local playback stores the file's absolute path in the track's mid field.
        assertEquals(PlayerController.SOURCE_LOCAL, pc.getSource());
        assertEquals(newer.getAbsolutePath(), pc.getCurrentTrack().mid);
        page.findViewById(R.id.mb_next).performClick();
        Launch.await(() -> pc.isPlaying() && older.getAbsolutePath().equals(pc.getCurrentTrack().mid));
        // The home screen's control steps back in the local queue, not in the home list.
        PlayBridge.control.onPrev();
        Launch.await(() -> pc.isPlaying() && newer.getAbsolutePath().equals(pc.getCurrentTrack().mid));
        PlayBridge.control.onNext();
        Launch.await(() -> pc.isPlaying() && older.getAbsolutePath().equals(pc.getCurrentTrack().mid));

        Launch.await(() -> list.findViewHolderForAdapterPosition(1) != null);
        // A long click enters selection mode with that one row selected.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        TextView selectAll = page.findViewById(R.id.dl_select_all);
        assertEquals(View.VISIBLE, page.findViewById(R.id.dl_manage_bar).getVisibility());
        assertEquals("已选 1 首", text(page.getWindow().getDecorView(), R.id.dl_selected_count));
        // Selecting all makes the count 2 and turns the button into the deselect text.
        selectAll.performClick();
        assertEquals("已选 2 首", text(page.getWindow().getDecorView(), R.id.dl_selected_count));
        assertEquals("取消全选", selectAll.getText().toString());
        page.findViewById(R.id.dl_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.await(() -> "已删除 2 首".equals(ShadowToast.getTextOfLatestToast()));
        // Both files are gone from disk, and playback stopped since the playing file was among
        // them.
        assertFalse(newer.exists() || older.exists());
        assertFalse(pc.isPlaying());
        // With no files the header drops the size part and the empty view shows.
        Launch.await(() -> header.getText().toString().equals("已下载 · 0 首"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.dl_empty).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.dl_manage_bar).getVisibility());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
