/*
 * Full-screen now-playing page that mirrors PlayerController state: title, artist, cover, play
 * icon, play mode, quality label, favorite tint, a one-line lyric strip, a seek bar and the queue.
 * refresh() redraws all of it. It runs on create, on resume, on each now-playing snapshot and
 * after several taps, while a 500 ms main-thread ticker updates only the times, seek bar, lyric
 * line and play icon. Observers and the ticker live from onResume to onPause. The static VISIBLE
 * weak reference lets other code refresh or close the page while it is resumed. Download, quality,
 * favorite and non-local play/pause go through PlayBridge.control when it is set.
 */
package com.zendetix.sunmusic.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.core.StreamCache;
import com.zendetix.sunmusic.data.LyricApi;
import com.zendetix.sunmusic.data.QualityHelper;
import com.zendetix.sunmusic.data.SearchViewModel;
import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.play.CoverSpinner;
import com.zendetix.sunmusic.play.NowPlaying;
import com.zendetix.sunmusic.play.PlayBridge;
import com.zendetix.sunmusic.play.PlayerController;

public class PlayerActivity extends AppCompatActivity {


    /** 当前可见的全屏播放页实例(弱引用). */
    static java.lang.ref.WeakReference<PlayerActivity> VISIBLE;

    /**
     * True only while a resumed instance is still referenced and has not called finish(); a
     * reference the garbage collector cleared also reads as not visible.
     */
    public static boolean isVisible() {
        PlayerActivity a = VISIBLE == null ? null : VISIBLE.get();
        return a != null && !a.isFinishing();
    }

    /** 播放页可见时刷新其 UI. */
    public static void notifyIfVisible() {
        // Unlike isVisible this skips the isFinishing check, and refresh touches views, so callers
        // must be on the main thread.
        PlayerActivity a = VISIBLE == null ? null : VISIBLE.get();
        if (a != null) a.refresh();
    }

    /** 播放页可见时将其关闭. */
    public static void finishIfVisible() {
        // No-op when no instance is held; VISIBLE itself is cleared later by that instance's
        // onPause.
        PlayerActivity a = VISIBLE == null ? null : VISIBLE.get();
        if (a != null) a.finish();
    }

    CoverSpinner spin;
    ImageView cover, playBtn, favBtn;
    ProgressBar coverLoading;
    TextView titleT, artistT, curT, totalT, modeT, qualityT, lyricT;
    SeekBar seek;
    android.widget.ListView queue;
    QueueAdapter queueAdp;
    LyricPanel lyricPanel;
    /**
     * Recomputed at the start of every refresh from the current quality string, and read by
     * renderLyric and the quality and favorite listeners; it stays false until the first refresh.
     */
    boolean isLocal = false;   // true=本地播放,隐藏收藏、音质不可切换

    /** 当前播放状态观察者(封面转动/播放态/进度的刷新入口). */
    PlayerController.Observer npObserver = new NowPlayingObserver();

    /**
     * The snapshot argument is ignored; every notification triggers a full refresh that re-reads
     * PlayerController.
     */
    class NowPlayingObserver implements PlayerController.Observer {
        final PlayerActivity activity = PlayerActivity.this;
        static PlayerActivity outer(NowPlayingObserver x) { return x.activity; }
        public void onNowPlayingSnapshot(NowPlaying s) {
            refresh();
        }
    }
    /** 歌词状态变化时补刷收起栏歌词与歌词层。 */
    LyricApi.Observer lyricObserver = new LyricStateObserver();

    /**
     * State and mid are ignored; renderLyric(true) re-reads LyricApi itself and also forwards the
     * change to the lyric panel.
     */
    class LyricStateObserver implements LyricApi.Observer {
        final PlayerActivity activity = PlayerActivity.this;
        static PlayerActivity outer(LyricStateObserver x) { return x.activity; }
        public void onLyricState(int state, String mid) {
            renderLyric(true);
        }
    }

    /**
     * Bound to the main looper so the ticker may touch views; the seek listener shares it to stop
     * and restart the ticker.
     */
    Handler TICK = new Handler(Looper.getMainLooper());

    Runnable TICKER = new TickerRunnable();

