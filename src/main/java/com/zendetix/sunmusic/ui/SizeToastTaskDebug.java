/*
 * Shows a probed size. It returns early if the activity is finishing or the player's current
 * intent differs from the one recorded at probe time. Otherwise it stores the size on the player
 * and shows a long Toast with the quality label and the size.
 */
package com.zendetix.sunmusic.ui;

import android.widget.Toast;

import com.zendetix.sunmusic.data.QualityHelper;

import java.util.Locale;

/** 前台贴大小、Toast"品质/大小"。前置校验：主界面还活着且没切歌。 */
// BEGIN-ADRT-INSTRUMENTATION
public class SizeToastTaskDebug {
    public static final void run(final MainActivity.SizeProbeTask.SizeToastTask task) {

Long idD = Long.valueOf(208);
adrt.ADRTThread zADRTThreadD = adrt.ADRT.onMethodEnter(idD);
		try {
zADRTThreadD.onThisAvailable(task);
{ zADRTThreadD.onStatementStart(502);
// A finishing activity gets neither the stored size nor a toast.
if (task.probe.activity.isFinishing()) { zADRTThreadD.onStatementStart(502); return; }
zADRTThreadD.onStatementStart(503);
// A different intent number means the song changed after the probe started, so the size is
// dropped.
if (task.probe.activity.player.currentIntent() != task.playIntent) { zADRTThreadD.onStatementStart(503); return; }

			zADRTThreadD.onStatementStart(504);
		// The size is stored as it came, including zero or negative, before any formatting.
		task.probe.activity.player.setNowPlayingSize(task.size);
		zADRTThreadD.onStatementStart(505);
zADRTThreadD.onObjectVariableDeclare("sizeStr", 2);
// A size of zero or less shows 未知. Otherwise bytes become MB with two decimals, e.g. 5242880 /
// 1024 / 1024 = 5.00MB, and Locale.US keeps the decimal separator a dot.
final String sizeStr = task.size <= 0 ? "未知" : String.format(Locale.US, "%.2fMB", task.size / 1024.0 / 1024.0);
		zADRTThreadD.onVariableWrite(2, sizeStr);

			zADRTThreadD.onStatementStart(508);
		Toast.makeText(task.probe.activity,
			"品质:" + QualityHelper.label(task.quality) + "  大小:" + sizeStr, Toast.LENGTH_LONG).show();
zADRTThreadD.onStatementStart(510);
}
			} finally { zADRTThreadD.onMethodExit(); }
		}
}
// END-ADRT-INSTRUMENTATION
