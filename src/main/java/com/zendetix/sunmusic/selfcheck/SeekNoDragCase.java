/*
 * Checks that starting a drag and releasing it without any onDrag call produces no seek.
 * onDragEnd(230000) must return -1, and the controller must return to idle rather than wait for a
 * seek to land.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.ProgressSeekController;

/** 无有效拖动的松手不应触发 seek。 */
public class SeekNoDragCase {
    public static final void run(final CasesSession.SeekNoDragCase _adrt_case) {
    final ADRTThread _adrt_thd = ADRT.onMethodEnter(0x81L);
    try {
    _adrt_thd.onThisAvailable(_adrt_case);
        _adrt_thd.onStatementStart(783);
        _adrt_thd.onObjectVariableDeclare("c", 2);
ProgressSeekController c = new ProgressSeekController();
        _adrt_thd.onVariableWrite(2, c);
        _adrt_thd.onStatementStart(784);
c.onDragStart(); // 未移动位置
        _adrt_thd.onStatementStart(786);
        _adrt_thd.onIntVariableDeclare("target", 3);
// -1 marks "no seek" here; a real target is a millisecond value from 0 up to the 230000 duration,
// so -1 cannot be mistaken for one.
final int target = c.onDragEnd(230000);
        _adrt_thd.onVariableWrite(3, target);
        _adrt_thd.onStatementStart(787);
Assert.equals(new Integer(-1), new Integer(target), "无有效拖动应返回 -1，不得触发 seek");
        _adrt_thd.onStatementStart(788);
Assert.isTrue(c.isIdle(), "应回到 IDLE");
        _adrt_thd.onStatementStart(789);
}
    finally {
    _adrt_thd.onMethodExit();
    }
    }
}
