/*
 * Turns track identifiers into playable stream URLs through the server's song endpoints. fetchOnce
 * is the single request-and-parse step that fetchUrlOnce and fetchDownloadOnce build on. resolve
 * hands a ResolveTask to an I/O job, which checks StreamCache, finds a mid, fetches and caches the
 * URL, then posts the answer to the main thread through post and PostTask. batchPrefetch fills
 * StreamCache for several mids in one request, using markLoading and unmarkLoading so overlapping
 * fetches of the same mid and quality are skipped. When the user is logged in, every fetchUrlOnce
 * call also schedules a ReportTask.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zendetix.sunmusic.core.Api;
import com.zendetix.sunmusic.core.AppCtx;
import com.zendetix.sunmusic.core.Jobs;
import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.core.Net;
import com.zendetix.sunmusic.core.StreamCache;
import com.zendetix.sunmusic.core.StreamProbe;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 取流：单首解析（缓存 → mid → 服务端）、批量预取、下载地址、songId→mid 反查与取流结果上报。
 * 取流地址在 streamMode=header 时带 "#t=<streamToken>" 后缀，由播放端改作请求头。
 */
public class SongApi {

    private static boolean adrt$enabled;

    static {
        ADRT.onClassLoad(166L, "com.zendetix.sunmusic.data.SongApi");
    }

    private static final String LOG = "SongApi";

    /** 解析回调经它派发到主线程。 */
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** 解析结果：url 失败时为 null 或空；mid 为实际使用的 mid（缓存命中时为曲目 key）。 */
    public interface ResolveResult {
        void onResult(String url, String mid);
    }

    SongApi() {}

    /**
     * Same as the three-argument form with forceRefresh false, so the request carries no _t
     * parameter.
     */
    public static String[] fetchUrlOnce(String mid, String quality) {
        if (adrt$enabled) return SongApiDebug.fetchUrlOnce(mid, quality);
        return fetchUrlOnce(mid, quality, false);
    }

    /** 取一次播放地址；forceRefresh=true 时追加秒级时间戳 _t。结果随后异步上报。 */
    public static String[] fetchUrlOnce(String mid, String quality, boolean forceRefresh) {
        if (adrt$enabled) return SongApiDebug.fetchUrlOnce(mid, quality, forceRefresh);
        String base = Api.url("/api/song/url");
        // With _t present the base already has a query, so fetchOnce joins mid with & instead of
        // ?, giving for example "/api/song/url?_t=<seconds>&mid=...&quality=320".
        if (forceRefresh) base += "?_t=" + (System.currentTimeMillis() / 1000L);
        String[] r = fetchOnce(base, mid, quality);
        // Success is judged only by a non-empty URL in slot 0, and the report is scheduled before
        // the result is returned.
        boolean ok = r[0] != null && r[0].length() > 0;
        reportStreamResult(mid, quality, ok);
        return r;
    }

    /** 已登录时在后台上报取流结果；空 mid 不报，缺音质按 320。 */
    public static void reportStreamResult(final String mid, final String quality, final boolean ok) {
        if (adrt$enabled) { SongApiDebug.reportStreamResult(mid, quality, ok); return; }
        if (mid == null || mid.length() == 0) return;
        Context c = AppCtx.get();
        if (c == null || !UserStore.isLoggedIn(c)) return;
        // A null or empty quality is reported as "320"; any other value is sent unchanged.
        final String q = (quality != null && quality.length() > 0) ? quality : "320";
        Jobs.io(new ReportTask(mid, q, ok));
    }

    /** 拉取下载地址；结果固定 5 项，缺项补空串。 */
    public static String[] fetchDownloadOnce(String mid, String quality) {
        if (adrt$enabled) return SongApiDebug.fetchDownloadOnce(mid, quality);
        String[] r = fetchOnce(Api.url("/api/song/download"), mid, quality);
        // The result keeps fetchOnce's slot order: url, quality, error, format, reason.
        return new String[] { r[0], r[1], r[2], r.length <= 3 ? "" : r[3], r.length <= 4 ? "" : r[4] };
    }

