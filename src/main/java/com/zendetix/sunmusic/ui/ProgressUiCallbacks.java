/*
 * Listener that mirrors a download in a ProgressDialog. Start and progress events update the
 * dialog's message and percentage while it is still alive. Success, error and cancellation each
 * dismiss the dialog first, then either start installation or show a toast.
 */
package com.zendetix.sunmusic.ui;

import android.app.Activity;
import android.app.ProgressDialog;

import java.io.File;

final class ProgressUi implements UpdateInstaller.Listener {
    private final Activity act;
    private final ProgressDialog progressDialog;
    private final String url;
    ProgressUi(Activity a, ProgressDialog pd, String u) { this.act = a; this.progressDialog = pd; this.url = u; }

    @Override public void onStart(final long total) {
        // Start and progress events are dropped once the dialog is no longer alive, so late events
        // do not touch a dead window.
        if (!UpdateInstaller.isAlive(progressDialog)) return;
        // A total of zero or less means the size is unknown, so a generic message is shown instead
        // of a size.
        progressDialog.setMessage(total <= 0 ? "正在下载…" : "共 " + UpdateInstaller.fmtSize(total));
    }
    @Override public void onProgress(final long done, final long total) {
        if (!UpdateInstaller.isAlive(progressDialog)) return;
        if (total > 0) {
            // For example, done 512 and total 2048 give 51200 / 2048 = 25 percent. The clamps
            // below keep the value in 0..100 when done exceeds total or is negative.
            int pct = (int) (done * 100 / total);
            if (pct < 0) pct = 0;
            if (pct > 100) pct = 100;
            progressDialog.setProgress(pct);
            progressDialog.setMessage(UpdateInstaller.fmtSize(done) + " / " + UpdateInstaller.fmtSize(total));
        } else {
            // Without a known total, only the byte count so far can be shown.
            progressDialog.setMessage(UpdateInstaller.fmtSize(done));
        }
    }
    @Override public void onSuccess(final File apk) {
        // 先收起进度条，再调起安装.
        UpdateInstaller.dismissQuietly(progressDialog);
        UpdateInstaller.install(act, apk, url);
    }
    @Override public void onError(final String msg) {
        UpdateInstaller.dismissQuietly(progressDialog);
        UpdateInstaller.toast(act, msg);
    }
    @Override public void onCancelled() {
        UpdateInstaller.dismissQuietly(progressDialog);
        UpdateInstaller.toast(act, "已取消下载");
    }
}