    class TickerRunnable implements Runnable {
        final PlayerActivity activity = PlayerActivity.this;
        static PlayerActivity outer(TickerRunnable x) { return x.activity; }
        /**
         * Reposts itself at the end, so it keeps running until removeCallbacks in onPause,
         * onDestroy or onStartTrackingTouch.
         */
        public void run() {
            PlayerController pc = PlayerController.get();
            if (pc.isPrepared()) {
                int dur = pc.getDuration(), pos = pc.getPosition();
                int shown;
                // Clamps the position into [0, dur]: a position of 185000 with a duration of
                // 180000 shows 03:00 rather than running past the total.
                if (pos < 0) shown = 0;
                else if (pos > dur) shown = dur;
                else shown = pos;
                if (curT != null) curT.setText(fmt(shown));
                if (totalT != null) totalT.setText(fmt(dur));
                // Skipped while the thumb is pressed so it does not jump back under the finger;
                // dur > 0 also guards the division. The lyric line only updates inside this
                // branch.
                if (seek != null && dur > 0 && !seek.isPressed()) {
                    // Progress is in thousandths: 45000 of 180000 gives 1000*45000/180000 = 250;
                    // the long product avoids int overflow, which int math would hit past 2147483
                    // ms (about 35.8 minutes).
                    seek.setProgress((int) (1000L * shown / dur));
                    // 收起栏的进度循环同步:有歌词时展示当前行。
                    if (lyricT != null && LyricApi.hasLyric()) {
                        // Uses the raw position, not the clamped one; a null line leaves the
                        // previous text in place.
                        String line = LyricApi.lineAt(pos);
                        if (line != null) lyricT.setText(line);
                    }
                }
            }
            // 同步"播放/暂停"按钮图标
            if (playBtn != null) playBtn.setImageResource(
                    PlayerController.get().isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);
            // Half-second cadence; onResume starts the first run after 200 ms.
            TICK.postDelayed(this, 500);
        }
    }

    /**
     * setContentView must come before every findViewById, and the spinner is built only after
     * cover is found.
     */
    @Override protected void onCreate(Bundle s) {
        super.onCreate(s);
        setContentView(R.layout.activity_player);
        lyricPanel = new LyricPanel(this);
        lyricPanel.bind();
        // 屏幕常亮:听歌时不灭屏。FLAG_KEEP_SCREEN_ON 挂在本 Activity 的 window 上,
        // 随 Activity 销毁自动失效。
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setImmersive();
        cover    = findViewById(R.id.pg_cover);
        coverLoading = findViewById(R.id.pg_cover_loading);
        playBtn  = findViewById(R.id.pg_play);
        favBtn   = findViewById(R.id.pg_fav);
        titleT   = findViewById(R.id.pg_title);
        artistT  = findViewById(R.id.pg_artist);
        curT     = findViewById(R.id.pg_cur);
        totalT   = findViewById(R.id.pg_total);
        modeT    = findViewById(R.id.pg_mode);
        qualityT = findViewById(R.id.pg_quality);
        lyricT   = findViewById(R.id.pg_lyric);
        seek     = findViewById(R.id.pg_seek);
        queue    = findViewById(R.id.pg_queue);
        spin     = new CoverSpinner(cover);

        // The listeners keep this instance instead of calling get() on each tap.
        final PlayerController pc = PlayerController.get();

        findViewById(R.id.pg_close).setOnClickListener(new CloseClickListener());
        // 全屏页的下载按钮
        findViewById(R.id.pg_download).setOnClickListener(new DownloadClickListener());
        // 播放模式循环切换 — 列表 / 单曲 / 随机
        if (modeT != null) modeT.setOnClickListener(new PlayModeClickListener(pc));
        // qualityT, playBtn, favBtn, lyricT, seek and queue are used without null checks here,
        // unlike modeT, so the layout must provide them.
        qualityT.setOnClickListener(new QualityClickListener());
        playBtn.setOnClickListener(new PlayPauseClickListener(pc));
        // 上一首/下一首交给 PlayerController 调度
        findViewById(R.id.pg_prev).setOnClickListener(new PrevClickListener(pc));
        findViewById(R.id.pg_next).setOnClickListener(new NextClickListener(pc));
        favBtn.setOnClickListener(new FavClickListener());
        // 点击收起态歌词展开歌词层
        lyricT.setOnClickListener(new LyricClickListener());
        // 拖动 SeekBar:按进度比例(千分比)换算时间位点并跳转
        seek.setOnSeekBarChangeListener(new SeekBarListener(pc));
        // 队列 ListView:展示 PlayerController.getQueue() 当前内容
        queueAdp = new QueueAdapter();
        queue.setAdapter(queueAdp);
        queue.setOnItemClickListener(new QueueItemClickListener());
        // 封面点击:等同点击播放/暂停按钮
        cover.setOnClickListener(new CoverClickListener());
        // Fills the page before the first onResume, which refreshes again after attaching the
        // observers.
        refresh();
    }

