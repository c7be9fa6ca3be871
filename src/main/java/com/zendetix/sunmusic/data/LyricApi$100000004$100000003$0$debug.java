/*
 * Applies a network result on the main thread only while its mid is still LyricApi.currentMid. A
 * result for an older song is logged at debug level and dropped.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.core.Logx;

public class LyricApi$100000004$100000003$0$debug {
    public static final void run(LyricApi.LoadTask.NetworkResult task) {
        ADRTThread thread = ADRT.onMethodEnter(162L);
        try {
            thread.onThisAvailable(task);
            thread.onStatementStart(262);
            if (!task.reqMid.equals(LyricApi.currentMid)) {
                thread.onStatementStart(263);
                Logx.d("LyricApi", "stale lyric dropped: " + task.reqMid +
                        " != " + LyricApi.currentMid);
                thread.onStatementStart(264);
                return;
            }
            thread.onStatementStart(266);
            // Only state 2 replaces LINES. For 3 or 4, the lines held for this mid stay as they
            // are and only the state changes.
            if (task.nextState == 2) {
                thread.onStatementStart(266);
                LyricApi.LINES = task.parsedLines;
            }
            thread.onStatementStart(267);
            LyricApi.setState(task.nextState, task.reqMid);
            thread.onStatementStart(268);
        } finally {
            thread.onMethodExit();
        }
    }
}
