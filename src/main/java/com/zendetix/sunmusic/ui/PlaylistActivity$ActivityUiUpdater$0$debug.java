/*
 * Traced body of ActivityUiUpdater.onUpdate. It reports entry and the receiver to an ADRTThread,
 * calls the activity's refreshUi, and reports exit whether that call returns or throws.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

public class PlaylistActivity$ActivityUiUpdater$0$debug {
	public static final void onUpdate(PlaylistActivity.ActivityUiUpdater thiz) {
		ADRTThread thread = ADRT.onMethodEnter(219L);
		try {
			thread.onThisAvailable(thiz);
			{
				thread.onStatementStart(147);
				thiz.activity.refreshUi();
				thread.onStatementStart(147);
			}
			thread.onMethodExit();
		} catch (Throwable e) {
			thread.onMethodExit();
			throw e;
		}
	}
}
