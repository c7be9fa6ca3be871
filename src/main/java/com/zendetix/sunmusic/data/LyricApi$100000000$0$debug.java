package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.core.Logx;

public class LyricApi$100000000$0$debug {
    /** Late-subscribe delivery of the current state to one observer. */
    public static final void run(LyricApi.InitialStateNotice task) {
        ADRTThread thread = ADRT.onMethodEnter(162L);
        try {
            thread.onThisAvailable(task);
            thread.onStatementStart(128);
            try {
                thread.onStatementStart(129);
                // An observer removed before this post runs gets no late delivery.
                if (!LyricApi.OBSERVERS.contains(task.observer)) {
                    thread.onStatementStart(129);
                    return;
                }
                // A state set since subscribe already reached this observer through dispatch.
                if (task.stateSnapshot != LyricApi.state || !task.midSnapshot.equals(LyricApi.stateMid)) {
                    thread.onStatementStart(129);
                    return;
                }
                thread.onStatementStart(130);
                // Delivers the state captured at subscribe time, which still equals LyricApi.state.
                task.observer.onLyricState(task.stateSnapshot, task.midSnapshot);
            } catch (Exception e) {
                thread.onObjectVariableDeclare("e", 2);
                thread.onVariableWrite(2, e);
                thread.onStatementStart(131);
                thread.onStatementStart(132);
                Logx.e("LyricApi", "observer threw on subscribe: "
                        + e.getClass().getSimpleName(), e);
            }
            thread.onStatementStart(134);
        } finally {
            thread.onMethodExit();
        }
    }
}
