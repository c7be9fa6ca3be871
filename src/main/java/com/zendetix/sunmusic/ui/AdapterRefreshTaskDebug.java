/*
 * Runs the body of MainActivity.AdapterRefreshTask by calling notifyDataSetChanged on the
 * activity's adapter, reporting each step to the ADRTThread returned by adrt.ADRT.onMethodEnter.
 */
package com.zendetix.sunmusic.ui;

/** 刷新列表行。 */
// BEGIN-ADRT-INSTRUMENTATION
public class AdapterRefreshTaskDebug {
    public static final void run(final MainActivity.AdapterRefreshTask task) {

Long idD = Long.valueOf(208);
adrt.ADRTThread zADRTThreadD = adrt.ADRT.onMethodEnter(idD);
		try {
zADRTThreadD.onThisAvailable(task);
{ zADRTThreadD.onStatementStart(694);
// When the adapter is null there is nothing to redraw, so the call is skipped.
if (task.activity.adapter != null) {
	zADRTThreadD.onStatementStart(694);
	task.activity.adapter.notifyDataSetChanged();
	}
zADRTThreadD.onStatementStart(695);
}
			} finally { zADRTThreadD.onMethodExit(); }
		}
}
// END-ADRT-INSTRUMENTATION
