package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

public class PlaylistActivity$HistoryItemClickListener$0$debug {
	public static final void onClick(PlaylistActivity.HistoryItemClickListener thiz, View x) {
		ADRTThread thread = ADRT.onMethodEnter(219L);
		try {
			thread.onThisAvailable(thiz);
			thread.onObjectVariableDeclare("x", 1);
			thread.onVariableWrite(1, x);
			{
				thread.onStatementStart(288);
				// The dialog is dismissed before doImport runs, so the picker is already closed
				// when the import starts.
				thiz.dlg.dismiss();
				thread.onStatementStart(288);
				thiz.activity.doImport(thiz.it.id);
				thread.onStatementStart(288);
			}
			thread.onMethodExit();
		} catch (Throwable e) {
			thread.onMethodExit();
			throw e;
		}
	}
}
