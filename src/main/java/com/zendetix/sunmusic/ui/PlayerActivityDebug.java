/*
 * Carries out the lifecycle and screen updates of PlayerActivity as static methods that act on the
 * activity instance passed in. onCreate binds the views and click listeners, then refreshes once.
 * onResume records the activity in the static PlayerActivity.VISIBLE weak reference, adds the
 * player and lyric observers and posts the ticker; onPause undoes each of these steps. refresh
 * reads PlayerController and SearchViewModel to redraw the cover, buttons, queue, spinner and
 * favorite state. refresh sets isLocal, and renderLyric and refreshFav read it, so refresh has to
 * run before they can show the right branch.
 */
package com.zendetix.sunmusic.ui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.core.StreamCache;
import com.zendetix.sunmusic.data.CoverLoader;
import com.zendetix.sunmusic.data.Downloads;
import com.zendetix.sunmusic.data.FavoritesStore;
import com.zendetix.sunmusic.data.LyricApi;
import com.zendetix.sunmusic.data.QualityHelper;
import com.zendetix.sunmusic.data.SearchViewModel;
import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.play.CoverSpinner;
import com.zendetix.sunmusic.play.PlayBridge;
import com.zendetix.sunmusic.play.PlayerController;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 「正在播放」页 {@link PlayerActivity} 的生命周期与界面刷新逻辑，以静态方法作用于传入的页面实例。
 */
public class PlayerActivityDebug {

    /** 当前页面是否在前台可见。 */
    public static final boolean isVisible() {
        // Yields null when no activity is registered or the reference has been cleared, and a
        // finishing activity counts as not visible.
        final PlayerActivity a = PlayerActivity.VISIBLE != null ? PlayerActivity.VISIBLE.get() : null;
        return a != null && !a.isFinishing();
    }

    /** 通知当前可见页面刷新 UI。 */
    public static final void notifyIfVisible() {
        final PlayerActivity a = PlayerActivity.VISIBLE != null ? PlayerActivity.VISIBLE.get() : null;
        // Unlike isVisible, this does not check isFinishing, so a registered activity that is
        // finishing still gets refreshed.
        if (a != null) a.refresh();
    }

    /** 关闭当前可见页面。 */
    public static final void finishIfVisible() {
        final PlayerActivity a = PlayerActivity.VISIBLE != null ? PlayerActivity.VISIBLE.get() : null;
        if (a != null) a.finish();
    }

    public static final void onCreate(PlayerActivity activity, Bundle savedInstanceState) {
        // The superclass onCreate has to run before setContentView and the view lookups below.
        PlayerActivity.superOnCreate(activity, savedInstanceState);
        activity.setContentView(R.layout.activity_player);
        // 歌词浮层面板。
        activity.lyricPanel = new LyricPanel(activity);
        // The lyric panel is created here, once per activity; onResume, onPause and onBackPressed
        // still check it for null before using it.
        activity.lyricPanel.bind();

        // 保持屏幕常亮。
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 沉浸式：隐藏系统状态栏/导航栏。
        activity.setImmersive();
        // Later code checks coverLoading, favBtn, modeT and queue for null, but the views bound
        // here must exist, because their listeners are set directly.
        activity.cover = (ImageView) activity.findViewById(R.id.pg_cover);
        activity.coverLoading = (ProgressBar) activity.findViewById(R.id.pg_cover_loading);
        activity.playBtn = (ImageView) activity.findViewById(R.id.pg_play);
        activity.favBtn = (ImageView) activity.findViewById(R.id.pg_fav);
        activity.titleT = (TextView) activity.findViewById(R.id.pg_title);
        activity.artistT = (TextView) activity.findViewById(R.id.pg_artist);
        activity.curT = (TextView) activity.findViewById(R.id.pg_cur);
        activity.totalT = (TextView) activity.findViewById(R.id.pg_total);
        activity.modeT = (TextView) activity.findViewById(R.id.pg_mode);
        activity.qualityT = (TextView) activity.findViewById(R.id.pg_quality);
        activity.lyricT = (TextView) activity.findViewById(R.id.pg_lyric);
        activity.seek = (SeekBar) activity.findViewById(R.id.pg_seek);
        activity.queue = (ListView) activity.findViewById(R.id.pg_queue);

        // 封面旋转动画：由 refresh() 按播放状态启动/暂停/恢复。
        activity.spin = new CoverSpinner(activity.cover);

        // One controller instance is shared by the listeners that start, pause, skip, seek or
        // change the play mode.
        final PlayerController controller = PlayerController.get();
        activity.findViewById(R.id.pg_close).setOnClickListener(activity.new CloseClickListener());
        activity.findViewById(R.id.pg_download).setOnClickListener(activity.new DownloadClickListener());
        // modeT is optional in the layout, so its click listener is only attached when the view
        // was found.
        if (activity.modeT != null) activity.modeT.setOnClickListener(activity.new PlayModeClickListener(controller));
        activity.qualityT.setOnClickListener(activity.new QualityClickListener());
        activity.playBtn.setOnClickListener(activity.new PlayPauseClickListener(controller));
        activity.findViewById(R.id.pg_prev).setOnClickListener(activity.new PrevClickListener(controller));
        activity.findViewById(R.id.pg_next).setOnClickListener(activity.new NextClickListener(controller));
        // 收藏按钮
        activity.favBtn.setOnClickListener(activity.new FavClickListener());
        activity.lyricT.setOnClickListener(activity.new LyricClickListener());

        // 进度条拖动。
        activity.seek.setOnSeekBarChangeListener(activity.new SeekBarListener(controller));

        // 底部播放队列。
        activity.queueAdp = activity.new QueueAdapter();
        // The adapter is assigned before the first refresh, because refresh calls
        // notifyDataSetChanged on it and reads its count.
        activity.queue.setAdapter(activity.queueAdp);
        activity.queue.setOnItemClickListener(activity.new QueueItemClickListener());

        activity.cover.setOnClickListener(activity.new CoverClickListener());

        // 进入页面：刷新一次 UI。
        activity.refresh();
    }

