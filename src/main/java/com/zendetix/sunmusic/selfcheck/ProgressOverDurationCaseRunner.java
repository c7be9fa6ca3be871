/*
 * Checks the upper clamp of NowPlaying.progressPercent. With position 240000 past a duration of
 * 230000, the raw ratio is about 104 percent, and the expected result is 100.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.play.NowPlaying;

/**
 * <pre>
 * 【面向对象说明】ProgressOverDurationCase 的执行单元（由 ADRT 生成的插桩骨架）。
 * </pre>
 */
public class ProgressOverDurationCaseRunner {

    /**
     * <pre>
     * 在 ADRT 调试跟踪下执行 ProgressOverDurationCase 的断言。
     * </pre>
     */
    public static final void run(CasesSession.ProgressOverDurationCase cutClass) {
        ADRTThread adrtThread = ADRT.onMethodEnter(129L);
        try {
            adrtThread.onThisAvailable(cutClass);
            adrtThread.onStatementStart(559);
            adrtThread.onObjectVariableDeclare("over", 2);
            final NowPlaying over = NowPlaying.of(new Track("T", "A", "midOver", "idOver"), "u", "320", 1L, "", null, "", true, 240000, 230000, 1L);
            
            adrtThread.onVariableWrite(2, over);
            adrtThread.onStatementStart(563);
            // Equality to exactly 100 is stricter than the check in ProgressRangeCaseRunner, which
            // only bounds the result.
            Assert.equals(new Integer(100), new Integer(over.progressPercent()), "pos(240s) > dur(230s) 时必须夹取为 100，否则进度条溢出到末端");
            adrtThread.onStatementStart(565);
            
            adrtThread.onMethodExit();
        } catch (Throwable $cutEx) {
            
            adrtThread.onMethodExit();
            throw $cutEx;
        }
    }
}
