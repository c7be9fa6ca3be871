/*
 * Shows a scrolling lyric panel inside an activity and keeps it in step with the shared
 * PlayerController. bind() must run first; the other public methods return early until it has
 * succeeded. While the panel is visible, a main-thread tick every 250 ms updates the time labels
 * and the seek bar, which uses a 0..1000 scale, and then highlights and centers the line given by
 * LyricApi.indexAt. The fields lastCenter, firstCenter and userScrollUntil are shared by the tick,
 * the scroll listener, seeking and line clicks. Together they decide whether the list jumps or
 * animates to a line, or is left alone while the user scrolls.
 */
package com.zendetix.sunmusic.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.data.LyricApi;
import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.play.PlayerController;

/**
 * 滚动歌词面板。
 *
 * 行点击 -> LyricApi.lineTime(i) -> PlayerController.seekTo(ms)。
 */
public class LyricPanel {

    final Activity act;
    PlayerController pc = PlayerController.get();

    View root;
    ListView list;
    TextView titleT, artistT, curT, totalT;
    SeekBar seek;
    LyricAdapter adapter;
    /**
     * Bound to the main looper, so tick and every view update it triggers run on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    boolean bound = false;
    boolean visible = false;
    String shownKey = "";
    // 用户手动滚动后，在此时间之前不自动跟随歌词
    long userScrollUntil = 0;
    /**
     * Index last centered, or -1 when none. A -1 makes the next followLyric jump straight to the
     * line instead of animating.
     */
    int lastCenter = -1;
    /**
     * Stays true until centerInstant completes. It is reset on show, hide, track change, seek and
     * line click, so the first placement after these always jumps.
     */
    boolean firstCenter = true;
    int centerRetry = 0;

    public LyricPanel(Activity act) { this.act = act; }

