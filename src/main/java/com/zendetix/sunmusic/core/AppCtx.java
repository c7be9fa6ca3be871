/*
 * Keeps process-wide static slots for the application context and the current foreground activity,
 * filled by install and setTopActivity and read by get and getTopActivity; when adrt$enabled is
 * set, each call is routed to AppCtx$0$debug, which works on the same fields.
 */
package com.zendetix.sunmusic.core;

import adrt.ADRT;
import adrt.ADRTThread;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/** 全局 Context 持有器。 */
public class AppCtx {
  /**
   * Stays null until install gets a non-null context, and holds the application context rather
   * than the caller's own, so an activity passed in is not retained here.
   */
  static Context CTX;

  /** 当前 Activity（弱引用）。 */
  static WeakReference<Activity> TOP;
  private static boolean adrt$enabled;

  static {
    ADRT.onClassLoad(148L, "com.zendetix.sunmusic.core.AppCtx");
  }

  AppCtx() {
    if (adrt$enabled) {
      ADRTThread thread = ADRT.onMethodEnter(148L);
      try {
        thread.onStatementStart(24);
        thread.onThisAvailable(this);
        thread.onStatementStart(25);
        thread.onMethodExit();
      } catch (Throwable e) {
        thread.onMethodExit();
        throw e;
      }
    }
  }

  /** 保存传入 Context 的 applicationContext。*/
  public static void install(Context c) {
    if (adrt$enabled) {
      AppCtx$0$debug.install$(c);
      return;
    }
    
    if (c != null) CTX = c.getApplicationContext();
  }

  /** 取 applicationContext。已 install 才有效。*/
  public static Context get() {
    return adrt$enabled ? AppCtx$0$debug.get$() : CTX;
  }

  /**
   * 记录当前应用内最前台的 Activity；传 null 则清除。
   */
  public static void setTopActivity(Activity a) {
    if (adrt$enabled) {
      AppCtx$0$debug.setTopActivity$(a);
      return;
    }
    
    TOP = (a == null) ? null : new WeakReference<Activity>(a);
  }

  public static Activity getTopActivity() {
    return adrt$enabled ? AppCtx$0$debug.getTopActivity$() : TOP == null ? null : TOP.get();
  }
}
