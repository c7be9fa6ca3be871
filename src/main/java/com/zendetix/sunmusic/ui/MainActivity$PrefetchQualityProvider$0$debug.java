/*
 * Supplies the quality string used for prefetching by returning the result of the activity's
 * prefQuality() unchanged, reached through _access$0.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

public class MainActivity$PrefetchQualityProvider$0$debug {

    // 获取prefetch quality。
    public static final String get(MainActivity.PrefetchQualityProvider provider) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(provider);
            thread.onStatementStart(248);
            String quality = MainActivity.PrefetchQualityProvider._access$0(provider).prefQuality();
            thread.onMethodExit();
            return quality;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }
}
