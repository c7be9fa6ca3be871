/*
 * Runnable that reports the expected total size to a listener's onStart, logging any exception
 * that callback throws.
 */
package com.zendetix.sunmusic.ui;

import com.zendetix.sunmusic.core.Logx;

final class StartTask implements Runnable {
    private final UpdateInstaller.Listener listener; private final long total;
    StartTask(UpdateInstaller.Listener l, long t) { this.listener = l; this.total = t; }
    @Override public void run() {
        try { listener.onStart(total); } catch (Exception e) { Logx.logNet("UpdateInstaller", "listener onStart", e); }
    }
}
