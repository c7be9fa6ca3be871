/*
 * Reacts to the session being taken over elsewhere by posting a SessionKickTask to the activity's
 * mainHandler instead of refreshing directly. The refresh therefore runs on that handler's thread,
 * whichever thread delivered the callback.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

/**
 * 会话被顶下线回调实现：把成员信息刷新投递到 mainHandler。
 */
public class MainActivity$SessionKickListener$0$debug {

    public static final void onSessionKicked(MainActivity.SessionKickListener listener) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(listener);
            thread.onStatementStart(86);
            MainActivity.SessionKickListener._access$0(listener).mainHandler.post(listener.new SessionKickTask());
            thread.onStatementStart(92);
            thread.onMethodExit();
            return;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }
}
