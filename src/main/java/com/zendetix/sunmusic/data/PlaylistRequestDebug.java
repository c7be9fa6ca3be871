/*
 * Runs a PlaylistApi.RequestTask's network step: it builds the playlist URL from the task's id and
 * query suffix, fetches with a normal or long timeout, and turns the JSON reply into an ok flag, a
 * data object and a message. Any Exception from encoding, fetching or parsing is caught and turned
 * into a message, and then one Result is posted to a main-looper Handler so that the task's
 * callback runs on the main thread. Each step is reported to the ADRTThread, with onMethodExit on
 * both exit paths.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

import android.os.Handler;
import android.os.Looper;

import com.zendetix.sunmusic.core.Api;
import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.core.Net;

import java.net.URLEncoder;

import org.json.JSONObject;

public class PlaylistRequestDebug {
    public static final void run(PlaylistApi.RequestTask v) {
        ADRTThread thread = ADRT.onMethodEnter(164L);
        try {
            thread.onThisAvailable(v);
            thread.onStatementStart(97);
            thread.onBoolVariableDeclare("ok", 2);
            // ok stays false unless a data object is found, and msg stays empty on a full success.
            boolean ok = false;
            thread.onVariableWrite(2, false);
            thread.onStatementStart(98);
            thread.onObjectVariableDeclare("data", 3);
            JSONObject data = (JSONObject) null;
            thread.onVariableWrite(3, data);
            thread.onStatementStart(99);
            thread.onObjectVariableDeclare("msg", 4);
            String msg = "";
            thread.onVariableWrite(4, "");
            thread.onStatementStart(100);
            try {
                thread.onStatementStart(101);
                thread.onObjectVariableDeclare("req", 5);
                // The id is URL-encoded as UTF-8, but extraQuery is appended as given, so it must
                // already begin with & and be encoded.
                String req = Api.url("/api/playlist") + "?id="
                        + URLEncoder.encode(v.id, "UTF-8") + v.extraQuery;
                thread.onVariableWrite(5, req);
                thread.onStatementStart(102);
                thread.onObjectVariableDeclare("body", 6);
                // longTimeout, set by loadAll$, selects Net.getLong.
                String body = !v.longTimeout ? Net.get(req) : Net.getLong(req);
                thread.onVariableWrite(6, body);
                thread.onStatementStart(103);
                thread.onObjectVariableDeclare("root", 7);
                JSONObject root = new JSONObject(body);
                thread.onVariableWrite(7, root);
                thread.onStatementStart(104);
                // A missing code counts as -1, so only an explicit code of 0 is success; otherwise
                // the message comes from error, then message, then a fixed default.
                if (root.optInt("code", -1) != 0) {
                    thread.onStatementStart(115);
                    msg = root.optString("error", root.optString("message", "\u63a5\u53e3\u9519\u8bef"));
                    thread.onVariableWrite(4, msg);
                } else {
                    thread.onStatementStart(105);
                    data = root.optJSONObject("data");
                    thread.onVariableWrite(3, data);
                    thread.onStatementStart(106);
                    // A code of 0 without a data object is still a failure, with a fixed message.
                    ok = data != null;
                    thread.onVariableWrite(2, ok);
                    thread.onStatementStart(107);
                    if (!ok) {
                        thread.onStatementStart(108);
                        msg = "\u6b4c\u5355\u6570\u636e\u4e3a\u7a7a";
                        thread.onVariableWrite(4, "\u6b4c\u5355\u6570\u636e\u4e3a\u7a7a");
                    } else {
                        thread.onStatementStart(109);
                        // partial=true keeps ok true but sets a notice, so callers can get both
                        // data and a non-empty message.
                        if (root.optBoolean("partial", false)) {
                            thread.onStatementStart(112);
                            msg = "\u6b4c\u5355\u8f83\u5927\uff0c\u5df2\u5148\u5bfc\u5165\u90e8\u5206\uff0c\u53ef\u7a0d\u540e\u91cd\u65b0\u5bfc\u5165\u83b7\u53d6\u5b8c\u6574\u6b4c\u5355";
                            thread.onVariableWrite(4,
                                    "\u6b4c\u5355\u8f83\u5927\uff0c\u5df2\u5148\u5bfc\u5165\u90e8\u5206\uff0c\u53ef\u7a0d\u540e\u91cd\u65b0\u5bfc\u5165\u83b7\u53d6\u5b8c\u6574\u6b4c\u5355");
                        }
                    }
                }
            } catch (Exception e) {
                thread.onObjectVariableDeclare("e", 5);
                thread.onVariableWrite(5, e);
                thread.onStatementStart(117);
                thread.onStatementStart(118);
                Logx.logNet("PlaylistApi", "load playlist id=" + v.id, e);
                thread.onStatementStart(119);
                // The message is a fixed prefix plus the exception's simple class name, e.g.
                // ending in SocketTimeoutException.
                msg = "\u7f51\u7edc\u5f02\u5e38: " + e.getClass().getSimpleName();
                thread.onVariableWrite(4, msg);
            }
            thread.onStatementStart(121);
            thread.onBoolVariableDeclare("fOk", 5);
            // The values are copied into locals that are not changed again, and the Result is
            // built from these fixed values.
            boolean fOk = ok;
            thread.onVariableWrite(5, fOk);
            thread.onStatementStart(122);
            thread.onObjectVariableDeclare("fData", 6);
            JSONObject fData = data;
            thread.onVariableWrite(6, fData);
            thread.onStatementStart(123);
            thread.onObjectVariableDeclare("fMsg", 7);
            String fMsg = msg;
            thread.onVariableWrite(7, fMsg);
            thread.onStatementStart(124);
            thread.onObjectVariableDeclare("h", 8);
            // Posting to the main looper makes the callback run on the main thread, whichever
            // worker Jobs.io used.
            Handler h = new Handler(Looper.getMainLooper());
            thread.onVariableWrite(8, h);
            thread.onStatementStart(125);
            // Result is an inner class of the task, so it is created through v.new.
            h.post(v.new Result(v.cb, fOk, fData, fMsg));
            thread.onStatementStart(131);
            thread.onMethodExit();
            return;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }
}
