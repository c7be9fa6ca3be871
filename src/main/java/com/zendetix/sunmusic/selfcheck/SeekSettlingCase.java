/*
 * Checks the release step on its own: onDragStart, onDrag(300) and onDragEnd(230000) must return
 * the seek target in milliseconds and leave the controller settling until a position confirms it.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.ProgressSeekController;

/** 松手后进入 SETTLING，返回待 seek 毫秒。 */
public class SeekSettlingCase {
    public static final void run(final CasesSession.SeekSettlingCase _adrt_case) {
    final ADRTThread _adrt_thd = ADRT.onMethodEnter(0x81L);
    try {
    _adrt_thd.onThisAvailable(_adrt_case);
        _adrt_thd.onStatementStart(745);
        _adrt_thd.onObjectVariableDeclare("c", 2);
ProgressSeekController c = new ProgressSeekController();
        _adrt_thd.onVariableWrite(2, c);
        _adrt_thd.onStatementStart(746);
c.onDragStart();
        _adrt_thd.onStatementStart(747);
c.onDrag(300);
        _adrt_thd.onStatementStart(748);
        _adrt_thd.onIntVariableDeclare("target", 3);
final int target = c.onDragEnd(230000);
        _adrt_thd.onVariableWrite(3, target);
        _adrt_thd.onStatementStart(749);
// The per-mille drag value converts as 300 × 230000 / 1000 = 69000 ms.
Assert.equals(new Integer(69000), new Integer(target), "30% of 230000 = 69000ms");
        _adrt_thd.onStatementStart(750);
Assert.isTrue(c.isSettling(), "应进入 SETTLING");
        _adrt_thd.onStatementStart(751);
}
    finally {
    _adrt_thd.onMethodExit();
    }
    }
}
