/*
 * Traced run of SelectedKeysSnapshotCase: selects index 0, takes selectedKeys, checks that it has
 * one entry and clears it. It then checks that the controller still counts one selected item. Each
 * statement and the sc and snap variables are reported to ADRTThread, and onMethodExit is reported
 * before any throwable is rethrown.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.ui.SelectionController;

import java.util.List;

public class SelectedKeysSnapshotCase$0$debug {
    public static final void run(CasesSelection.SelectedKeysSnapshotCase _this){
        ADRTThread adrtThread = ADRT.onMethodEnter(136L);
        try {
            adrtThread.onThisAvailable(_this);
            adrtThread.onStatementStart(105);
            SelectionController sc = null ;
            adrtThread.onObjectVariableDeclare("sc", 2);
            sc = CasesSelection.build();
            adrtThread.onVariableWrite(2, sc);
            adrtThread.onStatementStart(106);
            sc.enter();
            adrtThread.onStatementStart(107);
            sc.toggle(0);
            adrtThread.onStatementStart(108);
            List<String> snap = null ;
            adrtThread.onObjectVariableDeclare("snap", 3);
            snap = sc.selectedKeys();
            adrtThread.onVariableWrite(3, snap);
            adrtThread.onStatementStart(109);
            Assert.equals(Integer.valueOf(1), Integer.valueOf(snap.size()), "快照应含 1 项");
            adrtThread.onStatementStart(110);
            // clear is called on the returned list itself; the next assertion fails if that list
            // shares storage with the controller's selection.
            snap.clear();
            adrtThread.onStatementStart(111);
            Assert.equals(Integer.valueOf(1), Integer.valueOf(sc.selectedCount()),
                    "修改快照不得影响控制器内部状态");
            adrtThread.onStatementStart(112);
            adrtThread.onMethodExit();
        } catch (Throwable e) {
            adrtThread.onMethodExit();
            throw e;
        }
    }
}
