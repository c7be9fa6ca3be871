package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.play.PlayPrefetcher;

/**
 * Applies a resolved stream on the main thread unless the request has been superseded.
 */
public class MainActivity$StreamResolveTask$PlayResultApplier$0$debug {

    public static final void run(MainActivity.StreamResolveTask.PlayResultApplier applier) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(applier);
            // 仅当播放意图仍是本次请求时才应用结果。
            thread.onStatementStart(204);
            // Compared by reference, not equals(): only the exact intent object captured for this
            // request matches, so a result for a superseded request is dropped.
            if (applier.val$pc.currentIntent() == applier.val$myIntent) {
                thread.onStatementStart(205);
                if (applier.val$r.url == null || applier.val$r.url.length() == 0) {
                    // 无可播放地址时只记录日志，不启动播放与服务。
                    thread.onStatementStart(206);
                    Logx.w("MainActivity", "[NOUI] \u65e0\u53ef\u64ad\u653e\u8d44\u6e90: "
                            + applier.val$t.title);
                    thread.onStatementStart(207);
                    thread.onMethodExit();
                } else {
                    thread.onStatementStart(210);
                    // The controller records the URL and quality for the track before playback is
                    // started from that URL.
                    applier.val$pc.updatePlayUrl(applier.val$t, applier.val$r.url, applier.val$r.quality);
                    thread.onStatementStart(211);
                    applier.val$pc.playUrl(applier.val$r.url);
                    thread.onStatementStart(212);
                    // The service is started or updated only after a non-empty URL was handed to
                    // the player.
                    PlaybackService.startOrUpdate(applier.val$ctx, applier.val$t.title, applier.val$t.artist, true);
                    // 当前曲目进入播放后，预取后续两首。
                    thread.onStatementStart(214);
                    // With index 4, prefetching starts at 5 and covers two tracks, 5 and 6.
                    PlayPrefetcher.prefetch(applier.val$q, applier.val$index + 1, 2, applier.val$quality);
                    thread.onStatementStart(215);
                    thread.onMethodExit();
                }
            } else {
                thread.onStatementStart(204);
                thread.onMethodExit();
            }
            return;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }
}
