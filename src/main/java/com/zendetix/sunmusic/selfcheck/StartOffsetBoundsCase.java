/*
 * Requests a 5000 ms start offset on a track that prepares with a 1000 ms duration. The sink log
 * should then show only start, with no seek.
 */
package com.zendetix.sunmusic.selfcheck;

import com.zendetix.sunmusic.play.PlayerController;

public class StartOffsetBoundsCase {
    public static final void run(CasesPlayback.StartOffsetBoundsCaseEntry sobc) {

        FakeSink sink3b = new FakeSink();
        PlayerController pc3b = PlayerController.createForTest(sink3b);
        try {
            pc3b.playUrl("u2", 5000);
            sink3b.clearLog();
            sink3b.firePrepared(1000);
            Assert.equals("start", sink3b.logText(), "偏移 >= 时长时只 start，不 seek");
        } finally {
            pc3b.release();
        }
    }
}
