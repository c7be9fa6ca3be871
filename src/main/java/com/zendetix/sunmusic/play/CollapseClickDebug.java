/*
 * Handles a tap on the collapse control by telling the owning PageBarBinder to collapse the bar,
 * with ADRT trace calls around the work.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

/** 点击 → 折回。 */
public class CollapseClickDebug {
    public static final void onClick(PageBarBinder.CollapseClick _this, View v) {
        ADRTThread _adrt_thread = ADRT.onMethodEnter(185L);
        try {
            _adrt_thread.onThisAvailable(_this);
            _adrt_thread.onObjectVariableDeclare("v", 1);
            _adrt_thread.onVariableWrite(1, v);
            _adrt_thread.onStatementStart(198);
            // binderOf reaches the enclosing binder from the click object; the clicked view v is
            // only recorded for tracing and plays no part in the action.
            PageBarBinder.CollapseClick.binderOf(_this).collapse();
            _adrt_thread.onStatementStart(198);
            _adrt_thread.onMethodExit();
            return;
        } catch (Throwable e) {
            // Exit is reported on the throwing path as well, so the trace stays balanced; the
            // throwable is rethrown unchanged.
            _adrt_thread.onMethodExit();
            throw e;
        }
    }
}
