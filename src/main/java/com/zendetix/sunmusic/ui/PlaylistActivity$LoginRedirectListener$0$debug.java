package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.content.DialogInterface;
import android.content.Intent;

public class PlaylistActivity$LoginRedirectListener$0$debug {
	/**
	 * MainActivity is started and this activity finished, so back navigation does not return here;
	 * d and w are unused.
	 */
	public static final void onClick(PlaylistActivity.LoginRedirectListener thiz, DialogInterface d, int w) {
		ADRTThread thread = ADRT.onMethodEnter(219L);
		try {
			thread.onThisAvailable(thiz);
			thread.onObjectVariableDeclare("d", 1);
			thread.onVariableWrite(1, d);
			thread.onIntVariableDeclare("w", 2);
			thread.onVariableWrite(2, w);
			{
				thread.onStatementStart(404);
				thiz.activity.startActivity(new Intent(thiz.activity, MainActivity.class));
				thread.onStatementStart(405);
				thiz.activity.finish();
				thread.onStatementStart(406);
			}
			thread.onMethodExit();
		} catch (Throwable e) {
			thread.onMethodExit();
			throw e;
		}
	}
}
