/*
 * Traced run of EnterExitCase: builds a controller, enters managing mode, toggles index 0 and then
 * exits. It asserts the managing state and selected count after each step and reports every
 * statement and the sc variable to ADRTThread. onMethodExit is reported on the normal path, and
 * again in the catch before the throwable is rethrown, so a failed assertion still closes the
 * trace entry.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.ui.SelectionController;

public class EnterExitCase$0$debug {
    public static final void run(CasesSelection.EnterExitCase _this){
        ADRTThread adrtThread = ADRT.onMethodEnter(136L);
        try {
            adrtThread.onThisAvailable(_this);
            adrtThread.onStatementStart(54);
            SelectionController sc = null ;
            adrtThread.onObjectVariableDeclare("sc", 2);
            sc = CasesSelection.build();
            adrtThread.onVariableWrite(2, sc);
            adrtThread.onStatementStart(55);
            sc.enter();
            adrtThread.onStatementStart(56);
            Assert.isTrue(sc.isManaging(), "enter 后应为管理态");
            adrtThread.onStatementStart(57);
            // Index 0 holds the selectable key "a", so the count is expected to become 1.
            sc.toggle(0);
            adrtThread.onStatementStart(58);
            Assert.equals(Integer.valueOf(1), Integer.valueOf(sc.selectedCount()),
                    "toggle 后应有 1 项");
            adrtThread.onStatementStart(59);
            // exit is tested on a non-empty selection so that clearing can be observed: the count
            // must drop from 1 to 0.
            sc.exit();
            adrtThread.onStatementStart(60);
            Assert.isFalse(sc.isManaging(), "exit 后应退出管理态");
            adrtThread.onStatementStart(61);
            Assert.equals(Integer.valueOf(0), Integer.valueOf(sc.selectedCount()),
                    "exit 必须清空选择");
            adrtThread.onStatementStart(62);
            adrtThread.onMethodExit();
        } catch (Throwable e) {
            adrtThread.onMethodExit();
            throw e;
        }
    }
}
