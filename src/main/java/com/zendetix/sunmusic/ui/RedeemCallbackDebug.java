/*
 * Traced twin of RedeemCallback.onResult, reached through _this when that class's tracing flag is
 * set. It reports the outcome arguments and each derived value to ADRT while doing the same work.
 * First it clears the busy state. On success it builds the summary toast, starts a UserApi.me
 * refresh and dismisses the dialog; on failure it shows the message in the hint.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zendetix.sunmusic.data.UserApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class RedeemCallbackDebug {
    public static final void onResult(final CardKeyDialog.ConfirmClickListener.RedeemCallback _this, final boolean ok, final JSONObject data, final String msg) {
                ADRTThread ADRT_mt = ADRT.onMethodEnter(201L);
        try {
            ADRT_mt.onThisAvailable(_this);
            ADRT_mt.onBoolVariableDeclare("ok", 1);
            ADRT_mt.onVariableWrite(1, ok);
            ADRT_mt.onObjectVariableDeclare("data", 2);
            ADRT_mt.onVariableWrite(2, data);
            ADRT_mt.onObjectVariableDeclare("msg", 3);
            ADRT_mt.onVariableWrite(3, msg);
            ADRT_mt.onStatementStart(116);
            // Cleared before branching, so the form is usable again after either outcome.
            CardKeyDialog.setSubmitting(false, _this.code, _this.confirm, _this.confirmText, _this.spinner);
            ADRT_mt.onStatementStart(117);
            // ok with null data takes the failure branch.
            if (ok && data != null) {
                ADRT_mt.onStatementStart(118);
                ADRT_mt.onIntVariableDeclare("days", 5);
                final int days = data.optInt("days", 0);
                ADRT_mt.onVariableWrite(5, days);
                ADRT_mt.onStatementStart(119);
                ADRT_mt.onObjectVariableDeclare("level", 6);
                final String level = data.optString("level", "");
                ADRT_mt.onVariableWrite(6, level);
                ADRT_mt.onStatementStart(120);
                ADRT_mt.onLongVariableDeclare("exp", 7);
                final long exp = data.optLong("expiresAt", 0);
                ADRT_mt.onVariableWrite(7, exp);
                ADRT_mt.onStatementStart(121);
                ADRT_mt.onObjectVariableDeclare("sb", 9);
                // Parts are added only for a non-empty level, positive days and positive
                // expiresAt. For example, with level empty, days 7 and expiresAt 0, the toast
                // reads "兑换成功 · 7 天".
                final StringBuilder s = new StringBuilder("兑换成功");
                ADRT_mt.onVariableWrite(9, s);
                ADRT_mt.onStatementStart(122);
                if (level.length() > 0) {
                    ADRT_mt.onStatementStart(122);
                    s.append(" · ").append(level);
                }
                ADRT_mt.onStatementStart(123);
                if (days > 0) {
                    ADRT_mt.onStatementStart(123);
                    s.append(" · ").append(days).append(" 天");
                }
                ADRT_mt.onStatementStart(124);
                if (exp > 0) {
                    ADRT_mt.onStatementStart(125);
                    ADRT_mt.onObjectVariableDeclare("t", 10);
                    // expiresAt in seconds times 1000 gives Date's milliseconds, formatted in the
                    // default time zone.
                    final String t = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                            .format(new Date(exp * 1000L));
                    ADRT_mt.onVariableWrite(10, t);
                    ADRT_mt.onStatementStart(127);
                    s.append(" · 到期 ").append(t);
                }
                ADRT_mt.onStatementStart(129);
                Toast.makeText(_this.activity, s.toString(), Toast.LENGTH_LONG).show();
                ADRT_mt.onStatementStart(131);
                // _this.new binds the refresh callback to this RedeemCallback; the dismiss below
                // does not depend on the refresh result.
                UserApi.me(_this.activity, _this.new MeRefreshCallback());
                ADRT_mt.onStatementStart(136);
                _this.dlg.dismiss();
            } else {
                ADRT_mt.onStatementStart(138);
                if (_this.hint != null) {
                    ADRT_mt.onStatementStart(139);
                    _this.hint.setVisibility(View.VISIBLE);
                    ADRT_mt.onStatementStart(140);
                    _this.hint.setTextColor(0xFFD9534F);
                    ADRT_mt.onStatementStart(141);
                    // A null or empty msg falls back to the default failure text.
                    _this.hint.setText(TextUtils.isEmpty(msg) ? "兑换失败" : msg);
                }
            }
            ADRT_mt.onStatementStart(144);
        } finally {
            ADRT_mt.onMethodExit();
        }
    }
}
