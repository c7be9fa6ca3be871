/*
 * Checks the key rule of NowPlaying.trackKey: a track with a non-empty mid keys by that mid, and a
 * track whose mid is an empty string falls back to its songId. Two instances are built with
 * NowPlaying.of and compared through Assert.equals, with ADRTThread hooks around each statement.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.play.NowPlaying;

// trackKey 规则
public class TrackKeyCaseDebug {

    public static final void run(CasesSession.TrackKeyCase testCase) {
        ADRTThread thread = ADRT.onMethodEnter(129L);
        try {
            thread.onThisAvailable(testCase);
            thread.onStatementStart(277);
            NowPlaying a;
            thread.onObjectVariableDeclare("a", 2);
            a = NowPlaying.of(new Track("T", "A", "midP", "idP"), "u", "320", 1L, "", null, "", true, 0, 0, 1L);
            thread.onVariableWrite(2, a);
            thread.onStatementStart(280);
            Assert.equals("midP", a.trackKey(), "有 mid 时以 mid 为 key");
            thread.onStatementStart(283);
            NowPlaying b;
            thread.onObjectVariableDeclare("b", 3);
            // The mid argument is an empty string rather than null, so this case covers the
            // empty-mid branch specifically.
            b = NowPlaying.of(new Track("T", "A", "", "idOnly"), "u", "320", 1L, "", null, "", true, 0, 0, 1L);
            thread.onVariableWrite(3, b);
            thread.onStatementStart(286);
            Assert.equals("idOnly", b.trackKey(), "mid 为空时退化为 songId");
            thread.onStatementStart(287);
        } finally {
            thread.onMethodExit();
        }
    }
}
