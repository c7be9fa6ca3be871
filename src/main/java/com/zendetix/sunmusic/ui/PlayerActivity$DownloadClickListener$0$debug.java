/*
 * Forwards a download tap to the shared PlayBridge.control handler when one is set. The listener
 * holds no state of its own and does nothing else.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

import com.zendetix.sunmusic.play.PlayBridge;

public class PlayerActivity$DownloadClickListener$0$debug {
    public static final void onClick(final PlayerActivity.DownloadClickListener DownloadClickListener, View v) {
        ADRTThread _adrt_enclosing = ADRT.onMethodEnter(211L);
        try {
            _adrt_enclosing.onThisAvailable(DownloadClickListener);
            _adrt_enclosing.onObjectVariableDeclare("v", 1);
            _adrt_enclosing.onVariableWrite(1, v);
            _adrt_enclosing.onStatementStart(167);
            // control is a static field read fresh on each tap; when it is null the tap is
            // silently ignored rather than throwing.
            if (PlayBridge.control != null) {
                _adrt_enclosing.onStatementStart(167);
                PlayBridge.control.onDownload();
            }
            _adrt_enclosing.onStatementStart(168);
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
