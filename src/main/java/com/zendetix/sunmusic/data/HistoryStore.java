/*
 * Keeps a recently played list of at most 30 tracks as one JSON array string in a private
 * SharedPreferences file, with a static in-memory copy beside it. add, remove and clear write
 * prefs and then drop the cache, so the next get parses prefs again. Tracks are matched by
 * Track.keyOf.
 */
package com.zendetix.sunmusic.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendetix.sunmusic.core.Logx;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryStore {

private static final String KEY = "history_list";
private static final int MAX = 30;

HistoryStore() {
}

static SharedPreferences sp(Context ctx) {
    return ctx.getSharedPreferences("suntune_prefs", Context.MODE_PRIVATE);
}

// In-memory copy of the stored history; rebuilt from prefs when not valid.
static List<Track> cache = null;
static boolean cacheValid = false;

public static void add(Context ctx, Track track) {
    if (ctx == null || track == null) return;
    List<Track> list = get(ctx);
    final String key = keyOf(track);
    int idx = -1;
    // A track already present is taken out before the insert at index 0, so a replay moves it to
    // the front rather than duplicating it, e.g. adding B to [A,B,C] gives [B,A,C].
    for (int i = 0; i < list.size(); i++) {
        if (keyOf(list.get(i)).equals(key)) { idx = i; break; }
    }
    if (idx >= 0) {
        list.remove(idx);
    }
    list.add(0, track);
    while (list.size() > MAX) list.remove(list.size() - 1);
    save(ctx, list);
    invalidate();
}

public static void remove(Context ctx, int index) {
    List<Track> list = get(ctx);
    if (index >= 0 && index < list.size()) {
        list.remove(index);
        save(ctx, list);
    }
    invalidate();
}

public static void clear(Context ctx) {
    sp(ctx).edit().remove(KEY).apply();
    invalidate();
}

public static List<Track> get(Context ctx) {
    // Callers get a fresh copy, so editing it never changes the cache.
    if (cacheValid && cache != null) return new ArrayList<>(cache);
    List<Track> list = new ArrayList<>();
    try {
        String json = sp(ctx).getString(KEY, "");
        if (json.length() == 0) { cache = new ArrayList<>(); cacheValid = true; return list; }
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            Track t = fromJson(o);
            if (t != null) list.add(t);
        }
    } catch (Exception e) {
        Logx.logNet("HistoryStore", "persist history failed", e);
    }
    cache = new ArrayList<>(list);
    cacheValid = true;
    return list;
}

static void invalidate() { cache = null; cacheValid = false; }

static void save(Context ctx, List<Track> list) {
    JSONArray array = new JSONArray();
    for (int i = 0; i < list.size(); i++) array.put(toJson(list.get(i)));
    sp(ctx).edit().putString(KEY, array.toString()).apply();
}

static String keyOf(Track t) {
    return Track.keyOf(t);
}

static JSONObject toJson(Track t) {
    try {
        JSONObject o = new JSONObject();
        // Null fields are saved as empty strings, so fromJson's defaults apply only when a key is
        // absent.
        o.put("title", t.title == null ? "" : t.title);
        o.put("artist", t.artist == null ? "" : t.artist);
        o.put("mid", t.mid == null ? "" : t.mid);
        o.put("songId", t.songId == null ? "" : t.songId);
        return o;
    } catch (Exception e) { return new JSONObject(); }
}

static Track fromJson(JSONObject o) {
    try {
        String title = o.optString("title", "未知歌曲");
        String artist = o.optString("artist", "未知歌手");
        String mid = o.optString("mid", "");
        String songId = o.optString("songId", "");
        return new Track(title, artist, mid, songId);
    } catch (Exception e) { return null; }
}

}
