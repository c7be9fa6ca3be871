/*
 * Checks the guard for an unknown duration. A drag to 500, released with onDragEnd(0), has no
 * length to scale against. It must therefore return -1 and put the controller back to idle rather
 * than leave it settling.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.ProgressSeekController;

/**
 * 保护：时长未知时，松手不得下达 seek（无法换算毫秒），
 * 且状态不冻结。
 */
public class SeekUnknownDurationCase {
    public static final void run(final CasesSession.SeekUnknownDurationCase _adrt_case) {
    final ADRTThread _adrt_thd = ADRT.onMethodEnter(0x81L);
    try {
    _adrt_thd.onThisAvailable(_adrt_case);
        _adrt_thd.onStatementStart(794);
        _adrt_thd.onObjectVariableDeclare("c", 2);
ProgressSeekController c = new ProgressSeekController();
        _adrt_thd.onVariableWrite(2, c);
        _adrt_thd.onStatementStart(795);
c.onDragStart();
        _adrt_thd.onStatementStart(796);
c.onDrag(500);
        _adrt_thd.onStatementStart(797);
        _adrt_thd.onIntVariableDeclare("target", 3);
// With a zero duration, percentToMs maps any value to 0, so -1 is what tells "no seek" apart from
// a real seek to position 0.
final int target = c.onDragEnd(0);
        _adrt_thd.onVariableWrite(3, target);
        _adrt_thd.onStatementStart(798);
Assert.equals(new Integer(-1), new Integer(target), "时长未知时无法换算，不得 seek");
        _adrt_thd.onStatementStart(799);
Assert.isTrue(c.isIdle(), "应回到 IDLE");
        _adrt_thd.onStatementStart(800);
}
    finally {
    _adrt_thd.onMethodExit();
    }
    }
}
