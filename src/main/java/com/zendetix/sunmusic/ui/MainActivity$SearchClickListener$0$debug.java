/*
 * Handles a tap on the search button by calling presenter.doSearch() on the activity reached
 * through _access$0. The clicked View is recorded but unused. This is the same doSearch call the
 * keyboard search action makes.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

public class MainActivity$SearchClickListener$0$debug {

    // 代理搜索按钮点击事件。
    public static final void onClick(MainActivity.SearchClickListener listener, View view) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(listener);
            thread.onObjectVariableDeclare("v", 1);
            thread.onVariableWrite(1, view);
            thread.onStatementStart(298);
            MainActivity.SearchClickListener._access$0(listener).presenter.doSearch();
            thread.onStatementStart(299);
            thread.onMethodExit();
            return;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }
}
