/*
 * Resolves cover image URLs for song ids through StreamCache, with ADRT tracing under id 161L on
 * every method. fetchCoverUrl answers from the cache; otherwise it calls
 * CoverApi.fetchCoverUrlsBatch for the one id and reads the cache again. prefetchCover calls
 * CoverApi.fetchCoverUrl only when nothing is cached. fetchCoverUrlsBatch collects distinct
 * uncached ids, makes one GET for all of them and stores each returned URL with
 * StreamCache.putCover, so results travel through the cache rather than through return values.
 */
package com.zendetix.sunmusic.data;

import com.zendetix.sunmusic.core.Api;
import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.core.Net;
import com.zendetix.sunmusic.core.StreamCache;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/* ── Adrt injected ── */
public class CoverApiDebug {

    /**
     * Returns a cached or freshly fetched URL, or null for an empty id or when none is found.
     */
    public static final String fetchCoverUrl(String mid) { adrt.ADRTThread ADRT$t = adrt.ADRT.onMethodEnter(161L);
        try{ADRT$t.onObjectVariableDeclare("mid", 0);ADRT$t.onVariableWrite(0, mid);{
            ADRT$t.onStatementStart(46);if (mid == null || mid.length() == 0) {
                ADRT$t.onStatementStart(46);return null;
            }
            ADRT$t.onStatementStart(47);ADRT$t.onObjectVariableDeclare("cached", 2);String cached = StreamCache.getCover(mid);ADRT$t.onVariableWrite(2, cached);
            // An empty cached string is treated as a miss.
            ADRT$t.onStatementStart(48);if (cached != null && cached.length() > 0) {
                ADRT$t.onStatementStart(48);return cached;
            }
            // The batch call returns nothing; the answer is whatever it left in the cache.
            ADRT$t.onStatementStart(50);CoverApi.fetchCoverUrlsBatch(Collections.singletonList(mid));
            ADRT$t.onStatementStart(52);ADRT$t.onObjectVariableDeclare("got", 3);String got = StreamCache.getCover(mid);ADRT$t.onVariableWrite(3, got);
            // An empty or absent value after the fetch both become null.
            ADRT$t.onStatementStart(53);return got != null && got.length() > 0 ? got : null;
        }}finally{ADRT$t.onMethodExit();}}

    /**
     * Fire-and-forget warm-up; the fetched value is discarded.
     */
    public static final void prefetchCover(String mid) { adrt.ADRTThread ADRT$t = adrt.ADRT.onMethodEnter(161L);
        try{ADRT$t.onObjectVariableDeclare("mid", 0);ADRT$t.onVariableWrite(0, mid);{
            ADRT$t.onStatementStart(58);if (mid == null || mid.length() == 0) {
                ADRT$t.onStatementStart(58);return;
            }
            // Only null counts as missing here, so a cached empty string skips the fetch.
            ADRT$t.onStatementStart(59);if (StreamCache.getCover(mid) == null) {
                ADRT$t.onStatementStart(60);CoverApi.fetchCoverUrl(mid);
                ADRT$t.onStatementStart(61);
            } else {
                ADRT$t.onStatementStart(59);
            }
        }}finally{ADRT$t.onMethodExit();}}

