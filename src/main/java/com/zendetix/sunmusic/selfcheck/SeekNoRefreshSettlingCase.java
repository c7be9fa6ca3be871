/*
 * Checks the settling state that follows a drag. A drag to 300 per mille, released on a 230000 ms
 * track, gives a 69000 ms target. A tick reporting a position far from that target must then be
 * refused, and the controller must stay settling.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.ProgressSeekController;

/**
 * SETTLING 未收敛：位置仍是旧值时，onTick 必须拒绝刷新。
 */
public class SeekNoRefreshSettlingCase {
    public static final void run(final CasesSession.SeekNoRefreshSettlingCase _adrt_case) {
    final ADRTThread _adrt_thd = ADRT.onMethodEnter(0x81L);
    try {
    _adrt_thd.onThisAvailable(_adrt_case);
        _adrt_thd.onStatementStart(756);
        _adrt_thd.onObjectVariableDeclare("c", 2);
ProgressSeekController c = new ProgressSeekController();
        _adrt_thd.onVariableWrite(2, c);
        _adrt_thd.onStatementStart(757);
c.onDragStart();
        _adrt_thd.onStatementStart(758);
c.onDrag(300);
        _adrt_thd.onStatementStart(759);
        _adrt_thd.onIntVariableDeclare("target", 3);
final int target = c.onDragEnd(230000);
        _adrt_thd.onVariableWrite(3, target);
        _adrt_thd.onStatementStart(760);
// 300 / 1000 × 230000 = 69000 ms.
Assert.equals(new Integer(69000), new Integer(target), "30% of 230000 = 69000ms（提交的 seek 目标）");

        _adrt_thd.onStatementStart(762);
// The 1000 ms tick is 68000 ms short of the 69000 target, so the controller must not treat the
// seek as having landed.
Assert.isFalse(c.onTick(1000, 230000),
                "位置未收敛时必须拒绝刷新，否则进度条闪回旧位置");
        _adrt_thd.onStatementStart(764);
Assert.isTrue(c.isSettling(), "仍应处于 SETTLING");
        _adrt_thd.onStatementStart(765);
}
    finally {
    _adrt_thd.onMethodExit();
    }
    }
}
