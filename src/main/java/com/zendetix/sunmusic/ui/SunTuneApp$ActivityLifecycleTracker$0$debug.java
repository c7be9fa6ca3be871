/*
 * Static counterparts of the ActivityLifecycleTracker callbacks that apply the same bookkeeping to
 * $this.app while reporting each step to ADRT. Created and destroyed keep app.activities in line
 * with living activities. Resumed, paused and destroyed maintain the shared SunTuneApp.TOP
 * reference and pass the same activity, or null, to AppCtx so the two agree. Started, stopped and
 * save-instance-state only report their arguments and change no state. Each method reports its
 * exit in a finally block.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.app.Activity;
import android.os.Bundle;

import com.zendetix.sunmusic.core.AppCtx;

import java.lang.ref.WeakReference;

public class SunTuneApp$ActivityLifecycleTracker$0$debug {

    public static final void onActivityCreated(SunTuneApp.ActivityLifecycleTracker $this, Activity a, Bundle b) {
        ADRTThread _adrt = ADRT.onMethodEnter(216L);
        try {
            _adrt.onThisAvailable($this);
            _adrt.onObjectVariableDeclare("a", 1);
            _adrt.onVariableWrite(1, a);
            _adrt.onObjectVariableDeclare("b", 2);
            _adrt.onVariableWrite(2, b);
            _adrt.onStatementStart(161);
            // Every created activity is appended without a duplicate check; the entry stays until
            // onActivityDestroyed removes it.
            $this.app.activities.add(a);
            _adrt.onStatementStart(162);
        } finally {
            _adrt.onMethodExit();
        }
    }

    public static final void onActivityResumed(SunTuneApp.ActivityLifecycleTracker $this, Activity a) {
        ADRTThread _adrt = ADRT.onMethodEnter(216L);
        try {
            _adrt.onThisAvailable($this);
            _adrt.onObjectVariableDeclare("a", 1);
            _adrt.onVariableWrite(1, a);
            _adrt.onStatementStart(165);
            // The resumed activity becomes the top one through a weak reference, so holding it
            // here does not keep a destroyed activity alive.
            SunTuneApp.TOP = new WeakReference<>(a);
            _adrt.onStatementStart(166);
            AppCtx.setTopActivity(a);
            _adrt.onStatementStart(167);
            // Overlay state is synced after TOP and AppCtx already point at the new activity, and
            // the forced-update check runs again on every resume.
            BusyOverlay.sync();
            _adrt.onStatementStart(168);
            AppUpdater.guardForceOnResume(a);
            _adrt.onStatementStart(169);
        } finally {
            _adrt.onMethodExit();
        }
    }

    /**
     * Starting changes no state; only the argument is reported.
     */
    public static final void onActivityStarted(SunTuneApp.ActivityLifecycleTracker $this, Activity a) {
        ADRTThread _adrt = ADRT.onMethodEnter(216L);
        try {
            _adrt.onThisAvailable($this);
            _adrt.onObjectVariableDeclare("a", 1);
            _adrt.onVariableWrite(1, a);
            _adrt.onStatementStart(163);
        } finally {
            _adrt.onMethodExit();
        }
    }

    public static final void onActivityPaused(SunTuneApp.ActivityLifecycleTracker $this, Activity a) {
        ADRTThread _adrt = ADRT.onMethodEnter(216L);
        try {
            _adrt.onThisAvailable($this);
            _adrt.onObjectVariableDeclare("a", 1);
            _adrt.onVariableWrite(1, a);
            _adrt.onStatementStart(171);
            _adrt.onObjectVariableDeclare("cur", 3);
            // A collected referent reads as null here, which cannot match a non-null activity.
            Activity cur = SunTuneApp.TOP == null ? null : SunTuneApp.TOP.get();
            _adrt.onVariableWrite(3, cur);
            _adrt.onStatementStart(172);
            // Clears the top only when the paused activity is the current top one, by identity; if
            // TOP already refers to another activity, pausing this one leaves it untouched.
            if (cur == a) {
                _adrt.onStatementStart(172);
                SunTuneApp.TOP = null;
                _adrt.onStatementStart(172);
                AppCtx.setTopActivity(null);
            }
            _adrt.onStatementStart(173);
        } finally {
            _adrt.onMethodExit();
        }
    }

    /**
     * Stopping changes no state.
     */
    public static final void onActivityStopped(SunTuneApp.ActivityLifecycleTracker $this, Activity a) {
        ADRTThread _adrt = ADRT.onMethodEnter(216L);
        try {
            _adrt.onThisAvailable($this);
            _adrt.onObjectVariableDeclare("a", 1);
            _adrt.onVariableWrite(1, a);
            _adrt.onStatementStart(174);
        } finally {
            _adrt.onMethodExit();
        }
    }

    /**
     * Nothing is saved into the bundle; both arguments are only reported.
     */
    public static final void onActivitySaveInstanceState(SunTuneApp.ActivityLifecycleTracker $this, Activity a, Bundle b) {
        ADRTThread _adrt = ADRT.onMethodEnter(216L);
        try {
            _adrt.onThisAvailable($this);
            _adrt.onObjectVariableDeclare("a", 1);
            _adrt.onVariableWrite(1, a);
            _adrt.onObjectVariableDeclare("b", 2);
            _adrt.onVariableWrite(2, b);
            _adrt.onStatementStart(175);
        } finally {
            _adrt.onMethodExit();
        }
    }

    public static final void onActivityDestroyed(SunTuneApp.ActivityLifecycleTracker $this, Activity a) {
        ADRTThread _adrt = ADRT.onMethodEnter(216L);
        try {
            _adrt.onThisAvailable($this);
            _adrt.onObjectVariableDeclare("a", 1);
            _adrt.onVariableWrite(1, a);
            _adrt.onStatementStart(177);
            // Removal uses equality and drops one matching entry; then TOP is cleared if it still
            // refers to this activity, and BusyOverlay is told last so it can drop this activity's
            // overlay.
            $this.app.activities.remove(a);
            _adrt.onStatementStart(178);
            _adrt.onObjectVariableDeclare("cur", 3);
            Activity cur = SunTuneApp.TOP == null ? null : SunTuneApp.TOP.get();
            _adrt.onVariableWrite(3, cur);
            _adrt.onStatementStart(179);
            if (cur == a) {
                _adrt.onStatementStart(179);
                SunTuneApp.TOP = null;
                _adrt.onStatementStart(179);
                AppCtx.setTopActivity(null);
            }
            _adrt.onStatementStart(180);
            BusyOverlay.onActivityDestroyed(a);
            _adrt.onStatementStart(181);
        } finally {
            _adrt.onMethodExit();
        }
    }

}
