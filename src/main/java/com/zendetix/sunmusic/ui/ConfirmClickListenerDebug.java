/*
 * Traced twin of CardKeyDialog.ConfirmClickListener.onClick, reading the listener's captured views
 * and login flag through _this. It applies the same two guards in the same order: first an empty
 * trimmed key, then a logged-out user. Each guard ends with a red hint and no request. Otherwise
 * it sets the busy state, hides the hint and calls CardKeyApi.redeem with a RedeemCallback bound
 * to this listener. The finally block reports method exit on all three return paths.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.text.TextUtils;
import android.view.View;

import com.zendetix.sunmusic.data.CardKeyApi;

public class ConfirmClickListenerDebug {
    public static final void onClick(final CardKeyDialog.ConfirmClickListener _this, final View x) {
                ADRTThread ADRT_mt = ADRT.onMethodEnter(201L);
        try {
            ADRT_mt.onThisAvailable(_this);
            ADRT_mt.onObjectVariableDeclare("x", 1);
            ADRT_mt.onVariableWrite(1, x);
            ADRT_mt.onStatementStart(92);
            ADRT_mt.onObjectVariableDeclare("c", 3);
            // Trimmed, so a key of only spaces is rejected as empty.
            final String c = _this.code.getText().toString().trim();
            ADRT_mt.onVariableWrite(3, c);
            ADRT_mt.onStatementStart(93);
            if (TextUtils.isEmpty(c)) {
                ADRT_mt.onStatementStart(94);
                if (_this.hint != null) {
                    ADRT_mt.onStatementStart(95);
                    _this.hint.setVisibility(View.VISIBLE);
                    ADRT_mt.onStatementStart(96);
                    _this.hint.setTextColor(0xFFD9534F);
                    ADRT_mt.onStatementStart(97);
                    _this.hint.setText("请输入卡密");
                }
                ADRT_mt.onStatementStart(99);
                return;
            }
            // 未登录拦截：兑换绑定到当前账号，必须先登录
            ADRT_mt.onStatementStart(101);
            if (!_this.loggedIn) {
                ADRT_mt.onStatementStart(102);
                if (_this.hint != null) {
                    ADRT_mt.onStatementStart(103);
                    _this.hint.setVisibility(View.VISIBLE);
                    ADRT_mt.onStatementStart(104);
                    _this.hint.setTextColor(0xFFD9534F);
                    ADRT_mt.onStatementStart(105);
                    _this.hint.setText("请先登录后再兑换");
                }
                ADRT_mt.onStatementStart(107);
                return;
            }
            ADRT_mt.onStatementStart(110);
            // Busy state goes on before the request, so the button cannot be pressed again until
            // RedeemCallback clears it.
            CardKeyDialog.setSubmitting(true, _this.code, _this.confirm, _this.confirmText, _this.spinner);
            ADRT_mt.onStatementStart(111);
            if (_this.hint != null) {
                ADRT_mt.onStatementStart(111);
                _this.hint.setVisibility(View.GONE);
            }
            ADRT_mt.onStatementStart(113);
            // _this.new creates RedeemCallback as an inner instance of this listener, as the plain
            // path does implicitly.
            CardKeyApi.redeem(c, _this.new RedeemCallback(_this.code, _this.confirm, _this.confirmText,
                    _this.spinner, _this.activity, _this.dlg, _this.hint));
            ADRT_mt.onStatementStart(146);
        } finally {
            ADRT_mt.onMethodExit();
        }
    }
}
