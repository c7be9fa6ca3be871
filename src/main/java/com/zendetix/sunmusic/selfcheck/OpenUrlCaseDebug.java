/*
 * Checks how open handles the stream URL. Without a URL, getCurrentUrl must return an empty string
 * while the current track is already set. A second open that sets a URL through the request's url
 * method must expose that URL and give a positive epoch. The controller is released in a finally.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.play.PlaybackSession;
import com.zendetix.sunmusic.play.PlayerController;

public class OpenUrlCaseDebug {

    public static final void run(CasesSession.OpenUrlCase testCase) {
        ADRTThread thread = ADRT.onMethodEnter(129L);
        try {
            thread.onThisAvailable(testCase);
            thread.onStatementStart(396);
            FakeSink sink;
            thread.onObjectVariableDeclare("sink", 2);
            sink = new FakeSink();
            thread.onVariableWrite(2, sink);
            thread.onStatementStart(397);
            PlayerController pc;
            thread.onObjectVariableDeclare("pc", 3);
            pc = PlayerController.createForTest(sink);
            thread.onVariableWrite(3, pc);
            thread.onStatementStart(398);
            try {
                thread.onStatementStart(399);
                PlayerController.OpenRequest r;
                thread.onObjectVariableDeclare("r", 8);
                // No URL is set on this request, so open has only the queue and index from which
                // to pick the track.
                r = PlayerController.OpenRequest.of("main", CasesSession.makeQueue(2), 0, "320");
                thread.onVariableWrite(8, r);
                thread.onStatementStart(402);
                pc.open(r);
                thread.onStatementStart(403);
                // An empty string, not null, is expected here, so callers can use the URL without
                // a null check.
                Assert.equals("", pc.getCurrentUrl(), "未给 URL 时归一为空串");
                thread.onStatementStart(404);
                // Index 0 of makeQueue(2) is expected to key as "mid0", so the track is set even
                // when no URL has been given.
                Assert.equals("mid0", Track.keyOf(pc.getCurrentTrack()), "但曲目已就位（通知栏可先显示歌名）");
                thread.onStatementStart(408);
                PlaybackSession s2;
                thread.onObjectVariableDeclare("s2", 9);
                // url is chained on the request and its result is passed to open, so the URL
                // travels in the same request as the queue and index.
                s2 = pc.open(PlayerController.OpenRequest.of("main", CasesSession.makeQueue(2), 1, "320").url("http://x"));
                thread.onVariableWrite(9, s2);
                thread.onStatementStart(410);
                Assert.equals("http://x", pc.getCurrentUrl(), "URL 同批写入");
                thread.onStatementStart(411);
                // A positive epoch shows that this session was assigned one, since a controller
                // with no open session reports 0.
                Assert.isTrue(s2.epoch > 0, "epoch 已分配");
            } finally {
                thread.onStatementStart(413);
                pc.release();
            }
            thread.onStatementStart(415);
        } finally {
            thread.onMethodExit();
        }
    }
}
