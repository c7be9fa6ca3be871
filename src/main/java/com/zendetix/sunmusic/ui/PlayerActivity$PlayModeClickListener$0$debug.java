/*
 * Advances the play mode held by pc to the next of three values, stores it with setPlayMode, and
 * then refreshes the enclosing activity.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

public class PlayerActivity$PlayModeClickListener$0$debug {
    public static final void onClick(final PlayerActivity.PlayModeClickListener PlayModeClickListener, View v) {
        ADRTThread _adrt_enclosing = ADRT.onMethodEnter(211L);
        try {
            _adrt_enclosing.onThisAvailable(PlayModeClickListener);
            _adrt_enclosing.onObjectVariableDeclare("v", 1);
            _adrt_enclosing.onVariableWrite(1, v);
            _adrt_enclosing.onStatementStart(174);
            _adrt_enclosing.onIntVariableDeclare("nm", 3);
            // cycle through the three play modes
            int nm = (PlayModeClickListener.pc.getPlayMode() + 1) % 3;
            _adrt_enclosing.onVariableWrite(3, nm);
            _adrt_enclosing.onStatementStart(175);
            // Example: mode 2 gives (2 + 1) % 3 = 0, so the cycle wraps to the first mode. This
            // relies on getPlayMode returning a value from 0 to 2.
            PlayModeClickListener.pc.setPlayMode(nm);
            _adrt_enclosing.onStatementStart(176);
            // refresh comes after setPlayMode so that it reads the mode just stored.
            PlayerActivity.PlayModeClickListener.outer(PlayModeClickListener).refresh();
            _adrt_enclosing.onStatementStart(177);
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
