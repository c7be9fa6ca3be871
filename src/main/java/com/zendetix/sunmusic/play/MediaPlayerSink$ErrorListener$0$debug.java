/*
 * Passes a player error to the sink's Events as the what code plus an "extra=" string, reporting
 * each step to an ADRTThread. Errors from a player whose gen no longer equals mpGen are dropped.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import android.media.MediaPlayer;

public class MediaPlayerSink$ErrorListener$0$debug {
    public static final boolean onError(final MediaPlayerSink.ErrorListener _this, final MediaPlayer mp, final int what, final int extra) {
        ADRTThread _ADRTThread = ADRT.onMethodEnter(195L);
        try {
            _ADRTThread.onThisAvailable(_this);
            _ADRTThread.onObjectVariableDeclare("player", 1);
            _ADRTThread.onVariableWrite(1, mp);
            _ADRTThread.onIntVariableDeclare("what", 2);
            _ADRTThread.onVariableWrite(2, what);
            _ADRTThread.onIntVariableDeclare("extra", 3);
            _ADRTThread.onVariableWrite(3, extra);
            _ADRTThread.onStatementStart(103);
            MediaPlayerSink sink = MediaPlayerSink.ErrorListener.sinkOf(_this);
            // The stale path still returns true, so MediaPlayer treats the error as handled.
            if (_this.gen != sink.mpGen) {
                _ADRTThread.onStatementStart(103);
                return true;
            }
            _ADRTThread.onStatementStart(104);
            if (sink.events != null) {
                _ADRTThread.onStatementStart(104);
                sink.events.onError(what, "extra=" + extra);
            }
            _ADRTThread.onStatementStart(106);
            // Returning true tells MediaPlayer the error was handled, so it does not go on to call
            // the completion listener.
            return true;
        } finally {
            _ADRTThread.onMethodExit();
        }
    }

}
