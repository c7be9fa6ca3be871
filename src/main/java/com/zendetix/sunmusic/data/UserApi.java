/*
 * Sends account requests (register, login, logout, current user and quota, security log, revoking
 * other devices, app-open report) to one user endpoint, and picks the operation with an action
 * query parameter. Each public method only hands a Runnable task to Jobs.io, so network and JSON
 * work stay off the caller's thread. Results are posted through MAIN, so callbacks run on the main
 * looper. A response counts as success only when its code field is 0. Local state in UserStore is
 * written on the worker thread before the callback is posted. A successful login also triggers an
 * app-open report and a quota refresh through me.
 */
package com.zendetix.sunmusic.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zendetix.sunmusic.core.Api;
import com.zendetix.sunmusic.core.DeviceManager;
import com.zendetix.sunmusic.core.Jobs;
import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.core.Net;
import com.zendetix.sunmusic.core.StreamCache;

import org.json.JSONObject;

/**
 * 账号 API 薄封装：注册 / 登录 / 登出等。
 * 全部在后台线程跑，结果通过 {@link Cb} 切回主线程回调。
 */
public class UserApi {

    /**
     * success is true only when the response code is 0. data is the whole parsed response root, or
     * null when an exception was thrown. msg is text meant for the user.
     */
    public interface Cb {
        void onResult(boolean success, JSONObject data, String msg);
    }

    /**
     * Every operation shares this base URL and differs only in its action parameter; the security
     * query appends further parameters with &.
     */
    private static final String USER_URL = Api.url("/api/user");

    /** 回调一律切回主线程，调用方可直接更新 UI */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    UserApi() {
    }

    /**
     * cb may be null, because the check runs on the main thread at delivery time, so callers that
     * don't need a result can pass null.
     */
    private static void post(final Cb cb, final boolean success,
                             final JSONObject data, final String msg) {
        MAIN.post(new Runnable() {
            @Override public void run() {
                if (cb != null) cb.onResult(success, data, msg);
            }
        });
    }

    public static void register(final Context ctx, final String username,
                                final String password, final Cb cb) {
        Jobs.io(new RegisterTask(ctx, username, password, cb));
    }

    static class RegisterTask implements Runnable {
        final Context ctx; final String username; final String password; final Cb cb;

        RegisterTask(Context ctx, String username, String password, Cb cb) {
            this.ctx = ctx; this.username = username; this.password = password; this.cb = cb;
        }

        /**
         * Any exception falls to the catch: a failed device lookup, a failed request or a non-JSON
         * body. The callback then gets false, null data and the exception's simple class name. On
         * success the message is the server's message field, with a default.
         */
        @Override public void run() {
            try {
                String device = DeviceManager.ensure(ctx);
                JSONObject body = new JSONObject();
                body.put("username", username);
                body.put("password", password);
                body.put("deviceId", device);
                String resp = Net.post(USER_URL + "?action=register", body.toString());
                JSONObject root = new JSONObject(resp);
                // The -1 default means a missing or non-numeric code counts as failure; for
                // example {"error":"x"} gives ok=false and, through errMsg, msg "x".
                boolean ok = root.optInt("code", -1) == 0;
                post(cb, ok, root, ok ? root.optString("message", "注册成功") : errMsg(root));
            } catch (Exception e) {
                Logx.logNet("UserApi", "user api op failed", e);
                post(cb, false, null, "网络异常: " + e.getClass().getSimpleName());
            }
        }
    }


    public static void login(final Context ctx, final String username,
                             final String password, final Cb cb) {
        Jobs.io(new LoginTask(ctx, username, password, cb));
    }

    static class LoginTask implements Runnable {
        final Context ctx; final String username; final String password; final Cb cb;

        LoginTask(Context ctx, String username, String password, Cb cb) {
            this.ctx = ctx; this.username = username; this.password = password; this.cb = cb;
        }

