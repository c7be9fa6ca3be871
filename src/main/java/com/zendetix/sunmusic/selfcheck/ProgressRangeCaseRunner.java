/*
 * Checks that NowPlaying.progressPercent stays within 0 to 100 when the position exceeds the
 * duration by a single millisecond, 230001 against 230000.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.play.NowPlaying;

/**
 * <pre>
 * 【面向对象说明】ProgressRangeCase 的执行单元（由 ADRT 生成的插桩骨架）。
 * </pre>
 */
public class ProgressRangeCaseRunner {

    /**
     * <pre>
     * 在 ADRT 调试跟踪下执行 ProgressRangeCase 的断言。
     * </pre>
     */
    public static final void run(CasesSession.ProgressRangeCase cutClass) {
        ADRTThread adrtThread = ADRT.onMethodEnter(129L);
        try {
            adrtThread.onThisAvailable(cutClass);
            adrtThread.onStatementStart(571);
            adrtThread.onObjectVariableDeclare("n", 2);
            final NowPlaying n = NowPlaying.of(new Track("T", "A", "mid1", "id1"), "u", "320", 1L, "", null, "", true, 230001, 230000, 1L);
            
            adrtThread.onVariableWrite(2, n);
            adrtThread.onStatementStart(575);
            // Only the range is asserted, so 100 or any other value in [0,100] passes even though
            // the raw ratio, 230001 / 230000, is just above 100 percent.
            Assert.inRange(n.progressPercent(), 0, 100, "任何越界幅度下的百分比都必须落在 [0,100]");
            adrtThread.onStatementStart(577);
            
            adrtThread.onMethodExit();
        } catch (Throwable $cutEx) {
            
            adrtThread.onMethodExit();
            throw $cutEx;
        }
    }
}
