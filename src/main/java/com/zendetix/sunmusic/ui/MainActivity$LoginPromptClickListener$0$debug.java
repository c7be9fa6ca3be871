/*
 * Handles a click in the login prompt dialog by opening LoginDialog for the activity reached
 * through _access$0. The callback is a new LoginSuccessListener bound to this listener.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.content.DialogInterface;

public class MainActivity$LoginPromptClickListener$0$debug {

    // 代理登录提示对话框点击事件。
    public static final void onClick(MainActivity.LoginPromptClickListener listener, DialogInterface dialog, int which) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(listener);
            thread.onObjectVariableDeclare("d", 1);
            thread.onVariableWrite(1, dialog);
            thread.onIntVariableDeclare("w", 2);
            thread.onVariableWrite(2, which);
            thread.onStatementStart(445);
            // The dialog and which-button arguments are ignored, so any button wired to this
            // listener opens the login dialog.
            LoginDialog.show(MainActivity.LoginPromptClickListener._access$0(listener), listener.new LoginSuccessListener());
            thread.onStatementStart(451);
            thread.onMethodExit();
            return;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }
}
