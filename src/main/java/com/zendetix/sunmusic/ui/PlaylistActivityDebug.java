/*
 * Runs the logic of the playlist screen as static methods, each working on the PlaylistActivity it
 * is passed. The lifecycle methods call the activity's super helpers and wire its views. They then
 * rely on reload, which reads MySongsStore into the adapter, switches between the list and the
 * empty view, and refreshes the manage-mode counters and the PageBar. Manage mode is kept in
 * activity.selection and shown through the manage bar and the menu title. Importing runs from
 * showImport or a history row through doImport and PlaylistApi.loadAll. finishImportFromData turns
 * a loaded JSON payload into tracks for finishImport, which stores them, records history and
 * reloads. playAt starts or toggles playback through activity.pp and restarts prefetching.
 */
package com.zendetix.sunmusic.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.data.MySongsStore;
import com.zendetix.sunmusic.data.PlaylistApi;
import com.zendetix.sunmusic.data.PlaylistImportStore;
import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.data.UserStore;
import com.zendetix.sunmusic.play.PageBarBinder;
import com.zendetix.sunmusic.play.PlayPrefetcher;

import java.util.List;

import org.json.JSONObject;

/**
 * 歌单页的逻辑实现，所有方法都作用于传入的 {@link PlaylistActivity}。
 */
public class PlaylistActivityDebug {

    /**
     * Tag for the Logx.d messages written during import.
     */
    private static final String TAG = "PlaylistActivity";

    /**
     * Super runs first and setContentView comes before every findViewById, because the lookups
     * need the inflated layout; reload is called last because it reads lv, empty, selectedCount
     * and selectAllBtn.
     */
    public static final void onCreate(PlaylistActivity activity, Bundle savedInstanceState) {
        PlaylistActivity.superOnCreate(activity, savedInstanceState);
        activity.setContentView(R.layout.activity_playlist);

        activity.lv = activity.findViewById(R.id.pl_list);
        activity.lv.setLayoutManager(new LinearLayoutManager(activity));
        activity.empty = activity.findViewById(R.id.pl_empty);
        activity.manageBar = activity.findViewById(R.id.pl_manage_bar);
        activity.selectAllBtn = activity.findViewById(R.id.pl_select_all);
        activity.selectedCount = activity.findViewById(R.id.pl_selected_count);

        // The bar binder must exist before reload runs, since updateMini does nothing while
        // barBinder is null.
        activity.initMini();

        activity.selectAllBtn.setOnClickListener(activity.new SelectAllClickListener());
        activity.findViewById(R.id.pl_delete).setOnClickListener(v -> activity.confirmBatchDelete());

        activity.reload();
    }

    public static final boolean onCreateOptionsMenu(PlaylistActivity activity, Menu menu) {
        activity.getMenuInflater().inflate(R.menu.playlist_menu, menu);
        return true;
    }

    /**
     * The title follows manage state; enterManage and exitManage call invalidateOptionsMenu so
     * this runs again after each switch.
     */
    public static final boolean onPrepareOptionsMenu(PlaylistActivity activity, Menu menu) {
        MenuItem m = menu.findItem(R.id.action_manage);
        if (m != null) m.setTitle(activity.selection.isManaging() ? "完成" : "管理");
        return PlaylistActivity.superOnPrepareOptionsMenu(activity, menu);
    }

    public static final boolean onOptionsItemSelected(PlaylistActivity activity, MenuItem item) {
        int id = item.getItemId();
        // Up navigation leaves manage mode first and closes the screen only when not managing, the
        // same as onBackPressed.
        if (id == android.R.id.home) {
            if (activity.selection.isManaging()) activity.exitManage(); else activity.finish();
            return true;
        }
        if (id == R.id.action_manage) {
            if (!activity.selection.isManaging()) activity.enterManage(); else activity.exitManage();
            return true;
        }
        if (id == R.id.action_import) {
            activity.showImport();
            return true;
        }
        return PlaylistActivity.superOnOptionsItemSelected(activity, item);
    }

    /**
     * Restarts the bar binder stopped elsewhere, attaches a fresh UI updater to pp and reloads so
     * the list shows the current contents of the store.
     */
    public static final void onResume(PlaylistActivity activity) {
        PlaylistActivity.superOnResume(activity);
        if (activity.barBinder != null) activity.barBinder.start();
        activity.pp.setUi(activity.new ActivityUiUpdater());
        activity.reload();
    }

