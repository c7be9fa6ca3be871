/*
 * Runs the refresh queued by the busy-change listener. It reaches the activity through two
 * _access$0 hops, first to the task's listener and then to that listener's outer object, and calls
 * coordinator.refreshVisuals() only when isFinishing() is false and coordinator is non-null.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

public class MainActivity$BusyChangeListener$VisualRefreshTask$0$debug {

    // Activity 未结束且 coordinator 存在时刷新视觉。
    public static final void run(MainActivity.BusyChangeListener.VisualRefreshTask task) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(task);
            thread.onStatementStart(139);
            // The task runs some time after it was queued, so the activity may be closing by then;
            // in that case nothing is refreshed.
            if (!MainActivity.BusyChangeListener._access$0(MainActivity.BusyChangeListener.VisualRefreshTask._access$0(task)).isFinishing()) {
                thread.onStatementStart(140);
                // Without this check, a null coordinator would throw NullPointerException on the
                // call below.
                if (MainActivity.BusyChangeListener._access$0(MainActivity.BusyChangeListener.VisualRefreshTask._access$0(task)).coordinator
                        != null) {
                    thread.onStatementStart(140);
                    MainActivity.BusyChangeListener._access$0(MainActivity.BusyChangeListener.VisualRefreshTask._access$0(task)).coordinator
                            .refreshVisuals();
                }
                thread.onStatementStart(141);
                thread.onMethodExit();
            } else {
                thread.onStatementStart(139);
                thread.onMethodExit();
            }
            return;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }
}
