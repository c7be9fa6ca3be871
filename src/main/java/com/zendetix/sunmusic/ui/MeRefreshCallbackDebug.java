/*
 * Traced twin of MeRefreshCallback.onResult. It reports the callback instance and all four refresh
 * results (ok2, user, remaining and msg2) to ADRT and does nothing else with them, matching the
 * plain callback, which ignores the refresh outcome. The finally block reports method exit.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import org.json.JSONObject;

public class MeRefreshCallbackDebug {
    public static final void onResult(final CardKeyDialog.ConfirmClickListener.RedeemCallback.MeRefreshCallback _this, final boolean ok2, final JSONObject user, final int remaining, final String msg2) {
                ADRTThread ADRT_mt = ADRT.onMethodEnter(201L);
        try {
            ADRT_mt.onThisAvailable(_this);
            ADRT_mt.onBoolVariableDeclare("ok2", 1);
            ADRT_mt.onVariableWrite(1, ok2);
            ADRT_mt.onObjectVariableDeclare("user", 2);
            ADRT_mt.onVariableWrite(2, user);
            ADRT_mt.onIntVariableDeclare("remaining", 3);
            ADRT_mt.onVariableWrite(3, remaining);
            ADRT_mt.onObjectVariableDeclare("msg2", 4);
            ADRT_mt.onVariableWrite(4, msg2);
            ADRT_mt.onStatementStart(134);
        } finally {
            ADRT_mt.onMethodExit();
        }
    }
}
