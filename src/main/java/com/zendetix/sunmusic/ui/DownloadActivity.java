package com.zendetix.sunmusic.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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
 * 下载管理：列出本地下载文件，支持播放与批量删除。
 *
 * <p>与其他页面共用 {@link PlayerController} 单例，并注册本地来源 host；
 * 委托 {@link PageBarBinder} 显示底部播放条。
 */
public class DownloadActivity extends AppCompatActivity {

    /** 本地来源 host：按索引播放下载列表中的曲目（无需页面实例）。 */
    private static final PlayerController.SourceHost LOCAL_HOST = new PlayerController.SourceHost() {
        // The host is static and holds no page, so the controller can still play by index after
        // this page is destroyed.
        @Override public void onPlayIndex(int index) {
            DownloadActivity.playLocalStatic(index);
        }
    };

    /**
     * The anonymous callback holds this activity, so it is removed in onDestroy.
     */
    private final PlayerController.Callback coreCb = new PlayerController.Callback() {
        @Override public void onTrackChanged(Track t, String sourceKey) { refreshUi(); }
        @Override public void onPlayStateChanged(boolean isPlaying, String sourceKey) { refreshUi(); }
        @Override public void onProgress(int cur, int total, String sourceKey) { }
    };

    private final PlayerController pc = PlayerController.get();

    private DownloadAdapter adapter;
    private PageBarBinder barBinder;

    /** 数据：本地 File + 对应 Track。 */
    private final List<File> files = new ArrayList<>();
    private final List<Track> tracks = new ArrayList<>();

    /** 多选管理状态 */
    private final MultiSelectController selection = new MultiSelectController();

    private View manageBar;
    private TextView selectAllBtn;
    private TextView selectedCount;

    /** 当前播放来源是否为本地 */
    public boolean isLocalSource() {
        return PlayerController.SOURCE_LOCAL.equals(pc.getSource());
    }

    // ============================ Lifecycle ============================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        setTitle("下载管理");

        // 注册本地监听 + 来源 host
        pc.addCallback("local", coreCb);
        pc.registerHost("local", LOCAL_HOST);

        RecyclerView lv = findViewById(R.id.lv_downloads);
        lv.setLayoutManager(new LinearLayoutManager(this));

        // 播放条绑定器
        barBinder = new PageBarBinder(this);
        barBinder.bind();

        reload();

