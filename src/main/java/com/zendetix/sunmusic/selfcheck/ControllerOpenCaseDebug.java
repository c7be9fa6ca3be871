/*
 * Checks that one PlayerController.open call writes source, queue, index, play mode, quality and
 * current track together, and that the returned session agrees with the controller. A controller
 * is built over a FakeSink. A four-track queue from CasesSession.makeQueue is opened at index 2
 * with mode 2, and each getter is then compared through Assert.equals. ADRTThread calls report
 * every statement start and variable write, and onMethodExit runs in the outer finally even when
 * an assertion throws.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.play.PlaybackSession;
import com.zendetix.sunmusic.play.PlayerController;

import java.util.List;

public class ControllerOpenCaseDebug {

    public static final void run(CasesSession.ControllerOpenCase testCase) {
        ADRTThread thread = ADRT.onMethodEnter(129L);
        try {
            thread.onThisAvailable(testCase);
            thread.onStatementStart(294);
            FakeSink sink;
            thread.onObjectVariableDeclare("sink", 2);
            sink = new FakeSink();
            thread.onVariableWrite(2, sink);
            thread.onStatementStart(295);
            PlayerController pc;
            thread.onObjectVariableDeclare("pc", 3);
            // The controller is created before the inner try, so the finally that releases it only
            // ever sees a fully constructed instance.
            pc = PlayerController.createForTest(sink);
            thread.onVariableWrite(3, pc);
            thread.onStatementStart(296);
            try {
                thread.onStatementStart(297);
                List q;
                thread.onObjectVariableDeclare("q", 8);
                q = CasesSession.makeQueue(4);
                thread.onVariableWrite(8, q);
                thread.onStatementStart(298);
                PlayerController.OpenRequest r;
                thread.onObjectVariableDeclare("r", 9);
                r = PlayerController.OpenRequest.of("page", q, 2, "flac");
                thread.onVariableWrite(9, r);
                thread.onStatementStart(300);
                // The mode is set on the request after OpenRequest.of and before open, so the
                // check on getPlayMode shows that open carries request settings beyond the factory
                // arguments.
                r.mode(2);
                thread.onStatementStart(301);
                PlaybackSession s;
                thread.onObjectVariableDeclare("s", 10);
                s = pc.open(r);
                thread.onVariableWrite(10, s);
                thread.onStatementStart(303);
                Assert.equals("page", pc.getSource(), "源已写入");
                thread.onStatementStart(304);
                Assert.equals(new Integer(4), new Integer(pc.getQueue().size()), "队列已写入");
                thread.onStatementStart(305);
                Assert.equals(new Integer(2), new Integer(pc.getQueueIndex()), "索引已写入（与队列同批）");
                thread.onStatementStart(306);
                Assert.equals(new Integer(2), new Integer(pc.getPlayMode()), "模式已写入");
                thread.onStatementStart(307);
                Assert.equals("flac", pc.getCurrentQuality(), "音质已写入");
                thread.onStatementStart(308);
                // The expected key "mid2" ties index 2 to the third track that makeQueue produced,
                // so this assertion fails if the current track is not written in the same open as
                // the index.
                Assert.equals("mid2", Track.keyOf(pc.getCurrentTrack()), "NowPlaying 同批写入（不存在只写了一部分的中间态）");
                thread.onStatementStart(310);
                // The session's own index is cross-checked against the controller, so a caller can
                // rely on the returned PlaybackSession instead of reading the controller again.
                Assert.equals(new Integer(s.index), new Integer(pc.getQueueIndex()), "返回值与内核状态一致");
            } finally {
                thread.onStatementStart(312);
                // Release sits in the finally so that the controller is freed even when any
                // assertion above throws.
                pc.release();
            }
            thread.onStatementStart(314);
        } finally {
            thread.onMethodExit();
        }
    }
}
