/*
 * Drives seeking from the enclosing activity's SeekBar, where a progress value maps to time as
 * progress * duration / 1000. onProgressChanged keeps the last user-set value in lastProgress and
 * previews the matching time in curT. onStartTrackingTouch removes TICKER from the TICK handler so
 * periodic updates stop during the drag. onStopTrackingTouch seeks pc to the chosen time, resets
 * lastProgress to -1 and restarts the ticker at once, so a drag seeks only once, on release.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.widget.SeekBar;

public class PlayerActivity$SeekBarListener$0$debug {
    public static final void onProgressChanged(final PlayerActivity.SeekBarListener SeekBarListener, SeekBar sb, int progress, boolean fromUser) {
        ADRTThread _adrt_enclosing = ADRT.onMethodEnter(211L);
        try {
            _adrt_enclosing.onThisAvailable(SeekBarListener);
            _adrt_enclosing.onObjectVariableDeclare("sb", 1);
            _adrt_enclosing.onVariableWrite(1, sb);
            _adrt_enclosing.onIntVariableDeclare("progress", 2);
            _adrt_enclosing.onVariableWrite(2, progress);
            _adrt_enclosing.onBoolVariableDeclare("fromUser", 3);
            _adrt_enclosing.onVariableWrite(3, fromUser);
            _adrt_enclosing.onStatementStart(238);
            // Only user changes are kept. Calls to setProgress from code arrive with fromUser
            // false and must not become a seek target.
            if (fromUser) {
                _adrt_enclosing.onStatementStart(238);
                SeekBarListener.lastProgress = progress;
            }
            _adrt_enclosing.onStatementStart(241);
            // The time preview runs for every change, including ones made from code, whenever curT
            // exists and pc is prepared.
            if (PlayerActivity.SeekBarListener.outer(SeekBarListener).curT != null && SeekBarListener.pc.isPrepared()) {
                _adrt_enclosing.onStatementStart(242);
                _adrt_enclosing.onIntVariableDeclare("d", 5);
                int d = SeekBarListener.pc.getDuration();
                _adrt_enclosing.onVariableWrite(5, d);
                _adrt_enclosing.onStatementStart(243);
                // Example: progress 250 on a 200000 ms track gives 250 * 200000 / 1000 = 50000 ms.
                // The long cast keeps progress * d from overflowing int on long tracks, and d > 0
                // skips zero or negative durations.
                if (d > 0) {
                    _adrt_enclosing.onStatementStart(243);
                    PlayerActivity.SeekBarListener.outer(SeekBarListener).curT.setText(PlayerActivity.fmt((int) ((long) progress * d / 1000L)));
                }
            }
            _adrt_enclosing.onStatementStart(245);
            _adrt_enclosing.onMethodExit();
            return;
        }
        catch (Throwable e)
        {
            _adrt_enclosing.onMethodExit();
            throw e;
        }
    }

    public static final void onStartTrackingTouch(final PlayerActivity.SeekBarListener SeekBarListener, SeekBar sb) {
        ADRTThread _adrt_enclosing = ADRT.onMethodEnter(211L);
        try {
            _adrt_enclosing.onThisAvailable(SeekBarListener);
            _adrt_enclosing.onObjectVariableDeclare("sb", 1);
            _adrt_enclosing.onVariableWrite(1, sb);
            _adrt_enclosing.onStatementStart(247);
            // Removing TICKER keeps periodic updates from resetting the bar and curT to the
            // playback position while the user drags.
            PlayerActivity.SeekBarListener.outer(SeekBarListener).TICK.removeCallbacks(PlayerActivity.SeekBarListener.outer(SeekBarListener).TICKER);
            _adrt_enclosing.onStatementStart(248);
            _adrt_enclosing.onMethodExit();
            return;
        }
        catch (Throwable e)
        {
            _adrt_enclosing.onMethodExit();
            throw e;
        }
    }

    public static final void onStopTrackingTouch(final PlayerActivity.SeekBarListener SeekBarListener, SeekBar sb) {
        ADRTThread _adrt_enclosing = ADRT.onMethodEnter(211L);
        try {
            _adrt_enclosing.onThisAvailable(SeekBarListener);
            _adrt_enclosing.onObjectVariableDeclare("sb", 1);
            _adrt_enclosing.onVariableWrite(1, sb);
            _adrt_enclosing.onStatementStart(250);
            // A lastProgress of -1 means there was no user change since the last release, so such
            // a release does not seek.
            if (SeekBarListener.lastProgress >= 0 && SeekBarListener.pc.isPrepared()) {
                _adrt_enclosing.onStatementStart(251);
                _adrt_enclosing.onIntVariableDeclare("dur", 3);
                int d = SeekBarListener.pc.getDuration();
                _adrt_enclosing.onVariableWrite(3, d);
                _adrt_enclosing.onStatementStart(252);
                if (d > 0) {
                    _adrt_enclosing.onStatementStart(253);
                    _adrt_enclosing.onIntVariableDeclare("ms", 4);
                    // This is the same conversion as the preview; for example, lastProgress 1000
                    // gives ms equal to the full duration.
                    int ms = (int) ((long) SeekBarListener.lastProgress * d / 1000L);
                    _adrt_enclosing.onVariableWrite(4, ms);
                    _adrt_enclosing.onStatementStart(254);
                    SeekBarListener.pc.seekTo(ms);
                    _adrt_enclosing.onStatementStart(255);
                    if (PlayerActivity.SeekBarListener.outer(SeekBarListener).curT != null) {
                        _adrt_enclosing.onStatementStart(255);
                        PlayerActivity.SeekBarListener.outer(SeekBarListener).curT.setText(PlayerActivity.fmt(ms));
                    }
                }
            }
            // The reset happens on every release, seek or not, so a stale value never carries into
            // the next drag.
            SeekBarListener.lastProgress = -1;
            _adrt_enclosing.onStatementStart(259);
            // Removing before posting leaves at most one TICKER queued, even if one was already
            // pending. post then updates the display at once instead of waiting for the next tick.
            PlayerActivity.SeekBarListener.outer(SeekBarListener).TICK.removeCallbacks(PlayerActivity.SeekBarListener.outer(SeekBarListener).TICKER);
            _adrt_enclosing.onStatementStart(260);
            PlayerActivity.SeekBarListener.outer(SeekBarListener).TICK.post(PlayerActivity.SeekBarListener.outer(SeekBarListener).TICKER);
            _adrt_enclosing.onStatementStart(261);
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
