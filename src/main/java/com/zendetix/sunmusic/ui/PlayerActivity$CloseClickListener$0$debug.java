/*
 * Ends the enclosing PlayerActivity with finish() when this listener fires. ADRT tracing calls
 * around it record method entry, the view argument and each statement before it runs.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

public class PlayerActivity$CloseClickListener$0$debug {
    public static final void onClick(final PlayerActivity.CloseClickListener CloseClickListener, View v) {
        ADRTThread _adrt_enclosing = ADRT.onMethodEnter(211L);
        try {
            _adrt_enclosing.onThisAvailable(CloseClickListener);
            _adrt_enclosing.onObjectVariableDeclare("v", 1);
            _adrt_enclosing.onVariableWrite(1, v);
            _adrt_enclosing.onStatementStart(162);
            PlayerActivity.CloseClickListener.outer(CloseClickListener).finish();
            _adrt_enclosing.onStatementStart(162);
            _adrt_enclosing.onMethodExit();
            return;
        }
        catch (Throwable e)
        {
            // Exit is reported even when finish throws, and the same throwable is then rethrown
            // unchanged, so the caller still sees the failure.
            _adrt_enclosing.onMethodExit();
            throw e;
        }
    }
}
