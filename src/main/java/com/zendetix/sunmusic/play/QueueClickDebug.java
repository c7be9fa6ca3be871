/*
 * Handles a tap on the queue control by asking the owning binder to open the queue view.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

/** 打开队列。 */
public class QueueClickDebug {
    public static final void onClick(PageBarBinder.QueueClick _this, View v) {
        ADRTThread _adrt_thread = ADRT.onMethodEnter(185L);
        try {
            _adrt_thread.onThisAvailable(_this);
            _adrt_thread.onObjectVariableDeclare("v", 1);
            _adrt_thread.onVariableWrite(1, v);
            _adrt_thread.onStatementStart(230);
            // No state is checked first, so the queue opens even when empty. Any condition on that
            // belongs to openQueue.
            PageBarBinder.QueueClick.binderOf(_this).openQueue();
            _adrt_thread.onStatementStart(230);
            _adrt_thread.onMethodExit();
            return;
        } catch (Throwable e) {
            _adrt_thread.onMethodExit();
            throw e;
        }
    }
}
