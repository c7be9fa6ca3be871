/*
 * Handles a tap that opens the full player, but only while the controller pc has a current track.
 * A failure to open is logged and then dropped, so the tap does not throw.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

import com.zendetix.sunmusic.core.Logx;

/** 有当前曲时点击 → 打开播放器，失败只记录日志。 */
public class OpenTrackPlayerClickDebug {
    public static final void onClick(PageBarBinder.OpenTrackPlayerClick _this, View v) {
        ADRTThread _adrt_thread = ADRT.onMethodEnter(185L);
        try {
            _adrt_thread.onThisAvailable(_this);
            _adrt_thread.onObjectVariableDeclare("v", 1);
            _adrt_thread.onVariableWrite(1, v);
            _adrt_thread.onStatementStart(290);
            // With no current track the tap does nothing: the player is not opened and nothing is
            // logged. It still returns normally.
            if (PageBarBinder.OpenTrackPlayerClick.binderOf(_this).pc.getCurrentTrack() != null) {
                _adrt_thread.onStatementStart(291);
                try {
                    _adrt_thread.onStatementStart(292);
                    // Only this call is guarded by the inner try. An Exception thrown by
                    // getCurrentTrack itself is not caught by it and goes to the outer catch,
                    // which rethrows it.
                    PlayUi.openPlayer(PageBarBinder.OpenTrackPlayerClick.binderOf(_this).act);
                } catch (Exception e) {
                    _adrt_thread.onObjectVariableDeclare("e", 3);
                    _adrt_thread.onVariableWrite(3, e);
                    _adrt_thread.onStatementStart(293);
                    _adrt_thread.onStatementStart(294);
                    // The message records just the exception type. The method then falls through
                    // to the normal exit, so the listener does not throw.
                    Logx.d("PageBarBinder", "open player ignored: " + e.getClass().getSimpleName());
                }
            }
            _adrt_thread.onStatementStart(297);
            _adrt_thread.onMethodExit();
            return;
        } catch (Throwable e) {
            _adrt_thread.onMethodExit();
            throw e;
        }
    }
}
