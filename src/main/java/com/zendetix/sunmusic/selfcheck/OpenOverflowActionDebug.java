/*
 * Body of the action used by OpenRejectsBoundsCase: it opens the bound controller with a two-track
 * queue at index 5, an open that the case expects to throw IllegalArgumentException.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.PlayerController;

class OpenOverflowActionDebug {

    public static final void run(CasesSession.OpenRejectsBoundsCase.OpenOverflowAction action) {
        ADRTThread thread = ADRT.onMethodEnter(129L);
        try {
            thread.onThisAvailable(action);
            thread.onStatementStart(331);
            // makeQueue(2) yields size 2, so valid indexes are 0 and 1 and 5 is out of range.
            action.controller.open(PlayerController.OpenRequest.of("local", CasesSession.makeQueue(2), 5, "128"));
            thread.onStatementStart(333);
        } finally {
            thread.onMethodExit();
        }
    }
}
