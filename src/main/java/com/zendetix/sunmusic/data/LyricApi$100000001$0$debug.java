/*
 * Hands a state change that setState posted from another thread to LyricApi.dispatch. It passes
 * the state and mid captured in the StateDispatch when it was posted.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

public class LyricApi$100000001$0$debug {
    /** Dispatch used when setState is invoked off the main thread. */
    public static final void run(LyricApi.StateDispatch task) {
        ADRTThread thread = ADRT.onMethodEnter(162L);
        try {
            thread.onThisAvailable(task);
            thread.onStatementStart(155);
            LyricApi.dispatch(task.newState, task.newMid);
            thread.onStatementStart(155);
        } finally {
            thread.onMethodExit();
        }
    }
}
