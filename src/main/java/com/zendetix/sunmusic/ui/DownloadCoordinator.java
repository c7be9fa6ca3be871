/*
 * Coordinates downloading the currently playing track: it checks login and that something is
 * playing, shows a confirmation dialog with title, size, remaining quota and an already-downloaded
 * flag, then makes sure storage permission is granted. Once confirmed, it fetches a direct
 * download URL in a Jobs.io task and hands it to Downloads.download while a progress dialog
 * follows the callbacks. Background results always return to the UI through mainHandler, which is
 * bound to the main looper. The downloadDialogShowing flag keeps a second confirmation dialog from
 * opening until ConfirmDownloadDialog's close hook resets it.
 */
package com.zendetix.sunmusic.ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.zendetix.sunmusic.core.Jobs;
import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.core.StreamProbe;
import com.zendetix.sunmusic.data.Downloads;
import com.zendetix.sunmusic.data.SongApi;
import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.data.UserStore;
import com.zendetix.sunmusic.play.PlayerController;

/** 下载流程协调器：权限 / 确认框 / 真实下载流水线。 */
public class DownloadCoordinator
{
    /**
     * Supplies the current Activity, which each method asks for afresh on every call.
     */
    public interface Host { Activity activity(); }

    /**
     * onPermissionResult only acts on this code, so granting the REQ_PERM_LAUNCH request made by
     * ensurePerm never starts a download.
     */
    private static final int REQ_PERM = 1001;
    private static final int REQ_PERM_LAUNCH = 1002;
    final Host host;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by downloadCurrent just before the dialog is shown and cleared only by
     * ResetDownloadFlag.
     */
    volatile boolean downloadDialogShowing = false;

    public DownloadCoordinator(Host h) { this.host = h; }

