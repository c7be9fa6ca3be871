/*
 * Checks that NowPlaying clamps a negative position: a snapshot made with -5000 against a 230000
 * duration must report progress 0 and hold positionMs 0. Only the value object is exercised.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.play.NowPlaying;

/**
 * <pre>
 * 【面向对象说明】ProgressNegativeCase 的执行单元（由 ADRT 生成的插桩骨架）。
 * </pre>
 */
public class ProgressNegativeCaseRunner {

    /**
     * <pre>
     * 在 ADRT 调试跟踪下执行 ProgressNegativeCase 的断言。
     * </pre>
     */
    public static final void run(CasesSession.ProgressNegativeCase cutClass) {
        ADRTThread adrtThread = ADRT.onMethodEnter(129L);
        try {
            adrtThread.onThisAvailable(cutClass);
            adrtThread.onStatementStart(582);
            adrtThread.onObjectVariableDeclare("n", 2);
            final NowPlaying n = NowPlaying.of(new Track("T", "A", "mid2", "id2"), "u", "320", 1L, "", null, "", true, -5000, 230000, 1L);
            
            adrtThread.onVariableWrite(2, n);
            adrtThread.onStatementStart(586);
            Assert.equals(new Integer(0), new Integer(n.progressPercent()), "负进度必须夹取为 0");
            adrtThread.onStatementStart(587);
            // Reads the positionMs field directly, so the clamp is expected to be in the stored
            // value, not only in progressPercent's result.
            Assert.equals(new Integer(0), new Integer(n.positionMs), "快照内部负值已归一为 0");
            adrtThread.onStatementStart(588);
            
            adrtThread.onMethodExit();
        } catch (Throwable $cutEx) {
            
            adrtThread.onMethodExit();
            throw $cutEx;
        }
    }
}
