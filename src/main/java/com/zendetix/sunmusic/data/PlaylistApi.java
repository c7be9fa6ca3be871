/*
 * Fetches playlists from /api/playlist on an IO job and hands the parsed response to a Cb on the
 * main thread. load fetches one page with begin and num, while loadAll asks once with all=1
 * through Net's long-timeout call; both go through requestPage into RequestTask, which posts
 * exactly one Result. parseTracks, parseMeta and totalOf then read that data object, fall back to
 * cdlist[0] when top-level fields are missing, and never throw on absent keys.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zendetix.sunmusic.core.Api;
import com.zendetix.sunmusic.core.Jobs;
import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.core.Net;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 歌单：按 id 拉取歌单（/api/playlist），解析歌曲与歌单信息。 */
public class PlaylistApi {

    /* ── Adrt injected ── */
    private static boolean adrt$enabled;

    static {
        adrt.ADRT.onClassLoad(164L, "com.zendetix.sunmusic.data.PlaylistApi");
    }

    /* ── Adrt injected ── */
    PlaylistApi() {
        if (adrt$enabled) {
            ADRTThread ADRT$t = ADRT.onMethodEnter(164L);
            try {
                ADRT$t.onThisAvailable(this);
            } finally {
                ADRT$t.onMethodExit();
            }
        }
    }

    /** 结果回调（主线程）：成功时 data 为响应的 data 对象，msg 可带部分导入提示。 */
    public interface Cb {
        /**
         * ok is true only when the response code is 0 and data is present; on failure data is null
         * and msg holds the error text.
         */
        void onResult(boolean ok, JSONObject data, String msg);
    }

    /** 歌单信息：名称、封面、歌曲数。 */
    public static class Meta {
        public final String name;
        public final String cover;
        public final int songCount;
        public Meta(String name, String cover, int songCount) {
            this.name = name; this.cover = cover; this.songCount = songCount;
        }
    }

    public static void load(String id, int num, Cb cb) {
        if (adrt$enabled) { PlaylistApiDebug.load$(id, num, cb); return; }
        // Starts at the first song.
        load(id, 0, num, cb);
    }

    // 分页加载一个歌单。begin=起始下标, num=本页条数（<=200）
    public static void load(String id, int begin, int num, Cb cb) {
        if (adrt$enabled) { PlaylistApiDebug.load$(id, begin, num, cb); return; }
        if (id == null || id.length() == 0) {
            // An empty id is reported at once on the caller's thread, not posted to the main
            // thread.
            if (cb != null) cb.onResult(false, null, "缺少歌单 id");
            return;
        }
        // num ≤ 0 becomes 100 and anything above 200 is capped, so 500 asks for 200; a negative
        // begin becomes 0.
        int n = num <= 0 ? 100 : Math.min(num, 200);
        int b = begin <= 0 ? 0 : begin;
        // extraQuery must start with '&' because RequestTask appends it right after "?id=...".
        requestPage(id, "&begin=" + b + "&num=" + n, cb);
    }

    // 全量加载：带 all=1 只请求一次，使用长超时。
    public static void loadAll(String id, Cb cb) {
        if (adrt$enabled) { PlaylistApiDebug.loadAll$(id, cb); return; }
        if (id == null || id.length() == 0) {
            if (cb != null) cb.onResult(false, null, "缺少歌单 id");
            return;
        }
        // The true flag makes RequestTask use Net.getLong instead of Net.get.
        requestPage(id, "&all=1", cb, true);
    }

    static void requestPage(String id, String extraQuery, Cb cb) {
        if (adrt$enabled) { PlaylistApiDebug.requestPage$(id, extraQuery, cb); return; }
        requestPage(id, extraQuery, cb, false);
    }

    static void requestPage(String id, String extraQuery, Cb cb, boolean longTimeout) {
        if (adrt$enabled) { PlaylistApiDebug.requestPage$(id, extraQuery, cb, longTimeout); return; }
        Jobs.io(new RequestTask(id, extraQuery, longTimeout, cb));
    }

    // 读 data.total_song_num 作为总数；<=0 时回退 parseMeta 的 songCount。
    public static int totalOf(JSONObject data) {
        if (adrt$enabled) return PlaylistApiDebug.totalOf$(data);
        if (data == null) return 0;
        // Total 0, songnum 0 and a 30-entry songlist give 30 through parseMeta.
        int total = data.optInt("total_song_num", 0);
        return total > 0 ? total : parseMeta(data).songCount;
    }

