/*
 * Repeats the two list-mode prevIndex checks of ListLoopPrevCase.run with n = 5, reporting n and
 * each statement to ADRT before it runs.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.PlaybackEngine;

public class ListLoopPrevCase$0$debug {
    public static final void run(CasesCore.ListLoopPrevCase _ADRT_this) {
        ADRTThread _ADRT_thread = ADRT.onMethodEnter(126L);try {_ADRT_thread.onThisAvailable(_ADRT_this);
 	_ADRT_thread.onStatementStart(48);
final int n = 5;
	 _ADRT_thread.onIntVariableDeclare("n",2);
 _ADRT_thread.onVariableWrite(2, 5);
	_ADRT_thread.onStatementStart(49);
// Stepping back from index 0 with n = 5 must give 4, the last index.
Assert.equals(n - 1, PlaybackEngine.prevIndex(n, 0, 0), "首 -> 末（必须回绕）");
	_ADRT_thread.onStatementStart(50);
Assert.equals(1, PlaybackEngine.prevIndex(n, 2, 0), "2 -> 1");
	_ADRT_thread.onStatementStart(51);
} finally {_ADRT_thread.onMethodExit();}
    }
}
