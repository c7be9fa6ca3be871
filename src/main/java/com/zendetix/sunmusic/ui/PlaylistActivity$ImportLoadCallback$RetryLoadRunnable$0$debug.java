package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.PlaylistApi;

public class PlaylistActivity$ImportLoadCallback$RetryLoadRunnable$0$debug {
	/**
	 * Runs the second load attempt; its result goes to RetryLoadCallback, which never schedules
	 * another one.
	 */
	public static final void run(PlaylistActivity.ImportLoadCallback.RetryLoadRunnable thiz) {
		ADRTThread thread = ADRT.onMethodEnter(219L);
		try {
			thread.onThisAvailable(thiz);
			{
				thread.onStatementStart(301);
				PlaylistApi.loadAll(thiz.playlistId, thiz.new RetryLoadCallback(thiz.playlistId));
				thread.onStatementStart(310);
			}
			thread.onMethodExit();
		} catch (Throwable e) {
			thread.onMethodExit();
			throw e;
		}
	}
}
