/*
 * Repeats CardKeyApi.redeem with ADRT tracing. The same empty-code check answers synchronously
 * through cb; otherwise a CardKeyApi.RedeemTask goes to Jobs.io, and its run then follows its own
 * flag.
 */
package com.zendetix.sunmusic.data;

import com.zendetix.sunmusic.core.Jobs;

/* ── Adrt injected ── */
public class CardKeyApiDebug {

    public static final void redeem(final String code, final CardKeyApi.RedeemCb cb) { adrt.ADRTThread ADRT$t = adrt.ADRT.onMethodEnter(165L);
        try{ADRT$t.onObjectVariableDeclare("code", 0);ADRT$t.onVariableWrite(0, code);ADRT$t.onObjectVariableDeclare("cb", 1);ADRT$t.onVariableWrite(1, cb);{
            ADRT$t.onStatementStart(44);if (code == null || code.length() == 0) {
                ADRT$t.onStatementStart(45);if (cb != null) {
                    ADRT$t.onStatementStart(45);cb.onResult(false, null, "请输入卡密");
                }
                ADRT$t.onStatementStart(46);}else
 {
                // The task is built directly because RedeemTask is a package-private static nested
                // class.
                ADRT$t.onStatementStart(48);Jobs.io(new CardKeyApi.RedeemTask(code, cb));
                ADRT$t.onStatementStart(81);
            }}
        }finally{ADRT$t.onMethodExit();}}

}