    /**
     * Registering in VISIBLE lets notifyIfVisible and finishIfVisible reach this instance. The
     * refresh picks up changes made while paused. Removing the callback before posting keeps a
     * single ticker pending, even if onResume runs twice.
     */
    public static final void onResume(PlayerActivity activity) { PlayerActivity.superOnResume(activity); PlayerActivity.VISIBLE = new WeakReference<>(activity); PlayerController.get().addObserver(activity.npObserver); LyricApi.addObserver(activity.lyricObserver); activity.refresh(); activity.TICK.removeCallbacks(activity.TICKER); activity.TICK.postDelayed(activity.TICKER, 200); if (activity.lyricPanel != null) activity.lyricPanel.start(); }
    /**
     * VISIBLE is cleared only if it still points to this activity, so a newer instance that
     * already resumed stays registered. The observers, lyric panel and ticker are then released in
     * the reverse of onResume.
     */
    public static final void onPause(PlayerActivity activity) { PlayerActivity.superOnPause(activity); final PlayerActivity visibleActivity = PlayerActivity.VISIBLE != null ? PlayerActivity.VISIBLE.get() : null; if (visibleActivity == activity) PlayerActivity.VISIBLE = null; PlayerController.get().removeObserver(activity.npObserver); LyricApi.removeObserver(activity.lyricObserver); if (activity.lyricPanel != null) activity.lyricPanel.stop(); activity.TICK.removeCallbacks(activity.TICKER); }
    public static final void onDestroy(PlayerActivity activity) {
        PlayerActivity.superOnDestroy(activity);
        // The ticker is removed again in case it was posted after the last pause. The spinner is
        // cancelled with any exception logged, then set to null so later refresh calls skip it.
        activity.TICK.removeCallbacks(activity.TICKER);
        if (activity.spin != null) { try { activity.spin.cancel(); } catch (Exception e) { Logx.d("PlayerActivity", "player ui op ignored: " + e.getClass().getSimpleName()); } activity.spin = null; }
    }
    /**
     * While the lyric panel is showing, back only hides it and consumes the event; otherwise
     * normal back handling runs.
     */
    public static final void onBackPressed(PlayerActivity activity) { if (activity.lyricPanel != null && activity.lyricPanel.isShowing()) { activity.lyricPanel.hide(); return; } PlayerActivity.superOnBackPressed(activity); }

    /** 沉浸式全屏。 */
    public static final void setImmersive(PlayerActivity activity) {
        // Sticky immersive flags hide the status and navigation bars while letting a swipe reveal
        // them for a moment; any failure is logged and ignored.
        try {
            final View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } catch (Exception e) { Logx.d("PlayerActivity", "player ui op ignored: " + e.getClass().getSimpleName()); }
    }