    /**
     * Negative input shows 00:00, and minutes are not wrapped into hours: 125999 ms gives s=125,
     * m=2, s=5, so "02:05"; 3725000 ms gives "62:05".
     */
    static String fmt(int ms) {
        if (ms < 0) ms = 0;
        int s = ms / 1000, m = s / 60; s = s % 60;
        return (m < 10 ? "0" : "") + m + ":" + (s < 10 ? "0" : "") + s;
    }

    @Override protected void onResume() {
        super.onResume();
        // Set before the observers are attached so notifyIfVisible can reach this instance from
        // then on.
        VISIBLE = new java.lang.ref.WeakReference<PlayerActivity>(this);
        PlayerController.get().addObserver(npObserver);
        LyricApi.addObserver(lyricObserver);
        // Catches any state change missed while the page was paused.
        refresh();
        // Removing first ensures only one ticker chain runs even if a post is still pending.
        TICK.removeCallbacks(TICKER);
        TICK.postDelayed(TICKER, 200);
        if (lyricPanel != null) lyricPanel.start();
    }

    @Override protected void onPause() {
        super.onPause();
        // Clears the reference only if it still points to this instance, so a newer instance's
        // reference is not wiped.
        if ((VISIBLE == null ? null : VISIBLE.get()) == this) VISIBLE = null;
        PlayerController.get().removeObserver(npObserver);
        LyricApi.removeObserver(lyricObserver);
        if (lyricPanel != null) lyricPanel.stop();
        TICK.removeCallbacks(TICKER);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Repeated here in case a post slipped in after onPause, such as from the seek listener.
        TICK.removeCallbacks(TICKER);
        if (spin != null) {
            // Any exception from cancel is logged by class name and swallowed; nulling spin makes
            // later refresh calls skip the spinner.
            try { spin.cancel(); }
            catch (Exception e) { Logx.d("PlayerActivity", "player ui op ignored: " + e.getClass().getSimpleName()); }
            spin = null;
        }
    }

    /** 返回键优先收起歌词层。 */
    @Override public void onBackPressed() {
        // With the lyric layer open, the first back press only hides it; the next one closes the
        // page.
        if (lyricPanel != null && lyricPanel.isShowing()) { lyricPanel.hide(); return; }
        super.onBackPressed();
    }

    /** 隐藏状态栏 + 导航栏(沉浸式)。 */
    final void setImmersive() {
        try {
            android.view.View decor = getWindow().getDecorView();
            // Combined flags hide the status bar, with sticky immersive mode letting bars reappear
            // temporarily on swipe; failures are only logged.
            int flags = android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                    | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            // 隐藏导航栏
            flags |= android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                     | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            decor.setSystemUiVisibility(flags);
        } catch (Exception e) { Logx.d("PlayerActivity", "player ui op ignored: " + e.getClass().getSimpleName()); }
    }

