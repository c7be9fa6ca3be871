/*
 * Checks the epoch counter that PlayerController assigns on each open. A fresh controller reports
 * 0. Two consecutive opens must give strictly increasing epochs, with currentEpoch and session()
 * following the latest one. The older session's isEpoch must then report itself stale, so
 * callbacks still running for it can be dropped. The controller is released in a finally.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.PlaybackSession;
import com.zendetix.sunmusic.play.PlayerController;

public class OpenEpochCaseDebug {

    public static final void run(CasesSession.OpenEpochCase testCase) {
        ADRTThread thread = ADRT.onMethodEnter(129L);
        try {
            thread.onThisAvailable(testCase);
            thread.onStatementStart(348);
            FakeSink sink;
            thread.onObjectVariableDeclare("sink", 2);
            sink = new FakeSink();
            thread.onVariableWrite(2, sink);
            thread.onStatementStart(349);
            PlayerController pc;
            thread.onObjectVariableDeclare("pc", 3);
            pc = PlayerController.createForTest(sink);
            thread.onVariableWrite(3, pc);
            thread.onStatementStart(350);
            try {
                thread.onStatementStart(351);
                // Before any open, the controller reports epoch 0, so any epoch from a real
                // session is distinguishable from this starting value.
                Assert.equals(new Long(0L), new Long(pc.currentEpoch()), "未开会话时 epoch 为 0");
                thread.onStatementStart(352);
                PlaybackSession a;
                thread.onObjectVariableDeclare("a", 8);
                a = pc.open(PlayerController.OpenRequest.of("main", CasesSession.makeQueue(3), 0, "320"));
                thread.onVariableWrite(8, a);
                thread.onStatementStart(354);
                PlaybackSession b;
                thread.onObjectVariableDeclare("b", 9);
                // A second open on the same controller replaces session a; only the index differs,
                // so the epoch change comes from the open itself and not from different content.
                b = pc.open(PlayerController.OpenRequest.of("main", CasesSession.makeQueue(3), 1, "320"));
                thread.onVariableWrite(9, b);
                thread.onStatementStart(357);
                Assert.isTrue(b.epoch > a.epoch, "每次 open 必须递增 epoch");
                thread.onStatementStart(358);
                Assert.equals(new Long(b.epoch), new Long(pc.currentEpoch()), "currentEpoch 反映最新会话");
                thread.onStatementStart(359);
                // isEpoch compares a session's epoch with the value passed in; session a must
                // return false once b has moved the current epoch past it.
                Assert.isFalse(a.isEpoch(pc.currentEpoch()), "旧会话的 epoch 必须被判定为过期（在途回调据此丢弃）");
                thread.onStatementStart(361);
                Assert.isTrue(b.isEpoch(pc.currentEpoch()), "新会话 epoch 应判定为当前");
                thread.onStatementStart(362);
                // session() must hand back the newest session, matched here by epoch.
                Assert.equals(new Long(b.epoch), new Long(pc.session().epoch), "session() 返回当前会话");
            } finally {
                thread.onStatementStart(364);
                pc.release();
            }
            thread.onStatementStart(366);
        } finally {
            thread.onMethodExit();
        }
    }
}