    /**
     * Returns without setting bound when the panel root is missing, so a later call can try again.
     */
    public void bind() {
        if (bound || act == null) return;
        root = act.findViewById(R.id.pg_lyric_panel);
        if (root == null) return;
        list = (ListView) root.findViewById(R.id.lp_list);
        titleT = (TextView) root.findViewById(R.id.lp_title);
        artistT = (TextView) root.findViewById(R.id.lp_artist);
        curT = (TextView) root.findViewById(R.id.lp_cur);
        totalT = (TextView) root.findViewById(R.id.lp_total);
        seek = (SeekBar) root.findViewById(R.id.lp_seek);

        adapter = new LyricAdapter();
        if (list != null) {
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onLyricLineClick(position);
                }
            });
            list.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int sc) {
                    // A touch scroll pushes the hold 3000 ms into the future. When scrolling goes
                    // idle after the hold has expired, the list recenters at once. An idle state
                    // inside the hold leaves the list where the user put it until followLyric
                    // resumes.
                    if (sc == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        userScrollUntil = System.currentTimeMillis() + USER_SCROLL_HOLD_MS;
                    } else if (sc == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        if (System.currentTimeMillis() > userScrollUntil) {
                            int idx = LyricApi.indexAt(pc.getPosition());
                            if (idx >= 0) {
                                lastCenter = idx;
                                if (adapter != null) adapter.setCurrent(idx);
                                scrollToCenter(idx);
                            }
                        }
                    }
                }
                @Override
                public void onScroll(AbsListView view, int first, int vis, int total) { }
            });
        }

        View close = root.findViewById(R.id.lp_close);
        if (close != null) close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { hide(); }
        });

        if (seek != null) {
            seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Held per listener instance and reset to -1 at each touch start, so only a real
                // drag during that touch leads to a seek.
                int lastProgress = -1;
                @Override
                public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
                    // Only a user drag records a target. While it stays -1 (each touch starts
                    // so), releasing the bar does not seek.
                    if (fromUser) lastProgress = progress;
                    if (curT != null && pc.isPrepared()) {
                        int d = pc.getDuration();
                        // Converts progress back to milliseconds in long arithmetic to avoid int
                        // overflow. For example, progress 500 with a duration of 240000 gives
                        // 120000 ms, shown as "02:00".
                        if (d > 0) curT.setText(fmt((int) ((long) progress * d / 1000)));
                    }
                }
                @Override
                public void onStartTrackingTouch(SeekBar sb) { handler.removeCallbacks(tick); lastProgress = -1; }
                @Override
                public void onStopTrackingTouch(SeekBar sb) {
                    if (lastProgress >= 0 && pc.isPrepared()) {
                        int d = pc.getDuration();
                        if (d > 0) pc.seekTo((int) ((long) lastProgress * d / 1000));
                    }
                    // After a seek the next line may be far away, so these resets make the next
                    // tick jump there instead of animating.
                    lastCenter = -1; firstCenter = true;
                    handler.postDelayed(tick, TICK_MS);
                }
            });
        }
        bound = true;
    }

    public void start() {
        if (!bound) return;
        // Removes pending ticks first, so repeated start() calls never run two loops at once.
        handler.removeCallbacks(tick);
        if (visible) handler.post(tick);
    }
    public void stop() {
        handler.removeCallbacks(tick);
        if (scrollAnim != null) { scrollAnim.cancel(); scrollAnim = null; }
    }
    public boolean isShowing() { return visible; }

    public void show() {
        if (!bound || root == null) return;
        visible = true;
        root.setVisibility(View.VISIBLE);
        firstCenter = true; lastCenter = -1;
        if (adapter != null) adapter.notifyDataSetChanged();
        // Only states 1, 3 and 4 show a short toast; any other state shows nothing.
        int s = LyricApi.state();
        if (s == 1) {
            android.widget.Toast.makeText(act, "歌词加载中…", android.widget.Toast.LENGTH_SHORT).show();
        } else if (s == 3) {
            android.widget.Toast.makeText(act, "暂无歌词", android.widget.Toast.LENGTH_SHORT).show();
        } else if (s == 4) {
            android.widget.Toast.makeText(act, "歌词加载失败，点击可重试", android.widget.Toast.LENGTH_SHORT).show();
        }
        centerToCurrent();
        start();
    }

    public void hide() {
        visible = false;
        if (root != null) root.setVisibility(View.GONE);
        stop();
        lastCenter = -1; firstCenter = true;
    }

    public void setTrack(Track t) {
        if (!bound) return;
        String key = Track.keyOf(t);
        boolean changed = !key.equals(shownKey == null ? "" : shownKey);
        shownKey = key;
        // The title is refreshed on every call, but the lyric view is reset only when the track
        // key changes.
        applyTitle(t);
        if (changed) {
            if (scrollAnim != null) { scrollAnim.cancel(); scrollAnim = null; }
            lastCenter = -1; firstCenter = true;
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }

    public void onLyricLoaded() {
        if (!bound) return;
        if (scrollAnim != null) { scrollAnim.cancel(); scrollAnim = null; }
        lastCenter = -1; firstCenter = true;
        if (adapter != null) adapter.notifyDataSetChanged();
        if (visible) centerToCurrent();
    }

    private static final int CENTER_MAX_RETRY = 30;
    private static final int ITEM_HEIGHT_DP = 54;
    private static final long SCROLL_MS = 450;
    private static final long TICK_MS = 250;
    private static final long USER_SCROLL_HOLD_MS = 3000;

    Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The tick reposts itself only while visible, so after hide() the next run ends the
            // loop.
            if (!visible) return;
            updateProgress();
            followLyric();
            handler.postDelayed(this, TICK_MS);
        }
    };

    final void updateProgress() {
        if (!pc.isPrepared()) return;
        int pos = pc.getPosition();
        int dur = pc.getDuration();
        if (curT != null) curT.setText(fmt(pos));
        if (totalT != null) totalT.setText(fmt(dur));
        // Skips the bar while it is pressed and clamps the position to [0, dur]. For example,
        // position 90000 with duration 180000 gives progress 500.
        if (seek != null && dur > 0 && !seek.isPressed()) {
            int safePos = pos < 0 ? 0 : (pos > dur ? dur : pos);
            seek.setProgress((int) ((long) safePos * 1000 / dur));
        }
    }

    final void followLyric() {
        if (adapter == null) return;
        // An expired hold, or a hold of 0 set by a line click, lets following continue.
        if (System.currentTimeMillis() <= userScrollUntil) return;
        int idx = LyricApi.indexAt(pc.getPosition());
        if (idx < 0) return;
        // The highlight is updated before the same-line check, so the current line stays marked
        // even when no scroll is needed.
        adapter.setCurrent(idx);
        if (idx == lastCenter) return;
        int from = lastCenter;
        lastCenter = idx;
        if (from < 0 || firstCenter) centerInstant(idx);
        else scrollToCenter(idx);
    }

    final void centerToCurrent() {
        if (list == null) return;
        final int idx = Math.max(0, LyricApi.indexAt(pc.getPosition()));
        centerRetry = 0;
        list.post(new CenterRetryTask(idx));
    }

    // 列表尚未布局(高度为 0)时延迟重试，直到可以居中
    class CenterRetryTask implements Runnable {
        final int idx;
        CenterRetryTask(int idx) { this.idx = idx; }
        @Override
        public void run() {
            if (list == null) return;
            // A height of 0 means the list has not been laid out yet. The task retries every 60
            // ms, up to 30 times (about 1.8 s), then logs and gives up.
            if (list.getHeight() <= 0) {
                centerRetry++;
                if (centerRetry <= CENTER_MAX_RETRY) {
                    list.postDelayed(this, 60);
                } else {
                    Logx.d("LyricPanel", "centerToCurrent give up after " + CENTER_MAX_RETRY + " retries");
                    centerRetry = 0;
                }
                return;
            }
            centerRetry = 0;
            // Recording the index here stops followLyric from centering the same line again.
            lastCenter = idx;
            if (adapter != null) adapter.setCurrent(idx);
            centerInstant(idx);
        }
    }

    final int itemPx() {
        // Converts dp to px; at density 3 this gives 162 px. All offset math assumes every row has
        // exactly this height.
        return (int) (ITEM_HEIGHT_DP * act.getResources().getDisplayMetrics().density);
    }

    final int centerPad() {
        int h = list.getHeight();
        // Padding that puts one row in the vertical middle. For example, a list height of 1200 and
        // a row of 162 gives 519.
        return Math.max(0, (h - itemPx()) / 2);
    }

    final void centerInstant(final int idx) {
        if (list == null || list.getHeight() <= 0) return;
        int pad = centerPad();
        // Equal top and bottom padding, with clipping disabled, lets the first and last lines
        // reach the center while rows still draw inside the padding.
        list.setPadding(0, pad, 0, pad);
        list.setClipToPadding(false);
        list.setSelectionFromTop(idx, pad);
        firstCenter = false;
    }

    ValueAnimator scrollAnim;

    // 按动画进度分步滚动，累计滚动量为 delta
    class ScrollAnimListener implements ValueAnimator.AnimatorUpdateListener {
        final int delta;
        int lastStep = 0;
        ScrollAnimListener(int delta) { this.delta = delta; }
        @Override
        public void onAnimationUpdate(ValueAnimator a) {
            float f = (Float) a.getAnimatedValue();
            // Tracking the cumulative amount means rounding never drifts. With delta 100,
            // fractions 0.333, 0.666 and 1.0 give steps of 33, 33 and 34, which total exactly 100.
            int cumulative = (int) (delta * f);
            int step = cumulative - lastStep;
            lastStep = cumulative;
            if (step == 0 || list == null) return;
            // A failed scroll step is logged and skipped without stopping the animation.
            try { list.scrollListBy(step); }
            catch (Exception e) { Logx.d("LyricPanel", "scroll ignored: " + e.getClass().getSimpleName()); }
        }
    }

    final void scrollToCenter(int idx) {
        if (list == null || list.getHeight() <= 0) return;
        int pad = centerPad();
        int currentOffset = currentOffsetFromTop();
        // Scroll offset at which row idx sits centered. For example, idx 10, a row of 162 and a
        // pad of 519 give 1101.
        int targetOffset = idx * itemPx() - pad;
        if (currentOffset == targetOffset) {
            list.setSelectionFromTop(idx, pad);
            return;
        }
        // Cancels any running animation so two deltas never add up.
        if (scrollAnim != null) scrollAnim.cancel();
        int delta = targetOffset - currentOffset;
        scrollAnim = ValueAnimator.ofFloat(0f, 1f);
        scrollAnim.setDuration(SCROLL_MS);
        scrollAnim.setInterpolator(new LinearInterpolator());
        scrollAnim.addUpdateListener(new ScrollAnimListener(delta));
        scrollAnim.start();
    }

    final int currentOffsetFromTop() {
        if (list == null || list.getChildCount() == 0) return 0;
        View first = list.getChildAt(0);
        int firstPos = list.getFirstVisiblePosition();
        // Estimates the scroll offset from the first visible row. For example, first position 3
        // with a top of -40 gives 3*162+40 = 526.
        return firstPos * itemPx() - first.getTop();
    }

    final void onLyricLineClick(int position) {
        if (!pc.isPrepared()) return;
        long t = LyricApi.lineTime(position);
        // A negative time means the line has no seek target.
        if (t < 0) return;
        try {
            pc.seekTo((int) t);
        } catch (Exception e) {
            Logx.d("LyricPanel", "lyric seek ignored: " + e.getClass().getSimpleName());
            return;
        }
        // Clears the user hold and the center state so the tick, run after 60 ms, jumps to the new
        // line. The clicked row is highlighted right away.
        userScrollUntil = 0;
        lastCenter = -1; firstCenter = true;
        if (adapter != null) adapter.setCurrent(position);
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 60);
    }

    final void applyTitle(Track t) {
        if (titleT == null || artistT == null) return;
        if (t == null) { titleT.setText(""); artistT.setText(""); return; }
        // Null or empty fields fall back to placeholder text.
        titleT.setText((t.title == null || t.title.length() == 0) ? "未知歌曲" : t.title);
        artistT.setText((t.artist == null || t.artist.length() == 0) ? "未知歌手" : t.artist);
    }

    static String fmt(int ms) {
        // Negative values clamp to zero. Minutes never roll into hours: 125000 gives "02:05" and
        // 6000000 gives "100:00".
        if (ms < 0) ms = 0;
        int s = ms / 1000;
        int m = s / 60;
        s %= 60;
        return (m < 10 ? "0" : "") + m + ":" + (s < 10 ? "0" : "") + s;
    }

    class LyricAdapter extends BaseAdapter {
        int current = -1;
        void setCurrent(int idx) {
            // Notifies only on a real change, so ticks that stay on the same line do not rebind
            // rows.
            if (current != idx) { current = idx; notifyDataSetChanged(); }
        }
        @Override
        public int getCount() { return LyricApi.lineCount(); }
        @Override
        public Object getItem(int i) { return LyricApi.lineText(i); }
        @Override
        public long getItemId(int i) { return i; }
        @Override
        public View getView(int position, View cv, ViewGroup parent) {
            // Recycled views may carry an old style, so every row is restyled here. The current
            // row is larger and bold; all others are normal.
            if (cv == null) cv = LayoutInflater.from(act).inflate(R.layout.item_lyric, parent, false);
            TextView tv = (TextView) cv.findViewById(R.id.lyric_line);
            String s = LyricApi.lineText(position);
            tv.setText(s == null ? "" : s);
            boolean cur = (position == current);
            tv.setTextColor(cur ? 0xFFE5C158 : 0x66FFFFFF);
            tv.setTextSize(cur ? 19f : 16f);
            tv.setTypeface(null, cur ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
            return cv;
        }
    }
}
