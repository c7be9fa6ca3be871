/*
 * Checks that a new ProgressSeekController starts idle and that, in that state, onTick(1000,
 * 230000) returns true.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.ProgressSeekController;

/** 进度控制器：IDLE 下真实位置同步推送。 */
public class SeekIdleCase {
    public static final void run(final CasesSession.SeekIdleCase _adrt_case) {
    final ADRTThread _adrt_thd = ADRT.onMethodEnter(0x81L);
    try {
    _adrt_thd.onThisAvailable(_adrt_case);
        _adrt_thd.onStatementStart(722);
        _adrt_thd.onObjectVariableDeclare("c", 2);
ProgressSeekController c = new ProgressSeekController();
        _adrt_thd.onVariableWrite(2, c);
        _adrt_thd.onStatementStart(723);
// The idle state is confirmed first, with no drag started, so the true expected from onTick below
// belongs to the initial state.
Assert.isTrue(c.isIdle(), "初始应为 IDLE");
        _adrt_thd.onStatementStart(724);
Assert.isTrue(c.onTick(1000, 230000), "IDLE 下应允许按真实位置刷新");
        _adrt_thd.onStatementStart(725);
}
    finally {
    _adrt_thd.onMethodExit();
    }
    }
}
