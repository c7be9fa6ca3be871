/*
 * Runs the same redeem request as CardKeyApi.RedeemTask.run, recording each local variable with
 * ADRT tracing hooks under id 165L. It reads the task's code and cb fields directly, so it must
 * stay in the same package. It builds the ResultPoster with task.new because that class is inner
 * to RedeemTask. Outcomes match the plain version: ok with the whole reply, or a message from the
 * server or the exception.
 */
package com.zendetix.sunmusic.data;

import android.os.Handler;
import android.os.Looper;

import com.zendetix.sunmusic.core.Api;
import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.core.Net;

import org.json.JSONObject;

/* ── Adrt injected ── */
public class RedeemTaskDebug {

    /**
     * Takes the task as an explicit argument in place of this.
     */
    public static final void run(final CardKeyApi.RedeemTask task) { adrt.ADRTThread ADRT$t = adrt.ADRT.onMethodEnter(165L);
        try{ADRT$t.onThisAvailable(task);{
            ADRT$t.onStatementStart(51);ADRT$t.onBoolVariableDeclare("ok", 2);boolean ok = false;ADRT$t.onVariableWrite(2, false);
            ADRT$t.onStatementStart(52);ADRT$t.onObjectVariableDeclare("data", 3);JSONObject data = null;ADRT$t.onVariableWrite(3, data);
            ADRT$t.onStatementStart(53);ADRT$t.onObjectVariableDeclare("msg", 4);String msg = "";ADRT$t.onVariableWrite(4, "");
            ADRT$t.onStatementStart(54);try {
                ADRT$t.onStatementStart(55);ADRT$t.onObjectVariableDeclare("body", 5);JSONObject body = new JSONObject();ADRT$t.onVariableWrite(5, body);
                // redeem queues a task only after rejecting a null or empty code.
                ADRT$t.onStatementStart(56);body.put("code", task.code);
                ADRT$t.onStatementStart(57);ADRT$t.onObjectVariableDeclare("root", 6);String url = Api.url("/api/cardkey?action=redeem");
                String resp = Net.post(url, body.toString());
                JSONObject root = new JSONObject(resp);ADRT$t.onVariableWrite(6, root);
                // Same rule as the plain task: an absent code reads as -1 and fails.
                ADRT$t.onStatementStart(59);int rcode = root.optInt("code", -1);
                if (rcode == 0) {
                    ADRT$t.onStatementStart(60);data = root;ADRT$t.onVariableWrite(3, data);
                    ADRT$t.onStatementStart(61);ok = true;ADRT$t.onVariableWrite(2, true);
                } else {
                    // The fallback chain is error, then message, then the default.
                    ADRT$t.onStatementStart(63);msg = root.optString("error", root.optString("message", "兑换失败"));ADRT$t.onVariableWrite(4, msg);
                }
            } catch (Exception e) {
                ADRT$t.onObjectVariableDeclare("e", 5);ADRT$t.onVariableWrite(5, e);
                ADRT$t.onStatementStart(65);
                ADRT$t.onStatementStart(66);Logx.logNet("CardKeyApi", "cardkey redeem", e);
                // The message is the prefix plus the exception's simple class name, e.g.
                // IOException.
                ADRT$t.onStatementStart(67);msg = new StringBuffer().append("网络异常: ").append(e.getClass().getSimpleName()).toString();ADRT$t.onVariableWrite(4, msg);
            }
            ADRT$t.onStatementStart(69);ADRT$t.onBoolVariableDeclare("fOk", 5);final boolean fOk = ok;ADRT$t.onVariableWrite(5, fOk);
            ADRT$t.onStatementStart(70);ADRT$t.onObjectVariableDeclare("fData", 6);final JSONObject fData = data;ADRT$t.onVariableWrite(6, fData);
            ADRT$t.onStatementStart(71);ADRT$t.onObjectVariableDeclare("fMsg", 7);final String fMsg = msg;ADRT$t.onVariableWrite(7, fMsg);
            ADRT$t.onStatementStart(72);ADRT$t.onObjectVariableDeclare("h", 8);Handler handler = new Handler(Looper.getMainLooper());ADRT$t.onVariableWrite(8, handler);
            // Posting to the main looper delivers the result on the main thread; ResultPoster's
            // own flag decides whether ResultPosterDebug runs it.
            ADRT$t.onStatementStart(73);handler.post(task.new ResultPoster(
                    task.cb, fOk,fData,fMsg));
            ADRT$t.onStatementStart(79);
        }}finally{ADRT$t.onMethodExit();}}

}
