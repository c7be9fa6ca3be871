/*
 * Appends one timestamped line of stage, result and reason to a file in the app's diagnostic
 * directory, update_last.txt unless another name is given. A missing context or directory skips
 * the write, and exceptions are caught and logged, so a write problem does not propagate to the
 * caller.
 */
package com.zendetix.sunmusic.core;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Single-line persistent diagnostics.
 * Files live under {@code AppDirs.diag(ctx)}.
 */
public final class Diag {
    public static final String FILE_UPDATE = "update_last.txt";

    Diag() {}

    public static void write(String stage, String result, String reason) {
        write(FILE_UPDATE, stage, result, reason);
    }

    public static void write(String fileName, String stage, String result, String reason) {
        try {
            Context c = AppCtx.get();
            if (c == null) return;
            File dir = AppDirs.diag(c);
            if (dir == null) return;
            // A new SimpleDateFormat per call avoids sharing that non-thread-safe class; the time
            // is in the device's default zone, and the values are joined as given.
            String line = "time=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())
                    + " stage=" + stage
                    + " result=" + result
                    + " reason=" + reason
                    + "\n";
            FileOutputStream fos = null;
            try {
                // Append mode keeps earlier lines, so the file grows with each call.
                fos = new FileOutputStream(new File(dir, fileName), true);
                fos.write(line.getBytes("UTF-8"));
                fos.flush();
            } finally {
                if (fos != null) {
                    try { fos.close(); } catch (Exception e) { Logx.logNet("Diag", "close diag file", e); }
                }
            }
        } catch (Exception e) {
            Logx.d("Diag", "write diag failed: " + e.getClass().getSimpleName());
        }
    }
}
