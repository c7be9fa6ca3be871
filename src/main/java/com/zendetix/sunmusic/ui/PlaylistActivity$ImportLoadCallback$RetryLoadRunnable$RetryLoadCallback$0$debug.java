package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.widget.Toast;

import org.json.JSONObject;

public class PlaylistActivity$ImportLoadCallback$RetryLoadRunnable$RetryLoadCallback$0$debug {
	public static final void onResult(PlaylistActivity.ImportLoadCallback.RetryLoadRunnable.RetryLoadCallback thiz,
			boolean ok2, JSONObject data2, String msg2) {
		ADRTThread thread = ADRT.onMethodEnter(219L);
		try {
			thread.onThisAvailable(thiz);
			thread.onBoolVariableDeclare("ok2", 1);
			thread.onVariableWrite(1, ok2);
			thread.onObjectVariableDeclare("data2", 2);
			thread.onVariableWrite(2, data2);
			thread.onObjectVariableDeclare("msg2", 3);
			thread.onVariableWrite(3, msg2);
			{
				thread.onStatementStart(303);
				// This uses the same failure test as the first attempt: a false ok2 or a null
				// data2.
				if (!ok2 || data2 == null)
					{
						thread.onStatementStart(304);
						// The activity is reached through runnable.callback.activity. It serves
						// both as the toast context and as the source of friendly(msg2), and
						// nothing is rescheduled after this toast.
						Toast.makeText(thiz.runnable.callback.activity, thiz.runnable.callback.activity.friendly(msg2), Toast.LENGTH_SHORT).show();
						thread.onStatementStart(305);
						thread.onMethodExit();
						return;
					}
				else
					{
						thread.onStatementStart(307);
						thiz.runnable.callback.activity.finishImportFromData(thiz.playlistId, data2, msg2);
						thread.onStatementStart(308);
						thread.onMethodExit();
						return;
					}
			}
		} catch (Throwable e) {
			thread.onMethodExit();
			throw e;
		}
	}
}
