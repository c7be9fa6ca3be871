/*
 * Keeps a most-recent-first history of imported playlists as one JSON array string in the
 * "suntune_prefs" shared preferences. add reads the whole list through get, drops any entry with
 * the same id, puts the new one in front, trims to MAX and writes the array back. get parses the
 * string again on every call, so there is no in-memory copy and each call round-trips through
 * preferences.
 */
package com.zendetix.sunmusic.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendetix.sunmusic.core.Logx;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 歌单导入历史：最近导入的歌单（id、名称、封面、歌曲数），新的在前。 */
public class PlaylistImportStore {

private static final String KEY = "playlist_import_history";
/**
 * Upper bound on stored entries; when it is exceeded, the oldest entries at the end of the list
 * are dropped first.
 */
private static final int MAX = 20;

PlaylistImportStore() {
}

public static class Item {
    public final String id, name, cover;
    public final int num;
    Item(String id, String name, String cover, int num) {
        this.id = id; this.name = name; this.cover = cover; this.num = num;
    }
}

static SharedPreferences sp(Context ctx) {
    return ctx.getSharedPreferences("suntune_prefs", Context.MODE_PRIVATE);
}

/** Records one import; the same id moves to the front instead of appearing twice. */
public static void add(Context ctx, String id, String name, String cover, int num) {
    // A missing context or empty id records nothing, so add never stores an entry without an id.
    if (ctx == null || id == null || id.length() == 0) return;
    List<Item> list = get(ctx);
    // Walks backwards so that removing an element does not shift the ones still to be checked.
    for (int i = list.size() - 1; i >= 0; i--) {
        if (list.get(i).id.equals(id)) list.remove(i);
    }
    list.add(0, new Item(id, name == null ? "" : name, cover == null ? "" : cover, num));
    while (list.size() > MAX) list.remove(list.size() - 1);
    JSONArray array = new JSONArray();
    try {
        for (Item it : list) {
            array.put(new JSONObject().put("id", it.id).put("name", it.name)
                    .put("cover", it.cover).put("num", it.num));
        }
    } catch (Exception e) {
        Logx.logNet("PlaylistImportStore", "encode import history failed", e);
    }
    sp(ctx).edit().putString(KEY, array.toString()).apply();
}

public static List<Item> get(Context ctx) {
    List<Item> list = new ArrayList<>();
    try {
        String json = sp(ctx).getString(KEY, "");
        if (json.length() == 0) return list;
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            list.add(new Item(o.optString("id", ""), o.optString("name", ""),
                    o.optString("cover", ""), o.optInt("num", 0)));
        }
    } catch (Exception e) {
        // Any parse failure returns the entries read so far, possibly none, instead of throwing.
        Logx.logNet("PlaylistImportStore", "read import history failed", e);
    }
    return list;
}

}
