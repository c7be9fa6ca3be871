package com.zendetix.sunmusic.selfcheck;

import com.zendetix.sunmusic.play.NowPlaying;

public class OrderObserverOne {
    /**
     * Appends "1" to the shared order string on each snapshot.
     */
    public static final void onNowPlayingSnapshot(CasesPlayback.ObserverOrderCase.OrderObserverOne observer, NowPlaying np) {
        observer.val$order.append("1");
    }
}
