package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.content.DialogInterface;
import android.widget.Toast;

import com.zendetix.sunmusic.data.MySongsStore;

public class PlaylistActivity$RemoveConfirmListener$0$debug {
	public static final void onClick(PlaylistActivity.RemoveConfirmListener thiz, DialogInterface d, int w) {
		ADRTThread thread = ADRT.onMethodEnter(219L);
		try {
			thread.onThisAvailable(thiz);
			thread.onObjectVariableDeclare("d", 1);
			thread.onVariableWrite(1, d);
			thread.onIntVariableDeclare("w", 2);
			thread.onVariableWrite(2, w);
			{
				thread.onStatementStart(218);
				int removeAll = 0;
				thread.onIntVariableDeclare("removed", 4);
				// The count shown later is removeAll's return value, not the size of targets.
				thread.onVariableWrite(4, removeAll = MySongsStore.removeAll(thiz.activity, thiz.targets));
				thread.onStatementStart(219);
				thiz.activity.exitManage();
				thread.onStatementStart(220);
				thiz.activity.reload();
				thread.onStatementStart(221);
				// The toast text reads "removed N songs" in Chinese, where N is the value returned
				// by removeAll.
				Toast.makeText(thiz.activity, "已移除 " + removeAll + " 首", Toast.LENGTH_SHORT).show();
				thread.onStatementStart(222);
			}
			thread.onMethodExit();
		} catch (Throwable e) {
			thread.onMethodExit();
			throw e;
		}
	}
}
