/*
 * Starts a 1000 ms track at a 500 ms offset and checks that the sink gets seek before start, with
 * playing reported afterwards.
 */
package com.zendetix.sunmusic.selfcheck;

import com.zendetix.sunmusic.play.PlayerController;

public class StartOffsetOrderCase {
    public static final void run(CasesPlayback.StartOffsetOrderCaseEntry soc) {

        FakeSink sink2 = new FakeSink();
        PlayerController pc2 = PlayerController.createForTest(sink2);
        try {
            pc2.playUrl("u1", 500);
            // Clearing the log drops the calls made by playUrl, so only the calls triggered by
            // preparation are compared.
            sink2.clearLog();
            sink2.firePrepared(1000);
            Assert.equals("seek:500,start", sink2.logText(), "带起播偏移时须先 seek(500) 再 start");
            Assert.isTrue(pc2.isPlaying(), "起播后逻辑播放态应为 true");
        } finally {
            pc2.release();
        }
    }

}