    /** 用指定 base url 拉一次；返回 { url, quality, error, format, reason }。 */
    public static String[] fetchOnce(String base, String mid, String quality) {
        if (adrt$enabled) return SongApiDebug.fetchOnce(base, mid, quality);
        String url = "", err = "", fmt = "", reason = "";
        String echo = quality;
        try {
            // Appends with ? or & depending on whether base already carries a query; only mid is
            // URL-encoded, and quality is inserted as given.
            String req = base + (base.indexOf('?') < 0 ? "?" : "&") + "mid="
                + URLEncoder.encode(mid, "UTF-8") + "&quality=" + quality;
            JSONObject root = new JSONObject(Net.get(req));
            if (root.optInt("code", -1) != 0) {
                // A non-zero code leaves url empty and takes the error text from "error", falling
                // back to "message" and then to an empty string.
                err = root.optString("error", root.optString("message", ""));
            } else {
                JSONObject data = root.optJSONObject("data");
                if (data != null) {
                    // The server keys data and meta by mid, so this mid's URL is looked up by
                    // name; a missing key gives an empty URL.
                    url = data.optString(mid, "");
                    // The echoed quality comes from the root, so callers see the quality the
                    // server reports, or the requested one if it is absent.
                    echo = root.optString("quality", quality);
                    JSONObject meta = root.optJSONObject("meta");
                    if (meta != null) {
                        JSONObject one = meta.optJSONObject(mid);
                        if (one != null) {
                            fmt = one.optString("format", "");
                            reason = one.optString("reason", "");
                        }
                    }
                    // streamMode==header：url 后追加 #t=<streamToken>，token 取自根级 streamTokens{mid->token}
                    if ("header".equals(root.optString("streamMode", ""))) {
                        JSONObject tokens = root.optJSONObject("streamTokens");
                        String tk = (tokens != null) ? tokens.optString(mid, "") : "";
                        // The token is appended only when both it and the URL are non-empty; in
                        // header mode without a token the bare URL is returned.
                        if (tk != null && tk.length() > 0 && url != null && url.length() > 0) url = url + "#t=" + tk;
                    }
                }
            }
        } catch (Exception e) {
            Logx.logNet(LOG, "song api op failed", e);
            // On any failure the exception's simple class name fills the error slot, so callers
            // always get a five-item array instead of an exception.
            err = e.getClass().getSimpleName();
        }
        return new String[] { url == null ? "" : url, echo, err, fmt, reason };
    }

    /** 单首解析：t 为空直接回调失败，否则在后台 I/O 线程（Busy scope "play"）解析，结果回主线程。 */
    public static void resolve(Track t, String quality, ResolveResult cb) {
        if (adrt$enabled) { SongApiDebug.resolve(t, quality, cb); return; }
        // A null track is still answered through the main thread, with a null URL and an empty
        // mid, so callers handle a single callback path.
        if (t == null) { post(cb, null, ""); return; }
        Jobs.io("play", new ResolveTask(t, quality, cb));
    }

