/*
 * Registers two observers that append "1" and "2" to a shared buffer, then pushes one URL update
 * and expects "12". This proves that observers are notified in registration order.
 */
package com.zendetix.sunmusic.selfcheck;

import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.play.PlayerController;

public class ObserverOrderCase {
    public static final void run(CasesPlayback.ObserverOrderCaseEntry oboc) {

        FakeSink sink7 = new FakeSink();
        PlayerController pc7 = PlayerController.createForTest(sink7);
        try {
            /** 记录回调顺序。 */
            StringBuilder order = new StringBuilder();
            /** 应先于 o2 收到回调。 */
            CasesPlayback.ObserverOrderCaseEntry.FirstRegisteredObserver o1 = new CasesPlayback.ObserverOrderCaseEntry.FirstRegisteredObserver(order);
            /** 应后于 o1。 */
            CasesPlayback.ObserverOrderCaseEntry.SecondRegisteredObserver o2 = new CasesPlayback.ObserverOrderCaseEntry.SecondRegisteredObserver(order);
            pc7.addObserver(o1);
            pc7.addObserver(o2);
            // A single update must reach each observer exactly once, because a missing or repeated
            // snapshot would change the string from "12".
            pc7.updatePlayUrl(new Track("T", "A", "midT", "idT"), "u", "320");
            Assert.equals("12", order.toString(), "必须按注册顺序回调（先注册先收到）");
        } finally {
            pc7.release();
        }
    }

}