        /**
         * On success the session, capabilities and sign key are stored before the callback is
         * posted. The callback therefore sees UserStore already updated. A failed login writes
         * nothing locally.
         */
        @Override public void run() {
            try {
                String device = DeviceManager.ensure(ctx);
                JSONObject body = new JSONObject();
                body.put("username", username);
                body.put("password", password);
                body.put("deviceId", device);
                String resp = Net.post(USER_URL + "?action=login", body.toString());
                JSONObject root = new JSONObject(resp);
                boolean ok = root.optInt("code", -1) == 0;
                if (ok) {
                    // A missing token is saved as an empty string, and user may be null when the
                    // field is absent.
                    String token = root.optString("token", "");
                    String signKey = root.optString("signKey", "");
                    JSONObject user = root.optJSONObject("user");
                    UserStore.saveSession(ctx, token, user);
                    // proto falls back to 0 when the response has no proto field.
                    UserStore.saveCapabilities(ctx, root.optJSONObject("capabilities"),
                            root.optInt("proto", 0));
                    // 响应里没有 signKey → 这里不覆盖本地旧值。
                    if (!TextUtils.isEmpty(signKey)) {
                        UserStore.saveSignKey(ctx, signKey);
                    } else {
                        Logx.w("UserApi", "login ok but signKey empty; 保留旧值（可能是旧服务端/未部署 SEC-SESSKEY）");
                    }
                    // 登录成功 → 上报 appopen，随后同步一次配额
                    reportAppOpen(ctx);
                    // The quota refresh queues a MeTask with a null callback; its results reach
                    // only UserStore.
                    syncQuotaQuietly(ctx);
                }
                // On success the message is fixed text, not the server's message field as in
                // registration.
                post(cb, ok, root, ok ? "登录成功" : errMsg(root));
            } catch (Exception e) {
                Logx.logNet("UserApi", "user api op failed", e);
                post(cb, false, null, "网络异常: " + e.getClass().getSimpleName());
            }
        }
    }

    /** 登录成功后静默拉一次配额（异常忽略，不影响登录结果回调） */
    static void syncQuotaQuietly(Context ctx) {
        try {
            // Exceptions inside the queued request are handled by MeTask itself.
            me(ctx, null);
        } catch (Exception e) {
            Logx.d("UserApi", "quota sync after login ignored: " + e.getClass().getSimpleName());
        }
    }

    public interface MeCb {
        /**
         * remaining is -1 when a parsed response lacks the field, and 0 when the request threw.
         */
        void onResult(boolean success, JSONObject user, int remaining, String msg);
    }

    /** GET：当前登录用户 + 剩余配额 */
    public static void me(final Context ctx, final MeCb cb) {
        Jobs.io(new MeTask(ctx, cb));
    }

    static class MeTask implements Runnable {
        final Context ctx; final MeCb cb;

        MeTask(Context ctx, MeCb cb) {
            this.ctx = ctx; this.cb = cb;
        }

        /**
         * The store is updated only when code is 0. The user is updated only when the user object
         * is also present. The download limit and download remaining each default to 3 when
         * missing.
         */
        @Override public void run() {
            try {
                String resp = Net.get(USER_URL + "?action=me");
                JSONObject root = new JSONObject(resp);
                boolean ok = root.optInt("code", -1) == 0;
                JSONObject user = root.optJSONObject("user");
                int remaining = root.optInt("remaining", -1);
                int dlLimit = root.optInt("downloadLimit", 3);
                int dlRemain = root.optInt("downloadRemaining", 3);
                if (ok && user != null) UserStore.updateUser(ctx, user);
                if (ok) UserStore.saveCapabilities(ctx, root.optJSONObject("capabilities"),
                        root.optInt("proto", 0));
                if (ok) UserStore.saveDownloadQuota(ctx, dlLimit, dlRemain);
                // The result is delivered even when user is null; the message is empty on success
                // and a fixed failure text otherwise.
                MAIN.post(new MeResultTask(cb, ok, user, remaining));
            } catch (Exception e) {
                Logx.logNet("UserApi", "user api op failed", e);
                MAIN.post(new MeErrorTask(cb));
            }
        }

