/*
 * Builds a card-key redemption dialog over an Activity and runs the redemption request. show()
 * inflates the layout, styles the window, reads the login state once and wires a cancel listener
 * and a confirm listener. The confirm listener validates the key, switches the form to busy
 * through setSubmitting and passes a RedeemCallback to CardKeyApi.redeem. That callback clears the
 * busy state. It then either toasts a summary, requests a UserApi.me refresh and dismisses, or
 * shows the failure message in the hint. Each onClick, onResult and static method first checks its
 * class's adrt$enabled flag and, when it is set, routes the call to the matching Debug class.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.data.CardKeyApi;
import com.zendetix.sunmusic.data.UserApi;
import com.zendetix.sunmusic.data.UserStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 卡密兑换弹窗：兑换后的会员权益绑定到当前登录账号。
 */
public class CardKeyDialog {

    /**
     * Package-private constructor with no state to set up; with tracing on it only reports the new
     * instance to ADRT.
     */
    CardKeyDialog() {
        super();
        if (adrt$enabled) {
            ADRTThread ADRT_mt = ADRT.onMethodEnter(201L);
            try {
                ADRT_mt.onStatementStart(42);
                ADRT_mt.onThisAvailable(this);
                ADRT_mt.onStatementStart(43);
            } finally {
                ADRT_mt.onMethodExit();
            }
        }
    }

    /** 显示卡密兑换弹窗。 */
    public static void show(final Activity activity) {
            // With tracing on, CardKeyDialogDebug.show builds the whole dialog, and the return
            // keeps a second dialog from being built here.
            if (adrt$enabled) {
                CardKeyDialogDebug.show(activity);
                return;
            }
            // A null or finishing Activity gets no dialog, so nothing is attached to a window that
            // is going away.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // 透明背景：dialog 窗口透明，宽度为屏宽的 86%
            View v = LayoutInflater.from(activity)
                    .inflate(R.layout.dialog_cardkey, null);
            // The view is inflated without a parent because setView attaches it. create() does not
            // show the dialog, so the window can be styled first.
            final AlertDialog dlg = new AlertDialog.Builder(activity)
                    .setView(v)
                    .create();

            // Both window changes are skipped when getWindow() is null; the dialog is still shown,
            // with default background and width.
            Window w = dlg.getWindow();
            if (w != null) {
                w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dlg.show();

            // The width is changed after show(), when the dialog has set up its window, because
            // layout values written earlier can be replaced during that setup.
            if (w != null) {
                WindowManager.LayoutParams lp = w.getAttributes();
                // Truncated to whole pixels; for example, widthPixels 1080 gives 1080 × 0.86 =
                // 928.8, so 928.
                lp.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.86f);
                w.setAttributes(lp);
            }

            // pool, hint, confirmText, spinner and accountTip are null-checked before use. code,
            // confirm and ck_cancel are used directly, so dialog_cardkey must contain those three
            // ids.
            TextView pool = v.findViewById(R.id.ck_pool);
            final EditText code = v.findViewById(R.id.ck_code);
            final TextView hint = v.findViewById(R.id.ck_hint);
            final View confirm = v.findViewById(R.id.ck_confirm);
            final TextView confirmText = v.findViewById(R.id.ck_confirm_text);
            final ProgressBar spinner = v.findViewById(R.id.ck_spinner);
            TextView accountTip = v.findViewById(R.id.ck_account);

            // Read once and passed by value to ConfirmClickListener, so logging in while the
            // dialog stays open does not change what a confirm click checks.
            final boolean loggedIn = UserStore.isLoggedIn(activity);
            // 面向用户的权益池描述
            if (pool != null) {
                pool.setText("兑换后会员权益将绑定到当前账号");
            }
            if (accountTip != null) {
                accountTip.setVisibility(View.VISIBLE);
                accountTip.setText(loggedIn
                        ? ("将绑定到当前账号：" + UserStore.username(activity))
                        : "未登录，请先登录后再兑换");
            }

            // Cancel only dismisses the dialog and does nothing to a redeem request already sent.
            v.findViewById(R.id.ck_cancel).setOnClickListener(new CancelClickListener(dlg));

            confirm.setOnClickListener(new ConfirmClickListener(code, hint, loggedIn, confirm, confirmText,
                    spinner, activity, dlg));
    }

