/*
 * Performs the live signed-request check for a CasesLink.LiveSignatureCase, reporting every
 * statement and variable to an ADRTThread. Control goes from the context to the token, then the
 * signKey, then a GET of the user endpoint built by Api.url. Each missing prerequisite ends the
 * method early, and only the request step sits inside the try. CasesLink.isNetworkUnreachable
 * splits exceptions from that step into either a skip message or a failure.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import android.content.Context;

import com.zendetix.sunmusic.core.Api;
import com.zendetix.sunmusic.core.AppCtx;
import com.zendetix.sunmusic.core.Net;
import com.zendetix.sunmusic.data.UserStore;

public class LiveSignatureCase$0$debug {
    public static final void run(CasesLink.LiveSignatureCase _this) {
        ADRTThread _adrt_thread = ADRT.onMethodEnter(134L);
        try {
            _adrt_thread.onThisAvailable(_this);
            _adrt_thread.onStatementStart(91);
            _adrt_thread.onObjectVariableDeclare("c", 2);
            Context c = AppCtx.get();
            _adrt_thread.onVariableWrite(2, c);
            _adrt_thread.onStatementStart(92);
            if (c != null) {
                _adrt_thread.onStatementStart(93);
                _adrt_thread.onObjectVariableDeclare("tk", 3);
                String tk = UserStore.token(c);
                _adrt_thread.onVariableWrite(3, tk);
                _adrt_thread.onStatementStart(94);
                // A null or empty token both mean not logged in, so the check ends as a skip
                // before the key is ever read.
                if (tk == null || tk.length() == 0) {
                    _adrt_thread.onStatementStart(94);
                    Assert.isTrue(true, "跳过：未登录");
                    _adrt_thread.onStatementStart(94);
                    return;
                }
                _adrt_thread.onStatementStart(95);
                _adrt_thread.onObjectVariableDeclare("sk", 4);
                String sk = UserStore.signKey(c);
                _adrt_thread.onVariableWrite(4, sk);
                _adrt_thread.onStatementStart(96);
                // A logged-in state with no signKey is recorded as a failure, and no request is
                // sent.
                if (sk == null || sk.length() == 0) {
                    _adrt_thread.onStatementStart(97);
                    Assert.isTrue(false, "无 signKey，联调无法进行（先解决「登录态一致性」那条）");
                    _adrt_thread.onStatementStart(98);
                    return;
                }
                _adrt_thread.onStatementStart(100);
                try {
                    _adrt_thread.onStatementStart(101);
                    _adrt_thread.onObjectVariableDeclare("body", 5);
                    String url = Api.url("/api/user?action=me");
                    // Both timeout arguments are 8000.
                    String body = Net.get(url, 8000, 8000);
                    _adrt_thread.onVariableWrite(5, body);
                    _adrt_thread.onStatementStart(103);
                    _adrt_thread.onBoolVariableDeclare("ok", 6);
                    // This is true only when the body is non-null and contains the exact text
                    // "code":0, as in {"code":0,"data":{}}. A body such as {"code":403} gives
                    // false.
                    boolean ok = body != null && body.indexOf("\"code\":0") >= 0;
                    _adrt_thread.onVariableWrite(6, ok);
                    _adrt_thread.onStatementStart(107);
                    Assert.isTrue(ok, "真实签名请求应返回 code=0；失败说明两端 canonical/编码不一致，或密钥已失效：" + SelfCheck.sanitizeExternal(body));
                } catch (Exception e) {
                    _adrt_thread.onObjectVariableDeclare("e", 5);
                    _adrt_thread.onVariableWrite(5, e);
                    _adrt_thread.onStatementStart(110);
                    _adrt_thread.onStatementStart(114);
                    // Network-level exceptions return early as a skip; any other exception falls
                    // through to the failure below.
                    if (CasesLink.isNetworkUnreachable(e)) {
                        _adrt_thread.onStatementStart(115);
                        Assert.isTrue(true, "跳过：网络不可达/超时（" + e.getClass().getSimpleName() + "）—— 未能端到端验证；canonical 正确性由 ReqSign KAT 覆盖");
                        _adrt_thread.onStatementStart(117);
                        return;
                    }
                    _adrt_thread.onStatementStart(120);
                    // The exception message goes through SelfCheck.sanitizeExternal before it is
                    // put into the failure text.
                    Assert.isTrue(false, "联调请求异常：" + e.getClass().getSimpleName() + " " + SelfCheck.sanitizeExternal(e.getMessage()));
                }
                _adrt_thread.onStatementStart(123);
            } else {
                _adrt_thread.onStatementStart(92);
                Assert.isTrue(true, "跳过：无 AppCtx");
                _adrt_thread.onStatementStart(92);
            }
        } finally {
            _adrt_thread.onMethodExit();
        }
    }
}
