/*
 * Checks that repeatedly advancing a PlayerController with PlaybackEngine.nextIndex keeps the
 * queue index inside the queue. A controller is built by createForTest over a FakeSink and opened
 * on a four-track "main" queue in mode 2. Then 100 rounds each read the size and index, assert
 * both indexes are in bounds, compute the next index and reopen the same queue there. The finally
 * block releases the controller whether an assertion fails or not, and run reports method exit to
 * the ADRT trace on both the normal and the failing path.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.PlaybackEngine;
import com.zendetix.sunmusic.play.PlayerController;

/**
 * <pre>
 * 【面向对象说明】NextIndexLoopCase 的执行单元（由 ADRT 生成的插桩骨架）。
 * </pre>
 */
public class NextIndexLoopCaseRunner {

    /**
     * <pre>
     * 在 ADRT 调试跟踪下执行 NextIndexLoopCase 的断言。
     * </pre>
     */
    public static final void run(CasesSession.NextIndexLoopCase cutClass) {
        ADRTThread adrtThread = ADRT.onMethodEnter(129L);
        try {
            adrtThread.onThisAvailable(cutClass);
            adrtThread.onStatementStart(502);
            adrtThread.onObjectVariableDeclare("sink", 2);
            final FakeSink sink = new FakeSink();
            
            adrtThread.onVariableWrite(2, sink);
            adrtThread.onStatementStart(503);
            adrtThread.onObjectVariableDeclare("pc", 3);
            final PlayerController pc = PlayerController.createForTest(sink);
            
            adrtThread.onVariableWrite(3, pc);
            adrtThread.onStatementStart(504);
            try {
                adrtThread.onStatementStart(505);
                adrtThread.onIntVariableDeclare("N", 8);
                
                // The trace records N as 4, the same size passed to makeQueue below and checked
                // after the loop.
                adrtThread.onVariableWrite(8, 4);
                adrtThread.onStatementStart(506);
                // Starts at index 0 of a fresh four-track queue, and mode(2) matches the third
                // argument given to nextIndex inside the loop.
                pc.open(PlayerController.OpenRequest.of("main", CasesSession.makeQueue(4), 0, "320").mode(2));
                adrtThread.onStatementStart(514);
                adrtThread.onStatementStart(514);
                adrtThread.onIntVariableDeclare("k", 9);
                int k = 0;
                adrtThread.onVariableWrite(9, k);
                
                while (k < 100) {
                    adrtThread.onStatementStart(515);
                    adrtThread.onIntVariableDeclare("sz", 10);
                    // Size and index are read fresh each round because the loop reopens the
                    // controller every round, and the first bound check catches a bad index before
                    // it reaches nextIndex.
                    final int sz = pc.getQueue().size();
                    
                    adrtThread.onVariableWrite(10, sz);
                    adrtThread.onStatementStart(516);
                    adrtThread.onIntVariableDeclare("idx", 11);
                    final int idx = pc.getQueueIndex();
                    
                    adrtThread.onVariableWrite(11, idx);
                    adrtThread.onStatementStart(517);
                    Assert.isTrue(idx >= 0 && idx < sz, new StringBuffer().append("第 ").append(k).append(" 次推进后索引 ").append(idx).append(" 越界（队列 ").append(sz).append("）").toString());
                    adrtThread.onStatementStart(519);
                    adrtThread.onIntVariableDeclare("nx", 12);
                    // With sz 4 and idx 0, any result outside 0 to 3 fails the next assertion;
                    // only these bounds are checked, not which index nextIndex picks.
                    final int nx = PlaybackEngine.nextIndex(sz, idx, 2);
                    
                    adrtThread.onVariableWrite(12, nx);
                    adrtThread.onStatementStart(520);
                    Assert.isTrue(nx >= 0 && nx < sz, new StringBuffer().append(new StringBuffer().append("nextIndex 结果 ").append(nx).append(" 必须落在 [0,").append(sz).toString()).append(")").toString());
                    adrtThread.onStatementStart(522);
                    // The queue passed back in is the one the controller just returned, so the
                    // final size check shows it is still four after 100 reopens.
                    pc.open(PlayerController.OpenRequest.of("main", pc.getQueue(), nx, "320").mode(2));
                    adrtThread.onStatementStart(514);
                    k++;
                    adrtThread.onVariableWrite(9, k);
                }
                adrtThread.onStatementStart(526);
                Assert.equals(new Integer(4), new Integer(pc.getQueue().size()), "队列大小始终不变");
            } finally {
                adrtThread.onStatementStart(528);
                
                // Runs after the loop or after a failed assertion, so the controller is released
                // before any failure leaves run.
                pc.release();
            }
            adrtThread.onStatementStart(530);
            
            adrtThread.onMethodExit();
        } catch (Throwable $cutEx) {
            
            // Exit is reported on the failure path too, and then the same throwable is rethrown
            // unchanged.
            adrtThread.onMethodExit();
            throw $cutEx;
        }
    }
}
