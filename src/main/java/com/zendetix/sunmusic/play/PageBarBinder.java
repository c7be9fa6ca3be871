/*
 * Drives the bottom player bar. bind() looks up the collapsed and expanded views in the activity
 * and attaches click, seek and gesture listeners. start() then registers an observer on the player
 * controller and begins a 500 ms progress tick on the main thread, and stop() undoes both.
 * refresh() is the central redraw: it consumes a pending auto-expand, hides the bar when there is
 * no current track or the tab is hidden, resets per-track state when the track changes, and then
 * fills the collapsed row, the cover, the progress and the expanded panel in that order. expand()
 * and collapse() flip the expanded flag and run animateBar, which animates the bar height and
 * cross-fades the two content layers along a cubic-bezier curve computed by bezierY.
 */
package com.zendetix.sunmusic.play;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.core.StreamCache;
import com.zendetix.sunmusic.data.CoverLoader;
import com.zendetix.sunmusic.data.Downloads;
import com.zendetix.sunmusic.data.Track;

/**
 * 全局底部播放条绑定。两段切换：
 * - 默认态：行封面（带 pending 隐藏态）+ 标题/歌手 + 进度条 + 播放 + 队列
 * - 展开态：黑胶 + 迷你歌词 + 4 个按钮（上一首/播放/下一首/喜欢）
 *
 * 切换动画：高度变化 + 内容渐变（cubic-bezier(0.4, 0, 0.2, 1)）
 */
public class PageBarBinder {

    /** 折叠条高度 dp 和展开高度 dp */
    private static final int H_COLLAPSED_DP = 54;
    /**
     * Both heights are converted to pixels in animateBar by multiplying by the display density and
     * rounding. At density 3.0 the collapsed bar is 162 px and the expanded one is 651 px.
     */
    private static final int H_EXPANDED_DP = 217;
    /** 展开动画 240ms，折叠动画 190ms */
    private static final int ANIM_OPEN_MS = 240;
    /**
     * animateBar picks the duration by direction, so a collapse finishes 50 ms sooner than an
     * expand.
     */
    private static final int ANIM_CLOSE_MS = 190;
    /** 内容层渐变比高度延迟 25% */
    private static final float CONTENT_DELAY = 0.25f;
    /** cubic-bezier(0.4, 0, 0.2, 1) */
    static final TimeInterpolator EASE = new BezierInterpolator();

    /** 播放超过该时长后，折叠条标题切到歌词模式 */
    private static final long LYRIC_DELAY_MS = 5000;

    /**
     * Every view lookup goes through this activity, and it also serves as the context for
     * resources, cover files, favorites and opening the player screen. bind() must run before
     * anything reads the view fields.
     */
    final Activity act;
    /**
     * Used only to toggle playback when the controller reports SOURCE_PAGE as the current source.
     */
    final PagePlayer pp = PagePlayer.get();
    /**
     * Queried for the current track, quality, position, duration and playing state on each refresh
     * and tick. It also receives the seek, prev, next, pause and resume requests.
     */
    final PlayerController pc = PlayerController.get();
    /**
     * Main-looper handler that runs the progress tick, so each tick's updateProgress touches views
     * on the UI thread.
     */
    final Handler h = new Handler(Looper.getMainLooper());

    // ===== 折叠态视图 =====
    View bar;
    /**
     * Any of the collapsed-state fields can be null when the layout lacks the id, and their uses
     * below check for that.
     */
    ImageView thumb;
    TextView title, artist;
    /**
     * Overlay on the thumbnail that is made visible only while a remote cover is downloading.
     * Every other cover branch sets it to GONE.
     */
    View thumbLoading;
    /** 折叠条上打开播放页的按钮（mb_queue） */
    View queueBtn;
    ImageView play, download;
    /**
     * The range is fixed at 0 to 1000 in bindViews. updateProgress scales the clamped position
     * through seekCtl.msToPercent before setting it.
     */
    ProgressBar progress;
    /**
     * Shows "本地" for local playback, otherwise the label of the current or preferred quality. A
     * click forwards to PlayBridge.control.
     */
    TextView quality;
    /** bar 进度拖动控制器 */
    final ProgressSeekController seekCtl = new ProgressSeekController();
    /** 请求在下一次 refresh 时自动展开 */
    volatile boolean pendingAutoExpand = false;

    // ===== 展开态视图 =====
    View mbCollapsed, mbExpanded;
    /**
     * Expanded-panel cover, filled by applyExpanded with the same local or remote lookup as the
     * collapsed thumbnail.
     */
    ImageView mbThumb;
    /**
     * Disc view that the lazily created CoverSpinner rotates while playback runs.
     */
    View mbVinyl;
    /**
     * mbLyric is hidden whenever LyricApi has no line for the current position.
     */
    TextView mbTitle, mbLyric;
    /**
     * The tick leaves mbCur alone during a drag, so the seek listener's preview time is not
     * overwritten. mbQueue2 opens the player screen, like the collapsed queue button.
     */
    TextView mbCur, mbTotal, mbQueue2;
    /**
     * mbFav is tinted red or grey according to FavoritesStore while the panel is expanded.
     */
    ImageView mbFav, mbPlay, mbPrev, mbNext, mbCollapse;
    /** 黑胶旋转 */
    com.zendetix.sunmusic.play.CoverSpinner vinylSpin;

    /** 状态：是否展开 */
    boolean expanded;
    /** 状态：折叠条标题是否进入歌词模式 */
    boolean lyricMode;
    /** 当前曲开始播放时间 */
    long trackStartAt;
    /** 上一首 key，用于检测换歌 */
    String lastTrackKey;
    /** 上次进度 ms，换歌时清零 */
    int lastPosMs;
    /** 换歌时记录的时间 */
    long collapseShownAt;

    /** ===== 手势状态 ===== */
    /** 长按已触发展开；为 true 时本次松手不当作单击 */
    boolean longPressed;
    /**
     * Posted on the bar view 500 ms after ACTION_DOWN in the collapsed state. It is removed on a
     * horizontal drag, a release or a cancel.
     */
    final Runnable longPressTask = new LongPressTask();
    /**
     * Marks the gesture as a long press before expanding. The following ACTION_UP is then handled
     * by the expanded branch of the swipe listener, and this flag stops it from also counting as a
     * tap.
     */
    class LongPressTask implements Runnable {
        final PageBarBinder binder = PageBarBinder.this;
        /**
         * Returns the enclosing binder captured at construction. Each listener class below repeats
         * this accessor pattern.
         */
        static PageBarBinder binderOf(LongPressTask x) { return x.binder; }
        @Override public void run() {
            longPressed = true;
            expand();
        }
    }
    /** tab 不可见时整条 bar 隐藏 */
    boolean tabVisible = true;

