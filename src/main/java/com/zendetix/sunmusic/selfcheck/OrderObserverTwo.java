package com.zendetix.sunmusic.selfcheck;

import com.zendetix.sunmusic.play.NowPlaying;

public class OrderObserverTwo {
    /**
     * Appends "2". ObserverOrderCase expects it right after observer one's "1".
     */
    public static final void onNowPlayingSnapshot(CasesPlayback.ObserverOrderCase.OrderObserverTwo observer, NowPlaying np) {
        observer.val$order.append("2");
    }
}
