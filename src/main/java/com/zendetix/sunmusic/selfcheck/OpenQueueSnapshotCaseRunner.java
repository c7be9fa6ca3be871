/*
 * Checks that opening a PlayerController copies the track list it is given. A three-track queue is
 * passed to open, the caller's list is then cleared, and the controller's queue must still hold
 * three tracks. The controller runs against a FakeSink and is released in finally, so a failing
 * assertion does not leave it open.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.play.PlayerController;

import java.util.List;

/**
 * <pre>
 * 【面向对象说明】OpenQueueSnapshotCase 的执行单元（由 ADRT 生成的插桩骨架）。
 * </pre>
 */
public class OpenQueueSnapshotCaseRunner {

    /**
     * <pre>
     * 在 ADRT 调试跟踪下执行 OpenQueueSnapshotCase 的断言。
     * </pre>
     */
    public static final void run(CasesSession.OpenQueueSnapshotCase cutClass) {
        ADRTThread adrtThread = ADRT.onMethodEnter(129L);
        try {
            adrtThread.onThisAvailable(cutClass);
            adrtThread.onStatementStart(420);
            adrtThread.onObjectVariableDeclare("sink", 2);
            final FakeSink sink = new FakeSink();
            
            adrtThread.onVariableWrite(2, sink);
            adrtThread.onStatementStart(421);
            adrtThread.onObjectVariableDeclare("pc", 3);
            final PlayerController pc = PlayerController.createForTest(sink);
            
            adrtThread.onVariableWrite(3, pc);
            adrtThread.onStatementStart(422);
            try {
                adrtThread.onStatementStart(423);
                adrtThread.onObjectVariableDeclare("q", 8);
                final List<Track> q = CasesSession.makeQueue(3);
                
                adrtThread.onVariableWrite(8, q);
                adrtThread.onStatementStart(424);
                pc.open(PlayerController.OpenRequest.of("main", q, 0, "320"));
                adrtThread.onStatementStart(426);
                // Clearing after open is the point of the case: if the controller's queue were q
                // itself, its size would drop from 3 to 0 and the next assertion would fail.
                q.clear();
                adrtThread.onStatementStart(427);
                Assert.equals(new Integer(3), new Integer(pc.getQueue().size()), "内核队列必须是快照，外部 clear 不得影响播放（现 setQueue 直接持引用）");
            } finally {
                adrtThread.onStatementStart(430);
                
                // Released whether the size assertion passed or threw.
                pc.release();
            }
            adrtThread.onStatementStart(432);
            
            adrtThread.onMethodExit();
        } catch (Throwable $cutEx) {
            
            // Exit is recorded before the throwable is rethrown, so the trace sees the method
            // leave on this path too.
            adrtThread.onMethodExit();
            throw $cutEx;
        }
    }
}
