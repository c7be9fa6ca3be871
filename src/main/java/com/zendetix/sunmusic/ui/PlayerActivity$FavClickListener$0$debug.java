/*
 * Asks PlayBridge.control to toggle the favourite and then calls refreshFav on the enclosing
 * activity. Taps are ignored entirely while the activity's isLocal flag is set.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

import com.zendetix.sunmusic.play.PlayBridge;

public class PlayerActivity$FavClickListener$0$debug {
    public static final void onClick(final PlayerActivity.FavClickListener FavClickListener, View v) {
        ADRTThread _adrt_enclosing = ADRT.onMethodEnter(211L);
        try {
            _adrt_enclosing.onThisAvailable(FavClickListener);
            _adrt_enclosing.onObjectVariableDeclare("v", 1);
            _adrt_enclosing.onVariableWrite(1, v);
            _adrt_enclosing.onStatementStart(214);
            // With isLocal true the method exits at once, so neither the toggle nor the refresh
            // runs.
            if (!PlayerActivity.FavClickListener.outer(FavClickListener).isLocal) {
                _adrt_enclosing.onStatementStart(215);
                if (PlayBridge.control != null) {
                    _adrt_enclosing.onStatementStart(215);
                    PlayBridge.control.onToggleFav();
                }
                _adrt_enclosing.onStatementStart(216);
                // refreshFav is called even when control was null and nothing was toggled.
                PlayerActivity.FavClickListener.outer(FavClickListener).refreshFav();
                _adrt_enclosing.onStatementStart(217);
                _adrt_enclosing.onMethodExit();
            } else {
                _adrt_enclosing.onStatementStart(214);
                _adrt_enclosing.onMethodExit();
            }
            return;
        }
        catch (Throwable e)
        {
            _adrt_enclosing.onMethodExit();
            throw e;
        }
    }
}
