/*
 * Waits for the notice via AppUpdater.awaitNotice(3000), then has AppUpdater show it on the task's
 * activity.
 */
package com.zendetix.sunmusic.ui;

/** 限时等待公告，然后在主界面显示。 */
// BEGIN-ADRT-INSTRUMENTATION
public class NoticeTaskDebug {
    public static final void run(final MainActivity.NoticeTask task) {

Long idD = Long.valueOf(208);
adrt.ADRTThread zADRTThreadD = adrt.ADRT.onMethodEnter(idD);
		try {
zADRTThreadD.onThisAvailable(task);
{ zADRTThreadD.onStatementStart(634);
AppUpdater.awaitNotice(3000);
			zADRTThreadD.onStatementStart(635);
		// This call runs after the wait whether or not a notice arrived, with null as the second
		// argument.
		AppUpdater.showNoticeOn(task.activity, null);
zADRTThreadD.onStatementStart(636);
}
			} finally { zADRTThreadD.onMethodExit(); }
		}
}
// END-ADRT-INSTRUMENTATION
