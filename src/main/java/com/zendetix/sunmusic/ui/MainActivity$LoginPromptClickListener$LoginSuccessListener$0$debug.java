/*
 * Handles a completed login. It walks two _access$0 hops, from the success listener to its
 * enclosing prompt listener and on to the activity, then calls refreshMineStats() there so the
 * member info reflects the new login.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

public class MainActivity$LoginPromptClickListener$LoginSuccessListener$0$debug {

    // 刷新成员信息。
    public static final void onLoggedIn(MainActivity.LoginPromptClickListener.LoginSuccessListener listener) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(listener);
            thread.onStatementStart(448);
            MainActivity.LoginPromptClickListener._access$0(MainActivity.LoginPromptClickListener.LoginSuccessListener._access$0(listener)).refreshMineStats();
            thread.onStatementStart(449);
            thread.onMethodExit();
            return;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }
}
