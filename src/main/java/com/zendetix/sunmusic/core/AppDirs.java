/*
 * Resolves and creates the app's local folders: a main music folder, subfolders _diag, _lyric and
 * _cover, and an update folder. music is the base for the fallbacks: diag, lyric and cover first
 * ask mediaRoot for Android/media/<package>/<sub> and, when it yields null, place the subfolder
 * inside music's result. Every lookup runs again on each call with no caching, and with
 * adrt$enabled set each public or helper method delegates to its twin in AppDirs$0$debug.
 */
package com.zendetix.sunmusic.core;

import adrt.ADRT;
import adrt.ADRTThread;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 统一管理本地目录：
 *
 * <ul>
 *   <li>主目录：{@code Download/SunTune/}，不可写时回退到应用外部 Music 目录下的 {@code SunTune/}。</li>
 *   <li>子目录 {@code _diag} / {@code _lyric} / {@code _cover}：优先 {@code /Android/media/<包名>/} 下，
 *       不可用时回退到主目录下。</li>
 *   <li>更新目录：应用 cacheDir 下的 {@code update/}。</li>
 * </ul>
 */
public final class AppDirs {

  /** 子目录名。*/
  private static final String SUB_DIAG = "_diag", SUB_UPDATE = "update";

  /** 主目录名（位于 Download 下）。*/
  private static final String DIR_NAME = "SunTune";
  private static boolean adrt$enabled;

  static {
    ADRT.onClassLoad(156L, "com.zendetix.sunmusic.core.AppDirs");
  }

  AppDirs() {
    if (adrt$enabled) {
      ADRTThread thread = ADRT.onMethodEnter(156L);
      try {
        thread.onStatementStart(49);
        thread.onThisAvailable(this);
        thread.onStatementStart(50);
        thread.onMethodExit();
      } catch (Throwable e) {
        thread.onMethodExit();
        throw e;
      }
    }
  }

  /**
   * 主音频目录：{@code Download/SunTune/}。
   *
   * <p>该目录不存在或不可写时回退到 {@code getExternalFilesDir(Music)/SunTune/}。
   * 两处都拿不到时可能返回 null。</p>
   */
  public static File music(Context c) {
    if (adrt$enabled) {
      return AppDirs$0$debug.music$(c);
    }
    
    File f = null;
    try {
      File base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
      f = new File(base, DIR_NAME);
      // A failed mkdirs is caught by the exists and canWrite check below rather than here.
      if (!f.exists()) f.mkdirs();
    } catch (Exception e) {
      // 公共 Download 不可用 → 下面回退到应用外部私有目录
      Logx.logNet("AppDirs", "prepare public music dir", e);
      f = null;
    }
    // The fallback is reached three ways: an exception above, a folder that still does not exist,
    // or one without write access.
    if (f == null || !f.exists() || !f.canWrite()) {
      try {
        File base = (c == null) ? null
            : c.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        // Without a context or external files dir, f is left as set above and can be an unwritable
        // public folder or null.
        if (base != null) {
          f = new File(base, DIR_NAME);
          if (!f.exists()) f.mkdirs();
        }
      } catch (Exception e) {
        Logx.logNet("AppDirs", "fallback music dir", e);
      }
    }
    return f;
  }

  /** _diag 目录：.../media/<pkg>/_diag/，不可用时回退到主目录下。*/
  public static File diag(Context c) {
    if (adrt$enabled) {
      return AppDirs$0$debug.diag$(c);
    }
    
    File f = mediaRoot(c, SUB_DIAG);
    if (f == null) {
      File m = music(c);
      if (m == null) return null;
      f = new File(m, SUB_DIAG);
      // Unlike fallbackSub, this path does not check mkdirs, so diag can return a folder that was
      // never created.
      if (!f.exists()) f.mkdirs();
    }
    return f;
  }

  /** 歌词缓存目录：.../media/<pkg>/_lyric/，不可用时回退到主目录下。*/
  public static File lyric(Context c) {
    if (adrt$enabled) {
      return AppDirs$0$debug.lyric$(c);
    }
    
    File f = mediaRoot(c, "_lyric");
    return f != null ? f : fallbackSub(c, "_lyric");
  }

  /** 封面缓存目录：.../media/<pkg>/_cover/，不可用时回退到主目录下。*/
  public static File cover(Context c) {
    if (adrt$enabled) {
      return AppDirs$0$debug.cover$(c);
    }
    
    File f = mediaRoot(c, "_cover");
    return f != null ? f : fallbackSub(c, "_cover");
  }

  /**
   * 更新包落盘目录（应用私有 cacheDir）。
   *
   * @return 目录；拿不到或不可写返回 null。
   */
  public static File update(Context c) {
    if (adrt$enabled) {
      return AppDirs$0$debug.update$(c);
    }
    
    try {
      if (c == null) return null;
      File f = new File(c.getCacheDir(), SUB_UPDATE);
      // Re-checking exists after a failed mkdirs accepts a folder that appeared in between, since
      // mkdirs returns false when the folder already exists.
      if (!f.exists() && !f.mkdirs() && !f.exists()) return null;
      return f.canWrite() ? f : null;
    } catch (Exception e) {
      Logx.logNet("AppDirs", "prepare update dir", e);
      return null;
    }
  }

  /* ==== 内部：回退到主音频目录下的 <sub>/ ==== */
  static File fallbackSub(Context c, String sub) {
    if (adrt$enabled) {
      return AppDirs$0$debug.fallbackSub$(c, sub);
    }
    
    File m = music(c);
    if (m == null) return null;
    File f = new File(m, sub);
    if (!f.exists() && !f.mkdirs() && !f.exists()) return null;
    return f;
  }

  /* ==== 内部：在 /Android/media/<pkg>/<sub> 下按需创建 ==== */
  static File mediaRoot(Context c, String sub) {
    if (adrt$enabled) {
      return AppDirs$0$debug.mediaRoot$(c, sub);
    }
    
    try {
      if (c == null) return null;
      File base = Environment.getExternalStorageDirectory();
      File pkgDir = new File(base, "Android/media/" + c.getPackageName());
      File f = new File(pkgDir, sub);
      if (!f.exists() && !f.mkdirs() && !f.exists()) return null;
      // An existing but unwritable folder yields null, which sends diag, lyric and cover to the
      // music-folder fallback.
      return f.canWrite() ? f : null;
    } catch (Exception e) {
      Logx.logNet("AppDirs", "prepare media dir " + sub, e);
      return null;
    }
  }
}
