/*
 * Runnable body that dispatchNowPlaying posts to the handler on the asynchronous path: it takes
 * the owning controller from _access$0 and calls dispatchNowPlayingSync, so the snapshot reflects
 * the controller's state when the handler runs it.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

public class PlayerController$NowPlayingDispatcher$0$debug {
    public static final void run(PlayerController.NowPlayingDispatcher dispatcher) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(dispatcher);
            __adrt_thread.onStatementStart(490);
            PlayerController.NowPlayingDispatcher._access$0(dispatcher).dispatchNowPlayingSync();
            __adrt_thread.onStatementStart(491);
            __adrt_thread.onMethodExit();
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }
}
