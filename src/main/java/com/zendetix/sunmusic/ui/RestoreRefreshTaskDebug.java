/*
 * Runs the body of MainActivity.RestoreRefreshTask with the same steps as the adapter refresh:
 * notifyDataSetChanged on the activity's adapter, with each step reported to the ADRTThread.
 */
package com.zendetix.sunmusic.ui;

/** 刷新列表行。 */
// BEGIN-ADRT-INSTRUMENTATION
public class RestoreRefreshTaskDebug {
    public static final void run(final MainActivity.RestoreRefreshTask task) {

Long idD = Long.valueOf(208);
adrt.ADRTThread zADRTThreadD = adrt.ADRT.onMethodEnter(idD);
		try {
zADRTThreadD.onThisAvailable(task);
{ zADRTThreadD.onStatementStart(710);
// A null adapter means there is no list to redraw, so the call is skipped.
if (task.activity.adapter != null) {
	zADRTThreadD.onStatementStart(710);
	task.activity.adapter.notifyDataSetChanged();
	}
zADRTThreadD.onStatementStart(711);
}
			} finally { zADRTThreadD.onMethodExit(); }
		}
}
// END-ADRT-INSTRUMENTATION
