/*
 * Applies a cache hit on the main thread. If reqMid is still LyricApi.currentMid, the cached lines
 * replace LINES and the state becomes loaded (2) for that mid. Otherwise the result is dropped
 * silently.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

public class LyricApi$100000004$100000002$0$debug {
    public static final void run(LyricApi.LoadTask.CacheHitResult task) {
        ADRTThread thread = ADRT.onMethodEnter(162L);
        try {
            thread.onThisAvailable(task);
            thread.onStatementStart(224);
            if (!task.reqMid.equals(LyricApi.currentMid)) {
                thread.onStatementStart(224);
                return;
            }
            thread.onStatementStart(225);
            LyricApi.LINES = task.cachedLines;
            thread.onStatementStart(226);
            LyricApi.setState(2, task.reqMid);
            thread.onStatementStart(227);
        } finally {
            thread.onMethodExit();
        }
    }
}
