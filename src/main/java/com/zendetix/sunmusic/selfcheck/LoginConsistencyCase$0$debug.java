/*
 * Performs the login-consistency check for a CasesLink.LoginConsistencyCase, reporting each
 * statement and variable to an ADRTThread. It passes when there is no context or no token.
 * Otherwise it asserts that the stored signKey is non-null and non-empty.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import android.content.Context;

import com.zendetix.sunmusic.core.AppCtx;
import com.zendetix.sunmusic.data.UserStore;

public class LoginConsistencyCase$0$debug {
    public static final void run(CasesLink.LoginConsistencyCase _this) {
        ADRTThread _adrt_thread = ADRT.onMethodEnter(134L);
        try {
            _adrt_thread.onThisAvailable(_this);
            _adrt_thread.onStatementStart(78);
            _adrt_thread.onObjectVariableDeclare("c", 2);
            Context c = AppCtx.get();
            _adrt_thread.onVariableWrite(2, c);
            _adrt_thread.onStatementStart(79);
            if (c != null) {
                _adrt_thread.onStatementStart(80);
                _adrt_thread.onObjectVariableDeclare("tk", 3);
                String tk = UserStore.token(c);
                _adrt_thread.onVariableWrite(3, tk);
                _adrt_thread.onStatementStart(81);
                // Without a token there is nothing to compare, so the case ends as a skip and
                // signKey is never read.
                if (tk == null || tk.length() == 0) {
                    _adrt_thread.onStatementStart(81);
                    Assert.isTrue(true, "跳过：未登录");
                    _adrt_thread.onStatementStart(81);
                    return;
                }
                _adrt_thread.onStatementStart(82);
                _adrt_thread.onObjectVariableDeclare("sk", 4);
                String sk = UserStore.signKey(c);
                _adrt_thread.onVariableWrite(4, sk);
                _adrt_thread.onStatementStart(83);
                // This is the only condition in the method that can fail: a logged-in user whose
                // signKey is null or empty.
                Assert.isTrue(sk != null && sk.length() > 0, "已登录但 signKey 为空 —— 所有签名端点会 403 SIGN_MISSING；请重新登录（典型成因：当前 APK 是 signKey 机制引入前编译的）");
                _adrt_thread.onStatementStart(86);
            } else {
                _adrt_thread.onStatementStart(79);
                Assert.isTrue(true, "跳过：无 AppCtx（非 App 环境）");
                _adrt_thread.onStatementStart(79);
            }
        } finally {
            _adrt_thread.onMethodExit();
        }
    }
}
