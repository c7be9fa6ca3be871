/*
 * Checks that NowPlaying.progressPercent handles a duration of 0: with position 123450, it must
 * return 0 rather than fail by dividing by zero.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.play.NowPlaying;

/**
 * <pre>
 * 【面向对象说明】ProgressZeroDurationCase 的执行单元（由 ADRT 生成的插桩骨架）。
 * </pre>
 */
public class ProgressZeroDurationCaseRunner {

    /**
     * <pre>
     * 在 ADRT 调试跟踪下执行 ProgressZeroDurationCase 的断言。
     * </pre>
     */
    public static final void run(CasesSession.ProgressZeroDurationCase cutClass) {
        ADRTThread adrtThread = ADRT.onMethodEnter(129L);
        try {
            adrtThread.onThisAvailable(cutClass);
            adrtThread.onStatementStart(593);
            adrtThread.onObjectVariableDeclare("n", 2);
            final NowPlaying n = NowPlaying.of(new Track("T", "A", "mid3", "id3"), "u", "320", 1L, "", null, "", true, 123450, 0, 1L);
            
            adrtThread.onVariableWrite(2, n);
            adrtThread.onStatementStart(597);
            // A nonzero position is used so that a result of 0 can only come from the
            // zero-duration handling, not from a zero position.
            Assert.equals(new Integer(0), new Integer(n.progressPercent()), "时长未知时必须返回 0，不得抛除零异常");
            adrtThread.onStatementStart(598);
            
            adrtThread.onMethodExit();
        } catch (Throwable $cutEx) {
            
            adrtThread.onMethodExit();
            throw $cutEx;
        }
    }
}
