/*
 * Traced run of ToggleAllCase: after enter, toggleAll is called twice on the ["a", "", "c"]
 * controller. The first call is expected to give a full selection and the second an empty one.
 * Each statement and the sc variable are reported to ADRTThread, and onMethodExit is reported
 * before any throwable is rethrown.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.ui.SelectionController;

public class ToggleAllCase$0$debug {
    public static final void run(CasesSelection.ToggleAllCase _this){
        ADRTThread adrtThread = ADRT.onMethodEnter(136L);
        try {
            adrtThread.onThisAvailable(_this);
            adrtThread.onStatementStart(92);
            SelectionController sc = null ;
            adrtThread.onObjectVariableDeclare("sc", 2);
            sc = CasesSelection.build();
            adrtThread.onVariableWrite(2, sc);
            adrtThread.onStatementStart(93);
            sc.enter();
            adrtThread.onStatementStart(94);
            // With three items and index 1 holding "", a full selection is 2 items, and
            // isAllSelected must count that as all selected.
            sc.toggleAll();
            adrtThread.onStatementStart(95);
            Assert.equals(Integer.valueOf(2), Integer.valueOf(sc.selectedCount()),
                    "3 项中 1 项不可选 -> 应选中 2 项");
            adrtThread.onStatementStart(96);
            Assert.isTrue(sc.isAllSelected(), "全选后 isAllSelected 应为 true");
            adrtThread.onStatementStart(97);
            // Everything selectable is now selected, so this second call is expected to clear
            // rather than select, leaving a count of 0 and isAllSelected false.
            sc.toggleAll();
            adrtThread.onStatementStart(98);
            Assert.equals(Integer.valueOf(0), Integer.valueOf(sc.selectedCount()),
                    "再次 toggleAll 应清空");
            adrtThread.onStatementStart(99);
            Assert.isFalse(sc.isAllSelected(), "清空后 isAllSelected 应为 false");
            adrtThread.onStatementStart(100);
            adrtThread.onMethodExit();
        } catch (Throwable e) {
            adrtThread.onMethodExit();
            throw e;
        }
    }
}