    /**
     * A single instance is kept so that removeObserver in stop() matches the object that start()
     * added.
     */
    final PlayerController.Observer npObserver = new SnapshotListener();
    class SnapshotListener implements PlayerController.Observer {
        final PageBarBinder binder = PageBarBinder.this;
        static PageBarBinder binderOf(SnapshotListener x) { return x.binder; }
        /**
         * Each snapshot triggers a full refresh once bind() has found the bar. The snapshot itself
         * is not read.
         */
        @Override public void onNowPlayingSnapshot(NowPlaying snapshot) {
            // 播放状态变化时直接 refresh
            if (bar != null) refresh();
        }
    }

    /** ===== 外部刷新回调 ===== */
    Runnable onRefresh;

    /** ===== 进度 tick ===== */
    final Runnable tick = new ProgressTick();
    /**
     * Reschedules itself every 500 ms on h until stop() removes it. start() and a finished seek
     * remove any pending copy before posting, so only one chain runs.
     */
    class ProgressTick implements Runnable {
        final PageBarBinder binder = PageBarBinder.this;
        static PageBarBinder binderOf(ProgressTick x) { return x.binder; }
        @Override public void run() {
            long t0 = System.currentTimeMillis();
            updateProgress();
            // Logs a PERF warning when one updateProgress call takes more than 8 ms. The
            // reschedule still happens either way.
            long dt = System.currentTimeMillis() - t0;
            if (dt > 8) com.zendetix.sunmusic.core.Logx.w("PERF", "bar.updateProgress " + dt + "ms");
            h.postDelayed(this, 500);
        }
    }

    /**
     * Only stores the activity; no views are looked up until bind().
     */
    public PageBarBinder(Activity act) { this.act = act; }

    /**
     * bindViews must come first. Every later binder null-checks the fields it fills, and
     * bindTapToPlayer and bindSwipe do nothing if bar is still null.
     */
    public void bind() {
        bindViews();
        bindExpandedControls();
        bindProgressBar();
        bindTapToPlayer();
        bindSwipe();
        bindActions();
    }

    void bindViews() {
        bar = act.findViewById(R.id.player_bar);
        thumb = act.findViewById(R.id.player_thumb);
        title = act.findViewById(R.id.player_title);
        artist = act.findViewById(R.id.player_artist);
        play = act.findViewById(R.id.player_play);
        progress = act.findViewById(R.id.player_progress);
        // Sets the scale that the msToPercent results are written into.
        if (progress != null) progress.setMax(1000);
        download = act.findViewById(R.id.player_download);
        quality = act.findViewById(R.id.player_quality);
        thumbLoading = act.findViewById(R.id.player_thumb_loading);
        // The collapsed queue button opens the player screen rather than a separate queue view.
        queueBtn = act.findViewById(R.id.mb_queue);
        if (queueBtn != null) queueBtn.setOnClickListener(new OpenPlayerClick());
    }

    /**
     * Any exception from openPlayer is caught and only its class name is logged, so a failed open
     * leaves the bar unchanged.
     */
    class OpenPlayerClick implements android.view.View.OnClickListener {
        final PageBarBinder binder = PageBarBinder.this;
        static PageBarBinder binderOf(OpenPlayerClick x) { return x.binder; }
        public void onClick(android.view.View v) {
            try { com.zendetix.sunmusic.play.PlayUi.openPlayer(act); }
            catch (Exception e) { com.zendetix.sunmusic.core.Logx.d("PageBarBinder", "open player ignored: " + e.getClass().getSimpleName()); }
        }
    }

    /**
     * Looks up the expanded panel and attaches its buttons. A missing view simply gets no
     * listener.
     */
    void bindExpandedControls() {
        mbCollapsed = act.findViewById(R.id.mb_collapsed);
        mbExpanded = act.findViewById(R.id.mb_expanded);
        mbThumb = act.findViewById(R.id.mb_thumb);
        mbVinyl = act.findViewById(R.id.mb_vinyl);
        mbTitle = act.findViewById(R.id.mb_title);
        mbLyric = act.findViewById(R.id.mb_lyric);
        mbCur = act.findViewById(R.id.mb_cur);
        mbTotal = act.findViewById(R.id.mb_total);
        mbFav = act.findViewById(R.id.mb_fav);
        mbPlay = act.findViewById(R.id.mb_play);
        mbPrev = act.findViewById(R.id.mb_prev);
        mbNext = act.findViewById(R.id.mb_next);
        mbCollapse = act.findViewById(R.id.mb_collapse);
        mbQueue2 = act.findViewById(R.id.mb_queue2);

        if (mbCollapse != null) mbCollapse.setOnClickListener(new CollapseClick());
        if (mbPlay != null) mbPlay.setOnClickListener(new TogglePlayClick());
        if (mbPrev != null) mbPrev.setOnClickListener(new PrevClick());
        if (mbNext != null) mbNext.setOnClickListener(new NextClick());
        if (mbFav != null) mbFav.setOnClickListener(new FavClick());
        if (mbQueue2 != null) mbQueue2.setOnClickListener(new QueueClick());
    }

    class CollapseClick implements android.view.View.OnClickListener {
        final PageBarBinder binder = PageBarBinder.this;
        static PageBarBinder binderOf(CollapseClick x) { return x.binder; }
        public void onClick(android.view.View v) { collapse(); }
    }

    class TogglePlayClick implements android.view.View.OnClickListener {
        final PageBarBinder binder = PageBarBinder.this;
        static PageBarBinder binderOf(TogglePlayClick x) { return x.binder; }
        /**
         * Uses the same source dispatch as the collapsed play button but does not run the external
         * refresh callback.
         */
        public void onClick(android.view.View v) { togglePlay(); }
    }

    class PrevClick implements android.view.View.OnClickListener {
        final PageBarBinder binder = PageBarBinder.this;
        static PageBarBinder binderOf(PrevClick x) { return x.binder; }
        public void onClick(android.view.View v) {
            // Prev and next are ignored while the queue is empty.
            if (!pc.getQueue().isEmpty()) pc.requestPrev();
        }
    }

