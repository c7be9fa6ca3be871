/*
 * Passes a next tap straight to the listener's pc field via requestNext. Unlike the play-mode and
 * queue listeners, it calls no refresh on the activity here.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

public class PlayerActivity$NextClickListener$0$debug {
    public static final void onClick(final PlayerActivity.NextClickListener NextClickListener, View v) {
        ADRTThread _adrt_enclosing = ADRT.onMethodEnter(211L);
        try {
            _adrt_enclosing.onThisAvailable(NextClickListener);
            _adrt_enclosing.onObjectVariableDeclare("v", 1);
            _adrt_enclosing.onVariableWrite(1, v);
            _adrt_enclosing.onStatementStart(208);
            NextClickListener.pc.requestNext();
            _adrt_enclosing.onStatementStart(209);
            _adrt_enclosing.onMethodExit();
            return;
        }
        catch (Throwable e)
        {
            _adrt_enclosing.onMethodExit();
            throw e;
        }
    }
}
