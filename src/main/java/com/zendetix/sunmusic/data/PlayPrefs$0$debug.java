/*
 * Mirrors each PlayPrefs accessor step for step while reporting to ADRT. Each method opens a
 * tracking thread with ADRT.onMethodEnter, announces its statements and local variable writes, and
 * calls onMethodExit in its finally block on every exit. PlayPrefs forwards here only while its
 * adrt$enabled flag is set. Results match the plain path because the same static field, preference
 * file and keys are read and written.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

import android.content.Context;
import android.text.TextUtils;

public class PlayPrefs$0$debug {
    public static final void setSessionQuality$(String q) {
        ADRTThread adrt$currentThread = ADRT.onMethodEnter(163);
        try {
            adrt$currentThread.onObjectVariableDeclare("q", 0);
            adrt$currentThread.onVariableWrite(0, q);
            adrt$currentThread.onStatementStart(38);
            // Null and zero-length input both clear the session choice, so a later
            // effectiveQuality falls back to the stored preference.
            PlayPrefs.sessionQuality = (q == null || q.length() == 0) ? null : q;
            adrt$currentThread.onStatementStart(39);
        } finally {
            adrt$currentThread.onMethodExit();
        }
    }

    public static final void clearSessionQuality$() {
        ADRTThread adrt$currentThread = ADRT.onMethodEnter(163);
        try {
            adrt$currentThread.onStatementStart(42);
            PlayPrefs.sessionQuality = null;
            adrt$currentThread.onStatementStart(43);
        } finally {
            adrt$currentThread.onMethodExit();
        }
    }

    public static final String getSessionQuality$() {
        ADRTThread adrt$currentThread = ADRT.onMethodEnter(163);
        try {
            adrt$currentThread.onStatementStart(46);
            return PlayPrefs.sessionQuality;
        } finally {
            adrt$currentThread.onMethodExit();
        }
    }

    public static final boolean isFollowMode$(Context c) {
        ADRTThread adrt$currentThread = ADRT.onMethodEnter(163);
        try {
            adrt$currentThread.onObjectVariableDeclare("c", 0);
            adrt$currentThread.onVariableWrite(0, c);
            adrt$currentThread.onStatementStart(50);
            // Mode 0 equals Context.MODE_PRIVATE, and a missing key reads as true, so follow mode
            // stays on until false is stored.
            return c.getSharedPreferences(PlayPrefs.PREFS, 0).getBoolean(PlayPrefs.KEY_QUALITY_FOLLOW, true);
        } finally {
            adrt$currentThread.onMethodExit();
        }
    }

    public static final String effectiveQuality$(Context c) {
        ADRTThread adrt$currentThread = ADRT.onMethodEnter(163);
        try {
            adrt$currentThread.onObjectVariableDeclare("c", 0);
            adrt$currentThread.onVariableWrite(0, c);
            adrt$currentThread.onStatementStart(55);
            adrt$currentThread.onObjectVariableDeclare("sess", 2);
            // The volatile field is read once into a local, so the null test and the use below see
            // the same value even if another thread changes it meanwhile.
            String sess = PlayPrefs.sessionQuality;
            adrt$currentThread.onVariableWrite(2, sess);
            adrt$currentThread.onStatementStart(56);
            adrt$currentThread.onObjectVariableDeclare("pref", 3);
            // A session choice wins over the stored KEY_QUALITY value, which itself falls back to
            // DEFAULT_QUALITY when absent.
            String pref = sess != null ? sess : c.getSharedPreferences(PlayPrefs.PREFS, 0).getString(PlayPrefs.KEY_QUALITY, PlayPrefs.DEFAULT_QUALITY);
            adrt$currentThread.onVariableWrite(3, pref);
            adrt$currentThread.onStatementStart(59);
            adrt$currentThread.onObjectVariableDeclare("cap", 4);
            String cap = UserStore.qualityCeiling(c);
            adrt$currentThread.onVariableWrite(4, cap);
            adrt$currentThread.onStatementStart(60);
            // A null or empty ceiling means no limit, so the chosen value is returned unchanged.
            if (!TextUtils.isEmpty(cap)) {
                adrt$currentThread.onStatementStart(61);
                adrt$currentThread.onIntVariableDeclare("prefIdx", 5);
                int prefIdx = QualityHelper.indexOf(pref);
                adrt$currentThread.onVariableWrite(5, prefIdx);
                adrt$currentThread.onStatementStart(62);
                adrt$currentThread.onIntVariableDeclare("capIdx", 6);
                int capIdx = QualityHelper.indexOf(cap);
                adrt$currentThread.onVariableWrite(6, capIdx);
                adrt$currentThread.onStatementStart(63);
                // An unrecognised preference is ranked as DEFAULT_QUALITY for the comparison, but
                // the original string is still what gets returned if it is not capped.
                if (prefIdx < 0) {
                    adrt$currentThread.onStatementStart(63);
                    prefIdx = QualityHelper.indexOf(PlayPrefs.DEFAULT_QUALITY);
                    adrt$currentThread.onVariableWrite(5, prefIdx);
                }
                adrt$currentThread.onStatementStart(64);
                // A ceiling that QualityHelper does not recognise is ignored, and pref is returned
                // below.
                if (capIdx >= 0) {
                    adrt$currentThread.onStatementStart(65);
                    // The larger index wins: prefIdx 1 with capIdx 3 yields cap, while prefIdx 4
                    // with capIdx 3 keeps pref.
                    pref = prefIdx >= capIdx ? pref : cap;
                    return pref;
                }
                adrt$currentThread.onStatementStart(64);
            } else {
                adrt$currentThread.onStatementStart(60);
            }
            return pref;
        } finally {
            adrt$currentThread.onMethodExit();
        }
    }
}
