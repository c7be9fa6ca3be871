/*
 * Handles an editor action from the search input. Only IME_ACTION_SEARCH calls
 * presenter.doSearch() and returns true to mark the event consumed. Any other action id returns
 * false, so the TextView's default handling still applies.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.KeyEvent;
import android.widget.TextView;

public class MainActivity$EditorActionHandler$0$debug {

    // 代理搜索输入法回车事件。
    public static final boolean onEditorAction(MainActivity.EditorActionHandler handler, TextView view, int actionId, KeyEvent event) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(handler);
            thread.onObjectVariableDeclare("v", 1);
            thread.onVariableWrite(1, view);
            thread.onIntVariableDeclare("actionId", 2);
            thread.onVariableWrite(2, actionId);
            thread.onObjectVariableDeclare("e", 3);
            thread.onVariableWrite(3, event);
            thread.onStatementStart(305);
            boolean handled;
            // Only the action id decides the result; the view and KeyEvent are recorded but
            // unused. For example, IME_ACTION_DONE lands in this branch and returns false without
            // searching.
            if (actionId != android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) {
                thread.onStatementStart(309);
                thread.onMethodExit();
                handled = false;
            } else {
                thread.onStatementStart(306);
                MainActivity.EditorActionHandler._access$0(handler).presenter.doSearch();
                thread.onStatementStart(307);
                thread.onMethodExit();
                handled = true;
            }
            return handled;
        } catch (Throwable e) {
            // The exit is reported on the exception path too, and then the same Throwable is
            // rethrown unchanged.
            thread.onMethodExit();
            throw e;
        }
    }
}
