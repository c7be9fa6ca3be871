package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

public class PlaylistActivity$SongAdapter$ItemClickListener$0$debug {
	public static final void onClick(PlaylistActivity.SongAdapter.ItemClickListener thiz, View v) {
		ADRTThread thread = ADRT.onMethodEnter(219L);
		try {
			thread.onThisAvailable(thiz);
			thread.onObjectVariableDeclare("v", 1);
			thread.onVariableWrite(1, v);
			{
				thread.onStatementStart(448);
				int p = -1;
				thread.onIntVariableDeclare("p", 3);
				thread.onVariableWrite(3, p = thiz.vh.getAdapterPosition());
				thread.onStatementStart(449);
				// getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the holder has no
				// current position, for example while a row is being removed. Such clicks are
				// dropped.
				if (p == -1) {
					thread.onStatementStart(449);
					thread.onMethodExit();
					return;
				}
				{
					thread.onStatementStart(450);
					if (!thiz.adapter.activity.selection.isManaging()) {
						thread.onStatementStart(450);
						thiz.adapter.activity.playAt(p);
					} else {
						thread.onStatementStart(450);
						thiz.adapter.activity.selection.toggle(p);
					}
					thread.onStatementStart(451);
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
