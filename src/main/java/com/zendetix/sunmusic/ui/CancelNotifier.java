/*
 * Runnable that tells a listener the download was cancelled, logging rather than propagating any
 * exception the callback throws.
 */
package com.zendetix.sunmusic.ui;

import com.zendetix.sunmusic.core.Logx;

final class CancelTask implements Runnable {
    private final UpdateInstaller.Listener listener;
    CancelTask(UpdateInstaller.Listener l) { this.listener = l; }
    @Override public void run() { try { listener.onCancelled(); } catch (Exception e) { Logx.logNet("UpdateInstaller", "listener onCancelled", e); } }
}
