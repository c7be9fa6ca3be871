/*
 * Applies a resolved stream on the main thread. It compares controller.currentIntent() by
 * reference with the playIntent captured when resolution started, and drops the result if they
 * differ, so an older request finishing late cannot override a newer one. With a non-empty URL, it
 * records the URL and quality on the controller, starts playback, starts or updates
 * PlaybackService with the track title and artist, and prefetches the next two queue entries.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.play.PlayPrefetcher;

public class MainActivity$StreamResolveTask$PlayResultApplier$0$debug {

    public static final void run(MainActivity.StreamResolveTask.PlayResultApplier applier) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(applier);
            // 仅当播放意图仍是本次请求时才应用结果。
            thread.onStatementStart(204);
            // The comparison uses ==, so only the very same intent object counts. If a different
            // intent has been set since resolution began, this result is dropped without any log.
            if (applier.controller.currentIntent() == applier.playIntent) {
                thread.onStatementStart(205);
                // A null URL and an empty string both count as no playable source.
                if (applier.result.url == null || applier.result.url.length() == 0) {
                    // 无可播放地址时只记录日志，不启动播放与服务。
                    thread.onStatementStart(206);
                    Logx.w("MainActivity", "[NOUI] \u65e0\u53ef\u64ad\u653e\u8d44\u6e90: "
                            + applier.track.title);
                    thread.onStatementStart(207);
                    thread.onMethodExit();
                } else {
                    thread.onStatementStart(210);
                    // The URL and the resolved quality are recorded before playUrl, so the
                    // controller's data for the track is already set when playback starts.
                    applier.controller.updatePlayUrl(applier.track, applier.result.url, applier.result.quality);
                    thread.onStatementStart(211);
                    applier.controller.playUrl(applier.result.url);
                    thread.onStatementStart(212);
                    PlaybackService.startOrUpdate(applier.context, applier.track.title, applier.track.artist, true);
                    // 当前曲目进入播放后，预取后续两首。
                    thread.onStatementStart(214);
                    // Prefetch starts at index + 1 and covers two entries; for example, index 4
                    // prefetches positions 5 and 6. It uses the requested quality, not
                    // result.quality.
                    PlayPrefetcher.prefetch(applier.queue, applier.index + 1, 2, applier.quality);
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
