/*
 * Provides crash-log routines that report each step to an ADRTThread. install$ puts a
 * CrashLog.ChainedCrashHandler in front of the current default uncaught-exception handler.
 * candidateDirs$ gathers four possible output directories. write$ builds a text report in memory
 * and stores it in the first directory that accepts it. Each method gets its ADRTThread from
 * ADRT.onMethodEnter, reports local declarations, local writes and statement starts to it, and
 * calls onMethodExit before it returns or rethrows. write$ takes its directories from
 * CrashLog.candidateDirs and its file name from CrashLog.FILE_NAME.
 */
package com.zendetix.sunmusic.core;

import adrt.ADRT;
import adrt.ADRTThread;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashLog$0$debug {
    /**
     * A null context returns at once and installs nothing. Otherwise the current default handler
     * is read first so that the new handler can forward to it; calling this twice therefore chains
     * two handlers, each of which writes the log.
     */
    public static final void install$(Context appCtx) {
        ADRTThread adrtThread = ADRT.onMethodEnter(152L);
        try {
            adrtThread.onObjectVariableDeclare("appCtx", 0);
            adrtThread.onVariableWrite(0, appCtx);
            adrtThread.onStatementStart(42);
            if (appCtx == null) {
                adrtThread.onStatementStart(42);
                adrtThread.onMethodExit();
            } else {
                adrtThread.onStatementStart(43);
                adrtThread.onObjectVariableDeclare("prev", 2);
                Thread.UncaughtExceptionHandler prev = Thread.getDefaultUncaughtExceptionHandler();
                adrtThread.onVariableWrite(2, prev);
                adrtThread.onStatementStart(44);
                // prev is null when no default handler was set before; the chained handler then
                // only writes the log.
                Thread.setDefaultUncaughtExceptionHandler(new CrashLog.ChainedCrashHandler(appCtx, prev));
                adrtThread.onStatementStart(55);
                adrtThread.onMethodExit();
            }
        } catch (Throwable error) {
            adrtThread.onMethodExit();
            throw error;
        }
    }

    /**
     * Returns four entries in priority order: diagnostic dir, external media dir, app-specific
     * external files dir, internal files dir. Each lookup is guarded on its own, so a lookup that
     * throws leaves only its slot null and the others are still filled; callers must skip null
     * entries.
     */
    public static final File[] candidateDirs$(Context ctx) {
        ADRTThread adrtThread = ADRT.onMethodEnter(152L);
        try {
            adrtThread.onObjectVariableDeclare("ctx", 0);
            adrtThread.onVariableWrite(0, ctx);
            adrtThread.onStatementStart(71);
            adrtThread.onObjectVariableDeclare("pub", 2);
            File pub = null;
            adrtThread.onVariableWrite(2, pub);
            adrtThread.onStatementStart(72);
            try {
                adrtThread.onStatementStart(76);
                // If AppDirs.diag throws, this slot stays null.
                pub = AppDirs.diag(ctx);
                adrtThread.onVariableWrite(2, pub);
            } catch (Throwable ignore) {
                adrtThread.onObjectVariableDeclare("ignore", 3);
                adrtThread.onVariableWrite(3, ignore);
                adrtThread.onStatementStart(77);
            }
            adrtThread.onStatementStart(82);
            adrtThread.onObjectVariableDeclare("media", 3);
            File media = null;
            adrtThread.onVariableWrite(3, media);
            adrtThread.onStatementStart(83);
            try {
                adrtThread.onStatementStart(84);
                adrtThread.onObjectVariableDeclare("d", 4);
                // The path is built as external storage root plus Android/media/ plus the package
                // name, and it is created when absent. The result of mkdirs is ignored, so the
                // slot holds this path even when it could not be created; the writer then fails
                // there and falls through to the next slot.
                File root = Environment.getExternalStorageDirectory();
                File d = new File(root, "Android/media/" + ctx.getPackageName());
                adrtThread.onVariableWrite(4, d);
                adrtThread.onStatementStart(86);
                if (!d.exists()) {
                    adrtThread.onStatementStart(86);
                    d.mkdirs();
                }
                adrtThread.onStatementStart(87);
                media = d;
                adrtThread.onVariableWrite(3, media);
            } catch (Throwable ignore) {
                adrtThread.onObjectVariableDeclare("ignore", 4);
                adrtThread.onVariableWrite(4, ignore);
                adrtThread.onStatementStart(88);
            }
            adrtThread.onStatementStart(92);
            adrtThread.onObjectVariableDeclare("ext", 4);
            File ext = null;
            adrtThread.onVariableWrite(4, ext);
            adrtThread.onStatementStart(93);
            try {
                adrtThread.onStatementStart(94);
                // getExternalFilesDir(null) returns null when external storage is not available,
                // which leaves this slot null.
                ext = ctx.getExternalFilesDir(null);
                adrtThread.onVariableWrite(4, ext);
            } catch (Throwable ignore) {
                adrtThread.onObjectVariableDeclare("ignore", 5);
                adrtThread.onVariableWrite(5, ignore);
                adrtThread.onStatementStart(95);
            }
            adrtThread.onStatementStart(98);
            adrtThread.onObjectVariableDeclare("inner", 5);
            File inner = null;
            adrtThread.onVariableWrite(5, inner);
            adrtThread.onStatementStart(99);
            try {
                adrtThread.onStatementStart(100);
                // Internal storage is the last slot tried.
                inner = ctx.getFilesDir();
                adrtThread.onVariableWrite(5, inner);
            } catch (Throwable ignore) {
                adrtThread.onObjectVariableDeclare("ignore", 6);
                adrtThread.onVariableWrite(6, ignore);
                adrtThread.onStatementStart(101);
            }
            adrtThread.onStatementStart(104);
            // The order matters: the writer stops at the first entry that succeeds, so earlier
            // slots take precedence.
            File[] dirs = new File[]{pub, media, ext, inner};
            adrtThread.onMethodExit();
            return dirs;
        } catch (Throwable error) {
            adrtThread.onMethodExit();
            throw error;
        }
    }

    /**
     * Builds the whole report in memory before touching storage, then tries each candidate
     * directory in order and overwrites FILE_NAME there. The first successful write returns; if
     * every directory fails, the report is dropped and no error is raised. The outer finally calls
     * onMethodExit on every exit, including an exception thrown while the report is being built.
     */
    public static final void write$(Context ctx, Thread t, Throwable e) {
        ADRTThread adrtThread = ADRT.onMethodEnter(152L);
        try {
            adrtThread.onObjectVariableDeclare("ctx", 0);
            adrtThread.onVariableWrite(0, ctx);
            adrtThread.onObjectVariableDeclare("t", 1);
            adrtThread.onVariableWrite(1, t);
            adrtThread.onObjectVariableDeclare("e", 2);
            adrtThread.onVariableWrite(2, e);
            adrtThread.onStatementStart(107);
            adrtThread.onObjectVariableDeclare("sw", 4);
            // pw wraps sw, so the stack trace printed through pw lands in the same buffer as the
            // header lines; pw must be flushed before the buffer is read.
            StringWriter sw = new StringWriter();
            adrtThread.onVariableWrite(4, sw);
            adrtThread.onStatementStart(108);
            adrtThread.onObjectVariableDeclare("pw", 5);
            PrintWriter pw = new PrintWriter(sw);
            adrtThread.onVariableWrite(5, pw);
            adrtThread.onStatementStart(109);
            sw.write("SunTune \u5d29\u6e83\u62a5\u544a\n");
            adrtThread.onStatementStart(110);
            // Locale.US keeps the digits of the timestamp independent of the device locale.
            sw.write("时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + "\n");
            adrtThread.onStatementStart(113);
            // A null thread prints ? instead of failing.
            sw.write("线程: " + (t == null ? "?" : t.getName()) + "\n");
            adrtThread.onStatementStart(114);
            // The device line ends with a blank line that separates the header from the stack
            // trace.
            sw.write("机型: " + Build.MANUFACTURER + " " + Build.MODEL + " / API " + Build.VERSION.SDK_INT + "\n\n");
            adrtThread.onStatementStart(116);
            // A null throwable still produces a report, with a placeholder line instead of a stack
            // trace.
            if (e == null) {
                adrtThread.onStatementStart(119);
                sw.write("(Throwable == null)\n");
            } else {
                adrtThread.onStatementStart(117);
                e.printStackTrace(pw);
            }
            adrtThread.onStatementStart(121);
            pw.flush();
            adrtThread.onStatementStart(124);
            adrtThread.onObjectVariableDeclare("dirs", 6);
            // The array always has four slots, and any of them may be null.
            File[] dirs = CrashLog.candidateDirs(ctx);
            adrtThread.onVariableWrite(6, dirs);
            adrtThread.onStatementStart(125);
            adrtThread.onStatementStart(125);
            adrtThread.onIntVariableDeclare("i", 7);
            int i = 0;
            adrtThread.onVariableWrite(7, 0);
            while (i < dirs.length) {
                adrtThread.onStatementStart(126);
                // Null slots are skipped and the next index is tried.
                if (dirs[i] == null) {
                    adrtThread.onStatementStart(126);
                } else {
                    adrtThread.onStatementStart(127);
                    adrtThread.onObjectVariableDeclare("fos", 8);
                    FileOutputStream fos = null;
                    adrtThread.onVariableWrite(8, fos);
                    adrtThread.onStatementStart(128);
                    try {
                        adrtThread.onStatementStart(129);
                        // FileOutputStream without append truncates any existing file, so only the
                        // latest crash is kept; encoding as UTF-8 keeps the non-ASCII header text
                        // intact.
                        fos = new FileOutputStream(new File(dirs[i], CrashLog.FILE_NAME));
                        adrtThread.onVariableWrite(8, fos);
                        adrtThread.onStatementStart(130);
                        fos.write(sw.toString().getBytes("UTF-8"));
                        adrtThread.onStatementStart(131);
                        fos.flush();
                        adrtThread.onStatementStart(132);
                        // Returning here ends the search at the first directory that worked; the
                        // finally block below still closes the stream.
                        return;
                    } catch (Throwable ignore) {
                        adrtThread.onObjectVariableDeclare("ignore", 13);
                        adrtThread.onVariableWrite(13, ignore);
                        adrtThread.onStatementStart(133);
                    } finally {
                        adrtThread.onStatementStart(136);
                        // fos is null when opening failed, so only a stream that was actually
                        // opened is closed; close errors are swallowed so that they cannot abort
                        // the loop.
                        if (fos != null) {
                            adrtThread.onStatementStart(137);
                            try {
                                adrtThread.onStatementStart(138);
                                fos.close();
                            } catch (Throwable ignore) {
                                adrtThread.onObjectVariableDeclare("ignore", 14);
                                adrtThread.onVariableWrite(14, ignore);
                                adrtThread.onStatementStart(139);
                            }
                        }
                    }
                }
                adrtThread.onStatementStart(125);
                i++;
                adrtThread.onVariableWrite(7, i);
            }
            // Reached only when every slot was null or failed, in which case the report is
            // discarded.
            adrtThread.onStatementStart(145);
        } finally {
            adrtThread.onMethodExit();
        }
    }
}
