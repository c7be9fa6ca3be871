/*
 * Evaluates BitmapLruCache's eviction test on the given cache while reporting the call to an
 * adrt.ADRTThread.
 */
package com.zendetix.sunmusic.core;

public class StreamCache$BitmapLruCache$0$debug {
    public static final boolean removeEldestEntry(StreamCache.BitmapLruCache cache, java.util.Map.Entry eldest) {
        adrt.ADRTThread thread = adrt.ADRT.onMethodEnter(146L);
        try {
            thread.onThisAvailable(cache);
            thread.onObjectVariableDeclare("eldest", 1);
            thread.onVariableWrite(1, eldest);
// True once size reaches 25 after a put, so the eldest bitmap is dropped.
thread.onStatementStart(52);
            { boolean result = cache.size() > 24; thread.onMethodExit(); return result; }
        } catch (Throwable t) {
            thread.onMethodExit();
            throw t;
        }
    }
}
