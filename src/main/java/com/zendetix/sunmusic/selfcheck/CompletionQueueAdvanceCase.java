/*
 * Checks that finishing a track notifies callbacks before the queue advances. A callback recorder
 * and a host recorder share one StringBuilder, and the test reads the letters they append to it.
 */
package com.zendetix.sunmusic.selfcheck;

import com.zendetix.sunmusic.play.PlayerController;

public class CompletionQueueAdvanceCase {
    public static final void run(CasesPlayback.CompletionQueueAdvanceCase cqa) {

        FakeSink sink3 = new FakeSink();
        PlayerController pc3 = PlayerController.createForTest(sink3);
        try {
            StringBuilder seq = new StringBuilder();
            CasesPlayback.CbRecorder cb = new CasesPlayback.CbRecorder(seq);
            CasesPlayback.HostRecorder host = new CasesPlayback.HostRecorder(seq);
            pc3.addCallback("main", cb);
            pc3.registerHost("main", host);
            pc3.open(PlayerController.OpenRequest.of("main", CasesPlayback.makeQueue(2), 0, "320"));
            pc3.setPlayMode(0);
            sink3.firePrepared(1000);
            // Clears the letters written during setup, so only the completion order, expected to
            // be "CA", is compared.
            seq.setLength(0);
            sink3.fireCompletion();
            Assert.equals("CA", seq.toString(),
                    "顺序契约：C=dispatchCompletion 必须早于 A=推进（反序会让旧状态覆盖新曲 UI）");
        } finally {
            pc3.release();
        }
    }
}
