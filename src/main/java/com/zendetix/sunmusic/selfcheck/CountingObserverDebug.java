/*
 * Counts now-playing snapshots delivered to the counting observer by incrementing slot 0 of the
 * after array it was built with, which the isolation case created and later reads; the snapshot
 * itself is only traced.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.NowPlaying;

/**
 * ADRT-instrumented body of the counting observer's snapshot callback.
 */
public class CountingObserverDebug {

	public static final void onNowPlayingSnapshot(
			CasesPlayback.ObserverExceptionIsolationCaseEntry.CountingObserver v,
			NowPlaying snap) {
		ADRTThread adrtthread = ADRT.onMethodEnter(131L);
		try {
			adrtthread.onThisAvailable(v);
			adrtthread.onObjectVariableDeclare("snap", 1);
			adrtthread.onVariableWrite(1, snap);
			adrtthread.onStatementStart(452);
			v.after[0] = v.after[0] + 1;
			adrtthread.onStatementStart(452);
			return;
		} finally {
			adrtthread.onMethodExit();
		}
	}

}
