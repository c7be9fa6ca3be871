/*
 * Tells the sink's Events that a seek finished, reporting each step to an ADRTThread. A callback
 * is dropped when the listener's gen differs from mpGen, meaning its player was released or
 * replaced, and also when events is null.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import android.media.MediaPlayer;

public class MediaPlayerSink$SeekCompleteListener$0$debug {
    public static final void onSeekComplete(final MediaPlayerSink.SeekCompleteListener _this, final MediaPlayer mp) {
        ADRTThread _ADRTThread = ADRT.onMethodEnter(195L);
        try {
            _ADRTThread.onThisAvailable(_this);
            _ADRTThread.onObjectVariableDeclare("player", 1);
            _ADRTThread.onVariableWrite(1, mp);
            _ADRTThread.onStatementStart(95);
            MediaPlayerSink sink = MediaPlayerSink.SeekCompleteListener.sinkOf(_this);
            // The gen check runs first, so a stale seek never reaches events, even when events is
            // set.
            if (_this.gen != sink.mpGen) {
                _ADRTThread.onStatementStart(95);
                return;
            }
            _ADRTThread.onStatementStart(97);
            if (sink.events != null) {
                _ADRTThread.onStatementStart(97);
                sink.events.onSeekComplete();
            }
            _ADRTThread.onStatementStart(98);
        } finally {
            _ADRTThread.onMethodExit();
        }
    }

}
