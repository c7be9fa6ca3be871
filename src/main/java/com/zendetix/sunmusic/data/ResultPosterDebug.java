/*
 * Traced version of ResultPoster.run, invoked on the main thread: it calls cb.onResult with the
 * stored fields only when cb is non-null.
 */
package com.zendetix.sunmusic.data;

/* ── Adrt injected ── */
public class ResultPosterDebug {

    public static final void run(final CardKeyApi.RedeemTask.ResultPoster rp) { adrt.ADRTThread ADRT$t = adrt.ADRT.onMethodEnter(165L);
        try{ADRT$t.onThisAvailable(rp);{
            ADRT$t.onStatementStart(76);if (rp.cb != null) {
                ADRT$t.onStatementStart(76);rp.cb.onResult(rp.ok, rp.data, rp.msg);
            }
            ADRT$t.onStatementStart(77);
        }}finally{ADRT$t.onMethodExit();}}

}
