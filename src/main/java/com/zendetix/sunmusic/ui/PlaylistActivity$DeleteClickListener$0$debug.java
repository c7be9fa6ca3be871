package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

public class PlaylistActivity$DeleteClickListener$0$debug {
	public static final void onClick(PlaylistActivity.DeleteClickListener thiz, View v) {
		ADRTThread thread = ADRT.onMethodEnter(219L);
		try {
			thread.onThisAvailable(thiz);
			thread.onObjectVariableDeclare("v", 1);
			thread.onVariableWrite(1, v);
			{
				thread.onStatementStart(103);
				thiz.activity.confirmBatchDelete();
				thread.onStatementStart(103);
			}
			thread.onMethodExit();
		} catch (Throwable e) {
			// Exit is reported before the rethrow, so every traced entry gets a matching exit even
			// when confirmBatchDelete throws.
			thread.onMethodExit();
			throw e;
		}
	}
}
