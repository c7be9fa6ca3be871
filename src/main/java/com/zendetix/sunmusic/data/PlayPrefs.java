/*
 * Holds the quality picked for the current session in a static volatile field that lives only in
 * memory. It reads the follow flag and the stored quality from the private shared preferences file
 * PREFS. effectiveQuality combines them, taking the session choice or else the stored preference,
 * then limiting it by UserStore's ceiling as ranked by QualityHelper. Every public method first
 * checks adrt$enabled and, when it is set, delegates to PlayPrefs$0$debug, which does the same
 * work.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

import android.content.Context;
import android.text.TextUtils;

/** 会话内播放音质（内存，不持久化）+ 跟随/自定义模式 + 夜间模式的偏好键。音质枚举与显示映射见 {@link QualityHelper}。 */
public class PlayPrefs {
    public static final String PREFS = "suntune_prefs";
    public static final String KEY_QUALITY = "play_quality";
    public static final String KEY_QUALITY_FOLLOW = "play_quality_follow";
    public static final String KEY_DARK = "dark_mode";
    public static final String DEFAULT_QUALITY = "320";
    /** 默认 true */
    public static final boolean DEFAULT_DARK = true;

    /**
     * Not assigned in this class; while true, every method delegates to its PlayPrefs$0$debug
     * counterpart.
     */
    private static boolean adrt$enabled;

    /**
     * Package-private so PlayPrefs$0$debug can write it directly, and volatile so a write from one
     * thread is seen by readers on another; null means no session override.
     */
    static volatile String sessionQuality = null;

    static {
        ADRT.onClassLoad(163, "com.zendetix.sunmusic.data.PlayPrefs");
    }

    PlayPrefs() {
        if (adrt$enabled) {
            ADRTThread adrt$currentThread = ADRT.onMethodEnter(163);
            try {
                adrt$currentThread.onStatementStart(34);
                adrt$currentThread.onThisAvailable(this);
                adrt$currentThread.onStatementStart(35);
            } finally {
                adrt$currentThread.onMethodExit();
            }
        }
    }

    public static void setSessionQuality(String q) {
        if (adrt$enabled) {
            PlayPrefs$0$debug.setSessionQuality$(q);
            return;
        }
        // Empty strings are stored as null, so getSessionQuality and effectiveQuality treat them
        // as no choice.
        sessionQuality = (q == null || q.length() == 0) ? null : q;
    }

    public static void clearSessionQuality() {
        if (adrt$enabled) {
            PlayPrefs$0$debug.clearSessionQuality$();
            return;
        }
        sessionQuality = null;
    }

    public static String getSessionQuality() {
        if (adrt$enabled) return PlayPrefs$0$debug.getSessionQuality$();
        return sessionQuality;
    }

    /** 是否跟随模式，默认跟随=true。 */
    public static boolean isFollowMode(Context c) {
        if (adrt$enabled) return PlayPrefs$0$debug.isFollowMode$(c);
        return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_QUALITY_FOLLOW, true);
    }

    /** 有效音质 = min(会话下拉项或个人首选, 个人上限)。 */
    public static String effectiveQuality(Context c) {
        if (adrt$enabled) return PlayPrefs$0$debug.effectiveQuality$(c);
        // Copied to a local so one consistent value is both tested and used.
        String sess = sessionQuality;
        String pref = (sess != null) ? sess : c.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_QUALITY, DEFAULT_QUALITY);
        String cap = UserStore.qualityCeiling(c);
        if (!TextUtils.isEmpty(cap)) {
            int prefIdx = QualityHelper.indexOf(pref);
            int capIdx = QualityHelper.indexOf(cap);
            if (prefIdx < 0) prefIdx = QualityHelper.indexOf(DEFAULT_QUALITY);
            // A negative cap index means the ceiling is unrecognised, so it is skipped and pref is
            // returned.
            if (capIdx >= 0) return (prefIdx >= capIdx) ? pref : cap;
        }
        return pref;
    }
}
