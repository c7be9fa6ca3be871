/*
 * Checks that an out-of-range open is rejected without touching existing controller state. A
 * three-track queue is opened at index 1 under source "main", and the index and queue size are
 * recorded. OpenOverflowAction must then throw IllegalArgumentException. Afterwards the index,
 * size and source must still match the recorded values. The controller is released in a finally.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.PlayerController;

// 越界拒绝
public class OpenRejectsBoundsCaseDebug {

    public static final void run(CasesSession.OpenRejectsBoundsCase testCase) {
        ADRTThread thread = ADRT.onMethodEnter(129L);
        try {
            thread.onThisAvailable(testCase);
            thread.onStatementStart(319);
            FakeSink sink;
            thread.onObjectVariableDeclare("sink", 2);
            sink = new FakeSink();
            thread.onVariableWrite(2, sink);
            thread.onStatementStart(320);
            PlayerController pc;
            thread.onObjectVariableDeclare("pc", 3);
            pc = PlayerController.createForTest(sink);
            thread.onVariableWrite(3, pc);
            thread.onStatementStart(321);
            try {
                thread.onStatementStart(323);
                // This successful open sets the baseline that the rejected open must leave intact:
                // source "main", size 3, index 1.
                pc.open(PlayerController.OpenRequest.of("main", CasesSession.makeQueue(3), 1, "320"));
                thread.onStatementStart(325);
                int baseIndex;
                thread.onIntVariableDeclare("baseIndex", 8);
                // The index and size are read before the failing call so that the later
                // comparisons can detect any partial write.
                baseIndex = pc.getQueueIndex();
                thread.onVariableWrite(8, baseIndex);
                thread.onStatementStart(326);
                int baseSize;
                thread.onIntVariableDeclare("baseSize", 9);
                baseSize = pc.getQueue().size();
                thread.onVariableWrite(9, baseSize);
                thread.onStatementStart(329);
                // The action requests source "local", size 2 and index 5. Each of these differs
                // from the baseline, so a partial write of any one of them would change a value
                // checked below.
                Assert.throwsOn(IllegalArgumentException.class, testCase.new OpenOverflowAction(pc), "index=5 超出队列大小 2，必须拒绝");
                thread.onStatementStart(336);
                // Expected values after the rejection: index 1 and size 3, exactly as before.
                Assert.equals(new Integer(baseIndex), new Integer(pc.getQueueIndex()), "失败的 open 不得改动已有索引（原子性：要么全成要么全不改）");
                thread.onStatementStart(338);
                Assert.equals(new Integer(baseSize), new Integer(pc.getQueue().size()), "失败的 open 不得改动已有队列");
                thread.onStatementStart(339);
                // The action's source "local" must not have replaced "main".
                Assert.equals("main", pc.getSource(), "源也不得被改动");
            } finally {
                thread.onStatementStart(341);
                pc.release();
            }
            thread.onStatementStart(343);
        } finally {
            thread.onMethodExit();
        }
    }
}
