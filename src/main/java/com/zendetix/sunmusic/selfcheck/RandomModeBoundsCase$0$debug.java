/*
 * Repeats the random-mode bounds checks of RandomModeBoundsCase.run with n = 7 over 300 rounds. It
 * reports n, the loop counter i and each statement to ADRT.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.PlaybackEngine;

public class RandomModeBoundsCase$0$debug {
    public static final void run(CasesCore.RandomModeBoundsCase _ADRT_this) {
        ADRTThread _ADRT_thread = ADRT.onMethodEnter(126L);try {_ADRT_thread.onThisAvailable(_ADRT_this);
 	_ADRT_thread.onStatementStart(56);
final int n = 7;
	 _ADRT_thread.onIntVariableDeclare("n",2);
 _ADRT_thread.onVariableWrite(2, 7);
	_ADRT_thread.onStatementStart(57);
	_ADRT_thread.onStatementStart(57);
_ADRT_thread.onIntVariableDeclare("i",3);
int i = 0;
 _ADRT_thread.onVariableWrite(3, 0);
// The loop is written with while so that the declaration of i and each write to it can be
// reported; it still runs 300 times, for i from 0 to 299, with two range checks per round.
while (i < 300) {
	_ADRT_thread.onStatementStart(58);
Assert.inRange(PlaybackEngine.nextIndex(n, 0, 2), 0, n - 1, "nextIndex 越界");
	_ADRT_thread.onStatementStart(59);
Assert.inRange(PlaybackEngine.prevIndex(n, 0, 2), 0, n - 1, "prevIndex 越界");
	_ADRT_thread.onStatementStart(57);
i++;
 _ADRT_thread.onVariableWrite(3, i);
}	_ADRT_thread.onStatementStart(61);
} finally {_ADRT_thread.onMethodExit();}
    }
}
