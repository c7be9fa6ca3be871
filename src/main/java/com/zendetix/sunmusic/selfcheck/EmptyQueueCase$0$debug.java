/*
 * Runs the same four checks as EmptyQueueCase.run, with the same counts, current indices and
 * expected zeros, and calls an ADRT statement hook before each one. It is reached only when that
 * case's adrt$enabled flag is true.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.PlaybackEngine;

public class EmptyQueueCase$0$debug {
    public static final void run(CasesCore.EmptyQueueCase _ADRT_this) {
        // onThisAvailable hands the case instance to the tracer before any check runs.
        ADRTThread _ADRT_thread = ADRT.onMethodEnter(126L);try {_ADRT_thread.onThisAvailable(_ADRT_this);
 	_ADRT_thread.onStatementStart(30);
Assert.equals(0, PlaybackEngine.nextIndex(0, -1, 0), "列表循环 count=0");
	_ADRT_thread.onStatementStart(31);
Assert.equals(0, PlaybackEngine.nextIndex(0, 5, 2), "随机 count=0");
	_ADRT_thread.onStatementStart(32);
Assert.equals(0, PlaybackEngine.prevIndex(0, 5, 0), "上一首 count=0");
	_ADRT_thread.onStatementStart(33);
Assert.equals(0, PlaybackEngine.nextIndex(-3, 0, 0), "负 count");
	_ADRT_thread.onStatementStart(34);
} finally {_ADRT_thread.onMethodExit();}
    }
}
