/*
 * Does the background part of a lyric load for one mid: it tries the on-device cache, then the
 * server, and posts the outcome to MAIN. A cached text that parses to at least one line posts a
 * CacheHitResult and stops there. Otherwise the server reply sets the next state: 2 with parsed
 * lines, 3 when the lyric is empty or parses to nothing, and 4 on a non-zero code or any
 * exception. Only a successful fetch is written back to the cache. The outcome is posted as a
 * NetworkResult in all these cases.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

import android.text.TextUtils;

import com.zendetix.sunmusic.core.Api;
import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.core.Net;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public class LyricApi$100000004$0$debug {
    public static final void run(LyricApi.LoadTask task) {
        ADRTThread thread = ADRT.onMethodEnter(162L);
        try {
            thread.onThisAvailable(task);
            thread.onStatementStart(217);
            // 1) Try on-device cache.
            thread.onObjectVariableDeclare("cached", 2);
            // readCache returns null on a miss or an I/O error, and both fall through to the
            // network fetch.
            String cached = LyricApi.readCache(task.reqMid);
            thread.onVariableWrite(2, cached);
            thread.onStatementStart(218);
            if (!TextUtils.isEmpty(cached)) {
                thread.onStatementStart(219);
                thread.onObjectVariableDeclare("cp", 3);
                List<LyricApi.Line> cachedParsed = LyricApi.parse(cached);
                thread.onVariableWrite(3, cachedParsed);
                thread.onStatementStart(220);
                // Cached text that parses to nothing is not used. If the fetch below succeeds, its
                // text overwrites that cache file.
                if (cachedParsed != null && !cachedParsed.isEmpty()) {
                    final List<LyricApi.Line> fCp = cachedParsed;
                    thread.onStatementStart(221);
                    thread.onObjectVariableDeclare("fCp", 4);
                    thread.onVariableWrite(4, fCp);
                    thread.onStatementStart(222);
                    // The lines are handed over, not installed here. CacheHitResult installs them
                    // on MAIN only if reqMid is still currentMid.
                    LyricApi.MAIN.post(task.new CacheHitResult(task.reqMid, fCp));
                    thread.onStatementStart(229);
                    return;
                }
            }
            // 2) Network fetch.
            thread.onStatementStart(233);
            thread.onIntVariableDeclare("next", 3);
            // The state starts as failed (4), so a reply whose code is not 0 ends as 4 without any
            // further assignment.
            int next = 4;
            thread.onVariableWrite(3, 4);
            thread.onStatementStart(234);
            thread.onObjectVariableDeclare("parsed", 4);
            List<LyricApi.Line> parsed = null;
            thread.onVariableWrite(4, parsed);
            thread.onStatementStart(235);
            thread.onObjectVariableDeclare("raw", 5);
            String raw = null;
            thread.onVariableWrite(5, raw);
            thread.onStatementStart(236);
            try {
                thread.onStatementStart(237);
                thread.onObjectVariableDeclare("req", 6);
                // The URL is built through Api.url, and the mid is encoded as UTF-8 for the query
                // string.
                String req = Api.url("/api/lyric?mid=") +
                        URLEncoder.encode(task.reqMid, "UTF-8");
                thread.onVariableWrite(6, req);
                thread.onStatementStart(238);
                thread.onObjectVariableDeclare("root", 7);
                JSONObject root = new JSONObject(Net.get(req));
                thread.onVariableWrite(7, root);
                thread.onStatementStart(239);
                if (root.optInt("code", -1) == 0) {
                    thread.onStatementStart(240);
                    thread.onObjectVariableDeclare("data", 8);
                    JSONObject data = root.optJSONObject("data");
                    thread.onVariableWrite(8, data);
                    thread.onStatementStart(241);
                    thread.onObjectVariableDeclare("lrc", 9);
                    String lrc = data != null ? data.optString("lyric", "") : "";
                    thread.onVariableWrite(9, lrc);
                    thread.onStatementStart(242);
                    if (!TextUtils.isEmpty(lrc)) {
                        thread.onStatementStart(243);
                        raw = lrc;
                        thread.onVariableWrite(5, raw);
                        thread.onStatementStart(244);
                        parsed = LyricApi.parse(lrc);
                        thread.onVariableWrite(4, parsed);
                        thread.onStatementStart(245);
                        // Example: a lyric made only of [ar:...] and [ti:...] headers is non-empty
                        // but parses to no lines, so next is 3 and nothing is cached.
                        next = (parsed != null && !parsed.isEmpty())
                                ? 2 : 3;
                        thread.onVariableWrite(3, next);
                    } else {
                        thread.onStatementStart(247);
                        next = 3;
                        thread.onVariableWrite(3, 3);
                    }
                }
            } catch (Exception e) {
                thread.onObjectVariableDeclare("e", 6);
                thread.onVariableWrite(6, e);
                thread.onStatementStart(250);
                thread.onStatementStart(251);
                Logx.logNet("LyricApi", "load lyric mid=" + task.reqMid, e);
                thread.onStatementStart(252);
                // Network, JSON and parse errors all map to 4, replacing any value next held
                // before the exception.
                next = 4;
                thread.onVariableWrite(3, 4);
            }

            // 3) Persist + dispatch back to UI.
            thread.onStatementStart(255);
            // Only text that parsed to lines is cached, so a later cache hit for this mid yields
            // lines.
            if (next == 2 && raw != null) {
                thread.onStatementStart(255);
                LyricApi.writeCache(task.reqMid, raw);
            }
            thread.onStatementStart(256);
            thread.onIntVariableDeclare("fNext", 6);
            final int fNext = next;
            thread.onVariableWrite(6, fNext);
            thread.onStatementStart(257);
            thread.onObjectVariableDeclare("fParsed", 7);
            final List<LyricApi.Line> fParsed = parsed;
            thread.onVariableWrite(7, fParsed);
            thread.onStatementStart(258);
            // The result is posted for 3 and 4 too, so the main thread leaves loading (1). fParsed
            // is null when no lyric text arrived.
            LyricApi.MAIN.post(task.new NetworkResult(task.reqMid, fNext, fParsed));
            thread.onStatementStart(270);
        } finally {
            thread.onMethodExit();
        }
    }
}
