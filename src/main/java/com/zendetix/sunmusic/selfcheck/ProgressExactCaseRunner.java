/*
 * Checks NowPlaying.progressPercent at the midpoint: a snapshot built with position 115000 and
 * duration 230000 must report 50. No player or controller is involved, only the NowPlaying value
 * itself.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.play.NowPlaying;

/**
 * <pre>
 * 【面向对象说明】ProgressExactCase 的执行单元（由 ADRT 生成的插桩骨架）。
 * </pre>
 */
public class ProgressExactCaseRunner {

    /**
     * <pre>
     * 在 ADRT 调试跟踪下执行 ProgressExactCase 的断言。
     * </pre>
     */
    public static final void run(CasesSession.ProgressExactCase cutClass) {
        ADRTThread adrtThread = ADRT.onMethodEnter(129L);
        try {
            adrtThread.onThisAvailable(cutClass);
            adrtThread.onStatementStart(603);
            adrtThread.onObjectVariableDeclare("n", 2);
            final NowPlaying n = NowPlaying.of(new Track("T", "A", "mid4", "id4"), "u", "320", 1L, "", null, "", true, 115000, 230000, 1L);
            
            adrtThread.onVariableWrite(2, n);
            adrtThread.onStatementStart(607);
            // 115000 / 230000 is exactly one half, so 50 is expected with no rounding question.
            Assert.equals(new Integer(50), new Integer(n.progressPercent()), "中点应为 50%");
            adrtThread.onStatementStart(608);
            
            adrtThread.onMethodExit();
        } catch (Throwable $cutEx) {
            
            adrtThread.onMethodExit();
            throw $cutEx;
        }
    }
}
