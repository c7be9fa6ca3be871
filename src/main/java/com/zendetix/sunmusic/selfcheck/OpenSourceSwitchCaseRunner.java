/*
 * Opens one PlayerController three times in a row with different sources and checks that each open
 * replaces source, queue and index together. The sequence goes from "main" with ten tracks at
 * index 7, to "page" with three tracks at index 1, to "local" with two tracks at index 0 and
 * quality "local". The order matters because the middle step checks that index 7 from the first
 * open does not carry over into a queue where 7 is out of range. The controller is released in
 * finally.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.PlayerController;

/**
 * <pre>
 * 【面向对象说明】OpenSourceSwitchCase 的执行单元（由 ADRT 生成的插桩骨架）。
 * </pre>
 */
public class OpenSourceSwitchCaseRunner {

    /**
     * <pre>
     * 在 ADRT 调试跟踪下执行 OpenSourceSwitchCase 的断言。
     * </pre>
     */
    public static final void run(CasesSession.OpenSourceSwitchCase cutClass) {
        ADRTThread adrtThread = ADRT.onMethodEnter(129L);
        try {
            adrtThread.onThisAvailable(cutClass);
            adrtThread.onStatementStart(441);
            adrtThread.onObjectVariableDeclare("sink", 2);
            final FakeSink sink = new FakeSink();
            
            adrtThread.onVariableWrite(2, sink);
            adrtThread.onStatementStart(442);
            adrtThread.onObjectVariableDeclare("pc", 3);
            final PlayerController pc = PlayerController.createForTest(sink);
            
            adrtThread.onVariableWrite(3, pc);
            adrtThread.onStatementStart(443);
            try {
                adrtThread.onStatementStart(445);
                pc.open(PlayerController.OpenRequest.of("main", CasesSession.makeQueue(10), 7, "320"));
                adrtThread.onStatementStart(447);
                Assert.equals(new Integer(7), new Integer(pc.getQueueIndex()), "主页会话索引应为 7");
                adrtThread.onStatementStart(451);
                // Index 7 is out of range for a three-track queue, so a leftover index from the
                // previous open would fail both the equality check and the bound check below.
                pc.open(PlayerController.OpenRequest.of("page", CasesSession.makeQueue(3), 1, "320"));
                adrtThread.onStatementStart(453);
                Assert.equals("page", pc.getSource(), "源已切换");
                adrtThread.onStatementStart(454);
                Assert.equals(new Integer(3), new Integer(pc.getQueue().size()), "队列已换为页内 3 首");
                adrtThread.onStatementStart(455);
                Assert.equals(new Integer(1), new Integer(pc.getQueueIndex()), "索引必须来自新队列（1），不得残留主页的 7——这正是 G3 撕裂的核心断言");
                adrtThread.onStatementStart(457);
                // States the bound directly alongside the equality check, here 1 < 3.
                Assert.isTrue(pc.getQueueIndex() < pc.getQueue().size(), "索引必须落在新队列界内（否则 requestNext 会算出错误曲目）");
                adrtThread.onStatementStart(461);
                pc.open(PlayerController.OpenRequest.of("local", CasesSession.makeQueue(2), 0, "local"));
                adrtThread.onStatementStart(463);
                Assert.equals(new Integer(0), new Integer(pc.getQueueIndex()), "本地源索引应为 0");
                adrtThread.onStatementStart(464);
                // getCurrentQuality is checked against the fourth argument passed to
                // OpenRequest.of in this step.
                Assert.equals("local", pc.getCurrentQuality(), "音质标记为 local");
                adrtThread.onStatementStart(465);
                Assert.equals(new Integer(2), new Integer(pc.getQueue().size()), "本地队列 2 首");
            } finally {
                adrtThread.onStatementStart(467);
                
                pc.release();
            }
            adrtThread.onStatementStart(469);
            
            adrtThread.onMethodExit();
        } catch (Throwable $cutEx) {
            
            adrtThread.onMethodExit();
            throw $cutEx;
        }
    }
}
