/*
 * Runnable that hands the finished package to the listener's onSuccess. If that callback throws,
 * the exception is logged and installation is started directly with the stored activity and URL,
 * so a failing listener still leads to an install attempt.
 */
package com.zendetix.sunmusic.ui;

import com.zendetix.sunmusic.core.Logx;

import java.io.File;

final class SuccessTask implements Runnable {
    private final UpdateInstaller.Listener listener; private final File apk;
    private final android.app.Activity act; private final String downloadUrl;
    SuccessTask(UpdateInstaller.Listener l, android.app.Activity a, File f, String u) {
        this.listener = l; this.act = a; this.apk = f; this.downloadUrl = u;
    }
    @Override public void run() {
        boolean handled = false;
        try { listener.onSuccess(apk); handled = true; } catch (Exception e) { Logx.logNet("UpdateInstaller", "listener onSuccess", e); }
        // The handled flag stays false only when onSuccess threw, because it is set after that
        // call returns.
        if (!handled) UpdateInstaller.install(act, apk, downloadUrl);
    }
}
