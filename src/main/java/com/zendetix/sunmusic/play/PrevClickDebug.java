/*
 * Handles a tap on the previous control by asking the player controller pc for the previous track,
 * but only when its queue is not empty.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

/** 上一首（队列非空时）。 */
public class PrevClickDebug {
    public static final void onClick(PageBarBinder.PrevClick _this, View v) {
        ADRTThread _adrt_thread = ADRT.onMethodEnter(185L);
        try {
            _adrt_thread.onThisAvailable(_this);
            _adrt_thread.onObjectVariableDeclare("v", 1);
            _adrt_thread.onVariableWrite(1, v);
            _adrt_thread.onStatementStart(209);
            // The emptiness test keeps requestPrev from being called with nothing queued. A queue
            // of zero items leaves pc untouched.
            if (!PageBarBinder.PrevClick.binderOf(_this).pc.getQueue().isEmpty()) {
                _adrt_thread.onStatementStart(209);
                PageBarBinder.PrevClick.binderOf(_this).pc.requestPrev();
            }
            _adrt_thread.onStatementStart(210);
            _adrt_thread.onMethodExit();
            return;
        } catch (Throwable e) {
            _adrt_thread.onMethodExit();
            throw e;
        }
    }
}
