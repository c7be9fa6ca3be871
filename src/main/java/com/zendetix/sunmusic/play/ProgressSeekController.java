package com.zendetix.sunmusic.play;

/**
 * 显式状态机：统一管理进度条的「拖动草稿」与「Seek 中间状态」。
 *
 * <p>状态取值：0 = IDLE，1 = DRAGGING，2 = SETTLING。
 * 进度以千分比（0..1000）表示，毫秒换算 / 落位判据 / clamp 集中在本类的静态方法。
 */
public class ProgressSeekController {

    // ===== 手势草稿（drag）=====
    /** 拖动中的整数千分比草稿；{@code -1} 表示无草稿。 */
    private int dragPercent = -1;

    // ===== seek 过渡（settle）=====
    /** 等待落位的目标进度 ms；{@code -1} 表示无 seek 待落位。 */
    private int settleTargetMs = -1;
    /** seek 起始系统时钟（ms），用于超时兜底放权。 */
    private long settleStartAt = 0;

    private int state = 0;

    // ===== 状态读取 =====
    public final int state() { return state; }
    public final boolean isIdle() { return state == 0; }
    public final boolean isDragging() { return state == 1; }
    public final boolean isSettling() { return state == 2; }

    /** 拖动草稿进度千分比（0..1000）。-1 表示无草稿。 */
    public final int dragPercent() { return dragPercent; }

    /** seek 待落位目标 ms；-1 表示无。 */
    public final int settleTargetMs() { return settleTargetMs; }

    // ===== 拖动阶段 =====
    /** 按下拖动条：进入 DRAGGING、清空旧草稿与上一次 seek 残留。 */
    public final void onDragStart() {
        state = 1;
        dragPercent = -1;
        settleTargetMs = -1;
    }

    /** 拖动中：仅更新草稿千分比。 */
    public final void onDrag(int percent) {
        // A drag event without a preceding drag start still enters DRAGGING and drops any pending
        // seek target, but unlike onDragStart it keeps the current draft.
        if (state != 1) {
            state = 1;
            settleTargetMs = -1;
        }
        dragPercent = clampPercent(percent);
    }

    /**
     * 松手：由千分比 + 当前总时长换算 ms 目标。
     *
     * @param durMs 当前总时长 ms（非正则无法换算，直接丢弃草稿回 IDLE）。
     * @return 换算的 ms 目标；durMs 非正/无草稿返回 -1。
     */
    public final int onDragEnd(int durMs) {
        // Ending a drag that never started or has no draft discards everything and reports no
        // target.
        if (state != 1 || dragPercent < 0) {
            reset();
            return -1;
        }
        // percentToMs returns 0 for a non-positive duration, so this value is only used once durMs
        // > 0 is confirmed.
        int targetMs = percentToMs(dragPercent, durMs);
        if (durMs > 0) {
            settleTargetMs = targetMs;
            settleStartAt = System.currentTimeMillis();
            state = 2;
            return targetMs;
        }
        reset();
        return -1;
    }

    // ===== 轮询落位判据 =====
    /**
     * 每次轮询调用。返回 {@code true} 表示本次渲染应放权正常刷新；{@code false} 表示
     * 仍在拖动 / seek 过渡中，应抑制；落位或超时后把状态推回 IDLE。
     */
    public final boolean onTick(int posMs, int durMs) {
        if (state == 1) return false;
        if (state == 2) {
            // A negative position never counts as settled, so only the timeout can end SETTLING
            // then.
            boolean settled = durationsClose(posMs, settleTargetMs);
            // After 1200 ms without reaching the target, suppression is released anyway so
            // progress rendering cannot stay frozen.
            boolean timeout = System.currentTimeMillis() - settleStartAt > 1200;
            if (settled || timeout) {
                state = 0;
                settleTargetMs = -1;
                settleStartAt = 0;
                return true;
            }
            return false;
        }
        // IDLE always lets normal rendering through.
        return true;
    }

    /** 强制回 IDLE 并清空草稿。 */
    public final void reset() {
        state = 0;
        dragPercent = -1;
        settleTargetMs = -1;
        settleStartAt = 0;
    }

    // ===== 静态纯函数（单位制换算集中于此）=====
    /** 千分比 → 毫秒。durMs 非正返回 0。 */
    public static int percentToMs(int percent, int durMs) {
        if (durMs > 0) {
            int p = clampPercent(percent);
            // The product is done in long because percent × duration overflows int for long
            // tracks; e.g. 500‰ of 240000 ms gives 120000 ms.
            return (int) ((long) p * (long) durMs / 1000L);
        }
        return 0;
    }

    /** 毫秒 → 千分比。durMs 非正返回 0。 */
    public static int msToPercent(int ms, int durMs) {
        if (durMs > 0) {
            // Out-of-range positions are clamped first; e.g. 60000 ms of 240000 ms gives 250‰.
            int clampedMs = ms < 0 ? 0 : (ms > durMs ? durMs : ms);
            return (int) ((long) clampedMs * 1000L / (long) durMs);
        }
        return 0;
    }

    /** seek 落位判据：两者均非负且差值 ≤ 1500ms 视为已落位。 */
    public static boolean durationsClose(int a, int b) {
        if (a < 0 || b < 0) return false;
        // The difference is taken in long so extreme int values cannot overflow.
        long d = (long) a - (long) b;
        if (d < 0) d = -d;
        return d <= 1500;
    }

    /** 把千分比钳到 0..1000。 */
    public static int clampPercent(int p) {
        if (p < 0) return 0;
        return p > 1000 ? 1000 : p;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SeekCtl{state=");
        sb.append(state == 0 ? "IDLE" : (state == 1 ? "DRAGGING" : "SETTLING"));
        sb.append(", drag=").append(dragPercent);
        sb.append(", target=").append(settleTargetMs);
        sb.append('}');
        return sb.toString();
    }
}
