/*
 * Static counterparts of SunTuneApp's get, topActivity, onCreate and recreateAll that run the same
 * steps on an explicit $this while reporting them to ADRT. Each method opens an ADRTThread with
 * ADRT.onMethodEnter and marks statements with onStatementStart. It declares and records locals
 * through the variable declare and write calls. It ends with onMethodExit in a finally block, so
 * the exit is reported even when a step throws. The methods read and write the same
 * package-private statics as the main class, instance and TOP.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

import com.zendetix.sunmusic.core.AppCtx;
import com.zendetix.sunmusic.core.Auth;
import com.zendetix.sunmusic.core.CrashLog;
import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.data.DefaultAuthProvider;
import com.zendetix.sunmusic.data.Downloads;
import com.zendetix.sunmusic.data.TopRepository;
import com.zendetix.sunmusic.play.LyricFollower;
import com.zendetix.sunmusic.play.PlayUi;
import com.zendetix.sunmusic.selfcheck.SelfCheck;

import java.util.ArrayList;
import java.util.List;

public class SunTuneApp$0$debug {

    /**
     * Returns whatever onCreate stored, so the result is null if called before the application's
     * onCreate has run.
     */
    public static final SunTuneApp get$() {
        ADRTThread _adrt = ADRT.onMethodEnter(216L);
        try {
            _adrt.onStatementStart(74);
            return SunTuneApp.instance;
        } finally {
            _adrt.onMethodExit();
        }
    }

    /**
     * TOP is only a weak reference, so the result is null both when no activity is currently
     * resumed and when the referenced one has been collected.
     */
    public static final Activity topActivity$() {
        ADRTThread _adrt = ADRT.onMethodEnter(216L);
        try {
            _adrt.onStatementStart(79);
            return SunTuneApp.TOP == null ? null : SunTuneApp.TOP.get();
        } finally {
            _adrt.onMethodExit();
        }
    }

    /**
     * Application.onCreate runs before any activity is created, so auth, playback UI and the
     * overlay are installed before the first screen starts. The tracker is registered last, after
     * the remaining setup.
     */
    public static final void onCreate(SunTuneApp $this) {
        ADRTThread _adrt = ADRT.onMethodEnter(216L);
        try {
            _adrt.onThisAvailable($this);
            _adrt.onStatementStart(92);
            // A static method cannot call super, so superOnCreate runs Application.onCreate on
            // $this before anything else.
            $this.superOnCreate();
            _adrt.onStatementStart(93);
            // Stored right after the parent step so that code reached from the installs below can
            // already obtain the application through get$.
            SunTuneApp.instance = $this;
            _adrt.onStatementStart(97);
            _adrt.onStatementStart(107);
            CrashLog.install($this);
            _adrt.onStatementStart(110);
            Logx.setVerbose(false);
            _adrt.onStatementStart(114);
            AppCtx.install($this);
            _adrt.onStatementStart(119);
            Downloads.migrateAssets($this);
            _adrt.onStatementStart(120);
            Auth.install(new DefaultAuthProvider());
            _adrt.onStatementStart(122);
            PlayUi.install(new PlayUiHostImpl());
            _adrt.onStatementStart(124);
            BusyOverlay.install();
            _adrt.onStatementStart(126);
            LyricFollower.install();
            _adrt.onStatementStart(133);
            SelfCheck.runAsync();
            _adrt.onStatementStart(135);
            _adrt.onObjectVariableDeclare("sp", 2);
            // Mode 0 is the private mode; dark_mode defaults to true, so without a saved choice
            // the app starts in night mode whatever the system setting is.
            SharedPreferences sp = $this.getSharedPreferences("suntune_prefs", 0);
            _adrt.onVariableWrite(2, sp);
            _adrt.onStatementStart(136);
            _adrt.onBoolVariableDeclare("dark", 3);
            boolean dark = sp.getBoolean("dark_mode", true);
            _adrt.onVariableWrite(3, dark);
            _adrt.onStatementStart(137);
            AppCompatDelegate.setDefaultNightMode(dark ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
            _adrt.onStatementStart(143);
            // init comes first, then an immediate prefetch, then get with a listener that
            // prefetches the first tracks once the home data is ready.
            TopRepository.init($this);
            _adrt.onStatementStart(144);
            TopRepository.prefetch();
            _adrt.onStatementStart(147);
            TopRepository.get($this.new TrackPrefetchListener());
            _adrt.onStatementStart(157);
            AppUpdater.start($this);
            _adrt.onStatementStart(159);
            // $this.new binds the tracker to $this, so its callbacks add to and remove from
            // $this.activities.
            $this.registerActivityLifecycleCallbacks($this.new ActivityLifecycleTracker());
            _adrt.onStatementStart(183);
        } finally {
            _adrt.onMethodExit();
        }
    }

    public static final void recreateAll(SunTuneApp $this) {
        ADRTThread _adrt = ADRT.onMethodEnter(216L);
        try {
            _adrt.onThisAvailable($this);
            _adrt.onStatementStart(186);
            _adrt.onObjectVariableDeclare("snapshot", 2);
            // The loop runs over a copy, so entries that lifecycle callbacks add or remove while
            // activities recreate do not shift the indexes being walked. Example: with [A, B]
            // where B is finishing, only A is recreated.
            List<Activity> snapshot = new ArrayList<>($this.activities);
            _adrt.onVariableWrite(2, snapshot);
            _adrt.onStatementStart(187);
            _adrt.onStatementStart(187);
            _adrt.onIntVariableDeclare("i", 3);
            int i = 0;
            _adrt.onVariableWrite(3, i);
            while (i < snapshot.size()) {
                _adrt.onStatementStart(188);
                _adrt.onObjectVariableDeclare("a", 4);
                Activity a = snapshot.get(i);
                _adrt.onVariableWrite(4, a);
                _adrt.onStatementStart(189);
                if (a != null && !a.isFinishing()) {
                    _adrt.onStatementStart(190);
                    a.recreate();
                }
                _adrt.onStatementStart(187);
                i++;
                _adrt.onVariableWrite(3, i);
            }
            _adrt.onStatementStart(193);
        } finally {
            _adrt.onMethodExit();
        }
    }

}
