/*
 * Reacts to a busy-state change by reading Busy.isRenderable() and comparing it with the
 * lastRenderable field on the object reached through _access$0(listener). Only when the value
 * differs does it store the new value and hand a VisualRefreshTask to Jobs.main, so repeated
 * notifications with the same value queue no refresh.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.core.Busy;
import com.zendetix.sunmusic.core.Jobs;

/**
 * 业务忙态变化监听器：renderable 状态变化后在主线程刷新视觉。
 */
public class MainActivity$BusyChangeListener$0$debug {

    // 只响应renderable状态变化，并把真正视觉刷新后移到主线程执行。
    public static final void onBusyChanged(MainActivity.BusyChangeListener listener) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(listener);
            thread.onStatementStart(134);
            thread.onBoolVariableDeclare("cur", 2);
            boolean cur = Busy.isRenderable();
            thread.onVariableWrite(2, cur);
            thread.onStatementStart(135);
            // An equal value returns at once; lastRenderable is the only record of the last value
            // seen.
            if (cur == MainActivity.BusyChangeListener._access$0(listener).lastRenderable) {
                thread.onStatementStart(135);
                thread.onMethodExit();
            } else {
                thread.onStatementStart(136);
                // Stored before the task is queued, so a later call reporting the same value
                // returns early at the comparison above.
                MainActivity.BusyChangeListener._access$0(listener).lastRenderable = cur;
                thread.onStatementStart(137);
                Jobs.main(listener.new VisualRefreshTask());
                thread.onStatementStart(143);
                thread.onMethodExit();
            }
            return;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }
}
