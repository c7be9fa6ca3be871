/*
 * Drives the bar's seek slider through the binder's controller seekCtl. Start, progress and stop
 * events from the SeekBar arrive in that order during a drag. While dragging, the label mbCur
 * shows the time under the thumb. On release, the chosen time is sought in pc and the progress
 * tick is restarted.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import android.widget.SeekBar;

/** 进度条拖动：拖动中显示目标时间，松手后跳转并重启进度 tick。 */
public class SeekListenerDebug {
    public static final void onProgressChanged(PageBarBinder.SeekListener _this, SeekBar sb, int p, boolean fromUser) {
        ADRTThread _adrt_thread = ADRT.onMethodEnter(185L);
        try {
            _adrt_thread.onThisAvailable(_this);
            _adrt_thread.onObjectVariableDeclare("sb", 1);
            _adrt_thread.onVariableWrite(1, sb);
            _adrt_thread.onIntVariableDeclare("p", 2);
            _adrt_thread.onVariableWrite(2, p);
            _adrt_thread.onBoolVariableDeclare("fromUser", 3);
            _adrt_thread.onVariableWrite(3, fromUser);
            _adrt_thread.onStatementStart(258);
            // Progress changes not made by the user's finger return at once, so only real drags
            // reach seekCtl and the time label.
            if (!fromUser) {
                _adrt_thread.onStatementStart(258);
                _adrt_thread.onMethodExit();
            } else {
                _adrt_thread.onStatementStart(259);
                // p is the SeekBar position, which the label code below treats as a percentage of
                // the track duration.
                PageBarBinder.SeekListener.binderOf(_this).seekCtl.onDrag(p);
                _adrt_thread.onStatementStart(261);
                // The label is updated only when it exists and the player is prepared, because the
                // duration read next comes from pc.
                if (PageBarBinder.SeekListener.binderOf(_this).mbCur != null
                        && PageBarBinder.SeekListener.binderOf(_this).pc.isPrepared()) {
                    _adrt_thread.onStatementStart(262);
                    _adrt_thread.onIntVariableDeclare("d", 5);
                    int d = PageBarBinder.SeekListener.binderOf(_this).pc.getDuration();
                    _adrt_thread.onVariableWrite(5, d);
                    _adrt_thread.onStatementStart(263);
                    // A duration of zero or less leaves the label unchanged, since no time can be
                    // derived from it. Otherwise percentToMs converts p with duration d into
                    // milliseconds, and fmt renders that as text.
                    if (d > 0) {
                        _adrt_thread.onStatementStart(263);
                        PageBarBinder.SeekListener.binderOf(_this).mbCur
                                .setText(PageBarBinder.fmt(ProgressSeekController.percentToMs(p, d)));
                    }
                }
                _adrt_thread.onStatementStart(265);
                _adrt_thread.onMethodExit();
            }
            return;
        } catch (Throwable e) {
            _adrt_thread.onMethodExit();
            throw e;
        }
    }

    public static final void onStartTrackingTouch(PageBarBinder.SeekListener _this, SeekBar sb) {
        ADRTThread _adrt_thread = ADRT.onMethodEnter(185L);
        try {
            _adrt_thread.onThisAvailable(_this);
            _adrt_thread.onObjectVariableDeclare("sb", 1);
            _adrt_thread.onVariableWrite(1, sb);
            _adrt_thread.onStatementStart(267);
            // Drag start only notifies seekCtl. The onDrag and onDragEnd calls in the other two
            // methods rely on this call having happened first.
            PageBarBinder.SeekListener.binderOf(_this).seekCtl.onDragStart();
            _adrt_thread.onStatementStart(270);
            _adrt_thread.onMethodExit();
            return;
        } catch (Throwable e) {
            _adrt_thread.onMethodExit();
            throw e;
        }
    }

    public static final void onStopTrackingTouch(PageBarBinder.SeekListener _this, SeekBar sb) {
        ADRTThread _adrt_thread = ADRT.onMethodEnter(185L);
        try {
            _adrt_thread.onThisAvailable(_this);
            _adrt_thread.onObjectVariableDeclare("sb", 1);
            _adrt_thread.onVariableWrite(1, sb);
            _adrt_thread.onStatementStart(272);
            _adrt_thread.onIntVariableDeclare("dur", 3);
            // When the player is not prepared, 0 is passed to onDragEnd and getDuration is not
            // called.
            int dur = !PageBarBinder.SeekListener.binderOf(_this).pc.isPrepared() ? 0
                    : PageBarBinder.SeekListener.binderOf(_this).pc.getDuration();
            _adrt_thread.onVariableWrite(3, dur);
            _adrt_thread.onStatementStart(273);
            _adrt_thread.onIntVariableDeclare("target", 4);
            int target = PageBarBinder.SeekListener.binderOf(_this).seekCtl.onDragEnd(dur);
            _adrt_thread.onVariableWrite(4, target);
            _adrt_thread.onStatementStart(274);
            // A negative target from onDragEnd skips the seek. A target of 0 or above is passed to
            // seekTo as it is.
            if (target >= 0) {
                _adrt_thread.onStatementStart(274);
                PageBarBinder.SeekListener.binderOf(_this).pc.seekTo(target);
            }
            _adrt_thread.onStatementStart(277);
            // Any pending run of tick is removed before the immediate post. Without this, a
            // self-reposting runnable posted twice on h would keep two update chains alive.
            PageBarBinder.SeekListener.binderOf(_this).h.removeCallbacks(PageBarBinder.SeekListener.binderOf(_this).tick);
            _adrt_thread.onStatementStart(278);
            // The immediate post refreshes progress right after the seek instead of waiting for
            // the next delayed run.
            PageBarBinder.SeekListener.binderOf(_this).h.post(PageBarBinder.SeekListener.binderOf(_this).tick);
            _adrt_thread.onStatementStart(279);
            _adrt_thread.onMethodExit();
            return;
        } catch (Throwable e) {
            _adrt_thread.onMethodExit();
            throw e;
        }
    }
}
