/*
 * Releases a controller that is prepared and playing, then checks that both state flags are
 * cleared. It also checks that later pause and resume calls leave the sink's pause and start
 * counters unchanged. The finally block releases again, so a repeated release is exercised too.
 */
package com.zendetix.sunmusic.selfcheck;

import com.zendetix.sunmusic.play.PlayerController;

public class ReleaseResetCase {
    public static final void run(CasesPlayback.ReleaseResetCaseEntry rrc) {

        FakeSink sink6 = new FakeSink();
        PlayerController pc6 = PlayerController.createForTest(sink6);
        try {
            pc6.playUrl("u4");
            sink6.firePrepared(1000);
            pc6.release();

            Assert.isFalse(pc6.isPlaying(), "release 后逻辑播放态为 false");
            Assert.isFalse(pc6.isPrepared(), "release 后 prepared 为 false");
            int startBefore = sink6.startCount;
            pc6.pause();
            pc6.resume();
            Assert.equals(new Integer(0), new Integer(sink6.pauseCount), "release 后不得再驱动 sink（避免操作已释放对象）");
            Assert.equals(new Integer(startBefore), new Integer(sink6.startCount), "release 后不得再驱动 sink.start");
        } finally {
            pc6.release();
        }
    }

}
