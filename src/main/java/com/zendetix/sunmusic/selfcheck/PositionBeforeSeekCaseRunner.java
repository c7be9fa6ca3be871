/*
 * Checks that with no seek pending, PlayerController.getPosition reports the position the sink
 * gives. The controller plays a URL on a FakeSink. The sink's positionMs is then set to 12345 and
 * a prepared event with 230000 is fired, after which getPosition must return 12345. The controller
 * is released in finally.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.PlayerController;

/**
 * <pre>
 * 【面向对象说明】PositionBeforeSeekCase 的执行单元（由 ADRT 生成的插桩骨架）。
 * </pre>
 */
public class PositionBeforeSeekCaseRunner {

    /**
     * <pre>
     * 在 ADRT 调试跟踪下执行 PositionBeforeSeekCase 的断言。
     * </pre>
     */
    public static final void run(CasesSession.PositionBeforeSeekCase cutClass) {
        ADRTThread adrtThread = ADRT.onMethodEnter(129L);
        try {
            adrtThread.onThisAvailable(cutClass);
            adrtThread.onStatementStart(619);
            adrtThread.onObjectVariableDeclare("sink", 2);
            final FakeSink sink = new FakeSink();
            
            adrtThread.onVariableWrite(2, sink);
            adrtThread.onStatementStart(620);
            adrtThread.onObjectVariableDeclare("pc", 3);
            final PlayerController pc = PlayerController.createForTest(sink);
            
            adrtThread.onVariableWrite(3, pc);
            adrtThread.onStatementStart(621);
            try {
                adrtThread.onStatementStart(624);
                pc.playUrl("u");
                adrtThread.onStatementStart(625);
                // The position is set on the sink before the prepared event is fired, and no seek
                // call is made, so only the sink's value can account for 12345.
                sink.positionMs = 12345;
                adrtThread.onStatementStart(626);
                sink.firePrepared(230000);
                adrtThread.onStatementStart(627);
                Assert.equals(new Integer(12345), new Integer(pc.getPosition()), "未 seek 时应返回播放器真实位置");
            } finally {
                adrtThread.onStatementStart(629);
                
                // Released even if the position assertion fails.
                pc.release();
            }
            adrtThread.onStatementStart(631);
            
            adrtThread.onMethodExit();
        } catch (Throwable $cutEx) {
            
            adrtThread.onMethodExit();
            throw $cutEx;
        }
    }
}
