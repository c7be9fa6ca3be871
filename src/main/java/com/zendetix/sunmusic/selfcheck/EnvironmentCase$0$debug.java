/*
 * Runs the link environment check for a given CasesLink.EnvironmentCase, reporting each statement
 * and local variable to an ADRTThread. It reads the context, token and signKey and records one
 * status message. Because Assert.isTrue is called with a constant true, this check reports the
 * login state without failing.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import android.content.Context;

import com.zendetix.sunmusic.core.AppCtx;
import com.zendetix.sunmusic.data.UserStore;

public class EnvironmentCase$0$debug {
    /**
     * Takes the case object as _this and hands it to onThisAvailable; nothing else uses it.
     */
    public static final void run(CasesLink.EnvironmentCase _this) {
        ADRTThread _adrt_thread = ADRT.onMethodEnter(134L);
        try {
            _adrt_thread.onThisAvailable(_this);
            _adrt_thread.onStatementStart(62);
            _adrt_thread.onObjectVariableDeclare("c", 2);
            Context c = AppCtx.get();
            _adrt_thread.onVariableWrite(2, c);
            _adrt_thread.onStatementStart(63);
            // The null-context branch comes last here; it records that the whole link group is
            // skipped outside the app environment.
            if (c != null) {
                _adrt_thread.onStatementStart(64);
                _adrt_thread.onObjectVariableDeclare("tk", 3);
                String tk = UserStore.token(c);
                _adrt_thread.onVariableWrite(3, tk);
                _adrt_thread.onStatementStart(65);
                _adrt_thread.onObjectVariableDeclare("sk", 4);
                String sk = UserStore.signKey(c);
                _adrt_thread.onVariableWrite(4, sk);
                _adrt_thread.onStatementStart(66);
                _adrt_thread.onBoolVariableDeclare("hasTk", 5);
                boolean hasTk = tk != null && tk.length() > 0;
                _adrt_thread.onVariableWrite(5, hasTk);
                _adrt_thread.onStatementStart(67);
                _adrt_thread.onBoolVariableDeclare("hasSk", 6);
                boolean hasSk = sk != null && sk.length() > 0;
                _adrt_thread.onVariableWrite(6, hasSk);
                _adrt_thread.onStatementStart(68);
                if (!hasTk) {
                    _adrt_thread.onStatementStart(69);
                    Assert.isTrue(true, "环境：**未登录** —— 下面两条 Link 用例是跳过而非通过，登录后重跑才有意义");
                } else {
                    _adrt_thread.onStatementStart(71);
                    // A token without a signKey still passes at this step and is only flagged in
                    // the text. The consistency case is the one that fails on this state.
                    Assert.isTrue(true, "环境：已登录 / signKey=" + (hasSk ? "有" : "**无**（应重登）"));
                }
                _adrt_thread.onStatementStart(73);
            } else {
                _adrt_thread.onStatementStart(63);
                Assert.isTrue(true, "环境：无 AppCtx（非 App 环境），Link 组已跳过");
                _adrt_thread.onStatementStart(63);
            }
        } finally {
            _adrt_thread.onMethodExit();
        }
    }
}