    /** data.songlist（缺失时取 cdlist[0].songlist）→ Track 列表；无 mid 且无 songid 的条目跳过。 */
    public static List<Track> parseTracks(JSONObject data) {
        if (adrt$enabled) return PlaylistApiDebug.parseTracks$(data);
        List<Track> out = new ArrayList<>();
        if (data == null) return out;
        JSONArray sl = data.optJSONArray("songlist");
        if (sl == null) {
            JSONObject cd = firstCd(data);
            if (cd != null) sl = cd.optJSONArray("songlist");
        }
        if (sl == null) return out;
        for (int i = 0; i < sl.length(); i++) {
            JSONObject o = sl.optJSONObject(i);
            if (o == null) continue;
            // Key fallback: songmid, then mid, then "".
            String mid = o.optString("songmid", o.optString("mid", ""));
            String name = o.optString("songname", o.optString("name", o.optString("title", "未知歌曲")));
            String singer = joinSinger(o.optJSONArray("singer"));
            // Used when the singer array is missing or holds no non-empty names.
            if (TextUtils.isEmpty(singer)) singer = o.optString("singername", "未知歌手");
            String songId = o.optString("songid", o.optString("id", ""));
            // Entries need a mid or a songid; name and singer always have defaults.
            if (!TextUtils.isEmpty(mid) || !TextUtils.isEmpty(songId)) out.add(new Track(name, singer, mid, songId));
        }
        return out;
    }

    /** dissinfo（缺失时取 cdlist[0]）→ 名称、封面、歌曲数。 */
    public static Meta parseMeta(JSONObject data) {
        if (adrt$enabled) return PlaylistApiDebug.parseMeta$(data);
        if (data == null) return new Meta("", "", 0);
        JSONObject info = data.optJSONObject("dissinfo");
        if (info == null) info = firstCd(data);
        if (info == null) return new Meta("", "", 0);
        String name = info.optString("dissname", "");
        if (TextUtils.isEmpty(name)) name = info.optString("name", "");
        String cover = info.optString("logo", "");
        // song_count is read only when songnum is absent or not a number, not when songnum is 0.
        int num = info.optInt("songnum", info.optInt("song_count", 0));
        if (num <= 0) {
            JSONArray sl = data.optJSONArray("songlist");
            // The last resort counts the top-level songlist only, not the one inside cdlist[0].
            if (sl != null) num = sl.length();
        }
        return new Meta(name, cover, num);
    }

    static JSONObject firstCd(JSONObject data) {
        if (adrt$enabled) return PlaylistApiDebug.firstCd$(data);
        if (data == null) return null;
        JSONArray cd = data.optJSONArray("cdlist");
        // Null when cdlist is absent, empty, or its first element is not an object.
        return (cd == null || cd.length() <= 0) ? null : cd.optJSONObject(0);
    }

    /** 歌手名用 '/' 连接，跳过空名。 */
    static String joinSinger(JSONArray arr) {
        if (adrt$enabled) return PlaylistApiDebug.joinSinger$(arr);
        if (arr == null || arr.length() == 0) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject s = arr.optJSONObject(i);
            // Entries that are not objects count as empty names and are skipped.
            String n = s == null ? "" : s.optString("name", "");
            if (n.length() == 0) continue;
            if (sb.length() > 0) sb.append('/');
            sb.append(n);
        }
        return sb.toString();
    }

    /** 后台请求一页歌单，结果只投递一次到主线程。 */
    static class RequestTask implements Runnable {

        /* ── Adrt injected ── */
        private static boolean adrt$enabled;

        final String id, extraQuery;
        final boolean longTimeout;
        final Cb cb;
        RequestTask(String id, String extraQuery, boolean longTimeout, Cb cb) {
            this.id = id; this.extraQuery = extraQuery; this.longTimeout = longTimeout; this.cb = cb;
        }

        @Override public void run() {
            if (adrt$enabled) { PlaylistRequestDebug.run(this); return; }
            boolean ok = false;
            JSONObject data = null;
            String msg = "";
            try {
                // Only id is encoded; extraQuery is appended as given.
                String req = Api.url("/api/playlist") + "?id=" + URLEncoder.encode(id, "UTF-8") + extraQuery;
                String body = longTimeout ? Net.getLong(req) : Net.get(req);
                JSONObject root = new JSONObject(body);
                if (root.optInt("code", -1) == 0) {
                    data = root.optJSONObject("data");
                    // Code 0 without a data object still counts as a failure.
                    ok = data != null;
                    if (!ok) msg = "歌单数据为空";
                    else if (root.optBoolean("partial", false)) msg = "歌单较大，已先导入部分，可稍后重新导入获取完整歌单";
                } else {
                    // Error text comes from error, then message, then a fixed default.
                    msg = root.optString("error", root.optString("message", "接口错误"));
                }
            } catch (Exception e) {
                Logx.logNet("PlaylistApi", "load playlist id=" + id, e);
                // The message shows only the exception's class name; details go to the log.
                msg = "网络异常: " + e.getClass().getSimpleName();
            }
            // Posted on every path, since all exceptions above are caught, so cb always hears back
            // exactly once.
            new Handler(Looper.getMainLooper()).post(new Result(cb, ok, data, msg));
        }

        /** 主线程上把结果交给 cb。 */
        class Result implements Runnable {

            /* ── Adrt injected ── */
            private static boolean adrt$enabled;

            final Cb cb;
            final boolean ok;
            final JSONObject data;
            final String msg;
            Result(Cb cb, boolean ok, JSONObject data, String msg) {
                this.cb = cb; this.ok = ok; this.data = data; this.msg = msg;
            }
            @Override public void run() {
                if (adrt$enabled) { PlaylistResultDebug.run(this); return; }
                // With a null cb the result is dropped.
                if (cb != null) cb.onResult(ok, data, msg);
            }
        }
    }
}
