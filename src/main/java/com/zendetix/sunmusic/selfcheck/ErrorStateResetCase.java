/*
 * Drives a controller through prepare and then a sink error. It checks that the logical playing
 * flag goes from true to false, and that the "main" callback gets an error count of 1 with text
 * containing the failure phrase.
 */
package com.zendetix.sunmusic.selfcheck;

import com.zendetix.sunmusic.play.PlayerController;

import java.util.List;

public class ErrorStateResetCase {
    public static final void run(CasesPlayback.ErrorStateResetCase esrc) {

        FakeSink sink5 = new FakeSink();
        PlayerController pc5 = PlayerController.createForTest(sink5);
        try {
            /** 记录当前源错误文案。 */
            CasesPlayback.CbRecorder r = new CasesPlayback.CbRecorder((StringBuilder) null);
            pc5.addCallback("main", r);
            pc5.open(PlayerController.OpenRequest.of("main", (List) null, -1, "320"));
            sink5.firePrepared(1000);
            Assert.isTrue(pc5.isPlaying(), "就绪后应处于逻辑播放态");

            // The assertions below check only the flag, the error count and the message text, not
            // the code passed here.
            sink5.fireError(1);
            Assert.isFalse(pc5.isPlaying(), "出错后逻辑播放态必须置 false");
            Assert.equals(new Integer(1), new Integer(r.error), "当前源订阅者应收到 onError");
            Assert.isTrue(r.lastError != null && r.lastError.indexOf("播放失败") >= 0, "错误文案契约：播放失败(what)");
        } finally {
            pc5.release();
        }
    }
}
