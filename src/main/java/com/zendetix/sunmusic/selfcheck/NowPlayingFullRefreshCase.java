/*
 * Opens two single-track queues in turn on the same "main" source and checks that the second open
 * replaces track, URL and quality together. Track.keyOf is compared against the third constructor
 * argument, so the key in these checks is the "mid" value.
 */
package com.zendetix.sunmusic.selfcheck;

import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.play.PlayerController;

public class NowPlayingFullRefreshCase {
    public static final void run(CasesPlayback.NowPlayingFullRefreshCaseEntry nfrc) {

        FakeSink sink = new FakeSink();
        PlayerController pc = PlayerController.createForTest(sink);
        try {
            Track a = new Track("A歌", "A手", "midA", "idA");
            Track b = new Track("B歌", "B手", "midB", "idB");

            java.util.List<Track> qa = new java.util.ArrayList<Track>();
            qa.add(a);
            pc.open(PlayerController.OpenRequest.of("main", qa, 0, "320").url("urlA"));
            Assert.equals("midA", Track.keyOf(pc.getCurrentTrack()), "初次写入后当前曲应为 A");
            Assert.equals("urlA", pc.getCurrentUrl(), "URL 应同步写入");
            Assert.equals("320", pc.getCurrentQuality(), "音质应同步写入");

            java.util.List<Track> qb = new java.util.ArrayList<Track>();
            qb.add(b);
            // The URL and quality ("flac" instead of "320") both differ from the first open, so a
            // partial overwrite fails at least one of the three asserts below.
            pc.open(PlayerController.OpenRequest.of("main", qb, 0, "flac").url("urlB"));

            Assert.equals("midB", Track.keyOf(pc.getCurrentTrack()),
                    "切歌后当前曲必须整体覆盖为 B（否则顶栏/歌词停在上一首）");
            Assert.equals("urlB", pc.getCurrentUrl(), "切歌后 URL 必须同步覆盖");
            Assert.equals("flac", pc.getCurrentQuality(), "切歌后音质必须同步覆盖");
            /** 切歌前后 key 必须不同，UI 才可能判定为换曲。 */
            Assert.isFalse(Track.keyOf(a).equals(Track.keyOf(pc.getCurrentTrack())), "切歌前后 key 必须不同，UI 才可能判定为换曲");
        } finally {
            pc.release();
        }
    }
}
