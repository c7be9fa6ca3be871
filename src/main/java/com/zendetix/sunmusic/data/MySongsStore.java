package com.zendetix.sunmusic.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.zendetix.sunmusic.core.Jobs;
import com.zendetix.sunmusic.core.Logx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * "我的歌单" song list, de-duplicated by {@link Track#keyOf} and capped at {@link #MAX_SONGS}.
 * Persisted as JSON in SharedPreferences.
 */
public class MySongsStore {

    /** Cap for the "我的歌单" song list. */
    public static final int MAX_SONGS = 1000;

    private static final String KEY = "my_songs";
    /** Preference key of the cached My-Songs count. */
    private static final String KEY_PL_COUNT = "pl_count";
    private static final String PREF_STATS = "suntune_stats";

    /** Write-through copy of {@link #count(Context)}; -1 until first rebuilt. Updated on every write. */
    static volatile int cachedCount = -1;

    MySongsStore() {}

    static SharedPreferences sp(Context c) {
        return c.getSharedPreferences("suntune_prefs", Context.MODE_PRIVATE);
    }

    static String keyOf(Track t) {
        return Track.keyOf(t);
    }

    /** All My-Songs tracks, in order (empty if none). */
    public static List<Track> get(Context c) {
        List<Track> list = new ArrayList<>();
        try {
            String json = sp(c).getString(KEY, "");
            // An absent or cleared list skips JSON parsing.
            if (json.length() == 0) return list;
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                Track t = fromJson(arr.getJSONObject(i));
                if (t != null) list.add(t);
            }
        } catch (Exception e) {
            Logx.logNet("MySongsStore", "read my songs failed", e);
        }
        return list;
    }

    /** Current My-Songs track count. Falls back to a one-time full read if the cache is cold. */
    public static int count(Context c) {
        int n = cachedCount;
        // On a cold cache this reads the whole list once, then caches and persists its size.
        if (n < 0) {
            n = get(c).size();
            cachedCount = n;
            persist(c, n);
        }
        return n;
    }

    /**
     * Cached count without deserialising the track array. Returns -1 until the cache
     * has been populated.
     */
    public static int cachedCount(Context c) {
        // This never fills the in-memory cache. After a process restart it reads the persisted
        // count, which is still -1 if nothing was ever written.
        int n = cachedCount;
        if (n < 0) {
            try {
                n = (c == null) ? -1
                        : c.getApplicationContext().getSharedPreferences(PREF_STATS, Context.MODE_PRIVATE)
                                .getInt(KEY_PL_COUNT, -1);
            } catch (Exception e) {
                Logx.logNet("MySongsStore", "read cached count", e);
                n = -1;
            }
        }
        return n;
    }

    static void persist(Context c, int n) {
        if (c == null) return;
        try {
            c.getApplicationContext().getSharedPreferences(PREF_STATS, Context.MODE_PRIVATE)
                    .edit().putInt(KEY_PL_COUNT, n).apply();
        } catch (Exception e) {
            Logx.logNet("MySongsStore", "persist cached count", e);
        }
    }

    /** Receives the count on the main thread. */
    public interface CountCb { void onCount(int n); }

    public static void countAsync(Context c, CountCb cb) {
        if (cb == null) return;
        // With a null context the callback runs at once on the caller's thread, not on main.
        if (c == null) { cb.onCount(0); return; }
        Jobs.io(new CountTask(c, cb));
    }

    public static boolean contains(Context c, Track t) {
        String k = keyOf(t);
        if (k.length() == 0) return false;
        List<Track> list = get(c);
        for (int i = 0; i < list.size(); i++) if (keyOf(list.get(i)).equals(k)) return true;
        return false;
    }

    /** Prepend the not-yet-present tracks, de-duplicated against both the existing list and the input. Returns the number added. */
    public static int addAll(Context c, List<Track> tracks) {
        if (tracks == null || tracks.isEmpty()) return 0;
        List<Track> list = get(c);
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < list.size(); i++) seen.add(keyOf(list.get(i)));

        List<Track> add = new ArrayList<>();
        for (int i = 0; i < tracks.size(); i++) {
            Track t = tracks.get(i);
            String k = keyOf(t);
            // Tracks with an empty key are never stored, and contains() never matches them.
            if (k.length() == 0) continue;
            // seen.add() is false for a key already stored or already taken from this input, so
            // duplicates within the input are dropped too.
            if (seen.add(k)) add.add(t);
        }
        int added = add.size();
        if (added == 0) return 0;

        add.addAll(list); // new ones first, then the existing order
        // The cap trims from the tail, so the oldest existing tracks are dropped first. For
        // example, 990 stored plus 20 new gives 1010, and the last 10 old tracks are cut. The
        // return value is still 20.
        if (add.size() > MAX_SONGS) add = new ArrayList<>(add.subList(0, MAX_SONGS));
        save(c, add);
        return added;
    }

    public static void removeAt(Context c, int index) {
        List<Track> list = get(c);
        if (index < 0 || index >= list.size()) return;
        list.remove(index);
        save(c, list);
    }

    /** Remove every track whose key is in the given collection. Returns the number removed. */
    public static int removeAll(Context c, Collection<String> keys) {
        if (keys == null || keys.isEmpty()) return 0;
        List<Track> list = get(c);
        int removed = 0;
        // The loop walks backwards so that remove(i) never shifts an index still to be visited.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (keys.contains(keyOf(list.get(i)))) { list.remove(i); removed++; }
        }
        if (removed > 0) save(c, list);
        return removed;
    }

    public static void clear(Context c) {
        // An empty string rather than a removed key; get() treats both as an empty list.
        sp(c).edit().putString(KEY, "").apply();
        cachedCount = 0;
        persist(c, 0);
    }

    static void save(Context c, List<Track> list) {
        // The in-memory and persisted counts are updated before the JSON is written, so count()
        // reflects the new size straight away. Both preference writes use apply(), so neither is
        // guaranteed on disk when this returns.
        cachedCount = (list == null) ? -1 : list.size();
        persist(c, cachedCount);
        JSONArray arr = new JSONArray();
        for (int i = 0; i < list.size(); i++) arr.put(toJson(list.get(i)));
        sp(c).edit().putString(KEY, arr.toString()).apply();
    }

    static JSONObject toJson(Track t) {
        try {
            JSONObject o = new JSONObject();
            o.put("title", t.title == null ? "" : t.title);
            o.put("artist", t.artist == null ? "" : t.artist);
            o.put("mid", t.mid == null ? "" : t.mid);
            o.put("songId", t.songId == null ? "" : t.songId);
            return o;
        } catch (Exception e) {
            // An empty object reads back through fromJson() with the default title and artist and
            // empty ids.
            return new JSONObject();
        }
    }

    static Track fromJson(JSONObject o) {
        try {
            return new Track(o.optString("title", "未知歌曲"),
                    o.optString("artist", "未知歌手"),
                    o.optString("mid", ""),
                    o.optString("songId", ""));
        } catch (Exception e) {
            return null;
        }
    }

    /** Counts the My-Songs list off the main thread, reporting on main. */
    static class CountTask implements Runnable {
        final Context ctx; final CountCb cb;
        CountTask(Context c, CountCb cb) { this.ctx = c; this.cb = cb; }
        @Override public void run() {
            new Handler(Looper.getMainLooper()).post(new ReportCountTask(cb, MySongsStore.count(ctx)));
        }
        class ReportCountTask implements Runnable {
            final CountCb cb; final int n;
            ReportCountTask(CountCb cb, int n) { this.cb = cb; this.n = n; }
            @Override public void run() { cb.onCount(n); }
        }
    }
}
