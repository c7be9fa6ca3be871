/*
 * Keeps a newest-first list of favorite tracks as a JSON array string in private shared
 * preferences, plus an in-memory set of track keys so membership checks and counts avoid
 * reparsing. Mutators read the list with get, edit it, write it back with save, and then patch the
 * key set under FAV_LOCK only if it has already been built. keysLocked builds that set lazily.
 * invalidateCache drops it so the next isFav or count rebuilds from storage.
 */
package com.zendetix.sunmusic.data;

import com.zendetix.sunmusic.core.Logx;

import java.util.ArrayList;

public class FavoritesStore {
    private static final String KEY = "fav_list";
    /**
     * Guards every read and write of keyCache; the preference list itself is read and written
     * outside this lock.
     */
    static Object FAV_LOCK = new Object();
    /**
     * Null means not yet built; otherwise it holds the non-empty keys of the stored tracks.
     */
    static java.util.Set<String> keyCache;

    FavoritesStore() {
    }

    static android.content.SharedPreferences sp(android.content.Context ctx) {
        return ctx.getSharedPreferences("suntune_prefs", android.content.Context.MODE_PRIVATE);
    }

    static String keyOf(Track track) {
        return Track.keyOf(track);
    }

    // Caller must hold FAV_LOCK; builds the key cache from stored favorites on first use.
    static java.util.Set<String> keysLocked(android.content.Context ctx) {
        if(keyCache != null) {
            return keyCache;
        }
        // Entries that are not objects, or whose key is empty, are skipped. A parse failure is
        // logged and the keys gathered so far are still cached, so a malformed store gives a
        // partial set until invalidateCache.
        java.util.Set<String> cached = new java.util.HashSet<>();
        try {
            String json = sp(ctx).getString(KEY, "");
            if(json != null && json.length() > 0) {
                org.json.JSONArray a = new org.json.JSONArray(json);
                int i = 0;
                while(i < a.length()) {
                    org.json.JSONObject o = a.optJSONObject(i);
                    if(o != null) {
                        Track item = fromJson(o);
                        if(item != null) {
                            String key = keyOf(item);
                            if(key.length() > 0) {
                                cached.add(key);
                            }
                        }

                    }
                    i = (i + 1);
                }
            }
        } catch(Exception e) {
            Logx.logNet("FavoritesStore", "build fav key cache", e);
        }
        keyCache = cached;
        return keyCache;
    }

    public static void invalidateCache() {
        synchronized(FAV_LOCK) {
            keyCache = null;
        };
    }

    /**
     * A track with an empty key never counts as a favorite.
     */
    public static boolean isFav(android.content.Context ctx, Track track) {
        if(track == null) {
            return false;
        }
        String key = keyOf(track);
        if(key.length() == 0) {
            return false;
        }
        synchronized(FAV_LOCK) {
            return keysLocked(ctx).contains(key);
        }
    }

    public static boolean toggle(android.content.Context ctx, Track track) {
        if(track == null) {
            return false;
        }
        String key = keyOf(track);
        if(key.length() == 0) {
            return false;
        }
        // Only the first stored entry with a matching key is removed; an absent track goes to
        // index 0. For example, toggling an absent track adds it and returns true, and toggling it
        // again removes it and returns false.
        java.util.List<Track> list = get(ctx);
        boolean removed = false;
        int i = 0;
        while(i < list.size()) {
            if(keyOf(list.get(i)).equals(key)) {
                removed = true;
                list.remove(i);
                break;
            }
            i = (i + 1);
        }
        if(!removed) {
            list.add(0, track);
        }
        save(ctx, list);
        // The set is patched only if already built; if it is null, the next keysLocked reads the
        // just-saved list, because apply updates the in-memory preferences at once.
        synchronized(FAV_LOCK) {
            if(keyCache != null) {
                if(removed) {
                    keyCache.remove(key);
                } else {
                    keyCache.add(key);
                }

            }
        };
        return (removed == false);
    }

    /**
     * The index is a position in the list returned by get, counted from the newest entry.
     */
    public static void remove(android.content.Context ctx, int index) {
        java.util.List<Track> list = get(ctx);
        if(index < 0 || index >= list.size()) {
            return;
        }
        Track removed = list.remove(index);
        save(ctx, list);
        if(removed != null) {
            String key = keyOf(removed);
            synchronized(FAV_LOCK) {
                if(keyCache != null) {
                    keyCache.remove(key);
                }

            };
        }

    }

    public static void removeByKey(android.content.Context ctx, Track track) {
        if(track == null) {
            return;
        }
        java.util.List<Track> list = get(ctx);
        // The list is saved even when no entry matched, which rewrites it unchanged.
        String key = keyOf(track);
        int i = 0;
        while(i < list.size()) {
            if(keyOf(list.get(i)).equals(key)) {
                list.remove(i);
                break;
            }
            i = (i + 1);
        }
        save(ctx, list);
        synchronized(FAV_LOCK) {
            if(keyCache != null) {
                keyCache.remove(key);
            }

        };
    }

    /**
     * Counts distinct non-empty keys rather than list entries, so duplicates or empty-key entries
     * make this differ from get(ctx).size().
     */
    public static int count(android.content.Context ctx) {
        synchronized(FAV_LOCK) {
            return keysLocked(ctx).size();
        }
    }

    public static java.util.List<Track> get(android.content.Context ctx) {
        java.util.List<Track> out = new ArrayList<>();
        try {
            String json = sp(ctx).getString(KEY, "");
            if(json.length() == 0) {
                return out;
            }
            org.json.JSONArray a = new org.json.JSONArray(json);
            int i = 0;
            while(i < a.length()) {
                // Unlike keysLocked, getJSONObject throws on a non-object entry, which ends the
                // loop and returns the tracks read before it.
                org.json.JSONObject o = a.getJSONObject(i);
                Track item = fromJson(o);
                if(item != null) {
                    out.add(item);
                }
                i = (i + 1);
            }
        } catch(Exception e) {
            Logx.logNet("FavoritesStore", "persist favorites failed", e);
        }
        return out;
    }

    static void save(android.content.Context ctx, java.util.List<Track> list) {
        org.json.JSONArray a = new org.json.JSONArray();
        int i = 0;
        while(i < list.size()) {
            a.put(toJson(list.get(i)));
            i = (i + 1);
        }
        // apply queues the disk write in the background rather than waiting for it.
        sp(ctx).edit().putString(KEY, a.toString()).apply();
    }

    static org.json.JSONObject toJson(Track track) {
        try {
            org.json.JSONObject o = new org.json.JSONObject();
            // Null fields are stored as empty strings, so on reload fromJson gets "" rather than
            // its placeholder defaults.
            o.put("title", (track.title == null) ? "" : track.title);
            o.put("artist", (track.artist == null) ? "" : track.artist);
            o.put("mid", (track.mid == null) ? "" : track.mid);
            o.put("songId", (track.songId == null) ? "" : track.songId);
            return o;
        } catch(Exception e) {
            return new org.json.JSONObject();
        }
    }

    static Track fromJson(org.json.JSONObject o) {
        try {
            // Missing fields fall back to placeholder title and artist strings and to empty mid
            // and songId.
            return new Track(o.optString("title", "未知歌曲"), o.optString("artist", "未知歌手"), o.optString("mid",
                    ""), o.optString("songId", ""));
        } catch(Exception e) {
            return null;
        }
    }
}
