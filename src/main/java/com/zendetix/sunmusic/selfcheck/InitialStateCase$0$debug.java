/*
 * Traced run of InitialStateCase: builds a fresh controller and, without calling enter, asserts
 * that it is not managing and has zero selected items. Each statement and the sc variable are
 * reported to ADRTThread, and onMethodExit is still reported before an assertion's throwable is
 * rethrown.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.ui.SelectionController;

public class InitialStateCase$0$debug {
    public static final void run(CasesSelection.InitialStateCase _this){
        ADRTThread adrtThread = ADRT.onMethodEnter(136L);
        try {
            adrtThread.onThisAvailable(_this);
            adrtThread.onStatementStart(46);
            SelectionController sc = null ;
            adrtThread.onObjectVariableDeclare("sc", 2);
            sc = CasesSelection.build();
            adrtThread.onVariableWrite(2, sc);
            adrtThread.onStatementStart(47);
            Assert.isFalse(sc.isManaging(), "初始不应处于管理态");
            adrtThread.onStatementStart(48);
            Assert.equals(Integer.valueOf(0), Integer.valueOf(sc.selectedCount()),
                    "初始选中数应为 0");
            adrtThread.onStatementStart(49);
            adrtThread.onMethodExit();
        } catch (Throwable e) {
            adrtThread.onMethodExit();
            throw e;
        }
    }
}
