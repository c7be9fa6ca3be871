/*
 * Debug-path bodies for the four PlaybackSessionCallback callbacks, each a static method that
 * takes the callback as self and reaches the service through getOuter. Play and pause both call
 * toggle directly, with no isPlaying check and without passing through onStartCommand, so no
 * session or notification refresh follows. The skips call next and prev. Each reports entry, one
 * statement and exit, and also exits on any Throwable before rethrowing.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

public class PlaybackSessionCallbackDebug {
    /**
     * toggle flips whatever state the player is in, so on this path a play request made while
     * already playing pauses it.
     */
    public static final void onPlay(PlaybackService.PlaybackSessionCallback self) {
        ADRTThread adrtThread = ADRT.onMethodEnter(210L);
        try {
            adrtThread.onThisAvailable(self);
            adrtThread.onStatementStart(61);
            self.getOuter().toggle();
            adrtThread.onStatementStart(61);
            adrtThread.onMethodExit();
            return;
        } catch (Throwable e) {
            adrtThread.onMethodExit();
            throw e;
        }
    }

    /**
     * Same call as onPlay: a pause request on a paused player resumes it.
     */
    public static final void onPause(PlaybackService.PlaybackSessionCallback self) {
        ADRTThread adrtThread = ADRT.onMethodEnter(210L);
        try {
            adrtThread.onThisAvailable(self);
            adrtThread.onStatementStart(62);
            self.getOuter().toggle();
            adrtThread.onStatementStart(62);
            adrtThread.onMethodExit();
            return;
        } catch (Throwable e) {
            adrtThread.onMethodExit();
            throw e;
        }
    }

    /**
     * Forwards to the service's next, which calls requestNext.
     */
    public static final void onSkipToNext(PlaybackService.PlaybackSessionCallback self) {
        ADRTThread adrtThread = ADRT.onMethodEnter(210L);
        try {
            adrtThread.onThisAvailable(self);
            adrtThread.onStatementStart(63);
            self.getOuter().next();
            adrtThread.onStatementStart(63);
            adrtThread.onMethodExit();
            return;
        } catch (Throwable e) {
            adrtThread.onMethodExit();
            throw e;
        }
    }

    public static final void onSkipToPrevious(PlaybackService.PlaybackSessionCallback self) {
        ADRTThread adrtThread = ADRT.onMethodEnter(210L);
        try {
            adrtThread.onThisAvailable(self);
            adrtThread.onStatementStart(64);
            self.getOuter().prev();
            adrtThread.onStatementStart(64);
            adrtThread.onMethodExit();
            return;
        } catch (Throwable e) {
            adrtThread.onMethodExit();
            throw e;
        }
    }
}
