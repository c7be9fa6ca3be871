/*
 * Gets the content length of task.url from StreamProbe.contentLength and posts a SizeToastTask to
 * mainHandler. The check and display happen in that posted task.
 */
package com.zendetix.sunmusic.ui;

import com.zendetix.sunmusic.core.StreamProbe;

/** 后台取文件大小，再回主线程提示。 */
// BEGIN-ADRT-INSTRUMENTATION
public class SizeProbeTaskDebug {
    public static final void run(final MainActivity.SizeProbeTask task) {

Long idD = Long.valueOf(208);
adrt.ADRTThread zADRTThreadD = adrt.ADRT.onMethodEnter(idD);
		try {
zADRTThreadD.onThisAvailable(task);
{ zADRTThreadD.onStatementStart(497);
zADRTThreadD.onLongVariableDeclare("sz", 2);
long sz = StreamProbe.contentLength(task.url);
		zADRTThreadD.onVariableWrite(2, sz);
	zADRTThreadD.onStatementStart(498);
	// playIntent travels with the size so the posted task can tell whether the song changed while
	// the length was being read.
	task.activity.mainHandler.post(task.new SizeToastTask(task.playIntent, sz, task.quality));
zADRTThreadD.onStatementStart(512);
}
			} finally { zADRTThreadD.onMethodExit(); }
		}
}
// END-ADRT-INSTRUMENTATION