    /** 切换兑换中状态：禁用输入与按钮，显示加载态。 */
    static void setSubmitting(boolean busy, EditText code, View confirm,
                              TextView confirmText, ProgressBar spinner) {
            if (adrt$enabled) {
                CardKeyDialogDebug.setSubmitting(busy, code, confirm, confirmText, spinner);
                return;
            }
            // busy=true disables the key field and the button so the same key cannot be sent twice
            // while a request is pending. Callers pair the calls: true just before
            // CardKeyApi.redeem, and false at the start of RedeemCallback.onResult on both
            // outcomes.
            code.setEnabled(!busy);
            confirm.setEnabled(!busy);
            if (spinner != null) {
                spinner.setVisibility(busy ? View.VISIBLE : View.GONE);
            }
            if (confirmText != null) {
                confirmText.setText(busy ? "兑换中…" : "兑换");
            }
            confirm.setAlpha(busy ? 0.7f : 1f);
    }

    /**
     * Shared by the plain and traced show paths; its own adrt$enabled flag decides which onClick
     * body runs.
     */
    static class CancelClickListener implements View.OnClickListener {
        private static boolean adrt$enabled;

        static {
            // Registers this class with ADRT when it is loaded.
            ADRT.onClassLoad(201L, "com.zendetix.sunmusic.ui.CardKeyDialog$100000000");
        }

        CancelClickListener(final AlertDialog dlg) {
            super();
            this.dlg = dlg;
        }

        final AlertDialog dlg;
        @Override public void onClick(final View x) {
                        if (adrt$enabled) {
                            CancelClickListenerDebug.onClick(this, x);
                            return;
                        }
                        dlg.dismiss();
        }
    }

    static class ConfirmClickListener implements View.OnClickListener {
        private static boolean adrt$enabled;

        static {
            ADRT.onClassLoad(201L, "com.zendetix.sunmusic.ui.CardKeyDialog$100000003");
        }

        final EditText code;
        final TextView hint;
        final boolean loggedIn;
        final View confirm;
        final TextView confirmText;
        final ProgressBar spinner;
        final Activity activity;
        final AlertDialog dlg;
        @Override
        public void onClick(final View x) {
                        if (adrt$enabled) {
                            ConfirmClickListenerDebug.onClick(this, x);
                            return;
                        }
                        // Trimming makes a key of only spaces count as empty. The empty check runs
                        // before the login check, so a blank key shows the enter-key hint even
                        // when logged out.
                        final String c = code.getText().toString().trim();
                        if (TextUtils.isEmpty(c)) {
                            if (hint != null) {
                                hint.setVisibility(View.VISIBLE);
                                // Opaque ARGB colour literal, used for every error shown in the
                                // hint.
                                hint.setTextColor(0xFFD9534F);
                                hint.setText("请输入卡密");
                            }
                            return;
                        }
                        // 未登录拦截：兑换绑定到当前账号，必须先登录
                        if (!loggedIn) {
                            if (hint != null) {
                                hint.setVisibility(View.VISIBLE);
                                hint.setTextColor(0xFFD9534F);
                                hint.setText("请先登录后再兑换");
                            }
                            return;
                        }
                        // The busy state is set before the request, and the hint is hidden so an
                        // earlier error does not stay next to the spinner.
                        setSubmitting(true, code, confirm, confirmText, spinner);
                        if (hint != null) {
                            hint.setVisibility(View.GONE);
                        }
                        // RedeemCallback gets the same views so it can undo the busy state and
                        // report the outcome.
                        CardKeyApi.redeem(c, new RedeemCallback(code, confirm, confirmText, spinner, activity, dlg,
                                hint));
        }

