/*
 * Checks how NowPlaying detects a local source and computes progress. Quality "local" must report
 * isLocal, while an online track with quality "320" must not. A position of 500 over 1000 ms must
 * give 50, and a position of 1200 over 1000 must clamp to 100. Each instance is built with
 * NowPlaying.of and checked through Assert, with ADRTThread hooks around each statement.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.play.NowPlaying;

// 源与进度
public class LocalSourceProgressCaseDebug {

    public static final void run(CasesSession.LocalSourceProgressCase testCase) {
        ADRTThread thread = ADRT.onMethodEnter(129L);
        try {
            thread.onThisAvailable(testCase);
            thread.onStatementStart(252);
            NowPlaying local;
            thread.onObjectVariableDeclare("local", 2);
            // The third argument, "local", is the quality value that the next assertion expects to
            // mark this track as a local source.
            local = NowPlaying.of(new Track("本地", "本地音乐", "/sdcard/a.mp3", "/sdcard/a.mp3"), "/sdcard/a.mp3", "local", 1000L, "", null, "", true, 500, 1000, 1L);
            thread.onVariableWrite(2, local);
            thread.onStatementStart(256);
            Assert.isTrue(local.isLocal(), "quality=local 应判定为本地源");
            thread.onStatementStart(258);
            NowPlaying online;
            thread.onObjectVariableDeclare("online", 3);
            online = NowPlaying.of(new Track("在线", "A", "midO", "idO"), "http://x", "320", 1000L, "", null, "", true, 500, 1000, 1L);
            thread.onVariableWrite(3, online);
            thread.onStatementStart(262);
            Assert.isFalse(online.isLocal(), "在线源不应判定为本地");
            thread.onStatementStart(264);
            // Worked value: position 500 and duration 1000 give 500 * 100 / 1000 = 50.
            Assert.equals(new Integer(50), new Integer(online.progressPercent()), "500/1000 应为 50%");
            thread.onStatementStart(267);
            NowPlaying over;
            thread.onObjectVariableDeclare("over", 4);
            // Position 1200 exceeds duration 1000, so an unclamped ratio would be 120; the
            // expected value is 100.
            over = NowPlaying.of(new Track("T", "A", "m", "i"), "u", "320", 1L, "", null, "", true, 1200, 1000, 1L);
            thread.onVariableWrite(4, over);
            thread.onStatementStart(270);
            Assert.equals(new Integer(100), new Integer(over.progressPercent()), "进度超时长应夹取为 100，供进度条直接使用");
            thread.onStatementStart(271);
        } finally {
            thread.onMethodExit();
        }
    }
}
