package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

public class PlaylistActivity$SelectAllClickListener$0$debug {
	/**
	 * The clicked view is unused; the whole action is the selection's toggleAll on the activity.
	 */
	public static final void onClick(PlaylistActivity.SelectAllClickListener thiz, View v) {
		ADRTThread thread = ADRT.onMethodEnter(219L);
		try {
			thread.onThisAvailable(thiz);
			thread.onObjectVariableDeclare("v", 1);
			thread.onVariableWrite(1, v);
			{
				thread.onStatementStart(100);
				thiz.activity.selection.toggleAll();
				thread.onStatementStart(100);
			}
			thread.onMethodExit();
		} catch (Throwable e) {
			thread.onMethodExit();
			throw e;
		}
	}
}