    /** 确保存储写权限（Android M+ 运行时权限） */
    public void ensurePerm()
    {
        Activity act = host.activity();
        // Any exception from the check or the request is swallowed, and only its class name is
        // logged.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && act.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                act.requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                 Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQ_PERM_LAUNCH);
            }
        } catch (Exception e) {
            // 忽略
            Logx.d("DownloadCoordinator", "ignored: " + e.getClass().getSimpleName());
        }
    }

    /**
     * 下载当前播放曲。未登录 → 登录对话框；否则弹 ConfirmDownloadDialog
     * 展示歌名 + 文件大小 + 会员剩余次数 + 是否已下载，用户确认后执行真实下载。
     */
    public void downloadCurrent()
    {
        Activity act = host.activity();
        // When not logged in, the login dialog opens instead, and the flag is left untouched.
        if (!UserStore.isLoggedIn(act)) {
            LoginDialog.show(act, null);
            return;
        }
        // It continues if either a track or a URL exists; with only a URL, title, artist and mid
        // below become empty strings.
        if (PlayerController.get().getCurrentTrack() == null
                && TextUtils.isEmpty(PlayerController.get().getCurrentUrl())) {
            Toast.makeText(act, "当前没有可下载的歌曲", Toast.LENGTH_SHORT).show();
            return;
        }
        // The flag is checked after the login and empty-track returns, so those paths never leave
        // it set.
        if (downloadDialogShowing) return;
        downloadDialogShowing = true;
        final Activity dlHost = SunTuneApp.topActivity() != null
                ? SunTuneApp.topActivity() : act;
        final Track current = PlayerController.get().getCurrentTrack();
        final String title  = current != null ? current.title  : "";
        final String artist = current != null ? current.artist : "";
        final boolean exists = Downloads.isDownloaded(act, title, artist);
        final String dlQuality = SettingsActivity.effectiveQuality(act);
        final String mid = current != null ? current.mid : "";
        // The hook is installed before show; without it the flag would stay true and every later
        // call would return at the flag check.
        ConfirmDownloadDialog.onClosed = new ResetDownloadFlag();
        // A main-source track with a known size > 0 shows that size at once; otherwise -2 is
        // passed as the size and ProbeSizeTask later replaces it through updateSize.
        if (PlayerController.SOURCE_MAIN.equals(PlayerController.get().getSource())
                && PlayerController.get().getNowPlayingSize() > 0) {
            ConfirmDownloadDialog.show(dlHost, title, exists, UserStore.downloadRemaining(act),
                    PlayerController.get().getNowPlayingSize(),
                    new StartDownloadFromPlaylist(),
                    new ShowMemberDialogFromPlaylist(dlHost));
        } else {
            ConfirmDownloadDialog.show(dlHost, title, exists, UserStore.downloadRemaining(act),
                    -2,
                    new StartDownloadDirect(),
                    new ShowMemberDialogDirect(dlHost));
            // 异步探测文件大小后刷新已弹出的对话框
            Jobs.io(new ProbeSizeTask(mid, dlQuality));
        }
    }

    class ResetDownloadFlag implements Runnable {
        @Override
        public void run() { downloadDialogShowing = false; }
    }

    /**
     * Both start callbacks simply call startDownload, so the two dialog branches confirm the same
     * way.
     */
    class StartDownloadFromPlaylist implements Runnable {
        @Override
        public void run() { startDownload(); }
    }

    class ShowMemberDialogFromPlaylist implements Runnable {
        final Activity dlHost;
        ShowMemberDialogFromPlaylist(Activity a) { dlHost = a; }
        @Override
        public void run() { MemberDialog.show(dlHost); }
    }

    class StartDownloadDirect implements Runnable {
        @Override
        public void run() { startDownload(); }
    }

    class ShowMemberDialogDirect implements Runnable {
        final Activity dlHost;
        ShowMemberDialogDirect(Activity a) { dlHost = a; }
        @Override
        public void run() { MemberDialog.show(dlHost); }
    }

    /**
     * Runs on an IO job and prefers the player's current URL, falling back to the first element
     * from SongApi.fetchUrlOnce. The size stays -1 when no URL is found or the probe throws, and
     * the result is posted either way.
     */
    class ProbeSizeTask implements Runnable {
        final String mid, dlQuality;
        ProbeSizeTask(String m, String q) { mid = m; dlQuality = q; }
        @Override
        public void run() {
            long sz = -1;
            try {
                String dlUrl = PlayerController.get().getCurrentUrl();
                if (TextUtils.isEmpty(dlUrl)) {
                    String[] r = SongApi.fetchUrlOnce(mid, dlQuality);
                    if (r != null && r.length > 0) dlUrl = r[0];
                }
                if (!TextUtils.isEmpty(dlUrl)) sz = StreamProbe.contentLength(dlUrl);
            } catch (Exception e) {
                // 探测失败不弹窗，仅记录日志
                Logx.d("DownloadCoordinator", "probe download size ignored: " + e.getClass().getSimpleName());
            }
            // updateSize touches the dialog, so it must run on the main thread rather than the IO
            // job.
            mainHandler.post(new UpdateSizeTask(sz));
        }
        class UpdateSizeTask implements Runnable {
            final long size;
            UpdateSizeTask(long s) { size = s; }
            @Override
            public void run() { ConfirmDownloadDialog.updateSize(size); }
        }
    }

    /** 用户确认后真正开始下载（由 ConfirmDownloadDialog 的确认回调触发）。 */
    public void startDownload()
    {
        final Activity act = host.activity();
        // 运行时权限：Android M (API 23)+ 动态申请读写外部存储
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && act.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // After requesting, this returns; the download resumes only when onPermissionResult is
            // called with REQ_PERM and a grant.
            act.requestPermissions(
                new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE,
                              Manifest.permission.READ_EXTERNAL_STORAGE },
                REQ_PERM);
            return;
        }
        doDownload();
    }

    /** 权限回调体：处理存储权限请求结果。 */
    public void onPermissionResult(int requestCode, int[] grantResults)
    {
        if (requestCode != REQ_PERM) return;
        // Only the first result (write) is checked; an empty array, as from a cancelled request,
        // falls through to the toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            doDownload();
        } else {
            Toast.makeText(host.activity(),
                "没有存储权限，无法保存到 Download/SunTune", Toast.LENGTH_LONG).show();
        }
    }

    /** 真正执行下载（权限已就绪）。异步取直链 → Downloads.download，进度条跟随真实进度。 */
    final void doDownload()
    {
        final Activity act = host.activity();
        Toast.makeText(act, "开始下载...", Toast.LENGTH_SHORT).show();
        // Not cancelable, with a 0 to 100 range, until onProgress switches it to indeterminate for
        // an unknown total.
        final android.app.ProgressDialog pd = new android.app.ProgressDialog(
                SunTuneApp.topActivity() != null ? SunTuneApp.topActivity() : act);
        pd.setMessage("正在下载...");
        pd.setProgressStyle(android.app.ProgressDialog.STYLE_HORIZONTAL);
        pd.setMax(100);
        pd.setCancelable(false);
        pd.show();

        // The track is read again here rather than taken from downloadCurrent, so a change of
        // playback in between downloads the track now playing.
        final Track track = PlayerController.get().getCurrentTrack();
        final String mid = track != null ? track.mid : "";
        final String quality = SettingsActivity.effectiveQuality(act);

        Jobs.io(new FetchDownloadUrlTask(mid, quality, pd, act));
    }

    class FetchDownloadUrlTask implements Runnable {
        final String mid, quality;
        final android.app.ProgressDialog pd;
        final Activity act;
        /**
         * This initializer runs when doDownload constructs the task on the main thread, so it
         * matches the mid passed in.
         */
        final Track track = PlayerController.get().getCurrentTrack();
        FetchDownloadUrlTask(String m, String q, android.app.ProgressDialog p, Activity a) {
            mid = m; quality = q; pd = p; act = a;
        }
        @Override
        public void run() {
            String url = null;
            String err = "";
            String fmt = "";
            String reason = "";
            // An empty mid skips the request; url stays null, and the user sees the
            // no-usable-address message.
            if (!TextUtils.isEmpty(mid)) {
                String[] r = SongApi.fetchDownloadOnce(mid, quality);
                // It assumes a non-null array of at least one element: r[0] is the URL, r[2] the
                // error text, r[3] the format and r[4] the reason code.
                url = r[0];
                // The error is kept only when no URL came back, while format and reason are copied
                // either way.
                if (TextUtils.isEmpty(url)) err = r.length > 2 ? r[2] : "";
                fmt = r.length > 3 ? r[3] : "";
                reason = r.length > 4 ? r[4] : "";
            }
            mainHandler.post(new DeliverDownloadResult(url, pd, err, reason, act, mid, fmt));
        }
        class DeliverDownloadResult implements Runnable {
            final String url, err, reason, mid, fmt;
            final android.app.ProgressDialog pd;
            final Activity act;
            DeliverDownloadResult(String u, android.app.ProgressDialog p, String e,
                                  String r, Activity a, String m, String f) {
                url = u; pd = p; err = e; reason = r; act = a; mid = m; fmt = f;
            }
            @Override
            public void run() {
                if (TextUtils.isEmpty(url)) {
                    try { pd.dismiss(); } catch (Exception e) { Logx.d("DownloadCoordinator", "ignored: " + e.getClass().getSimpleName()); }
                    // Server error text wins over the reason code. For example, err "" and reason
                    // "upstream_budget" gives the toast "下载失败：服务繁忙，请稍后重试", and an unknown code
                    // gives the generic message.
                    String why = !TextUtils.isEmpty(err) ? err
                            : (!TextUtils.isEmpty(reason) ? reasonText(reason) : "");
                    Toast.makeText(act, TextUtils.isEmpty(why) ? "下载失败：无可用地址" : "下载失败：" + why, Toast.LENGTH_LONG).show();
                    // 额度类原因 → 拉起会员对话框
                    if (why != null && (why.contains("上限") || why.contains("次数") || why.contains("配额"))) {
                        try { MemberDialog.show(act); }
                        catch (Exception e) { Logx.d("DownloadCoordinator", "member dialog ignored: " + e.getClass().getSimpleName()); }
                    }
                    return;
                }
                // Title, artist and mid all come from the track captured when doDownload ran.
                Downloads.download(act, url,
                        track != null ? track.title : "", track != null ? track.artist : "",
                        mid, fmt,
                        new DownloadProgressListener(pd, act));
            }
            class DownloadProgressListener implements Downloads.Callback {
                final android.app.ProgressDialog pd;
                final Activity act;
                DownloadProgressListener(android.app.ProgressDialog p, Activity a) { pd = p; act = a; }
                @Override
                public void onProgress(long done, long total) {
                    try {
                        // Long arithmetic comes before the int cast. For example, done 3145728 of
                        // total 12582912 gives 314572800 / 12582912 = 25 percent.
                        if (total > 0) { pd.setIndeterminate(false); pd.setProgress((int)(done * 100 / total)); }
                        else { pd.setIndeterminate(true); }
                        // The message shows bytes received so far in megabytes, independent of
                        // whether the total is known.
                        if (done > 0) pd.setMessage("正在下载 " + fmtMb(done) + " ...");
                    } catch (Exception e) { Logx.d("DownloadCoordinator", "ignored: " + e.getClass().getSimpleName()); }
                }
                @Override
                public void onDone(boolean ok, String msg) {
                    // Dismisses and shows msg whether ok is true or false, leaving the message to
                    // report the outcome.
                    try { pd.dismiss(); } catch (Exception e) { Logx.d("DownloadCoordinator", "ignored: " + e.getClass().getSimpleName()); }
                    Toast.makeText(act, msg, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Binary megabytes with two decimals, so 5242880 gives "5.00MB"; Locale.US keeps the dot
     * separator, and zero or negative input gives "0MB".
     */
    static String fmtMb(long b) {
        if (b <= 0) return "0MB";
        return String.format(java.util.Locale.US, "%.2fMB", b / 1024.0 / 1024.0);
    }

    /** 下载原因码 → 中文文案。 */
    static String reasonText(String r) {
        // Null and unrecognised codes return "", which makes the caller fall back to the generic
        // failure text.
        if (r == null) return "";
        if (r.equals("unplayable")) return "该曲暂无可下载音源";
        if (r.equals("single_no_permission")) return "该曲无下载权限";
        if (r.equals("invalid")) return "凭证已失效，请稍后重试";
        if (r.equals("upstream_budget")) return "服务繁忙，请稍后重试";
        if (r.equals("purl_offsite") || r.equals("purl_invalid")) return "服务端链接配置异常，请联系管理员";
        if (r.equals("batch_truncated")) return "单次请求曲目过多";
        return "";
    }
}
