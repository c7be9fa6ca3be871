/*
 * Periodic progress tick: while the controller's sink is active and prepared, it reads the
 * position and duration, forwards them through dispatchProgress to the current source's callbacks,
 * and posts itself again.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.core.Logx;

public class PlayerController$ProgressTicker$0$debug {
    public static final void run(PlayerController.ProgressTicker ticker) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(ticker);
            __adrt_thread.onStatementStart(210);
            // Once either flag is false the tick returns without reposting, which ends the chain;
            // onPrepared removes any pending tick and starts a new chain.
            if (PlayerController.ProgressTicker._access$0(ticker).sinkActive
                    && PlayerController.ProgressTicker._access$0(ticker).prepared) {
                __adrt_thread.onStatementStart(211);
                try {
                    __adrt_thread.onStatementStart(212);
                    __adrt_thread.onIntVariableDeclare("pos", 2);
                    int position = PlayerController.ProgressTicker._access$0(ticker).sink.getPosition();
                    __adrt_thread.onVariableWrite(2, position);
                    __adrt_thread.onStatementStart(213);
                    __adrt_thread.onIntVariableDeclare("dur", 3);
                    int duration = PlayerController.ProgressTicker._access$0(ticker).sink.getDuration();
                    __adrt_thread.onVariableWrite(3, duration);
                    __adrt_thread.onStatementStart(214);
                    PlayerController.ProgressTicker._access$0(ticker).dispatchProgress(position, duration);
                } catch (Exception e) {
                    __adrt_thread.onObjectVariableDeclare("e", 2);
                    __adrt_thread.onVariableWrite(2, e);
                    __adrt_thread.onStatementStart(215);
                    __adrt_thread.onStatementStart(215);
                    Logx.d("PlayerController", "media op ignored: " + e.getClass().getSimpleName());
                }
                __adrt_thread.onStatementStart(217);
                // The repost after 500 ms happens even when the reads above threw, so one failed
                // read does not stop later progress updates.
                PlayerController.ProgressTicker._access$0(ticker).handler.postDelayed(ticker, 500);
            }
            __adrt_thread.onStatementStart(219);
            __adrt_thread.onMethodExit();
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }
}
