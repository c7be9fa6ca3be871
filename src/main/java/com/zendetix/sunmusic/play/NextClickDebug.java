/*
 * Handles a tap on the next control by asking the binder's player controller pc for the next
 * track, but only when its queue holds at least one item.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

/** 下一首（队列非空时）。 */
public class NextClickDebug {
    public static final void onClick(PageBarBinder.NextClick _this, View v) {
        ADRTThread _adrt_thread = ADRT.onMethodEnter(185L);
        try {
            _adrt_thread.onThisAvailable(_this);
            _adrt_thread.onObjectVariableDeclare("v", 1);
            _adrt_thread.onVariableWrite(1, v);
            _adrt_thread.onStatementStart(216);
            // An empty queue makes the tap a no-op. For example, with zero queued items
            // requestNext is never called, and with one or more items it is called once.
            if (!PageBarBinder.NextClick.binderOf(_this).pc.getQueue().isEmpty()) {
                _adrt_thread.onStatementStart(216);
                PageBarBinder.NextClick.binderOf(_this).pc.requestNext();
            }
            _adrt_thread.onStatementStart(217);
            _adrt_thread.onMethodExit();
            return;
        } catch (Throwable e) {
            _adrt_thread.onMethodExit();
            throw e;
        }
    }
}
