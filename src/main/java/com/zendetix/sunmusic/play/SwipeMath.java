package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

/**
 * 滑动手势判定的纯数学工具。<p>
 *
 * 将"是否水平滑动 / 位移阈值 / 方向 / 拖动 / 单击" 等判定拆为静态纯函数。
 */
public final class SwipeMath {

    /** 水平主导判定的方向比例系数：|dx| > |dy| * RATIO 即为水平滑动。 */
    public static final float HORIZONTAL_RATIO = 1.5f;

    /** 切歌位移绝对下限（dp）。 */
    public static final float MIN_SWITCH_DP = 30f;

    /** 切歌位移相对栏宽的比例阈值（取该值与 MIN_SWITCH_DP 中的较大者作为判定线）。 */
    public static final float SWITCH_RATIO = 0.18f;

    /** 拖动阶段的位移阻尼系数。 */
    public static final float DRAG_DAMPING = 0.85f;

    /**
     * Every public method checks this flag first. When it is set, the call goes to the SwipeMathDebug
     * method of the same name with a trailing '$', whose literals must stay equal to the constants above.
     */
    private static boolean adrt$enabled;

    static {
        ADRT.onClassLoad(197L, "com.zendetix.sunmusic.play.SwipeMath");
    }

    /**
     * The class has only static members, and this package-private constructor does nothing beyond
     * the flag-guarded calls.
     */
    SwipeMath() {
        if (adrt$enabled) {
            ADRTThread adrtThread = ADRT.onMethodEnter(197L);
            try {
                adrtThread.onStatementStart(27);
                adrtThread.onThisAvailable(this);
                adrtThread.onStatementStart(28);
                adrtThread.onMethodExit();
            } catch (Throwable e) {
                adrtThread.onMethodExit();
                throw e;
            }
        }
    }

    /**
     * 判定本次滑动是否为水平主导滑动。<p>
     * 同时满足两点：① 水平位移绝对值超过触摸容差；② 水平位移超过垂直位移的一定比例。
     *
     * @param dx            本次滑动累计水平位移（px）。
     * @param dy            本次滑动累计垂直位移（px）。
     * @param touchSlopPx   触摸容差阈值（px）。
     * @return true 若为水平滑动，否则 false。
     */
    public static boolean isHorizontal(float dx, float dy, float touchSlopPx) {
        if (adrt$enabled) return  SwipeMathDebug.isHorizontal$(dx, dy, touchSlopPx);
        float ax = Math.abs(dx);
        float ay = Math.abs(dy);
        // Movement within the slop never counts as horizontal, even when dy is zero. The test is
        // <=, so a move of exactly touchSlopPx fails.
        if (ax <= touchSlopPx) return false;
        // The comparison is strict: dx=15 and dy=10 give 15 > 15, which is false.
        return ax > ay * HORIZONTAL_RATIO;
    }

    /**
     * 判定是否需要触发切歌。<p>
     * 取 "栏宽 * SWITCH_RATIO" 与 "MIN_SWITCH_DP 换算 px" 中的较大值作为阈值，
     * 位移绝对值不小于该阈值即触发切歌。
     *
     * @param displacementPx 水平累计位移（px）。
     * @param barWidthPx     播放栏像素宽度。
     * @param density        屏幕密度（px/dp），用于 dp 换算。
     * @return true 触发切歌。
     */
    public static boolean shouldSwitch(float displacementPx, float barWidthPx, float density) {
        if (adrt$enabled) return  SwipeMathDebug.shouldSwitch$(displacementPx, barWidthPx, density);
        float byRatio = barWidthPx * SWITCH_RATIO;
        float byMin = MIN_SWITCH_DP * density;
        // For example, a 400 px bar at density 2 gives byRatio 72 and byMin 60, so 72 px is
        // needed. On a 200 px bar the 60 px floor wins.
        float need = Math.max(byRatio, byMin);
        return Math.abs(displacementPx) >= need;
    }

    /**
     * 根据最终位移方向换算切歌方向。<p>
     * 位移为正返回 -1，否则返回 1。
     *
     * @param displacementPx 水平累计位移（px）。
     * @return -1 或 1。
     */
    public static int direction(float displacementPx) {
        if (adrt$enabled) return SwipeMathDebug.direction$(displacementPx);
        // Zero displacement maps to 1, the same as a negative displacement.
        return displacementPx > 0 ? -1 : 1;
    }

    /**
     * 判定本次触摸是否应当作为单击处理。<p>
     * 累计移动距离（欧氏距离平方）未超过触摸容差平方 即视为单击。
     *
     * @param dx          累计水平位移（px）。
     * @param dy          累计垂直位移（px）。
     * @param touchSlopPx 触摸容差阈值（px）。
     * @return true 视为单击。
     */

    public static boolean isTap(float dx, float dy, float touchSlopPx) {
        if (adrt$enabled) return  SwipeMathDebug.isTap$(dx, dy, touchSlopPx);
        // Squares avoid a square root, and the boundary is inclusive. A true isHorizontal always
        // means false here, because |dx| > slop already makes dx*dx exceed slop squared.
        return dx * dx + dy * dy <= touchSlopPx * touchSlopPx;
    }

    /**
     * 拖动阶段的视觉位移换算。<p>
     * 将手指位移乘以阻尼系数。
     *
     * @param dx 累计水平位移（px）。
     * @return 换算后的视觉位移（px）。
     */
    public static float dragOffset(float dx) {
        if (adrt$enabled) return  SwipeMathDebug.dragOffset$(dx);
        // The sign is kept, so a 100 px move shows as 85 px and a -100 px move as -85 px.
        return dx * DRAG_DAMPING;
    }
}
