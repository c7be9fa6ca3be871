/*
 * Handles the play/pause tap in one of two ways, depending on pc.getSource(). For the local source
 * it toggles pc directly and refreshes the enclosing activity at once. For any other source it
 * hands the tap to PlayBridge.control and does not refresh.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

import com.zendetix.sunmusic.play.PlayBridge;
import com.zendetix.sunmusic.play.PlayerController;

public class PlayerActivity$PlayPauseClickListener$0$debug {
    public static final void onClick(final PlayerActivity.PlayPauseClickListener PlayPauseClickListener, View v) {
        ADRTThread _adrt_enclosing = ADRT.onMethodEnter(211L);
        try {
            _adrt_enclosing.onThisAvailable(PlayPauseClickListener);
            _adrt_enclosing.onObjectVariableDeclare("v", 1);
            _adrt_enclosing.onVariableWrite(1, v);
            _adrt_enclosing.onStatementStart(190);
            _adrt_enclosing.onObjectVariableDeclare("src", 3);
            String src = PlayPauseClickListener.pc.getSource();
            _adrt_enclosing.onVariableWrite(3, src);
            _adrt_enclosing.onStatementStart(191);
            // equals is called on the constant, so a null source counts as non-local instead of
            // throwing.
            if (!PlayerController.SOURCE_LOCAL.equals(src)) {
                _adrt_enclosing.onStatementStart(194);
                // On this path a null control makes the tap do nothing at all, since no refresh
                // follows.
                if (PlayBridge.control != null) {
                    _adrt_enclosing.onStatementStart(195);
                    PlayBridge.control.onPlayPause();
                }
            } else {
                _adrt_enclosing.onStatementStart(192);
                // The toggle goes by current state: if pc is playing it is paused, otherwise it is
                // resumed.
                if (!PlayPauseClickListener.pc.isPlaying()) {
                    _adrt_enclosing.onStatementStart(192);
                    PlayPauseClickListener.pc.resume();
                } else {
                    _adrt_enclosing.onStatementStart(192);
                    PlayPauseClickListener.pc.pause();
                }
                _adrt_enclosing.onStatementStart(193);
                // refresh follows the toggle so that it sees the state just set.
                PlayerActivity.PlayPauseClickListener.outer(PlayPauseClickListener).refresh();
            }
            _adrt_enclosing.onStatementStart(197);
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
