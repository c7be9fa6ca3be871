/*
 * Repeats each AppDirs folder lookup step for step while reporting arguments, variable writes,
 * statements and exit to an ADRTThread. music$ picks the public Download/SunTune folder or the
 * app's external Music/SunTune folder; diag$, lyric$ and cover$ first try a subfolder under
 * Android/media/<package> via AppDirs.mediaRoot and otherwise fall back under the music folder;
 * update$ uses cacheDir/update. Helpers are called through AppDirs rather than directly, so with
 * adrt$enabled set they route back here to their $-suffixed twins.
 */
package com.zendetix.sunmusic.core;

import adrt.ADRT;
import adrt.ADRTThread;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class AppDirs$0$debug {
  public static final File music$(Context c) {
    ADRTThread thread = ADRT.onMethodEnter(156L);
    try {
      thread.onObjectVariableDeclare("c", 0);
      thread.onVariableWrite(0, c);
      thread.onStatementStart(57);
      // The trace records this local under slot 2 with the name d, while the Java variable is f.
      thread.onObjectVariableDeclare("d", 2);
      thread.onVariableWrite(2, (File) null);
      File f = null;
      thread.onStatementStart(58);
      try {
        thread.onStatementStart(59);
        // Any exception from resolving or creating the public folder is caught below, logged, and
        // sets f to null so the fallback runs.
        File base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        f = new File(base, "SunTune");
        thread.onVariableWrite(2, f);
        thread.onStatementStart(61);
        // The mkdirs result is not checked here; the exists and canWrite test below decides
        // whether this folder is kept.
        if (!f.exists()) {
          thread.onStatementStart(61);
          f.mkdirs();
        }
      } catch (Exception e) {
        thread.onObjectVariableDeclare("e", 3);
        thread.onVariableWrite(3, e);
        thread.onStatementStart(62);
        // 公共 Download 不可用 → 下面回退到应用外部私有目录
        thread.onStatementStart(63);
        Logx.logNet("AppDirs", "prepare public music dir", e);
        thread.onStatementStart(64);
        f = null;
        thread.onVariableWrite(2, f);
      }
      thread.onStatementStart(66);
      // Falls back when the public folder could not be resolved, does not exist after mkdirs, or
      // is not writable.
      if (f == null || !f.exists() || !f.canWrite()) {
        thread.onStatementStart(67);
        try {
          thread.onStatementStart(68);
          thread.onObjectVariableDeclare("base", 3);
          // With a null context or no external files dir, base is null and f keeps its earlier
          // value, which may be the unwritable public folder or null.
          File base = (c == null) ? null
              : c.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
          thread.onVariableWrite(3, base);
          thread.onStatementStart(69);
          if (base != null) {
            thread.onStatementStart(70);
            f = new File(base, "SunTune");
            thread.onVariableWrite(2, f);
            thread.onStatementStart(71);
            if (!f.exists()) {
              thread.onStatementStart(71);
              // The mkdirs result is ignored, so the fallback path is returned even if creating it
              // failed.
              f.mkdirs();
            }
          }
        } catch (Exception e) {
          thread.onObjectVariableDeclare("e", 3);
          thread.onVariableWrite(3, e);
          thread.onStatementStart(73);
          thread.onStatementStart(74);
          // A failure here is only logged; f keeps whatever it held when the exception was thrown.
          Logx.logNet("AppDirs", "fallback music dir", e);
        }
      }
      thread.onStatementStart(77);
      return f;
    } finally {
      thread.onMethodExit();
    }
  }
  
  public static final File diag$(Context c) {
    ADRTThread thread = ADRT.onMethodEnter(156L);
    try {
      thread.onObjectVariableDeclare("c", 0);
      thread.onVariableWrite(0, c);
      thread.onStatementStart(85);
      thread.onObjectVariableDeclare("d", 2);
      // mediaRoot gives null for a null context, a failed create, an unwritable folder or any
      // exception, and each of these leads to the music-folder fallback.
      File f = AppDirs.mediaRoot(c, "_diag");
      thread.onVariableWrite(2, f);
      thread.onStatementStart(86);
      if (f == null) {
        thread.onStatementStart(87);
        thread.onObjectVariableDeclare("music", 3);
        File m = AppDirs.music(c);
        thread.onVariableWrite(3, m);
        thread.onStatementStart(88);
        if (m == null) {
          thread.onStatementStart(88);
          return null;
        }
        thread.onStatementStart(89);
        thread.onObjectVariableDeclare("fallback", 4);
        // Unlike fallbackSub, the create result is not checked, so this _diag path is returned
        // even if mkdirs failed.
        f = new File(m, "_diag");
        thread.onVariableWrite(4, f);
        thread.onStatementStart(90);
        if (!f.exists()) {
          thread.onStatementStart(90);
          f.mkdirs();
        }
        thread.onStatementStart(91);
        return f;
      }
      thread.onStatementStart(86);
      return f;
    } finally {
      thread.onMethodExit();
    }
  }
  
  public static final File lyric$(Context c) {
    ADRTThread thread = ADRT.onMethodEnter(156L);
    try {
      thread.onObjectVariableDeclare("c", 0);
      thread.onVariableWrite(0, c);
      thread.onStatementStart(102);
      thread.onObjectVariableDeclare("d", 2);
      File f = AppDirs.mediaRoot(c, "_lyric");
      thread.onVariableWrite(2, f);
      thread.onStatementStart(103);
      if (f == null) {
        thread.onStatementStart(104);
        // fallbackSub creates _lyric inside the music folder and gives null if that fails.
        return AppDirs.fallbackSub(c, "_lyric");
      }
      thread.onStatementStart(103);
      return f;
    } finally {
      thread.onMethodExit();
    }
  }
  
  public static final File cover$(Context c) {
    ADRTThread thread = ADRT.onMethodEnter(156L);
    try {
      thread.onObjectVariableDeclare("c", 0);
      thread.onVariableWrite(0, c);
      thread.onStatementStart(109);
      thread.onObjectVariableDeclare("d", 2);
      File f = AppDirs.mediaRoot(c, "_cover");
      thread.onVariableWrite(2, f);
      thread.onStatementStart(110);
      if (f == null) {
        thread.onStatementStart(111);
        return AppDirs.fallbackSub(c, "_cover");
      }
      thread.onStatementStart(110);
      return f;
    } finally {
      thread.onMethodExit();
    }
  }
  
  public static final File update$(Context c) {
    ADRTThread thread = ADRT.onMethodEnter(156L);
    try {
      thread.onObjectVariableDeclare("c", 0);
      thread.onVariableWrite(0, c);
      thread.onStatementStart(132);
      if (c == null) {
        thread.onStatementStart(132);
        return null;
      }
      thread.onStatementStart(133);
      try {
        thread.onStatementStart(134);
        thread.onObjectVariableDeclare("d", 2);
        File f = new File(c.getCacheDir(), "update");
        thread.onVariableWrite(2, f);
        thread.onStatementStart(135);
        // The second exists check accepts a folder created elsewhere between the first check and
        // mkdirs, where mkdirs returns false although the folder is now present.
        if (!f.exists() && !f.mkdirs() && !f.exists()) {
          thread.onStatementStart(135);
          return null;
        }
        thread.onStatementStart(136);
        // A folder that exists but cannot be written to is reported as null, the same as one that
        // could not be made.
        return f.canWrite() ? f : null;
      } catch (Exception e) {
        thread.onObjectVariableDeclare("e", 2);
        thread.onVariableWrite(2, e);
        thread.onStatementStart(137);
        thread.onStatementStart(138);
        Logx.logNet("AppDirs", "prepare update dir", e);
        thread.onStatementStart(139);
        return null;
      }
    } finally {
      thread.onMethodExit();
    }
  }
  
  public static final File fallbackSub$(Context c, String sub) {
    ADRTThread thread = ADRT.onMethodEnter(156L);
    try {
      thread.onObjectVariableDeclare("c", 0);
      thread.onVariableWrite(0, c);
      thread.onObjectVariableDeclare("sub", 1);
      thread.onVariableWrite(1, sub);
      thread.onStatementStart(145);
      thread.onObjectVariableDeclare("music", 3);
      // Goes through AppDirs.music, so the whole public-or-private choice runs again on each call.
      File m = AppDirs.music(c);
      thread.onVariableWrite(3, m);
      thread.onStatementStart(146);
      if (m == null) {
        thread.onStatementStart(146);
        return null;
      }
      thread.onStatementStart(147);
      thread.onObjectVariableDeclare("f", 4);
      File f = new File(m, sub);
      thread.onVariableWrite(4, f);
      thread.onStatementStart(148);
      if (!f.exists() && !f.mkdirs() && !f.exists()) {
        thread.onStatementStart(148);
        return null;
      }
      thread.onStatementStart(149);
      return f;
    } finally {
      thread.onMethodExit();
    }
  }
  
  public static final File mediaRoot$(Context c, String sub) {
    ADRTThread thread = ADRT.onMethodEnter(156L);
    try {
      thread.onObjectVariableDeclare("c", 0);
      thread.onVariableWrite(0, c);
      thread.onObjectVariableDeclare("sub", 1);
      thread.onVariableWrite(1, sub);
      thread.onStatementStart(154);
      if (c == null) {
        thread.onStatementStart(154);
        return null;
      }
      thread.onStatementStart(155);
      try {
        thread.onStatementStart(156);
        thread.onObjectVariableDeclare("base", 3);
        // For package name p this is <external storage>/Android/media/p, and a sub of _lyric adds
        // /_lyric below it.
        File pkgDir = new File(Environment.getExternalStorageDirectory(),
            "Android/media/" + c.getPackageName());
        thread.onVariableWrite(3, pkgDir);
        thread.onStatementStart(158);
        thread.onObjectVariableDeclare("d", 4);
        File f = new File(pkgDir, sub);
        thread.onVariableWrite(4, f);
        thread.onStatementStart(159);
        if (!f.exists() && !f.mkdirs() && !f.exists()) {
          thread.onStatementStart(159);
          return null;
        }
        thread.onStatementStart(160);
        // Returning null for an unwritable folder is what sends diag$, lyric$ and cover$ to their
        // fallbacks.
        return f.canWrite() ? f : null;
      } catch (Exception e) {
        thread.onObjectVariableDeclare("e", 3);
        thread.onVariableWrite(3, e);
        thread.onStatementStart(161);
        thread.onStatementStart(162);
        // The sub name goes into the message so failures for _diag, _lyric and _cover can be told
        // apart.
        Logx.logNet("AppDirs", "prepare media dir " + sub, e);
        thread.onStatementStart(163);
        return null;
      }
    } finally {
      thread.onMethodExit();
    }
  }
}
