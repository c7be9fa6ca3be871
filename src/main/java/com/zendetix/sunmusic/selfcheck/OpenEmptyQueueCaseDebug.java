/*
 * Covers the two ways of opening with a null queue. With index -1, open must succeed with an empty
 * session, index -1 and no current track. With index 0, it must throw IllegalArgumentException.
 * The rejecting call runs inside OpenNullQueueAction, an inner instance bound to the same
 * controller, which Assert.throwsOn invokes. The controller is released in a finally.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.PlaybackSession;
import com.zendetix.sunmusic.play.PlayerController;

import java.util.List;

// 空队列设计意图
public class OpenEmptyQueueCaseDebug {

    public static final void run(CasesSession.OpenEmptyQueueCase testCase) {
        ADRTThread thread = ADRT.onMethodEnter(129L);
        try {
            thread.onThisAvailable(testCase);
            thread.onStatementStart(371);
            FakeSink sink;
            thread.onObjectVariableDeclare("sink", 2);
            sink = new FakeSink();
            thread.onVariableWrite(2, sink);
            thread.onStatementStart(372);
            PlayerController pc;
            thread.onObjectVariableDeclare("pc", 3);
            pc = PlayerController.createForTest(sink);
            thread.onVariableWrite(3, pc);
            thread.onStatementStart(373);
            try {
                thread.onStatementStart(375);
                PlaybackSession s;
                thread.onObjectVariableDeclare("s", 8);
                // A null queue paired with index -1 is the combination that the following
                // assertions treat as a valid empty session.
                s = pc.open(PlayerController.OpenRequest.of("main", (List) null, -1, "320"));
                thread.onVariableWrite(8, s);
                thread.onStatementStart(377);
                Assert.equals(new Integer(0), new Integer(s.size()), "空队列会话合法");
                thread.onStatementStart(378);
                Assert.equals(new Integer(-1), new Integer(pc.getQueueIndex()), "索引为 -1");
                thread.onStatementStart(379);
                // Null is expected here because there is no track at index -1.
                Assert.equals(null, pc.getCurrentTrack(), "无在播曲目");
                thread.onStatementStart(382);
                // The action is created with testCase.new because it is an inner class that needs
                // its enclosing case; it reuses pc, so the rejected open targets the controller
                // already holding the empty session.
                Assert.throwsOn(IllegalArgumentException.class, testCase.new OpenNullQueueAction(pc), "空队列配 index=0 属撕裂态，必须拒绝");
            } finally {
                thread.onStatementStart(389);
                pc.release();
            }
            thread.onStatementStart(391);
        } finally {
            thread.onMethodExit();
        }
    }
}