        // 管理模式底栏
        manageBar = findViewById(R.id.dl_manage_bar);
        selectAllBtn = findViewById(R.id.dl_select_all);
        selectedCount = findViewById(R.id.dl_selected_count);
        if (selectAllBtn != null) {
            selectAllBtn.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) { selection.toggleAll(); }
            });
        }
        View delBtn = findViewById(R.id.dl_delete);
        if (delBtn != null) {
            delBtn.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) { batchDelete(); }
            });
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.download_menu, menu);
        return true;
    }

    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem mi = menu.findItem(R.id.action_dl_manage);
        if (mi != null) mi.setTitle(selection.isManaging() ? "完成" : "管理");
        return super.onPrepareOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_dl_manage) {
            if (!selection.isManaging()) enterManage(); else exitManage();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void enterManage() {
        if (manageBar != null) manageBar.setVisibility(View.VISIBLE);
        selection.enter();
        // Re-runs onPrepareOptionsMenu so the menu title matches the new mode.
        invalidateOptionsMenu();
    }

    void exitManage() {
        if (manageBar != null) manageBar.setVisibility(View.GONE);
        selection.exit();
        invalidateOptionsMenu();
    }

    void updateSelectedCount() {
        if (selectedCount != null) selectedCount.setText("已选 " + selection.selectedCount() + " 首");
        if (selectAllBtn != null) {
            selectAllBtn.setText(selection.isAllSelected() ? "取消全选" : "全选");
        }
    }

    void batchDelete() {
        List<String> targets = selection.selectedKeys();
        // With nothing selected, no dialog is shown.
        if (targets.isEmpty()) {
            Toast.makeText(this, "请先选择要删除的曲目", Toast.LENGTH_SHORT).show();
            return;
        }
        int n = targets.size();
        new AlertDialog.Builder(this)
                .setTitle("删除下载")
                .setMessage("将删除选中的 " + n + " 首及关联歌词/封面，不可恢复。")
                .setPositiveButton("删除", (d, w) -> Downloads.deleteAsync(DownloadActivity.this, targets,
                        new Downloads.DeleteListener() {
                            // Reload first, then leave manage mode and refresh the menu so its
                            // title goes back to "管理".
                            @Override public void onDeleted(ArrayList<String> failed) {
                                reload();
                                selection.exit();
                                invalidateOptionsMenu();
                                if (failed.isEmpty()) {
                                    Toast.makeText(DownloadActivity.this,
                                            "下载已删除", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(DownloadActivity.this,
                                            "部分文件删除失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }))
                .setNegativeButton("取消", null)
                .show();
    }

    // ============================ 列表加载 ============================

    void reload() {
        RecyclerView lv = findViewById(R.id.lv_downloads);
        View content = findViewById(R.id.dl_content);
        View emptyOverlay = findViewById(R.id.dl_empty);

        TextView header = findViewById(R.id.dl_header);
        if (header != null) header.setText("正在读取…");

        Downloads.listAsync(this, new Downloads.ListListener() {
            @Override public void onLoaded(ArrayList<File> fs) {
                ArrayList<Track> ts = new ArrayList<>(fs.size());
                // Tracks are built in the same order as files, so one index addresses both lists.
                for (File f : fs) ts.add(Downloads.toTrack(DownloadActivity.this, f));

                files.clear(); files.addAll(fs);
                tracks.clear(); tracks.addAll(ts);

                // The selection is rebuilt from the new list, so keys for deleted files drop out.
                selection.setTracks(tracks);

                // The adapter is created on the first load and reused afterwards; later loads only
                // swap its data.
                if (adapter == null) {
                    adapter = new DownloadAdapter(DownloadActivity.this, new DownloadAdapter.PlayHandler() {
                        @Override public void onPlayIndex(int idx) { playLocal(idx); }
                    });
                    lv.setAdapter(adapter);
                }
                adapter.setLocalData(files, tracks);
                // An empty list hides the content and the header count and shows the empty overlay
                // instead.
                if (adapter.getItemCount() == 0) {
                    if (content != null) content.setVisibility(View.GONE);
                    if (emptyOverlay != null) emptyOverlay.setVisibility(View.VISIBLE);
                } else {
                    if (emptyOverlay != null) emptyOverlay.setVisibility(View.GONE);
                    if (content != null) content.setVisibility(View.VISIBLE);
                    if (header != null) {
                        header.setText("已下载 · " + adapter.getItemCount() + " 首（" + fmtSize(Downloads.totalBytes(files)) + "）");
                    }
                }
            }
        });
    }

    // ============================ fmtSize ============================

    static String fmtSize(long bytes) {
        // Locale.US keeps a dot as the decimal mark. For example, 1572864 bytes gives "1.5 MB",
        // 1536 bytes gives "1 KB", and anything under 1024 gives "0 KB".
        if (bytes >= 1024L * 1024L * 1024L)
            return String.format(Locale.US, "%.2f GB", bytes / 1024.0 / 1024.0 / 1024.0);
        if (bytes >= 1024L * 1024L)
            return String.format(Locale.US, "%.1f MB", bytes / 1024.0 / 1024.0);
        return (bytes / 1024L) + " KB";
    }

    // ============================ 播放委托 ============================

    void playLocal(int idx) {
        // Ignores indexes outside the current list, for example after a reload shrinks it.
        if (idx < 0 || idx >= files.size()) return;
        File f = files.get(idx);
        String path = f.getAbsolutePath();

        Track cur = pc.getCurrentTrack();
        // Tapping the track that is already loaded and prepared from the local source toggles
        // pause and resume instead of reopening it.
        boolean sameLocal = cur != null
                && path.equals(cur.mid)
                && isLocalSource()
                && pc.isPrepared();
        if (!sameLocal) {
            ensureFocus(this);
            if (focusHelper != null) focusHelper.request();

            Track t = tracks.get(idx);
            PlayerController.OpenRequest req = PlayerController.OpenRequest.of(
                    "local", new ArrayList<>(tracks), idx, "local").url(path);
            pc.open(req);
            pc.playUrl(path);
            notifyService(t);
            refreshUi();
        } else {
            toggleLocal();
        }
    }

    void toggleLocal() {
        if (!pc.isPlaying()) pc.resume();
        else pc.pause();
        Track t = pc.getCurrentTrack();
        notifyService(t);
        refreshUi();
    }

    /** 委托 {@link PlaybackService} 创建 / 更新播控通知。 */
    private void notifyService(Track t) {
        // A null track gives an empty notification title.
        String title = (t == null) ? "" : t.title;
        PlaybackService.startOrUpdate(this, title, "本地音乐", pc.isPlaying());
    }

    // ============================ 生命周期 ============================

    @Override protected void onResume() {
        super.onResume();
        // The bar binder runs only while the page is visible and is stopped in onPause.
        if (barBinder != null) barBinder.start();
        refreshUi();
    }

    @Override protected void onPause() {
        super.onPause();
        if (barBinder != null) barBinder.stop();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Only the callback is removed; the local host stays registered.
        pc.removeCallback(coreCb);
    }

    void refreshUi() {
        if (adapter != null) adapter.notifyDataSetChanged();
        if (barBinder != null) barBinder.refresh();
    }

    // ============================ 静态入口 ============================

    /** 按索引播放本地下载（无需页面实例）；只有最近一次请求生效。 */
    public static void playLocalStatic(int index) {
        PlayerController pc = PlayerController.get();
        // Prefers the top activity and falls back to the application; when both are null the
        // request is dropped.
        ContextWrapper ctx = SunTuneApp.topActivity();
        if (ctx == null) ctx = SunTuneApp.get();
        if (ctx == null) return;
        final ContextWrapper fctx = ctx;
        // Each call bumps the epoch, and only the callback holding the latest value acts, so quick
        // repeated requests play just the last index.
        final int myEpoch = ++localPlayEpoch;
        Downloads.listAsync(ctx, new Downloads.ListListener() {
            @Override public void onLoaded(ArrayList<File> fs) {
                // A listing that finishes after a newer request started is dropped here.
                if (myEpoch != localPlayEpoch) return;
                // The index is checked against the fresh listing, which may be shorter than the
                // list the index came from.
                if (index < 0 || index >= fs.size()) return;
                File f = fs.get(index);
                String p = f.getAbsolutePath();
                ArrayList<Track> tracks = new ArrayList<>(fs.size());
                for (File tf : fs) tracks.add(Downloads.toTrack(fctx, tf));
                Track t = tracks.get(index);
                PlayerController.OpenRequest req = PlayerController.OpenRequest.of(
                        "local", tracks, index, "local").url(p);
                pc.open(req);
                pc.playUrl(p);
                ensureFocus(fctx);
                if (focusHelper != null) focusHelper.request();
                // The playing flag is passed as true, because playUrl has just been called.
                PlaybackService.startOrUpdate(fctx, t.title, "本地音乐", true);
            }
        });
    }

    /** 本地来源正在播放时暂停 */
    public static void pauseStaticLocal() {
        PlayerController pc = PlayerController.get();
        if (PlayerController.SOURCE_LOCAL.equals(pc.getSource()) && pc.isPlaying()) pc.pause();
    }

    private static int localPlayEpoch = 0;
    private static AudioFocusHelper focusHelper;
    /**
     * The helper is created once, with the first context given, so the noisy receiver is
     * registered only once.
     */
    private static void ensureFocus(Context ctx) {
        if (focusHelper == null) {
            focusHelper = new AudioFocusHelper(ctx);
            focusHelper.setCallback(new AudioFocusCallback());
            focusHelper.registerNoisy();
        }
    }
}
