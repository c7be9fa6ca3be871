/*
 * Runnable that passes an error message to a listener's onError, logging any exception that
 * callback throws.
 */
package com.zendetix.sunmusic.ui;

import com.zendetix.sunmusic.core.Logx;

final class ErrorTask implements Runnable {
    private final UpdateInstaller.Listener listener; private final String msg;
    ErrorTask(UpdateInstaller.Listener l, String m) { this.listener = l; this.msg = m; }
    @Override public void run() {
        try { listener.onError(msg); } catch (Exception e) { Logx.logNet("UpdateInstaller", "listener onError", e); }
    }
}
