/*
 * Checks that a completion event makes no queue advance when the controller was opened with a null
 * queue and index -1. It counts the indices recorded by a host registered after open.
 */
package com.zendetix.sunmusic.selfcheck;

import com.zendetix.sunmusic.play.PlayerController;

import java.util.List;

public class EmptyQueueCompletionCase {
    public static final void run(CasesPlayback.EmptyQueueCompletionCaseEntry eqc) {

        FakeSink sink4 = new FakeSink();
        PlayerController pc4 = PlayerController.createForTest(sink4);
        try {
            pc4.open(PlayerController.OpenRequest.of("main", (List) null, -1, "320"));
            /** 空队列不应收到索引。 */
            CasesPlayback.HostRecorder host = new CasesPlayback.HostRecorder((StringBuilder) null);
            pc4.registerHost("main", host);
            // The expected count is zero, because any recorded index would mean an advance on an
            // empty queue.
            sink4.fireCompletion();
            Assert.equals(new Integer(0), new Integer(host.indices.size()), "空队列不得触发推进");
        } finally {
            pc4.release();
        }
    }
}
