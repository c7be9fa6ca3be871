/*
 * Shows the user's saved song list in a RecyclerView, with row playback, a multi-select manage
 * mode for batch removal, and import of a whole playlist from a link or from the import history.
 * reload() pulls the list from MySongsStore into SongAdapter, and is called again after imports,
 * deletions and on every resume. Selection state lives in SelectionController, which reads row
 * counts and keys through SelectionHost and calls back to redraw rows and the counter. Imports go
 * through PlaylistApi.loadAll with one delayed retry on failure, then persist tracks and a history
 * entry before reloading. The PagePlayer UI hook is set in onResume and cleared in onDestroy.
 */
package com.zendetix.sunmusic.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.data.MySongsStore;
import com.zendetix.sunmusic.data.PlaylistApi;
import com.zendetix.sunmusic.data.PlaylistImportStore;
import com.zendetix.sunmusic.data.PlaylistLinkParser;
import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.data.UserStore;
import com.zendetix.sunmusic.play.PageBarBinder;
import com.zendetix.sunmusic.play.PagePlayer;
import com.zendetix.sunmusic.play.PlayPrefetcher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** My Songs (我的歌单): songs from MySongsStore, with playlist import and a manage mode. */
public class PlaylistActivity extends AppCompatActivity {
    /**
     * List view for the songs; its adapter is created lazily by the first reload().
     */
    RecyclerView lv;
    /**
     * Null until the first reload(), so every reader checks it before use.
     */
    SongAdapter adapter;
    View empty;

    /**
     * Shared player instance; play, toggle and the isThis check for the current row all go through
     * it.
     */
    PagePlayer pp = PagePlayer.get();
    PageBarBinder barBinder;
    /**
     * Main-looper handler, used only to post the delayed import retry so it runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    // ===== 管理模式（选择/删除）业务逻辑由 SelectionController 承载，
    //       本类只负责把它的回调（选中变化）映射到真实的 View。 =====
    SelectionController selection = new SelectionController(new SelectionHost());

    // ===== 管理模式 UI（取自 R.layout.activity_playlist） =====
    View manageBar;
    /**
     * Counter label and select-all button inside the manage bar; both are null-checked before text
     * updates.
     */
    TextView selectedCount;
    TextView selectAllBtn;

