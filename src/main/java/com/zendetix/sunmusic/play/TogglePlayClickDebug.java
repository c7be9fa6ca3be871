/*
 * Handles a tap on the play_pause control by telling the binder to switch between playing and
 * paused.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

/** play_pause 点击 → 切换播放/暂停。 */
public class TogglePlayClickDebug {
    public static final void onClick(PageBarBinder.TogglePlayClick _this, View v) {
        ADRTThread _adrt_thread = ADRT.onMethodEnter(185L);
        try {
            _adrt_thread.onThisAvailable(_this);
            _adrt_thread.onObjectVariableDeclare("v", 1);
            _adrt_thread.onVariableWrite(1, v);
            _adrt_thread.onStatementStart(203);
            // No guard is applied here. Whether toggling is possible with no track loaded is left
            // to togglePlay.
            PageBarBinder.TogglePlayClick.binderOf(_this).togglePlay();
            _adrt_thread.onStatementStart(203);
            _adrt_thread.onMethodExit();
            return;
        } catch (Throwable e) {
            _adrt_thread.onMethodExit();
            throw e;
        }
    }
}
