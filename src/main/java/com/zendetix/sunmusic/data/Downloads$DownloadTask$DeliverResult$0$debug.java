/*
 * Traced body of DoneNotifier.run, the last step of a download. It hands the ok flag and message
 * captured by DownloadTask to cb.onDone, and skips that call when cb is null, leaving only the
 * ADRT entry and exit.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

public class Downloads$DownloadTask$DeliverResult$0$debug {
    public static final void run(com.zendetix.sunmusic.data.Downloads.DownloadTask.DoneNotifier _this) {
        ADRTThread thread = ADRT.onMethodEnter(169L);
        try {
            thread.onThisAvailable(_this);
            thread.onStatementStart(555);
            if (_this.cb != null) {
                thread.onStatementStart(555);
                _this.cb.onDone(_this.ok, _this.msg);
            }

            thread.onStatementStart(556);
            thread.onMethodExit();
            return;
        } catch (Throwable t) {
            thread.onMethodExit();
            throw t;
        }
    }
}
