/*
 * Checks that reading a PlayerController's queue has no side effects. After a ten-track "main"
 * queue is opened at index 5, the runner records the size, index and source. It then calls
 * getQueue three more times, checking the size each time, and finally compares all three values
 * with the recorded ones. The controller runs on a FakeSink and is released in finally, and the
 * trace records method exit on both the normal and the failing path.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.PlayerController;

/**
 * <pre>
 * 【面向对象说明】QueueReadOnlyCase 的执行单元（由 ADRT 生成的插桩骨架）。
 * </pre>
 */
public class QueueReadOnlyCaseRunner {

    /**
     * <pre>
     * 在 ADRT 调试跟踪下执行 QueueReadOnlyCase 的断言。
     * </pre>
     */
    public static final void run(CasesSession.QueueReadOnlyCase cutClass) {
        ADRTThread adrtThread = ADRT.onMethodEnter(129L);
        try {
            adrtThread.onThisAvailable(cutClass);
            adrtThread.onStatementStart(474);
            adrtThread.onObjectVariableDeclare("sink", 2);
            final FakeSink sink = new FakeSink();
            
            adrtThread.onVariableWrite(2, sink);
            adrtThread.onStatementStart(475);
            adrtThread.onObjectVariableDeclare("pc", 3);
            final PlayerController pc = PlayerController.createForTest(sink);
            
            adrtThread.onVariableWrite(3, pc);
            adrtThread.onStatementStart(476);
            try {
                adrtThread.onStatementStart(478);
                pc.open(PlayerController.OpenRequest.of("main", CasesSession.makeQueue(10), 5, "320"));
                adrtThread.onStatementStart(480);
                adrtThread.onIntVariableDeclare("sizeBefore", 8);
                final int sizeBefore = pc.getQueue().size();
                
                adrtThread.onVariableWrite(8, sizeBefore);
                adrtThread.onStatementStart(481);
                adrtThread.onIntVariableDeclare("idxBefore", 9);
                // The baseline is taken right after open and before the repeated reads, so the
                // later comparisons measure only the effect of those reads.
                final int idxBefore = pc.getQueueIndex();
                
                adrtThread.onVariableWrite(9, idxBefore);
                adrtThread.onStatementStart(482);
                adrtThread.onObjectVariableDeclare("srcBefore", 10);
                final String srcBefore = pc.getSource();
                
                adrtThread.onVariableWrite(10, srcBefore);
                adrtThread.onStatementStart(486);
                adrtThread.onStatementStart(486);
                adrtThread.onIntVariableDeclare("k", 11);
                int k = 0;
                adrtThread.onVariableWrite(11, k);
                
                // Each of the three rounds calls getQueue again rather than reusing a list, so a
                // getter that changed state per call would show a size other than sizeBefore.
                while (k < 3) {
                    adrtThread.onStatementStart(487);
                    adrtThread.onIntVariableDeclare("n", 12);
                    final int n = pc.getQueue().size();
                    
                    adrtThread.onVariableWrite(12, n);
                    adrtThread.onStatementStart(488);
                    Assert.equals(new Integer(sizeBefore), new Integer(n), "读取队列不得改变其大小");
                    adrtThread.onStatementStart(486);
                    k++;
                    adrtThread.onVariableWrite(11, k);
                }
                adrtThread.onStatementStart(491);
                Assert.equals(new Integer(sizeBefore), new Integer(pc.getQueue().size()), "队列大小不变");
                adrtThread.onStatementStart(492);
                Assert.equals(new Integer(idxBefore), new Integer(pc.getQueueIndex()), "索引不变");
                adrtThread.onStatementStart(493);
                // Source is compared with Assert.equals on the strings; "main" is the source given
                // to open.
                Assert.equals(srcBefore, pc.getSource(), "源不变");
            } finally {
                adrtThread.onStatementStart(495);
                
                // Released whether or not an assertion failed.
                pc.release();
            }
            adrtThread.onStatementStart(497);
            
            adrtThread.onMethodExit();
        } catch (Throwable $cutEx) {
            
            // Exit is reported before the throwable is rethrown, keeping the trace's enter and
            // exit paired.
            adrtThread.onMethodExit();
            throw $cutEx;
        }
    }
}
