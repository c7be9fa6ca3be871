/*
 * Fetches cover image URLs for song mids from /api/song/cover and stores them only in StreamCache;
 * callers read the result back from the cache, never from the batch call itself. fetchCoverUrl and
 * prefetchCover pass a single mid through fetchCoverUrlsBatch, which drops empty, cached and
 * duplicate mids, joins the rest with commas into one request at size 300, and caches each
 * non-empty url found under data.<mid>. Failures are only logged, so a missing cover shows up
 * later as a cache miss.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;

import com.zendetix.sunmusic.core.Api;
import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.core.Net;
import com.zendetix.sunmusic.core.StreamCache;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/** 封面地址：按 mid 批量向服务端取，结果只经 StreamCache 交回。 */
public class CoverApi {

    private static boolean adrt$enabled;

    static {
        ADRT.onClassLoad(161L, "com.zendetix.sunmusic.data.CoverApi");
    }

    CoverApi() {}

    /** 缓存命中直接返回；否则单独取这一首再读缓存。空 mid 或取不到时为 null。 */
    public static String fetchCoverUrl(String mid) {
        // When adrt$enabled is set, CoverApiDebug handles the call and the code below is skipped;
        // the other methods follow the same pattern.
        if (adrt$enabled) return CoverApiDebug.fetchCoverUrl(mid);
        if (mid == null || mid.length() == 0) return null;
        String cached = StreamCache.getCover(mid);
        if (cached != null && cached.length() > 0) return cached;
        fetchCoverUrlsBatch(Collections.singletonList(mid));
        // The cache is read again after the batch; it stays empty if the request failed or the
        // server had no url for this mid.
        String got = StreamCache.getCover(mid);
        return got != null && got.length() > 0 ? got : null;
    }

    public static void prefetchCover(String mid) {
        if (adrt$enabled) { CoverApiDebug.prefetchCover(mid); return; }
        if (mid == null || mid.length() == 0) return;
        // Only a null cache entry starts a fetch, and fetchCoverUrl checks the cache again before
        // requesting.
        if (StreamCache.getCover(mid) == null) fetchCoverUrl(mid);
    }

    /** 一次请求取多首封面地址，写入 StreamCache；空或已缓存的 mid 跳过，错误只记日志。 */
    public static void fetchCoverUrlsBatch(List<String> mids) {
        if (adrt$enabled) { CoverApiDebug.fetchCoverUrlsBatch(mids); return; }
        if (mids == null || mids.isEmpty()) return;
        List<String> todo = new ArrayList<String>();
        for (int i = 0; i < mids.size(); i++) {
            String mid = mids.get(i);
            if (mid == null || mid.length() == 0) continue;
            if (StreamCache.getCover(mid) != null) continue;
            if (!todo.contains(mid)) todo.add(mid);
        }
        if (todo.isEmpty()) return;
        try {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < todo.size(); i++) {
                if (i > 0) sb.append(",");
                sb.append(todo.get(i));
            }
            // The whole comma-joined list is encoded once, so the commas travel as %2C inside a
            // single mid parameter.
            String url = Api.url("/api/song/cover?mid=" + URLEncoder.encode(sb.toString(), "UTF-8") + "&size=300");
            JSONObject root = new JSONObject(Net.get(url));
            // A missing code reads as -1, so anything but an explicit 0 leaves the cache
            // untouched.
            if (root.optInt("code", -1) != 0) return;
            JSONObject data = root.optJSONObject("data");
            if (data == null) return;
            for (int i = 0; i < todo.size(); i++) {
                String mid = todo.get(i);
                JSONObject one = data.optJSONObject(mid);
                if (one == null) continue;
                String coverUrl = one.optString("url", "");
                // Mids the server leaves out or answers with an empty url stay uncached and will
                // be requested again next time.
                if (coverUrl != null && coverUrl.length() > 0) StreamCache.putCover(mid, coverUrl);
            }
        } catch (Exception e) {
            Logx.logNet("CoverApi", "fetch cover urls batch size=" + todo.size(), e);
        }
    }
}
