/*
 * Passes the activity given to onUpdateReady to AppUpdater.showUpdateOn with null as the second
 * argument. The task object is only reported to the ADRTThread.
 */
package com.zendetix.sunmusic.ui;

import android.app.Activity;

/** 升级信息就绪后交给 AppUpdater 在宿主界面显示。 */
// BEGIN-ADRT-INSTRUMENTATION
public class UpdateReadyHandlerDebug {
    public static final void onUpdateReady(final MainActivity.UpdateReadyHandler task, final Activity activity) {

Long idD = Long.valueOf(208);
adrt.ADRTThread zADRTThreadD = adrt.ADRT.onMethodEnter(idD);
		try {
zADRTThreadD.onThisAvailable(task);
zADRTThreadD.onObjectVariableDeclare("host", 1);
		zADRTThreadD.onVariableWrite(1, activity);
// host is a final alias of the argument, so the update is shown on the activity passed in, not on
// one read from the task.
final Activity host = activity;
{ zADRTThreadD.onStatementStart(627);
AppUpdater.showUpdateOn(host, null);
zADRTThreadD.onStatementStart(628);
}
			} finally { zADRTThreadD.onMethodExit(); }
		}
}
// END-ADRT-INSTRUMENTATION
