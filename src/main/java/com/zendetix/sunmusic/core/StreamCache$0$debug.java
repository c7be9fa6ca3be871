/*
 * Performs the cache operations of StreamCache's static methods directly on its package-visible
 * collections (URL, MID, COVER, LOADING, FORCE_REFRESH, COVER_BITMAP), while reporting each step
 * to an adrt.ADRTThread. Each method calls adrt.ADRT.onMethodEnter, declares and records its
 * parameters, and marks statement starts. It calls onMethodExit before every return. The catch
 * block calls onMethodExit before rethrowing, so both normal and thrown exits close the trace
 * entry. Because the shared static collections are written directly, changes made here are seen by
 * StreamCache's own getters, and the other way round.
 */
package com.zendetix.sunmusic.core;

import android.graphics.Bitmap;

public class StreamCache$0$debug {
    /**
     * Returns the cached URL, or null when the key is null, no entry exists, or the entry is older
     * than 600000 ms (ten minutes, the same span as URL_TTL_MS). An expired entry is removed from
     * StreamCache.URL by the read that finds it.
     */
    public static final String getUrl$(String key) {
        adrt.ADRTThread thread = adrt.ADRT.onMethodEnter(146L);
        try {
            thread.onObjectVariableDeclare("key", 0);
            thread.onVariableWrite(0, key);
thread.onStatementStart(61);
            if (key == null) {
thread.onStatementStart(61);
{ String result = (String) null; thread.onMethodExit(); return result; } }
thread.onStatementStart(62);
            thread.onObjectVariableDeclare("e", 2);
            StreamCache.Entry e = StreamCache.URL.get(key);

    thread.onVariableWrite(2, e);
thread.onStatementStart(63);
            if (e == null) {
thread.onStatementStart(63);
{ String result = (String) null; thread.onMethodExit(); return result; } }
thread.onStatementStart(64);
            // Example: an entry stored at time 1000 is still returned at 601000, when its age is
            // exactly 600000, and is dropped at 601001, because the test is strictly greater than.
            if (System.currentTimeMillis() - e.time > 600000L) {
thread.onStatementStart(65);
                StreamCache.URL.remove(key);
thread.onStatementStart(66);
{ String result = (String) null; thread.onMethodExit(); return result; } }
thread.onStatementStart(68);
            { String result = e.url; thread.onMethodExit(); return result; }
        } catch (Throwable t) {
            thread.onMethodExit();
            throw t;
        }
    }
    /**
     * Stores url together with the current time, which getUrl$ later measures its age from. A null
     * key, a null url or an empty url leaves any existing entry untouched.
     */
    public static final void putUrl$(String key, String url) {
        adrt.ADRTThread thread = adrt.ADRT.onMethodEnter(146L);
        try {
            thread.onObjectVariableDeclare("key", 0);
            thread.onVariableWrite(0, key);
            thread.onObjectVariableDeclare("url", 1);
            thread.onVariableWrite(1, url);
thread.onStatementStart(73);
            if (key == null || url == null || url.length() == 0) {
thread.onStatementStart(73);
{ thread.onMethodExit(); return; } }
thread.onStatementStart(74);
            StreamCache.URL.put(key, new StreamCache.Entry(url, System.currentTimeMillis()));
thread.onStatementStart(75);
            thread.onMethodExit();
        } catch (Throwable t) {
            thread.onMethodExit();
            throw t;
        }
    }
    /**
     * Removing the entry makes the next getUrl$ or getUrl miss. Null or empty keys are ignored.
     */
    public static final void invalidateUrl$(String key) {
        adrt.ADRTThread thread = adrt.ADRT.onMethodEnter(146L);
        try {
            thread.onObjectVariableDeclare("key", 0);
            thread.onVariableWrite(0, key);
thread.onStatementStart(82);
            if (key == null || key.length() == 0) {
thread.onStatementStart(82);
{ thread.onMethodExit(); return; } }
thread.onStatementStart(83);
            StreamCache.URL.remove(key);
thread.onStatementStart(84);
            thread.onMethodExit();
        } catch (Throwable t) {
            thread.onMethodExit();
            throw t;
        }
    }
    // 标记 / 消费"下一次我要强拉 URL"
    public static final void markForceRefresh$(String key) {
        adrt.ADRTThread thread = adrt.ADRT.onMethodEnter(146L);
        try {
            thread.onObjectVariableDeclare("key", 0);
            thread.onVariableWrite(0, key);
thread.onStatementStart(101);
            if (key != null && key.length() > 0){
thread.onStatementStart(101);
                StreamCache.FORCE_REFRESH.add(key);
            }
thread.onStatementStart(102);
            thread.onMethodExit();
        } catch (Throwable t) {
            thread.onMethodExit();
            throw t;
        }
    }
    /**
     * Set.remove tests and clears the flag in one atomic step on the concurrent set, so two calls
     * racing for the same flag cannot both get true.
     */
    public static final boolean consumeForceRefresh$(String key) {
        adrt.ADRTThread thread = adrt.ADRT.onMethodEnter(146L);
        try {
            thread.onObjectVariableDeclare("key", 0);
            thread.onVariableWrite(0, key);
thread.onStatementStart(106);
            { boolean result = key != null && key.length() > 0 && StreamCache.FORCE_REFRESH.remove(key); thread.onMethodExit(); return result; }
        } catch (Throwable t) {
            thread.onMethodExit();
            throw t;
        }
    }
    /**
     * A null songId returns null without touching MID, because a ConcurrentHashMap lookup with a
     * null key throws.
     */
    public static final String getMid$(String songId) {
        adrt.ADRTThread thread = adrt.ADRT.onMethodEnter(146L);
        try {
            thread.onObjectVariableDeclare("songId", 0);
            thread.onVariableWrite(0, songId);
thread.onStatementStart(110);
            { String result = songId == null ? null : StreamCache.MID.get(songId); thread.onMethodExit(); return result; }
        } catch (Throwable t) {
            thread.onMethodExit();
            throw t;
        }
    }
    /**
     * Null ids or mids are dropped because ConcurrentHashMap rejects null keys and values. An
     * existing mid for the id is replaced.
     */
    public static final void putMid$(String songId, String mid) {
        adrt.ADRTThread thread = adrt.ADRT.onMethodEnter(146L);
        try {
            thread.onObjectVariableDeclare("songId", 0);
            thread.onVariableWrite(0, songId);
            thread.onObjectVariableDeclare("mid", 1);
            thread.onVariableWrite(1, mid);
thread.onStatementStart(114);
            if (songId == null || mid == null){
thread.onStatementStart(114);
thread.onMethodExit(); return; }
thread.onStatementStart(115);
            StreamCache.MID.put(songId, mid);
thread.onStatementStart(116);
            thread.onMethodExit();
        } catch (Throwable t) {
            thread.onMethodExit();
            throw t;
        }
    }
    /**
     * Returns the cover URL string stored for songId, or null for a null id or when no entry
     * exists.
     */
    public static final String getCover$(String songId) {
        adrt.ADRTThread thread = adrt.ADRT.onMethodEnter(146L);
        try {
            thread.onObjectVariableDeclare("key", 0);
            thread.onVariableWrite(0, songId);
thread.onStatementStart(119);
            { String result = songId == null ? null : StreamCache.COVER.get(songId); thread.onMethodExit(); return result; }
        } catch (Throwable t) {
            thread.onMethodExit();
            throw t;
        }
    }
    /**
     * Returns early on null arguments for the same ConcurrentHashMap null rule. Otherwise it
     * replaces any cover already stored for the id.
     */
    public static final void putCover$(String songId, String coverUrl) {
        adrt.ADRTThread thread = adrt.ADRT.onMethodEnter(146L);
        try {
            thread.onObjectVariableDeclare("key", 0);
            thread.onVariableWrite(0, songId);
            thread.onObjectVariableDeclare("cover", 1);
            thread.onVariableWrite(1, coverUrl);
thread.onStatementStart(123);
            if (songId == null || coverUrl == null){
thread.onStatementStart(123);
{ thread.onMethodExit(); return; } }
thread.onStatementStart(124);
            StreamCache.COVER.put(songId, coverUrl);
thread.onStatementStart(125);
            thread.onMethodExit();
        } catch (Throwable t) {
            thread.onMethodExit();
            throw t;
        }
    }
    /**
     * Returns add's result, which is true only when this call inserted the key. Among callers
     * racing on one key, at most one gets true until the key is removed by unmarkLoading$ or
     * clear. Null or empty keys return false.
     */
    public static final boolean markLoading$(String key) {
        adrt.ADRTThread thread = adrt.ADRT.onMethodEnter(146L);
        try {
            thread.onObjectVariableDeclare("key", 0);
            thread.onVariableWrite(0, key);
thread.onStatementStart(128);
            if (key == null || key.length() == 0) {
thread.onStatementStart(128);
{ boolean result = false; thread.onMethodExit(); return result; } }
thread.onStatementStart(129);
            { boolean result = StreamCache.LOADING.add(key); thread.onMethodExit(); return result; }
        } catch (Throwable t) {
            thread.onMethodExit();
            throw t;
        }
    }
    /**
     * Removing the claim lets a later markLoading$ succeed again. A key that was never marked is
     * ignored.
     */
    public static final void unmarkLoading$(String key) {
        adrt.ADRTThread thread = adrt.ADRT.onMethodEnter(146L);
        try {
            thread.onObjectVariableDeclare("key", 0);
            thread.onVariableWrite(0, key);
thread.onStatementStart(133);
            if (key == null || key.length() == 0) {
thread.onStatementStart(133);
{ thread.onMethodExit(); return; } }
thread.onStatementStart(134);
            StreamCache.LOADING.remove(key);
thread.onStatementStart(135);
            thread.onMethodExit();
        } catch (Throwable t) {
            thread.onMethodExit();
            throw t;
        }
    }
    /**
     * Only reads the set and claims nothing. A check followed by a separate mark can therefore
     * race, whereas markLoading$ alone gives an atomic claim.
     */
    public static final boolean isLoading$(String key) {
        adrt.ADRTThread thread = adrt.ADRT.onMethodEnter(146L);
        try {
            thread.onObjectVariableDeclare("key", 0);
            thread.onVariableWrite(0, key);
thread.onStatementStart(138);
            { boolean result = key != null && key.length() > 0 && StreamCache.LOADING.contains(key); thread.onMethodExit(); return result; }
        } catch (Throwable t) {
            thread.onMethodExit();
            throw t;
        }
    }
    /**
     * Locks StreamCache.class, which is the monitor StreamCache's static synchronized methods also
     * hold. The lock is needed because get on the access-ordered map reorders entries and so
     * changes it.
     */
    public static final Bitmap getCoverBitmap$(String songId) {
        adrt.ADRTThread thread = adrt.ADRT.onMethodEnter(146L);
        try {
            thread.onObjectVariableDeclare("key", 0);
            thread.onVariableWrite(0, songId);
thread.onStatementStart(142);
            synchronized (StreamCache.class) { Bitmap result = songId == null ? null : StreamCache.COVER_BITMAP.get(songId); thread.onMethodExit(); return result; }
        } catch (Throwable t) {
            thread.onMethodExit();
            throw t;
        }
    }
    /**
     * The null check runs before the lock is taken. The put inside the lock may trigger
     * removeEldestEntry, which evicts the least recently used bitmap once more than 24 are held.
     */
    public static final void putCoverBitmap$(String songId, Bitmap bmp) {
        adrt.ADRTThread thread = adrt.ADRT.onMethodEnter(146L);
        try {
            thread.onObjectVariableDeclare("key", 0);
            thread.onVariableWrite(0, songId);
            thread.onObjectVariableDeclare("bmp", 1);
            thread.onVariableWrite(1, bmp);
thread.onStatementStart(146);
            if (songId == null || bmp == null){
thread.onStatementStart(146);
{ thread.onMethodExit(); return; } }
thread.onStatementStart(147);
            synchronized (StreamCache.class) { StreamCache.COVER_BITMAP.put(songId, bmp); }
thread.onStatementStart(148);
            thread.onMethodExit();
        } catch (Throwable t) {
            thread.onMethodExit();
            throw t;
        }
    }
    /**
     * Empties the four concurrent collections one after another without a lock, so a concurrent
     * reader may see some cleared and others not yet. The bitmap map is cleared under the class
     * lock. FORCE_REFRESH keeps its flags.
     */
    public static final void clear$() {
        adrt.ADRTThread thread = adrt.ADRT.onMethodEnter(146L);
        try {
thread.onStatementStart(152);
            StreamCache.URL.clear();
thread.onStatementStart(153);
            StreamCache.MID.clear();
thread.onStatementStart(154);
            StreamCache.COVER.clear();
thread.onStatementStart(155);
            StreamCache.LOADING.clear();
thread.onStatementStart(156);
            synchronized (StreamCache.class) {
thread.onStatementStart(157);
                StreamCache.COVER_BITMAP.clear();
            }
thread.onStatementStart(159);
            thread.onMethodExit();
        } catch (Throwable t) {
            thread.onMethodExit();
            throw t;
        }
    }
}
