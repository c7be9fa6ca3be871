/*
 * Fetches app-update metadata and announcements from the server once per process, then shows them
 * as Android dialogs. start queues two Runnables through Jobs.io. Each stores its result in
 * volatile static fields and counts down a one-shot latch, so callers can wait with a timeout; the
 * version task also posts a ready dispatch. Dialogs are built and shown only in tasks posted to
 * the main-looper handler, and the updateHandled and noticeHandled flags let each kind of dialog
 * be decided at most once per process. forceLocked is only ever set to true here, and
 * guardForceOnResume uses it to reopen a non-cancelable update dialog on resumed activities other
 * than SplashActivity.
 */
package com.zendetix.sunmusic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zendetix.sunmusic.core.Api;
import com.zendetix.sunmusic.core.AppCtx;
import com.zendetix.sunmusic.core.Diag;
import com.zendetix.sunmusic.core.Jobs;
import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.core.Net;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUpdater {

    /**
     * Every dialog and toast task is posted here so that it runs on the main looper, whatever
     * thread the fetch tasks run on.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Each latch has a count of one and is released in its fetch task's finally block, so a waiter
     * wakes on success, failure or timeout. Latches are never reset: later waits return at once,
     * and waits before start is ever called run the full timeout.
     */
    private static final CountDownLatch UPDATE_LATCH = new CountDownLatch(1);
    private static final CountDownLatch NOTICE_LATCH = new CountDownLatch(1);

    /**
     * Makes start run only once; the flag is never cleared.
     */
    private static volatile boolean started;

    /**
     * The server's "data" object from the update check; it stays null unless a response with code
     * 0 carried a data object.
     */
    private static volatile JSONObject updateData;
    /**
     * Null if the notice fetch failed or returned a non-zero code; otherwise a list that may be
     * empty.
     */
    private static volatile List<JSONObject> notices;

    /**
     * Set once the update or notice dialog has been decided, whether shown or skipped, and never
     * reset, so later show calls only run their callback.
     */
    private static volatile boolean updateHandled;
    private static volatile boolean noticeHandled;

    /**
     * forceDialogShowing and forceDialogHost let ForceLockGuardTask avoid stacking a second locked
     * dialog while one is still open in a live activity; the weak reference keeps the flag from
     * pinning that activity in memory.
     */
    private static volatile boolean forceDialogShowing;
    private static volatile WeakReference<Activity> forceDialogHost;

    /**
     * Ensures the protocol-stopped toast is posted at most once, even if refreshForceLock runs
     * again.
     */
    private static final AtomicBoolean PROTO_NO_URL_NOTIFIED = new AtomicBoolean(false);
    private static volatile boolean forceLocked;
    private static volatile UpdateReadyListener updateReadyListener;

    /**
     * When registered, replaces the default update dialog as the reaction to update data becoming
     * available.
     */
    public interface UpdateReadyListener { void onUpdateReady(Activity act); }

    private AppUpdater() { }

    /**
     * Reads the installed version name and code on the calling thread, then queues the update
     * check and the notice fetch; the two run independently.
     */
    public static void start(final Context ctx) {
        if (started) return;
        started = true;
        final String reqVer = versionName(ctx);
        final int reqBuild = versionCode(ctx);
        Jobs.io(new VersionCheckTask(reqVer, reqBuild));
        Jobs.io(new NoticeFetchTask(reqVer));
    }

    /**
     * Returns without saying whether data arrived; callers can check isUpdateDataReady afterwards.
     * An interrupt ends the wait early and restores the thread's interrupt flag.
     */
    public static void awaitUpdate(long timeoutMs) {
        try { UPDATE_LATCH.await(timeoutMs, TimeUnit.MILLISECONDS); }
        catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    public static void awaitNotice(long timeoutMs) {
        try { NOTICE_LATCH.await(timeoutMs, TimeUnit.MILLISECONDS); }
        catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    public static boolean isForceLocked() { return forceLocked; }

    public static boolean isUpdateDataReady() { return updateData != null; }

    /**
     * Registering after data has already arrived posts a dispatch at once, so a late listener
     * still fires, but only if a top activity exists at that moment. Passing null makes later
     * dispatches fall back to showUpdateOn.
     */
    public static void setOnUpdateReady(final UpdateReadyListener l) {
        updateReadyListener = l;
        if (l != null && updateData != null) {
            final Activity act = AppCtx.getTopActivity();
            if (act != null) MAIN.post(new ReadyDispatchTask(act));
        }
    }

    /**
     * Called from VersionCheckTask's finally block on every outcome; after a failed check
     * updateData is still null, so nothing is dispatched.
     */
    private static void notifyUpdateReadyIfPossible() {
        if (updateData == null) return;
        final Activity act = AppCtx.getTopActivity();
        if (act != null) {
            MAIN.post(new ReadyRetryDispatchTask(act));
        }
    }

    /**
     * Runs on the main thread. Without a listener it shows the update dialog with no follow-up
     * callback; an exception from the listener is logged, not rethrown.
     */
    private static void dispatchReady(Activity act) {
        if (act == null || act.isFinishing()) return;
        UpdateReadyListener l = updateReadyListener;
        if (l == null) {
            showUpdateOn(act, null);
            return;
        }
        try { l.onUpdateReady(act); }
        catch (Exception e) { Logx.logNet("AppUpdater", "onUpdateReady dispatch", e); }
    }

    /**
     * Sets forceLocked when the server demands it: the protocol is too old, forceUpdate is true,
     * or the local build is below minSupportBuild. No lock is set without a download URL, because
     * buildLockedDialog returns null in that case. Example: minSupportBuild 120 with local
     * versionCode 118 locks; a versionCode of 0 (unreadable) never locks by build.
     */
    private static void refreshForceLock(JSONObject d) {
        if (d == null) return;
        int minProto = d.optInt("minProto", 0);
        // 2 is the protocol version this client speaks (Api.PROTO)
        boolean protoStopped = minProto > 0 && 2 < minProto;
        // With a supported protocol and no update reported, there is nothing to lock.
        if (!protoStopped && !d.optBoolean("hasUpdate", false)) return;
        if (downloadUrlOf(d).length() == 0) {
            if (protoStopped) {
                Logx.e("AppUpdater", "minProto=" + minProto + " > Api.PROTO=" + 2 + " 但 downloadUrl 为空 -> 无法上强更锁（服务端需配置安装包）");
                // compareAndSet lets only the first caller post the toast, even under concurrent
                // calls.
                if (PROTO_NO_URL_NOTIFIED.compareAndSet(false, true)) {
                    final Context nc = AppCtx.get();
                    if (nc != null) MAIN.post(new ProtoStoppedToastTask(nc));
                }
            } else {
                Logx.w("AppUpdater", "hasUpdate=true 但 downloadUrl 为空（服务端未配置安装包）-> 跳过强更锁");
            }
            return;
        }
        boolean force = protoStopped || d.optBoolean("forceUpdate", false);
        int minSupportBuild = d.optInt("minSupportBuild", 0);
        if (!force && minSupportBuild > 0) {
            final Context bc = AppCtx.get();
            // Without an application context localBuild stays 0, so the build check cannot force
            // the lock.
            int localBuild = (bc != null) ? versionCode(bc) : 0;
            if (localBuild > 0 && localBuild < minSupportBuild) force = true;
        }
        if (force) forceLocked = true;
    }

    /**
     * Trims the URL, so a whitespace-only downloadUrl counts as empty in every check that uses
     * this helper.
     */
    private static String downloadUrlOf(JSONObject d) {
        if (d == null) return "";
        String u = d.optString("downloadUrl", "");
        return u == null ? "" : u.trim();
    }

    /**
     * Posting lets this be called from any thread. after runs when the dialog is dismissed, or
     * immediately if no dialog is shown or the activity is finishing.
     */
    public static void showUpdateOn(final Activity act, final Runnable after) {
        MAIN.post(new UpdateDialogShowTask(act, after));
    }

    public static void showNoticeOn(final Activity act, final Runnable after) {
        MAIN.post(new NoticeDialogShowTask(act, after));
    }

    /**
     * Does nothing unless the lock is set; SplashActivity and finishing activities are skipped.
     * The posted task rechecks its state when it runs.
     */
    public static void guardForceOnResume(final Activity act) {
        if (act == null || !forceLocked) return;
        if (act instanceof SplashActivity) return;
        if (act.isFinishing()) return;
        MAIN.post(new ForceLockGuardTask(act));
    }

    /**
     * Returns null when there is nothing to show: already handled, no data, no update, no URL, or
     * a passive update whose version the user chose to skip. updateHandled is set before the
     * dialog is returned, so a second call while the first dialog is open returns null. A forced
     * dialog also sets forceLocked, so guardForceOnResume brings it back later even if
     * refreshForceLock did not lock.
     */
    private static AlertDialog buildUpdate(Activity act) {
        if (updateHandled) return null;
        JSONObject d = updateData;
        if (d == null) return null;
        if (!d.optBoolean("hasUpdate", false)) { updateHandled = true; return null; }
        if (downloadUrlOf(d).length() == 0) {
            Logx.w("AppUpdater", "skip update dialog: downloadUrl empty");
            updateHandled = true;
            return null;
        }
        String latest = d.optString("latestVersion", "");
        String url = downloadUrlOf(d);
        String fileHash = d.optString("fileHash", "");
        int localBuild = versionCode(act);
        int minSupportBuild = d.optInt("minSupportBuild", 0);
        // Example: minSupportBuild 120 and localBuild 118 give forceByBuild true; localBuild 0 or
        // minSupportBuild 0 give false.
        boolean forceByBuild = minSupportBuild > 0 && localBuild > 0 && localBuild < minSupportBuild;
        boolean dialogForce = d.optBoolean("forceUpdate", false) || forceByBuild;
        if (forceByBuild) Logx.w("AppUpdater", "build " + localBuild + " < minSupportBuild " + minSupportBuild + " -> escalate to force update");
        boolean passive = !dialogForce;
        // The skip_version preference applies only to passive dialogs; a forced update ignores a
        // skipped version.
        if (passive) {
            SharedPreferences sp0 = act.getSharedPreferences("suntune_update", Activity.MODE_PRIVATE);
            if (!latest.isEmpty() && latest.equals(sp0.getString("skip_version", ""))) {
                updateHandled = true;
                return null;
            }
        }
        updateHandled = true;
        if (dialogForce) forceLocked = true;
        String title = d.optString("title", "发现新版本");
        long fileSize = d.optLong("fileSize", 0);
        AlertDialog.Builder b = new AlertDialog.Builder(act)
                .setTitle(passive ? title : "强制更新")
                .setMessage(buildUpdateMsg(d, latest, fileSize, dialogForce))
                .setCancelable(passive)
                .setPositiveButton("立即更新", new UpdateConfirmClickListener(act, url, fileHash));
        // The negative button has a null listener, so it only dismisses. The neutral button stores
        // latest as skip_version, which suppresses the passive dialog for that exact version
        // string.
        if (passive) {
            b.setNegativeButton("稍后再说", null);
            b.setNeutralButton("忽略此版本", new SkipVersionClickListener(act, latest));
        }
        AlertDialog dlg = b.create();
        // Forced dialogs can't be dismissed by back or by an outside touch; their only button
        // starts the update.
        dlg.setCanceledOnTouchOutside(passive);
        return dlg;
    }

    /**
     * Same content as a forced update dialog, but it ignores updateHandled so ForceLockGuardTask
     * can rebuild it on every pass; returns null without data or a download URL.
     */
    private static final AlertDialog buildLockedDialog(Activity act) {
        JSONObject d = updateData;
        if (d == null) return null;
        if (downloadUrlOf(d).length() == 0) return null;
        String url = downloadUrlOf(d);
        String fileHash = d.optString("fileHash", "");
        String latest = d.optString("latestVersion", "");
        long fileSize = d.optLong("fileSize", 0);
        AlertDialog dlg = new AlertDialog.Builder(act)
                .setTitle("强制更新")
                .setMessage(buildUpdateMsg(d, latest, fileSize, true))
                .setCancelable(false)
                .setPositiveButton("立即更新", new LockedUpdateClickListener(act, url, fileHash))
                .create();
        dlg.setCanceledOnTouchOutside(false);
        return dlg;
    }

    /**
     * Adds the size only when positive, lists each changelog entry as a bullet, falls back to one
     * generic bullet when the changelog is missing or empty, and appends a notice for forced
     * updates. trim drops the trailing newline. Example: fileSize 5,242,880 renders as "5.0MB".
     */
    private static String buildUpdateMsg(JSONObject d, String latest, long fileSize, boolean dialogForce) {
        StringBuilder sb = new StringBuilder();
        sb.append("最新版本：").append(latest);
        if (fileSize > 0) sb.append("（").append(readableSize(fileSize)).append("）");
        sb.append("\n\n更新内容：\n");
        JSONArray log = d.optJSONArray("changelog");
        if (log != null && log.length() > 0) {
            for (int j = 0; j < log.length(); j++) sb.append("· ").append(log.optString(j, "")).append("\n");
        } else {
            sb.append("· 修复已知问题\n");
        }
        if (dialogForce) sb.append("\n当前版本已不受支持，请更新后继续使用。");
        return sb.toString().trim();
    }

    /**
     * Picks one notice: drops null entries and those outside their startAt–endAt window, sorts by
     * priority descending, then takes the first forceShow notice, or else the highest-priority
     * one. A non-forced notice whose id equals the stored notice_read_id is suppressed.
     * noticeHandled is set on every path, so notices are decided once per process.
     */
    private static AlertDialog buildNotice(final Activity act) {
        if (noticeHandled) return null;
        List<JSONObject> list = notices;
        if (list == null || list.isEmpty()) { noticeHandled = true; return null; }
        long now = System.currentTimeMillis();
        List<JSONObject> eligible = new ArrayList<JSONObject>();
        for (int i = 0; i < list.size(); i++) {
            JSONObject n = list.get(i);
            if (n == null) continue;
            long start = parseTime(n, "startAt");
            long end = parseTime(n, "endAt");
            // A bound of 0 means unbounded; now equal to start or end still counts as inside the
            // window.
            if (start > 0 && now < start) continue;
            if (end > 0 && now > end) continue;
            eligible.add(n);
        }
        if (eligible.isEmpty()) { noticeHandled = true; return null; }
        // Collections.sort is stable, so notices with equal priority keep the server's order.
        Collections.sort(eligible, new NoticePriorityComparator());
        JSONObject n = null;
        for (int i = 0; i < eligible.size(); i++) {
            if (eligible.get(i).optBoolean("forceShow", false)) { n = eligible.get(i); break; }
        }
        if (n == null) n = eligible.get(0);
        final boolean forceShow = n.optBoolean("forceShow", false);
        final String id = n.optString("id", "");
        final String actionUrl = n.optString("actionUrl", "");
        final SharedPreferences sp = act.getSharedPreferences("suntune_update", Activity.MODE_PRIVATE);
        // A notice with an empty id can never be recorded as read, so it is shown again in each
        // process.
        if (!forceShow && !id.isEmpty()) {
            if (id.equals(sp.getString("notice_read_id", ""))) { noticeHandled = true; return null; }
        }
        noticeHandled = true;
        String title = n.optString("title", "公告");
        String content = n.optString("content", "");
        String actionText = n.optString("actionText", "知道了");
        AlertDialog.Builder b = new AlertDialog.Builder(act)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(!forceShow)
                .setPositiveButton(actionText, new NoticeActionClickListener(forceShow, id, sp, actionUrl, act));
        AlertDialog dlg = b.create();
        dlg.setCanceledOnTouchOutside(!forceShow);
        return dlg;
    }

    // Numeric values below 1e12 are taken as seconds and converted to milliseconds.
    private static long parseTime(JSONObject o, String key) {
        // Returns 0 for a missing, non-positive or unparsable value, and callers treat 0 as no
        // bound. Example: 1,700,000,000 becomes 1,700,000,000,000 ms, while 1,700,000,000,000 is
        // kept as is.
        if (o == null) return 0;
        Object v = o.opt(key);
        if (v == null) return 0;
        if (v instanceof Number) {
            long n = ((Number) v).longValue();
            if (n <= 0) return 0;
            return n < 1000000000000L ? n * 1000 : n;
        }
        // Digit-only strings go through the same seconds-or-milliseconds rule as numbers; anything
        // else is tried against the date patterns.
        String s = String.valueOf(v).trim();
        if (s.isEmpty()) return 0;
        if (!s.matches("^\\d+$")) {
            // SimpleDateFormat.parse does not need to consume the whole string, so the most
            // specific patterns come first and the bare-date pattern last. The patterns without a
            // zone use the device's default time zone.
            String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
            for (int i = 0; i < patterns.length; i++) {
                long t = tryParseTime(patterns[i], s);
                if (t > 0) return t;
            }
            Logx.w("AppUpdater", "unparsable time field " + key + "=" + s);
            return 0;
        }
        try {
            // A digit string too long for a long throws NumberFormatException and yields 0.
            long n = Long.parseLong(s);
            if (n <= 0) return 0;
            return n < 1000000000000L ? n * 1000 : n;
        } catch (NumberFormatException e) { return 0; }
    }

    private static long tryParseTime(String pattern, String s) {
        try {
            // A fresh formatter is created per call, so no SimpleDateFormat instance is shared
            // between threads.
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
            // A quoted 'Z' is matched as literal text, not as a zone, so UTC is set explicitly;
            // otherwise the time would be read in the device's zone.
            if (pattern.endsWith("'Z'")) f.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date d = f.parse(s);
            return d != null ? d.getTime() : 0;
        } catch (ParseException pe) {
            return 0;
        } catch (Exception e) {
            Logx.d("AppUpdater", "time parse unexpected: " + e.getClass().getSimpleName());
            return 0;
        }
    }

    /**
     * Failures such as no app being able to handle the URL are logged instead of thrown, so a bad
     * actionUrl does not crash the notice click.
     */
    private static void openUrl(Activity act, String url) {
        if (url == null || url.length() == 0) return;
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            act.startActivity(i);
        } catch (Exception e) {
            Logx.logNet("AppUpdater", "open notice action url", e);
        }
    }

    /**
     * Kilobytes use integer division and megabytes one decimal place. Example: 1,536 bytes gives
     * "1KB" and 1,572,864 bytes gives "1.5MB".
     */
    private static String readableSize(long bytes) {
        if (bytes <= 0) return "";
        if (bytes >= 1024 * 1024) return String.format(Locale.US, "%.1fMB", bytes / 1024.0 / 1024.0);
        if (bytes >= 1024) return (bytes / 1024) + "KB";
        return bytes + "B";
    }

    /**
     * Falls back to "1.0" when the package info can't be read or the name is blank; the result is
     * sent as the version query parameter.
     */
    private static String versionName(Context ctx) {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return (info.versionName == null || info.versionName.isEmpty()) ? "1.0" : info.versionName;
        } catch (Exception e) { Logx.logNet("AppUpdater", "read versionName", e); return "1.0"; }
    }

    /**
     * Returns 0 on failure; refreshForceLock and buildUpdate treat 0 as unknown and skip
     * build-based forcing.
     */
    private static int versionCode(Context ctx) {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) { Logx.logNet("AppUpdater", "read versionCode", e); return 0; }
    }


    private static class VersionCheckTask implements Runnable {
        private final String reqVer;
        private final int reqBuild;
        VersionCheckTask(String reqVer, int reqBuild) {
            this.reqVer = reqVer;
            this.reqBuild = reqBuild;
        }
        /**
         * Only a response with code 0 and a data object changes state; any exception is logged and
         * recorded with Diag. The finally block releases UPDATE_LATCH and tries the ready dispatch
         * on every outcome, so waiters never hang on a failed request.
         */
        public void run() {
            try {
                String url = Api.url("/api/app/update?platform=android")
                        + "&version=" + URLEncoder.encode(reqVer, "UTF-8")
                        + "&build=" + reqBuild + "&channel=official";
                String text = Net.get(url);
                JSONObject json = new JSONObject(text);
                if (json.optInt("code", -1) == 0) {
                    JSONObject d = json.optJSONObject("data");
                    if (d != null) {
                        // Published before the lock is computed; refreshForceLock reads the passed
                        // object, not this field.
                        updateData = d;
                        refreshForceLock(d);
                        Diag.write("check", "ok", "hasUpdate=" + d.optBoolean("hasUpdate", false)
                                + " latest=" + d.optString("latestVersion", "")
                                + " urlEmpty=" + (d.optString("downloadUrl", "").length() == 0)
                                + " reason=" + d.optString("reason", ""));
                        Logx.i("AppUpdater", "update data ready: hasUpdate=" + d.optBoolean("hasUpdate", false)
                                + " force=" + forceLocked);
                    }
                }
            } catch (Exception e) {
                Logx.logNet("AppUpdater", "app update check", e);
                Diag.write("check", "fail", e.getClass().getSimpleName());
            } finally {
                UPDATE_LATCH.countDown();
                notifyUpdateReadyIfPossible();
            }
        }
    }

    private static class NoticeFetchTask implements Runnable {
        private final String reqVer;
        NoticeFetchTask(String reqVer) { this.reqVer = reqVer; }
        /**
         * Entries of the notices array that are not objects are dropped, and a missing array gives
         * an empty list, which buildNotice treats as nothing to show. NOTICE_LATCH is released
         * even on failure.
         */
        public void run() {
            try {
                String url = Api.url("/api/app/notice?platform=android")
                        + "&version=" + URLEncoder.encode(reqVer, "UTF-8")
                        + "&channel=official";
                String text = Net.get(url);
                JSONObject json = new JSONObject(text);
                if (json.optInt("code", -1) == 0) {
                    JSONObject d = json.optJSONObject("data");
                    if (d != null) {
                        JSONArray arr = d.optJSONArray("notices");
                        List<JSONObject> list = new ArrayList<JSONObject>();
                        if (arr != null) {
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject n = arr.optJSONObject(i);
                                if (n != null) list.add(n);
                            }
                        }
                        notices = list;
                    }
                }
            } catch (Exception e) {
                Logx.logNet("AppUpdater", "app notice check", e);
            } finally {
                NOTICE_LATCH.countDown();
            }
        }
    }

    private static class ReadyDispatchTask implements Runnable {
        private final Activity host;
        ReadyDispatchTask(Activity host) { this.host = host; }
        public void run() { dispatchReady(host); }
    }

    private static class ReadyRetryDispatchTask implements Runnable {
        private final Activity host;
        ReadyRetryDispatchTask(Activity host) { this.host = host; }
        public void run() { dispatchReady(host); }
    }

    private static class ProtoStoppedToastTask implements Runnable {
        private final Context c;
        ProtoStoppedToastTask(Context c) { this.c = c; }
        public void run() {
            // Exceptions from showing the toast are swallowed so the posted task never crashes the
            // main thread.
            try { Toast.makeText(c, "当前版本已停止服务，请联系管理员获取新版", Toast.LENGTH_LONG).show(); }
            catch (Exception e) {}
        }
    }

    private static class UpdateDialogShowTask implements Runnable {
        private final Activity act;
        private final Runnable after;
        UpdateDialogShowTask(Activity act, Runnable after) {
            this.act = act;
            this.after = after;
        }
        public void run() {
            // after runs exactly once on every path: at once when the activity is gone or no
            // dialog is built, otherwise from the dismiss listener.
            if (act == null || act.isFinishing()) {
                if (after != null) after.run();
                return;
            }
            final AlertDialog dlg = AppUpdater.buildUpdate(act);
            if (dlg != null) {
                dlg.setOnDismissListener(new UpdateDialogDismissListener(after));
                dlg.show();
            } else {
                if (after != null) after.run();
            }
        }

        private static class UpdateDialogDismissListener implements DialogInterface.OnDismissListener {
            private final Runnable after;
            UpdateDialogDismissListener(Runnable after) { this.after = after; }
            public void onDismiss(DialogInterface dialog) {
                if (after != null) after.run();
            }
        }
    }

    private static class NoticeDialogShowTask implements Runnable {
        private final Activity act;
        private final Runnable after;
        NoticeDialogShowTask(Activity act, Runnable after) {
            this.act = act;
            this.after = after;
        }
        public void run() {
            if (act == null || act.isFinishing()) {
                if (after != null) after.run();
                return;
            }
            final AlertDialog dlg = AppUpdater.buildNotice(act);
            if (dlg != null) {
                dlg.setOnDismissListener(new NoticeDialogDismissListener(after));
                dlg.show();
            } else {
                if (after != null) after.run();
            }
        }

        private static class NoticeDialogDismissListener implements DialogInterface.OnDismissListener {
            private final Runnable after;
            NoticeDialogDismissListener(Runnable after) { this.after = after; }
            public void onDismiss(DialogInterface dialog) {
                if (after != null) after.run();
            }
        }
    }

    private static class ForceLockGuardTask implements Runnable {
        private final Activity act;
        ForceLockGuardTask(Activity act) { this.act = act; }
        public void run() {
            // Rechecks the lock and the activity when the task runs, because both can change
            // between posting and running. It skips if a locked dialog is still showing in a live
            // host; if the host has finished or been destroyed without a dismiss callback, the
            // dialog is rebuilt on act. The showing flag and host are set before show.
            if (!forceLocked || act.isFinishing()) return;
            Activity host = forceDialogHost != null ? forceDialogHost.get() : null;
            if (forceDialogShowing && host != null && !host.isFinishing() && !host.isDestroyed()) return;
            final AlertDialog dlg = buildLockedDialog(act);
            if (dlg == null) return;
            forceDialogShowing = true;
            forceDialogHost = new WeakReference<Activity>(act);
            dlg.setOnDismissListener(new ForceDialogDismissListener());
            dlg.show();
        }

        private static class ForceDialogDismissListener implements DialogInterface.OnDismissListener {
            public void onDismiss(DialogInterface d) { forceDialogShowing = false; }
        }
    }

    private static class UpdateConfirmClickListener implements DialogInterface.OnClickListener {
        private final Activity act;
        private final String url;
        private final String fileHash;
        UpdateConfirmClickListener(Activity act, String url, String fileHash) {
            this.act = act;
            this.url = url;
            this.fileHash = fileHash;
        }
        public void onClick(DialogInterface d, int w) {
            // Passes the URL and hash captured when the dialog was built, so a later change to
            // updateData does not affect this click.
            UpdateInstaller.startWithProgress(act, url, fileHash);
        }
    }

    private static class SkipVersionClickListener implements DialogInterface.OnClickListener {
        private final Activity act;
        private final String latest;
        SkipVersionClickListener(Activity act, String latest) {
            this.act = act;
            this.latest = latest;
        }
        public void onClick(DialogInterface d, int w) {
            act.getSharedPreferences("suntune_update", Activity.MODE_PRIVATE)
               .edit().putString("skip_version", latest).apply();
        }
    }

    private static class LockedUpdateClickListener implements DialogInterface.OnClickListener {
        private final Activity act;
        private final String url;
        private final String fileHash;
        LockedUpdateClickListener(Activity act, String url, String fileHash) {
            this.act = act;
            this.url = url;
            this.fileHash = fileHash;
        }
        /**
         * Pressing the button dismisses the dialog as AlertDialog buttons do, which clears
         * forceDialogShowing, so the next guardForceOnResume shows the lock again.
         */
        public void onClick(DialogInterface d, int w) {
            final Activity ctx = act;
            UpdateInstaller.startWithProgress(ctx, url, fileHash);
        }
    }

    private static class NoticePriorityComparator implements Comparator<JSONObject> {
        NoticePriorityComparator() { }
        public int compare(JSONObject a, JSONObject b) {
            // Sorts higher priority first; a missing priority counts as 0.
            return b.optInt("priority", 0) - a.optInt("priority", 0);
        }
    }

    private static class NoticeActionClickListener implements DialogInterface.OnClickListener {
        private final boolean forceShow;
        private final String id;
        private final SharedPreferences sp;
        private final String actionUrl;
        private final Activity act;

        NoticeActionClickListener(boolean forceShow, String id, SharedPreferences sp, String actionUrl, Activity act) {
            this.forceShow = forceShow;
            this.id = id;
            this.sp = sp;
            this.actionUrl = actionUrl;
            this.act = act;
        }

        /**
         * Records the read id only for non-forced notices that have an id, and only on this
         * button. Dismissing by back or an outside touch records nothing, so the notice returns in
         * the next process. Any actionUrl is opened afterwards.
         */
        public void onClick(DialogInterface d, int w) {
            if (!forceShow && !id.isEmpty()) {
                sp.edit().putString("notice_read_id", id).apply();
            }
            if (actionUrl.length() > 0) openUrl(act, actionUrl);
        }
    }
}
