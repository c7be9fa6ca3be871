/*
 * Treats each now-playing snapshot purely as a signal to call the enclosing activity's refresh().
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.NowPlaying;

public class PlayerActivity$NowPlayingObserver$0$debug {
    public static final void onNowPlayingSnapshot(final PlayerActivity.NowPlayingObserver NowPlayingObserver, NowPlaying snap) {
        ADRTThread _adrt_enclosing = ADRT.onMethodEnter(211L);
        try {
            _adrt_enclosing.onThisAvailable(NowPlayingObserver);
            _adrt_enclosing.onObjectVariableDeclare("snap", 1);
            _adrt_enclosing.onVariableWrite(1, snap);
            _adrt_enclosing.onStatementStart(89);
            // The snap argument is only recorded for tracing, so refresh runs regardless of its
            // contents, null included.
            PlayerActivity.NowPlayingObserver.outer(NowPlayingObserver).refresh();
            _adrt_enclosing.onStatementStart(90);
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
