/*
 * Receives now-playing snapshots and redraws the bar through its binder, but only while the binder
 * still holds a bar view.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

/** 播放快照回调：bar 仍绑定时直接刷新。 */
public class SnapshotListenerDebug {
    public static final void onNowPlayingSnapshot(PageBarBinder.SnapshotListener _this, NowPlaying snap) {
        ADRTThread _adrt_thread = ADRT.onMethodEnter(185L);
        try {
            _adrt_thread.onThisAvailable(_this);
            _adrt_thread.onObjectVariableDeclare("snap", 1);
            _adrt_thread.onVariableWrite(1, snap);
            _adrt_thread.onStatementStart(106);
            // A null bar means the binder is unbound, so a late snapshot is dropped instead of
            // refreshing views that are gone.
            if (PageBarBinder.SnapshotListener.binderOf(_this).bar != null) {
                _adrt_thread.onStatementStart(108);
                // The snapshot object itself is only recorded for tracing. It is not passed on, so
                // refresh must read its state elsewhere.
                PageBarBinder.SnapshotListener.binderOf(_this).refresh();
                _adrt_thread.onStatementStart(109);
                _adrt_thread.onMethodExit();
            } else {
                // 已解绑
                _adrt_thread.onStatementStart(106);
                _adrt_thread.onMethodExit();
            }
            return;
        } catch (Throwable e) {
            _adrt_thread.onMethodExit();
            throw e;
        }
    }
}
