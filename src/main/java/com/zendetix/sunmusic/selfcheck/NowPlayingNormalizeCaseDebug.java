/*
 * Checks that NowPlaying.of turns null string arguments into empty strings and negative position
 * and duration into 0, while leaving the playing flag unchanged. One instance is built from nulls,
 * -5 and -100, and each public field is compared through Assert. ADRTThread hooks trace each
 * statement, and onMethodExit always runs.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.play.NowPlaying;

public class NowPlayingNormalizeCaseDebug {

    public static final void run(CasesSession.NowPlayingNormalizeCase testCase) {
        ADRTThread thread = ADRT.onMethodEnter(129L);
        try {
            thread.onThisAvailable(testCase);
            thread.onStatementStart(235);
            NowPlaying n;
            thread.onObjectVariableDeclare("n", 2);
            // The url, quality and cover arguments are null, the position is -5 and the duration
            // is -100, so every normalised field has a bad input to correct.
            n = NowPlaying.of(new Track("T", "A", "midT", "idT"), null, null, 100L, null, null, null, true, -5, -100, 3L);
            thread.onVariableWrite(2, n);
            thread.onStatementStart(240);
            Assert.equals("", n.url, "null url 归一为空串");
            thread.onStatementStart(241);
            Assert.equals("", n.quality, "null quality 归一为空串");
            thread.onStatementStart(242);
            Assert.equals("", n.coverUrl, "null coverUrl 归一为空串");
            thread.onStatementStart(243);
            Assert.equals("", n.coverKey, "null coverKey 归一为空串");
            thread.onStatementStart(244);
            // -5 must become 0, and -100 for the duration on the next check must also become 0;
            // neither value may be kept or made positive.
            Assert.equals(new Integer(0), new Integer(n.positionMs), "负进度归一为 0");
            thread.onStatementStart(245);
            Assert.equals(new Integer(0), new Integer(n.durationMs), "负时长归一为 0");
            thread.onStatementStart(246);
            Assert.isTrue(n.playing, "playing 原样保留");
            thread.onStatementStart(247);
        } finally {
            thread.onMethodExit();
        }
    }
}
