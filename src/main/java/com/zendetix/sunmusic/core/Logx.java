/*
 * Wraps android.util.Log so every line's tag starts with "SunTune.". Debug and info lines are
 * dropped unless the shared verbose flag is on, while warn and error lines are always written.
 * Each public method first checks adrt$enabled and, when it is set, passes the call to the
 * matching method in LogxDebug instead of running its own body. logNet sorts network exceptions
 * into security, timeout, I/O and other lines, and uses isSecurity to search the cause chain.
 */
package com.zendetix.sunmusic.core;

import adrt.ADRT;
import adrt.ADRTThread;

import android.util.Log;

/** Lightweight verbose-gated logger. */
public final class Logx {
    /**
     * Reports entry and exit to ADRT only when adrt$enabled is set; otherwise it does nothing.
     */
    Logx() {
        if (adrt$enabled) {
            ADRTThread thread = ADRT.onMethodEnter(142L);
            try {
                thread.onStatementStart(49);
                thread.onThisAvailable(this);
                thread.onStatementStart(50);
            } finally {
                thread.onMethodExit();
            }
        }
    }
    private static final String PREFIX = "SunTune.";
    /** When true, calls are routed through the instrumented twins in LogxDebug. */
    private static boolean adrt$enabled;

    static {
        // Registers the class with ADRT under id 142, the same id that every method here and in
        // LogxDebug passes to onMethodEnter.
        ADRT.onClassLoad(142L, "com.zendetix.sunmusic.core.Logx");
    }

    /** Runtime verbose toggle. */
    static volatile boolean verbose = false;

    /**
     * Because verbose is volatile, a toggle made on one thread reaches loggers on other threads.
     * Both branches end up writing this one field, since LogxDebug assigns Logx.verbose directly.
     */
    public static void setVerbose(boolean v) {
        if (adrt$enabled) {
            LogxDebug.setVerbose(v);
        } else {
            verbose = v;
        }
    }

    public static boolean isVerbose() {
        if (adrt$enabled) {
            return LogxDebug.isVerbose();
        } else {
            return verbose;
        }
    }

    public static void d(String tag, String msg) {
        if (adrt$enabled) {
            LogxDebug.debug(tag, msg);
        } else {
            // Gated on verbose; for tag "Player" the Android tag becomes "SunTune.Player".
            if (verbose) Log.d(PREFIX + tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (adrt$enabled) {
            LogxDebug.info(tag, msg);
        } else {
            if (verbose) Log.i(PREFIX + tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (adrt$enabled) {
            LogxDebug.warn(tag, msg);
        } else {
            // Warnings are written whatever the verbose setting.
            Log.w(PREFIX + tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (adrt$enabled) {
            LogxDebug.error(tag, msg);
        } else {
            Log.e(PREFIX + tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (adrt$enabled) {
            LogxDebug.error(tag, msg, t);
        } else {
            Log.e(PREFIX + tag, msg, t);
        }
    }

    /**
     * Typed network-error sink: classifies {@code e} and emits one standard line.
     * Security failures (see {@link #isSecurity}) -> error level with a stable [SECURITY] tag;
     * timeouts, I/O and other errors -> warn.
     *
     * @return true when the error is a security failure.
     */
    public static boolean logNet(String tag, String op, Exception e) {
        if (adrt$enabled) {
            return LogxDebug.logNet(tag, op, e);
        } else {
            if (e == null) { Logx.w(tag, op + " failed: unknown"); return false; }
            // Security is tested before the instanceof checks because SSLException is itself an
            // IOException and would otherwise land in the [IO] branch. This line uses the full
            // class name and passes e so the stack trace is logged.
            if (isSecurity(e)) {
                Logx.e(tag, "[SECURITY] " + op + " -> " + e.getClass().getName() + ": " + e.getMessage(), e);
                return true;
            }
            // SocketTimeoutException is also an IOException, so it must be tested before the IO
            // branch. For example, op "fetch" with message "Read timed out" logs "[TIMEOUT] fetch
            // -> Read timed out".
            if (e instanceof java.net.SocketTimeoutException) {
                Logx.w(tag, "[TIMEOUT] " + op + " -> " + e.getMessage());
            } else if (e instanceof java.io.IOException) {
                Logx.w(tag, "[IO] " + op + " -> " + e.getClass().getSimpleName() + ": " + e.getMessage());
            } else {
                Logx.w(tag, "[ERR] " + op + " -> " + e.getClass().getSimpleName() + ": " + e.getMessage());
            }
            return false;
        }
    }

    /** True for SSLException / certificate / SecurityException failures anywhere in the cause chain. */
    public static boolean isSecurity(Throwable t) {
        if (adrt$enabled) {
            return LogxDebug.isSecurity(t);
        } else {
            // Walks the getCause links starting from t itself; a null t skips the loop and yields
            // false.
            for (Throwable c = t; c != null; c = c.getCause()) {
                if (c instanceof javax.net.ssl.SSLException
                        || c instanceof java.security.cert.CertificateException
                        || c instanceof SecurityException) return true;
            }
            return false;
        }
    }
}
