/*
 * Runnable that starts installation of the given package file for an activity through
 * UpdateInstaller.install, passing the download URL along.
 */
package com.zendetix.sunmusic.ui;

import android.app.Activity;

import java.io.File;

final class InstallRunner implements Runnable {
    private final Activity act; private final File apk; private final String downloadUrl;
    InstallRunner(Activity a, File f, String u) { this.act = a; this.apk = f; this.downloadUrl = u; }
    @Override public void run() { UpdateInstaller.install(act, apk, downloadUrl); }
}