    public static final void refresh(PlayerActivity activity) {
        final SearchViewModel model = SearchViewModel.get();
        final PlayerController controller = PlayerController.get();
        // Playback counts as local only when the quality string equals "local"; this drives the
        // cover source, quality label, favorite button and lyric branch.
        activity.isLocal = "local".equals(controller.getCurrentQuality());
        final Track currentTrack = controller.getCurrentTrack();
        // 标题/歌手：优先控制器当前曲，回退到 model 游标。
        final Track track = currentTrack != null ? currentTrack : (model.currentIndex >= 0 && model.currentIndex < model.tracks.size() ? model.tracks.get(model.currentIndex) : null);
        // When the controller has no current track, the model cursor is used if in range. For
        // example, currentIndex 2 with 5 tracks gives tracks[2], while currentIndex -1 gives null
        // and the placeholder texts.
        if (track == null) { activity.titleT.setText("未知歌曲"); activity.artistT.setText("未知歌手"); } else { activity.titleT.setText(track.title); activity.artistT.setText(track.artist); }
        if (!activity.isLocal) {
            // 网络封面：优先按 key 取该曲自己的直链；未命中则回退到当前播放曲的封面。
            final String key = PlayBridge.keyOf(track);
            // The cover is first looked up in StreamCache by the track key; an empty or missing
            // entry falls back to the controller's now-playing cover URL.
            String coverUrl = key != null ? StreamCache.getCover(key) : null;
            if (coverUrl == null || coverUrl.length() == 0) coverUrl = PlayerController.get().getNowPlayingCoverUrl();
            if (coverUrl != null && coverUrl.length() > 0) {
                // The URL is passed to the load listener so the callback knows which request it
                // belongs to.
                final String url = coverUrl;
                if (activity.coverLoading != null) activity.coverLoading.setVisibility(View.VISIBLE);
                CoverLoader.load(activity.cover, coverUrl, activity.new CoverLoadedListener(url));
            } else {
                activity.cover.setImageResource(R.drawable.ic_music_note);
                if (activity.coverLoading != null) activity.coverLoading.setVisibility(View.GONE);
            }
        } else {
            // For local tracks, mid is treated as a file path, and its name without the last
            // extension names the cover file. "/x/song.mp3" gives "song", "a.b.flac" gives "a.b",
            // and ".hidden" stays ".hidden" because the dot is at index 0.
            final String path = track != null ? track.mid : null;
            String stem = null;
            if (path != null) {
                final String name = new File(path).getName();
                final int dot = name.lastIndexOf('.');
                stem = dot > 0 ? name.substring(0, dot) : name;
            }
            final File coverFile = stem != null ? Downloads.coverFile(activity, stem) : null;
            // A cover file that is missing or zero bytes shows the music-note placeholder instead.
            if (coverFile == null || !coverFile.exists() || coverFile.length() <= 0) { activity.cover.setImageResource(R.drawable.ic_music_note); if (activity.coverLoading != null) activity.coverLoading.setVisibility(View.GONE); }
            else { if (activity.coverLoading != null) activity.coverLoading.setVisibility(View.GONE); CoverLoader.loadLocal(activity.cover, coverFile.getAbsolutePath()); }
        }
        activity.playBtn.setImageResource(controller.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);
        // Play modes 0, 1 and 2 map to list, single and shuffle labels; any other value, such as 5
        // or -1, shows the list label.
        if (activity.modeT != null) { final String[] labels = new String[]{"列表", "单曲", "随机"}; final int playMode = controller.getPlayMode(); activity.modeT.setText(labels[playMode >= 0 && playMode < 3 ? playMode : 0]); }
        if (activity.qualityT != null) {
            if (activity.isLocal) { activity.qualityT.setText("本地"); }
            else {
                final String quality = controller.getCurrentQuality(); activity.qualityT.setText(QualityHelper.label(quality));
            }
        }
        // Favoriting is offered only for online tracks; refreshFav applies the same rule again.
        if (activity.favBtn != null) activity.favBtn.setVisibility(activity.isLocal ? View.GONE : View.VISIBLE);
        // Only the lyric line is redrawn here, so false keeps the lyric panel from being told that
        // lyrics loaded.
        activity.renderLyric(false);
        if (activity.queueAdp != null) activity.queueAdp.notifyDataSetChanged();
        // Scrolling to two rows before the current item keeps it third from the top. Queue index 1
        // clamps to 0, and an index outside the adapter count leaves the scroll as it is.
        if (activity.queue != null) { final int qi = controller.getQueueIndex(); if (qi >= 0 && qi < activity.queueAdp.getCount()) activity.queue.setSelection(Math.max(0, qi - 2)); }
        // 封面旋转：仅播放时旋转；暂停/停止保持静止。
        if (!controller.isPlaying()) {
            // When not playing, a running animation is paused rather than cancelled, so resume
            // continues from the same angle.
            if (activity.spin != null && activity.spin.isStarted() && !activity.spin.isPaused()) activity.spin.pause();
        } else {
            // When playing, a paused animation resumes and one that never started is started. A
            // null spinner, as after onDestroy, is left alone.
            if (activity.spin == null || activity.spin.isStarted()) {
                if (activity.spin != null && activity.spin.isPaused()) activity.spin.resume();
            } else activity.spin.start();
        }
        // This runs after isLocal is set above, so the favorite button follows the current track
        // type.
        activity.refreshFav();
        // 让歌词面板跟随当前曲。
        if (activity.lyricPanel != null) activity.lyricPanel.setTrack(controller.getCurrentTrack());
    }

