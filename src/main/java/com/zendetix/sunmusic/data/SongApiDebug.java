/*
 * Calls the song endpoints and the stream cache for playback. fetchOnce sends one GET and flattens
 * the JSON reply into five strings, adding a stream token in header mode. fetchUrlOnce wraps it
 * and queues a report of each outcome. resolve queues a ResolveTask, which uses fetchMidBySongId
 * and fetchUrlOnce; results reach the callback through post on SongApi.MAIN. batchPrefetch fills
 * the cache for many tracks in one request. It uses StreamCache loading marks so the same
 * mid@quality is not fetched twice at once.
 */
package com.zendetix.sunmusic.data;

import android.content.Context;

import com.zendetix.sunmusic.core.Api;
import com.zendetix.sunmusic.core.AppCtx;
import com.zendetix.sunmusic.core.Jobs;
import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.core.Net;
import com.zendetix.sunmusic.core.StreamCache;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * SongApi 静态方法的调试版本。
 */
public class SongApiDebug {

    private static final String LOG = "SongApi";

    public static final String[] fetchUrlOnce(String mid, String quality) {
        return SongApi.fetchUrlOnce(mid, quality, false);
    }

    /**
     * fetchUrlOnce —— 可强制刷新。forceRefresh=true 时给请求追加时间戳参数 _t。
     */
    public static final String[] fetchUrlOnce(String mid, String quality, boolean forceRefresh) {
        // 强制刷新时追加秒级时间戳
        String base = Api.url("/api/song/url");
        if (forceRefresh) {
            // For example, a clock of 5000 ms appends ?_t=5, so fetchOnce then joins mid with &
            // instead of ?.
            base += "?_t=" + (System.currentTimeMillis() / 1000L);
        }
        String[] r = SongApi.fetchOnce(base, mid, quality);
        // 成功判定：url 非空
        boolean ok = r[0] != null && r[0].length() > 0;
        // 异步上报本次结果
        SongApi.reportStreamResult(mid, quality, ok);
        return r;
    }

    public static final void reportStreamResult(final String mid, final String quality,
                                                final boolean ok) {
        // Nothing is reported without a mid, an app context or a logged-in user.
        if (mid == null || mid.length() == 0) return;
        Context c = AppCtx.get();
        if (c == null || !UserStore.isLoggedIn(c)) return;
        // A null or empty quality is reported as "320".
        final String q = (quality != null && quality.length() > 0) ? quality : "320";
        Jobs.io(new SongApi.ReportTask(mid, q, ok));
    }

    /** 拉取下载地址；结果固定 5 项，缺项补空串。 */
    public static final String[] fetchDownloadOnce(String mid, String quality) {
        String[] r = SongApi.fetchOnce(Api.url("/api/song/download"), mid, quality);
        // Positions 3 and 4 are padded with empty strings if fetchOnce ever returns a shorter
        // array; positions 0 to 2 must exist.
        return new String[] { r[0], r[1], r[2], r.length <= 3 ? "" : r[3], r.length <= 4 ? "" : r[4] };
    }

