/*
 * Repeats the mid-priority checks of TrackKeyOfMidCase.run between ADRT hooks. It reports the
 * local Track to the tracer when it is declared and again when it is written.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.Track;

public class TrackKeyOfMidCase$0$debug {
    public static final void run(CasesCore.TrackKeyOfMidCase _ADRT_this) {
        ADRTThread _ADRT_thread = ADRT.onMethodEnter(126L);try {_ADRT_thread.onThisAvailable(_ADRT_this);
 	_ADRT_thread.onStatementStart(76);
	 _ADRT_thread.onObjectVariableDeclare("t",2);
Track track = new Track("歌", "手", "MID001", "123");
 _ADRT_thread.onVariableWrite(2, track);
	_ADRT_thread.onStatementStart(77);
Assert.equals("MID001", Track.keyOf(track), "mid 存在时取 mid");
	_ADRT_thread.onStatementStart(78);
// key() must agree with the static keyOf on the same track, so the two paths cannot drift apart
// unnoticed.
Assert.equals("MID001", track.key(), "实例方法应与静态方法一致");
	_ADRT_thread.onStatementStart(79);
} finally {_ADRT_thread.onMethodExit();}
    }
}