    final void refresh() {
        SearchViewModel vm = SearchViewModel.get();
        PlayerController pc = PlayerController.get();
        // Local mode is decided from the quality string, while the play/pause listener branches on
        // getSource instead.
        isLocal = "local".equals(pc.getCurrentQuality());
        // 优先从 PlayerController 拿当前 Track,取不到再用列表当前项
        Track t = pc.getCurrentTrack();
        // The list fallback is bounds-checked, so an index of -1 or one past the list leaves t
        // null and shows the placeholder texts.
        if (t == null && vm.currentIndex >= 0 && vm.currentIndex < vm.tracks.size()) {
            t = vm.tracks.get(vm.currentIndex);
        }
        if (t != null) {
            titleT.setText(t.title); artistT.setText(t.artist);
        } else {
            titleT.setText("未知歌曲"); artistT.setText("未知歌手");
        }
        // 封面:本地 → 封面文件, 在线 → 封面 URL。
        if (isLocal) {
            // 本地:mid 为文件路径,取去掉扩展名的文件名查找封面文件
            String mid = (t == null) ? null : t.mid;
            String filename = null;
            if (mid != null) {
                // Strips folders and the last extension: "/a/b/song.flac" becomes "song"; a name
                // starting with a dot, such as ".x", or with no dot, is kept whole.
                String nameOnly = new java.io.File(mid).getName();
                int dot = nameOnly.lastIndexOf('.');
                filename = (dot > 0) ? nameOnly.substring(0, dot) : nameOnly;
            }
            java.io.File cf = (filename == null) ? null
                    : com.zendetix.sunmusic.data.Downloads.coverFile(this, filename);
            // An existing but empty cover file is treated as missing and falls back to the default
            // icon.
            if (cf != null && cf.exists() && cf.length() > 0) {
                if (coverLoading != null) coverLoading.setVisibility(View.GONE);
                com.zendetix.sunmusic.data.CoverLoader.loadLocal(cover, cf.getAbsolutePath());
            } else {
                // 无封面文件:显示默认图标
                cover.setImageResource(R.drawable.ic_music_note);
                if (coverLoading != null) coverLoading.setVisibility(View.GONE);
            }
        } else {
            // 在线:优先用 StreamCache 中缓存的封面 URL,
            // 没有时再用 PlayerController 当前播放的封面 URL。
            String key = PlayBridge.keyOf(t);
            // With no key, or no cached cover, the URL comes from PlayerController; an empty
            // string counts as missing at both steps.
            String url = key == null ? null : StreamCache.getCover(key);
            if (url == null || url.length() == 0)
                url = PlayerController.get().getNowPlayingCoverUrl();
            if (url != null && url.length() > 0) {
                // 在线封面加载:显示加载圈,加载完成后隐藏
                if (coverLoading != null) coverLoading.setVisibility(View.VISIBLE);
                com.zendetix.sunmusic.data.CoverLoader.load(cover, url, new CoverLoadedListener(url));
            } else {
                cover.setImageResource(R.drawable.ic_music_note);
                if (coverLoading != null) coverLoading.setVisibility(View.GONE);
            }
        }
        playBtn.setImageResource(pc.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);
        if (modeT != null) {
            int mode = pc.getPlayMode();
            // A mode outside 0..2 shows the label at index 0 rather than throwing.
            modeT.setText(new String[]{"列表","单曲","随机"}[mode >= 0 && mode < 3 ? mode : 0]);
        }
        if (qualityT != null) {
            if (isLocal) qualityT.setText("本地");
            else {
                String ql = pc.getCurrentQuality();
                qualityT.setText(QualityHelper.label(ql));
            }
        }
        if (favBtn != null) favBtn.setVisibility(isLocal ? View.GONE : View.VISIBLE);
        // 按歌词状态渲染收起栏歌词;拉取结果由 lyricObserver 推来即时补刷
        renderLyric(false);
        // 队列刷新(ListView 高亮当前 + 列表随增删改变化)
        if (queueAdp != null) queueAdp.notifyDataSetChanged();
        if (queue != null) {
            int qi = pc.getQueueIndex();
            // Scrolls so the current item sits two rows below the top: index 7 selects row 5, and
            // indexes 0 and 1 select row 0.
            if (qi >= 0 && qi < queueAdp.getCount()) queue.setSelection(Math.max(0, qi - 2));
        }
        // Starts the spinner the first time, resumes it if it was paused, and pauses it only when
        // it is actually running.
        if (pc.isPlaying()) {
            if (spin != null && !spin.isStarted()) spin.start();
            else if (spin != null && spin.isPaused()) spin.resume();
        } else if (spin != null && spin.isStarted() && !spin.isPaused()) {
            spin.pause();
        }
        refreshFav();
        // 同步歌词面板的当前曲目
        if (lyricPanel != null) lyricPanel.setTrack(pc.getCurrentTrack());
    }

