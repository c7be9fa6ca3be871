package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import org.json.JSONObject;

public class PlaylistActivity$ImportLoadCallback$0$debug {
	public static final void onResult(PlaylistActivity.ImportLoadCallback thiz, boolean ok, JSONObject data, String msg) {
		ADRTThread thread = ADRT.onMethodEnter(219L);
		try {
			thread.onThisAvailable(thiz);
			thread.onBoolVariableDeclare("ok", 1);
			thread.onVariableWrite(1, ok);
			thread.onObjectVariableDeclare("data", 2);
			thread.onVariableWrite(2, data);
			thread.onObjectVariableDeclare("msg", 3);
			thread.onVariableWrite(3, msg);
			{
				thread.onStatementStart(298);
				// Both a false ok and a null data count as failure, so finishImportFromData is
				// only reached with non-null data.
				if (!ok || data == null)
					{
						thread.onStatementStart(299);
						// The retry runs after an 800 ms delay. Its callback never reschedules, so
						// a failed first load is retried exactly once.
						thiz.activity.handler.postDelayed(thiz.new RetryLoadRunnable(thiz.playlistId), 800);
						thread.onStatementStart(312);
						thread.onMethodExit();
						return;
					}
				else
					{
						thread.onStatementStart(314);
						thiz.activity.finishImportFromData(thiz.playlistId, data, msg);
						thread.onStatementStart(315);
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
