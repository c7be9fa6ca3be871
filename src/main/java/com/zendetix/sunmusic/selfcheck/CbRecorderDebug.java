/*
 * Counts each playback callback a recorder receives, so a playback case can assert how often
 * prepare, progress, completion and error fired. Each static method takes the recorder as v and
 * bumps one counter field on it. The work sits between ADRT enter and exit calls, with
 * onMethodExit in a finally block so the exit is reported even when the body throws. Completion
 * also writes into an optional sequence buffer, and error keeps the latest message.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

/**
 * ADRT-instrumented bodies of the {@code CasesPlayback.CbRecorder} callbacks.
 */
public class CbRecorderDebug {

	public static final void onPrepared(CasesPlayback.CbRecorder v, int durationMs) {
		ADRTThread adrtthread = ADRT.onMethodEnter(131L);
		try {
			adrtthread.onThisAvailable(v);
			adrtthread.onIntVariableDeclare("durationMs", 1);
			adrtthread.onVariableWrite(1, durationMs);
			adrtthread.onStatementStart(62);
			v.prepared = v.prepared + 1;
			adrtthread.onStatementStart(62);
			return;
		} finally {
			adrtthread.onMethodExit();
		}
	}

	public static final void onProgress(
			CasesPlayback.CbRecorder v,
			int positionMs,
			int durationMs) {
		ADRTThread adrtthread = ADRT.onMethodEnter(131L);
		try {
			adrtthread.onThisAvailable(v);
			adrtthread.onIntVariableDeclare("positionMs", 1);
			adrtthread.onVariableWrite(1, positionMs);
			adrtthread.onIntVariableDeclare("durationMs", 2);
			adrtthread.onVariableWrite(2, durationMs);
			adrtthread.onStatementStart(63);
			// Only the call count is kept; position and duration reach the tracker but are not
			// stored.
			v.progress = v.progress + 1;
			adrtthread.onStatementStart(63);
			return;
		} finally {
			adrtthread.onMethodExit();
		}
	}

	public static final void onCompletion(CasesPlayback.CbRecorder v) {
		ADRTThread adrtthread = ADRT.onMethodEnter(131L);
		try {
			adrtthread.onThisAvailable(v);
			adrtthread.onStatementStart(64);
			v.completion = v.completion + 1;
			adrtthread.onStatementStart(64);
			// The C is written only when a seq buffer is attached, marking where completion fell
			// in that buffer's order.
			if(v.seq != null)
			{
				adrtthread.onStatementStart(64);
				v.seq.append('C');
			}
			adrtthread.onStatementStart(64);
			return;
		} finally {
			adrtthread.onMethodExit();
		}
	}

	public static final void onError(CasesPlayback.CbRecorder v, String msg) {
		ADRTThread adrtthread = ADRT.onMethodEnter(131L);
		try {
			adrtthread.onThisAvailable(v);
			adrtthread.onObjectVariableDeclare("msg", 1);
			adrtthread.onVariableWrite(1, msg);
			adrtthread.onStatementStart(65);
			v.error = v.error + 1;
			adrtthread.onStatementStart(65);
			v.lastError = msg;
			adrtthread.onStatementStart(65);
			return;
		} finally {
			adrtthread.onMethodExit();
		}
	}

}
