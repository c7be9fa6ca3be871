/*
 * Draws a small "now playing" indicator: three rounded bars whose heights move on sine waves, or,
 * while pending, a rotating 270° arc. setAnimating and setPending change the state and call
 * restartTicker, which queues the Choreographer frame callback. On each frame, updateHeights moves
 * the heights array through the fade-in, running and settling states, and onDraw turns those
 * normalized heights into pixels. The frame loop stops when the view is detached or its window is
 * hidden, and attach or visibility events restart it. The phase origin start is shifted forward so
 * that time spent hidden does not move the wave.
 */
package com.zendetix.sunmusic.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.View;

/**
 * 播放中指示：3 根圆角竖条在高度上随时间正弦起伏；pending 时改画一段随角度转动的 3/4 弧。
 *
 * <p>用 {@link Choreographer} 逐帧让 View 自绘；静止且不在 pending 时不注册帧回调。
 *
 * <p>状态机：
 * <ul>
 *   <li>{@link #ST_IDLE}      — 静止短条，不跑帧；</li>
 *   <li>{@link #ST_FADING_IN} — 开播：{@link #heights} 从当前已显示的形状渐入正弦（{@link #FADE_MS}），避免跳变；</li>
 *   <li>{@link #ST_RUNNING}   — 正弦起伏；</li>
 *   <li>{@link #ST_SETTLING}  — 停播：{@link #heights} 平滑过渡回短条（{@link #SETTLE_MS}）后切到 IDLE。</li>
 * </ul>
 * 绘制高度为 {@code minH + (h - minH) * heights[i]}，保证谷底时条仍有足够长度显出圆角。
 */
public class PlayingBarView extends View {

    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final RectF arcRect = new RectF();
    boolean pending;
    int spin; // pending 时 3/4 弧的起始角度

    private static final int BARS = 3;           // 竖条数
    private static final float BASE = 0.52f;     // 正弦中心 (0..1)
    private static final float AMP = 0.32f;      // 振幅 (0..1)，BASE+AMP 不越界
    private static final float IDLE_HEIGHT = 0.35f; // 静止时短条的归一化高度（0..1）

    private static final long FADE_MS = 150L;         // 开播渐入时长
    private static final long SETTLE_MS = 200L;       // 停播渐出（过渡回短条）时长

    // 各列周期不同，起伏彼此错开
    private static final double PERIOD_BASE_MS = 750;
    /**
     * The period for column i is 750 + 150·i ms, giving 750, 900 and 1050 ms.
     */
    private static final double PERIOD_STEP_MS = 150;
    private static final double PHASE_STEP = 2.0943951023931953; // 第 i 列额外的初相位（2π/3）

    private static final int ST_IDLE = 0, ST_SETTLING = 1, ST_FADING_IN = 2, ST_RUNNING = 3;

    // 当前各条的归一化高度（0..1）
    float[] heights = { IDLE_HEIGHT, IDLE_HEIGHT, IDLE_HEIGHT };
    /**
     * Holds the last requested value so repeated calls do nothing; state can still be SETTLING
     * after this becomes false.
     */
    boolean animating;
    int state = ST_IDLE;
    long start = 0L;           // 当前播放时段起点（= 正弦相位零点），0 表示空闲
    long transitionStart = 0L; // 当前 FADING_IN/SETTLING 过渡的起点时间
    long pauseAt = 0L; // 窗口不可见时记录；恢复可见时补偿 start

    // 过渡起点形状（FADING_IN/SETTLING 开始时的 heights），避免跳变
    final float[] fromHeights = new float[BARS];

    // --- 逐帧绘制 ---
    boolean framePosted; // 已向 Choreographer 注册但未执行的帧回调

