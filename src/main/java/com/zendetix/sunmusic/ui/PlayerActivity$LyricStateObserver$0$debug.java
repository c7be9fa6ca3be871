/*
 * Reacts to every lyric state report by calling renderLyric(true) on the enclosing activity.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

public class PlayerActivity$LyricStateObserver$0$debug {
    public static final void onLyricState(final PlayerActivity.LyricStateObserver LyricStateObserver, int state, String mid) {
        ADRTThread _adrt_enclosing = ADRT.onMethodEnter(211L);
        try {
            _adrt_enclosing.onThisAvailable(LyricStateObserver);
            _adrt_enclosing.onIntVariableDeclare("state", 1);
            _adrt_enclosing.onVariableWrite(1, state);
            _adrt_enclosing.onObjectVariableDeclare("mid", 2);
            _adrt_enclosing.onVariableWrite(2, mid);
            _adrt_enclosing.onStatementStart(99);
            // state and mid are only recorded for tracing and decide nothing, so every report,
            // whatever its values, leads to the same call with the same argument.
            PlayerActivity.LyricStateObserver.outer(LyricStateObserver).renderLyric(true);
            _adrt_enclosing.onStatementStart(100);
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
