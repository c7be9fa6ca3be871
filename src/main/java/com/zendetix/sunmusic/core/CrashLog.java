/*
 * Records an uncaught crash as a short text report on local storage and then hands the crash on.
 * install wraps the current default handler in ChainedCrashHandler. When an uncaught exception
 * reaches that handler, it calls write, which formats the time, thread name, device and stack
 * trace. write asks candidateDirs for directories and stores the report in the first writable one,
 * after which the handler forwards the crash to the previous handler.
 */
package com.zendetix.sunmusic.core;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 最简崩溃日志：只在本地落盘。
 * <ul>
 *   <li>install(Context)：以链式方式包住已有的 UncaughtExceptionHandler —— 先写日志，
 *       再把异常交给原先的 handler。</li>
 *   <li>日志文件以 {@link #FILE_NAME} 写到多个候选目录：诊断目录 → 应用外部媒体目录 → App 专属目录 → 内部；
 *       任意一处可写即停。</li>
 *   <li>每次覆盖（保留最后一次），文件顶部时间 + 线程 + 机型。</li>
 * </ul>
 */
public final class CrashLog {

    /**
     * The same name is used in every directory, so each new crash overwrites the last report.
     */
    public static final String FILE_NAME = "crash_last.txt";

    CrashLog() {}

    /** 以当前 default handler 为链末端安装崩溃日志 handler；context 为 null 时不做任何事。 */
    public static void install(Context appCtx) {
        if (appCtx == null) return;
        Thread.UncaughtExceptionHandler prev = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new ChainedCrashHandler(appCtx, prev));
    }

    /**
     * Holds the context used for writing and the handler that was the default before install; that
     * handler may be null.
     */
    static class ChainedCrashHandler implements Thread.UncaughtExceptionHandler {
        final Context appCtx;
        final Thread.UncaughtExceptionHandler prev;

        ChainedCrashHandler(Context appCtx, Thread.UncaughtExceptionHandler prev) {
            this.appCtx = appCtx;
            this.prev = prev;
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            // Failures in write are swallowed so that the previous handler still receives the
            // crash; when prev is null, nothing further happens here.
            try { write(appCtx, t, e); } catch (Throwable ignore) {}
            if (prev != null) prev.uncaughtException(t, e);
        }
    }

    /** 写到第一个可用目录；全部失败则丢弃。 */
    static void write(Context ctx, Thread t, Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        sw.write("SunTune 崩溃报告\n");
        sw.write("时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + "\n");
        sw.write("线程: " + (t == null ? "?" : t.getName()) + "\n");
        sw.write("机型: " + Build.MANUFACTURER + " " + Build.MODEL + " / API " + Build.VERSION.SDK_INT + "\n\n");
        if (e == null) {
            sw.write("(Throwable == null)\n");
        } else {
            e.printStackTrace(pw);
        }
        pw.flush();

        // 目标目录优先级：诊断目录
        // → 应用外部媒体目录（外部存储下 Android/media/包名）
        // → App 专属外部目录
        // → 内部 filesDir
        // 任意一处可写即停。
        File[] dirs = candidateDirs(ctx);
        // The report is converted to a String once and reused for every directory attempt.
        String content = sw.toString();
        for (int i = 0; i < dirs.length; i++) {
            if (dirs[i] == null) continue;
            FileOutputStream fos = null;
            try {
                File f = new File(dirs[i], FILE_NAME);
                // Opening without append mode truncates any older report in this directory.
                fos = new FileOutputStream(f);
                fos.write(content.getBytes("UTF-8"));
                fos.flush();
                return;
            } catch (Throwable ignore) {
                // 这一处失败，尝试下一处
            } finally {
                if (fos != null) { try { fos.close(); } catch (Throwable ignored) {} }
            }
        }
    }

    /** 候选目录列表（按优先级）。 */
    static File[] candidateDirs(Context ctx) {
        File pub = null;
        try { pub = AppDirs.diag(ctx); } catch (Throwable ignore) {}
        // 应用外部媒体目录
        File media = null;
        try {
            File root = android.os.Environment.getExternalStorageDirectory();
            File d = new File(root, "Android/media/" + ctx.getPackageName());
            // The path is kept even when mkdirs fails; write then cannot open the file there and
            // moves on to the next slot.
            if (!d.exists()) d.mkdirs();
            media = d;
        } catch (Throwable ignored) {}
        File ext = null;
        try { ext = ctx.getExternalFilesDir(null); } catch (Throwable ignore) {}
        File inner = null;
        try { inner = ctx.getFilesDir(); } catch (Throwable ignore) {}
        return new File[] { pub, media, ext, inner };
    }
}
