/*
 * Applies a loaded cover only if the player's now-playing cover key still equals the key the load
 * was started for, so a result for an earlier song is dropped.
 */
package com.zendetix.sunmusic.ui;

/** 把封面贴到当前播放页（仍是同一首歌才贴）。 */
// BEGIN-ADRT-INSTRUMENTATION
public class CoverApplyTaskDebug {
    public static final void run(final MainActivity.CoverLoadTask.CoverApplyTask task) {

Long idD = Long.valueOf(208);
adrt.ADRTThread zADRTThreadD = adrt.ADRT.onMethodEnter(idD);
		try {
zADRTThreadD.onThisAvailable(task);
{ zADRTThreadD.onStatementStart(476);
if (task.key.equals(task.loadTask.activity.player.getNowPlayingCoverKey()))
{
			zADRTThreadD.onStatementStart(477);
		// A null cover is stored as an empty string, and the bitmap is set to null before
		// listeners are notified and applyCover runs.
		task.loadTask.activity.player.setNowPlayingCoverUrl(task.cover != null ? task.cover : "");
			zADRTThreadD.onStatementStart(478);
		task.loadTask.activity.player.setNowPlayingCoverBitmap(null);
			zADRTThreadD.onStatementStart(479);
		PlayerActivity.notifyIfVisible();
			zADRTThreadD.onStatementStart(480);
		task.loadTask.activity.applyCover();
	}
zADRTThreadD.onStatementStart(482);
}
			} finally { zADRTThreadD.onMethodExit(); }
		}
}
// END-ADRT-INSTRUMENTATION
