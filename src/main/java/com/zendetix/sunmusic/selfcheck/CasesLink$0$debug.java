/*
 * Instrumented counterparts of the link-group registration and network-error classification, each
 * reporting its progress to an ADRTThread obtained from ADRT.onMethodEnter. register$ appends the
 * three link cases to the caller's list in a fixed order. isNetworkUnreachable$ walks a
 * throwable's cause chain looking for socket-level failures. Each method calls onMethodExit in its
 * finally block, so it runs whether the body returns, breaks or throws.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

public class CasesLink$0$debug {
    public static final void register$(List out) {
        // The hook object is obtained before the try so that the finally block can always call
        // onMethodExit on it. The statement and variable calls that follow only report progress;
        // their return values are never used.
        ADRTThread _adrt_thread = ADRT.onMethodEnter(134L);
        try {
            _adrt_thread.onObjectVariableDeclare("out", 0);
            _adrt_thread.onVariableWrite(0, out);
            _adrt_thread.onStatementStart(60);
            // The environment case goes first so that its login-state note gives context for the
            // two cases after it.
            out.add(new CasesLink.EnvironmentCase("Link：环境（登录态）"));
            _adrt_thread.onStatementStart(76);
            out.add(new CasesLink.LoginConsistencyCase("Link：有 token 必须有 signKey（登录态一致性）"));
            _adrt_thread.onStatementStart(89);
            out.add(new CasesLink.LiveSignatureCase("Link：真实签名请求 /api/user?action=me 应成功（两端 canonical 一致）"));
            _adrt_thread.onStatementStart(125);
        } finally {
            _adrt_thread.onMethodExit();
        }
    }

    public static final boolean isNetworkUnreachable$(Throwable e) {
        Throwable t = e;
        ADRTThread _adrt_thread = ADRT.onMethodEnter(134L);
        try {
            _adrt_thread.onObjectVariableDeclare("t", 0);
            _adrt_thread.onVariableWrite(0, e);
            _adrt_thread.onStatementStart(138);
            _adrt_thread.onObjectVariableDeclare("x", 2);
            _adrt_thread.onVariableWrite(2, t);
            _adrt_thread.onStatementStart(139);
            _adrt_thread.onStatementStart(139);
            _adrt_thread.onIntVariableDeclare("i", 3);
            int i = 0;
            _adrt_thread.onVariableWrite(3, 0);
            // The loop checks the throwable itself and at most seven causes, with i running from 0
            // to 7. For example, an IOException wrapping a ConnectException returns true on the
            // second pass, while a match only at the ninth level returns false.
            while (t != null && i < 8) {
                _adrt_thread.onStatementStart(140);
                if (t instanceof SocketTimeoutException) {
                    _adrt_thread.onStatementStart(140);
                    return true;
                }
                _adrt_thread.onStatementStart(141);
                if (t instanceof ConnectException) {
                    _adrt_thread.onStatementStart(141);
                    return true;
                }
                _adrt_thread.onStatementStart(142);
                if (t instanceof NoRouteToHostException) {
                    _adrt_thread.onStatementStart(142);
                    return true;
                }
                _adrt_thread.onStatementStart(143);
                if (t instanceof UnknownHostException) {
                    _adrt_thread.onStatementStart(143);
                    return true;
                }
                _adrt_thread.onStatementStart(144);
                if (t instanceof SocketException) {
                    _adrt_thread.onStatementStart(144);
                    return true;
                }
                _adrt_thread.onStatementStart(145);
                _adrt_thread.onObjectVariableDeclare("next", 4);
                Throwable x = t.getCause();
                _adrt_thread.onVariableWrite(4, x);
                _adrt_thread.onStatementStart(146);
                // The loop stops on a self-referencing cause so that it cannot keep checking the
                // same object until the counter runs out.
                if (x == t) {
                    _adrt_thread.onStatementStart(146);
                    break;
                }
                _adrt_thread.onStatementStart(147);
                t = x;
                _adrt_thread.onVariableWrite(2, t);
                _adrt_thread.onStatementStart(139);
                i++;
                _adrt_thread.onVariableWrite(3, i);
            }
            _adrt_thread.onStatementStart(149);
            return false;
        } finally {
            _adrt_thread.onMethodExit();
        }
    }
}
