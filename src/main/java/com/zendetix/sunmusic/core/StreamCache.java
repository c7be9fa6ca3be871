/*
 * Holds process-wide static caches for online playback. It keeps stream URLs that expire after ten
 * minutes, mid and cover URL strings keyed by song id, a set of keys with loads in progress, a set
 * of keys flagged for a forced URL refresh, and an access-ordered Bitmap LRU. The string
 * collections are concurrent and used without locks, while the bitmap map is a plain LinkedHashMap
 * guarded by the StreamCache class monitor. markLoading returns true only for the first claim on a
 * key until unmarkLoading or clear removes it.
 */
package com.zendetix.sunmusic.core;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 在线播放缓存：歌曲 URL / mid / 封面 + 进程内 Bitmap LRU。
 */
public class StreamCache {

    /**
     * 10 * 60 * 1000 = 600000 ms. getUrl treats any entry older than this as missing.
     */
    private static final long URL_TTL_MS = 10 * 60 * 1000L;

    /**
     * Pairs a URL with the System.currentTimeMillis() value at which putUrl stored it, so getUrl
     * can compute its age.
     */
    static class Entry {
        final String url;
        final long time;

        Entry(String url, long time) {
            this.url = url;
            this.time = time;
        }
    }

    static Map<String, Entry> URL = new ConcurrentHashMap<>();
    static Map<String, String> MID = new ConcurrentHashMap<>();
    static Map<String, String> COVER = new ConcurrentHashMap<>();
    /**
     * Concurrent set whose add returns false when the key is already present, which gives
     * markLoading its claim result.
     */
    static Set<String> LOADING = Collections.newSetFromMap(new ConcurrentHashMap<>());

    // 需要强制刷新 URL 的 key；consumeForceRefresh 取出后即移除
    static Set<String> FORCE_REFRESH = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /**
     * Upper bound on cached bitmaps. removeEldestEntry evicts once a put brings the map to 25.
     */
    private static final int BMP_MAX = 24;
    /**
     * Access order makes get move an entry to the tail, so the head is the least recently used.
     * Because even get changes the map, every access takes the class lock.
     */
    static Map<String, Bitmap> COVER_BITMAP = new BitmapLruCache(
            32, 0.75f, /* accessOrder */ true);

    static class BitmapLruCache extends LinkedHashMap<String, Bitmap> {
        BitmapLruCache(int initialCapacity, float loadFactor, boolean accessOrder) {
            super(initialCapacity, loadFactor, accessOrder);
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            // LinkedHashMap calls this after each insertion. Returning true removes only the head
            // entry, so the map goes back to 24.
            return size() > BMP_MAX;
        }
    }

    StreamCache() {
    }

    /**
     * Expiry is lazy: a stale entry stays in the map until a read finds it and removes it.
     */
    public static String getUrl(String key) {
        if (key == null) return null;
        Entry e = URL.get(key);
        if (e == null) return null;
        if (System.currentTimeMillis() - e.time > URL_TTL_MS) {
            URL.remove(key);
            return null;
        }
        return e.url;
    }

    public static void putUrl(String key, String url) {
        if (key == null || url == null || url.length() == 0) return;
        URL.put(key, new Entry(url, System.currentTimeMillis()));
    }

    public static void invalidateUrl(String key) {
        if (key == null || key.length() == 0) return;
        URL.remove(key);
    }

    // 标记 / 消费"下一次我要强拉 URL"
    public static void markForceRefresh(String key) {
        if (key == null || key.length() <= 0) return;
        FORCE_REFRESH.add(key);
    }

    /**
     * remove both reports and clears the flag, so a second call for the same key returns false
     * until markForceRefresh runs again.
     */
    public static boolean consumeForceRefresh(String key) {
        if (key == null || key.length() <= 0) return false;
        return FORCE_REFRESH.remove(key);
    }

    public static String getMid(String songId) {
        if (songId == null) return null;
        return MID.get(songId);
    }

    public static void putMid(String songId, String mid) {
        if (songId == null || mid == null) return;
        MID.put(songId, mid);
    }

    public static String getCover(String songId) {
        if (songId == null) return null;
        return COVER.get(songId);
    }

    public static void putCover(String songId, String coverUrl) {
        if (songId == null || coverUrl == null) return;
        COVER.put(songId, coverUrl);
    }

    public static boolean markLoading(String key) {
        if (key == null || key.length() == 0) return false;
        return LOADING.add(key);
    }

    public static void unmarkLoading(String key) {
        if (key == null || key.length() == 0) return;
        LOADING.remove(key);
    }

    public static boolean isLoading(String key) {
        return key != null && key.length() > 0 && LOADING.contains(key);
    }

    /**
     * static synchronized locks StreamCache.class, the same monitor clear() takes, so reordering
     * by get cannot race with a put or a clear.
     */
    public static synchronized Bitmap getCoverBitmap(String songId) {
        if (songId == null) return null;
        return COVER_BITMAP.get(songId);
    }

    public static synchronized void putCoverBitmap(String songId, Bitmap bmp) {
        if (songId == null || bmp == null) return;
        COVER_BITMAP.put(songId, bmp);
    }

    public static void clear() {
        URL.clear();
        MID.clear();
        COVER.clear();
        LOADING.clear();
        synchronized (StreamCache.class) {
            COVER_BITMAP.clear();
        }
    }
}
