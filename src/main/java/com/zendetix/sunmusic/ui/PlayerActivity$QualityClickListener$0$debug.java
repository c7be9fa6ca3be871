/*
 * Asks PlayBridge.control to start quality picking when the enclosing activity is not in local
 * mode; otherwise the tap is ignored.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

import com.zendetix.sunmusic.play.PlayBridge;

public class PlayerActivity$QualityClickListener$0$debug {
    public static final void onClick(final PlayerActivity.QualityClickListener QualityClickListener, View v) {
        ADRTThread _adrt_enclosing = ADRT.onMethodEnter(211L);
        try {
            _adrt_enclosing.onThisAvailable(QualityClickListener);
            _adrt_enclosing.onObjectVariableDeclare("v", 1);
            _adrt_enclosing.onVariableWrite(1, v);
            _adrt_enclosing.onStatementStart(183);
            // Local mode returns before control is read, so an unset control never matters there.
            if (!PlayerActivity.QualityClickListener.outer(QualityClickListener).isLocal) {
                _adrt_enclosing.onStatementStart(184);
                // Outside local mode, a null control also turns the tap into a no-op. No refresh
                // follows on either path.
                if (PlayBridge.control != null) {
                    _adrt_enclosing.onStatementStart(184);
                    PlayBridge.control.onPickQuality();
                }
                _adrt_enclosing.onStatementStart(185);
                _adrt_enclosing.onMethodExit();
            } else {
                _adrt_enclosing.onStatementStart(183);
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
