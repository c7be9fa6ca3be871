/*
 * Checks that settling ends on the reported position alone. After a drag to 300 is released on a
 * 230000 ms track, a single tick slightly past the target must return true. That tick must also
 * put the controller back to idle, with no seek-complete callback involved.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.ProgressSeekController;

/**
 * 松手 + 收敛 + 回 IDLE：收敛判定只看位置事实、不看回调时刻。
 */
public class SeekSettleToIdleCase {
    public static final void run(final CasesSession.SeekSettleToIdleCase _adrt_case) {
    final ADRTThread _adrt_thd = ADRT.onMethodEnter(0x81L);
    try {
    _adrt_thd.onThisAvailable(_adrt_case);
        _adrt_thd.onStatementStart(770);
        _adrt_thd.onObjectVariableDeclare("c", 2);
ProgressSeekController c = new ProgressSeekController();
        _adrt_thd.onVariableWrite(2, c);
        _adrt_thd.onStatementStart(771);
c.onDragStart();
        _adrt_thd.onStatementStart(772);
c.onDrag(300);
        _adrt_thd.onStatementStart(773);
        _adrt_thd.onIntVariableDeclare("target", 3);
final int target = c.onDragEnd(230000);
        _adrt_thd.onVariableWrite(3, target);
        _adrt_thd.onStatementStart(775);
// target is 69000, so the tick reports 69500 ms; a position 500 ms past the target must count as
// arrived.
Assert.isTrue(c.onTick(target + 500, 230000),
                "位置收敛后必须允许刷新（用位置事实判定，不依赖回调）");
        _adrt_thd.onStatementStart(777);
Assert.isTrue(c.isIdle(), "应变回 IDLE");
        _adrt_thd.onStatementStart(778);
}
    finally {
    _adrt_thd.onMethodExit();
    }
    }
}
