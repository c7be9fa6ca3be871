/*
 * Counts snapshots reaching the hit-counter observer by bumping slot 0 of the shared hits array,
 * so the unregister case can see from its own local array how many deliveries happened before and
 * after removal.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.NowPlaying;

/**
 * ADRT-instrumented body of the hit-counting observer's snapshot callback.
 */
public class HitCounterObserverDebug {

	public static final void onNowPlayingSnapshot(
			CasesPlayback.ObserverUnregisterCaseEntry.HitCounterObserver v,
			NowPlaying snap) {
		ADRTThread adrtthread = ADRT.onMethodEnter(131L);
		try {
			adrtthread.onThisAvailable(v);
			adrtthread.onObjectVariableDeclare("snap", 1);
			adrtthread.onVariableWrite(1, snap);
			adrtthread.onStatementStart(425);
			v.hits[0] = v.hits[0] + 1;
			adrtthread.onStatementStart(425);
			return;
		} finally {
			adrtthread.onMethodExit();
		}
	}

}
