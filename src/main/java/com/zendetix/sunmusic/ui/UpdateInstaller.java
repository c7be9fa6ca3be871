/*
 * Downloads an app update package, checks it and hands it to the system installer. start validates
 * the URL, claims a single download slot under LOCK and hands the work to a background job;
 * download streams the response into one fixed file, rejecting a body whose first bytes are not a
 * ZIP header. Progress, success, error and cancel events are posted to the main thread through one
 * Handler, and a null Listener falls back to toasts. sha256Hex, hashEquals and verifyApkIdentity
 * check the downloaded file, and install opens it through a FileProvider URI, falling back to a
 * browser download on failure. The static downloading and cancelRequested flags are shared between
 * the UI thread and the download thread.
 */
package com.zendetix.sunmusic.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zendetix.sunmusic.core.Api;
import com.zendetix.sunmusic.core.AppDirs;
import com.zendetix.sunmusic.core.Diag;
import com.zendetix.sunmusic.core.Jobs;
import com.zendetix.sunmusic.core.Logx;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * 在线更新安装工具：
 * <p>• 按服务端给的下载地址，把 APK 下到沙盒更新目录（{@link AppDirs#update}）；
 * <p>• 校验 SHA-256（{@code fileHash}）—— 不一致即判篡改/腐包拒绝安装；
 * <p>• 进度/状态通过 {@link Listener} 在主线程回调；下载完成后用
 * {@code FileProvider} 拉起系统安装器；拉不起时兜底为「打开浏览器下载」，
 * 其余失败也明确提示而非静默。
 * <p>
 * 网络 + 文件 IO 全在 {@link Jobs#io} 后台线程执行，不阻塞主线程 / UI。
 */
public class UpdateInstaller {

    /** 进度与结果回调（实现方自行在主线程更新 UI）。 */
    public interface Listener {
        /** 开始下载，{@code total} 为声明的总字节数（可能 -1）。 */
        void onStart(long total);

        /** 下载进度。 */
        void onProgress(long downloaded, long total);

        /** 下载成功得到的本地 APK 文件；之后应由调用方决定安装。 */
        void onSuccess(File apk);

        /** 失败，{@code msg} 为面向用户的中文提示。 */
        void onError(String msg);

        /** 调用方主动取消（用户关对话框）。 */
        void onCancelled();
    }

    /** 读取块大小。 */
    private static final int BUF = 8 * 1024;
    /** 进度回调最小间隔 ms。 */
    private static final long PROGRESS_INTERVAL_MS = 100;
    /** 落盘文件名 —— 固定覆盖，永不堆积旧 APK。 */
    private static final String APK_NAME = "suntune_update.apk";
    /** ZIP 文件魔数 PK\x03\x04 —— 用来拦 HTML 错误页替代。 */
    private static final byte ZIP_MAGIC_0 = 0x50;
    private static final byte ZIP_MAGIC_1 = 0x4B;
    private static final byte ZIP_MAGIC_2 = 0x03;
    private static final byte ZIP_MAGIC_3 = 0x04;
    /** 单例互斥：防止搞两条 IO。 */
    static final Object LOCK = new Object();
    /**
     * Main-looper handler that every emit* method and toast posts through, so they can be called
     * from the download thread and still reach the UI thread.
     */
    private static final android.os.Handler MAIN =
            new android.os.Handler(android.os.Looper.getMainLooper());

    /**
     * Set to true under LOCK in start; isDownloading and cancel read it without the lock, so it is
     * volatile for cross-thread visibility.
     */
    static volatile boolean downloading = false;
    /**
     * Read once per chunk by the download loop; start clears it when it claims a new download, so
     * an earlier cancel cannot abort the next download.
     */
    static volatile boolean cancelRequested = false;

    /** 当前是否正在下载。用于在启动期防止重复触发更新对话框。 */
    public static boolean isDownloading() { return downloading; }

    /** 请求取消当前下载（仅打断循环，不强杀 IOException）。 */
    public static void cancel() { if (downloading) cancelRequested = true; }

    /** 默认入口，无回调版（只 toast 报错）。 */
    public static void start(Activity act, String downloadUrl, String fileHash) {
        // With a null listener, errors become toasts and a successful download goes straight to
        // the installer through emitSuccess.
        start(act, downloadUrl, fileHash, null);
    }

    /**
     * 校验入口 —— 任一必要字段非法即拒。
     * <p>校验规则：{@code downloadUrl} 非空 + http/https；{@code fileHash} 可空（无则只验 magic + 包名）。
     */
    public static void start(final Activity act,
                              final String downloadUrl,
                              final String fileHash,
                              final Listener listener) {
        // A null activity returns without any callback, because there is nothing to toast on.
        if (act == null) return;
        if (downloadUrl == null || downloadUrl.length() == 0) {
            emitError(listener, act, "服务端暂未提供安装包下载地址，请稍后重试");
            return;
        }
        String lower = downloadUrl.trim().toLowerCase(Locale.US);
        if (!(lower.startsWith("http://") || lower.startsWith("https://")
                || lower.startsWith("/"))) {
            Logx.e("UpdateInstaller", "illegal downloadUrl scheme: " + downloadUrl);
            emitError(listener, act, "更新地址不合法，已终止安装");
            return;
        }
        // A hash made only of whitespace counts as absent.
        final boolean needVerify = fileHash != null && fileHash.trim().length() > 0;
        if (!needVerify) {
            Logx.w("UpdateInstaller", "fileHash empty, integrity check skipped (HTTPS-only protection)");
        }
        // Check-and-set under one lock, so of two concurrent callers only the first starts; the
        // second gets the "already downloading" error.
        synchronized (LOCK) {
            if (downloading) {
                emitError(listener, act, "更新包正在下载，请稍候");
                return;
            }
            downloading = true;
            cancelRequested = false;
        }
        Logx.i("UpdateInstaller", "update download start: " + downloadUrl + " verify=" + needVerify);
        final Context appCtx = act.getApplicationContext();
        // The original downloadUrl is validated, and this completed form is what gets fetched.
        final String fullUrl = normalizeUrl(downloadUrl);
        // 异步下载 + 校验（后台线程）
        Jobs.io(new DownloadRunner(appCtx, fullUrl, listener, needVerify, fileHash, act));
    }

    /**
     * 带进度对话框的入口。调用方传递主线程 activity，本工具负责：
     * <p>• 后台下载 + 校验；
     * <p>• 进度对话框（indeterminate ↔ 确定百分比）；
     * <p>• 完成后启动安装器；
     * <p>• 失败时 toast（安装器拉不起时兜底浏览器下载）。
     * 任一步退出对话框都保证主线程安全。
     */
    public static void startWithProgress(final Activity act,
                                          final String downloadUrl,
                                          final String fileHash) {
        // A finishing activity cannot host a dialog, so nothing is started at all.
        if (act == null || act.isFinishing()) return;
        // 进度对话框
        final android.app.ProgressDialog pd = new android.app.ProgressDialog(act);
        pd.setTitle("正在下载更新");
        pd.setMessage("准备中…");
        pd.setProgressStyle(android.app.ProgressDialog.STYLE_HORIZONTAL);
        pd.setMax(100);
        pd.setProgress(0);
        // Back and outside touches cannot dismiss the dialog; the negative button set below is the
        // only way to leave it.
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.setButton(android.app.ProgressDialog.BUTTON_NEGATIVE, "取消",
                new CancelClick());
        // If the dialog fails to show, the failure is only logged and the download still starts.
        try { pd.show(); } catch (Exception e) { Logx.logNet("UpdateInstaller", "show progress dialog", e); }

        start(act, downloadUrl, fileHash, new ProgressUi(act, pd, downloadUrl));
    }

    /**
     * False for null or when isShowing throws, so callers can test the dialog before touching it.
     */
    static boolean isAlive(ProgressDialog pd) {
        if (pd == null) return false;
        try { return pd.isShowing(); } catch (Exception e) { return false; }
    }

    /**
     * Dismisses only a showing dialog; any exception is logged rather than thrown.
     */
    static void dismissQuietly(ProgressDialog pd) {
        if (pd == null) return;
        try { if (pd.isShowing()) pd.dismiss(); }
        catch (Exception e) { Logx.logNet("UpdateInstaller", "dismiss progress", e); }
    }

    /** 体积格式化：自适应到 B / KB / MB。 */
    static String fmtSize(long bytes) {
        // Zero and negative sizes, including an unknown length of -1, print "0B"; 1536 gives "1KB"
        // by integer division, and 5,500,000 gives "5.2MB".
        if (bytes <= 0) return "0B";
        if (bytes < 1024) return bytes + "B";
        if (bytes < 1024 * 1024) return (bytes / 1024) + "KB";
        return String.format(Locale.US, "%.1fMB", bytes / 1024.0 / 1024.0);
    }

    /** 把相对路径补全为绝对 HTTPS URL（兜底）。 */
    public static String normalizeUrl(String url) {
        // Null or empty input is returned unchanged.
        if (url == null || url.length() == 0) return url;
        String u = url.trim();
        // The prefix test is case-sensitive; an absolute URL comes back trimmed and anything else
        // is resolved by Api.url.
        if (u.startsWith("http://") || u.startsWith("https://")) return u;
        return Api.url(u);
    }

    /**
     * Unchecked exception thrown from the read loop to abandon a cancelled download; the finally
     * block then deletes the partial file.
     */
    static final class CancelledSignal extends RuntimeException {}

    /**
     * 下载到沙盒更新目录里的固定文件名（覆盖旧版本，不积累）。
     * 调用方负责最后校验。
     */
    static File download(Context c, String urlStr, Listener listener) throws Exception {
        // Falls back to the cache directory when the update directory is unavailable.
        File dir = AppDirs.update(c);
        if (dir == null) dir = c.getCacheDir();
        // 删掉所有旧版本 .apk（除固定文件）—— 防止堆积
        cleanStaleApks(dir);
        File out = new File(dir, APK_NAME);
        // A delete failure is only logged, because FileOutputStream below truncates the file
        // anyway.
        if (out.exists()) {
            if (!out.delete()) {
                // 删不掉只记日志
                Logx.w("UpdateInstaller", "stale apk delete failed: " + out.getAbsolutePath());
            }
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream fos = null;
        // Becomes true only after the stream is fully written and closed; the finally block
        // deletes the output file whenever it is still false.
        boolean ok = false;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            // 20 s to connect and 60 s for each read; a timeout throws out of download and the
            // partial file is removed.
            conn.setConnectTimeout(20_000);
            conn.setReadTimeout(60_000);
            // 用通用浏览器 UA。
            conn.setRequestProperty("User-Agent", "Mozilla/5.0");
            conn.connect();
            int code = conn.getResponseCode();
            // A non-2xx status returns null rather than throwing, and the file is still deleted
            // because ok stays false.
            if (code < 200 || code >= 300) {
                Logx.w("UpdateInstaller", "update download HTTP " + code);
                return null;
            }
            // getContentLength gives -1 when the length is unknown, which makes pct -1 below.
            long total = conn.getContentLength();
            String contentType = conn.getContentType();
            emitStart(listener, total);
            in = conn.getInputStream();
            fos = new FileOutputStream(out);
            byte[] buf = new byte[BUF];
            long done = 0, lastPost = 0;
            int lastPct = -1;
            int n;
            boolean firstChunk = true;
            while ((n = in.read(buf)) > 0) {
                // Cancellation is noticed only after a chunk has been read and before it is
                // written, so a blocked read delays it.
                if (cancelRequested) throw new CancelledSignal();
                if (firstChunk) {
                    firstChunk = false;
                    // 首块魔数拦：服务端把错误页的 HTML 当 APK 返回时立刻拒绝。
                    if (!isApkHeader(buf, n)) {
                        // 携带 contentType 供上层精确提示。
                        throw new NotApkSignal(contentType);
                    }
                }
                fos.write(buf, 0, n);
                done += n;
                long now = System.currentTimeMillis();
                // Example: 512,000 of 2,048,000 bytes gives 25; the long multiplication happens
                // before the division, so precision is kept.
                int pct = total > 0 ? (int) (done * 100 / total) : -1;
                // A post is made when 100 ms have passed or the percent has changed; with an
                // unknown total, only the time rule applies.
                if (now - lastPost >= PROGRESS_INTERVAL_MS || (pct >= 0 && pct != lastPct)) {
                    emitProgress(listener, done, total);
                    lastPost = now;
                    lastPct = pct;
                }
            }
            fos.flush();
            // On a successful close fos is nulled so the finally block does not close it twice; if
            // close fails, the finally block tries again.
            if (finishQuietly(fos)) fos = null; // 已 close
            ok = true;
            // A zero-length download returns null; ok is already true, so that empty file is left
            // on disk.
            return out.length() > 0 ? out : null;
        } finally {
            closeQuietly(fos);
            closeQuietly(in);
            // Releases the connection even on the error paths; a failed disconnect is only logged.
            if (conn != null) {
                try { conn.disconnect(); }
                catch (Exception e) {
                    Logx.d("UpdateInstaller", "disconnect ignored: " + e.getClass().getSimpleName());
                }
            }
            // 失败时清理半成品文件，避免下次安装期间把一个截断 APK 交给系统
            if (!ok) deleteQuietly(out);
        }
    }

    /** 清理旧版本 APK 文件（只沙盒 update 目录内）。 */
    private static void cleanStaleApks(File dir) {
        // A null directory, or a null from listFiles, leaves nothing to clean.
        if (dir == null) return;
        File[] fs = dir.listFiles();
        if (fs == null) return;
        for (int i = 0; i < fs.length; i++) {
            File f = fs[i];
            if (f == null || !f.isFile()) continue;
            String n = f.getName();
            // Only other ".apk" files are removed, never the fixed name; failed deletes are
            // skipped silently.
            if (n.endsWith(".apk") && !APK_NAME.equals(n)) {
                if (f.delete()) {
                    Logx.d("UpdateInstaller", "stale apk removed: " + n);
                }
            }
        }
    }

    /** 魔数校验：合法 APK 是 ZIP，固定 4 字节 PK\x03\x04。 */
    public static boolean isApkHeader(byte[] buf, int len) {
        // Fewer than 4 bytes can never match.
        if (buf == null || len < 4) return false;
        return buf[0] == ZIP_MAGIC_0 && buf[1] == ZIP_MAGIC_1
                && buf[2] == ZIP_MAGIC_2 && buf[3] == ZIP_MAGIC_3;
    }

    /**
     * mine 中是否有任一签名与 up 中任一签名相等（APK 签名可能有多个，
     * 要求"本机任一签名在更新包里出现过"，比"顺序完全一致"宽松但安全）。
     */
    public static boolean sameSigner(android.content.pm.Signature[] mine, android.content.pm.Signature[] up) {
        // Null or empty arrays on either side count as no match, so verifyApkIdentity then reports
        // a signature mismatch.
        if (mine == null || up == null) return false;
        if (mine.length == 0 || up.length == 0) return false;
        for (int i = 0; i < mine.length; i++) {
            // Null entries are skipped rather than compared.
            if (mine[i] == null) continue;
            for (int j = 0; j < up.length; j++) {
                if (up[j] == null) continue;
                if (mine[i].equals(up[j])) return true;
            }
        }
        return false;
    }

    /**
     * 包名 / 签名兜底校验：{@code PackageManager.getPackageArchiveInfo}
     * 的 {@code GET_SIGNATURES} 解析 APK，与本机签名比较。
     * 不一致即意味着问题（包名变化 / 被替换 / 同名异签）—— 拒绝安装。
     *
     * @return null = 校验通过；非 null = 不通过的中文原因
     */
    static String verifyApkIdentity(Context ctx, File apk) {
        try {
            PackageManager pm = ctx.getPackageManager();
            // The same flag is used for the archive and for the installed package, so both
            // signature arrays are filled the same way.
            int flags = PackageManager.GET_SIGNATURES;
            // Returns null when the file cannot be parsed as a package.
            PackageInfo up = pm.getPackageArchiveInfo(apk.getAbsolutePath(), flags);
            if (up == null) return "无法解析安装包";
            // 1. 包名必须等于当前包名（防止更新源被替换成别的应用）
            //
            // 注：不校验面板返回的 payload.packageName —— 那就是自己更新自己，
            // 客户端真值才是权威。
            if (!ctx.getPackageName().equals(up.packageName)) {
                return "包名不符(" + up.packageName + ")";
            }
            // 2. 签名必须与本机一致（防换签名 / 防同名异包）
            android.content.pm.Signature[] upSigs = up.signatures;
            if (upSigs == null || upSigs.length == 0) return "安装包无签名";
            // If the installed package cannot be found, this throws and the catch below returns a
            // failure reason.
            PackageInfo self = pm.getPackageInfo(ctx.getPackageName(), flags);
            android.content.pm.Signature[] mySigs = self != null ? self.signatures : null;
            if (mySigs == null || mySigs.length == 0) return "本机签名读取失败";
            // 多签名兼容：本机任一签名与更新包任一签名相等即视为同一签名集。
            if (!sameSigner(mySigs, upSigs)) return "签名不一致";
            return null;
        } catch (Exception e) {
            // Any exception becomes a failure reason that carries only the exception class name.
            Logx.logNet("UpdateInstaller", "verify apk identity", e);
            return "校验异常(" + e.getClass().getSimpleName() + ")";
        }
    }

    /** SHA-256 全文件 → 16 进制小写字符串。 */
    static String sha256Hex(File f) throws Exception {
        // Reads the whole file in BUF-sized chunks.
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            byte[] buf = new byte[BUF];
            int n;
            while ((n = fis.read(buf)) > 0) md.update(buf, 0, n);
        } finally {
            closeQuietly(fis);
        }
        byte[] d = md.digest();
        StringBuilder sb = new StringBuilder(d.length * 2);
        for (int i = 0; i < d.length; i++) {
            // The & 0xFF mask stops negative bytes from sign-extending; byte -1 gives "ff", and
            // 0x0A gives "a", which is padded to "0a".
            String h = Integer.toHexString(d[i] & 0xFF);
            if (h.length() < 2) sb.append('0');
            sb.append(h);
        }
        return sb.toString();
    }

    /** 比较哈希串：忽略大小写 + 去除可能的 "sha256:" 前缀。 */
    public static boolean hashEquals(String expected, String actual) {
        // A missing value on either side never matches.
        if (expected == null || actual == null) return false;
        String e = expected.trim().toLowerCase(Locale.US);
        // Everything up to the first colon is dropped, so " SHA256:ABCD " becomes "abcd"; actual
        // is lower-cased but not trimmed.
        int colon = e.indexOf(':');
        if (colon >= 0) e = e.substring(colon + 1);
        return e.equals(actual.toLowerCase(Locale.US));
    }

    /**
     * 通过 FileProvider 拉起系统安装器。需要 {@code REQUEST_INSTALL_PACKAGES} 权限；
     * Android 8.0+ 会弹「允许从此来源安装应用」的引导页 —— 让用户走一次后再回来重试即可。
     * 任何环节失败都给兜底浏览器下载，绝不静默。
     */
    static void install(final Activity act, File apk, String downloadUrl) {
        // A finishing activity still starts the installer: the splash moves on to the home
        // screen while an update accepted on it downloads.
        if (act == null) return;
        // A missing or empty file only shows a toast; no browser fallback is tried.
        if (apk == null || !apk.isFile() || apk.length() <= 0) {
            Diag.write("install", "fail", "apk missing or empty");
            toast(act, "更新包不完整，请重试");
            return;
        }
        try {
            // Android 8+ 需要先确认「允许安装未知来源」
            if (Build.VERSION.SDK_INT >= 26 && !act.getPackageManager().canRequestPackageInstalls()) {
                Diag.write("install", "need-permission", "REQUEST_INSTALL_PACKAGES not granted");
                toast(act, "请在系统设置中允许「安装未知应用」后重试");
                // 直接打开该 app 的授权页，省去用户自己到设置里翻 —— 翻开后回流再触发更新即可
                try {
                    Intent s = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    s.setData(Uri.parse("package:" + act.getPackageName()));
                    s.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    act.startActivity(s);
                } catch (Exception e) {
                    Logx.d("UpdateInstaller", "open unknown-sources settings ignored: " + e.getClass().getSimpleName());
                }
                return;
            }
            Uri uri;
            try {
                // The authority string must match the provider declared for this app; failing to
                // build the URI switches to the browser download.
                uri = FileProvider.getUriForFile(act, "com.zendetix.sunmusic.fileprovider", apk);
            } catch (Exception e) {
                Logx.logNet("UpdateInstaller", "get uri for apk", e);
                Diag.write("uri", "fail", e.getClass().getSimpleName());
                fallbackToBrowser(act, downloadUrl, "安装启动失败，已切换为浏览器下载");
                return;
            }
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setDataAndType(uri, "application/vnd.android.package-archive");
            // Lets the installer read the content URI it was given.
            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            act.startActivity(it);
            Diag.write("install", "ok", "installer launched");
        } catch (Exception e) {
            // Any failure while checking the permission or launching the installer ends in the
            // browser fallback.
            Logx.logNet("UpdateInstaller", "launch installer", e);
            Diag.write("install", "fail", e.getClass().getSimpleName());
            fallbackToBrowser(act, downloadUrl, "无法启动安装器，已切换为浏览器下载");
        }
    }

    private static void fallbackToBrowser(Activity act, String downloadUrl, String tip) {
        if (act == null) return;
        // The URL is normalized again, so a relative path still opens as an absolute address; an
        // empty URL only shows a generic toast.
        final String url = normalizeUrl(downloadUrl);
        if (url == null || url.length() == 0) {
            toast(act, "更新失败，请稍后重试");
            return;
        }
        toast(act, tip);
        try {
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            act.startActivity(it);
            Diag.write("browser", "ok", "fallback opened");
        } catch (Exception e) {
            Logx.logNet("UpdateInstaller", "open browser for update", e);
            Diag.write("browser", "fail", e.getClass().getSimpleName());
            toast(act, "无法打开浏览器，请手动访问官网下载");
        }
    }

    /**
     * With no listener the start event is simply dropped.
     */
    private static void emitStart(final Listener l, final long total) {
        if (l == null) return;
        MAIN.post(new StartTask(l, total));
    }

    private static void emitProgress(final Listener l, final long done, final long total) {
        if (l == null) return;
        MAIN.post(new ProgressTask(l, done, total));
    }

    /**
     * Without a listener, the user is told by toast and the installer is launched from the main
     * thread.
     */
    static void emitSuccess(final Listener l, final Activity act, final File apk, final String downloadUrl) {
        if (l == null) {
            toast(act, "下载完成，开始安装…");
            MAIN.post(new InstallRunner(act, apk, downloadUrl));
            return;
        }
        // The listener installs (ProgressUi.onSuccess); SuccessTask installs only when onSuccess
        // throws, so the installer is launched once.
        MAIN.post(new SuccessTask(l, act, apk, downloadUrl));
    }

    /**
     * Without a listener the message goes to a toast, which itself does nothing when act is null.
     */
    static void emitError(final Listener l, final Activity act, final String msg) {
        if (l == null) {
            toast(act, msg);
            return;
        }
        MAIN.post(new ErrorTask(l, msg));
    }

    /**
     * A cancel with no listener is not reported anywhere.
     */
    static void emitCancelled(final Listener l) {
        if (l == null) return;
        MAIN.post(new CancelTask(l));
    }

    /**
     * A close failure is logged and swallowed, so cleanup in finally blocks cannot throw.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try { c.close(); }
            catch (Exception e) { Logx.logNet("UpdateInstaller", "close quiet", e); }
        }
    }

    /** 专用：close FileOutputStream 并告诉调用方是否「已 close」，避免重复 close。 */
    private static boolean finishQuietly(FileOutputStream fos) {
        // Returns true only when close succeeded, so download knows whether the finally block
        // still has to close the stream.
        if (fos == null) return false;
        try { fos.close(); return true; }
        catch (Exception e) { Logx.logNet("UpdateInstaller", "close fos", e); return false; }
    }

    /**
     * A file that does not exist is ignored; a failed delete is logged only.
     */
    static void deleteQuietly(File f) {
        if (f == null || !f.exists()) return;
        if (!f.delete()) Logx.w("UpdateInstaller", "delete failed: " + f.getAbsolutePath());
    }

    /**
     * 服务端没返回 APK（下载到的是 HTML/错误页）专用信号。
     * <p>区别于 {@link CancelledSignal}：它携带 contentType，
     * 由 {@link #download} 抛出，{@link #start} 的后台任务抓到后给出「不是安装包」精确提示。
     */
    static final class NotApkSignal extends RuntimeException {
        /**
         * May be null when the response had no Content-Type header.
         */
        final String contentType;
        NotApkSignal(String ct) { this.contentType = ct; }
    }

    /**
     * Posted to the main looper, so it can be called from the background thread.
     */
    static void toast(final Activity act, final String msg) {
        if (act == null) return;
        MAIN.post(new ToastTask(act, msg));
    }

    /**
     * Holds only static members, so it is never instantiated.
     */
    private UpdateInstaller() {}
}
