/*
 * Traced twin of CardKeyDialog.CancelClickListener.onClick. It reports the listener, the clicked
 * view and each statement to ADRT, then closes that listener's dialog. The finally block reports
 * method exit.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

public class CancelClickListenerDebug {
    public static final void onClick(final CardKeyDialog.CancelClickListener _this, final View x) {
                ADRTThread ADRT_mt = ADRT.onMethodEnter(201L);
        try {
            ADRT_mt.onThisAvailable(_this);
            ADRT_mt.onObjectVariableDeclare("x", 1);
            ADRT_mt.onVariableWrite(1, x);
            ADRT_mt.onStatementStart(85);
            _this.dlg.dismiss();
            ADRT_mt.onStatementStart(86);
        } finally {
            ADRT_mt.onMethodExit();
        }
    }
}
