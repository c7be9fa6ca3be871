/*
 * Registers seven self-check cases that pin down the behaviour of SwipeMath for horizontal track
 * switching. register appends one instance of each nested case to the caller's list, in a fixed
 * order. Each case's run calls SwipeMath with fixed inputs and checks the results through Assert.
 * The only shared state is DENSITY, which is passed as the density argument to both shouldSwitch
 * cases.
 */
package com.zendetix.sunmusic.selfcheck;

import com.zendetix.sunmusic.play.SwipeMath;

import java.util.List;

/**
 * "横滑切歌"自检套件 —— 收集围绕 {@link SwipeMath} 的 7 个自检用例。
 *
 * <p>覆盖横向手势识别、切歌阈值（含窄条的最小位移兜底）、方向映射（右滑上一首、左滑下一首）、
 * 跟手位移阻尼以及点击判定。
 */
public final class CasesSwipe {

    /**
     * The expected results of both shouldSwitch cases assume 3.0 here; the field is not final, so
     * changing it can flip those assertions.
     */
    private static float DENSITY = 3.0f;

    /**
     * register is static, so no instance is ever needed.
     */
    CasesSwipe() {}

    /** 把全部横滑自检用例追加到 {@code out}。 */
    public static void register(List<Case> out) {
        // Cases are added, and therefore listed, in this order.
        out.add(new TinyMoveNotSwipe("横滑：轻点（未超系统触摸阈值）不得判定为横向手势"));
        out.add(new DiagonalNotHorizontal("横滑：斜滑（垂直分量偏大）不得判定为横向手势"));
        out.add(new PureHorizontalIsSwipe("横滑：纯横向位移应被识别（纵向抖动不干扰）"));
        out.add(new ShouldSwitchThreshold("横滑：位移不足条宽比例且不足最小位移时不切歌"));
        out.add(new ShouldSwitchMinimumOffset("横滑：窄条时以最小绝对位移为准（防止比例过小导致极易误切）"));
        out.add(new DirectionAndDragOffset("横滑：方向语义——右滑上一首、左滑下一首；跟手位移按阻尼衰减"));
        out.add(new TapDetection("横滑：仅轻点算点击（斜向滑动必须无响应，不得进大屏）"));
    }

    // ========== 自检用例 ==========

    /** 轻点（绝对位移未超过系统触摸阈值）不得判定为横向手势。 */
    static class TinyMoveNotSwipe extends Case {
        TinyMoveNotSwipe(String name) { super(name); }
        @Override
        public void run() {
            // Both 20 and 2 stay under the 24 passed as the third argument, which the message
            // calls the touch slop.
            Assert.isFalse(SwipeMath.isHorizontal(20f, 2f, 24f), "位移未超 touchSlop 应判为点击");
        }
    }

    /** 斜滑（纵向分量偏大）应让位给纵向滚动，不得判为横向。 */
    static class DiagonalNotHorizontal extends Case {
        DiagonalNotHorizontal(String name) { super(name); }
        @Override
        public void run() {
            // The horizontal 100 clears the 24 slop, so the expected false comes from the 80
            // vertical component, as the 100/10 pair below is accepted.
            Assert.isFalse(SwipeMath.isHorizontal(100f, 80f, 24f), "斜滑应让位给纵向滚动");
        }
    }

    /** 纯横向且超过阈值应判为横滑。 */
    static class PureHorizontalIsSwipe extends Case {
        PureHorizontalIsSwipe(String name) { super(name); }
        @Override
        public void run() {
            Assert.isTrue(SwipeMath.isHorizontal(100f, 10f, 24f), "横向位移远大于纵向，应识别为横滑");
        }
    }

    /** 位移不足条宽比例且不足最小位移时不切歌；超过时切歌。 */
    static class ShouldSwitchThreshold extends Case {
        ShouldSwitchThreshold(String name) { super(name); }
        @Override
        public void run() {
            // At width 1000 and density DENSITY (3), the switch point lies between offsets 150 and
            // 300.
            Assert.isFalse(SwipeMath.shouldSwitch(150f, 1000f, DENSITY), "未达阈值不得切歌");
            Assert.isTrue(SwipeMath.shouldSwitch(300f, 1000f, DENSITY), "超过阈值应切歌");
        }
    }

    /** 窄条时以最小绝对位移为准，避免比例过小导致的极易误切。 */
    static class ShouldSwitchMinimumOffset extends Case {
        ShouldSwitchMinimumOffset(String name) { super(name); }
        @Override
        public void run() {
            // Together with the next line, this places the switch point for width 400 between
            // offsets 80 and 100.
            Assert.isFalse(SwipeMath.shouldSwitch(80f, 400f, DENSITY), "窄条下比例阈值过小，应被最小位移兜住");
            Assert.isTrue(SwipeMath.shouldSwitch(100f, 400f, DENSITY), "超过最小位移应切歌");
        }
    }

    /** 方向映射（右滑上一首、左滑下一首）与跟手位移阻尼。 */
    static class DirectionAndDragOffset extends Case {
        DirectionAndDragOffset(String name) { super(name); }
        @Override
        public void run() {
            // A positive offset maps to -1 (previous) and a negative one maps to 1 (next).
            Assert.equals(-1, SwipeMath.direction(120f), "右滑应为上一首(-1)");
            Assert.equals(1, SwipeMath.direction(-120f), "左滑应为下一首(1)");
            // This expects exactly 85f from 100f, which is a factor of 0.85.
            Assert.equals(85f, SwipeMath.dragOffset(100f), "跟手位移应乘以阻尼系数 0.85");
        }
    }

    /** 仅轻点算点击：位移在阈值内才判点击；斜滑、纯纵向必须无响应，不得进大屏。 */
    static class TapDetection extends Case {
        TapDetection(String name) { super(name); }
        @Override
        public void run() {
            Assert.isTrue(SwipeMath.isTap(6f, 4f, 24f), "轻点（位移在阈值内）应判为点击");
            // Both components exceed 24, so this diagonal move must not count as a tap.
            Assert.isFalse(SwipeMath.isTap(60f, 50f, 24f), "斜向滑动不得判为点击，应无响应");
            // Zero horizontal movement is still rejected when the vertical movement is 80.
            Assert.isFalse(SwipeMath.isTap(0f, 80f, 24f), "纯纵向滑动也不得判为点击");
        }
    }
}