    /**
     * Reposts itself only while pending or while state is not IDLE, so the loop ends on its own
     * once settling reaches IDLE.
     */
    final Choreographer.FrameCallback frame = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            framePosted = false;
            if (getParent() == null) return; // 被移出布局：不复排，下次 attach 时重新启停
            if (pending) {
                // 只推进转圈角度并重绘
                spin = (spin + 3) % 360;
                invalidate();
                postFrame();
                return;
            }
            if (state == ST_IDLE) return; // 静止：不复排
            updateHeights(); // 按当前状态推进 heights
            invalidate();
            postFrame();     // 续排下一帧
        }
    };

    public PlayingBarView(Context c) { super(c); init(); }
    public PlayingBarView(Context c, AttributeSet a) { super(c, a); init(); }

    private void init() {
        // setBarColor changes only the bar paint, so the arc keeps this colour.
        paint.setColor(0xFF31C27C);
        arcPaint.setColor(0xFF31C27C);
        arcPaint.setStyle(Paint.Style.STROKE); // 空心：pending 时画一段 3/4 弧
    }

    public void setBarColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** 只在状态变化时启停动画 */
    public void setAnimating(boolean on) {
        if (on == animating) return;
        animating = on;
        snapshotFrom(); // 起点为当前已显示的形状，保证过渡不跳变
        // Progress is measured in wall-clock milliseconds from this moment, not in frame counts.
        transitionStart = System.currentTimeMillis();
        if (on) {
            state = ST_FADING_IN;
            if (start == 0) start = transitionStart; // 新播放时段起点：正弦从零相位开始
        } else {
            state = ST_SETTLING;
        }
        restartTicker();
        invalidate();
    }

    /** pending 时以转动的 3/4 弧代替竖条；只在状态变化时重排帧 */
    public void setPending(boolean on) {
        if (on == pending) return;
        pending = on;
        restartTicker();
        invalidate();
    }

    /** 是否处于 pending（转圈）状态 */
    public boolean isPending() {
        return pending;
    }

    /** 用当前 heights 作为下一次过渡的起点 */
    final void snapshotFrom() {
        // fromHeights is a separate array, so later writes to heights leave the transition's start
        // shape fixed.
        System.arraycopy(heights, 0, fromHeights, 0, BARS);
    }

    final void restartTicker() {
        // Removing the callback first prevents a second queued copy, and clearing framePosted lets
        // postFrame queue again.
        Choreographer.getInstance().removeFrameCallback(frame);
        framePosted = false;
        if (pending || (state != ST_IDLE && getParent() != null)) {
            postFrame();
        } else if (state == ST_IDLE) {
            start = 0; // 静止：下次播放重新计相位
        }
    }

    final void postFrame() {
        // Guards against queuing the same callback twice before it runs.
        if (!framePosted) {
            framePosted = true;
            Choreographer.getInstance().postFrameCallback(frame);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (state != ST_IDLE || pending) restartTicker(); // 重新 attach 时恢复进行中的动画
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // state, heights and start are kept here, so reattaching continues the same animation.
        Choreographer.getInstance().removeFrameCallback(frame);
        framePosted = false;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        long now = System.currentTimeMillis();
        if (visibility == VISIBLE) {
            // For example, hidden at 5000 ms and shown at 7000 ms moves start 2000 ms later, so t
            // resumes where it stopped.
            if (pauseAt > 0 && start > 0) start += (now - pauseAt); // 不可见的时间不计入相位
            pauseAt = 0;
            if (state != ST_IDLE || pending) restartTicker();
        } else {
            pauseAt = now;
            Choreographer.getInstance().removeFrameCallback(frame);
            framePosted = false;
        }
    }

    final void updateHeights() {
        long now = System.currentTimeMillis();
        if (state == ST_SETTLING) {
            // At 100 ms, p = 0.5 and e = 0.75, so a bar starting at 0.84 becomes 0.84 + (0.35 −
            // 0.84)·0.75 = 0.4725.
            float p = clamp01((now - transitionStart) / (float) SETTLE_MS);
            float e = easeOut(p);
            for (int i = 0; i < BARS; i++) heights[i] = fromHeights[i] + (IDLE_HEIGHT - fromHeights[i]) * e;
            if (p >= 1f) {                 // 收尾完成：切回 IDLE
                state = ST_IDLE;
                // Clearing start makes the next playback begin at zero phase.
                start = 0;
            }
            return;
        }
        // When start is 0, t stays at 0, so each bar sits at its initial phase.
        long t = start == 0 ? 0 : now - start; // 自播放时段起点计时
        float blend = 1f;                      // FADING_IN 的过渡权重
        if (state == ST_FADING_IN) {
            float p = clamp01((now - transitionStart) / (float) FADE_MS);
            blend = easeOut(p);
            // On the frame where p reaches 1, blend is also 1, so heights equal the pure wave.
            if (p >= 1f) state = ST_RUNNING;
        }
        for (int i = 0; i < BARS; i++) {
            double periodMs = PERIOD_BASE_MS + i * PERIOD_STEP_MS;
            // For example, column 1 at t = 450 ms has phase 450/900·2π + 2π/3 = π + 2π/3.
            double phase = t / periodMs * Math.PI * 2 + i * PHASE_STEP;
            // Because sin is between −1 and 1, wave stays between 0.20 and 0.84.
            float wave = (float) (BASE + AMP * Math.sin(phase)); // 归一化高度（0..1）
            heights[i] = blend < 1f ? fromHeights[i] + (wave - fromHeights[i]) * blend : wave;
        }
    }

    static float clamp01(float f) { return f < 0 ? 0 : (f > 1 ? 1 : f); }

    /** 二次 ease-out：起手快、收尾缓 */
    static float easeOut(float p) {
        float q = 1f - p;
        // p = 0 gives 0, p = 0.5 gives 0.75, and p = 1 gives 1.
        return 1f - q * q;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        if (w <= 0 || h <= 0) return;
        if (pending) {
            // pending：居中画一段 3/4 弧，随 spin 转动
            int size = Math.min(w, h);
            // For size 40, inset = 4 and stroke = 4.6; both are at least 1.5 px on small views.
            float inset = Math.max(1.5f, size * 0.10f);
            arcPaint.setStrokeWidth(Math.max(1.5f, size * 0.115f));
            arcRect.set((w - size) / 2f + inset, (h - size) / 2f + inset,
                        (w + size) / 2f - inset, (h + size) / 2f - inset);
            // Canvas angles start at 3 o'clock and grow clockwise, so rising spin turns the gap
            // clockwise.
            canvas.drawArc(arcRect, spin, 270f, false, arcPaint); // 从 spin 起画 270° 弧
            return;
        }
        int bw = Math.max(2, w / 8);  // 每根条宽
        int gap = Math.max(2, w / 12);
        int total = BARS * bw + (BARS - 1) * gap;
        // For w = 48: bw = 6, gap = 4, total = 26, x = 11, which centres the group horizontally.
        int x = (w - total) / 2;
        int minH = Math.max(bw, h / 6); // 谷底最小高度，保证圆角有得画
        for (int i = 0; i < BARS; i++) {
            float f = heights[i];
            // For h = 48, minH = 8; an idle f of 0.35 gives bh = 8 + 40·0.35 = 22 and top = 13.
            float bh = minH + (h - minH) * f;
            float top = (h - bh) / 2f;
            // A radius of half the bar width makes both ends fully round.
            canvas.drawRoundRect(x, top, x + bw, top + bh, bw / 2f, bw / 2f, paint);
            x += bw + gap;
        }
    }
}
