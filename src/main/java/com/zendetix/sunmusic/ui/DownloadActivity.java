/*
 * Lists the downloaded audio files, plays them through the shared PlayerController under the local
 * source, and lets the user pick files in a manage mode and delete them. reload asks
 * Downloads.listAsync for the files, and ReloadListCallback fills files, tracks and the adapter's
 * Item rows in the same index order, so a row position indexes all three. Row taps call playLocal
 * with that position. In manage mode, taps go to SelectionController instead, which reads keys
 * through SelectionHost, one absolute path per position. Confirming a delete stops the current
 * track if it is among the targets, deletes the files, leaves manage mode and reloads. The static
 * playLocalStatic path serves the controller's local host without an activity instance, and
 * localPlayEpoch makes a later request win over an earlier one.
 */
package com.zendetix.sunmusic.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.data.Downloads;
import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.play.AudioFocusHelper;
import com.zendetix.sunmusic.play.PageBarBinder;
import com.zendetix.sunmusic.play.PlayerController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 下载管理页：列出 {@link Downloads} 中的本地音频文件，点击播放，支持批量删除（含歌词/封面）。
 * <p>
 * 文件枚举走 {@link Downloads#listAsync}。
 */
public class DownloadActivity extends AppCompatActivity {

    /**
     * 本地播放请求的代次：每次发起新的本地播放（{@link #playLocalStatic}）自增，
     * 回调时代次不符的旧请求被丢弃，避免迟到的旧结果覆盖当前曲目。
     */
    static int localPlayEpoch = 0;

    /** 文件列表数据模型。 */
    static class Item {
        /**
         * File name with its last extension removed, for example "song" for "song.mp3".
         */
        final String title;
        /**
         * Format and size line built in ReloadListCallback, for example "MP3 · 3.00 MB".
         */
        final String sub;
        Item(String t, String s) { title = t; sub = s; }
    }

    // 播放走控制器；缓存文件列表，供播放/删除按位置取文件。
    PlayerController pc = PlayerController.get();
    /**
     * Replaced as a whole on each reload. A position in this list matches the same position in
     * tracks and in the adapter's items.
     */
    List<File> files = new ArrayList<>();
    /** 与 files 一一对应的 Track，供选中/播放视图使用。 */
    List<Track> tracks = new ArrayList<>();
    /**
     * Drives the bottom mini player bar. It is started in onResume and stopped in onPause.
     */
    PageBarBinder barBinder;

    /** 批量管理模式与顶栏（见 {@link SelectionController}）。 */
    SelectionController selection = new SelectionController(new SelectionHost());
    /**
     * The views are looked up by id and can be null, so every use below checks them first.
     */
    View manageBar;
    TextView selectedCount;
    TextView selectAllBtn;
    /** 文件列表 Adapter，管理模式勾选图标按选中态切换。 */
    DownloadAdapter adapter;

    /** 播放器回调（见 {@link PlayerCallback}）。 */
    PlayerController.Callback coreCb = new PlayerCallback();

    /** 音频焦点/耳机拔出助手；失焦或耳机拔出时暂停本地播放。 */
    static AudioFocusHelper focusHelper;

    /**
     * onCreate：注册控制器回调与本地宿主、加载文件列表，并绑底部迷你播放条（{@link PageBarBinder}）。
     */
    @Override
    protected void onCreate(Bundle s) {
        super.onCreate(s);
        setContentView(R.layout.activity_download);
        setTitle("下载管理");

        // 注册 local 回调与本地宿主。
        pc.addCallback(PlayerController.SOURCE_LOCAL, coreCb);
        pc.registerHost(PlayerController.SOURCE_LOCAL, LOCAL_HOST);

        RecyclerView rv = findViewById(R.id.lv_downloads);
        rv.setLayoutManager(new LinearLayoutManager(this));

        // 底部迷你播放条。
        barBinder = new PageBarBinder(this);
        barBinder.bind();

        // The file list loads before the manage bar views are looked up; ReloadListCallback does
        // not use those views.
        reload();

        manageBar      = findViewById(R.id.dl_manage_bar);
        selectAllBtn   = findViewById(R.id.dl_select_all);
        selectedCount  = findViewById(R.id.dl_selected_count);
        // Each listener is attached only if the layout has that view.
        if (selectAllBtn != null) selectAllBtn.setOnClickListener(new SelectAllClickListener());
        View del = findViewById(R.id.dl_delete);
        if (del != null) del.setOnClickListener(new DeleteClickListener());
    }

    /** 顶栏“管理”入口。 */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.download_menu, menu);
        return true;
    }

    /** 菜单标题跟随当前模式。 */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem manage = menu.findItem(R.id.action_dl_manage);
        // The label reads "完成" while managing and "管理" otherwise; invalidateOptionsMenu in
        // enterManage and exitManage makes Android call this again.
        if (manage != null) manage.setTitle(selection.isManaging() ? "完成" : "管理");
        return super.onPrepareOptionsMenu(menu);
    }

    /** “管理”：切换批量管理模式。 */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_dl_manage) {
            // One menu item toggles the mode in both directions.
            if (selection.isManaging()) exitManage(); else enterManage();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** 进入管理模式：显示顶栏、进入选择模式、刷新菜单。 */
    final void enterManage() {
        if (manageBar != null) manageBar.setVisibility(View.VISIBLE);
        selection.enter();
        invalidateOptionsMenu();
    }

    /** 退出管理模式：隐藏顶栏、退出选择模式、刷新菜单。 */
    final void exitManage() {
        if (manageBar != null) manageBar.setVisibility(View.GONE);
        selection.exit();
        invalidateOptionsMenu();
    }

    /** 刷新顶栏“已选 N 首 / 全选·取消全选”文案。 */
    final void updateSelectedCount() {
        // For example, three selected rows give "已选 3 首". The button offers "取消全选" once every row
        // is selected.
        if (selectedCount != null) selectedCount.setText("已选 " + selection.selectedCount() + " 首");
        if (selectAllBtn != null) selectAllBtn.setText(selection.isAllSelected() ? "取消全选" : "全选");
    }

    /** 确认后批量删除：停正在播的、删文件（含歌词/封面）、退管理、刷新。 */
    final void batchDelete() {
        // The keys are absolute file paths, as SelectionHost.keyAt returns them.
        List<String> keys = selection.selectedKeys();
        // With nothing selected, only a toast is shown and no dialog opens.
        if (keys.isEmpty()) { Toast.makeText(this, "请先选择要删除的曲目", Toast.LENGTH_SHORT).show(); return; }
        new AlertDialog.Builder(this)
                .setTitle("删除下载")
                .setMessage("将删除选中的 " + keys.size() + " 首及关联歌词/封面，不可恢复。")
                .setPositiveButton("删除", new ConfirmDeleteListener(keys))
                .setNegativeButton("取消", null)
                .show();
    }

    /** 重新异步列出文件，回调中刷新列表与头部。 */
    final void reload() {
        RecyclerView rv = findViewById(R.id.lv_downloads);
        final View content = findViewById(R.id.dl_content);
        final View empty = findViewById(R.id.dl_empty);
        final TextView header = findViewById(R.id.dl_header);
        // The header shows a loading text until the listing callback replaces it.
        if (header != null) header.setText("正在读取…");

        // The views are handed to the callback, which fills them once the listing arrives.
        Downloads.listAsync(this, new ReloadListCallback(header, empty, content, rv));
    }

    /**
     * Formats a byte count with binary thresholds. For example, 1610612736 gives "1.50 GB",
     * 5242880 gives "5.0 MB", and 1500 gives "1 KB" because of integer division.
     */
    static String fmtSize(long b) {
        if (b >= 1024L * 1024 * 1024) return String.format(Locale.US, "%.2f GB", b / 1024d / 1024 / 1024);
        if (b >= 1024L * 1024) return String.format(Locale.US, "%.1f MB", b / 1024d / 1024);
        return (b / 1024) + " KB";
    }

    /** 回到前台：启动迷你条并刷新播放态。 */
    @Override protected void onResume() { super.onResume(); if (barBinder != null) barBinder.start(); refreshUi(); }
    /**
     * Stops the mini bar's updates while the page is not in the foreground.
     */
    @Override protected void onPause() { super.onPause(); if (barBinder != null) barBinder.stop(); }
    /**
     * Removes this instance's callback, so controller events no longer reach this activity.
     */
    @Override protected void onDestroy() { super.onDestroy(); pc.removeCallback(coreCb); }

    /** 是否当前正在播本地源。 */
    final boolean isLocalSource() { return PlayerController.SOURCE_LOCAL.equals(pc.getSource()); }
    /** 仅重绘播放态（不重读磁盘）。 */
    final void refreshUi() {
        // Rebinds every row, so the play/pause icons and the playing indicator follow the
        // controller's current state.
        if (adapter != null) adapter.notifyDataSetChanged();
        if (barBinder != null) barBinder.refresh();
    }

    /** 本地源宿主：按下标播放本地文件。 */
    static PlayerController.PlayRequest LOCAL_HOST = new PlayerController.PlayRequest() {
        // Hands off to the static path, so the controller can play a local index even when no
        // DownloadActivity exists.
        @Override public void onPlayIndex(int index) { playLocalStatic(index); }
    };

    /**
     * 本地源播放入口：异步列出本地文件，按下标以本地文件绝对路径打开并播放。
     * 静态：上下文取顶层 Activity，没有时取应用。
     */
    static void playLocalStatic(int index) {
        final PlayerController pc = PlayerController.get();
        ContextWrapper top = SunTuneApp.topActivity();
        // Prefers the top activity as context and falls back to the application. If both are null,
        // nothing plays.
        final Context app = (top != null) ? top : SunTuneApp.get();
        if (app == null) return;
        // 代次+1：让更早的旧本地播放请求（若仍未返回）在回调里被识别为过期而丢弃。
        localPlayEpoch++;
        // The value is captured here and compared in the callback. For example, call A sets 1 and
        // call B sets 2; A's listing then sees 1 != 2 and is dropped.
        final int epoch = localPlayEpoch;
        Downloads.listAsync(app, new PlayLocalListCallback(pc, app, index, epoch));
    }

    /** 本地列举回调：代次仍是最新时，按下标以列举结果打开并播放。 */
    static class PlayLocalListCallback implements Downloads.ListCb {
        final PlayerController pc; final Context app; final int index, epoch;
        PlayLocalListCallback(PlayerController pc, Context app, int index, int epoch) {
            this.pc = pc; this.app = app; this.index = index; this.epoch = epoch;
        }
        @Override public void onList(List<File> list) {
            // 代次已过期 → 丢弃本次迟到结果，不破坏当前播放。
            if (epoch != localPlayEpoch) return;
            // A null listing or an index outside it returns without playing, for example when the
            // list has become shorter than the requested index.
            if (list == null || index < 0 || index >= list.size()) return;
            File f = list.get(index);
            String path = f.getAbsolutePath();
            int dot = f.getName().lastIndexOf('.');
            // A name with no dot, or with its only dot at position 0 such as ".x", keeps its full
            // name as the title.
            String title = dot > 0 ? f.getName().substring(0, dot) : f.getName();
            java.util.List<Track> ts = new java.util.ArrayList<>();
            // Rebuilds the whole queue from the fresh listing. Title and both path fields follow
            // the same rules as reload, so mid matches the absolute path that other code compares
            // against.
            for (File x : list) {
                String xn = x.getName();
                int d = xn.lastIndexOf('.');
                ts.add(new Track(d > 0 ? xn.substring(0, d) : xn, "本地音乐", x.getAbsolutePath(), x.getAbsolutePath()));
            }
            // The focus helper is created once, and focus is requested again on every play.
            ensureFocus(app);
            if (focusHelper != null) focusHelper.request();
            // Opens the queue at index with the file's path, then starts that same path.
            pc.open(PlayerController.OpenRequest.of(PlayerController.SOURCE_LOCAL, ts, index, "local")
                .url(path));
            pc.playUrl(path);
            // Updates the playback service with the title and a playing state of true.
            PlaybackService.startOrUpdate(app, title, "本地音乐", true);
        }
    }

    /** 点击文件行：切换同曲播放/暂停，或以 Track 列表打开本地播放。 */
    final void playLocal(int pos) {
        // Positions outside the current file list are ignored.
        if (pos < 0 || pos >= files.size()) return;
        String src = files.get(pos).getAbsolutePath();
        Track cur = pc.getCurrentTrack();
        // Tracks store the absolute path in mid, so comparing paths finds the same file.
        boolean sameTrack = (cur != null && src.equals(cur.mid));
        // Play/pause toggles only when this file is already loaded and prepared under the local
        // source. Otherwise, even for the same file under another source, it is opened again
        // locally.
        if (sameTrack && isLocalSource() && pc.isPrepared()) {
            toggleLocal();
            return;
        }
        ensureFocus(this);
        if (focusHelper != null) focusHelper.request();
        // Relies on tracks staying in the same order as files.
        Track chosen = tracks.get(pos);
        // 以本地列表打开，playUrl 为绝对路径。
        pc.open(PlayerController.OpenRequest.of(PlayerController.SOURCE_LOCAL, new java.util.ArrayList<Track>(tracks), pos, "local")
            .url(src));
        pc.playUrl(src);
        notifyService(chosen);
        refreshUi();
    }

    /** 同曲暂停/播放本地。 */
    final void toggleLocal() {
        // Pauses if playing and resumes otherwise, then reports the new state to the service.
        if (pc.isPlaying()) pc.pause(); else pc.resume();
        notifyService(pc.getCurrentTrack());
        refreshUi();
    }

    final void notifyService(Track t) {
        // With no current track, the service receives an empty title.
        PlaybackService.startOrUpdate(this, t != null ? t.title : "", "本地音乐", pc.isPlaying());
    }

    /** 静态暂停本地播放（供 AudioFocusHelper 在失焦或耳机拔出时调用）。 */
    public static void pauseStaticLocal() {
        PlayerController pc = PlayerController.get();
        // Leaves other sources alone and does nothing if local playback is already paused.
        if (PlayerController.SOURCE_LOCAL.equals(pc.getSource()) && pc.isPlaying()) {
            pc.pause();
        }
    }

    /**
     * Rebuilds the rows on prepare, completion and error, so their icons follow the controller.
     * Progress is ignored because rows show no position.
     */
    class PlayerCallback implements PlayerController.Callback {
        final DownloadActivity activity = DownloadActivity.this;
        @Override public void onPrepared(int durationMs) { refreshUi(); }
        @Override public void onCompletion() { refreshUi(); }
        @Override public void onError(String msg) { Toast.makeText(DownloadActivity.this, "播放失败", Toast.LENGTH_SHORT).show(); refreshUi(); }

        @Override
        public void onProgress(int posMs, int durMs) {}
    }

    /**
     * Focus loss and headphones coming out both pause local playback. Regaining focus does
     * nothing, so playback does not resume on its own.
     */
    static class AudioFocusCallback implements AudioFocusHelper.Callback {
        @Override
        public void onFocusLoss() {
            pauseStaticLocal();
        }

        @Override
        public void onFocusGain() {
        }

        @Override
        public void onBecomingNoisy() {
            pauseStaticLocal();
        }
    }

    /**
     * Builds the helper only on the first call and registers the noisy receiver once. Later calls,
     * even with another context, reuse that first helper.
     */
    static void ensureFocus(Context ctx) {
        if (focusHelper == null) {
            focusHelper = new AudioFocusHelper(ctx);
            focusHelper.setCallback(new AudioFocusCallback());
            focusHelper.registerNoisy();
        }
    }

    class SelectionHost implements SelectionController.Host {
        final DownloadActivity activity = DownloadActivity.this;
        /**
         * Selection counts and keys come straight from the current files list.
         */
        @Override public int itemCount() { return files == null ? 0 : files.size(); }
        /**
         * A position outside the list gets the key "".
         */
        @Override public String keyAt(int i) { return (files != null && i >= 0 && i < files.size()) ? files.get(i).getAbsolutePath() : ""; }
        @Override public void onSelectionChanged() {
            // Rebinds the rows so the check icons change, then updates the header text.
            if (adapter != null) adapter.notifyDataSetChanged();
            updateSelectedCount();
        }
    }

    class SelectAllClickListener implements android.view.View.OnClickListener {
        final DownloadActivity activity = DownloadActivity.this;
        @Override public void onClick(android.view.View v) { selection.toggleAll(); }
    }

    class DeleteClickListener implements android.view.View.OnClickListener {
        final DownloadActivity activity = DownloadActivity.this;
        @Override public void onClick(android.view.View v) { batchDelete(); }
    }

    class ConfirmDeleteListener implements android.content.DialogInterface.OnClickListener {
        final DownloadActivity activity = DownloadActivity.this;
        final java.util.List<String> targets;
        ConfirmDeleteListener(java.util.List<String> targets) { this.targets = targets; }
        @Override public void onClick(android.content.DialogInterface d, int w) {
            Track now = pc.getCurrentTrack();
            // If the current track is among the targets, playback stops and now-playing is cleared
            // before its file is removed.
            if (now != null && targets.contains(now.mid)) {
                pc.stop();
                pc.clearNowPlaying();
            }
            // Counts only deletions that Downloads.delete reports as done; for example, three
            // targets with one failure give "已删除 2 首".
            int ok = 0;
            for (java.util.Iterator<String> it = targets.iterator(); it.hasNext();) {
                if (Downloads.delete(DownloadActivity.this, new File(it.next()))) ok++;
            }
            Toast.makeText(DownloadActivity.this, "已删除 " + ok + " 首", Toast.LENGTH_SHORT).show();
            // Leave manage mode before reloading; exit() clears the selected keys, which would
            // otherwise still name the deleted files.
            exitManage();
            reload();
        }
    }

    class ReloadListCallback implements Downloads.ListCb {
        final DownloadActivity activity = DownloadActivity.this;
        final TextView header;
        final android.view.View empty;
        final android.view.View content;
        final RecyclerView recycler;

        ReloadListCallback(TextView header, android.view.View empty, android.view.View content, RecyclerView recycler) {
            this.header = header;
            this.empty = empty;
            this.content = content;
            this.recycler = recycler;
        }

        @Override
        public void onList(List<File> found) {
            // A result arriving after the activity began finishing is dropped without touching any
            // view.
            if (isFinishing()) return;
            // A null result is treated as an empty folder.
            files = (found != null) ? found : new ArrayList<File>();
            List<Item> items = new ArrayList<>();
            // tracks is cleared and refilled in the same loop as items, so index i lines up across
            // files, tracks and items.
            tracks.clear();
            long totalBytes = 0;
            for (int i = 0, n = files.size(); i < n; i++) {
                File f = files.get(i);
                String fn = f.getName();
                int dot = fn.lastIndexOf('.');
                String title = dot > 0 ? fn.substring(0, dot) : fn;
                // A file without an extension gets an empty format, so its line starts with " · ".
                String ext = dot > 0 ? fn.substring(dot + 1).toUpperCase() : "";
                // Row sizes use only KB or MB, for example 3145728 bytes gives "3.00 MB", while
                // the header total also uses GB through fmtSize.
                String size = (f.length() >= 1024 * 1024)
                        ? String.format(Locale.US, "%.2f MB", f.length() / 1024d / 1024d)
                        : (f.length() / 1024) + " KB";
                items.add(new Item(title, ext + " · " + size));
                totalBytes += f.length();
                String abs = f.getAbsolutePath();
                tracks.add(new Track(title, "本地音乐", abs, abs));
            }
            // With no files, the empty view is shown and the method returns before creating an
            // adapter.
            if (items.isEmpty()) {
                if (header != null) header.setText("已下载 · 0 首");
                empty.setVisibility(View.VISIBLE);
                content.setVisibility(View.GONE);
                return;
            }
            empty.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            // Example header: "已下载 · 12 首 · 48.3 MB".
            if (header != null) header.setText("已下载 · " + items.size() + " 首 · " + fmtSize(totalBytes));
            // A new adapter is created on every reload, and refreshUi and SelectionHost use this
            // field to rebind.
            adapter = new DownloadAdapter(items);
            recycler.setAdapter(adapter);
        }
    }

    /** 下载文件列表 adapter：文件名 + “格式 · 大小”、播放按钮；管理模式下按 {@link SelectionController} 显示勾选态。 */
    class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.VH> {
        final List<Item> items;
        final DownloadActivity activity = DownloadActivity.this;
        static DownloadActivity _access$0(DownloadAdapter a) { return a.activity; }
        DownloadAdapter(List<Item> items) { this.items = items; }

        class VH extends RecyclerView.ViewHolder {
            final TextView title, sub; final ImageView play;
            VH(android.view.View v) {
                super(v);
                title = v.findViewById(R.id.dl_title); sub = v.findViewById(R.id.dl_sub);
                play = v.findViewById(R.id.dl_play);
            }
        }

        @NonNull @Override public VH onCreateViewHolder(@NonNull ViewGroup p, int vt) {
            android.view.View v = LayoutInflater.from(DownloadActivity.this).inflate(R.layout.item_download, p, false);
            return new VH(v);
        }
        @Override public void onBindViewHolder(@NonNull final VH h, int p) {
            // Reads the holder's adapter position and skips binding when it is -1 or past the
            // items.
            final int pos = h.getAdapterPosition();
            if (pos < 0 || pos >= items.size()) return;
            Item it = items.get(pos);
            h.title.setText(it.title);
            h.sub.setText(it.sub);
            // 本行正在播放：本地源、已准备、路径与当前曲相同且正在播放。
            Track cur = pc.getCurrentTrack();
            // pos is checked against files as well as items before files is read at that index.
            boolean isCur = isLocalSource() && pc.isPrepared() && cur != null
                    && pos < files.size() && files.get(pos).getAbsolutePath().equals(cur.mid);
            // The pause icon shows only for the row whose file is the local track now playing.
            boolean playingHere = isCur && pc.isPlaying();

            // In manage mode, the play button becomes the check box, the playing indicator is
            // hidden, and long-press is cleared.
            if (selection.isManaging()) {
                boolean sel = selection.isSelected(pos);
                h.play.setImageResource(sel ? R.drawable.ic_check_on : R.drawable.ic_check_off);
                h.itemView.setBackgroundResource(sel ? R.drawable.bg_item_active : R.drawable.bg_card);
                android.view.View ind = h.itemView.findViewById(R.id.dl_playing);
                if (ind != null) ind.setVisibility(View.GONE);
                h.play.setOnClickListener(new ManageToggleClickListener(h));
                h.itemView.setOnClickListener(new ManageRowClickListener(h));
                h.itemView.setOnLongClickListener(null);
            } else {
                h.play.setImageResource(playingHere ? R.drawable.ic_pause : R.drawable.ic_play);
                h.itemView.setBackgroundResource(R.drawable.bg_card);
                // Outside manage mode, TrackRowBinder sets the playing indicator from this row's
                // Track.
                TrackRowBinder.bindPlaying(h.itemView, R.id.dl_playing, tracks.get(pos));
                h.play.setOnClickListener(new PlayButtonClickListener(h));
                h.itemView.setOnClickListener(new RowClickListener(h));
                h.itemView.setOnLongClickListener(new RowLongClickListener(h));
            }
        }
        @Override public int getItemCount() { return items.size(); }

        class ManageToggleClickListener implements android.view.View.OnClickListener {
            final VH h;
            ManageToggleClickListener(VH h) { this.h = h; }
            final DownloadAdapter adapter = DownloadAdapter.this;
            static DownloadAdapter _access$0(ManageToggleClickListener l) { return l.adapter; }
            @Override public void onClick(android.view.View v) {
                // The position is read at click time, so a row already removed (position -1) is
                // ignored.
                int p = h.getAdapterPosition();
                if (p >= 0) selection.toggle(p);
            }
        }

        class ManageRowClickListener implements android.view.View.OnClickListener {
            final VH h;
            ManageRowClickListener(VH h) { this.h = h; }
            final DownloadAdapter adapter = DownloadAdapter.this;
            static DownloadAdapter _access$0(ManageRowClickListener l) { return l.adapter; }
            @Override public void onClick(android.view.View v) {
                int p = h.getAdapterPosition();
                if (p >= 0) selection.toggle(p);
            }
        }

        class PlayButtonClickListener implements android.view.View.OnClickListener {
            final VH h;
            PlayButtonClickListener(VH h) { this.h = h; }
            final DownloadAdapter adapter = DownloadAdapter.this;
            static DownloadAdapter _access$0(PlayButtonClickListener l) { return l.adapter; }
            @Override public void onClick(android.view.View v) {
                int p = h.getAdapterPosition();
                // The button and a tap on the row both go through playLocal, which decides between
                // toggling and opening the file.
                if (p >= 0) playLocal(p);
            }
        }

        class RowClickListener implements android.view.View.OnClickListener {
            final VH h;
            RowClickListener(VH h) { this.h = h; }
            final DownloadAdapter adapter = DownloadAdapter.this;
            static DownloadAdapter _access$0(RowClickListener l) { return l.adapter; }
            @Override public void onClick(android.view.View v) {
                int p = h.getAdapterPosition();
                if (p >= 0) playLocal(p);
            }
        }

        class RowLongClickListener implements android.view.View.OnLongClickListener {
            final VH h;
            RowLongClickListener(VH h) { this.h = h; }
            final DownloadAdapter adapter = DownloadAdapter.this;
            static DownloadAdapter _access$0(RowLongClickListener l) { return l.adapter; }
            @Override public boolean onLongClick(android.view.View v) {
                int p = h.getAdapterPosition();
                // Returning false lets a long-press on a vanished row fall through instead of being
                // consumed.
                if (p < 0 || p >= files.size()) return false;
                // Outside manage mode, a long-press enters it and selects the pressed row. Inside
                // it, the press is consumed and the selection stays the same.
                if (!selection.isManaging()) {
                    enterManage();
                    selection.toggle(p);
                }
                return true;
            }
        }
    }
}
