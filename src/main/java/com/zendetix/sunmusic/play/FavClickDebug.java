/*
 * Handles a tap on the favourite control: toggles the favourite through the shared
 * PlayBridge.control when one is set, then redraws the bar through its binder.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

/** 收藏当前曲（经 PlayBridge 转交），然后刷新。 */
public class FavClickDebug {
    public static final void onClick(PageBarBinder.FavClick _this, View v) {
        ADRTThread _adrt_thread = ADRT.onMethodEnter(185L);
        try {
            _adrt_thread.onThisAvailable(_this);
            _adrt_thread.onObjectVariableDeclare("v", 1);
            _adrt_thread.onVariableWrite(1, v);
            _adrt_thread.onStatementStart(223);
            // PlayBridge.control is a static that may be null. When it is null the toggle is
            // skipped, but execution continues to the refresh below.
            if (PlayBridge.control != null) {
                _adrt_thread.onStatementStart(223);
                PlayBridge.control.onToggleFav();
            }
            _adrt_thread.onStatementStart(224);
            // Refresh comes after the toggle so the bar can show the new favourite state. It runs
            // whether or not a toggle happened.
            PageBarBinder.FavClick.binderOf(_this).refresh();
            _adrt_thread.onStatementStart(225);
            _adrt_thread.onMethodExit();
            return;
        } catch (Throwable e) {
            _adrt_thread.onMethodExit();
            throw e;
        }
    }
}
