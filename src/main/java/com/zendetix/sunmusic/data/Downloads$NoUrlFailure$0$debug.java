/*
 * Traced body of Downloads.NoUrlFailure.run. It reports a failed download with the
 * no-available-address message through cb.onDone, and skips that call when cb is null, so only the
 * ADRT entry and exit are recorded.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

public class Downloads$NoUrlFailure$0$debug {
    public static final void run(com.zendetix.sunmusic.data.Downloads.NoUrlFailure _this) {
        ADRTThread thread = ADRT.onMethodEnter(169L);
        try {
            thread.onThisAvailable(_this);
            thread.onStatementStart(462);
            if (_this.cb != null) {
                thread.onStatementStart(462);
                _this.cb.onDone(false, "下载失败：无可用地址");
            }

            thread.onStatementStart(463);
            thread.onMethodExit();
            return;
        } catch (Throwable t) {
            thread.onMethodExit();
            throw t;
        }
    }
}
