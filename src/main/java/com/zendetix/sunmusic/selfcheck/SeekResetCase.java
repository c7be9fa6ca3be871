/*
 * Checks that reset clears a pending seek. The controller is first driven into settling with a
 * drag to 300, released on a 230000 ms track. reset must then return it to idle, set dragPercent
 * to -1, and make onTick(1000, 230000) return true again.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.ProgressSeekController;

/** reset 后回到 IDLE。 */
public class SeekResetCase {
    public static final void run(final CasesSession.SeekResetCase _adrt_case) {
    final ADRTThread _adrt_thd = ADRT.onMethodEnter(0x81L);
    try {
    _adrt_thd.onThisAvailable(_adrt_case);
        _adrt_thd.onStatementStart(805);
        _adrt_thd.onObjectVariableDeclare("c", 2);
ProgressSeekController c = new ProgressSeekController();
        _adrt_thd.onVariableWrite(2, c);
        _adrt_thd.onStatementStart(806);
c.onDragStart();
        _adrt_thd.onStatementStart(807);
c.onDrag(300);
        _adrt_thd.onStatementStart(808);
c.onDragEnd(230000);
        _adrt_thd.onStatementStart(809);
// The precondition is confirmed first, so a pass below shows it was reset that left the settling
// state.
Assert.isTrue(c.isSettling(), "前置：应处于 SETTLING");
        _adrt_thd.onStatementStart(810);
c.reset();
        _adrt_thd.onStatementStart(811);
Assert.isTrue(c.isIdle(), "reset 后必须回 IDLE，否则新曲进度条被冻结");
        _adrt_thd.onStatementStart(812);
Assert.equals(new Integer(-1), new Integer(c.dragPercent()), "拖动位置应清空");
        _adrt_thd.onStatementStart(813);
// While settling, this same 1000 ms tick is refused as far from the 69000 target, so true here
// shows that reset took effect.
Assert.isTrue(c.onTick(1000, 230000), "reset 后应恢复自动刷新");
        _adrt_thd.onStatementStart(814);
}
    finally {
    _adrt_thd.onMethodExit();
    }
    }
}
