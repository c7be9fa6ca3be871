/*
 * Traced counterparts of CasesSelection.build and CasesSelection.register, which those methods
 * call when CasesSelection's adrt$enabled flag is set. Each method opens an ADRTThread with
 * ADRT.onMethodEnter and reports statement starts and local variable declarations and writes. It
 * then calls onMethodExit on both the return path and the exception path before rethrowing. The
 * results match the untraced methods: the same three-key controller, and the same six cases in the
 * same order.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.ui.SelectionController;

import java.util.ArrayList;
import java.util.List;

public class CasesSelection$0$debug {
    /** 构造一个基于 3 个假项的控制器（索引 1 为不可选项）。 */
    public static final SelectionController build$(){
        ADRTThread adrtThread = ADRT.onMethodEnter(136L);
        try {
            adrtThread.onStatementStart(27);
            List keys = null ;
            adrtThread.onObjectVariableDeclare("keys", 1);
            keys = new ArrayList();
            adrtThread.onVariableWrite(1, keys);
            adrtThread.onStatementStart(28);
            keys.add("a");
            adrtThread.onStatementStart(29);
            keys.add(""); // 不可选项
            adrtThread.onStatementStart(30);
            keys.add("c");
            adrtThread.onStatementStart(31);
            SelectionController controller = new SelectionController(new CasesSelection.KeyListHost(keys));
            adrtThread.onMethodExit();
            return controller;
        } catch (Throwable e) {
            adrtThread.onMethodExit();
            throw e;
        }
    }

    /**
     * Appends the six cases to out in the same order as register. out must accept add, because the
     * cases are added to it directly.
     */
    public static final void register$(List out){
        ADRTThread adrtThread = ADRT.onMethodEnter(136L);
        try {
            adrtThread.onObjectVariableDeclare("out", 0);
            adrtThread.onVariableWrite(0, out);
            adrtThread.onStatementStart(44);
            // Each case only stores its display name here; the controller is created later, when
            // the case runs and calls build.
            out.add(new CasesSelection.InitialStateCase("Selection：初始非管理态、零选中"));
            adrtThread.onStatementStart(52);
            out.add(new CasesSelection.EnterExitCase("Selection：enter/exit 切换管理态并清空选择"));
            adrtThread.onStatementStart(65);
            out.add(new CasesSelection.ToggleSelectionCase("Selection：toggle 增删 + isSelected 一致"));
            adrtThread.onStatementStart(78);
            out.add(new CasesSelection.UnselectableBoundsCase("Selection：不可选项（空键）与越界不得计入"));
            adrtThread.onStatementStart(90);
            out.add(new CasesSelection.ToggleAllCase("Selection：toggleAll 全选 / 取消全选（跳过不可选项）"));
            adrtThread.onStatementStart(103);
            out.add(new CasesSelection.SelectedKeysSnapshotCase("Selection：selectedKeys 返回快照，改副本不影响内部"));
            adrtThread.onStatementStart(114);
            adrtThread.onMethodExit();
        } catch (Throwable e) {
            adrtThread.onMethodExit();
            throw e;
        }
    }
}
