/*
 * Appends "2" to the shared order buffer when a snapshot arrives.
 */
package com.zendetix.sunmusic.selfcheck;

import com.zendetix.sunmusic.play.NowPlaying;

public class OrderObserverTwo {
    public static final void onNowPlayingSnapshot(CasesPlayback.ObserverOrderCaseEntry.SecondRegisteredObserver observer, NowPlaying np) {
        observer.order.append("2");
    }
}
