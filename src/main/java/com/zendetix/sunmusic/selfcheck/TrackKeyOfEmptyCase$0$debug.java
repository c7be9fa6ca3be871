/*
 * Repeats the three empty-key checks of TrackKeyOfEmptyCase.run between ADRT hooks. Each input
 * must yield "" rather than null or an exception.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.Track;

public class TrackKeyOfEmptyCase$0$debug {
    public static final void run(CasesCore.TrackKeyOfEmptyCase _ADRT_this) {
        ADRTThread _ADRT_thread = ADRT.onMethodEnter(126L);try {_ADRT_thread.onThisAvailable(_ADRT_this);
 	_ADRT_thread.onStatementStart(91);
// The casts only fix the static type of each null argument; the values passed are still null.
Assert.equals("", Track.keyOf((Track) null), "null track");
	_ADRT_thread.onStatementStart(92);
Assert.equals("", Track.keyOf(new Track("歌", "手", (String) null, (String) null)), "两者皆空");
	_ADRT_thread.onStatementStart(93);
Assert.equals("", Track.keyOf(new Track("歌", "手", "", "")), "两者皆空串");
	_ADRT_thread.onStatementStart(94);
} finally {_ADRT_thread.onMethodExit();}
    }
}
