/*
 * Registers and implements three self-check cases that inspect the stored login state and then
 * send one real signed request to the user endpoint. Each case reads the context from AppCtx and
 * the token and signKey from UserStore on its own, so the cases share no fields. A missing context
 * or token is reported as a skip with a constant-true assertion. A missing signKey or a bad
 * response counts as a failure, and exceptions that isNetworkUnreachable matches count as skips.
 */
package com.zendetix.sunmusic.selfcheck;

import android.content.Context;

import com.zendetix.sunmusic.core.Api;
import com.zendetix.sunmusic.core.AppCtx;
import com.zendetix.sunmusic.core.Net;
import com.zendetix.sunmusic.data.UserStore;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Link 组：用当前登录态做真实链路自检。
 * <p>
 * 检查登录态一致性，并发真实签名请求验证 canonical 与服务端一致。
 */
public final class CasesLink {

    /**
     * The constructor has no state; everything the class offers is static.
     */
    CasesLink() {}

    /** 真实签名请求超时（毫秒）。 */
    private static final int LINK_TIMEOUT_MS = 8000;

    /**
     * Appends to the caller-supplied list without clearing it, so calling this twice adds each
     * case twice.
     */
    public static void register(List<Case> out) {
        // 报告链路环境的实际登录态（只读）
        out.add(new EnvironmentCase("Link：环境（登录态）"));
        // 有 token 必须有 signKey（登录态一致性）
        out.add(new LoginConsistencyCase("Link：有 token 必须有 signKey（登录态一致性）"));
        // 发真实签名 GET /api/user?action=me，验证 canonical 与服务端一致
        out.add(new LiveSignatureCase("Link：真实签名请求 /api/user?action=me 应成功（两端 canonical 一致）"));
    }

    /**
     * 链路环境：只读报告当前登录态，给后续两条用例的语境。
     * 未登录不算失败，只在结果里注明后两条用例是跳过。
     */
    static class EnvironmentCase extends Case {
        EnvironmentCase(String title) { super(title); }

        @Override
        public void run() {
            Context c = AppCtx.get();
            if (c == null) {
                Assert.isTrue(true, "环境：无 AppCtx（非 App 环境），Link 组已跳过");
                return;
            }
            String tk = UserStore.token(c);
            String sk = UserStore.signKey(c);
            // Null and empty strings are treated alike as absent, which is the same test the other
            // two cases apply.
            boolean hasTk = tk != null && tk.length() > 0;
            boolean hasSk = sk != null && sk.length() > 0;
            if (!hasTk) {
                Assert.isTrue(true, "环境：**未登录** —— 下面两条 Link 用例是跳过而非通过，登录后重跑才有意义");
            } else {
                Assert.isTrue(true, "环境：已登录 / signKey=" + (hasSk ? "有" : "**无**（应重登）"));
            }
        }
    }

    /** 有 token 必须有 signKey（登录态一致性）。 */
    static class LoginConsistencyCase extends Case {
        LoginConsistencyCase(String title) { super(title); }

        @Override
        public void run() {
            Context c = AppCtx.get();
            if (c == null) { Assert.isTrue(true, "跳过：无 AppCtx（非 App 环境）"); return; }
            String tk = UserStore.token(c);
            if (tk == null || tk.length() == 0) { Assert.isTrue(true, "跳过：未登录"); return; }
            String sk = UserStore.signKey(c);
            // This line is reached only with a non-empty token, so a null or empty signKey is the
            // single failing state. Having no token at all was already reported as a skip above.
            Assert.isTrue(sk != null && sk.length() > 0,
                    "已登录但 signKey 为空 —— 所有签名端点会 403 SIGN_MISSING；请重新登录"
                    + "（典型成因：当前 APK 是 signKey 机制引入前编译的）");
        }
    }

    /** 发真实签名 GET /api/user?action=me，验证 canonical 与服务端一致。 */
    static class LiveSignatureCase extends Case {
        LiveSignatureCase(String title) { super(title); }

        @Override
        public void run() {
            Context c = AppCtx.get();
            if (c == null) { Assert.isTrue(true, "跳过：无 AppCtx"); return; }
            String tk = UserStore.token(c);
            if (tk == null || tk.length() == 0) { Assert.isTrue(true, "跳过：未登录"); return; }
            String sk = UserStore.signKey(c);
            // The key is checked before any network call, so a missing key fails straight away
            // instead of sending a request that cannot be signed.
            if (sk == null || sk.length() == 0) {
                // 缺 signKey 时不发请求，直接报失败并指向登录态一致性用例
                Assert.isTrue(false, "无 signKey，联调无法进行（先解决「登录态一致性」那条）");
                return;
            }

            try {
                String url = Api.url("/api/user?action=me");
                // LINK_TIMEOUT_MS is passed for both timeout arguments.
                String body = Net.get(url, LINK_TIMEOUT_MS, LINK_TIMEOUT_MS);
                // This is a plain substring search on the raw body. {"code":0,...} passes, while a
                // null body, a different code, or the same key written with a space before the 0
                // fails.
                Assert.isTrue(body != null && body.indexOf("\"code\":0") >= 0,
                        "真实签名请求应返回 code=0；失败说明两端 canonical/编码不一致，或密钥已失效："
                        + SelfCheck.sanitizeExternal(body));
            } catch (Exception e) {
                // 网络不可达/超时记为跳过，其他异常记为失败
                if (isNetworkUnreachable(e)) {
                    // Any exception whose own type or cause chain matches a socket-level class is
                    // recorded as a skip, naming only its simple class name.
                    Assert.isTrue(true, "跳过：网络不可达/超时（" + e.getClass().getSimpleName()
                            + "）—— 未能端到端验证；canonical 正确性由 ReqSign KAT 覆盖");
                } else {
                    // Other exceptions fail the case. Their message is passed through
                    // SelfCheck.sanitizeExternal before it goes into the text, just as the
                    // response body is above.
                    Assert.isTrue(false, "联调请求异常：" + e.getClass().getSimpleName()
                            + " " + SelfCheck.sanitizeExternal(e.getMessage()));
                }
            }
        }
    }

    /** 是否为客户端到服务端不可达（应跳过而非报红）；最多沿 cause 链查 8 层。 */
    static boolean isNetworkUnreachable(Throwable e) {
        Throwable t = e;
        // The loop examines e and at most seven causes, and it ends early when a cause is null or
        // points back at the same throwable.
        for (int i = 0; t != null && i < 8; i++) {
            if (t instanceof SocketTimeoutException || t instanceof ConnectException
                    || t instanceof NoRouteToHostException || t instanceof UnknownHostException
                    || t instanceof SocketException) return true;
            Throwable x = t.getCause();
            if (x == t) break;
            t = x;
        }
        return false;
    }
}
