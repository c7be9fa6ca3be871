/*
 * Traced body of Downloads.ProgressNotifier.run. It forwards the stored done and total counts to
 * cb.onProgress; when cb is null it does nothing beyond recording entry and exit with ADRT.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

public class Downloads$ProgressNotifier$0$debug {
    public static final void run(com.zendetix.sunmusic.data.Downloads.ProgressNotifier _this) {
        ADRTThread thread = ADRT.onMethodEnter(169L);
        try {
            thread.onThisAvailable(_this);
            thread.onStatementStart(615);
            if (_this.cb != null) {
                thread.onStatementStart(615);
                _this.cb.onProgress(_this.done, _this.total);
            }

            thread.onStatementStart(616);
            thread.onMethodExit();
            return;
        } catch (Throwable t) {
            thread.onMethodExit();
            throw t;
        }
    }
}
