/*
 * Adds the same twelve self-check cases as the plain path of CasesCore.register, with the same
 * names and in the same order. It wraps the work in ADRT method enter and exit hooks and calls
 * onStatementStart before each add. CasesCore.register comes here only when its adrt$enabled flag
 * is true, and then returns at once. A case added to one of the two lists of adds has to be added
 * to the other as well, or traced and plain runs will register different sets.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import java.util.List;

public class CasesCore$0$debug {
    public static final void register$(List out) {
        // The finally block makes onMethodExit run even when an add throws, so an entry hook is
        // never left without its exit.
        ADRTThread _ADRT_thread = ADRT.onMethodEnter(126L);try {_ADRT_thread.onObjectVariableDeclare("out",0);_ADRT_thread.onVariableWrite(0, out);
 	_ADRT_thread.onStatementStart(28);
out.add(new CasesCore.EmptyQueueCase("Engine：空/非法队列推进返回 0，不抛异常"));
	_ADRT_thread.onStatementStart(37);
out.add(new CasesCore.ListLoopNextCase("Engine：列表循环 nextIndex 环形推进"));
	_ADRT_thread.onStatementStart(46);
out.add(new CasesCore.ListLoopPrevCase("Engine：列表循环 prevIndex 环形推进"));
	_ADRT_thread.onStatementStart(54);
out.add(new CasesCore.RandomModeBoundsCase("Engine：随机模式推进结果恒在 [0,count)"));
	_ADRT_thread.onStatementStart(64);
out.add(new CasesCore.SingleModeLoopCase("Engine：MODE_SINGLE 不由本类处理（契约锁定：仍按列表环形）"));
	_ADRT_thread.onStatementStart(74);
out.add(new CasesCore.TrackKeyOfMidCase("Track.keyOf：mid 优先于 songId"));
	_ADRT_thread.onStatementStart(82);
out.add(new CasesCore.TrackKeyOfSongIdFallbackCase("Track.keyOf：无 mid 退化 songId"));
	_ADRT_thread.onStatementStart(89);
out.add(new CasesCore.TrackKeyOfEmptyCase("Track.keyOf：极端输入返回空串而非 null/异常"));
	_ADRT_thread.onStatementStart(99);
out.add(new CasesCore.QualityOrderCountCase("QualityHelper：档位表为 6 档且从高到低有序"));
	_ADRT_thread.onStatementStart(111);
out.add(new CasesCore.QualityIndexOfExactCase("QualityHelper.indexOf：精确匹配，不把 atmos 当 atmos_2"));
	_ADRT_thread.onStatementStart(122);
out.add(new CasesCore.QualityIndexOfOrderCase("QualityHelper.indexOf：索引越小音质越高（夹取逻辑的前提）"));
	_ADRT_thread.onStatementStart(130);
out.add(new CasesCore.QualityLabelCase("QualityHelper.label：显示名对齐 QQ 音乐口径"));
	_ADRT_thread.onStatementStart(143);
} finally {_ADRT_thread.onMethodExit();}
    }
}
