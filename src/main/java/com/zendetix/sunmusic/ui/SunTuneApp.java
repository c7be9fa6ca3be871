/*
 * Application class that sets up the app's global services at process start and tracks which
 * activities are alive and which one is on top. onCreate installs crash logging, the global
 * context, auth, the playback UI host, the busy overlay and lyric following. It then applies the
 * saved dark-mode choice, starts home data loading with a prefetch listener and registers the
 * lifecycle tracker. The static instance and TOP fields expose the application and the resumed
 * activity through get and topActivity. recreateAll rebuilds every living activity, for example
 * after a theme change.
 */
package com.zendetix.sunmusic.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;

import com.zendetix.sunmusic.core.AppCtx;
import com.zendetix.sunmusic.core.Auth;
import com.zendetix.sunmusic.core.CrashLog;
import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.data.DefaultAuthProvider;
import com.zendetix.sunmusic.data.Downloads;
import com.zendetix.sunmusic.data.TopRepository;
import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.play.LyricFollower;
import com.zendetix.sunmusic.play.PlayPrefetcher;
import com.zendetix.sunmusic.play.PlayUi;
import com.zendetix.sunmusic.selfcheck.SelfCheck;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SunTuneApp extends Application {
    /** 严格诊断开关 */
    private static boolean STRICT_DIAG = false;
    /** 详细日志开关 */
    private static boolean VERBOSE_LOG = false;

    public static volatile boolean sSplashShown = false;
    /**
     * Set in onCreate; before that get returns null.
     */
    static SunTuneApp instance;
    /**
     * Written on resume and cleared on pause or destroy by the tracker; weak so the top activity
     * can still be collected after it is gone.
     */
    static WeakReference<Activity> TOP;
    public static SunTuneApp get() { return instance; }
    public static Activity topActivity() { return TOP == null ? null : TOP.get(); }

    /** 当前存活的 Activity 列表 */
    List<Activity> activities = new ArrayList<>();

    /** 重建所有存活 Activity（换肤后全界面刷新） */
    public void recreateAll() {
        // Iterating a copy keeps lifecycle callbacks that change activities during recreation from
        // causing a ConcurrentModificationException on the live list.
        List<Activity> snapshot = new ArrayList<>(activities);
        for (Activity a : snapshot) {
            // Null entries and activities already finishing are skipped, since recreating those
            // serves no purpose.
            if (a != null && !a.isFinishing()) {
                a.recreate();
            }
        }
    }

    @Override public void onCreate() {
        super.onCreate();
        instance = this;

        CrashLog.install(this);
        Logx.setVerbose(false);
        // 初始化全局 Context
        AppCtx.install(this);
        // 迁移内置资源
        Downloads.migrateAssets(this);
        // 装配鉴权提供者——放在第一个 Activity 之前
        Auth.install(new DefaultAuthProvider());
        // 装配播放子系统：提供 PlayUi 的宿主实现给 View 层使用
        PlayUi.install(new PlayUiHostImpl());
        // 安装全局"忙碌浮层"
        BusyOverlay.install();
        // 歌词跟随
        LyricFollower.install();

        SelfCheck.runAsync();

        // 从上次保存读取深/浅色偏好（SharedPreferences）；不跟随系统设置
        android.content.SharedPreferences sp = getSharedPreferences("suntune_prefs", 0);
        // Defaults to dark when the key was never saved.
        boolean dark = sp.getBoolean("dark_mode", true);
        AppCompatDelegate.setDefaultNightMode(
                dark ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);

        // 首页数据预拉（立即）
        TopRepository.init(this);
        TopRepository.prefetch();

        // 拿到首屏数据后预拉前 8 首
        TopRepository.get(new TrackPrefetchListener());

        // 自动更新
        AppUpdater.start(this);

        // Activity 生命周期追踪（换肤重建全部界面）+ 跟踪顶层 Activity
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }

    /** 首屏数据就绪后按当前音质预拉前 8 首 */
    class TrackPrefetchListener implements TopRepository.OnReady {
        /**
         * Gives effectiveQuality the application as its argument.
         */
        final SunTuneApp app = SunTuneApp.this;

        @Override public void onReady(List<Track> tracks, String title) {
            if (tracks == null || tracks.isEmpty()) return;
            String q = SettingsActivity.effectiveQuality(app);
            // At most 8 tracks are prefetched starting at index 0; with 3 tracks the bound passed
            // is 3.
            PlayPrefetcher.prefetch(tracks, 0, Math.min(8, tracks.size()), q);
        }
    }

    /** 记录存活 Activity 与顶层 Activity */
    class ActivityLifecycleTracker implements ActivityLifecycleCallbacks {
        /**
         * Lets the static ADRT counterparts reach the outer application's activities list.
         */
        final SunTuneApp app = SunTuneApp.this;

        @Override public void onActivityCreated(Activity a, Bundle b) {
            // No duplicate check; the entry stays until onActivityDestroyed removes it.
            activities.add(a);
        }
        @Override public void onActivityResumed(Activity a) {
            TOP = new WeakReference<>(a);
            AppCtx.setTopActivity(a);
            BusyOverlay.sync(); // 切回前台时同步一次浮层状态
            // 强制更新：恢复时补一道检测
            AppUpdater.guardForceOnResume(a);
        }
        @Override public void onActivityPaused(Activity a) {
            // Identity check: if another activity has already resumed and replaced TOP, pausing
            // this one must not clear it.
            if ((TOP == null ? null : TOP.get()) == a) {
                TOP = null;
                AppCtx.setTopActivity(null);
            }
        }
        @Override public void onActivityStopped(Activity a) {}
        @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
        @Override public void onActivityDestroyed(Activity a) {
            activities.remove(a);
            // Clears TOP in case it still refers to the destroyed activity, so topActivity never
            // returns it.
            if ((TOP == null ? null : TOP.get()) == a) { TOP = null; AppCtx.setTopActivity(null); }
            // Activity 销毁时移除它的忙碌浮层
            BusyOverlay.onActivityDestroyed(a);
        }
        @Override public void onActivityStarted(Activity a) {}
    }

    /** 供调试桩调用父类 onCreate */
    void superOnCreate() {
        // Skips this class's own onCreate, so only the Application step runs and none of the
        // installs.
        super.onCreate();
    }

}