    /** 渲染收起栏歌词位。
     *  本地:有歌词显示当前行,否则给占位提示;
     *  在线:按 LyricApi 状态 —— 已加载显示当前行,其余给加载/占位/重试提示。
     *  fromState=true 表示由歌词状态回调触发。 */
    final void renderLyric(boolean fromState) {
        // An early return here also skips the panel notification below.
        if (lyricT == null) return;
        PlayerController pc = PlayerController.get();
        // Local playback ignores LyricApi.state() and only asks whether lyrics exist.
        if (isLocal) {
            if (LyricApi.hasLyric()) {
                String line = LyricApi.lineAt(pc.getPosition());
                lyricT.setText(line != null ? line : "♫");
            } else {
                lyricT.setText("♫ 暂无歌词 · 点击展开");
            }
        } else {
            // Online: state 2 shows the line at the current position, states 1, 3 and 4 show
            // loading, none and retry hints, and any other value shows the generic expand hint.
            switch (LyricApi.state()) {
                case 2: {
                    String line = LyricApi.lineAt(pc.getPosition());
                    lyricT.setText(line != null ? line : "♫");
                    break;
                }
                case 1:
                    lyricT.setText("♫ 正在加载歌词…");
                    break;
                case 3:
                    lyricT.setText("♫ 暂无歌词 · 点击展开");
                    break;
                case 4:
                    lyricT.setText("♫ 歌词加载失败 · 点击重试");
                    break;
                default:
                    lyricT.setText("♫ 点击展开歌词");
                    break;
            }
        }
        // Only state callbacks notify the panel; plain refreshes do not.
        if (fromState && lyricPanel != null) lyricPanel.onLyricLoaded();
    }

    /**
     * Hidden for local playback; the tint depends on FavoritesStore, and a null track counts as
     * not a favorite.
     */
    final void refreshFav() {
        if (favBtn == null) return;
        if (isLocal) { favBtn.setVisibility(View.GONE); return; }
        favBtn.setVisibility(View.VISIBLE);
        // 从 PlayerController 拿当前曲
        Track t = PlayerController.get().getCurrentTrack();
        boolean isFav = t != null && com.zendetix.sunmusic.data.FavoritesStore.isFav(this, t);
        // One ARGB tint for favorites and another for the rest.
        favBtn.setColorFilter(isFav ? 0xFFFF5A5F : 0xFFE5C158);
    }

    /** 队列 ListView adapter — 直接读 PlayerController.getQueue()。 */
    class QueueAdapter extends android.widget.BaseAdapter {
        final PlayerActivity activity = PlayerActivity.this;
        static PlayerActivity outer(QueueAdapter x) { return x.activity; }
        /**
         * Reads the live queue on every call, so refresh must call notifyDataSetChanged after the
         * queue changes.
         */
        public int getCount() { return com.zendetix.sunmusic.play.PlayerController.get().getQueue().size(); }
        public Object getItem(int i) { return com.zendetix.sunmusic.play.PlayerController.get().getQueue().get(i); }
        /**
         * The position doubles as the id, so ids change whenever the queue reorders.
         */
        public long getItemId(int i) { return i; }
        public View getView(int i, View recycled, android.view.ViewGroup parent) {
            View v = recycled;
            if (v == null) {
                // Inflates only when the list offers no recycled row.
                v = LayoutInflater.from(PlayerActivity.this).inflate(R.layout.item_queue, parent, false);
            }
            com.zendetix.sunmusic.play.PlayerController pc =
                    com.zendetix.sunmusic.play.PlayerController.get();
            java.util.List<Track> queueTracks = pc.getQueue();
            // Guards against the queue shrinking between getCount and getView by showing the
            // placeholder title.
            Track t = i < queueTracks.size() ? queueTracks.get(i) : null;
            TextView tv = v.findViewById(R.id.pg_q_title);
            // The current row gets a "▶ " prefix and a different text color; colors are set on
            // every bind because rows are recycled.
            boolean current = i == pc.getQueueIndex();
            tv.setText(current ? "▶ " + (t == null ? "未知歌曲" : t.title)
                               : (t == null ? "未知歌曲" : t.title));
            tv.setTextColor(current ? 0xFFE5C158 : 0xFFE8E8E8);
            return v;
        }
    }

    class CloseClickListener implements View.OnClickListener {
        final PlayerActivity activity = PlayerActivity.this;
        static PlayerActivity outer(CloseClickListener x) { return x.activity; }
            public void onClick(View v) { finish(); }
    }