    /** 用指定 base url 拉一次；返回 { url, quality, error, format, reason }。 */
    public static final String[] fetchOnce(String base, String mid, String quality) {
        String url = "", err = "", fmt = "", reason = "";
        // echo starts as the requested quality and is replaced by the server's quality only when
        // the reply succeeds and carries data.
        String echo = quality;
        try {
            // mid is joined with ? or &, depending on whether base already has a query; mid is
            // URL-encoded, while quality is appended as given.
            String req = base + (base.indexOf('?') < 0 ? "?" : "&") + "mid="
                + URLEncoder.encode(mid, "UTF-8") + "&quality=" + quality;
            JSONObject root = new JSONObject(Net.get(req));
            // A missing or nonzero code counts as an error, and its text comes from error, else
            // message, else empty.
            if (root.optInt("code", -1) != 0) {
                err = root.optString("error", root.optString("message", ""));
            } else {
                JSONObject data = root.optJSONObject("data");
                if (data != null) {
                    url = data.optString(mid, "");
                    echo = root.optString("quality", quality);
                    // 读取 meta 中该 mid 的 format / reason
                    JSONObject meta = root.optJSONObject("meta");
                    if (meta != null) {
                        JSONObject one = meta.optJSONObject(mid);
                        if (one != null) {
                            fmt = one.optString("format", "");
                            reason = one.optString("reason", "");
                        }
                    }
                    // streamMode==header 时 url 后追加 #t=<streamToken>，token 取自根级 streamTokens{mid->token}
                    boolean hdrMode = "header".equals(root.optString("streamMode", ""));
                    if (hdrMode) {
                        JSONObject tokens = root.optJSONObject("streamTokens");
                        String tk = (tokens != null) ? tokens.optString(mid, "") : "";
                        // The token is added only when both the token and the url are non-empty;
                        // for example, url u with token k becomes u#t=k.
                        if (tk != null && tk.length() > 0 && url != null && url.length() > 0) {
                            url = url + "#t=" + tk;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logx.logNet(LOG, "song api op failed", e);
            // On an exception the error slot holds the exception's simple class name, and the
            // other fields keep whatever was set before the failure.
            err = e.getClass().getSimpleName();
        }
        // url is never null in the result, but echo can be null if quality was null.
        return new String[] { url == null ? "" : url, echo, err, fmt, reason };
    }

    /** 单首解析入口 —— t 为空直接回调失败，否则派发到 IO 线程池。 */
    public static final void resolve(Track t, String quality, SongApi.ResolveResult cb) {
        // A null track is answered through post with a null url and an empty mid, without queuing
        // any work.
        if (t == null) { SongApi.post(cb, null, ""); return; }
        Jobs.io("play", new SongApi.ResolveTask(t, quality, cb));
    }

    /**
     * 批量预取 url（fire-and-forget）。
     *   - 已缓存的跳过；songId→mid 没映射也跳过
     *   - 用 mid + '@' + quality 作缓存键
     *   - 用 StreamCache.markLoading(mid@quality) 单飞，避免并发重复请求
     *   - 单波数量上限默认 8，可由 UserStore.capInt("batchMax") 调整
     */
    public static final void batchPrefetch(List<Track> tracks, String quality) {
        // A null quality aborts the whole batch, since it is part of every cache key.
        if (tracks == null || tracks.isEmpty() || quality == null) return;
        ArrayList<String> mids = new ArrayList<>();
        for (int i = 0; i < tracks.size(); i++) {
            Track t = tracks.get(i);
            if (t == null) continue;
            String mid = (t.mid != null) ? t.mid : "";
            // Unlike resolve, the batch never asks the server for a missing mid; it uses only the
            // cached songId mapping.
            if (mid.length() == 0 && t.songId != null && t.songId.length() > 0) {
                mid = StreamCache.getMid(t.songId);
            }
            if (mid == null || mid.length() == 0) continue;
            // 已缓存的跳过
            String qKey = mid + "@" + quality;
            String cached = StreamCache.getUrl(qKey);
            if (cached != null && cached.length() > 0) continue;
            // Duplicates collapse; for example, three tracks sharing mid m add m once.
            if (mids.contains(mid)) continue;
            mids.add(mid);
        }
        if (mids.isEmpty()) return;
        // 二次过滤：只保留本次成功 markLoading 的 mid
        ArrayList<String> todo = new ArrayList<>();
        for (int i = 0; i < mids.size(); i++) {
            String mid = mids.get(i);
            // markLoading's result decides whether this call takes the key, and mids that are
            // already loading elsewhere are dropped.
            if (StreamCache.markLoading(mid + "@" + quality)) {
                todo.add(mid);
            }
        }
        if (todo.isEmpty()) return;
        // 单波上限：从用户设置读取，默认 8
        int capMax = 8;
        // Any failure while reading the setting falls back to 8.
        try { Context _ctx = AppCtx.get(); if (_ctx != null) capMax = UserStore.capInt(_ctx, "batchMax", 8); }
        catch (Exception ignored) { capMax = 8; }
        // A cap below 1 becomes 1. The next loop then drops mids from the tail and releases their
        // marks; for example, 11 mids with a cap of 8 keep the first 8 and unmark 3.
        if (capMax < 1) capMax = 1;
        while (todo.size() > capMax) StreamCache.unmarkLoading(todo.remove(todo.size()-1) + "@" + quality);
        try {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < todo.size(); i++) {
                if (i > 0) sb.append(",");
                sb.append(todo.get(i));
            }
            // 批量拉取：单 GET，逗号分隔 mid
            String req = Api.url("/api/song/url") + "?mid=" + URLEncoder.encode(sb.toString(), "UTF-8")
                + "&quality=" + quality;
            JSONObject root = new JSONObject(Net.get(req));
            // Early returns still pass through the finally below, so no mid is left marked as
            // loading.
            if (root.optInt("code", -1) != 0) return;
            JSONObject data = root.optJSONObject("data");
            if (data == null) return;
            // streamMode=header 时每条 url 需附加 #t=<streamToken>
            boolean hdr = "header".equals(root.optString("streamMode", ""));
            JSONObject tokens = hdr ? root.optJSONObject("streamTokens") : null;
            for (int i = 0; i < todo.size(); i++) {
                String mid = todo.get(i);
                String url = data.optString(mid, "");
                // Mids that the server left out, or gave an empty url, are not cached.
                if (url == null || url.length() == 0) continue;
                if (hdr) {
                    // header 模式：从 streamTokens 映射取该 mid 的 token
                    String tk = (tokens != null) ? tokens.optString(mid, "") : "";
                    if (tk == null || tk.length() == 0) {
                        // 缺 token：不缓存，跳过
                        Logx.w(LOG, "batch prefetch: no streamToken for mid=" + mid + " (skipped)");
                        continue;
                    }
                    url += "#t=" + tk;
                }
                StreamCache.putUrl(mid + "@" + quality, url);
            }
        } catch (Exception e) {
            Logx.logNet(LOG, "song api op failed", e);
        } finally {
            // 无论成败都解除 markLoading
            for (int i = 0; i < todo.size(); i++) {
                StreamCache.unmarkLoading(todo.get(i) + "@" + quality);
            }
        }
    }

    /**
     * 把 songId 反查为 mid：GET /api/song/detail?id=<songId> → { code, data:{ mid, ... } }。
     *   失败 / 缺字段返回空串。
     */
    public static final String fetchMidBySongId(String songId) {
        try {
            String req = Api.url("/api/song/detail") + "?id=" + URLEncoder.encode(songId, "UTF-8");
            JSONObject root = new JSONObject(Net.get(req));
            // A nonzero code, missing data or an exception each yield an empty string, which
            // callers treat as no mid.
            if (root.optInt("code", -1) != 0) return "";
            JSONObject data = root.optJSONObject("data");
            if (data == null) return "";
            String mid = data.optString("mid", "");
            return (mid == null) ? "" : mid;
        } catch (Exception e) {
            Logx.logNet(LOG, "song detail op failed", e);
            return "";
        }
    }

    /** 回调经 SongApi.MAIN 派发到主线程。 */
    public static final void post(final SongApi.ResolveResult cb, final String url, final String mid) {
        // Wraps cb, url and mid in a PostTask and queues it on SongApi.MAIN; a null cb is still
        // queued.
        SongApi.MAIN.post(new SongApi.PostTask(cb, url, mid));
    }

}
