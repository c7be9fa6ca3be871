/*
 * Traced body of Downloads.AlreadyActiveNotice.run. When a callback is present it reports a failed
 * result with the already-downloading message; with a null cb it only records entry and exit with
 * ADRT.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

public class Downloads$AlreadyActiveNotice$0$debug {
    public static final void run(com.zendetix.sunmusic.data.Downloads.AlreadyActiveNotice _this) {
        ADRTThread thread = ADRT.onMethodEnter(169L);
        try {
            thread.onThisAvailable(_this);
            thread.onStatementStart(472);
            if (_this.cb != null) {
                thread.onStatementStart(472);
                _this.cb.onDone(false, "该歌曲正在下载中，请稍候");
            }

            thread.onStatementStart(473);
            thread.onMethodExit();
            return;
        } catch (Throwable t) {
            thread.onMethodExit();
            throw t;
        }
    }
}
