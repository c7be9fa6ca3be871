/*
 * Runs on the handler 20000 ms after playUrl arms it. If the sink is active but still not
 * prepared, it records play.error and play.err.timeout and sends a fixed error message to the
 * current source's callbacks.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.core.Perf;

public class PlayerController$PrepareTimeoutTask$0$debug {
    public static final void run(PlayerController.PrepareTimeoutTask task) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(task);
            __adrt_thread.onStatementStart(151);
            // onPrepared, onError, stop and release all cancel this task; the check also ensures
            // that no error is sent if preparation finished or the sink was released in the
            // meantime.
            if (PlayerController.PrepareTimeoutTask._access$0(task).sinkActive
                    && !PlayerController.PrepareTimeoutTask._access$0(task).prepared) {
                __adrt_thread.onStatementStart(152);
                Logx.w("PlayerController", "[M2] prepare timeout " + 20000L + "ms, dispatch error for self-heal");
                __adrt_thread.onStatementStart(154);
                Perf.record("play.error", 0, null);
                __adrt_thread.onStatementStart(158);
                Perf.record("play.err.timeout", 0, null);
                __adrt_thread.onStatementStart(159);
                PlayerController.PrepareTimeoutTask._access$0(task).dispatchError("加载超时");
            }
            __adrt_thread.onStatementStart(161);
            __adrt_thread.onMethodExit();
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }
}
