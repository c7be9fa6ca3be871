/*
 * Turns a tap on the cover into a programmatic click on the enclosing activity's playBtn, so the
 * cover and the button share one play/pause path. ADRT calls only trace entry, the view argument
 * and exit.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

public class PlayerActivity$CoverClickListener$0$debug {
    public static final void onClick(final PlayerActivity.CoverClickListener CoverClickListener, View v) {
        ADRTThread _adrt_enclosing = ADRT.onMethodEnter(211L);
        try {
            _adrt_enclosing.onThisAvailable(CoverClickListener);
            _adrt_enclosing.onObjectVariableDeclare("v", 1);
            _adrt_enclosing.onVariableWrite(1, v);
            _adrt_enclosing.onStatementStart(276);
            // performClick runs whatever OnClickListener playBtn has registered; the cover
            // listener itself changes no state.
            PlayerActivity.CoverClickListener.outer(CoverClickListener).playBtn.performClick();
            _adrt_enclosing.onStatementStart(276);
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
