package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

public class PlaylistActivity$PlayUiUpdater$0$debug {
	/**
	 * Playback changes trigger the same full refreshUi as activity updates, keeping both paths
	 * consistent.
	 */
	public static final void onUpdate(PlaylistActivity.PlayUiUpdater thiz) {
		ADRTThread thread = ADRT.onMethodEnter(219L);
		try {
			thread.onThisAvailable(thiz);
			{
				thread.onStatementStart(364);
				thiz.activity.refreshUi();
				thread.onStatementStart(364);
			}
			thread.onMethodExit();
		} catch (Throwable e) {
			thread.onMethodExit();
			throw e;
		}
	}
}
