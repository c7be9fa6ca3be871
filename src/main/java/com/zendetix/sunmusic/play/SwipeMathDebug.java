/*
 * Computes the same swipe decisions as SwipeMath while reporting each step to ADRT, and SwipeMath
 * calls these methods when its adrt$enabled flag is set. Each method follows the same steps. It
 * opens an ADRTThread with ADRT.onMethodEnter and records every parameter and local with a
 * declare-then-write pair. It marks statements with onStatementStart, computes the result, and
 * calls onMethodExit before returning. If an exception escapes, the catch block calls onMethodExit
 * and rethrows it.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

public class SwipeMathDebug {
    public static final boolean isHorizontal$(float dx, float dy, float touchSlopPx) {
        // The key passed here is the same one SwipeMath gives to ADRT.onClassLoad.
        ADRTThread adrtThread_isHorizontal = ADRT.onMethodEnter(197l);
        {
            adrtThread_isHorizontal.onFloatVariableDeclare("dx", 0);
            adrtThread_isHorizontal.onVariableWrite(0, dx);
            adrtThread_isHorizontal.onFloatVariableDeclare("dy", 1);
            adrtThread_isHorizontal.onVariableWrite(1, dy);
            adrtThread_isHorizontal.onFloatVariableDeclare("touchSlopPx", 2);
            adrtThread_isHorizontal.onVariableWrite(2, touchSlopPx);
            try
            {
                adrtThread_isHorizontal.onStatementStart(38);
                float ax = Math.abs(dx);
                adrtThread_isHorizontal.onFloatVariableDeclare("ax", 4);
                adrtThread_isHorizontal.onVariableWrite(4, ax);
                adrtThread_isHorizontal.onStatementStart(39);
                float ay = Math.abs(dy);
                adrtThread_isHorizontal.onFloatVariableDeclare("ay", 5);
                adrtThread_isHorizontal.onVariableWrite(5, ay);
                adrtThread_isHorizontal.onStatementStart(40);
                // A move at or below the slop is too small to classify, so this returns false
                // whatever dy is; for example, dx=16 with slop=16 gives false.
                if (ax <= touchSlopPx)
                {
                    adrtThread_isHorizontal.onStatementStart(40);
                    // This early return needs its own onMethodExit because the catch below runs
                    // only for exceptions, not for normal returns.
                    boolean return_isHorizontal_2 = false;
                    {
                        adrtThread_isHorizontal.onMethodExit();
                        return return_isHorizontal_2;
                    }
                }

                adrtThread_isHorizontal.onStatementStart(41);
                // Worked example: dx=40, dy=20, slop=16 gives ax=40 > 20*1.5=30, so true, while
                // dy=30 raises the bar to 45 and gives false; the strict > means a move exactly at
                // the ratio is not horizontal.
                boolean return_isHorizontal = ax > ay * 1.5F;
                {
                    adrtThread_isHorizontal.onMethodExit();
                    return return_isHorizontal;
                }
            }
            catch (Throwable e)
            {
                adrtThread_isHorizontal.onMethodExit();
                throw e;
            }
        }
    }

    public static final boolean shouldSwitch$(float displacementPx, float barWidthPx, float density) {
        ADRTThread adrtThread_shouldSwitch = ADRT.onMethodEnter(197l);
        {
            adrtThread_shouldSwitch.onFloatVariableDeclare("displacementPx", 0);
            adrtThread_shouldSwitch.onVariableWrite(0, displacementPx);
            adrtThread_shouldSwitch.onFloatVariableDeclare("barWidthPx", 1);
            adrtThread_shouldSwitch.onVariableWrite(1, barWidthPx);
            adrtThread_shouldSwitch.onFloatVariableDeclare("density", 2);
            adrtThread_shouldSwitch.onVariableWrite(2, density);
            try
            {
                adrtThread_shouldSwitch.onStatementStart(52);
                // byRatio grows with the bar, while byMin is a fixed 30 dp converted to pixels;
                // taking the larger keeps narrow bars from going below 30 dp.
                float byRatio = barWidthPx * 0.18F;
                adrtThread_shouldSwitch.onFloatVariableDeclare("byRatio", 4);
                adrtThread_shouldSwitch.onVariableWrite(4, byRatio);
                adrtThread_shouldSwitch.onStatementStart(53);
                float byMin = 30.0F * density;
                adrtThread_shouldSwitch.onFloatVariableDeclare("byMin", 5);
                adrtThread_shouldSwitch.onVariableWrite(5, byMin);
                adrtThread_shouldSwitch.onStatementStart(54);
                // Example: a 1080 px bar at density 3 gives byRatio 194.4 and byMin 90, so need is
                // 194.4; a 300 px bar at density 3 gives 54 against 90, so need is 90.
                float need = Math.max(byRatio, byMin);
                adrtThread_shouldSwitch.onFloatVariableDeclare("need", 6);
                adrtThread_shouldSwitch.onVariableWrite(6, need);
                adrtThread_shouldSwitch.onStatementStart(55);
                // Math.abs drops the sign so both swipe directions share one threshold, and >=
                // means a swipe exactly at need already switches.
                boolean return_shouldSwitch = Math.abs(displacementPx) >= need;
                {
                    adrtThread_shouldSwitch.onMethodExit();
                    return return_shouldSwitch;
                }
            }
            catch (Throwable e)
            {
                adrtThread_shouldSwitch.onMethodExit();
                throw e;
            }
        }
    }

    public static final int direction$(float displacementPx) {
        ADRTThread adrtThread_direction = ADRT.onMethodEnter(197l);
        {
            adrtThread_direction.onFloatVariableDeclare("displacementPx", 0);
            adrtThread_direction.onVariableWrite(0, displacementPx);
            try
            {
                adrtThread_direction.onStatementStart(63);
                // Positive displacement maps to -1 and everything else, including 0, -0.0 and NaN,
                // maps to 1; this only picks a direction, and whether to switch at all is decided
                // by shouldSwitch.
                int return_direction = displacementPx > 0
                    ? -1 : 1;
                {
                    adrtThread_direction.onMethodExit();
                    return return_direction;
                }
            }
            catch (Throwable e)
            {
                adrtThread_direction.onMethodExit();
                throw e;
            }
        }
    }

    public static final boolean isTap$(float dx, float dy, float touchSlopPx) {
        ADRTThread adrtThread_isTap = ADRT.onMethodEnter(197l);
        {
            adrtThread_isTap.onFloatVariableDeclare("dx", 0);
            adrtThread_isTap.onVariableWrite(0, dx);
            adrtThread_isTap.onFloatVariableDeclare("dy", 1);
            adrtThread_isTap.onVariableWrite(1, dy);
            adrtThread_isTap.onFloatVariableDeclare("touchSlopPx", 2);
            adrtThread_isTap.onVariableWrite(2, touchSlopPx);
            try
            {
                adrtThread_isTap.onStatementStart(73);
                // Comparing squared lengths avoids a square root: dx=3, dy=4, slop=5 gives 25 <=
                // 25, a tap. dx=20, dy=20, slop=16 gives 800 > 256, not a tap, and it also fails
                // isHorizontal because 20 is not above 30, so a diagonal move can be neither.
                boolean return_isTap = dx * dx + dy * dy <= touchSlopPx * touchSlopPx;
                {
                    adrtThread_isTap.onMethodExit();
                    return return_isTap;
                }
            }
            catch (Throwable e)
            {
                adrtThread_isTap.onMethodExit();
                throw e;
            }
        }
    }

    public static final float dragOffset$(float dx) {
        ADRTThread adrtThread_dragOffset = ADRT.onMethodEnter(197l);
        {
            adrtThread_dragOffset.onFloatVariableDeclare("dx", 0);
            adrtThread_dragOffset.onVariableWrite(0, dx);
            try
            {
                adrtThread_dragOffset.onStatementStart(78);
                // The sign is kept and only the size shrinks, so a 100 px finger move becomes 85
                // px and -100 becomes -85.
                float return_dragOffset = dx * 0.85F;
                {
                    adrtThread_dragOffset.onMethodExit();
                    return return_dragOffset;
                }
            }
            catch (Throwable e)
            {
                adrtThread_dragOffset.onMethodExit();
                throw e;
            }
        }
    }
}
