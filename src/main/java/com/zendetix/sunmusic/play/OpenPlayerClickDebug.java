/*
 * Handles a tap that opens the full player screen from the binder's activity. An Exception thrown
 * while opening is logged at debug level and then dropped, so the tap never fails visibly.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

import com.zendetix.sunmusic.core.Logx;

/** 点击 → 打开播放器，失败只记录日志。 */
public class OpenPlayerClickDebug {
    public static final void onClick(PageBarBinder.OpenPlayerClick _this, View v) {
        ADRTThread _adrt_thread = ADRT.onMethodEnter(185L);
        try {
            _adrt_thread.onThisAvailable(_this);
            _adrt_thread.onObjectVariableDeclare("v", 1);
            _adrt_thread.onVariableWrite(1, v);
            _adrt_thread.onStatementStart(167);
            try {
                _adrt_thread.onStatementStart(168);
                // act is the binder's activity and is used as the context from which PlayUi opens
                // the player.
                PlayUi.openPlayer(PageBarBinder.OpenPlayerClick.binderOf(_this).act);
            } catch (Exception e) {
                _adrt_thread.onObjectVariableDeclare("e", 3);
                _adrt_thread.onVariableWrite(3, e);
                _adrt_thread.onStatementStart(169);
                _adrt_thread.onStatementStart(170);
                // Only the simple class name is logged, under the PageBarBinder tag. Errors are
                // not caught here, so they still reach the outer catch and are rethrown.
                Logx.d("PageBarBinder", "open player ignored: " + e.getClass().getSimpleName());
            }
            _adrt_thread.onStatementStart(172);
            _adrt_thread.onMethodExit();
            return;
        } catch (Throwable e) {
            _adrt_thread.onMethodExit();
            throw e;
        }
    }
}
