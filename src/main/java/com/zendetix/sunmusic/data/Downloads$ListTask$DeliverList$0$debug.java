/*
 * Traced body of DeliverList.run, which passes the list built by ListTask to cb.onList; unlike the
 * other notifiers it has no null check, so cb must be set.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

public class Downloads$ListTask$DeliverList$0$debug {
    public static final void run(com.zendetix.sunmusic.data.Downloads.ListTask.DeliverList _this) {
        ADRTThread thread = ADRT.onMethodEnter(169L);
        try {
            thread.onThisAvailable(_this);
            thread.onStatementStart(376);
            _this.cb.onList(_this.out);
            thread.onStatementStart(376);
            thread.onMethodExit();
            return;
        } catch (Throwable t) {
            thread.onMethodExit();
            throw t;
        }
    }
}
