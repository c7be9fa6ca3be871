/*
 * Runs on mainHandler after a session kick. It reaches the activity through two _access$0 hops and
 * calls refreshMineStats() unless isFinishing() is true.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

public class MainActivity$SessionKickListener$SessionKickTask$0$debug {

    // 刷新成员信息；Activity 正在结束时跳过。
    public static final void run(MainActivity.SessionKickListener.SessionKickTask task) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(task);
            thread.onStatementStart(88);
            // The task runs after the kick was reported, so the activity may already be closing;
            // touching its views then is avoided by returning early.
            if (!MainActivity.SessionKickListener._access$0(MainActivity.SessionKickListener.SessionKickTask._access$0(task)).isFinishing()) {
                thread.onStatementStart(89);
                MainActivity.SessionKickListener._access$0(MainActivity.SessionKickListener.SessionKickTask._access$0(task)).refreshMineStats();
                thread.onStatementStart(90);
                thread.onMethodExit();
            } else {
                thread.onStatementStart(88);
                thread.onMethodExit();
            }
            return;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }
}
