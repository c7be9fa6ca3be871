/*
 * Loads the hot-songs chart from the API and keeps the parsed tracks in a static in-memory list.
 * It also saves them to SharedPreferences and passes results to callbacks that are waiting for
 * them. init restores the disk copy once, and get and refresh either answer at once from the cache
 * or queue the callback and call prefetch. prefetch runs FetchTask on an IO job; on a non-empty
 * result FetchTask replaces the cache and saves it, then clears loading and posts DispatchTask to
 * the main thread. DispatchTask drains the listener queue and calls each callback with the fetched
 * list, which is null when fetch threw.
 */
package com.zendetix.sunmusic.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.zendetix.sunmusic.core.Api;
import com.zendetix.sunmusic.core.AppCtx;
import com.zendetix.sunmusic.core.Jobs;
import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.core.Net;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据层：热歌榜（id=4）的加载、解析、缓存、监听分发。
 *
 * <p>缓存：
 * <ol>
 *   <li>内存 {@link #cache}：解析后的 Track 列表</li>
 *   <li>磁盘 SharedPreferences：由 {@link #init(Context)} 读回</li>
 *   <li>标志位 {@link #loaded}：网络加载成功后不再重复拉</li>
 * </ol></p>
 *
 * <p>使用约定：</p>
 * <ul>
 *   <li>调用方通过 {@link #get(OnReady)} 注册监听</li>
 *   <li>{@link #prefetch()} 在后台线程拉取网络数据</li>
 *   <li>需要网络数据时使用 {@link #refresh(OnReady)}</li>
 * </ul></p>
 */
public class TopRepository {

    /** OnReady 回调：有缓存时在调用线程回调，否则在网络加载结束后于主线程回调（失败时 tracks 为 null）。 */
    public interface OnReady {
        void onReady(List<Track> tracks, String title);
    }

    /**
     * Bound to the main looper, so the posted DispatchTask runs every queued callback on the main
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static List<Track> cache;
    private static String title = "云村热歌榜";
    /**
     * Set only after a non-empty network result; once true, prefetch never fetches again in this
     * process.
     */
    private static boolean loaded = false;
    /**
     * Set by prefetch and cleared by FetchTask after every attempt, success or failure, so a
     * failed fetch can be retried by a later get or refresh.
     */
    private static boolean loading = false;
    private static boolean diskLoaded = false;

    /**
     * Callbacks waiting for the next fetch result; guarded by the class lock and emptied by
     * dispatch.
     */
    private static final List<OnReady> listeners = new ArrayList<>();

    private static final String HOT_SONGS_URL = Api.url("/api/top?id=4&num=100");
    private static final String PREF_NAME = "suntune_top";
    private static final String PREF_KEY_JSON = "top_json";
    private static final String PREF_KEY_TITLE = "top_title";

    private TopRepository() {}

    /** 从磁盘缓存加载（只执行一次）。 */
    public static void init(Context ctx) {
        // The flag is set before reading, so a read that throws is not attempted again.
        if (diskLoaded) return;
        diskLoaded = true;
        try {
            SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            String json = sp.getString(PREF_KEY_JSON, "");
            // The disk copy is restored only while the memory cache is empty, so it never replaces
            // tracks already fetched from the network.
            if (json != null && json.length() > 0 && (cache == null || cache.isEmpty())) {
                List<Track> list = parseTracks(json);
                // parseTracks returns an empty list for malformed JSON, and hasAnyMid is false for
                // it, so such data is discarded along with lists that have no mid.
                if (!hasAnyMid(list)) list = null;   // 不含任何 mid 的缓存直接丢弃
                if (list != null && list.size() > 0) {
                    cache = list;
                    String t = sp.getString(PREF_KEY_TITLE, "");
                    if (t != null && t.length() > 0) title = t;
                }
            }
        } catch (Exception e) {
            Logx.logNet("TopRepository", "top repository op failed", e);
        }
    }

    /** 异步拉取网络数据。正在加载或已加载时直接返回。 */
    public static void prefetch() {
        if (loading || loaded) return;
        loading = true;
        Jobs.io(new FetchTask());
    }

    /**
     * 注册 OnReady；若已有缓存则立即在调用线程回调。
     * 无缓存时自动 prefetch。
     */
    public static void get(OnReady cb) {
        if (cb == null) return;
        // A cache restored from disk counts here, so get answers without waiting for the network,
        // unlike refresh.
        if (cache != null && cache.size() > 0) {
            cb.onReady(cache, title);
            return;
        }
        synchronized (TopRepository.class) {
            listeners.add(cb);
        }
        if (!loading && !loaded) prefetch();
    }

    /** 仅当网络数据已加载时立即回调；否则等待网络加载结果。 */
    public static void refresh(OnReady cb) {
        if (cb == null) return;
        // Requires loaded, so a cache that only came from disk queues the callback until the
        // network result arrives.
        if (loaded && cache != null && cache.size() > 0) {
            cb.onReady(cache, title);
            return;
        }
        synchronized (TopRepository.class) {
            listeners.add(cb);
        }
        if (!loading && !loaded) prefetch();
    }

    private static void dispatch(List<Track> tracks, String title) {
        List<OnReady> snapshot;
        synchronized (TopRepository.class) {
            // Copies and clears under the lock, then calls outside it, so a callback that
            // registers again lands in the next dispatch rather than this loop.
            snapshot = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (int i = 0; i < snapshot.size(); i++) snapshot.get(i).onReady(tracks, title);
    }

    /** 内部直接拿缓存；不触发加载。 */
    public static List<Track> getCached() {
        return cache;
    }

    public static String getTitle() {
        return title;
    }

    private static void saveToDisk(List<Track> list, String t) {
        try {
            // Without an application context or with nothing to save, the previous disk copy is
            // left unchanged.
            if (AppCtx.get() == null || list == null || list.isEmpty()) return;
            JSONArray arr = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                Track tr = list.get(i);
                if (tr == null) continue;
                JSONObject o = new JSONObject();
                // Short keys t, a, m and s match what parseTracks reads back; a null mid or songId
                // is stored as an empty string.
                o.put("t", tr.title);
                o.put("a", tr.artist);
                o.put("m", tr.mid != null ? tr.mid : "");
                o.put("s", tr.songId != null ? tr.songId : "");
                arr.put(o);
            }
            SharedPreferences sp = AppCtx.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            sp.edit()
                    .putString(PREF_KEY_JSON, arr.toString())
                    .putString(PREF_KEY_TITLE, t)
                    .apply();
        } catch (Exception e) {
            Logx.logNet("TopRepository", "top repository op failed", e);
        }
    }

    private static boolean hasAnyMid(List<Track> list) {
        if (list == null) return false;
        for (int i = 0; i < list.size(); i++) {
            Track t = list.get(i);
            if (t != null && t.mid != null && t.mid.length() > 0) return true;
        }
        return false;
    }

    private static List<Track> parseTracks(String json) {
        List<Track> out = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                // Missing fields fall back to the placeholder title and artist, and to empty mid
                // and song id.
                out.add(new Track(o.optString("t", "未知歌曲"),
                        o.optString("a", "未知歌手"),
                        o.optString("m", ""),
                        o.optString("s", "")));
            }
        } catch (Exception e) {
            Logx.logNet("TopRepository", "top repository op failed", e);
        }
        return out;
    }

    /** 网络拉取 + 解析。同步阻塞，调用方负责放到 IO 线程。 */
    public static List<Track> fetch() throws Exception {
        return parse(Net.get(HOT_SONGS_URL));
    }

    private static List<Track> parse(String json) throws Exception {
        List<Track> tracks = new ArrayList<>();
        JSONObject root = new JSONObject(json);
        // A missing code reads as -1, so a response without one is rejected like any non-zero
        // code.
        int code = root.optInt("code", -1);
        if (code != 0) throw new RuntimeException("接口返回 code=" + code);
        JSONObject data = root.getJSONObject("data");
        JSONObject detail = data.optJSONObject("data");
        // The title comes from data.data when that object exists, otherwise from data itself.
        JSONObject src = detail != null ? detail : data;
        String t = src.optString("title", "");
        // Writes the static title directly from the IO thread, even if the song list later turns
        // out to be empty.
        if (t.length() > 0) title = t;
        JSONArray songInfoList = data.optJSONArray("songInfoList");
        // songInfoList is looked up in data first, then in the nested object chosen as src.
        if (songInfoList == null) songInfoList = src.optJSONArray("songInfoList");
        if (songInfoList == null) return tracks;

        for (int i = 0; i < songInfoList.length(); i++) {
            JSONObject s = songInfoList.optJSONObject(i);
            if (s == null) continue;
            String name = s.optString("name", s.optString("title", "未知歌曲"));
            String mid = s.optString("mid", "");
            // A missing id gives 0, so songId becomes the string "0" rather than empty.
            String songId = String.valueOf(s.optLong("id", 0));
            tracks.add(new Track(name, parseSingerArray(s), mid, songId));
        }
        return tracks;
    }

    private static String parseSingerArray(JSONObject song) {
        JSONArray singers = song.optJSONArray("singer");
        if (singers == null || singers.length() == 0) return "未知歌手";
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < singers.length(); j++) {
            JSONObject s = singers.optJSONObject(j);
            if (s == null) continue;
            // Separators are added only after non-empty text, so singers
            // [{"name":""},{"name":"B"}] give "B", and [{"name":"A"},{"name":"B"}] give "A / B".
            if (sb.length() > 0) sb.append(" / ");
            sb.append(s.optString("name", ""));
        }
        // When every singer entry is null or has an empty name, the placeholder artist is
        // returned.
        return sb.length() == 0 ? "未知歌手" : sb.toString();
    }

    /** 内部 IO 任务：拉网络 + 解析 + 写缓存 + 回主线程。 */
    private static class FetchTask implements Runnable {
        @Override
        public void run() {
            List<Track> result = null;
            // Starts with the last known title, so a failed fetch dispatches that title together
            // with a null list.
            String t = title;
            try {
                result = fetch();
                if (result != null && result.size() > 0) {
                    cache = result;
                    loaded = true;
                    // Read again because parse may have updated the static title during fetch.
                    t = title;
                    saveToDisk(result, t);
                }
            } catch (Exception e) {
                Logx.logNet("TopRepository", "top repository op failed", e);
            }
            // Cleared before posting, so a callback that calls get or refresh after a failure can
            // start a new prefetch.
            loading = false;
            MAIN.post(new DispatchTask(result, t));
        }

        /** 在主线程执行 dispatch。 */
        private static class DispatchTask implements Runnable {
            private final List<Track> tracks;
            private final String listTitle;
            DispatchTask(List<Track> tracks, String listTitle) { this.tracks = tracks; this.listTitle = listTitle; }
            @Override
            public void run() {
                dispatch(tracks, listTitle);
            }
        }
    }
}