    public static final void onBackPressed(PlaylistActivity activity) {
        if (activity.selection.isManaging()) activity.exitManage();
        else PlaylistActivity.superOnBackPressed(activity);
    }

    /**
     * A null token removes every pending callback and message on the handler; the binder is then
     * stopped and pp's UI updater cleared.
     */
    public static final void onDestroy(PlaylistActivity activity) {
        PlaylistActivity.superOnDestroy(activity);
        activity.handler.removeCallbacksAndMessages(null);
        if (activity.barBinder != null) activity.barBinder.stop();
        activity.pp.clearUi();
    }

    // ── 数据 ─────────────────────────────────────────────
    public static final void reload(PlaylistActivity activity) {
        // Reuses an existing adapter by swapping its list and notifying; only the first call
        // creates the adapter and attaches it to the list view.
        List<Track> list = MySongsStore.get(activity);
        if (activity.adapter != null) { activity.adapter.list = list; activity.adapter.notifyDataSetChanged(); }
        else { activity.adapter = activity.new SongAdapter(); activity.adapter.list = list; activity.lv.setAdapter(activity.adapter); }

        // With an empty list the empty view replaces the list, and manage mode is left because
        // there is nothing to select.
        boolean has = list.size() > 0;
        activity.lv.setVisibility(has ? View.VISIBLE : View.GONE);
        activity.empty.setVisibility(has ? View.GONE : View.VISIBLE);
        if (!has && activity.selection.isManaging()) activity.exitManage();
        activity.updateSelectedCount();
        activity.updateMini();
    }

    /**
     * The manage bar is null-checked because these methods only touch views that were found.
     */
    public static final void enterManage(PlaylistActivity activity) {
        if (activity.manageBar != null) activity.manageBar.setVisibility(View.VISIBLE);
        activity.selection.enter();
        activity.invalidateOptionsMenu();
    }

    public static final void exitManage(PlaylistActivity activity) {
        if (activity.manageBar != null) activity.manageBar.setVisibility(View.GONE);
        activity.selection.exit();
        activity.invalidateOptionsMenu();
    }

    /**
     * Shows text such as "已选 3 首"; the button reads 取消全选 only when selection reports that
     * everything is selected.
     */
    public static final void updateSelectedCount(PlaylistActivity activity) {
        if (activity.selectedCount != null)
            activity.selectedCount.setText("已选 " + activity.selection.selectedCount() + " 首");
        if (activity.selectAllBtn != null)
            activity.selectAllBtn.setText(activity.selection.isAllSelected() ? "取消全选" : "全选");
    }

    /**
     * An empty selection shows a toast and opens no dialog; otherwise the key list goes to the
     * confirm listener and its size fills the message, e.g. 3 keys give "选中的 3 首".
     */
    public static final void confirmBatchDelete(PlaylistActivity activity) {
        List<String> targets = activity.selection.selectedKeys();
        if (targets.isEmpty()) { Toast.makeText(activity, "请先选择要删除的歌曲", Toast.LENGTH_SHORT).show(); return; }
        int n = targets.size();
        new AlertDialog.Builder(activity)
                .setTitle("批量删除")
                .setMessage("确定从我的歌单移除选中的 " + n + " 首歌曲？")
                .setPositiveButton("移除", activity.new RemoveConfirmListener(targets))
                .setNegativeButton("取消", null).show();
    }

    /**
     * Delegates to Track.keyOf; the activity argument plays no part in the result.
     */
    public static final String keyOf(PlaylistActivity activity, Track t) {
        return Track.keyOf(t);
    }