        ConfirmClickListener(final EditText code, final TextView hint, final boolean loggedIn, final View confirm, final TextView confirmText, final ProgressBar spinner, final Activity activity, final AlertDialog dlg) {
            super();
            this.code = code;
            this.hint = hint;
            this.loggedIn = loggedIn;
            this.confirm = confirm;
            this.confirmText = confirmText;
            this.spinner = spinner;
            this.activity = activity;
            this.dlg = dlg;
        }

        /**
         * Inner class of ConfirmClickListener; its fields repeat the listener's views and shadow
         * them inside this class.
         */
        class RedeemCallback implements CardKeyApi.RedeemCb {
            private static boolean adrt$enabled;

            static {
                ADRT.onClassLoad(201L, "com.zendetix.sunmusic.ui.CardKeyDialog$100000003$100000002");
            }

            final EditText code;
            final View confirm;
            final TextView confirmText;
            final ProgressBar spinner;
            final Activity activity;
            final AlertDialog dlg;
            final TextView hint;
            @Override
            public void onResult(final boolean ok, final JSONObject data, final String msg) {
                                if (adrt$enabled) {
                                    RedeemCallbackDebug.onResult(this, ok, data, msg);
                                    return;
                                }
                                // Cleared before branching, so after a failure the form is ready
                                // for another attempt.
                                setSubmitting(false, code, confirm, confirmText, spinner);
                                // Success needs both ok and non-null data; ok with null data takes
                                // the failure branch.
                                if (ok && data != null) {
                                    // 从响应取字段（days / level / expiresAt）
                                    int days = data.optInt("days", 0);
                                    String level = data.optString("level", "");
                                    long exp = data.optLong("expiresAt", 0);
                                    // Missing fields fall back to 0 or empty, and their part is
                                    // left out. For example, level "VIP", days 30 and expiresAt 0
                                    // give "兑换成功 · VIP · 30 天".
                                    StringBuilder s = new StringBuilder("兑换成功");
                                    if (level.length() > 0) s.append(" · ").append(level);
                                    if (days > 0) s.append(" · ").append(days).append(" 天");
                                    if (exp > 0) {
                                        // expiresAt is taken as seconds and multiplied by 1000 for
                                        // Date's milliseconds. It is formatted in the default time
                                        // zone, and Locale.US keeps the digits ASCII.
                                        String t = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                                                .format(new Date(exp * 1000L));
                                        s.append(" · 到期 ").append(t);
                                    }
                                    Toast.makeText(activity, s.toString(),
                                            Toast.LENGTH_LONG).show();
                                    // MeRefreshCallback ignores the refresh result, so the dismiss
                                    // below does not depend on it.
                                    UserApi.me(activity, new MeRefreshCallback());
                                    dlg.dismiss();
                                } else {
                                    if (hint != null) {
                                        hint.setVisibility(View.VISIBLE);
                                        hint.setTextColor(0xFFD9534F);
                                        hint.setText(TextUtils.isEmpty(msg)
                                                ? "兑换失败" : msg);
                                    }
                                }
            }

            RedeemCallback(final EditText code, final View confirm, final TextView confirmText, final ProgressBar spinner, final Activity activity, final AlertDialog dlg, final TextView hint) {
                super();
                this.code = code;
                this.confirm = confirm;
                this.confirmText = confirmText;
                this.spinner = spinner;
                this.activity = activity;
                this.dlg = dlg;
                this.hint = hint;
            }

            class MeRefreshCallback implements UserApi.MeCb {
                private static boolean adrt$enabled;

                static {
                    ADRT.onClassLoad(201L, "com.zendetix.sunmusic.ui.CardKeyDialog$100000003$100000002$100000001");
                }

                @Override
                public void onResult(final boolean ok2, final JSONObject user, final int remaining, final String msg2) {
                                        if (adrt$enabled) {
                                            MeRefreshCallbackDebug.onResult(this, ok2, user, remaining, msg2);
                                        }
                                        // 不处理结果
                }

                MeRefreshCallback() {
                    super();
                }

            }

        }

    }

    /**
     * Tracing switch read by the constructor, show and setSubmitting.
     */
    private static boolean adrt$enabled;

    static {
        ADRT.onClassLoad(201L, "com.zendetix.sunmusic.ui.CardKeyDialog");
    }

}
