/*
 * Runs one update download to its end. It fetches the package through UpdateInstaller.download,
 * checks its SHA-256 against the expected hash when one was supplied, and then checks the package
 * identity, deleting the file if either check rejects it. The shared downloading and
 * cancelRequested flags are reset under UpdateInstaller.LOCK before the listener hears anything.
 * Exactly one of cancelled, error or success is then emitted.
 */
package com.zendetix.sunmusic.ui;

import android.app.Activity;
import android.content.Context;

import com.zendetix.sunmusic.core.Diag;
import com.zendetix.sunmusic.core.Logx;

import java.io.File;

final class DownloadRunner implements Runnable {
    private static final String TAG = "UpdateInstaller";

    private final Context appCtx;
    private final String fullUrl;
    private final UpdateInstaller.Listener listener;
    /**
     * When false, the hash check is skipped, fileHash is never read, and only the identity check
     * guards the file.
     */
    private final boolean needVerify;
    private final String fileHash;
    private final Activity act;

    DownloadRunner(Context c, String u, UpdateInstaller.Listener l, boolean verify, String hash, Activity a) {
        this.appCtx = c; this.fullUrl = u; this.listener = l; this.needVerify = verify; this.fileHash = hash; this.act = a;
    }

    @Override public void run() {
        File apk = null;
        String err = null;
        boolean cancelled = false;
        try {
            // A null return is handled as a plain download failure; cancellation and a non-package
            // response arrive instead as the signal exceptions caught below.
            apk = UpdateInstaller.download(appCtx, fullUrl, listener);
            if (apk != null) {
                Diag.write("download", "ok", "bytes=" + apk.length());
                // hash 校验：有校验值时必须一致；缺失时降级为下面“包名 + 签名”校验。
                String reject = null;
                if (!needVerify) {
                    Logx.w(TAG, "fileHash 缺失：降级为包名+签名校验（建议服务端下发）");
                } else {
                    String actual = UpdateInstaller.sha256Hex(apk);
                    if (!UpdateInstaller.hashEquals(fileHash, actual)) {
                        Logx.e(TAG, "update hash mismatch expect=" + fileHash
                                + " actual=" + actual);
                        reject = "校验值不匹配";
                    }
                }
                // 身份校验：hash 通过后再校验安装包身份.
                if (reject == null) reject = UpdateInstaller.verifyApkIdentity(appCtx, apk);
                Diag.write("verify", reject != null ? "fail" : "ok",
                        reject != null ? reject : "hash+identity passed");
                if (reject != null) {
                    Logx.e(TAG, "update package rejected: " + reject);
                    // The file is deleted and apk is nulled so that the outcome below becomes an
                    // error instead of success.
                    UpdateInstaller.deleteQuietly(apk);
                    apk = null;
                    err = "更新包未通过安全检查（" + reject + "），已终止安装";
                }
            } else {
                err = "下载失败";
                Diag.write("download", "fail", "http or io error");
            }
        } catch (UpdateInstaller.CancelledSignal cs) {
            cancelled = true;
            Logx.i(TAG, "update download cancelled by user");
        } catch (UpdateInstaller.NotApkSignal nas) {
            // 服务端下发的不是安装包
            Logx.w(TAG, "[GUARD] response is not an apk, contentType=" + nas.contentType);
            Diag.write("download", "not-apk", "contentType=" + nas.contentType);
            err = "服务端下发的不是安装包（返回了网页），请检查发布配置";
        } catch (Exception e) {
            Logx.logNet(TAG, "download update package", e);
            err = "下载失败：" + e.getClass().getSimpleName();
        } finally {
            // The finally block runs on every exit path, including cancellation and unexpected
            // exceptions, so neither flag stays set once this run ends, and both are cleared
            // before any callback.
            synchronized (UpdateInstaller.LOCK) {
                UpdateInstaller.downloading = false;
                UpdateInstaller.cancelRequested = false;
            }
        }
        final File fApk = apk;
        final String fErr = err;
        final boolean fCancelled = cancelled;
        // 按结果回调监听器.
        if (fCancelled) {
            UpdateInstaller.emitCancelled(listener);
        } else if (fApk == null) {
            // The generic message covers any failure path that left err unset.
            UpdateInstaller.emitError(listener, act, fErr != null ? fErr : "更新失败");
        } else {
            UpdateInstaller.emitSuccess(listener, act, fApk, fullUrl);
        }
    }
}