        class MeResultTask implements Runnable {
            final MeCb cb; final boolean ok; final JSONObject user; final int remaining;

            MeResultTask(MeCb cb, boolean ok, JSONObject user, int remaining) {
                this.cb = cb; this.ok = ok; this.user = user; this.remaining = remaining;
            }

            @Override public void run() {
                if (cb != null) cb.onResult(ok, user, remaining, ok ? "" : "获取信息失败");
            }
        }

        class MeErrorTask implements Runnable {
            final MeCb cb;

            MeErrorTask(MeCb cb) {
                this.cb = cb;
            }

            @Override public void run() {
                if (cb != null) cb.onResult(false, null, 0, "网络异常");
            }
        }
    }

    /**
     * Set at most once per process and never reset in this class, so a logout followed by a new
     * login in the same process sends no further report.
     */
    private static volatile boolean sColdStartReported = false;

    /**
     * 冷启动上报 appopen：进程生命周期内只发一次。
     * 未登录则跳过。
     */
    public static void reportAppOpen(final Context ctx) {
        // A null context or an earlier report returns without touching the network.
        if (ctx == null || sColdStartReported) return;
        // The flag is set only after the login check, so a call made while logged out leaves the
        // report available for a later call, such as the one in LoginTask.
        if (!UserStore.isLoggedIn(ctx)) return;   // 未登录不上报，不占位
        // The flag is set before the task runs and stays true if the request fails, so a failed
        // report is not retried.
        sColdStartReported = true;
        Jobs.io(new AppOpenTask());
    }

    static class AppOpenTask implements Runnable {

        @Override public void run() {
            try {
                JSONObject body = new JSONObject();
                // Sends an empty JSON object and ignores the response body.
                Net.post(USER_URL + "?action=appopen", body.toString());
            } catch (Exception e) {
                // 上报失败不影响用户主流程，只记日志
                Logx.logNet("UserApi", "user api op failed", e);
            }
        }
    }

    /** 调服务端登出接口 → 清空本地凭据。网络失败也清本地。 */
    public static void logout(final Context ctx, final Cb cb) {
        Jobs.io(new LogoutTask(ctx, cb));
    }

    static class LogoutTask implements Runnable {
        final Context ctx; final Cb cb;

        LogoutTask(Context ctx, Cb cb) {
            this.ctx = ctx; this.cb = cb;
        }

        /**
         * Local session, kicked state and stream cache are cleared whatever the server call did.
         * The callback always reports success.
         */
        @Override public void run() {
            try {
                JSONObject body = new JSONObject();
                Net.post(USER_URL + "?action=logout", body.toString());
            } catch (Exception e) {
                Logx.logNet("UserApi", "user api op failed", e);
            }
            // 清空本地会话与踢下线状态
            UserStore.clear(ctx);
            UserStore.clearKicked(ctx);
            // 登出后清空本地流地址缓存
            try { StreamCache.clear(); } catch (Exception e) {
                Logx.d("UserApi", "stream cache clear ignored: " + e.getClass().getSimpleName());
            }
            post(cb, true, null, "已退出登录");
        }
    }

    /** 分页查询当前账号的安全记录（beforeAt > 0 时按游标取更早的记录） */
    public interface SecurityCb { void onResult(boolean success, JSONObject data, String msg); }

    public static void security(final Context ctx, final long beforeAt, final long beforeId,
                                final int limit, final SecurityCb cb) {
        // A beforeAt of 0 or less requests the newest page. Otherwise beforeAt and beforeId
        // together form the cursor for older records.
        Jobs.io(new SecurityTask(limit, beforeAt, beforeId, cb));
    }

    static class SecurityTask implements Runnable {
        final int limit; final long beforeAt, beforeId; final SecurityCb cb;

        SecurityTask(int limit, long beforeAt, long beforeId, SecurityCb cb) {
            this.limit = limit; this.beforeAt = beforeAt; this.beforeId = beforeId; this.cb = cb;
        }

