/*
 * Traced twins of CardKeyDialog.show and CardKeyDialog.setSubmitting, reached when the outer
 * class's adrt$enabled flag is set. Each method opens an ADRT frame and declares its locals under
 * a name and a number that later writes refer to. It then reports each written value and each
 * statement reached while running the same steps as the plain method. The finally block closes the
 * frame on every exit, including the early return for a missing Activity. The dialog uses the same
 * CardKeyDialog listener classes, so later clicks follow those classes' own tracing flags, not
 * this class.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.data.UserStore;

public class CardKeyDialogDebug {
    /** 显示卡密兑换弹窗（调试版）。 */
    public static final void show(final Activity activity) {
                ADRTThread ADRT_mt = ADRT.onMethodEnter(201L);
        try {
            // The activity parameter is reported under the name act.
            ADRT_mt.onObjectVariableDeclare("act", 0);
            ADRT_mt.onVariableWrite(0, activity);
            ADRT_mt.onStatementStart(46);
            // Same guard as the plain show; on this return the finally block still reports exit.
            if (activity == null || activity.isFinishing()) {
                ADRT_mt.onStatementStart(46);
                return;
            }
            // 透明背景：dialog 窗口透明，宽度为屏宽的 86%
            ADRT_mt.onStatementStart(48);
            ADRT_mt.onObjectVariableDeclare("v", 2);
            final View v = LayoutInflater.from(activity).inflate(R.layout.dialog_cardkey, null);
            ADRT_mt.onVariableWrite(2, v);
            ADRT_mt.onStatementStart(49);
            ADRT_mt.onObjectVariableDeclare("dlg", 3);
            // Same order as the plain path: create without showing, style the window, show, then
            // set the width on the shown window.
            final AlertDialog dlg = new AlertDialog.Builder(activity).setView(v).create();
            ADRT_mt.onVariableWrite(3, dlg);
            ADRT_mt.onStatementStart(50);
            ADRT_mt.onObjectVariableDeclare("w", 4);
            final Window w = dlg.getWindow();
            ADRT_mt.onVariableWrite(4, w);
            ADRT_mt.onStatementStart(51);
            if (w != null) {
                ADRT_mt.onStatementStart(51);
                w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            ADRT_mt.onStatementStart(52);
            dlg.show();
            ADRT_mt.onStatementStart(53);
            if (w != null) {
                ADRT_mt.onStatementStart(54);
                ADRT_mt.onObjectVariableDeclare("lp", 5);
                final WindowManager.LayoutParams lp = w.getAttributes();
                ADRT_mt.onVariableWrite(5, lp);
                ADRT_mt.onStatementStart(55);
                // 86% of the screen width, truncated; for example, 720 px gives 619.2, so 619.
                lp.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.86f);
                ADRT_mt.onStatementStart(56);
                w.setAttributes(lp);
            }
            ADRT_mt.onStatementStart(59);
            ADRT_mt.onObjectVariableDeclare("pool", 5);
            final TextView pool = v.findViewById(R.id.ck_pool);
            ADRT_mt.onVariableWrite(5, pool);
            ADRT_mt.onStatementStart(60);
            ADRT_mt.onObjectVariableDeclare("code", 6);
            final EditText code = v.findViewById(R.id.ck_code);
            ADRT_mt.onVariableWrite(6, code);
            ADRT_mt.onStatementStart(61);
            ADRT_mt.onObjectVariableDeclare("hint", 7);
            final TextView hint = v.findViewById(R.id.ck_hint);
            ADRT_mt.onVariableWrite(7, hint);
            ADRT_mt.onStatementStart(62);
            ADRT_mt.onObjectVariableDeclare("confirm", 8);
            final View confirm = v.findViewById(R.id.ck_confirm);
            ADRT_mt.onVariableWrite(8, confirm);
            ADRT_mt.onStatementStart(63);
            ADRT_mt.onObjectVariableDeclare("confirmText", 9);
            final TextView confirmText = v.findViewById(R.id.ck_confirm_text);
            ADRT_mt.onVariableWrite(9, confirmText);
            ADRT_mt.onStatementStart(64);
            ADRT_mt.onObjectVariableDeclare("spinner", 10);
            final ProgressBar spinner = v.findViewById(R.id.ck_spinner);
            ADRT_mt.onVariableWrite(10, spinner);
            ADRT_mt.onStatementStart(65);
            ADRT_mt.onObjectVariableDeclare("accountTip", 11);
            final TextView accountTip = v.findViewById(R.id.ck_account);
            ADRT_mt.onVariableWrite(11, accountTip);
            ADRT_mt.onStatementStart(67);
            ADRT_mt.onBoolVariableDeclare("loggedIn", 12);
            // Captured once and handed to ConfirmClickListener, which checks this copy on every
            // click.
            final boolean loggedIn = UserStore.isLoggedIn(activity);
            ADRT_mt.onVariableWrite(12, loggedIn);
            ADRT_mt.onStatementStart(70);
            if (pool != null) {
                ADRT_mt.onStatementStart(71);
                pool.setText("兑换后会员权益将绑定到当前账号");
            }
            ADRT_mt.onStatementStart(75);
            if (accountTip != null) {
                ADRT_mt.onStatementStart(76);
                accountTip.setVisibility(View.VISIBLE);
                ADRT_mt.onStatementStart(77);
                accountTip.setText(loggedIn ? "将绑定到当前账号："
                        + UserStore.username(activity) : "未登录，请先登录后再兑换");
            }
            ADRT_mt.onStatementStart(82);
            // Same listener classes as the plain show, so cancel and confirm behave the same way
            // on both paths.
            v.findViewById(R.id.ck_cancel).setOnClickListener(new CardKeyDialog.CancelClickListener(dlg));
            ADRT_mt.onStatementStart(89);
            confirm.setOnClickListener(new CardKeyDialog.ConfirmClickListener(code, hint, loggedIn, confirm,
                    confirmText, spinner, activity, dlg));
            ADRT_mt.onStatementStart(148);
        } finally {
            ADRT_mt.onMethodExit();
        }
    }

    /** 切换兑换中状态：禁用输入与按钮，显示加载态。 */
    public static final void setSubmitting(final boolean busy, final EditText code, final View confirm, final TextView confirmText, final ProgressBar spinner) {
                ADRTThread ADRT_mt = ADRT.onMethodEnter(201L);
        try {
            // The busy flag is reported under the name submitting.
            ADRT_mt.onBoolVariableDeclare("submitting", 0);
            ADRT_mt.onVariableWrite(0, busy);
            ADRT_mt.onObjectVariableDeclare("code", 1);
            ADRT_mt.onVariableWrite(1, code);
            ADRT_mt.onObjectVariableDeclare("confirm", 2);
            ADRT_mt.onVariableWrite(2, confirm);
            ADRT_mt.onObjectVariableDeclare("confirmText", 3);
            ADRT_mt.onVariableWrite(3, confirmText);
            ADRT_mt.onObjectVariableDeclare("spinner", 4);
            ADRT_mt.onVariableWrite(4, spinner);
            ADRT_mt.onStatementStart(152);
            // Same steps as CardKeyDialog.setSubmitting: code and confirm are used without null
            // checks, while spinner and confirmText are changed only when present.
            code.setEnabled(!busy);
            ADRT_mt.onStatementStart(153);
            confirm.setEnabled(!busy);
            ADRT_mt.onStatementStart(154);
            if (spinner != null) {
                ADRT_mt.onStatementStart(154);
                spinner.setVisibility(busy ? View.VISIBLE : View.GONE);
            }
            ADRT_mt.onStatementStart(155);
            if (confirmText != null) {
                ADRT_mt.onStatementStart(155);
                confirmText.setText(busy ? "兑换中…" : "兑换");
            }
            ADRT_mt.onStatementStart(156);
            // Alpha 0.7 dims the button while it is disabled, and 1 restores it.
            confirm.setAlpha(busy ? 0.7f : 1f);
            ADRT_mt.onStatementStart(157);
        } finally {
            ADRT_mt.onMethodExit();
        }
    }
}
