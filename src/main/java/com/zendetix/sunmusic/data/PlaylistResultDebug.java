/*
 * Delivers a finished request's outcome: for the posted Result it passes the ok flag, data and
 * message to the callback, does nothing when no callback was given, and reports each step to the
 * ADRTThread.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

public class PlaylistResultDebug {
    public static final void run(PlaylistApi.RequestTask.Result v) {
        ADRTThread thread = ADRT.onMethodEnter(164L);
        try {
            thread.onThisAvailable(v);
            thread.onStatementStart(128);
            if (v.cb != null) {
                thread.onStatementStart(128);
                v.cb.onResult(v.ok, v.data, v.msg);
            }
            thread.onStatementStart(129);
            thread.onMethodExit();
            return;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }
}