    class DownloadClickListener implements View.OnClickListener {
        final PlayerActivity activity = PlayerActivity.this;
        static PlayerActivity outer(DownloadClickListener x) { return x.activity; }
            /**
             * Does nothing when PlayBridge.control is null.
             */
            public void onClick(View v) {
                if (com.zendetix.sunmusic.play.PlayBridge.control != null)
                    com.zendetix.sunmusic.play.PlayBridge.control.onDownload();
            }
    }

    class PlayModeClickListener implements View.OnClickListener {
        final PlayerActivity activity = PlayerActivity.this;
        static PlayerActivity outer(PlayModeClickListener x) { return x.activity; }
        final PlayerController pc;
        PlayModeClickListener(PlayerController pc) { this.pc = pc; }
            public void onClick(View v) {
                // Cycles 0 to 1 to 2 and back: 2 + 1 = 3, and 3 % 3 = 0; refresh then redraws the
                // mode label.
                int next = (pc.getPlayMode() + 1) % 3;
                pc.setPlayMode(next);
                refresh();
            }
    }

    class QualityClickListener implements View.OnClickListener {
        final PlayerActivity activity = PlayerActivity.this;
        static PlayerActivity outer(QualityClickListener x) { return x.activity; }
            public void onClick(View v) {
                // Quality can't be changed for local playback, so the tap is ignored.
                if (isLocal) return;
                if (com.zendetix.sunmusic.play.PlayBridge.control != null)
                    com.zendetix.sunmusic.play.PlayBridge.control.onPickQuality();
            }
    }

    class PlayPauseClickListener implements View.OnClickListener {
        final PlayerActivity activity = PlayerActivity.this;
        static PlayerActivity outer(PlayPauseClickListener x) { return x.activity; }
        final PlayerController pc;
        PlayPauseClickListener(PlayerController pc) { this.pc = pc; }
            public void onClick(View v) {
                // Local playback is toggled here and redrawn at once; any other source is handed
                // to PlayBridge.control, and nothing happens if it is null.
                String src = pc.getSource();
                if (PlayerController.SOURCE_LOCAL.equals(src)) {
                    if (pc.isPlaying()) pc.pause(); else pc.resume();
                    refresh();
                } else if (com.zendetix.sunmusic.play.PlayBridge.control != null) {
                    com.zendetix.sunmusic.play.PlayBridge.control.onPlayPause();
                }
            }
    }

    class PrevClickListener implements View.OnClickListener {
        final PlayerActivity activity = PlayerActivity.this;
        static PlayerActivity outer(PrevClickListener x) { return x.activity; }
        final PlayerController pc;
        PrevClickListener(PlayerController pc) { this.pc = pc; }
            /**
             * Only sends the request; the page updates when the controller notifies its observers.
             */
            public void onClick(View v) { pc.requestPrev(); }
    }

    class NextClickListener implements View.OnClickListener {
        final PlayerActivity activity = PlayerActivity.this;
        static PlayerActivity outer(NextClickListener x) { return x.activity; }
        final PlayerController pc;
        NextClickListener(PlayerController pc) { this.pc = pc; }
            public void onClick(View v) { pc.requestNext(); }
    }

    class FavClickListener implements View.OnClickListener {
        final PlayerActivity activity = PlayerActivity.this;
        static PlayerActivity outer(FavClickListener x) { return x.activity; }
            /**
             * Ignored in local mode; refreshFav re-reads the store right after the toggle request
             * to update the tint.
             */
            public void onClick(View v) {
                if (isLocal) return;
                if (com.zendetix.sunmusic.play.PlayBridge.control != null)
                    com.zendetix.sunmusic.play.PlayBridge.control.onToggleFav();
                refreshFav();
            }
    }

    class LyricClickListener implements View.OnClickListener {
        final PlayerActivity activity = PlayerActivity.this;
        static PlayerActivity outer(LyricClickListener x) { return x.activity; }
            public void onClick(View v) {
                // 上次歌词拉取失败时,展开前先重试一次
                if (LyricApi.state() == 4)
                    com.zendetix.sunmusic.play.LyricFollower.retry();
                // Opens the lyric layer, which onBackPressed closes first.
                if (lyricPanel != null) lyricPanel.show();
            }
    }

