package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

public class PlaylistActivity$SongAdapter$ItemLongClickListener$0$debug {
	public static final boolean onLongClick(PlaylistActivity.SongAdapter.ItemLongClickListener thiz, View v) {
		ADRTThread thread = ADRT.onMethodEnter(219L);
		try {
			thread.onThisAvailable(thiz);
			thread.onObjectVariableDeclare("v", 1);
			thread.onVariableWrite(1, v);
			{
				thread.onStatementStart(455);
				int p = -1;
				thread.onIntVariableDeclare("p", 3);
				thread.onVariableWrite(3, p = thiz.vh.getAdapterPosition());
				thread.onStatementStart(456);
				// A row without a position still returns true, so the long press is consumed even
				// though nothing changes.
				if (p == -1) {
					thread.onStatementStart(456);
					thread.onMethodExit();
					return true;
				}
				{
					thread.onStatementStart(457);
					if (!thiz.adapter.activity.selection.isManaging())
						{
							thread.onStatementStart(458);
							// enterManage is called before toggle, so the pressed row is the first
							// one toggled after manage mode starts.
							thiz.adapter.activity.enterManage();
							thread.onStatementStart(458);
							thiz.adapter.activity.selection.toggle(p);
						}
					else
						{
							thread.onStatementStart(457);
							thiz.adapter.activity.selection.toggle(p);
						}
					thread.onStatementStart(459);
					thread.onMethodExit();
					return true;
				}
			}
		} catch (Throwable e) {
			thread.onMethodExit();
			throw e;
		}
	}
}
