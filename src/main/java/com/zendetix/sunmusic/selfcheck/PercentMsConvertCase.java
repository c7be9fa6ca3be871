/*
 * Checks ProgressSeekController's static conversions between a per-mille position (0 to 1000) and
 * milliseconds against a 230000 ms track. It covers both ends, values clamped from above and
 * below, and a zero duration. Each check boxes both values for Assert.equals and names the rule
 * being tested in its message.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.ProgressSeekController;

/** 百分比 <-> 毫秒 换算与越界夹取。 */
public class PercentMsConvertCase {
    public static final void run(final CasesSession.PercentMsConvertCase _adrt_case) {
    // The tracker returned by onMethodEnter is paired with onMethodExit in the finally block, so
    // the two stay balanced even if a check throws.
    final ADRTThread _adrt_thd = ADRT.onMethodEnter(0x81L);
    try {
    _adrt_thd.onThisAvailable(_adrt_case);
        _adrt_thd.onStatementStart(819);
Assert.equals(new Integer(0), new Integer(ProgressSeekController.percentToMs(0, 230000)), "0% -> 0");
        _adrt_thd.onStatementStart(820);
Assert.equals(new Integer(230000),
                new Integer(ProgressSeekController.percentToMs(1000, 230000)), "1000‰ -> 全长");
        _adrt_thd.onStatementStart(821);
// 2000 per mille is twice the full length, so an unclamped result would be 460000; the expected
// value caps it at the 230000 ms duration.
Assert.equals(new Integer(230000),
                new Integer(ProgressSeekController.percentToMs(2000, 230000)), "越界应夹取到全长");
        _adrt_thd.onStatementStart(822);
Assert.equals(new Integer(0), new Integer(ProgressSeekController.percentToMs(-100, 230000)), "负值应夹取到 0");
        _adrt_thd.onStatementStart(823);
// A zero duration must give 0 even for 500 per mille, so an unknown length never yields a nonzero
// position.
Assert.equals(new Integer(0), new Integer(ProgressSeekController.percentToMs(500, 0)), "时长 0 应返回 0");

        _adrt_thd.onStatementStart(825);
Assert.equals(new Integer(0), new Integer(ProgressSeekController.msToPercent(0, 230000)), "0ms -> 0");
        _adrt_thd.onStatementStart(826);
Assert.equals(new Integer(1000),
                new Integer(ProgressSeekController.msToPercent(230000, 230000)), "全长 -> 1000");
        _adrt_thd.onStatementStart(827);
// 999999 ms over a 230000 ms track would be about 4347 per mille unclamped; the expected 1000 caps
// it.
Assert.equals(new Integer(1000), new Integer(ProgressSeekController.msToPercent(999999, 230000)), "越界应夹取");
        _adrt_thd.onStatementStart(828);
}
    finally {
    _adrt_thd.onMethodExit();
    }
    }
}
