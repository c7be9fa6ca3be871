/*
 * Traced run of UnselectableBoundsCase: enters managing mode, toggles the empty-key index and two
 * out-of-range indices, and asserts that nothing became selected. Each statement is reported to
 * ADRTThread, and onMethodExit is reported before any throwable is rethrown.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.ui.SelectionController;

public class UnselectableBoundsCase$0$debug {
    public static final void run(CasesSelection.UnselectableBoundsCase _this){
        ADRTThread adrtThread = ADRT.onMethodEnter(136L);
        try {
            adrtThread.onThisAvailable(_this);
            adrtThread.onStatementStart(80);
            SelectionController sc = null ;
            adrtThread.onObjectVariableDeclare("sc", 2);
            sc = CasesSelection.build();
            adrtThread.onVariableWrite(2, sc);
            adrtThread.onStatementStart(81);
            sc.enter();
            adrtThread.onStatementStart(82);
            sc.toggle(1);
            adrtThread.onStatementStart(83);
            // 99 and -1 lie outside 0..2, so KeyListHost.keyAt returns "" for them, the same key
            // as index 1. The test expects toggle to ignore all three rather than throw.
            sc.toggle(99);
            adrtThread.onStatementStart(84);
            sc.toggle(-1);
            adrtThread.onStatementStart(85);
            Assert.equals(Integer.valueOf(0), Integer.valueOf(sc.selectedCount()),
                    "不可选/越界项不得改变选中数");
            adrtThread.onStatementStart(86);
            Assert.isFalse(sc.isSelected(1), "不可选项不应被判定为选中");
            adrtThread.onStatementStart(87);
            adrtThread.onMethodExit();
        } catch (Throwable e) {
            adrtThread.onMethodExit();
            throw e;
        }
    }
}
