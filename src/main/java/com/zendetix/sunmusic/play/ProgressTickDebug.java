/*
 * Runs the bar's periodic progress refresh. It times each updateProgress call against the wall
 * clock, logs a PERF warning when one call is slow, and then posts itself again on the binder's
 * handler h.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.core.Logx;

/** 进度 tick：刷新进度，耗时超过 8ms 记录日志，每 500ms 重新调度。 */
public class ProgressTickDebug {
    public static final void run(PageBarBinder.ProgressTick _this) {
        ADRTThread _adrt_thread = ADRT.onMethodEnter(185L);
        try {
            _adrt_thread.onThisAvailable(_this);
            _adrt_thread.onStatementStart(115);
            _adrt_thread.onLongVariableDeclare("perfT0", 2);
            long perfT0 = System.currentTimeMillis();
            _adrt_thread.onVariableWrite(2, perfT0);
            _adrt_thread.onStatementStart(116);
            PageBarBinder.ProgressTick.binderOf(_this).updateProgress();
            _adrt_thread.onStatementStart(117);
            _adrt_thread.onLongVariableDeclare("perfDt", 4);
            // The elapsed time is in milliseconds and measured with currentTimeMillis, so clock
            // adjustments can skew it.
            long perfDt = System.currentTimeMillis() - perfT0;
            _adrt_thread.onVariableWrite(4, perfDt);
            _adrt_thread.onStatementStart(118);
            // The test is strictly greater than 8. For example, a 12 ms update logs
            // "bar.updateProgress 12ms", while an update of exactly 8 ms logs nothing.
            if (perfDt > 8) {
                _adrt_thread.onStatementStart(118);
                Logx.w("PERF", "bar.updateProgress " + perfDt + "ms");
            }
            _adrt_thread.onStatementStart(119);
            // Posting again at the end makes ticks about 500 ms apart plus the time of the update.
            // If updateProgress throws, this repost is skipped and ticking stops until something
            // posts the tick again.
            PageBarBinder.ProgressTick.binderOf(_this).h.postDelayed(_this, 500);
            _adrt_thread.onStatementStart(120);
            _adrt_thread.onMethodExit();
            return;
        } catch (Throwable e) {
            _adrt_thread.onMethodExit();
            throw e;
        }
    }
}