    /**
     * Views are looked up before initMini() and the manage-bar listeners are attached, and
     * reload() runs last because it touches the list, the empty view and the mini bar.
     */
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_playlist);

        lv = findViewById(R.id.pl_list);
        lv.setLayoutManager(new LinearLayoutManager(this));
        empty = findViewById(R.id.pl_empty);

        manageBar = findViewById(R.id.pl_manage_bar);
        selectAllBtn = findViewById(R.id.pl_select_all);
        selectedCount = findViewById(R.id.pl_selected_count);

        initMini();

        // 管理栏按钮
        selectAllBtn.setOnClickListener(new SelectAllClickListener());
        findViewById(R.id.pl_delete).setOnClickListener(new DeleteClickListener());

        reload();
    }

    /**
     * Returning true makes the menu show; its titles are filled in later by onPrepareOptionsMenu.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // 「管理」菜单项的标题由 onPrepareOptionsMenu 按当前模式动态切换。
        getMenuInflater().inflate(R.menu.playlist_menu, menu);
        return true;
    }

    /** Update the «管理» title by mode before the panel pops up. */
    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        // enterManage and exitManage call invalidateOptionsMenu, so this runs again after each
        // mode switch and keeps the title in sync.
        MenuItem mi = menu.findItem(R.id.action_manage);
        if (mi != null) mi.setTitle(selection.isManaging() ? "完成" : "管理");
        return super.onPrepareOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow and the manage item both leave manage mode first when it is active, so
        // finishing the page needs a second press.
        if (id == android.R.id.home) {
            if (selection.isManaging()) exitManage(); else finish();
            return true;
        } else if (id == R.id.action_manage) {
            if (selection.isManaging()) exitManage(); else enterManage();
            return true;
        } else if (id == R.id.action_import) {
            showImport();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Starts the bar binder, re-registers the player callback and reloads, so changes made on
     * other pages show up on return; on the first start this reload follows the one in onCreate.
     */
    @Override protected void onResume() { super.onResume(); if (barBinder!=null) barBinder.start(); pp.setUi(new ActivityUiUpdater()); reload(); }

    /**
     * Back leaves manage mode instead of closing the page while a selection is open.
     */
    @Override public void onBackPressed() {
        if (selection.isManaging()) { exitManage(); return; }
        super.onBackPressed();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Dropping all pending callbacks cancels a queued import retry, so it cannot fire after
        // the page is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (barBinder != null) barBinder.stop();
        // 释放 UI 绑定
        pp.clearUi();
    }

    /**
     * Always re-reads the store and swaps the whole list in, then redraws everything, so adapter
     * positions always match the stored order.
     */
    void reload() {
        List<Track> list = MySongsStore.get(this);
        if (adapter == null) { adapter = new SongAdapter(); adapter.list = list; lv.setAdapter(adapter); }
        else { adapter.list = list; adapter.notifyDataSetChanged(); }
        boolean has = list.size() > 0;
        lv.setVisibility(has ? View.VISIBLE : View.GONE);
        empty.setVisibility(has ? View.GONE : View.VISIBLE);
        // If the list became empty during manage mode, leave the mode, because there is nothing
        // left to select or delete.
        if (!has && selection.isManaging()) exitManage();
        // Runs after the swap so the counter and select-all label reflect the new list size.
        updateSelectedCount();
        updateMini();
    }

    // ===== 管理模式：UI 切换（业务判定交给 SelectionController） =====
    void enterManage() {
        if (manageBar != null) manageBar.setVisibility(View.VISIBLE);
        selection.enter();
        // The bar is shown before the controller enters, so selection callbacks have a visible
        // counter to update.
        invalidateOptionsMenu();   // re-run onPrepareOptionsMenu, sync title to "完成".
    }

    void exitManage() {
        if (manageBar != null) manageBar.setVisibility(View.GONE);
        selection.exit();
        invalidateOptionsMenu();
    }

    /** Refresh «Selected: N» and the select-all/deselect-all button copy. */
    void updateSelectedCount() {
        if (selectedCount != null) {
            selectedCount.setText("已选 " + selection.selectedCount() + " 首");
        }
        if (selectAllBtn != null) {
            selectAllBtn.setText(selection.isAllSelected() ? "取消全选" : "全选");
        }
    }

    // ===== 批量删除（选择状态交给 SelectionController，这里只做确认 UI 与真实持久化） =====
    void confirmBatchDelete() {
        // Keys, not positions, are handed to the removal, so the confirm dialog still targets the
        // same tracks even if the list is reloaded before the user confirms.
        List<String> checked = selection.selectedKeys();
        // An empty selection shows a hint and opens no dialog.
        if (checked.isEmpty()) {
            Toast.makeText(this, "请先选择要删除的歌曲", Toast.LENGTH_SHORT).show();
            return;
        }
        int n = checked.size();
        new AlertDialog.Builder(this)
                .setTitle("批量删除")
                .setMessage("确定从我的歌单移除选中的 " + n + " 首歌曲？")
                .setPositiveButton("移除", new RemoveConfirmListener(checked))
                .setNegativeButton("取消", null).show();
    }

    /** Stable identity key for a row（委托统一 keyOf，供 Host.keyAt 用）. */
    String keyOf(Track t) { return Track.keyOf(t); }

    // ===== 交互：从链接导入歌单到「我的歌单」 =====
    void showImport() {
        // Import requires login; without it the login prompt opens and the dialog is skipped.
        if (!UserStore.isLoggedIn(this)) { requireLogin(); return; }   // 导入歌单需登录
        // No parent is passed because the view is placed in the dialog by setView.
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_playlist_import, null);
        AlertDialog dlg = new AlertDialog.Builder(this).setView(v).create();
        Window w = dlg.getWindow();
        if (w != null) {
            // A transparent window background lets the dialog layout draw its own backdrop.
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dlg.show();
        // 按屏宽约 88% 定宽。
        if (w != null) {
            // Sized after show() so the width is applied to the window of the shown dialog; for
            // example a 1080 px wide screen gives 1080 × 0.88 = 950.4, cast to 950 px.
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.88f);
            w.setAttributes(lp);
        }
        final EditText input = v.findViewById(R.id.pi_input);
        final TextView tip = v.findViewById(R.id.pi_tip);

        // --- 导入历史：平铺在弹窗内部，点击即导入 ---
        bindHistory(v, dlg, tip);

        v.findViewById(R.id.pi_cancel).setOnClickListener(new DismissDialogListener(dlg));
        // The confirm listener reads the input only when tapped, so the text is parsed as it
        // stands at that moment.
        v.findViewById(R.id.pi_confirm).setOnClickListener(new ImportConfirmListener(input, tip, dlg));
    }

    /** Render the in-dialog inline «导入历史» list; hide the whole block when empty. */
    void bindHistory(View root, final AlertDialog dlg, final TextView tip) {
        // Both the container and the inner list must exist; if either lookup fails the history is
        // left untouched.
        View block = root.findViewById(R.id.pi_history_container);
        final LinearLayout list = root.findViewById(R.id.pi_history);
        if (block == null || list == null) return;
        List<PlaylistImportStore.Item> items = PlaylistImportStore.get(this);
        if (items.isEmpty()) { block.setVisibility(View.GONE); return; }
        block.setVisibility(View.VISIBLE);
        // Rows are cleared before adding, so rebinding the same dialog does not duplicate entries.
        list.removeAllViews();
        LayoutInflater inf = LayoutInflater.from(this);
        for (int i = 0; i < items.size(); i++) {
            final PlaylistImportStore.Item it = items.get(i);
            View row = inf.inflate(R.layout.item_history, list, false);
            TextView title = row.findViewById(R.id.his_title);
            TextView sub = row.findViewById(R.id.his_sub);
            View playing = row.findViewById(R.id.his_playing);
            // Rows reuse the song-row layout, so its playing marker is hidden here.
            if (playing != null) playing.setVisibility(View.GONE);
            // Falls back to 歌单 plus the id when the stored name is empty, e.g. 歌单 12345.
            title.setText(TextUtils.isEmpty(it.name) ? "歌单 " + it.id : it.name);
            // A positive count gives a subtitle like 30 首 · 12345; otherwise only the id is shown.
            sub.setText(it.num > 0 ? (it.num + " 首 · " + it.id) : it.id);
            row.setOnClickListener(new HistoryItemClickListener(dlg, it));
            list.addView(row);
        }
    }

    /**
     * Shows a progress toast, then loads asynchronously; ImportLoadCallback continues the flow and
     * may schedule one retry through the handler.
     */
    void doImport(String idOrRaw) {
        Toast.makeText(this, "导入中…", Toast.LENGTH_SHORT).show();
        // If the first load fails, retry once after a short delay.
        PlaylistApi.loadAll(idOrRaw, new ImportLoadCallback(idOrRaw));
    }

    /**
     * Finish import given a parsed playlist JSON: read its tracks, cover,
     * name and total, then hand off to {@link #finishImport}. Shared by the direct
     * load success and the delayed retry.
     */
    void finishImportFromData(String idOrRaw, JSONObject data, String msg) {
        // The empty check runs before any store write, so an unplayable playlist adds nothing and
        // records no history.
        PlaylistApi.Meta meta = PlaylistApi.parseMeta(data);
        List<Track> list = PlaylistApi.parseTracks(data);
        int total = PlaylistApi.totalOf(data);
        if (list.isEmpty()) {
            Toast.makeText(this, "歌单暂无可播放歌曲（可能未公开或版权受限）", Toast.LENGTH_LONG).show();
            return;
        }
        Logx.d("PlaylistActivity", "loadAll got=" + list.size() + " total=" + total);
        // Total, name and cover are wrapped in one-element arrays because finishImport takes
        // arrays and reads only index 0.
        finishImport(idOrRaw, list, new int[]{ total }, new String[]{ meta.name }, new String[]{ meta.cover });
        // Any message from the load result is shown after the import toasts.
        if (msg != null && msg.length() > 0) Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
    void finishImport(String idOrRaw, List<Track> list, int[] total, String[] name, String[] cover) {
        if (list.isEmpty()) {
            Toast.makeText(this, "歌单暂无可播放歌曲（可能未公开或版权受限）", Toast.LENGTH_LONG).show();
            return;
        }
        // The returned count drives the final toast; zero means every track was already in the
        // list.
        int added = MySongsStore.addAll(this, list);
        // 记录导入历史；失败不影响导入结果
        try { PlaylistImportStore.add(this, idOrRaw, name[0], cover[0], total[0] > 0 ? total[0] : list.size()); }
        catch (Exception e) { Logx.d("PlaylistActivity", "record import history failed: " + e.getClass().getSimpleName()); }
        // Reload happens before the toast so the new rows are visible when the count appears.
        reload();
        if (added > 0) Toast.makeText(this, "已导入 " + added + " 首", Toast.LENGTH_SHORT).show();
        else Toast.makeText(this, "这些歌曲已在列表中", Toast.LENGTH_SHORT).show();
    }

    // ===== 歌单内点击播放 / 切歌：队列=本歌单 =====
    void playAt(int idx) {
        // Playback also needs login; an out-of-range index or a missing adapter is ignored.
        if (!UserStore.isLoggedIn(this)) { requireLogin(); return; }
        if (adapter == null || idx < 0 || idx >= adapter.list.size()) return;
        // Tapping the row that is already current in this same list pauses or resumes it instead
        // of restarting it.
        if (pp.isThis(idx, adapter.list)) pp.toggle();
        else {
            pp.play(this, adapter.list, idx, new PlayUiUpdater());
            // 切到新歌 → 重置预取，按新队列从当前曲起预取 8 首。
            PlayPrefetcher.reset();
            // The prefetch starts at the tapped index within this list, using the quality chosen
            // in settings.
            PlayPrefetcher.prefetch(adapter.list, idx, HEAD_PREFETCH,
                    SettingsActivity.effectiveQuality(this));
        }
        // Runs after both branches so the playing marker and mini bar follow the new state.
        refreshUi();
    }

    void refreshUi() { if (adapter != null) adapter.notifyDataSetChanged(); updateMini(); }

    void initMini() {
        barBinder = new PageBarBinder(this);
        barBinder.bind();
    }
    void updateMini() { if (barBinder != null) barBinder.refresh(); }

    /** 入口校验：未登录弹引导框，跳转主页（登录入口）。 */
    void requireLogin() {
        // The positive button opens the main page and closes this one; cancel only dismisses.
        new AlertDialog.Builder(this)
                .setTitle("需要登录")
                .setMessage("登录后才能导入并播放歌曲，是否现在去登录？")
                .setPositiveButton("去登录", new LoginRedirectListener())
                .setNegativeButton("取消", null).show();
    }

    /**
     * Maps a raw error to a user message by substring checks in a fixed order, and the first match
     * wins: "401 timeout" gives the login message because 401 is tested before timeout. Empty
     * input gives the generic failure text, and unmatched text is returned unchanged.
     */
    String friendly(String raw) {
        if (TextUtils.isEmpty(raw)) return "歌单加载失败，请稍后重试";
        if (raw.indexOf("not exist") >= 0 || raw.indexOf("不存在") >= 0) return "歌单不存在或已被删除";
        if (raw.indexOf("private") >= 0 || raw.indexOf("未公开") >= 0 || raw.indexOf("权限") >= 0) return "该歌单未公开，无法导入";
        if (raw.indexOf("401") >= 0 || raw.indexOf("未登录") >= 0 || raw.indexOf("token") >= 0) return "登录已失效，请重新登录";
        if (raw.indexOf("429") >= 0 || raw.indexOf("limit") >= 0 || raw.indexOf("限流") >= 0) return "请求过于频繁，请稍后再试";
        if (raw.indexOf("timeout") >= 0 || raw.indexOf("超时") >= 0) return "网络超时，请检查网络后重试";
        if (raw.indexOf("版权") >= 0) return "该歌单部分歌曲版权受限";
        return raw;
    }

    /* ===== 列表适配 ===== */
    class SongAdapter extends RecyclerView.Adapter<SongVH> {
        final PlaylistActivity activity = PlaylistActivity.this;
        /**
         * Replaced wholesale by reload(); it starts empty so getItemCount works before the first
         * assignment.
         */
        List<Track> list = new ArrayList<>();
        public int getItemCount(){ return list.size(); }

        @NonNull
        @Override
        public SongVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(PlaylistActivity.this).inflate(R.layout.item_history, parent, false);
            return new SongVH(v);
        }

        @Override
        public void onBindViewHolder(SongVH vh, int position) {
            Track t = list.get(position);
            // 行视觉状态统一由 SelectionController 给出，适配器只负责把它画出来。
            boolean checked = selection.isManaging() && selection.isSelected(position);
            if (selection.isManaging()) {
                vh.title.setText((checked ? "☑ " : "☐ ") + t.title);
            } else {
                vh.title.setText(t.title);
            }
            vh.sub.setText(t.artist);
            // 管理模式隐藏播放标记；正常模式由 TrackRowBinder 决定显隐。
            if (selection.isManaging()) {
                // In manage mode the playing marker is hidden so the checkbox prefix is the only
                // row state shown.
                View drop = vh.itemView.findViewById(R.id.his_playing);
                if (drop != null) drop.setVisibility(View.GONE);
            } else {
                TrackRowBinder.bindPlaying(vh.itemView, R.id.his_playing, t);
            }
            // Listeners are recreated on each bind and hold the holder, not the position, so they
            // read the current adapter position at click time.
            vh.itemView.setOnClickListener(new ItemClickListener(vh));
            vh.itemView.setOnLongClickListener(new ItemLongClickListener(vh));
        }

        class ItemClickListener implements View.OnClickListener {
            final SongVH vh;
            final SongAdapter adapter = SongAdapter.this;

            ItemClickListener(SongVH vh) {
                this.vh = vh;
            }

            @Override public void onClick(View v) {
                int pos = vh.getAdapterPosition();
                // NO_POSITION means the row is being removed or rebound, so the tap is dropped.
                if (pos == RecyclerView.NO_POSITION) return;
                if (selection.isManaging()) { selection.toggle(pos); return; }
                // 正常模式：点击在本歌单内播放，队列=本歌单
                playAt(pos);
            }
        }

        class ItemLongClickListener implements View.OnLongClickListener {
            final SongVH vh;
            final SongAdapter adapter = SongAdapter.this;

            ItemLongClickListener(SongVH vh) {
                this.vh = vh;
            }

            @Override public boolean onLongClick(View v) {
                int pos = vh.getAdapterPosition();
                // Returning true consumes the long press even when the position is stale, so no
                // normal click follows.
                if (pos == RecyclerView.NO_POSITION) return true;
                // Outside manage mode a long press enters it and selects the pressed row in one
                // step.
                if (selection.isManaging()) { selection.toggle(pos); } else { enterManage(); selection.toggle(pos); }
                return true;
            }
        }
    }

    /**
     * Caches the title and subtitle views so binding does not repeat those lookups.
     */
    static class SongVH extends RecyclerView.ViewHolder {
        final TextView title; final TextView sub;
        SongVH(View v) { super(v); title = v.findViewById(R.id.his_title); sub = v.findViewById(R.id.his_sub); }
    }


    // ================================================================
    // SelectionController 的 Host：提供条目数与行 key，
    // 选中变化时刷新列表与计数。
    // ================================================================
    class SelectionHost implements SelectionController.Host {
        final PlaylistActivity activity = PlaylistActivity.this;
        /**
         * Count and key lookups guard against a missing adapter so the controller can query before
         * the first reload.
         */
        public int itemCount() { return adapter == null ? 0 : adapter.list.size(); }
        public String keyAt(int pos) {
            return (adapter != null && pos >= 0 && pos < adapter.list.size()) ? keyOf(adapter.list.get(pos)) : "";
        }
        /**
         * Any selection change redraws all rows and the counter, which keeps the check marks and
         * the select-all label consistent.
         */
        public void onSelectionChanged() {
            if (adapter != null) adapter.notifyDataSetChanged();
            updateSelectedCount();
        }
    }

    /** 播放状态变化时刷新列表与迷你栏。 */
    class ActivityUiUpdater implements PagePlayer.OnUpdate { final PlaylistActivity activity = PlaylistActivity.this; public void onUpdate(){ refreshUi(); } }

    /** 点击播放后的回调：刷新列表与迷你栏。 */
    class PlayUiUpdater implements PagePlayer.OnUpdate { final PlaylistActivity activity = PlaylistActivity.this; public void onUpdate(){ refreshUi(); } }

    /* ===== inner click listeners ===== */
    // 全选按钮：切换全选/取消全选（见 SelectionController.toggleAll）。
    class SelectAllClickListener implements View.OnClickListener {
        final PlaylistActivity activity = PlaylistActivity.this;
        public void onClick(View v) { activity.selection.toggleAll(); }
    }

    // 删除按钮：弹出批量删除确认（见 confirmBatchDelete）。
    class DeleteClickListener implements View.OnClickListener {
        final PlaylistActivity activity = PlaylistActivity.this;
        public void onClick(View v) { activity.confirmBatchDelete(); }
    }

    /** 去登录：打开主页并关闭本页。 */
    class LoginRedirectListener implements DialogInterface.OnClickListener {
        final PlaylistActivity activity = PlaylistActivity.this;
        public void onClick(DialogInterface d, int w) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }

    /* ===== 交互：点击历史项 → 关导入弹窗 → 直接导入 ===== */
    class HistoryItemClickListener implements View.OnClickListener {
        final AlertDialog dlg;
        final PlaylistImportStore.Item it;
        final PlaylistActivity activity = PlaylistActivity.this;
        public HistoryItemClickListener(AlertDialog dlg, PlaylistImportStore.Item it){ this.dlg = dlg; this.it = it; }
        public void onClick(View x){ dlg.dismiss(); activity.doImport(it.id); }
    }

    class DismissDialogListener implements View.OnClickListener {
        final AlertDialog dlg;
        public DismissDialogListener(AlertDialog dlg){ this.dlg = dlg; }
        public void onClick(View x){ dlg.dismiss(); }
    }

    /* ===== 交互：导入链接 → 解析 ===== */
    class ImportConfirmListener implements View.OnClickListener {
        final EditText input;
        final TextView tip;
        final AlertDialog dlg;
        final PlaylistActivity activity = PlaylistActivity.this;
        public ImportConfirmListener(EditText input, TextView tip, AlertDialog dlg){ this.input = input; this.tip = tip; this.dlg = dlg; }
        public void onClick(View x){
            PlaylistLinkParser.Result r = PlaylistLinkParser.parse(input.getText().toString().trim());
            if (!r.ok) { tip.setText(r.error); return; }
            if (r.needResolve) { tip.setText("暂不支持短链，请粘贴完整歌单链接或歌单 ID"); return; }
            dlg.dismiss();
            activity.doImport(r.playlistId);
        }
    }

    /* ===== 交互：批量删除确认 → 真实持久化移除 ===== */
    class RemoveConfirmListener implements DialogInterface.OnClickListener {
        /**
         * Holds the selected keys captured when the dialog was opened.
         */
        final List targets;
        final PlaylistActivity activity = PlaylistActivity.this;
        public RemoveConfirmListener(List targets){ this.targets = targets; }
        public void onClick(DialogInterface d, int w) {
            // Removal is by key in the store; the returned count is what the toast reports.
            int removed = MySongsStore.removeAll(activity, targets);
            // 删除后退出管理模式回正常浏览
            activity.exitManage();
            activity.reload();   // 列表以真实持久化结果为准
            Toast.makeText(activity, "已移除 " + removed + " 首", Toast.LENGTH_SHORT).show();
        }
    }

    /** doImport() 的加载回调：失败时延迟重试一次。 */
    class ImportLoadCallback implements PlaylistApi.Cb {
        final PlaylistActivity activity = PlaylistActivity.this;
        final String playlistId;
        ImportLoadCallback(String playlistId){ this.playlistId = playlistId; }
        public void onResult(boolean ok, JSONObject data, String msg) {
            if (ok && data != null) {
                activity.finishImportFromData(playlistId, data, msg);
                return;
            }
            // A failure schedules exactly one retry after RETRY_DELAY_MS on the main thread; the
            // first failure message is not shown.
            activity.handler.postDelayed(new RetryLoadRunnable(playlistId), RETRY_DELAY_MS);
        }
        /** retry a single playlist import after `RETRY_DELAY_MS`. */
        class RetryLoadRunnable implements Runnable {
            final String playlistId;
            final ImportLoadCallback callback = ImportLoadCallback.this;
            RetryLoadRunnable(String playlistId){ this.playlistId = playlistId; }
            public void run() {
                // The retry uses its own callback, which never schedules further retries.
                PlaylistApi.loadAll(playlistId, new RetryLoadCallback(playlistId));
            }
            class RetryLoadCallback implements PlaylistApi.Cb {
                final String playlistId;
                final RetryLoadRunnable runnable = RetryLoadRunnable.this;
                RetryLoadCallback(String playlistId){ this.playlistId = playlistId; }
                public void onResult(boolean ok, JSONObject data, String msg) {
                    if (ok && data != null) {
                        activity.finishImportFromData(playlistId, data, msg);
                    } else {
                        // A second failure ends the import with a message translated by
                        // friendly().
                        Toast.makeText(activity, activity.friendly(msg), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }


    /* super-call bridges named as PlaylistActivityDebug calls them */
    static void superOnCreate(PlaylistActivity a, Bundle b) { a.superOnCreate(b); }
    /**
     * These bridges expose each superclass lifecycle and menu method under a separate name, so it
     * can be reached without running this class's override.
     */
    void superOnCreate(Bundle b) { super.onCreate(b); }
    static boolean superOnPrepareOptionsMenu(PlaylistActivity a, Menu m) { return a.superOnPrepareOptionsMenu(m); }
    boolean superOnPrepareOptionsMenu(Menu m) { return super.onPrepareOptionsMenu(m); }
    static boolean superOnOptionsItemSelected(PlaylistActivity a, MenuItem i) { return a.superOnOptionsItemSelected(i); }
    boolean superOnOptionsItemSelected(MenuItem i) { return super.onOptionsItemSelected(i); }
    static void superOnResume(PlaylistActivity a) { a.superOnResume(); }
    void superOnResume() { super.onResume(); }
    static void superOnBackPressed(PlaylistActivity a) { a.superOnBackPressed(); }
    void superOnBackPressed() { super.onBackPressed(); }
    static void superOnDestroy(PlaylistActivity a) { a.superOnDestroy(); }
    void superOnDestroy() { super.onDestroy(); }

    /**
     * Delay in milliseconds before the single import retry.
     */
    private static int RETRY_DELAY_MS = 800;
    /**
     * Number of tracks to prefetch from the tapped index when a new song starts.
     */
    private static int HEAD_PREFETCH = 8;
}
