/*
 * Exercises PlaylistActivity opened from the mine tab. One test covers importing playlists by
 * share link, the import history and refused links. The other plays a row, selects all in manage
 * mode and deletes after confirming. openPlaylist and importLink are shared steps. importLink
 * returns the dialog, so a test can read its tip and history, or type into the same dialog again
 * when a link is refused.
 */
package com.zendetix.sunmusic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.data.MySongsStore;
import com.zendetix.sunmusic.data.PlaylistImportStore;
import com.zendetix.sunmusic.play.PlayerController;


import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My playlist (mine tab): import from a share link, play, manage mode, select all, batch delete. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistPageTest {

    /** Host of the share links the link parser reads (named by data/PlaylistLinkParser); nothing fetches them. */
    static final String HOST = "https://y.qq.com";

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

    static PlaylistActivity openPlaylist() throws Exception {
        MainActivity main = Launch.start();
        Launch.login(main);
        main.findViewById(R.id.tab_mine).performClick();
        main.findViewById(R.id.stat_playlist).performClick();
        // The stats tap only records the start intent, and the page is built from it.
        return Launch.open(PlaylistActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** Opens the import dialog from the menu, types the text and taps import; returns the dialog. */
    static AlertDialog importLink(PlaylistActivity page, String text) {
        // The dialog is taken as the latest one, so this menu click must be what opens it.
        shadowOf(page).clickMenuItem(R.id.action_import);
        AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dlg.findViewById(R.id.pi_input)).setText(text);
        dlg.findViewById(R.id.pi_confirm).performClick();
        return dlg;
    }

    /**
     * The tip line is where the dialog shows why a link was refused.
     */
    static String tip(AlertDialog dlg) {
        return ((TextView) dlg.findViewById(R.id.pi_tip)).getText().toString();
    }

    @Test
    public void importFromShareLinksWithHistoryAndRejectedLinks() throws Exception {
        PlaylistActivity page = openPlaylist();
        // The empty placeholder shows before anything is imported.
        assertEquals(View.VISIBLE, page.findViewById(R.id.pl_empty).getVisibility());

        // The link sits inside surrounding text and must still be found; an accepted link closes
        // the dialog.
        AlertDialog dlg = importLink(page, "看看这个 " + HOST + "/n/ryqq/playlist/7039421501 快来一起听");
        assertTrue(!dlg.isShowing());
        Launch.await(() -> MySongsStore.get(page).size() == 8);
        assertEquals("已导入 8 首", ShadowToast.getTextOfLatestToast());
        dlg = importLink(page, HOST + "/n2/m/share/details/taoge.html?platform=11&id=7039421502 快来一起听");
        // The second link form, with the other id, adds 6 more songs for a total of 14, the same 6
        // the second test imports alone.
        Launch.await(() -> MySongsStore.get(page).size() == 14);
        assertEquals(View.GONE, page.findViewById(R.id.pl_empty).getVisibility());
        // The import history puts the newest import first, so index 0 is the second playlist.
        assertEquals("雨天读书", PlaylistImportStore.get(page).get(0).name);

        // A link on another host is refused, and the dialog stays open with a tip instead of
        // closing.
        dlg = importLink(page, "https://example.org/playlist?id=7039421501");
        assertTrue(dlg.isShowing());
        assertTrue(tip(dlg), tip(dlg).startsWith("不是有效的"));
        ((EditText) dlg.findViewById(R.id.pi_input)).setText("http://c6.y.qq.com/base/fcgi-bin/u?__=AbCd");
        dlg.findViewById(R.id.pi_confirm).performClick();
        // A short link is refused in the same dialog, with its own tip.
        assertEquals("暂不支持短链，请粘贴完整歌单链接或歌单 ID", tip(dlg));
        LinearLayout history = dlg.findViewById(R.id.pi_history);
        // Both imports appear in the history, newest first. Row 1 is the first import, and its
        // subtitle shows the song count and then the id.
        assertEquals(2, history.getChildCount());
        assertEquals("雨天读书", ((TextView) history.getChildAt(0).findViewById(R.id.his_title)).getText().toString());
        assertEquals("8 首 · 7039421501", ((TextView) history.getChildAt(1).findViewById(R.id.his_sub)).getText().toString());
        // A history row re-imports that playlist and closes the dialog. All 8 songs are already
        // present, so the total stays at 14 and the toast says so.
        history.getChildAt(1).performClick();
        assertTrue(!dlg.isShowing());
        Launch.await(() -> "这些歌曲已在列表中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(14, MySongsStore.get(page).size());
    }

    @Test
    public void playsASongThenSelectsAllAndDeletes() throws Exception {
        PlaylistActivity page = openPlaylist();
        // This id alone yields the 6 songs the later select-all count expects.
        importLink(page, HOST + "/n/ryqq/playlist/7039421502");
        RecyclerView list = page.findViewById(R.id.pl_list);
        // The wait needs both the count and a bound holder at position 2, because that row is
        // clicked next.
        Launch.await(() -> list.getAdapter().getItemCount() == 6 && list.findViewHolderForAdapterPosition(2) != null);

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        PlayerController pc = PlayerController.get();
        Launch.await(pc::isPlaying);
        // The playing song is matched by mid to the stored song at index 2, and the source must be
        // the page's.
        assertEquals(MySongsStore.get(page).get(2).mid, pc.getCurrentTrack().mid);
        assertEquals(PlayerController.SOURCE_PAGE, pc.getSource());

        shadowOf(page).clickMenuItem(R.id.action_manage);
        assertEquals(View.VISIBLE, page.findViewById(R.id.pl_manage_bar).getVisibility());
        TextView selectAll = page.findViewById(R.id.pl_select_all);
        // Select-all marks all 6 songs, updates the count and switches the button's label to the
        // opposite action.
        selectAll.performClick();
        TextView count = page.findViewById(R.id.pl_selected_count);
        assertEquals("已选 6 首", count.getText().toString());
        assertEquals("取消全选", selectAll.getText().toString());
        Launch.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.his_title);
        // A selected row shows its title prefixed with "☑ ".
        assertTrue(first.getText().toString(), first.getText().toString().startsWith("☑ "));

        page.findViewById(R.id.pl_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The delete only happens after the confirm dialog's positive button. Afterwards the store
        // is empty, the placeholder returns and manage mode ends.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.await(() -> "已移除 6 首".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(MySongsStore.get(page).isEmpty());
        assertEquals(View.VISIBLE, page.findViewById(R.id.pl_empty).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.pl_manage_bar).getVisibility());
    }
}
