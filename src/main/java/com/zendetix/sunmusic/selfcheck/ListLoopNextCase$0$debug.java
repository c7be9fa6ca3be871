/*
 * Repeats the three list-mode checks of ListLoopNextCase.run with n = 5 while reporting each
 * statement to ADRT. It also reports the local n to ADRT when it is declared and when its value is
 * written.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.PlaybackEngine;

public class ListLoopNextCase$0$debug {
    public static final void run(CasesCore.ListLoopNextCase _ADRT_this) {
        ADRTThread _ADRT_thread = ADRT.onMethodEnter(126L);try {_ADRT_thread.onThisAvailable(_ADRT_this);
 	_ADRT_thread.onStatementStart(39);
final int n = 5;
	 // The declare call and the write call that follows report the name and the value 5 of n to
	 // the tracer.
	 _ADRT_thread.onIntVariableDeclare("n",2);
 _ADRT_thread.onVariableWrite(2, 5);
	_ADRT_thread.onStatementStart(40);
Assert.equals(1, PlaybackEngine.nextIndex(n, 0, 0), "0 -> 1");
	_ADRT_thread.onStatementStart(41);
Assert.equals(2, PlaybackEngine.nextIndex(n, 1, 0), "1 -> 2");
	_ADRT_thread.onStatementStart(42);
// n - 1 = 4 is the last index, so the expected 0 is the wrap back to the first track.
Assert.equals(0, PlaybackEngine.nextIndex(n, n - 1, 0),
                    "末 -> 首（必须回绕，不得越界）");
	_ADRT_thread.onStatementStart(43);
} finally {_ADRT_thread.onMethodExit();}
    }
}