    class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        final PlayerActivity activity = PlayerActivity.this;
        static PlayerActivity outer(SeekBarListener x) { return x.activity; }
        final PlayerController pc;
        SeekBarListener(PlayerController pc) { this.pc = pc; }
            // Holds the value the user set in this touch; -1 until the bar moves, so a touch with
            // no movement does not seek.
            int lastProgress = -1;
            /**
             * Only user moves are recorded; the time label follows the thumb live, so progress 500
             * of a 240000 ms track shows 02:00.
             */
            public void onProgressChanged(SeekBar bar, int p, boolean fromUser) {
                if (fromUser) lastProgress = p;
                if (curT != null && pc.isPrepared()) {
                    int dur = pc.getDuration();
                    if (dur > 0) curT.setText(fmt((int) ((long) p * dur / 1000L)));
                }
            }
            public void onStartTrackingTouch(SeekBar bar) {
                // 拖动期间停轮询,避免"回弹"
                TICK.removeCallbacks(TICKER);
                // Reset on each touch so a tap without movement leaves it at -1 and
                // onStopTrackingTouch does not seek.
                lastProgress = -1;
            }
            public void onStopTrackingTouch(SeekBar bar) {
                // Converts thousandths back to milliseconds: progress 250 on a 200000 ms track
                // seeks to 50000.
                if (lastProgress >= 0 && pc.isPrepared()) {
                    int dur = pc.getDuration();
                    if (dur > 0) {
                        int tgt = (int) ((long) lastProgress * dur / 1000L);
                        pc.seekTo(tgt);
                        if (curT != null) curT.setText(fmt(tgt));
                    }
                }
                // Restarts the ticker at once; removing first avoids two running chains.
                TICK.removeCallbacks(TICKER);
                TICK.post(TICKER);
            }
    }

    class QueueItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        final PlayerActivity activity = PlayerActivity.this;
        static PlayerActivity outer(QueueItemClickListener x) { return x.activity; }
            public void onItemClick(android.widget.AdapterView<?> parent, View v,
                                    int pos, long id) {
                PlayerController c = PlayerController.get();
                // Positions are checked against the live queue, which may have changed since the
                // list was drawn.
                if (pos < 0 || pos >= c.getQueue().size()) return;
                c.requestPlayIndex(pos);
                refresh();
            }
    }

    class CoverClickListener implements View.OnClickListener {
        final PlayerActivity activity = PlayerActivity.this;
        static PlayerActivity outer(CoverClickListener x) { return x.activity; }
            public void onClick(View v) {
                // Reuses the play button's listener, so the cover follows the same local and
                // remote branching.
                playBtn.performClick();
            }
    }

    class CoverLoadedListener implements com.zendetix.sunmusic.data.CoverLoader.OnLoaded {
        final PlayerActivity activity = PlayerActivity.this;
        static PlayerActivity outer(CoverLoadedListener x) { return x.activity; }
        final String url;
        CoverLoadedListener(String url) { this.url = url; }
                            public void onLoaded(android.graphics.Bitmap bmp) {
                                // 仅当封面仍对应该 URL 时隐藏加载圈
                                if (bmp == null || cover == null) return;
                                // Only a bitmap whose URL still equals the cover view's tag hides
                                // the spinner; a null bitmap leaves it visible.
                                if (!url.equals(cover.getTag())) return;
                                if (coverLoading != null)
                                    coverLoading.setVisibility(View.GONE);
                            }
    }

    /* super-call bridges named as PlayerActivityDebug calls them */
    static void superOnCreate(PlayerActivity a, Bundle b) { a.superOnCreate(b); }
    /**
     * Each static bridge calls the AppCompatActivity method directly, skipping this class's
     * overrides, so for example superOnPause neither clears VISIBLE nor removes the observers or
     * ticker.
     */
    void superOnCreate(Bundle b) { super.onCreate(b); }
    static void superOnResume(PlayerActivity a) { a.superOnResume(); }
    void superOnResume() { super.onResume(); }
    static void superOnPause(PlayerActivity a) { a.superOnPause(); }
    void superOnPause() { super.onPause(); }
    static void superOnDestroy(PlayerActivity a) { a.superOnDestroy(); }
    void superOnDestroy() { super.onDestroy(); }
    static void superOnBackPressed(PlayerActivity a) { a.superOnBackPressed(); }
    void superOnBackPressed() { super.onBackPressed(); }
}
