package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

public class PlaylistActivity$DismissDialogListener$0$debug {
	/**
	 * Closes only the dialog held in dlg; the clicked view x is ignored.
	 */
	public static final void onClick(PlaylistActivity.DismissDialogListener thiz, View x) {
		ADRTThread thread = ADRT.onMethodEnter(219L);
		try {
			thread.onThisAvailable(thiz);
			thread.onObjectVariableDeclare("x", 1);
			thread.onVariableWrite(1, x);
			{
				thread.onStatementStart(253);
				thiz.dlg.dismiss();
				thread.onStatementStart(253);
			}
			thread.onMethodExit();
		} catch (Throwable e) {
			thread.onMethodExit();
			throw e;
		}
	}
}