    class NextClick implements android.view.View.OnClickListener {
        final PageBarBinder binder = PageBarBinder.this;
        static PageBarBinder binderOf(NextClick x) { return x.binder; }
        public void onClick(android.view.View v) {
            if (!pc.getQueue().isEmpty()) pc.requestNext();
        }
    }

    class FavClick implements android.view.View.OnClickListener {
        final PageBarBinder binder = PageBarBinder.this;
        static PageBarBinder binderOf(FavClick x) { return x.binder; }
        public void onClick(android.view.View v) {
            // PlayBridge.control performs the toggle. The immediate refresh re-reads
            // FavoritesStore to recolour the heart, which only takes effect while expanded.
            if (PlayBridge.control != null) PlayBridge.control.onToggleFav();
            refresh();
        }
    }

    class QueueClick implements android.view.View.OnClickListener {
        final PageBarBinder binder = PageBarBinder.this;
        static PageBarBinder binderOf(QueueClick x) { return x.binder; }
        public void onClick(android.view.View v) { openQueue(); }
    }

    void bindProgressBar() {
        // Seeking is wired only when the layout's progress view is a SeekBar. A plain ProgressBar
        // stays display-only.
        if (progress instanceof SeekBar) {
            SeekBar sb = (SeekBar) progress;
            sb.setClickable(true);
            sb.setFocusable(true);
            sb.setOnTouchListener(new TouchParentLock());
            sb.setOnSeekBarChangeListener(new SeekListener());
        }
    }

