/*
 * Repeats the two songId fallback checks of TrackKeyOfSongIdFallbackCase.run between ADRT hooks.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.Track;

public class TrackKeyOfSongIdFallbackCase$0$debug {
    public static final void run(CasesCore.TrackKeyOfSongIdFallbackCase _ADRT_this) {
        ADRTThread _ADRT_thread = ADRT.onMethodEnter(126L);try {_ADRT_thread.onThisAvailable(_ADRT_this);
 	_ADRT_thread.onStatementStart(84);
Assert.equals("123", Track.keyOf(new Track("歌", "手", "", "123")), "空 mid 退化 songId");
	_ADRT_thread.onStatementStart(85);
// A null mid, like the empty one above, must fall back to the songId "123".
Assert.equals("123", Track.keyOf(new Track("歌", "手", (String) null, "123")), "null mid 退化 songId");
	_ADRT_thread.onStatementStart(86);
} finally {_ADRT_thread.onMethodExit();}
    }
}
