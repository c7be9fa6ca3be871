/*
 * Records the index of each play request in the recorder's indices list and, when a seq buffer is
 * attached, appends A to it; lastIndex reads back the newest entry.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

/**
 * ADRT-instrumented bodies of the {@code CasesPlayback.HostRecorder} methods.
 */
public class HostRecorderDebug {

	public static final void onPlayIndex(CasesPlayback.HostRecorder v, int index) {
		ADRTThread adrtthread = ADRT.onMethodEnter(131L);
		try {
			adrtthread.onThisAvailable(v);
			adrtthread.onIntVariableDeclare("index", 1);
			adrtthread.onVariableWrite(1, index);
			adrtthread.onStatementStart(47);
			v.indices.add(Integer.valueOf(index));
			adrtthread.onStatementStart(48);
			if(v.seq != null)
			{
				adrtthread.onStatementStart(48);
				v.seq.append('A');
			}
			adrtthread.onStatementStart(49);
			return;
		} finally {
			adrtthread.onMethodExit();
		}
	}

	public static final int lastIndex(CasesPlayback.HostRecorder v) {
		ADRTThread adrtthread = ADRT.onMethodEnter(131L);
		try {
			adrtthread.onThisAvailable(v);
			// For example, after onPlayIndex(2) then onPlayIndex(5) the list is [2, 5] and this
			// returns 5; an empty list gives the marker instead.
			adrtthread.onStatementStart(50);
			// -9999 marks that no index has been recorded yet
			int last = !v.indices.isEmpty() ? v.indices.get(v.indices.size() - 1).intValue() : -9999;
			return last;
		} finally {
			adrtthread.onMethodExit();
		}
	}

}
