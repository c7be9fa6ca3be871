/*
 * Mirrors Diag's line-appending diagnostics as final static methods. The three-argument write
 * delegates to Diag.write with update_last.txt rather than to the four-argument method here, which
 * repeats Diag's logic on its own.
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
public class DiagDebug {
    public static final void write(String stage, String result, String reason) { Diag.write("update_last.txt", stage, result, reason); }

    public static final void write(String fileName, String stage, String result, String reason) {
        try {
            Context c = AppCtx.get();
            if (c == null) return;
            File dir = AppDirs.diag(c);
            if (dir == null) return;
            // Produces time=yyyy-MM-dd HH:mm:ss stage=... result=... reason=... ending in a
            // newline; a null value prints as null.
            String line = "time=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())
                    + " stage=" + stage
                    + " result=" + result
                    + " reason=" + reason
                    + "\n";
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(new File(dir, fileName), true);
                fos.write(line.getBytes("UTF-8"));
                fos.flush();
            } finally {
                if (fos != null) {
                    // Close errors are caught here so they neither replace an earlier write
                    // exception nor escape the method.
                    try { fos.close(); } catch (Exception e) { Logx.logNet("Diag", "close diag file", e); }
                }
            }
        } catch (Exception e) {
            Logx.d("Diag", "write diag failed: " + e.getClass().getSimpleName());
        }
    }
}
