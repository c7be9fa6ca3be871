/*
 * Runnable that forwards downloaded and total byte counts to a listener's onProgress, logging any
 * exception instead of rethrowing it.
 */
package com.zendetix.sunmusic.ui;

import com.zendetix.sunmusic.core.Logx;

final class ProgressTask implements Runnable {
    private final UpdateInstaller.Listener listener; private final long done, total;
    ProgressTask(UpdateInstaller.Listener l, long d, long t) { this.listener = l; this.done = d; this.total = t; }
    @Override public void run() {
        try { listener.onProgress(done, total); } catch (Exception e) { Logx.logNet("UpdateInstaller", "listener onProgress", e); }
    }
}
