/*
 * Checks that ProgressSeekController refuses playback ticks while a drag is in progress. After
 * onDragStart and onDrag(300), the controller must report dragging. Five onTick calls must then
 * each return false, and dragPercent must still return 300 afterwards.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.ProgressSeekController;

/** 拖动中冻结：拖动时 onTick 必须拒绝刷新（否则进度条被播放位置抽动）。 */
public class SeekDragBlockCase {
    public static final void run(final CasesSession.SeekDragBlockCase _adrt_case) {
    final ADRTThread _adrt_thd = ADRT.onMethodEnter(0x81L);
    try {
    _adrt_thd.onThisAvailable(_adrt_case);
        _adrt_thd.onStatementStart(730);
        _adrt_thd.onObjectVariableDeclare("c", 2);
ProgressSeekController c = new ProgressSeekController();
        _adrt_thd.onVariableWrite(2, c);
        _adrt_thd.onStatementStart(731);
c.onDragStart();
        _adrt_thd.onStatementStart(732);
Assert.isTrue(c.isDragging(), "应进入 DRAGGING");
        _adrt_thd.onStatementStart(733);
c.onDrag(300);
        _adrt_thd.onStatementStart(735);
        _adrt_thd.onStatementStart(735);
        _adrt_thd.onIntVariableDeclare("i", 3);
        int i = 0;
        _adrt_thd.onVariableWrite(3, 0);
        // The loop runs i from 0 to 4, feeding positions of 1000, 1500, 2000, 2500 and 3000 ms
        // against a 230000 ms duration; none may be accepted.
        while (i < 5) {
            _adrt_thd.onStatementStart(736);
Assert.isFalse(c.onTick(1000 + i * 500, 230000), "拖动中 onTick 必须返回 false，否则进度条会被播放位置覆盖（抽动）");
            _adrt_thd.onStatementStart(735);
            i++;
            _adrt_thd.onVariableWrite(3, i);
        }
        _adrt_thd.onStatementStart(739);
// The refused ticks must not overwrite the drag value, so the 300 set before the loop is still
// expected.
Assert.equals(new Integer(300), new Integer(c.dragPercent()), "拖动位置应被记录");
        _adrt_thd.onStatementStart(740);
}
    finally {
    _adrt_thd.onMethodExit();
    }
    }
}
