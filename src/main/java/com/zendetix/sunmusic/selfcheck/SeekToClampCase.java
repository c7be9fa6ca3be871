/*
 * Prepares a 2000 ms track and seeks out of range on both sides. The sink's last seek position
 * must be clamped to the range 0 to duration.
 */
package com.zendetix.sunmusic.selfcheck;

import com.zendetix.sunmusic.play.PlayerController;

public class SeekToClampCase {
    public static final void run(CasesPlayback.SeekToClampCaseEntry stc) {

        FakeSink sink5 = new FakeSink();
        PlayerController pc5b = PlayerController.createForTest(sink5);
        try {
            pc5b.playUrl("u3");
            sink5.firePrepared(2000);
            pc5b.seekTo(-5);
            Assert.equals(new Integer(0), new Integer(sink5.lastSeekMs), "负值应夹取为 0");
            // 99999 exceeds the duration, so the sink should see 2000.
            pc5b.seekTo(99999);
            Assert.equals(new Integer(2000), new Integer(sink5.lastSeekMs), "超长应夹取为 duration");
        } finally {
            pc5b.release();
        }
    }
}
