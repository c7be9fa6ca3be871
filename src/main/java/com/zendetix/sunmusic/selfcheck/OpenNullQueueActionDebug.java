/*
 * Body of the action that OpenEmptyQueueCase passes to Assert.throwsOn: it opens the bound
 * controller with a null queue and index 0. The case expects this combination to raise
 * IllegalArgumentException.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.PlayerController;

import java.util.List;

class OpenNullQueueActionDebug {

    public static final void run(CasesSession.OpenEmptyQueueCase.OpenNullQueueAction action) {
        ADRTThread thread = ADRT.onMethodEnter(129L);
        try {
            thread.onThisAvailable(action);
            thread.onStatementStart(384);
            // When open throws, the exception skips the following statement hook, but the finally
            // still calls onMethodExit.
            action.controller.open(PlayerController.OpenRequest.of("main", (List) null, 0, "320"));
            thread.onStatementStart(386);
        } finally {
            thread.onMethodExit();
        }
    }
}