    // ── 歌单导入 ───────────────────────────────────────
    /**
     * 弹出导入对话框：输入框 + 确认/取消按钮，并附上导入历史。
     */
    public static final void showImport(PlaylistActivity activity) {
        // Logged-out users get the login prompt and no import dialog.
        if (!UserStore.isLoggedIn(activity)) { activity.requireLogin(); return; }

        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_playlist_import, null);
        androidx.appcompat.app.AlertDialog dlg =
                new androidx.appcompat.app.AlertDialog.Builder(activity).setView(v).create();
        // A transparent window background lets the dialog layout draw its own background.
        Window w = dlg.getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(0));
        }
        dlg.show();
        // Width is set after show(), as 88 percent of screen width truncated to int: a 1080 px
        // screen gives 950.
        if (w != null) {
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.88f);
            w.setAttributes(lp);
        }

        final EditText input = v.findViewById(R.id.pi_input);
        final TextView tip = v.findViewById(R.id.pi_tip);
        // History rows are bound before the buttons and share the same dialog and tip view.
        activity.bindHistory(v, dlg, tip);

        v.findViewById(R.id.pi_cancel).setOnClickListener(x -> dlg.dismiss());
        v.findViewById(R.id.pi_confirm).setOnClickListener(activity.new ImportConfirmListener(input, tip, dlg));
    }

    /**
     * 渲染导入历史：name(fallback 歌单id) + 数量/id 副标题，整行可点。
     */
    public static final void bindHistory(PlaylistActivity activity, View root, androidx.appcompat.app.AlertDialog dlg, TextView tip) {
        // If the layout lacks either history view, nothing is rendered.
        View container = root.findViewById(R.id.pi_history_container);
        LinearLayout box = root.findViewById(R.id.pi_history);
        if (container == null || box == null) return;

        List<PlaylistImportStore.Item> history = PlaylistImportStore.get(activity);
        // No history hides the whole section instead of showing an empty box.
        if (history.isEmpty()) { container.setVisibility(View.GONE); return; }
        container.setVisibility(View.VISIBLE);
        // Old rows are cleared first, so binding again does not duplicate entries.
        box.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; i < history.size(); i++) {
            final PlaylistImportStore.Item it = history.get(i);
            View row = inflater.inflate(R.layout.item_history, box, false);
            TextView title = row.findViewById(R.id.his_title);
            TextView sub = row.findViewById(R.id.his_sub);
            View playing = row.findViewById(R.id.his_playing);
            if (playing != null) playing.setVisibility(View.GONE);

            // An empty name falls back to "歌单 " plus the id; num 20 with id 123 gives the subtitle
            // "20 首 · 123", while num 0 or less shows only the id.
            title.setText(!TextUtils.isEmpty(it.name) ? it.name : ("歌单 " + it.id));
            sub.setText(it.num > 0 ? (it.num + " 首 · " + it.id) : it.id);

            row.setOnClickListener(activity.new HistoryItemClickListener(dlg, it));
            box.addView(row);
        }
    }

    /**
     * Shows the in-progress toast, then hands the id to PlaylistApi.loadAll with a callback that
     * holds the same disstid.
     */
    public static final void doImport(PlaylistActivity activity, String disstid) {
        Toast.makeText(activity, "导入中…", Toast.LENGTH_SHORT).show();
        PlaylistApi.loadAll(disstid, activity.new ImportLoadCallback(disstid));
    }

    /**
     * Metadata, tracks and total all come from the same payload; with no tracks only a toast is
     * shown and nothing is stored.
     */
    public static final void finishImportFromData(PlaylistActivity activity, final String disstid, JSONObject data, String notice) {
        final PlaylistApi.Meta meta = PlaylistApi.parseMeta(data);
        final List<Track> all = PlaylistApi.parseTracks(data);
        final int total = PlaylistApi.totalOf(data);
        if (all.isEmpty()) { Toast.makeText(activity, "歌单暂无可播放歌曲（可能未公开或版权受限）", Toast.LENGTH_LONG).show(); return; }
        Logx.d(TAG, "loadAll got=" + all.size() + " total=" + total);
        // The total and metadata are wrapped in one-element arrays to fit finishImport's
        // parameters.
        activity.finishImport(disstid, all, new int[]{total}, new String[]{meta.name}, new String[]{meta.cover});
        // A non-empty notice gets its own long toast after finishImport's result toast.
        if (notice != null && notice.length() > 0) Toast.makeText(activity, notice, Toast.LENGTH_LONG).show();
    }

    /**
     * added is the count MySongsStore.addAll reports. The history count prefers total when it is
     * positive, else the track count: total 0 with 35 tracks records 35.
     */
    public static final void finishImport(PlaylistActivity activity, final String disstid, final List all,
                                          int[] total, String[] metaName, String[] metaCover) {
        if (all.isEmpty()) { Toast.makeText(activity, "歌单暂无可播放歌曲（可能未公开或版权受限）", Toast.LENGTH_LONG).show(); return; }
        int added = MySongsStore.addAll(activity, all);
        try {
            int num = total[0] > 0 ? total[0] : all.size();
            PlaylistImportStore.add(activity, disstid, metaName[0], metaCover[0], num);
        } catch (Exception e) {
            Logx.d(TAG, "record import history failed: " + e.getClass().getSimpleName());
        }
        activity.reload();
        // A count of zero or less is reported as every song already being in the list.
        if (added <= 0) Toast.makeText(activity, "这些歌曲已在列表中", Toast.LENGTH_SHORT).show();
        else Toast.makeText(activity, "已导入 " + added + " 首", Toast.LENGTH_SHORT).show();
    }

    /**
     * 统一播放入口。
     * - 未登录：引导登录
     * - 已选中同首：toggle（播放/暂停）
     * - 选中新歌：开始播放并预取后续歌曲
     */
    public static final void playAt(PlaylistActivity activity, int position) {
        // Positions outside the current adapter list, or a missing adapter, are ignored.
        if (!UserStore.isLoggedIn(activity)) { activity.requireLogin(); return; }
        if (activity.adapter == null || position < 0 || position >= activity.adapter.list.size()) return;
        // A different track starts playing with a new UI updater, resets the prefetcher and
        // prefetches 8 tracks from that position at the effective quality; the same track only
        // toggles play or pause.
        if (!activity.pp.isThis(position, activity.adapter.list)) {
            activity.pp.play(activity, activity.adapter.list, position, activity.new PlayUiUpdater());
            // 换歌：重置预取，从新位置起预取 8 首
            PlayPrefetcher.reset();
            PlayPrefetcher.prefetch(activity.adapter.list, position,
                    8, SettingsActivity.effectiveQuality(activity));
        } else {
            activity.pp.toggle();
        }
        // Both branches refresh the list and the bar so the playing state shows.
        activity.refreshUi();
    }

    /** 只刷列表 + PageBar，不重建 adapter。 */
    public static final void refreshUi(PlaylistActivity activity) {
        // Notifies the existing adapter rather than reloading from the store as reload does.
        if (activity.adapter != null) activity.adapter.notifyDataSetChanged();
        activity.updateMini();
    }

    // ── PageBar ──────────────────────────────────────────
    public static final void initMini(PlaylistActivity activity) {
        // Each call makes and binds a new binder, replacing the field.
        activity.barBinder = new PageBarBinder(activity);
        activity.barBinder.bind();
    }

    public static final void updateMini(PlaylistActivity activity) {
        if (activity.barBinder != null) activity.barBinder.refresh();
    }

    /**
     * Checks substrings in order and the first match wins: "401 private" gives the not-public
     * message because that check comes earlier. Unmatched text is returned unchanged, and null or
     * empty text gets the generic failure message.
     */
    public static final String friendly(PlaylistActivity activity, String msg) {
        if (TextUtils.isEmpty(msg)) return "歌单加载失败，请稍后重试";
        String m = msg;
        if (m.indexOf("not exist") >= 0 || m.indexOf("不存在") >= 0) return "歌单不存在或已被删除";
        if (m.indexOf("private") >= 0 || m.indexOf("未公开") >= 0 || m.indexOf("权限") >= 0)
            return "该歌单未公开，无法导入";
        if (m.indexOf("401") >= 0 || m.indexOf("未登录") >= 0 || m.indexOf("token") >= 0)
            return "登录已失效，请重新登录";
        if (m.indexOf("429") >= 0 || m.indexOf("limit") >= 0 || m.indexOf("限流") >= 0)
            return "请求过于频繁，请稍后再试";
        if (m.indexOf("timeout") >= 0 || m.indexOf("超时") >= 0)
            return "网络超时，请检查网络后重试";
        if (m.indexOf("版权") >= 0) return "该歌单部分歌曲版权受限";
        return msg;
    }

    /**
     * The positive button goes through LoginRedirectListener; the cancel button has no listener,
     * so it only closes the dialog.
     */
    public static final void requireLogin(PlaylistActivity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("需要登录")
                .setMessage("登录后才能导入并播放歌曲，是否现在去登录？")
                .setPositiveButton("去登录", activity.new LoginRedirectListener())
                .setNegativeButton("取消", null).show();
    }
}
