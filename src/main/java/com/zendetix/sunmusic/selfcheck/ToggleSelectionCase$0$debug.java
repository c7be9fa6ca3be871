/*
 * Traced run of ToggleSelectionCase: toggles index 0 on, checks that it alone is selected, toggles
 * it off and checks that the count is back to 0. Each statement and the sc variable are reported
 * to ADRTThread, and onMethodExit is reported before any throwable is rethrown.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.ui.SelectionController;

public class ToggleSelectionCase$0$debug {
    public static final void run(CasesSelection.ToggleSelectionCase _this){
        ADRTThread adrtThread = ADRT.onMethodEnter(136L);
        try {
            adrtThread.onThisAvailable(_this);
            adrtThread.onStatementStart(67);
            SelectionController sc = null ;
            adrtThread.onObjectVariableDeclare("sc", 2);
            sc = CasesSelection.build();
            adrtThread.onVariableWrite(2, sc);
            adrtThread.onStatementStart(68);
            sc.enter();
            adrtThread.onStatementStart(69);
            sc.toggle(0);
            adrtThread.onStatementStart(70);
            Assert.isTrue(sc.isSelected(0), "toggle 后该项应选中");
            adrtThread.onStatementStart(71);
            // Index 2 holds the other selectable key, "c"; checking it confirms that toggle(0)
            // changed only the targeted position.
            Assert.isFalse(sc.isSelected(2), "未 toggle 的项不应选中");
            adrtThread.onStatementStart(72);
            // Toggling the same index a second time must deselect it, so toggle acts as a flip and
            // not only as an add.
            sc.toggle(0);
            adrtThread.onStatementStart(73);
            Assert.isFalse(sc.isSelected(0), "再次 toggle 应取消选中");
            adrtThread.onStatementStart(74);
            Assert.equals(Integer.valueOf(0), Integer.valueOf(sc.selectedCount()),
                    "取消后选中数应为 0");
            adrtThread.onStatementStart(75);
            adrtThread.onMethodExit();
        } catch (Throwable e) {
            adrtThread.onMethodExit();
            throw e;
        }
    }
}
