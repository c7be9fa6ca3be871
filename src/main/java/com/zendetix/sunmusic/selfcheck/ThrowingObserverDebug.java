/*
 * Throws a RuntimeException on every snapshot it receives, giving the isolation case an observer
 * whose failure the controller's broadcast must survive; the finally block still reports method
 * exit to ADRT as the exception leaves.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.NowPlaying;

/**
 * ADRT-instrumented body of the observer that always throws from its snapshot callback.
 */
public class ThrowingObserverDebug {

	public static final void onNowPlayingSnapshot(
			CasesPlayback.ObserverExceptionIsolationCaseEntry.ThrowingObserver v,
			NowPlaying snap) {
		ADRTThread adrtthread = ADRT.onMethodEnter(131L);
		try {
			adrtthread.onThisAvailable(v);
			adrtthread.onObjectVariableDeclare("snap", 1);
			adrtthread.onVariableWrite(1, snap);
			adrtthread.onStatementStart(449);
			throw new RuntimeException("boom");
		} finally {
			adrtthread.onMethodExit();
		}
	}

}