    /**
     * 批量预取 url（fire-and-forget）：已缓存或无 mid 的跳过，mid@quality 作缓存键并以
     * StreamCache.markLoading 单飞；单波上限默认 8，可由 UserStore.capInt("batchMax") 调整。
     */
    public static void batchPrefetch(List<Track> tracks, String quality) {
        if (adrt$enabled) { SongApiDebug.batchPrefetch(tracks, quality); return; }
        if (tracks == null || tracks.isEmpty() || quality == null) return;
        ArrayList<String> mids = new ArrayList<>();
        for (int i = 0; i < tracks.size(); i++) {
            Track t = tracks.get(i);
            if (t == null) continue;
            String mid = (t.mid != null) ? t.mid : "";
            // A track with only a songId uses the mid cached for it; no network lookup happens
            // here, so songIds without a cached mid are skipped.
            if (mid.length() == 0 && t.songId != null && t.songId.length() > 0) mid = StreamCache.getMid(t.songId);
            if (mid == null || mid.length() == 0) continue;
            String cached = StreamCache.getUrl(mid + "@" + quality);
            if (cached != null && cached.length() > 0) continue;
            // Duplicates are dropped so each mid appears once in the request, even if several
            // tracks share it.
            if (!mids.contains(mid)) mids.add(mid);
        }
        if (mids.isEmpty()) return;
        ArrayList<String> todo = new ArrayList<>();
        for (int i = 0; i < mids.size(); i++) {
            // Only mids whose markLoading call returns true are kept; the rest are already being
            // loaded elsewhere and are left to that caller.
            if (StreamCache.markLoading(mids.get(i) + "@" + quality)) todo.add(mids.get(i));
        }
        if (todo.isEmpty()) return;
        int capMax = 8;
        try { Context ctx = AppCtx.get(); if (ctx != null) capMax = UserStore.capInt(ctx, "batchMax", 8); }
        catch (Exception ignored) { capMax = 8; }
        if (capMax < 1) capMax = 1;
        while (todo.size() > capMax) StreamCache.unmarkLoading(todo.remove(todo.size() - 1) + "@" + quality);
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
            // A non-zero code or missing data caches nothing, and the finally block still releases
            // every mark.
            if (root.optInt("code", -1) != 0) return;
            JSONObject data = root.optJSONObject("data");
            if (data == null) return;
            boolean hdr = "header".equals(root.optString("streamMode", ""));
            JSONObject tokens = hdr ? root.optJSONObject("streamTokens") : null;
            for (int i = 0; i < todo.size(); i++) {
                String mid = todo.get(i);
                String url = data.optString(mid, "");
                if (url == null || url.length() == 0) continue;
                if (hdr) {
                    String tk = (tokens != null) ? tokens.optString(mid, "") : "";
                    if (tk == null || tk.length() == 0) {
                        // 缺 token：不缓存，跳过
                        Logx.w(LOG, "batch prefetch: no streamToken for mid=" + mid + " (skipped)");
                        continue;
                    }
                    url += "#t=" + tk;
                }
                // Cached under mid@quality, the same key shape batchPrefetch checks before
                // fetching.
                StreamCache.putUrl(mid + "@" + quality, url);
            }
        } catch (Exception e) {
            Logx.logNet(LOG, "song api op failed", e);
        } finally {
            // 无论成败都解除 markLoading
            for (int i = 0; i < todo.size(); i++) StreamCache.unmarkLoading(todo.get(i) + "@" + quality);
        }
    }

    /** 把 songId 反查为 mid（/api/song/detail）；失败或缺字段返回空串。 */
    public static String fetchMidBySongId(String songId) {
        if (adrt$enabled) return SongApiDebug.fetchMidBySongId(songId);
        // Every failure path, including a thrown exception, returns an empty string, so callers
        // only need to test for emptiness.
        try {
            String req = Api.url("/api/song/detail") + "?id=" + URLEncoder.encode(songId, "UTF-8");
            JSONObject root = new JSONObject(Net.get(req));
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

    /** 回调经 MAIN 派发到主线程。 */
    public static void post(final ResolveResult cb, final String url, final String mid) {
        if (adrt$enabled) { SongApiDebug.post(cb, url, mid); return; }
        // Wraps the callback in a PostTask so that the null check also happens on the main thread.
        MAIN.post(new PostTask(cb, url, mid));
    }

    /** 单首解析任务：key@quality 缓存（仍可播放）→ mid（自带或 songId 反查）→ fetchUrlOnce。 */
    static class ResolveTask implements Runnable {

        private static boolean adrt$enabled;

        static {
            ADRT.onClassLoad(166L, "com.zendetix.sunmusic.data.SongApi$ResolveTask");
        }

        final Track track;
        final String quality;
        final ResolveResult cb;

        ResolveTask(Track track, String quality, ResolveResult cb) {
            this.track = track;
            this.quality = quality;
            this.cb = cb;
        }

        @Override public void run() {
            if (adrt$enabled) { ResolveTaskDebug.run(this); return; }
            final String key = Track.keyOf(track);
            // The playable URL is both read from and stored under this track-key-based key.
            final String qKey = key + "@" + quality;
            String resolvedUrl = null;
            String mid = "";
            try {
                String cached = StreamCache.getUrl(qKey);
                if (cached != null && cached.length() > 0) {
                    // A cached URL is used only after StreamProbe.isPlayable accepts it; in that
                    // case the callback's mid argument is the track key, not a mid.
                    if (StreamProbe.isPlayable(cached)) {
                        post(cb, cached, key);
                        return;
                    }
                    // 命中但不可播放 → 清掉，重新拉取
                    StreamCache.invalidateUrl(qKey);
                }
                mid = (track.mid != null) ? track.mid : "";
                // The mid is looked up in this order: the track's own mid, then the songId mapping
                // in StreamCache, then a network query whose answer is cached for next time.
                if ((mid == null || mid.length() == 0) && track.songId != null && track.songId.length() > 0) {
                    mid = StreamCache.getMid(track.songId);
                    if (mid == null || mid.length() == 0) {
                        mid = fetchMidBySongId(track.songId);
                        if (mid != null && mid.length() > 0) StreamCache.putMid(track.songId, mid);
                    }
                }
                // Without any mid there is nothing to fetch, so the callback gets a null URL.
                if (mid == null || mid.length() == 0) {
                    post(cb, null, "");
                    return;
                }
                final String mKey = mid + "@" + quality;
                // Marks mid@quality as loading so that a batchPrefetch running at the same time
                // skips this mid; the finally block releases the mark even if the fetch throws.
                StreamCache.markLoading(mKey);
                try {
                    // fetchUrlOnce also schedules the stream report, so every network resolve is
                    // reported when the user is logged in.
                    resolvedUrl = fetchUrlOnce(mid, quality)[0];
                } finally {
                    StreamCache.unmarkLoading(mKey);
                }
                if (resolvedUrl != null && resolvedUrl.length() > 0) {
                    // Only a non-empty URL is cached, and the songId-to-mid mapping is refreshed
                    // with the mid that just worked.
                    StreamCache.putUrl(qKey, resolvedUrl);
                    if (track.songId != null && track.songId.length() > 0) StreamCache.putMid(track.songId, mid);
                }
            } catch (Exception e) {
                Logx.logNet(LOG, "song api op failed", e);
            }
            // Every path posts exactly one callback: the early returns post their own, and this
            // final post covers success, an empty result and a caught exception.
            post(cb, resolvedUrl, mid);
        }
    }

    /** 上报一次取流结果（result 为 "ok" / "fail"），失败只记日志。 */
    static class ReportTask implements Runnable {

        private static boolean adrt$enabled;

        static {
            ADRT.onClassLoad(166L, "com.zendetix.sunmusic.data.SongApi$ReportTask");
        }

        final String mid;
        final String quality;
        final boolean ok;

        ReportTask(String mid, String quality, boolean ok) {
            this.mid = mid;
            this.quality = quality;
            this.ok = ok;
        }

        @Override public void run() {
            if (adrt$enabled) { ReportTaskDebug.run(this); return; }
            try {
                JSONObject q = new JSONObject();
                q.put("mid", mid);
                q.put("quality", quality);
                // The body is a JSON object holding mid, quality and result; a failed post is not
                // retried.
                q.put("result", ok ? "ok" : "fail");
                Net.post(Api.url("/api/song/report"), q.toString());
            } catch (Exception e) {
                Logx.d(LOG, "report stream result failed: " + e.getClass().getSimpleName());
            }
        }
    }

    /** 在主线程回调结果；cb 为空时丢弃。 */
    static class PostTask implements Runnable {

        private static boolean adrt$enabled;

        static {
            ADRT.onClassLoad(166L, "com.zendetix.sunmusic.data.SongApi$PostTask");
        }

        final ResolveResult cb;
        final String url;
        final String mid;

        PostTask(ResolveResult cb, String url, String mid) {
            this.cb = cb;
            this.url = url;
            this.mid = mid;
        }

        @Override public void run() {
            if (adrt$enabled) { PostTaskDebug.run(this); return; }
            if (cb != null) cb.onResult(url, mid);
        }
    }
}
