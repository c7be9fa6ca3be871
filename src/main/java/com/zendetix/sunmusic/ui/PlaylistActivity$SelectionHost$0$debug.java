package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

public class PlaylistActivity$SelectionHost$0$debug {
	public static final int itemCount(PlaylistActivity.SelectionHost thiz) {
		ADRTThread thread = ADRT.onMethodEnter(219L);
		try {
			thread.onThisAvailable(thiz);
			{
				thread.onStatementStart(74);
				// A missing adapter counts as zero items rather than throwing.
				int count = (thiz.activity.adapter != null ? thiz.activity.adapter.list.size() : 0);
				thread.onMethodExit();
				return count;
			}
		} catch (Throwable e) {
			thread.onMethodExit();
			throw e;
		}
	}

	public static final String keyAt(PlaylistActivity.SelectionHost thiz, int position) {
		ADRTThread thread = ADRT.onMethodEnter(219L);
		try {
			thread.onThisAvailable(thiz);
			thread.onIntVariableDeclare("position", 1);
			thread.onVariableWrite(1, position);
			{
				thread.onStatementStart(77);
				String key;
				// A null adapter or an out-of-range position yields an empty key instead of an
				// exception. For example, position 5 in a five-item list falls outside indexes 0
				// to 4.
				if (thiz.activity.adapter == null || position < 0
						|| position >= thiz.activity.adapter.list.size()) {
					thread.onStatementStart(77);
					key = "";
				} else {
					thread.onStatementStart(78);
					// For a valid position the key is keyOf of the Track at that position, so it
					// is derived from the track rather than the row index.
					key = thiz.activity.keyOf(thiz.activity.adapter.list.get(position));
				}
				thread.onMethodExit();
				return key;
			}
		} catch (Throwable e) {
			thread.onMethodExit();
			throw e;
		}
	}

	public static final void onSelectionChanged(PlaylistActivity.SelectionHost thiz) {
		ADRTThread thread = ADRT.onMethodEnter(219L);
		try {
			thread.onThisAvailable(thiz);
			thread.onStatementStart(81);
			// Rows are redrawn only when an adapter exists, but updateSelectedCount runs in every
			// case.
			if (thiz.activity.adapter != null) {
				thread.onStatementStart(81);
				thiz.activity.adapter.notifyDataSetChanged();
			}
			thread.onStatementStart(82);
			thiz.activity.updateSelectedCount();
			thread.onStatementStart(83);
			thread.onMethodExit();
		} catch (Throwable e) {
			thread.onMethodExit();
			throw e;
		}
	}
}
