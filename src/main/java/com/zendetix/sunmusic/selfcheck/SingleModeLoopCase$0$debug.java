/*
 * Repeats the single check of SingleModeLoopCase.run between ADRT hooks: with four tracks, the
 * next index after 1 must be 2.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.PlaybackEngine;

public class SingleModeLoopCase$0$debug {
    public static final void run(CasesCore.SingleModeLoopCase _ADRT_this) {
        ADRTThread _ADRT_thread = ADRT.onMethodEnter(126L);try {_ADRT_thread.onThisAvailable(_ADRT_this);
 	_ADRT_thread.onStatementStart(68);
Assert.equals(2, PlaybackEngine.nextIndex(4, 1, 1),
                    "MODE_SINGLE 走列表环形");
	_ADRT_thread.onStatementStart(69);
} finally {_ADRT_thread.onMethodExit();}
    }
}