        @Override public void run() {
            try {
                StringBuilder u = new StringBuilder(USER_URL + "?action=security");
                u.append("&limit=").append(limit);
                // For example limit 20, beforeAt 1700, beforeId 55 gives
                // ?action=security&limit=20&beforeAt=1700&beforeId=55. With beforeAt 0 only the
                // limit is sent, and beforeId is ignored.
                if (beforeAt > 0) { u.append("&beforeAt=").append(beforeAt); u.append("&beforeId=").append(beforeId); }
                JSONObject root = new JSONObject(Net.get(u.toString()));
                boolean ok = root.optInt("code", -1) == 0;
                String msg = ok ? "" : errMsg(root);
                MAIN.post(new SecurityResultTask(cb, ok, root, msg));
            } catch (Exception e) {
                Logx.logNet("UserApi", "user api op failed", e);
                // Unlike the other tasks, failures are turned into messages by httpMsg instead of
                // the exception class name.
                String msg = httpMsg(e, "加载失败");
                MAIN.post(new SecurityErrorTask(cb, msg));
            }
        }

        class SecurityResultTask implements Runnable {
            final SecurityCb cb; final boolean ok; final JSONObject data; final String msg;
            SecurityResultTask(SecurityCb cb, boolean ok, JSONObject data, String msg) {
                this.cb = cb; this.ok = ok; this.data = data; this.msg = msg;
            }
            @Override public void run() {
                if (cb != null) cb.onResult(ok, data, msg);
            }
        }
        class SecurityErrorTask implements Runnable {
            final SecurityCb cb; final String msg;
            SecurityErrorTask(SecurityCb cb, String msg) {
                this.cb = cb; this.msg = msg;
            }
            @Override public void run() {
                if (cb != null) cb.onResult(false, null, msg);
            }
        }
    }

    /* HTTP 状态 / 签名错误 → 中文提示，其它沿用兜底文案 */
    private static String httpMsg(Exception e, String fallback) {
        // Matches substrings of the exception message in the order below, and the first hit wins.
        // For example "HTTP 401 Unauthorized" gives the re-login text. A null exception or message
        // leaves an empty string, which matches nothing and returns fallback.
        String m = (e == null || e.getMessage() == null) ? "" : e.getMessage();
        if (m.indexOf("HTTP 401") >= 0) return "登录已失效，请重新登录";
        if (m.indexOf("HTTP 403") >= 0) return "无权限执行该操作";
        if (m.indexOf("HTTP 429") >= 0) return "请求过于频繁，请稍后再试";
        if (m.indexOf("SIGN_REJECTED") >= 0) return "请求签名校验失败（请检查设备时间）";
        return fallback;
    }

    /** 一键踢掉其它设备 */
    public static void revokeOthers(final Context ctx, final Cb cb) {
        Jobs.io(new RevokeOthersTask(cb));
    }

    static class RevokeOthersTask implements Runnable {
        final Cb cb;
        RevokeOthersTask(Cb cb) { this.cb = cb; }

        @Override public void run() {
            try {
                JSONObject body = new JSONObject();
                String resp = Net.post(USER_URL + "?action=revokeothers", body.toString());
                JSONObject root = new JSONObject(resp);
                boolean ok = root.optInt("code", -1) == 0;
                int n = root.optInt("revoked", 0);
                // revoked defaults to 0, so a success without that field reports 0 devices.
                post(cb, ok, root, ok ? ("已退出 " + n) + " 台其它设备" : errMsg(root));
            } catch (Exception e) {
                Logx.logNet("UserApi", "user api op failed", e);
                post(cb, false, null, "网络异常: " + e.getClass().getSimpleName());
            }
        }
    }

    /**
     * Uses the server's error field and falls back to a generic failure text when it is missing or
     * empty.
     */
    static String errMsg(JSONObject root) {
        String e = root.optString("error", "");
        return TextUtils.isEmpty(e) ? "操作失败" : e;
    }
}