    /** 歌词行：根据歌词与播放位置刷新一行。
     *
     * <p>本地曲有歌词时显示当前行，否则显示占位；<b>在线曲</b>按 {@link LyricApi#state()} 显示：
     * <ul>
     *   <li>1 → "♫ 正在加载歌词…"</li>
     *   <li>2 → 当前这一行（无则 ♫）</li>
     *   <li>3 → "♫ 暂无歌词 · 点击展开"</li>
     *   <li>4 → "♫ 歌词加载失败 · 点击重试"</li>
     *   <li>其他 → "♫ 点击展开歌词"</li>
     * </ul></p>
     *
     * @param notifyPanel 是否同时通知歌词面板（歌词就绪时为 true，纯位置刷新时为 false）。
     */
    public static final void renderLyric(PlayerActivity activity, boolean notifyPanel) {
        // Without a lyric view there is nothing to draw, and the panel is not notified either.
        if (activity.lyricT == null) return;
        final PlayerController controller = PlayerController.get();
        if (!activity.isLocal) {
            // Online lyrics depend on LyricApi's load state, while local tracks only check whether
            // lyrics exist.
            switch (LyricApi.state()) {
                case 1: activity.lyricT.setText("♫ 正在加载歌词…"); break;
                // The shown line is the lyric at the controller's current position; a null line
                // shows just the note symbol.
                case 2: { final String line = LyricApi.lineAt(controller.getPosition()); activity.lyricT.setText(line != null ? line : "♫"); break; }
                case 3: activity.lyricT.setText("♫ 暂无歌词 · 点击展开"); break;
                case 4: activity.lyricT.setText("♫ 歌词加载失败 · 点击重试"); break;
                default: activity.lyricT.setText("♫ 点击展开歌词"); break;
            }
        } else if (!LyricApi.hasLyric()) {
            // 本地曲无歌词时显示占位提示
            activity.lyricT.setText("♫ 暂无歌词 · 点击展开");
        } else {
            // Local tracks with lyrics use the same position lookup as the loaded online state.
            final String line = LyricApi.lineAt(controller.getPosition()); activity.lyricT.setText(line != null ? line : "♫");
        }
        // The panel is notified only when the caller asks for it.
        if (notifyPanel && activity.lyricPanel != null) activity.lyricPanel.onLyricLoaded();
    }

    /** 收藏按钮态：已收藏与未收藏两种着色；本地曲隐藏。 */
    public static final void refreshFav(PlayerActivity activity) { if (activity.favBtn == null) return; if (activity.isLocal) { activity.favBtn.setVisibility(View.GONE); return; } activity.favBtn.setVisibility(View.VISIBLE); final PlayerController controller = PlayerController.get(); final Track t = controller.getCurrentTrack(); final boolean fav = t != null && FavoritesStore.isFav(activity, t); activity.favBtn.setColorFilter(fav ? 0xFFFF5A5F : 0xFFE5C158); }

    /**
     * Negative times clamp to zero, and minutes are not capped at 59. For example, 125000 ms gives
     * s=125 and m=2, then s=5, producing "02:05", while 3725000 ms gives "62:05".
     */
    public static final String fmt(int ms) { if (ms < 0) ms = 0; int s = ms / 1000, m = s / 60; s = s % 60; return (m < 10 ? "0" : "") + m + ":" + (s < 10 ? "0" : "") + s; }
}