    /**
     * The raw list is cast element by element outside the try, so a non-String element throws
     * ClassCastException to the caller.
     */
    public static final void fetchCoverUrlsBatch(List mids) { adrt.ADRTThread ADRT$t = adrt.ADRT.onMethodEnter(161L);
        try{ADRT$t.onObjectVariableDeclare("mids", 0);ADRT$t.onVariableWrite(0, mids);{
            ADRT$t.onStatementStart(68);if (mids == null || mids.isEmpty()) {
                ADRT$t.onStatementStart(68);return;
            }
            ADRT$t.onStatementStart(69);ADRT$t.onObjectVariableDeclare("todo", 2);List todo = new ArrayList();ADRT$t.onVariableWrite(2, todo);
            ADRT$t.onStatementStart(70);ADRT$t.onStatementStart(70);ADRT$t.onIntVariableDeclare("i", 3);ADRT$t.onVariableWrite(3, 0);
            for (int i = 0; i < mids.size(); ADRT$t.onStatementStart(70), i++, ADRT$t.onVariableWrite(3, i)) {
                ADRT$t.onStatementStart(71);ADRT$t.onObjectVariableDeclare("m", 4);String mid = (String) mids.get(i);ADRT$t.onVariableWrite(4, mid);
                // Blank ids are skipped rather than sent.
                ADRT$t.onStatementStart(72);if (mid == null || mid.length() == 0) {
                    ADRT$t.onStatementStart(72);continue;
                }
                ADRT$t.onStatementStart(73);if (StreamCache.getCover(mid) != null) {
                    ADRT$t.onStatementStart(73);continue;
                }
                ADRT$t.onStatementStart(74);if (!todo.contains(mid)) {
                    ADRT$t.onStatementStart(74);todo.add(mid);
                }
            }
            // When every id is cached or blank, no request is made.
            ADRT$t.onStatementStart(76);if (todo.isEmpty()) {
                ADRT$t.onStatementStart(76);return;
            }
            ADRT$t.onStatementStart(78);try {
                // Joins ids with commas: [a, b] becomes a,b, which URLEncoder turns into a%2Cb.
                ADRT$t.onStatementStart(79);ADRT$t.onObjectVariableDeclare("sb", 3);StringBuilder sb = new StringBuilder();ADRT$t.onVariableWrite(3, sb);
                ADRT$t.onStatementStart(80);ADRT$t.onStatementStart(80);ADRT$t.onIntVariableDeclare("i", 4);ADRT$t.onVariableWrite(4, 0);
                for (int i = 0; i < todo.size(); ADRT$t.onStatementStart(80), i++, ADRT$t.onVariableWrite(4, i)) {
                    ADRT$t.onStatementStart(81);if (i > 0) {
                        ADRT$t.onStatementStart(81);sb.append(",");
                    }
                    ADRT$t.onStatementStart(82);sb.append((String) todo.get(i));
                }
                // Built on Api.BASE with a fixed size of 300; for [a, b] the query is
                // ?mid=a%2Cb&size=300.
                ADRT$t.onStatementStart(84);ADRT$t.onObjectVariableDeclare("req", 4);String url = new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(Api.BASE).append("/api/song/cover").toString()).append("?mid=").toString()).append(URLEncoder.encode(sb.toString(), "UTF-8")).toString()).append("&size=").toString()).append("300").toString();ADRT$t.onVariableWrite(4, url);
                ADRT$t.onStatementStart(86);ADRT$t.onObjectVariableDeclare("root", 5);String resp = Net.get(url);
                JSONObject root = new JSONObject(resp);ADRT$t.onVariableWrite(5, root);
                // A failed or missing code returns silently and caches nothing.
                ADRT$t.onStatementStart(87);if (root.optInt("code", -1) != 0) {
                    ADRT$t.onStatementStart(87);return;
                }
                // data maps each requested id to an object whose url field holds the cover
                // address.
                ADRT$t.onStatementStart(88);ADRT$t.onObjectVariableDeclare("data", 6);JSONObject data = root.optJSONObject("data");ADRT$t.onVariableWrite(6, data);
                ADRT$t.onStatementStart(89);if (data == null) {
                    ADRT$t.onStatementStart(89);return;
                }
                ADRT$t.onStatementStart(91);ADRT$t.onStatementStart(91);ADRT$t.onIntVariableDeclare("i", 7);ADRT$t.onVariableWrite(7, 0);
                for (int i = 0; i < todo.size(); ADRT$t.onStatementStart(91), i++, ADRT$t.onVariableWrite(7, i)) {
                    ADRT$t.onStatementStart(92);ADRT$t.onObjectVariableDeclare("m", 8);String mid = (String) todo.get(i);ADRT$t.onVariableWrite(8, mid);
                    ADRT$t.onStatementStart(93);ADRT$t.onObjectVariableDeclare("one", 9);JSONObject one = data.optJSONObject(mid);ADRT$t.onVariableWrite(9, one);
                    // Ids absent from the reply stay uncached, so a later call requests them
                    // again.
                    ADRT$t.onStatementStart(94);if (one == null) {
                        ADRT$t.onStatementStart(94);continue;
                    }
                    ADRT$t.onStatementStart(95);ADRT$t.onObjectVariableDeclare("url", 10);String coverUrl = one.optString("url", "");ADRT$t.onVariableWrite(10, coverUrl);
                    // optString with a default never yields null here, so only the empty check
                    // matters; empty URLs are not stored.
                    ADRT$t.onStatementStart(96);if (coverUrl != null && coverUrl.length() > 0) {
                        ADRT$t.onStatementStart(96);StreamCache.putCover(mid, coverUrl);
                    }
                }
            } catch (Exception e) {
                ADRT$t.onObjectVariableDeclare("e", 3);ADRT$t.onVariableWrite(3, e);
                ADRT$t.onStatementStart(98);
                // Any failure is logged with the batch size and swallowed; URLs stored before it
                // stay in the cache.
                ADRT$t.onStatementStart(99);Logx.logNet("CoverApi", new StringBuffer().append("fetch cover urls batch size=").append(todo.size()).toString(), e);
            }
            ADRT$t.onStatementStart(101);return;
        }}finally{ADRT$t.onMethodExit();}}

}
