/*
 * Appends "1" to the shared order buffer when a snapshot arrives.
 */
package com.zendetix.sunmusic.selfcheck;

import com.zendetix.sunmusic.play.NowPlaying;

public class OrderObserverOne {
    public static final void onNowPlayingSnapshot(CasesPlayback.ObserverOrderCaseEntry.FirstRegisteredObserver observer, NowPlaying np) {
        observer.order.append("1");
    }
}
