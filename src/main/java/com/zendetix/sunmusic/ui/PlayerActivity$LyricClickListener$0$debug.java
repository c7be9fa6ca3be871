/*
 * On a tap, asks for a lyric retry when LyricApi reports state 4, then opens the enclosing
 * activity's lyricPanel.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

import com.zendetix.sunmusic.data.LyricApi;
import com.zendetix.sunmusic.play.LyricFollower;

public class PlayerActivity$LyricClickListener$0$debug {
    public static final void onClick(final PlayerActivity.LyricClickListener LyricClickListener, View v) {
        ADRTThread _adrt_enclosing = ADRT.onMethodEnter(211L);
        try {
            _adrt_enclosing.onThisAvailable(LyricClickListener);
            _adrt_enclosing.onObjectVariableDeclare("v", 1);
            _adrt_enclosing.onVariableWrite(1, v);
            _adrt_enclosing.onStatementStart(228);
            // Only state 4 triggers LyricFollower.retry. Any other state goes straight to the
            // panel, so the panel opens whether or not a retry was started.
            if (LyricApi.state() == 4) {
                _adrt_enclosing.onStatementStart(229);
                LyricFollower.retry();
            }
            _adrt_enclosing.onStatementStart(231);
            // A null lyricPanel means nothing is shown, but a retry started above still goes
            // ahead.
            if (PlayerActivity.LyricClickListener.outer(LyricClickListener).lyricPanel != null) {
                _adrt_enclosing.onStatementStart(231);
                PlayerActivity.LyricClickListener.outer(LyricClickListener).lyricPanel.show();
            }
            _adrt_enclosing.onStatementStart(232);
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