    class TouchParentLock implements android.view.View.OnTouchListener {
        final PageBarBinder binder = PageBarBinder.this;
        static PageBarBinder binderOf(TouchParentLock x) { return x.binder; }
        /**
         * On the first touch, the parent chain is told not to intercept, so no ancestor takes over
         * a drag along the seek bar. Returning false lets the SeekBar handle the event itself.
         */
        public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
            if (event.getActionMasked() == android.view.MotionEvent.ACTION_DOWN) {
                android.view.ViewParent p = v.getParent();
                if (p != null) p.requestDisallowInterceptTouchEvent(true);
            }
            return false;
        }
    }

    class SeekListener implements SeekBar.OnSeekBarChangeListener {
        final PageBarBinder binder = PageBarBinder.this;
        static PageBarBinder binderOf(SeekListener x) { return x.binder; }
        /**
         * Only user drags are forwarded, so setProgress calls from the tick do not feed back into
         * seekCtl.
         */
        @Override public void onProgressChanged(SeekBar sb, int p, boolean fromUser) {
            if (!fromUser) return;
            seekCtl.onDrag(p);
            // Previews the target time on the expanded clock during a drag, but only when the
            // player is prepared and reports a positive duration.
            if (mbCur != null && pc.isPrepared()) {
                int dur = pc.getDuration();
                if (dur > 0) mbCur.setText(fmt(seekCtl.percentToMs(p, dur)));
            }
        }
        @Override public void onStartTrackingTouch(SeekBar sb) {
            seekCtl.onDragStart();
        }
        @Override public void onStopTrackingTouch(SeekBar sb) {
            // A duration of 0 is passed when the player is not prepared. A negative result from
            // onDragEnd means no seek is issued.
            int dur = pc.isPrepared() ? pc.getDuration() : 0;
            int target = seekCtl.onDragEnd(dur);
            if (target >= 0) pc.seekTo(target);
            // 拖动结束后立刻从 pc 拉一次 pos，避免 tick 间隔（500ms）秒回旧值
            h.removeCallbacks(tick); h.post(tick);
        }
    }

    /**
     * Only one external callback is kept and a new call replaces it. It fires only from the
     * collapsed play button.
     */
    public void setOnRefresh(Runnable r){ this.onRefresh = r; }
    void notifyRefresh(){ if(onRefresh!=null) onRefresh.run(); }

    void bindTapToPlayer() {
        if (bar == null) return;
        // A tap on the bar body opens the player. The swipe listener consumes all touch events and
        // replays taps via performClick, which reaches this listener.
        bar.setOnClickListener(new OpenTrackPlayerClick());
    }

    class OpenTrackPlayerClick implements android.view.View.OnClickListener {
        final PageBarBinder binder = PageBarBinder.this;
        static PageBarBinder binderOf(OpenTrackPlayerClick x) { return x.binder; }
        public void onClick(android.view.View v) {
            // Nothing opens while there is no current track.
            if (pc.getCurrentTrack() == null) return;
            try { com.zendetix.sunmusic.play.PlayUi.openPlayer(act); }
            catch (Exception e) { com.zendetix.sunmusic.core.Logx.d("PageBarBinder", "open player ignored: " + e.getClass().getSimpleName()); }
        }
    }

    /** ===== 手势：长按折叠条→展开；折叠条上横向滑动→切歌 ===== */
    void bindSwipe() {
        if (bar == null) return;
        bar.setOnTouchListener(new SwipeTouchListener());
    }

    class SwipeTouchListener implements android.view.View.OnTouchListener {
        final PageBarBinder binder = PageBarBinder.this;
        static PageBarBinder binderOf(SwipeTouchListener x) { return x.binder; }
        /**
         * Per-gesture state: the down position in raw screen coordinates, the touch slop read once
         * when the listener is built, and whether the gesture has become a horizontal swipe.
         */
        float downX, downY; int slop; boolean horizontal;
        {
            slop = android.view.ViewConfiguration.get(act).getScaledTouchSlop();
        }
        public boolean onTouch(android.view.View v, android.view.MotionEvent ev) {
            // In the expanded state no swipe or long press is tracked. Every event is consumed,
            // and a release within the slop counts as a tap unless it ends the long press that
            // expanded the bar.
            if (expanded) {
                switch (ev.getActionMasked()) {
                    case android.view.MotionEvent.ACTION_DOWN: downX = ev.getRawX(); downY = ev.getRawY(); return true;
                    case android.view.MotionEvent.ACTION_UP:
                        if (!longPressed
                                && SwipeMath.isTap(ev.getRawX() - downX, ev.getRawY() - downY, slop))
                            v.performClick();
                        longPressed = false; return true;
                    case android.view.MotionEvent.ACTION_CANCEL: longPressed = false; return true;
                }
                return true;
            }
            switch (ev.getActionMasked()) {
                case android.view.MotionEvent.ACTION_DOWN:
                    downX = ev.getRawX(); downY = ev.getRawY();
                    // Cleared here so a flag left over from an earlier gesture cannot suppress
                    // this tap.
                    longPressed = false;
                    // Long press fires after 500 ms unless the drag turns horizontal, or the finger lifts or is
                    // cancelled, first.
                    v.postDelayed(longPressTask, 500);
                    horizontal = false;
                    // Stops a running snap-back animation so the new drag starts from the current
                    // offset.
                    v.animate().cancel();
                    return true;
                case android.view.MotionEvent.ACTION_MOVE: {
                    float dx = ev.getRawX() - downX;
                    float dy = ev.getRawY() - downY;
                    // Once the movement counts as horizontal, the long press is cancelled and
                    // parents are told not to intercept. The rest of the gesture then drives the
                    // swipe.
                    if (!horizontal
                            && SwipeMath.isHorizontal(dx, dy, slop)) {
                        v.removeCallbacks(longPressTask);
                        horizontal = true;
                        if (v.getParent() != null)
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // The bar follows the finger through SwipeMath.dragOffset, which receives the
                    // raw horizontal distance from the down point.
                    if (horizontal) v.setTranslationX(SwipeMath.dragOffset(dx));
                    return true;
                }
                case android.view.MotionEvent.ACTION_UP:
                case android.view.MotionEvent.ACTION_CANCEL:
                    // ACTION_CANCEL is handled the same way as ACTION_UP for a swipe, so a
                    // cancelled drag still switches tracks if the offset passed the threshold.
                    if (horizontal) {
                        float tx = v.getTranslationX();
                        if (SwipeMath.shouldSwitch(tx, v.getWidth(),
                                act.getResources().getDisplayMetrics().density)
                                && !pc.getQueue().isEmpty()) {
                            // A positive direction of the final offset requests the next track,
                            // otherwise the previous one. Nothing switches while the queue is
                            // empty.
                            if (SwipeMath.direction(tx) > 0) pc.requestNext();
                            else pc.requestPrev();
                        }
                        // The bar eases back to zero offset over 180 ms whether or not the track
                        // switched.
                        v.animate().translationX(0).setDuration(180).start();
                    } else if (!longPressed
                            && ev.getActionMasked()==android.view.MotionEvent.ACTION_UP
                            && SwipeMath.isTap(ev.getRawX() - downX, ev.getRawY() - downY, slop)) {
                        // A tap is accepted only on ACTION_UP, with no long press fired and
                        // movement within the slop.
                        v.performClick();
                    }
                    // Clearing the pending long press and both flags here leaves every gesture
                    // ending in the same reset state.
                    v.removeCallbacks(longPressTask);
                    horizontal = false;
                    longPressed = false;
                    return true;
            }
            // Other actions, such as extra pointers, are left unconsumed.
            return false;
        }
    }

    void bindActions() {
        if (download != null) download.setOnClickListener(new DownloadClickListener());
        if (quality != null) quality.setOnClickListener(new QualityClickListener());
        if (play != null) play.setOnClickListener(new PlayClickListener());
    }

    class DownloadClickListener implements android.view.View.OnClickListener {
        final PageBarBinder binder = PageBarBinder.this;
        static PageBarBinder outer(DownloadClickListener x) { return x.binder; }
        public void onClick(android.view.View v) {
            // Download and quality have no fallback: if PlayBridge.control is null, the click does
            // nothing.
            if (PlayBridge.control != null) PlayBridge.control.onDownload();
        }
    }

    class QualityClickListener implements android.view.View.OnClickListener {
        final PageBarBinder binder = PageBarBinder.this;
        static PageBarBinder outer(QualityClickListener x) { return x.binder; }
        public void onClick(android.view.View v) {
            if (PlayBridge.control != null) PlayBridge.control.onPickQuality();
        }
    }

    class PlayClickListener implements android.view.View.OnClickListener {
        final PageBarBinder binder = PageBarBinder.this;
        static PageBarBinder outer(PlayClickListener x) { return x.binder; }
        public void onClick(android.view.View v) {
            // Dispatch order is as follows. The page source toggles the page player, and the local
            // source pauses or resumes the controller. Other sources go to PlayBridge.control, and
            // without a control the controller is used directly.
            String s = pc.getSource();
            if (PlayerController.SOURCE_PAGE.equals(s)) pp.toggle();
            else if (PlayerController.SOURCE_LOCAL.equals(s)) {
                if (pc.isPlaying()) pc.pause(); else pc.resume();
            } else if (PlayBridge.control != null) PlayBridge.control.onPlayPause();
            else {
                if (pc.isPlaying()) pc.pause(); else pc.resume();
            }
            // Redraws at once rather than waiting for an observer snapshot, then notifies the
            // external callback.
            refresh();
            notifyRefresh();
        }
    }

    /**
     * Removing the tick before posting keeps repeated start() calls from running two chains.
     */
    public void start() { pc.addObserver(npObserver); h.removeCallbacks(tick); h.post(tick); }
    public void stop() {
        pc.removeObserver(npObserver);
        // The spinner is cancelled and dropped. applyExpanded or updateProgress builds a fresh one
        // when the panel next shows.
        if (vinylSpin != null) { vinylSpin.cancel(); vinylSpin = null; }
        h.removeCallbacks(tick);
    }

    /** 给外层 tab 用：tab 不可见时 setVisibleByTab(false)，bar 整条隐藏。 */
    public void setVisibleByTab(boolean visible) {
        tabVisible = visible;
        // Collapses first so the bar does not come back expanded. refresh then hides the bar
        // because tabVisible is false.
        if (!visible && expanded) collapse();
        refresh();
    }

    /* === 供外部使用的 view 引用 === */
    public ImageView playIcon() { return play; }
    /**
     * These accessors return null before bind() or when the layout lacks the view.
     */
    public ProgressBar progressBar() { return progress; }
    public ImageView thumbView() { return thumb; }
    public TextView qualityText() { return quality; }

    /** 按当前曲目刷新折叠条封面。 */
    public void applyCover() {
        // Needs a current track. Local playback is recognised by the controller quality string
        // "local".
        if (thumb == null) return;
        Track t = pc.getCurrentTrack();
        if (t == null) return;
        boolean isLocal = "local".equals(pc.getCurrentQuality());
        applyCover(t, isLocal);
    }

    /**
     * Clears the image and uses INVISIBLE rather than GONE, so the view keeps its layout space
     * while no cover is available.
     */
    static void showCoverPending(ImageView view) {
        if (view == null) return;
        view.setImageDrawable(null);
        view.setVisibility(View.INVISIBLE);
    }

    static void showCoverReady(ImageView view) {
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    void applyCover(Track t, boolean isLocal) {
        if (thumb == null) return;
        // The local branch treats the track's mid as a file path and derives the cover file from
        // it.
        if (isLocal) {
            if (thumbLoading != null) thumbLoading.setVisibility(android.view.View.GONE);
            // 本地：从 Downloads.coverFile 取封面文件。
            String m = t.mid;
            String stem = null;
            if (m != null) {
                // The file name without its last extension becomes the stem passed to
                // Downloads.coverFile. For example, /music/song.flac gives "song", while a name
                // starting with a dot, such as ".flac", is kept whole because dot must be above 0.
                java.io.File f = new java.io.File(m);
                String n = f.getName();
                int dot = n.lastIndexOf('.');
                stem = dot > 0 ? n.substring(0, dot) : n;
            }
            java.io.File cover = stem == null ? null : Downloads.coverFile(act, stem);
            // A missing or zero-length cover file leaves the thumbnail blank.
            if (cover != null && cover.exists() && cover.length() > 0) {
                showCoverReady(thumb);
                CoverLoader.loadLocalSquare(thumb, cover.getAbsolutePath());
            } else {
                showCoverPending(thumb);
            }
        } else {
            // Remote tracks need a stream key. Without one the thumbnail stays blank and no load
            // starts.
            String streamKey = PlayBridge.keyOf(t);
            if (streamKey == null || streamKey.length() == 0) {
                showCoverPending(thumb);
                if (thumbLoading != null) thumbLoading.setVisibility(android.view.View.GONE);
                return;
            }
            // Lookup order is the cover URL from StreamCache, then an already decoded square
            // bitmap from CoverLoader's cache, and only then a network load.
            String cover = StreamCache.getCover(streamKey);
            android.graphics.Bitmap cached = cover == null ? null : CoverLoader.getCachedSquare(cover);
            if (cached != null) {
                thumb.setImageBitmap(cached);
                showCoverReady(thumb);
                if (thumbLoading != null) thumbLoading.setVisibility(android.view.View.GONE);
                return;
            }
            if (cover == null || cover.length() == 0) {
                showCoverPending(thumb);
                if (thumbLoading != null) thumbLoading.setVisibility(android.view.View.GONE);
                return;
            }
            // The spinner is shown and the image blanked before loadSquare, so the previous
            // track's cover is not shown while the new one downloads.
            if (thumbLoading != null) thumbLoading.setVisibility(android.view.View.VISIBLE);
            showCoverPending(thumb);
            // The listener captures this URL and key so the result can be checked against the
            // current state when it arrives.
            CoverLoader.loadSquare(thumb, cover, new CoverLoadListener(cover, streamKey));
        }
    }

    class CoverLoadListener implements CoverLoader.OnLoaded {
        final PageBarBinder binder = PageBarBinder.this;
        static PageBarBinder outer(CoverLoadListener x) { return x.binder; }
        final String url, key;
        CoverLoadListener(String url, String key) { this.url = url; this.key = key; }
        public void onLoaded(android.graphics.Bitmap bmp) {
            if (bmp == null || thumb == null) return;
            // Drops a result whose URL no longer matches the view's tag (loadSquare tags it with
            // url + "#sq"), so a slow load for an earlier track can't overwrite a newer cover.
            if (!(url + "#sq").equals(thumb.getTag())) return;
            showCoverReady(thumb);
            if (thumbLoading != null) thumbLoading.setVisibility(android.view.View.GONE);
            // The bitmap goes to the controller and StreamCache only if this key is still the
            // now-playing cover key. Otherwise it is shown but not stored.
            if (key.equals(pc.getNowPlayingCoverKey())) {
                pc.setNowPlayingCoverBitmap(bmp);
                StreamCache.putCoverBitmap(key, bmp);
            }
        }
    }

    public boolean isExpanded() { return expanded; }

    /** 延迟展开：在下一次 refresh 时再 expand。 */
    public void requestAutoExpand() { pendingAutoExpand = true; }

    /** 主动展开（从外部按钮触发）。 */
    public void expand() {
        // No-op before bind() or when already expanded. The flag is set before refresh, so
        // applyExpanded fills the panel content before the animation reveals it.
        if (bar == null || expanded) return;
        expanded = true;
        refresh();
        animateBar(true);
    }

    /** 折叠回默认态。 */
    public void collapse() {
        // No-op when already collapsed. Unlike expand(), there is no refresh here; the animation
        // end listener posts one instead.
        if (bar == null || !expanded) return;
        expanded = false;
        // A collapse returns the title to "title - artist"; the next tick goes back to lyric mode at
        // once if the position is already at or past 5 s.
        lyricMode = false;
        animateBar(false);
    }

    /** 求 cubic-bezier 曲线在 x 处的 y 值，对参数 t 二分最多 12 次。 */
    static float bezierY(float x, float x1, float y1, float x2, float y2){
        // Inputs outside 0 to 1 are clamped to the curve's end points.
        if(x<=0) return 0; if(x>=1) return 1;
        // The search starts at t = x and narrows [lo, hi] toward the t whose x-coordinate matches
        // the input. This works because the curve's x rises monotonically when both control x
        // values lie in 0 to 1.
        float lo=0,hi=1,m=x;
        for(int i=0;i<12;i++){
            float cur=bezierAxis(m, x1, x2);
            // Stops early once within 0.0001; otherwise the final midpoint is used.
            if(Math.abs(cur-x)<0.0001f) break;
            if(cur<x) lo=m; else hi=m;
            m=(lo+hi)*0.5f;
        }
        // The y value is evaluated at the found t. With the ease curve, x = 0.5 maps to y of about
        // 0.78.
        return bezierAxis(m, y1, y2);
    }
    /**
     * One coordinate of a cubic Bézier whose end points are 0 and 1, so the start-point term drops
     * out and the end-point term is just t cubed.
     */
    static float bezierAxis(float t, float p1, float p2){
        float u=1-t;
        return 3*u*u*t*p1 + 3*u*t*t*p2 + t*t*t;
    }

    /**
     * Held so that a new animation can cancel the one still running.
     */
    ValueAnimator barAnim;
    /** 动画核心：高度变化 + 内容渐变。ValueAnimator 线性输出 t，每帧自算高度/alpha（内容渐变含 25% 延迟）。
     *  起点取当前布局高度，没有时按折叠/展开高度推算。 */
    void animateBar(final boolean toExpand) {
        // Needs the bar and both content layers.
        if (bar == null || mbCollapsed == null || mbExpanded == null) return;
        // ValueAnimator.cancel also fires onAnimationEnd on the old listener, which returns early
        // because its direction no longer matches expanded. The new run starts from the current
        // layout height, so a reverse toggle continues from where the bar is.
        if (barAnim != null) { barAnim.cancel(); barAnim = null; }
        float d = bar.getResources().getDisplayMetrics().density;
        final int h0 = Math.round(H_COLLAPSED_DP * d), h1 = Math.round(H_EXPANDED_DP * d);
        ViewGroup.LayoutParams lp0 = bar.getLayoutParams();
        // A non-positive height such as wrap_content falls back to the opposite end height. For
        // example, at density 2 an expand from wrap_content runs from 108 to 434 px.
        final int startH = (lp0 != null && lp0.height > 0)
                ? lp0.height
                : (toExpand ? h0 : h1);
        final int endH = toExpand ? h1 : h0;

        // Both layers are visible during the animation and cross-faded. The end listener hides the
        // outgoing one.
        mbCollapsed.setVisibility(View.VISIBLE);
        mbExpanded.setVisibility(View.VISIBLE);
        final float startAlpha = toExpand ? 0f : 1f;
        mbExpanded.setAlpha(startAlpha);
        mbCollapsed.setAlpha(1f - startAlpha);

        final ValueAnimator v = ValueAnimator.ofFloat(0f, 1f);
        v.setDuration(toExpand ? ANIM_OPEN_MS : ANIM_CLOSE_MS);
        v.setInterpolator(new LinearInterpolator()); // 曲线手动算
        // The update listener takes the end height first, then the start height.
        v.addUpdateListener(new BarAnimatorUpdateListener(endH, startH, startAlpha));
        v.addListener(new AnimationEndListener(toExpand));
        barAnim = v;
        v.start();
    }

    class BarAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final PageBarBinder binder = PageBarBinder.this;
        static PageBarBinder outer(BarAnimatorUpdateListener x) { return x.binder; }
        final int toH, fromH;
        final float startExpandedAlpha;
        BarAnimatorUpdateListener(int toH, int fromH, float startExpandedAlpha) {
            this.toH = toH; this.fromH = fromH; this.startExpandedAlpha = startExpandedAlpha;
        }
        public void onAnimationUpdate(ValueAnimator va) {
            float rt = (Float) va.getAnimatedValue();
            // The animated fraction is clamped to 0..1 before easing.
            if (rt < 0) rt = 0; if (rt > 1) rt = 1;
            float ht = EASE.getInterpolation(rt);
            // On the last frame the height snaps to toH, so rounding can never leave the bar
            // a pixel off its resting size.
            int hVal = rt >= 1 ? toH : (fromH + Math.round((toH - fromH) * ht));
            // Reassigning the height on the existing LayoutParams and setting them again triggers
            // a relayout on every frame.
            ViewGroup.LayoutParams lp = bar.getLayoutParams();
            if (lp != null) { lp.height = hVal; bar.setLayoutParams(lp); }
            // Content fades over the last 75% of the duration and does not change before rt =
            // 0.25. For example, at rt = 0.5 the fade input is (0.5 - 0.25) / 0.75 ≈ 0.333, which
            // is eased before use.
            float tParallel = rt <= CONTENT_DELAY ? 0f : (rt - CONTENT_DELAY) / (1f - CONTENT_DELAY);
            float aParallel = EASE.getInterpolation(tParallel);
            // With startExpandedAlpha 0 this is aParallel, and with 1 it is 1-aParallel.
            // The two layers always sum to alpha 1.
            float expAlpha = startExpandedAlpha + (1f - 2f * startExpandedAlpha) * aParallel;  // 0→1 or 1→0
            mbExpanded.setAlpha(expAlpha);
            mbCollapsed.setAlpha(1f - expAlpha);
        }
    }

    class AnimationEndListener extends AnimatorListenerAdapter {
        final PageBarBinder binder = PageBarBinder.this;
        static PageBarBinder outer(AnimationEndListener x) { return x.binder; }
        final boolean expanding;
        AnimationEndListener(boolean expanding) { this.expanding = expanding; }
        @Override public void onAnimationEnd(Animator a) {
            // If the state changed after this animation started, such as a collapse during an
            // expand, it returns and leaves the layers to the newer animation.
            if (expanding ? !expanded : expanded) return; // 动画期间状态已反转
            if (expanding) { mbCollapsed.setVisibility(View.GONE); mbExpanded.setAlpha(1f); }
            else { mbExpanded.setVisibility(View.GONE); mbCollapsed.setAlpha(1f); }
            // 强制按状态再 refresh 一次（处理动画期间状态切换）
            bar.post(new PostRefreshRunnable());
        }
        /**
         * The refresh is posted rather than run inline, so it runs after this callback returns and
         * with the layer visibilities already final.
         */
        class PostRefreshRunnable implements Runnable {
            final AnimationEndListener listener = AnimationEndListener.this;
            static AnimationEndListener outer(PostRefreshRunnable x) { return x.listener; }
            public void run(){ if(bar!=null) refresh(); }
        }
    }

    /**
     * Used by the expanded play button. It shares PlayClickListener's dispatch but does not call
     * notifyRefresh.
     */
    void togglePlay() {
        String s = pc.getSource();
        if (PlayerController.SOURCE_PAGE.equals(s)) pp.toggle();
        else if (PlayerController.SOURCE_LOCAL.equals(s)) {
            if (pc.isPlaying()) pc.pause(); else pc.resume();
        } else if (PlayBridge.control != null) PlayBridge.control.onPlayPause();
        else {
            if (pc.isPlaying()) pc.pause(); else pc.resume();
        }
        refresh();
    }

    /**
     * Opens the full player screen. A failure is logged by class name and otherwise ignored.
     */
    void openQueue() {
        try { com.zendetix.sunmusic.play.PlayUi.openPlayer(act); }
        catch (Exception e) { com.zendetix.sunmusic.core.Logx.d("PageBarBinder", "open queue ignored: " + e.getClass().getSimpleName()); }
    }

    /** 展开态内容填充：标题 / 封面 / 收藏 / 黑胶。仅展开时生效。 */
    void applyExpanded(Track t, boolean isLocal) {
        // Skipped while collapsed, so refresh does no cover-file or favorites lookups for a hidden
        // panel.
        if (!expanded) return;
        if (t == null) return;
        if (mbTitle != null) mbTitle.setText(t.title);
        if (mbThumb != null) {
            if (isLocal) {
                String m = t.mid; String stem=null;
                // Derives the stem from mid the same way as the collapsed cover.
                if(m!=null){java.io.File f=new java.io.File(m); String n=f.getName(); int dot=n.lastIndexOf('.'); stem=dot>0?n.substring(0,dot):n;}
                java.io.File cover = stem==null?null:Downloads.coverFile(act, stem);
                if (cover != null && cover.exists() && cover.length() > 0) {
                    showCoverReady(mbThumb);
                    CoverLoader.loadLocalSquare(mbThumb, cover.getAbsolutePath());
                } else {
                    showCoverPending(mbThumb);
                }
            } else {
                String k = PlayBridge.keyOf(t);
                // Unlike the collapsed path, an empty stream key is still looked up in
                // StreamCache; only null skips the lookup.
                String cover = (k == null) ? null : StreamCache.getCover(k);
                android.graphics.Bitmap cached = cover == null ? null : CoverLoader.getCachedSquare(cover);
                if (cached != null) {
                    mbThumb.setImageBitmap(cached);
                    showCoverReady(mbThumb);
                } else if (cover != null && cover.length() > 0) {
                    showCoverPending(mbThumb);
                    // This listener only reveals the view; it does no tag check and no caching.
                    CoverLoader.loadSquare(mbThumb, cover, new ThumbLoadListener());
                } else {
                    showCoverPending(mbThumb);
                }
            }
        }
        if (mbFav != null) {
            boolean fav = com.zendetix.sunmusic.data.FavoritesStore.isFav(act, t);
            // The colour is rechecked on every refresh while expanded, so a favorite toggle
            // appears after FavClick's refresh.
            mbFav.setColorFilter(fav ? 0xFFFF5A5F : 0xFF8A8A93);
        }
        if (mbVinyl != null) {
            // Created on first use and then reused. A started but paused spinner is resumed rather
            // than restarted.
            if (vinylSpin == null) vinylSpin = new com.zendetix.sunmusic.play.CoverSpinner(mbVinyl);
            boolean playing = pc.isPlaying();
            if (playing) {
                if (!vinylSpin.isStarted()) vinylSpin.start();
                else if (vinylSpin.isPaused()) vinylSpin.resume();
            } else {
                // Pauses only a running spinner, so repeated refreshes while stopped change
                // nothing.
                if (vinylSpin.isStarted() && !vinylSpin.isPaused()) vinylSpin.pause();
            }
        }
    }

    class ThumbLoadListener implements CoverLoader.OnLoaded {
        final PageBarBinder binder = PageBarBinder.this;
        static PageBarBinder outer(ThumbLoadListener x) { return x.binder; }
        public void onLoaded(android.graphics.Bitmap bmp) {
            if (bmp != null) showCoverReady(mbThumb);
        }
    }

    /** ===== 刷新 ===== */
    public void refresh() {
        long t0 = System.currentTimeMillis();
        if (bar == null) return;
        // expand() calls refresh again. The flag is cleared first so that the nested call does not
        // try to expand a second time.
        if (pendingAutoExpand) {
            pendingAutoExpand = false;
            if (!expanded) expand();
        }
        Track t = pc.getCurrentTrack();
        boolean isLocal = "local".equals(pc.getCurrentQuality());
        // The bar shows only with a current track and a visible tab. Everything below relies on t
        // being non-null.
        boolean visible = t != null && tabVisible;
        bar.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) return;

        // === collapsed 视图 ===
        if (artist != null) artist.setText(t.artist != null && t.artist.length() > 0 ? t.artist : "未知歌手");
        // 换歌 → 重置每曲状态
        String key = com.zendetix.sunmusic.play.PlayBridge.keyOf(t);
        // A track without a stream key is identified by its mid.
        if(key==null) key=t.mid;
        // A new key resets the seek controller, lyric mode, the per-track timestamps and the title
        // colour, so the new track starts with white "title - artist" text.
        if (lastTrackKey == null || !lastTrackKey.equals(key)) {
            lastTrackKey = key;
            seekCtl.reset();
            lyricMode = false;
            collapseShownAt = System.currentTimeMillis();
            lastPosMs = 0;
            if(title!=null) title.setTextColor(0xFFFFFFFF);  // 换歌时色彩重置
            trackStartAt = System.currentTimeMillis();
        }
        // 双行标题：折叠态 "原名 - 歌手"；歌词模式时覆盖
        if (title != null && !lyricMode) {
            // In lyric mode the title is left to updateProgress. Title "Song" and artist "Singer"
            // give "Song - Singer", and an empty artist gives just "Song".
            String ar = t.artist != null && t.artist.length() != 0 ? t.artist : "";
            title.setText(ar.length() > 0 ? t.title + " - " + ar : t.title);
        }
        if (play != null) play.setImageResource(pc.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);
        // Local tracks hide the download button.
        if (download != null) download.setVisibility(isLocal ? View.GONE : View.VISIBLE);
        if (quality != null) {
            quality.setVisibility(View.VISIBLE);
            if (isLocal) {
                quality.setText("本地");
            } else {
                String qn = pc.getCurrentQuality();
                // An empty controller quality falls back to the preference's effective quality
                // before it is labelled.
                if (qn == null || qn.length() == 0) qn = com.zendetix.sunmusic.data.PlayPrefs.effectiveQuality(act);
                quality.setText(com.zendetix.sunmusic.data.QualityHelper.label(qn));
            }
        }
        // The t0..t4 stamps split the cost into head, cover, progress and expanded parts. Above 15
        // ms the breakdown is logged as PERF and recorded; otherwise only the total is recorded.
        long t1 = System.currentTimeMillis();

        applyCover(t, isLocal);
        long t2 = System.currentTimeMillis();

        updateProgress(); // 内部也按 mode 渲染
        long t3 = System.currentTimeMillis();

        // === expanded 视图 ===
        applyExpanded(t, isLocal);
        long t4 = System.currentTimeMillis();

        long total = t4 - t0;
        if (total > 15) {
            String tag = "head=" + (t1-t0) + " cover=" + (t2-t1) + " progress=" + (t3-t2) + " expanded=" + (t4-t3);
            com.zendetix.sunmusic.core.Logx.w("PERF", "barRefresh " + tag);
            com.zendetix.sunmusic.core.Perf.record("barRefresh", total, tag);
        } else {
            com.zendetix.sunmusic.core.Perf.record("barRefresh", total, null);
        }
    }

    void updateProgress() {
        boolean playing = pc.isPlaying();
        // 双行标题：5 秒后显示歌词文字，5 秒内保持 「原名 - 歌手」
        if (title != null && mbCollapsed != null && mbCollapsed.getVisibility() == View.VISIBLE) {
            // Lyric handling runs only while the collapsed layer is visible. The position counts
            // as 0 before the player is prepared.
            int rawPos = pc.isPrepared()
                    ? pc.getPosition() : 0;
            // 进入歌词模式：第 5 秒后触发一次（不依赖 pos 跳变）
            if (!lyricMode && rawPos >= LYRIC_DELAY_MS) { lyricMode = true; }
            Track current = pc.getCurrentTrack();
            // 仅 lyricMode 才取歌词（避免折叠态每 500ms 命中 LyricApi）
            String lineNow = lyricMode ? com.zendetix.sunmusic.data.LyricApi.lineAt(rawPos) : null;
            // Lyrics show only while playing and with a non-empty line. When paused or without a
            // line, the title falls back to white "title - artist" text. Lyric mode stays on until
            // the next track or a collapse.
            boolean showLyric = lyricMode && playing
                    && lineNow != null && lineNow.length() > 0;
            if (showLyric) {
                // setTextIfChanged avoids rewriting the same lyric line on every 500 ms tick.
                setTextIfChanged(title, lineNow);
                title.setTextColor(0xFF31C27C); // 歌词态绿色高亮
            } else if (current != null) {
                // 非 lyricMode 或 5s 内 / 暂停：双行 原名 - 歌手，白色
                String artistText = current.artist != null && current.artist.length() != 0 ? current.artist : "";
                // Unlike the lyric line, this fallback text is rewritten on every tick.
                title.setText(artistText.length() > 0 ? current.title + " - " + artistText : current.title);
                title.setTextColor(0xFFFFFFFF);
            }
        }
        if (expanded) {
            int dur = pc.getDuration();
            int rawCur = pc.getPosition();
            // The position is clamped to 0..duration, so a reported 185 000 ms on a 180 000 ms
            // track shows 03:00.
            int pos = rawCur < 0 ? 0 : rawCur > dur ? dur : rawCur;
            if (mbCur != null && !seekCtl.isDragging()) mbCur.setText(fmt(pos));
            if (mbTotal != null) mbTotal.setText(fmt(dur));
            if (mbLyric != null) {
                // The lyric line uses the unclamped position, or 0 before the player is prepared.
                int rawLp = pc.isPrepared() ? pc.getPosition() : 0;
                String line = com.zendetix.sunmusic.data.LyricApi.lineAt(rawLp);
                if (line != null && line.length() > 0) {
                    mbLyric.setVisibility(View.VISIBLE); mbLyric.setText(line);
                } else mbLyric.setVisibility(View.GONE);
            }
            if (mbPlay != null) mbPlay.setImageResource(pc.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);
            if (mbVinyl != null) {
                if (vinylSpin == null) vinylSpin = new com.zendetix.sunmusic.play.CoverSpinner(mbVinyl);
                if (pc.isPlaying()) {
                    if (!vinylSpin.isStarted()) vinylSpin.start();
                    else if (vinylSpin.isPaused()) vinylSpin.resume();
                } else if (vinylSpin.isStarted() && !vinylSpin.isPaused()) {
                    vinylSpin.pause();
                }
            }
        }
        if (progress != null) {
            // These early returns are safe because the progress block is the last step of the
            // method.
            if (!pc.isPrepared()) { progress.setProgress(0); return; }
            int dur = pc.getDuration();
            int rawPos = pc.getPosition();
            // A non-positive duration shows an empty bar instead of being scaled.
            if (dur <= 0) { progress.setProgress(0); return; }
            int pos = rawPos < 0 ? 0 : rawPos > dur ? dur : rawPos;
            // The bar is written only when seekCtl.onTick returns true for this position and
            // duration.
            if (seekCtl.onTick(pos, dur))
                progress.setProgress(seekCtl.msToPercent(pos, dur));
        }
    }

    // =========================================================
    //  静态纯函数
    // =========================================================

    /** 时间格式化 "mm:ss"；负数按 0 处理，超过 60 分钟继续累计分钟。 */
    static String fmt(int ms) {
        // For example, 125 000 ms is 125 s and formats as "02:05", while 3 725 000 ms gives
        // "62:05".
        if (ms < 0) ms = 0;
        int s = ms / 1000;
        int m = s / 60;
        s = s % 60;
        return (m < 10 ? "0" : "") + m + ":" + (s < 10 ? "0" : "") + s;
    }

    /** 文字未变则不调 setText（避免 updateProgress 每 tick 重复写入）。
     *  null → 转 ""；view null 不动。 */
    static void setTextIfChanged(TextView v, String s) {
        if (v == null) return;
        if (s == null) s = "";
        CharSequence c = v.getText();
        // contentEquals compares characters, so a styled text with the same characters also counts
        // as unchanged.
        if (c == null || !s.contentEquals(c)) v.setText(s);
    }

    static class BezierInterpolator implements TimeInterpolator {
        /**
         * Passes the ease curve's control points to bezierY. The shared EASE instance drives both
         * the height and the content fade.
         */
        public float getInterpolation(float x){ return bezierY(x, 0.4f, 0f, 0.2f, 1f); }
    }

}
