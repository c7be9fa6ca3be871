/*
 * Writes a crash report for a given CrashLog.ChainedCrashHandler and then forwards the crash,
 * reporting each step to an ADRTThread taken from ADRT.onMethodEnter. It logs through
 * CrashLog.write with the handler's appCtx, drops any failure there, and then passes the thread
 * and throwable to the handler's prev if one exists.
 */
package com.zendetix.sunmusic.core;

import adrt.ADRT;
import adrt.ADRTThread;

public class ChainedCrashHandler$0$debug {
    /**
     * The handler comes in as an explicit argument, so its appCtx and prev fields are read from
     * it; onMethodExit runs on both the normal path and the rethrow path.
     */
    public static final void uncaughtException(CrashLog.ChainedCrashHandler handler, Thread t, Throwable e) {
        ADRTThread adrtThread = ADRT.onMethodEnter(152L);
        try {
            adrtThread.onThisAvailable(handler);
            adrtThread.onObjectVariableDeclare("t", 1);
            adrtThread.onVariableWrite(1, t);
            adrtThread.onObjectVariableDeclare("e", 2);
            adrtThread.onVariableWrite(2, e);
            adrtThread.onStatementStart(47);
            // A failure while writing must not stop the forwarding below, so it is caught and
            // discarded.
            try {
                adrtThread.onStatementStart(48);
                CrashLog.write(handler.appCtx, t, e);
            } catch (Throwable ignore) {
                adrtThread.onObjectVariableDeclare("ignore", 4);
                adrtThread.onVariableWrite(4, ignore);
                adrtThread.onStatementStart(49);
            }
            adrtThread.onStatementStart(52);
            if (handler.prev != null) {
                adrtThread.onStatementStart(52);
                handler.prev.uncaughtException(t, e);
            }
            adrtThread.onStatementStart(53);
            adrtThread.onMethodExit();
        } catch (Throwable error) {
            adrtThread.onMethodExit();
            throw error;
        }
    }
}
