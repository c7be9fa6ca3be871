/*
 * Exercises the mine tab after a launcher start: the account card and counters, and the page or
 * dialog each row opens. It also covers the favorites, history and settings pages and the member,
 * card key, account and security dialogs. The StandIn server is set up once per class, and each
 * test starts from cleared statics and a cleared session quality, then stops the PagePlayer and
 * closes its activities. Helpers start the app on the tab, open a row's page from the intent it
 * starts, or return the dialog a row shows; tests that need an account log in first and wait for
 * its quota to sync.
 */
package com.zendetix.sunmusic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.StandIn;
import com.zendetix.sunmusic.data.FavoritesStore;
import com.zendetix.sunmusic.data.HistoryStore;
import com.zendetix.sunmusic.data.QualityHelper;
import com.zendetix.sunmusic.data.UserApi;
import com.zendetix.sunmusic.data.UserStore;
import com.zendetix.sunmusic.play.PagePlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mine tab of the started app, its pages and dialogs, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * Set in setUp before every test.
     */
    private Application app;
    /**
     * Set by mine() or by the test itself before any helper that taps rows is used.
     */
    private MainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.server();
        Launch.forgetOtherActivities();
    }

    @Before
    public void setUp() throws Exception {
        Launch.newProcess();
        // Clears the session's quality choice so one made in an earlier test can't change what the
        // settings page shows.
        SettingsActivity.clearSessionQuality();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        // PagePlayer is stopped before the activities close, so no page playback carries past the
        // test.
        PagePlayer.get().stop();
        Launch.close();
    }

    /** Starts the app as the launcher does and switches to the mine tab. */
    private MainActivity mine() throws Exception {
        main = Launch.start();
        main.findViewById(R.id.tab_mine).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.page_mine).getVisibility());
        return main;
    }

    /** Taps a row of the mine tab that opens a page and starts that page as the system does. */
    private <T extends Activity> T open(int row, Class<T> page) {
        main.findViewById(row).performClick();
        Intent it = shadowOf(main).getNextStartedActivity();
        // Fails when the row starts a different activity than page.
        assertEquals(page.getName(), it.getComponent().getClassName());
        return Launch.open(page, it);
    }

    /** Taps a row of the mine tab that opens a dialog and returns it. */
    private Dialog dialog(int row) {
        main.findViewById(row).performClick();
        // Returns whatever dialog Robolectric saw last, so a row that shows none yields an older
        // dialog or null.
        return ShadowDialog.getLatestDialog();
    }

    private String login() throws Exception {
        String name = Launch.login(app);
        // Tests that read the quota lines rely on this wait.
        Launch.await(() -> UserStore.hasQuotaSynced(app));
        return name;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    /** The titles of the rows rv shows, once the frames of a change have run. */
    private static List<String> titles(RecyclerView rv, int titleId) {
        // 100 ms of looper time lets a change's frames run, so the children reflect the last
        // update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(titleId)).getText().toString());
        }
        return out;
    }

    /** Stars the first n rows of the home list with their star; returns their titles. */
    private List<String> star(int n) {
        RecyclerView home = main.findViewById(R.id.recycler_view);
        // Rows are tapped by child index, so the first n rows must be on screen.
        for (int i = 0; i < n; i++) home.getChildAt(i).findViewById(R.id.item_fav).performClick();
        return Launch.rows(home).subList(0, n);
    }

    @Test
    public void mineTabShowsAccountAndCountersAndEachRowOpensItsPage() throws Exception {
        // The account is logged in before start(), so the main screen opens with it already
        // present.
        String name = login();
        main = Launch.start();
        List<String> starred = star(2);
        main.findViewById(R.id.tab_mine).performClick();
        assertEquals(name, text(main, R.id.tv_user_name));
        assertEquals("普通用户", text(main, R.id.user_level_text));
        assertEquals("今日下载剩余：3 首", text(main, R.id.tv_user_id));
        // The favourite counter equals the number of stars just given, while the download and
        // playlist counts are awaited until they read zero.
        assertEquals(String.valueOf(starred.size()), text(main, R.id.fav_count));
        Launch.await(() -> text(main, R.id.dl_count).equals("0") && text(main, R.id.tv_playlist_count).equals("0"));

        // Each dialog is recognised by a view only it has, and each page by the class its intent
        // names.
        assertNotNull(dialog(R.id.user_card).findViewById(R.id.ac_name));
        assertNotNull(dialog(R.id.menu_vip).findViewById(R.id.mb_quota));
        assertNotNull(dialog(R.id.menu_cardkey).findViewById(R.id.ck_code));
        assertNotNull(dialog(R.id.menu_about).findViewById(R.id.tv_about_version));
        open(R.id.stat_fav, FavoritesActivity.class);
        open(R.id.stat_download, DownloadActivity.class);
        open(R.id.stat_playlist, PlaylistActivity.class);
        open(R.id.menu_history, HistoryActivity.class);
        open(R.id.menu_settings, SettingsActivity.class);
    }

    @Test
    public void favoritesPageListsPlaysAndRemovesStarredSongs() throws Exception {
        login();
        main = Launch.start();
        List<String> starred = star(2);
        main.findViewById(R.id.tab_mine).performClick();
        FavoritesActivity fav = open(R.id.stat_fav, FavoritesActivity.class);
        RecyclerView lv = fav.findViewById(R.id.lv_favs);
        assertEquals("我的收藏 · 2 首", text(fav, R.id.fav_header));
        // The newest star comes first.
        assertEquals(Arrays.asList(starred.get(1), starred.get(0)), titles(lv, R.id.fav_title));

        // Row 1 holds the older star, and PagePlayer must play index 1 of the favorites list.
        lv.getChildAt(1).performClick();
        Launch.await(() -> PagePlayer.get().isCorePlaying());
        assertTrue(PagePlayer.get().isThis(1, FavoritesStore.get(app)));

        // A row's tap counts once the list has laid out its last change (the player refreshes it).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        // Removing the playing row stops playback and leaves only the first star.
        lv.getChildAt(1).findViewById(R.id.fav_remove).performClick();
        assertFalse(PagePlayer.get().isCorePlaying());
        assertEquals("我的收藏 · 1 首", text(fav, R.id.fav_header));
        assertEquals(starred.subList(1, 2), titles(lv, R.id.fav_title));
        // Removing the last row swaps the content for the empty view.
        lv.getChildAt(0).findViewById(R.id.fav_remove).performClick();
        assertEquals(View.VISIBLE, fav.findViewById(R.id.fav_empty).getVisibility());
        assertEquals(View.GONE, fav.findViewById(R.id.fav_content).getVisibility());
    }

    @Test
    public void historyPageListsPlaysAndClearsPlayedSongs() throws Exception {
        login();
        main = Launch.start();
        String played = Launch.play(main, 0).title;
        // The history entry is awaited, since it is written only after play has started.
        Launch.await(() -> HistoryStore.get(app).size() == 1);
        main.findViewById(R.id.tab_mine).performClick();
        HistoryActivity his = open(R.id.menu_history, HistoryActivity.class);
        RecyclerView lv = his.findViewById(R.id.lv_his);
        assertEquals("最近播放 · 1 首", text(his, R.id.his_header));
        assertEquals(Arrays.asList(played), titles(lv, R.id.his_title));

        lv.getChildAt(0).performClick();
        // The history row plays through PagePlayer at index 0 of the history store.
        Launch.await(() -> PagePlayer.get().isThis(0, HistoryStore.get(app)) && PagePlayer.get().isCorePlaying());

        // Clearing takes effect at once: header, empty view and store are checked without waiting.
        his.findViewById(R.id.his_clear).performClick();
        assertEquals("最近播放 · 0 首", text(his, R.id.his_header));
        assertEquals(View.VISIBLE, his.findViewById(R.id.his_empty).getVisibility());
        assertTrue(HistoryStore.get(app).isEmpty());
    }

    @Test
    public void settingsDefaultQualityFollowsOrIsFixedCappedByTheMemberCeiling() throws Exception {
        login();
        // A quality chosen earlier above this account's ceiling (320).
        app.getSharedPreferences(SettingsActivity.PREFS, 0).edit()
                .putBoolean(SettingsActivity.KEY_QUALITY_FOLLOW, false).putString(SettingsActivity.KEY_QUALITY, "flac").commit();
        mine();
        SettingsActivity set = open(R.id.menu_settings, SettingsActivity.class);
        // The dark mode switch starts checked.
        assertTrue(((SwitchCompat) set.findViewById(R.id.switch_dark)).isChecked());

        RadioGroup rg = set.findViewById(R.id.rg_quality);
        // The stored flac is above the ceiling, so 320 is both checked and effective, flac is
        // disabled and master carries the VIP lock label.
        assertEquals(R.id.rb_320, rg.getCheckedRadioButtonId());
        assertEquals("320", SettingsActivity.effectiveQuality(app));
        assertFalse(set.findViewById(R.id.rb_flac).isEnabled());
        assertTrue(((RadioButton) set.findViewById(R.id.rb_master)).getText().toString().endsWith("🔒VIP"));
        // 128 is below the ceiling, so it is kept and shown in the summary through QualityHelper's
        // label.
        set.findViewById(R.id.rb_128).performClick();
        assertEquals("128", SettingsActivity.effectiveQuality(app));
        assertEquals("默认：" + QualityHelper.label("128"), text(set, R.id.tv_quality_summary));
        // Follow mode drops the fixed choice, and the summary says so.
        set.findViewById(R.id.rb_follow).performClick();
        assertTrue(SettingsActivity.isFollowMode(app));
        assertEquals("跟随播放器（未单独设置）", text(set, R.id.tv_quality_summary));
    }

    @Test
    public void settingsDarkModeSwitchChangesTheModeAndIsKept() throws Exception {
        mine();
        SettingsActivity set = open(R.id.menu_settings, SettingsActivity.class);
        ((SwitchCompat) set.findViewById(R.id.switch_dark)).performClick();
        // The switch's change is handled through the looper, so it is idled before the preferences
        // and the night mode are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.getSharedPreferences(SettingsActivity.PREFS, 0).getBoolean(SettingsActivity.KEY_DARK, true));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // A fresh SettingsActivity reads the kept choice, so its switch starts unchecked.
        SettingsActivity again = Launch.open(SettingsActivity.class, new Intent(app, SettingsActivity.class));
        assertFalse(((SwitchCompat) again.findViewById(R.id.switch_dark)).isChecked());
    }

    @Test
    public void aboutDialogShowsTheVersion() throws Exception {
        mine();
        Dialog d = dialog(R.id.menu_about);
        assertTrue(d.isShowing());
        assertEquals("v1.0", text(d, R.id.tv_about_version));
    }

    @Test
    public void memberDialogShowsTiersAndQuotaAndOpensCardKey() throws Exception {
        mine();
        Dialog d = dialog(R.id.menu_vip);
        // Logged out, the quota line asks the user to log in and the normal tag is hidden.
        assertEquals("登录后可查看下载额度与会员状态", text(d, R.id.mb_quota));
        assertEquals(View.GONE, d.findViewById(R.id.mb_normal_tag).getVisibility());
        d.dismiss();

        login();
        Dialog m = dialog(R.id.menu_vip);
        // A new account is a normal member: only the normal tag shows, the admin entry stays
        // hidden, and the quota line gives 3 downloads and a 320 ceiling.
        assertEquals(View.VISIBLE, m.findViewById(R.id.mb_normal_tag).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.mb_vip_tag).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.mb_admin).getVisibility());
        assertEquals("播放不限次 · 今日下载剩余 3 首 · 音质至 320", text(m, R.id.mb_quota));
        // The card key button closes the member dialog before opening the card key dialog.
        click(m, R.id.mb_cardkey);
        assertFalse(m.isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ck_code));
    }

    @Test
    public void cardKeyDialogRefusesEmptyAndUnknownCodesAndRedeemsARegisteredOne() throws Exception {
        login();
        mine();
        Dialog d = dialog(R.id.menu_cardkey);
        EditText code = d.findViewById(R.id.ck_code);
        // An empty code is refused with a prompt.
        click(d, R.id.ck_confirm);
        assertEquals("请输入卡密", text(d, R.id.ck_hint));

        code.setText("SUN-0000-0000");
        click(d, R.id.ck_confirm);
        // The field is re-enabled once the answer has arrived, so the test waits for that.
        Launch.await(() -> code.isEnabled());
        assertEquals("卡密无效或已使用", text(d, R.id.ck_hint));
        assertFalse(UserStore.isVip(app));

        String key = "SUN-" + System.nanoTime();
        // The key is registered on the StandIn server for 30 days at vip level, so redeeming it
        // succeeds.
        StandIn.accounts("registerCardKey", key, 30, "vip");
        code.setText(key);
        click(d, R.id.ck_confirm);
        Launch.await(() -> !d.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("兑换成功 · vip · 30 天 · 到期 "));
        // The account refresh after redeeming raises the level and the quality ceiling.
        Launch.await(() -> UserStore.isVip(app) && "master".equals(UserStore.qualityCeiling(app)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device, for the button check
    public void accountDialogShowsTheAccountAndLogsOutAfterConfirm() throws Exception {
        String name = login();
        mine();
        Dialog d = dialog(R.id.user_card);
        assertEquals(name, text(d, R.id.ac_name));
        assertEquals("普通用户", text(d, R.id.ac_level));
        assertEquals("今日下载剩余：3 首", text(d, R.id.ac_quota));
        String dev = UserStore.deviceId(app);
        // The device id is masked to its first and last four characters; for example abcd1234wxyz
        // shows as abcd****wxyz.
        assertEquals(dev.substring(0, 4) + "****" + dev.substring(dev.length() - 4), text(d, R.id.ac_device));
        // At the default screen size each button's label stays on one line.
        for (int id : new int[] {R.id.ac_security, R.id.ac_logout, R.id.ac_close}) {
            // Line counts come from measured text, so each is awaited until layout has run.
            Launch.await(() -> ((TextView) d.findViewById(id)).getLineCount() == 1);
        }

        click(d, R.id.ac_logout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancel closes only the confirm dialog and leaves the account dialog open.
        click(confirm, R.id.lc_cancel);
        assertFalse(confirm.isShowing());
        assertTrue(d.isShowing());

        click(d, R.id.ac_logout);
        Dialog confirm2 = ShadowDialog.getLatestDialog();
        // Confirming logs out, closes both dialogs and resets the card's name.
        click(confirm2, R.id.lc_confirm);
        Launch.await(() -> !d.isShowing());
        assertFalse(confirm2.isShowing());
        assertFalse(UserStore.isLoggedIn(app));
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertEquals("点击登录 / 注册", text(main, R.id.tv_user_name));
    }

    @Test
    public void securityDialogPagesHistoryAndLogsOutOtherDevices() throws Exception {
        String name = login();
        // Another install logs in eleven times: 11 logins and 10 kicked sessions, with ours 22 rows.
        String other = StandIn.post("/api/user?action=device", new JSONObject().put("fingerprint", "other")).getString("deviceId");
        for (int i = 0; i < 11; i++) {
            StandIn.post("/api/user?action=login", new JSONObject().put("username", name).put("password", "secret1").put("deviceId", other));
        }
        mine();
        click(dialog(R.id.user_card), R.id.ac_security);
        Dialog d = ShadowDialog.getLatestDialog();
        TextView more = d.findViewById(R.id.sec_more);
        Launch.await(() -> more.getVisibility() == View.VISIBLE);
        // The summary counts our own login plus the other device's eleven as 12, and two sessions
        // are listed, ours marked as the current device.
        assertTrue(text(d, R.id.sec_summary), text(d, R.id.sec_summary).startsWith("累计 12 次 · 近30天 12 次 · 被顶 10 次"));
        String sessions = text(d, R.id.sec_sessions);
        assertEquals(sessions, 2, sessions.split("\n").length);
        assertTrue(sessions, sessions.contains("[当前设备]"));
        // The login list first shows 20 rows; the more button loads all 22 and then hides.
        assertEquals(20, text(d, R.id.sec_logins).split("\n").length);

        more.performClick();
        Launch.await(() -> more.getVisibility() == View.GONE);
        assertEquals(22, text(d, R.id.sec_logins).split("\n").length);

        click(d, R.id.sec_revoke);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the revoke ends the one other session, leaving a single line for this device.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.await(() -> "已退出 1 台其它设备".equals(ShadowToast.getTextOfLatestToast()));
        Launch.await(() -> !text(d, R.id.sec_sessions).contains("\n"));
        assertTrue(text(d, R.id.sec_sessions).contains("[当前设备]"));
    }
}
