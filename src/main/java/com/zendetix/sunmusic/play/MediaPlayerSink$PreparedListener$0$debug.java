/*
 * Sends the prepared player's duration to the sink's Events and reports each step to an
 * ADRTThread. A callback from a player whose gen no longer matches the sink's mpGen is ignored.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import android.media.MediaPlayer;

public class MediaPlayerSink$PreparedListener$0$debug {
    public static final void onPrepared(final MediaPlayerSink.PreparedListener _this, final MediaPlayer mp) {
        ADRTThread _ADRTThread = ADRT.onMethodEnter(195L);
        try {
            _ADRTThread.onThisAvailable(_this);
            _ADRTThread.onObjectVariableDeclare("player", 1);
            _ADRTThread.onVariableWrite(1, mp);
            _ADRTThread.onStatementStart(81);
            MediaPlayerSink sink = MediaPlayerSink.PreparedListener.sinkOf(_this);
            if (_this.gen != sink.mpGen) {
                _ADRTThread.onStatementStart(81);
                return;
            }
            _ADRTThread.onStatementStart(82);
            if (sink.events != null) {
                _ADRTThread.onStatementStart(82);
                // safeDuration turns any exception from getDuration into 0, so this call always
                // has a number to pass.
                sink.events.onPrepared(sink.safeDuration(mp));
            }
            _ADRTThread.onStatementStart(83);
        } finally {
            _ADRTThread.onMethodExit();
        }
    }

}
