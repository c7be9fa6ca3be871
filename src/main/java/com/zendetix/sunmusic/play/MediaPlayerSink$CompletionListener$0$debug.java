/*
 * Forwards a playback-completed callback to the sink's Events and reports each step to an
 * ADRTThread. The listener's gen, fixed when ensureMp built the player, is compared with the
 * sink's current mpGen. A mismatch means that player was released or replaced, so the callback is
 * dropped; a null events also drops it.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import android.media.MediaPlayer;

public class MediaPlayerSink$CompletionListener$0$debug {
    public static final void onCompletion(final MediaPlayerSink.CompletionListener _this, final MediaPlayer mp) {
        ADRTThread _ADRTThread = ADRT.onMethodEnter(195L);
        try {
            _ADRTThread.onThisAvailable(_this);
            _ADRTThread.onObjectVariableDeclare("player", 1);
            _ADRTThread.onVariableWrite(1, mp);
            _ADRTThread.onStatementStart(88);
            MediaPlayerSink sink = MediaPlayerSink.CompletionListener.sinkOf(_this);
            // Example: a listener made with gen 1 returns here once release has moved mpGen to 2.
            if (_this.gen != sink.mpGen) {
                _ADRTThread.onStatementStart(88);
                return;
            }
            _ADRTThread.onStatementStart(89);
            if (sink.events != null) {
                _ADRTThread.onStatementStart(89);
                sink.events.onCompletion();
            }
            _ADRTThread.onStatementStart(90);
        } finally {
            _ADRTThread.onMethodExit();
        }
    }

}
