/*
 * Runs after a press has been held on the bar for 500 ms. It marks the gesture as a long press and
 * then expands the bar.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

/** 长按任务：标记已长按并展开 bar。 */
public class LongPressTaskDebug {
    public static final void run(PageBarBinder.LongPressTask _this) {
        ADRTThread _adrt_thread = ADRT.onMethodEnter(185L);
        try {
            _adrt_thread.onThisAvailable(_this);
            _adrt_thread.onStatementStart(89);
            // With this flag set, the release that ends the hold skips performClick in the touch
            // listener. The expanded branch of that listener then clears the flag again.
            PageBarBinder.LongPressTask.binderOf(_this).longPressed = true;
            _adrt_thread.onStatementStart(90);
            PageBarBinder.LongPressTask.binderOf(_this).expand();
            _adrt_thread.onStatementStart(91);
            _adrt_thread.onMethodExit();
            return;
        } catch (Throwable e) {
            _adrt_thread.onMethodExit();
            throw e;
        }
    }
}
