/*
 * Builds and runs a login/register form on an AlertDialog. show inflates the layout, sizes the
 * window, finds the views and wires three listeners that share one boolean[1] mode flag:
 * ModeToggleListener flips it and relabels the form, DismissClickListener closes the dialog, and
 * SubmitClickListener validates input, locks the form via setBusy and calls UserApi. Results
 * return through LoginResultCallback, which restores the form, finishes, or after a registration
 * chains a login through RegisterThenLoginCallback. show, setBusy, renderMode and each listener or
 * callback method first check adrt$enabled and, when it is set, hand the call to the matching
 * $0$debug class.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.app.Activity;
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
import com.zendetix.sunmusic.data.UserApi;

import org.json.JSONObject;

/**
 * 登录 / 注册对话框。
 * <p>
 * 登录成功后关闭弹窗并通过回调通知调用方。
 * <p>
 * 说明：
 * <ul>
 *   <li>注册成功后内部再次调用 {@code UserApi.login}，无需外部参与；</li>
 *   <li>忙碌 / 空闲两种可视态统一由
 *       {@link #setBusy(View, TextView, ProgressBar, EditText, EditText, TextView, String)} 切换。</li>
 * </ul>
 *
 * @see UserApi
 */
public class LoginDialog {
    /**
     * Read at the top of show, setBusy, renderMode and the constructor. While it is true, the work
     * goes to the tracing path and the body below is skipped.
     */
    private static boolean adrt$enabled;

    static {
        // Registers this class with ADRT under its name as soon as the class is loaded.
        ADRT.onClassLoad(206L, "com.zendetix.sunmusic.ui.LoginDialog");
    }

    /** 登录 / 注册成功回调。 */
    public interface OnLoggedIn {
        void onLoggedIn();
    }

    /**
     * Every member of LoginDialog is static, so an instance holds no state. The constructor only
     * reports itself to ADRT when tracing is on.
     */
    public LoginDialog() {
        if (adrt$enabled) {
            ADRTThread thread = ADRT.onMethodEnter(206L);
            try {
                thread.onStatementStart(156);
                thread.onThisAvailable(this);
                thread.onStatementStart(157);
            } finally {
                thread.onMethodExit();
            }
        }
    }

    /** 启动对话框。回调可选。 */
    public static void show(@androidx.annotation.Nullable Activity act,
                            @androidx.annotation.Nullable OnLoggedIn cb) {
        // LoginDialog$0$debug.show$ performs the same setup with tracing calls, so the two bodies
        // must stay in step.
        if (adrt$enabled) {
            LoginDialog$0$debug.show$(act, cb);
            return;
        }
        // A null or finishing activity returns before anything is inflated, so no dialog is
        // created or shown for it.
        if (act == null || act.isFinishing()) return;

        // Inflated with a null parent, so the root's layout params are not resolved here. The view
        // becomes the dialog content through setView.
        final View v = LayoutInflater.from(act).inflate(R.layout.dialog_login, null);
        final AlertDialog dlg = new AlertDialog.Builder(act).setView(v).create();
        Window w = dlg.getWindow();
        // Colour 0 is fully transparent, so the default dialog window background does not show
        // behind the inflated view.
        if (w != null) w.setBackgroundDrawable(new ColorDrawable(0));
        dlg.show();
        // The width is changed only after show(). It is 88% of the display width, cast down to
        // int: 1080 px gives 950.4, which becomes 950 px. The height keeps the value the window
        // attributes already hold.
        if (w != null) {
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.width = (int) (act.getResources().getDisplayMetrics().widthPixels * 0.88f);
            w.setAttributes(lp);
        }

        // Each lookup expects the id to exist in dialog_login. A missing id yields null, which
        // throws a NullPointerException where that view is first used.
        TextView title = v.findViewById(R.id.lg_title);
        TextView tvSwitch = v.findViewById(R.id.lg_switch);
        EditText etUser = v.findViewById(R.id.lg_username);
        EditText etPwd = v.findViewById(R.id.lg_password);
        View btnSubmit = v.findViewById(R.id.lg_submit);
        TextView submitText = v.findViewById(R.id.lg_submit_text);
        ProgressBar spinner = v.findViewById(R.id.lg_spinner);
        TextView tip = v.findViewById(R.id.lg_tip);

        // 共享状态：登录 / 注册切换
        final boolean[] isRegister = {false};
        // isRegister is a one-element array so the listeners built below all read and change the
        // same flag, which a captured local boolean could not allow. It starts as false, so the
        // form is first labelled for login.
        renderMode(title, tvSwitch, submitText, tip, isRegister[0]);

        // The toggle and the submit listener receive the same array, so toggling before a submit
        // decides whether register or login is called.
        tvSwitch.setOnClickListener(new ModeToggleListener(isRegister, title, tvSwitch, submitText, tip));

        v.findViewById(R.id.lg_close).setOnClickListener(new DismissClickListener(dlg));

        // The submit listener receives every view it must lock, relabel or restore, plus the
        // dialog and cb. The result callbacks it creates need all of them after show has returned.
        btnSubmit.setOnClickListener(new SubmitClickListener(etUser, etPwd, act, isRegister, btnSubmit,
                submitText, spinner, tvSwitch, title, tip, dlg, cb));
    }

    /**
     * 切换到"忙碌"或"空闲"两种可视态。
     * @param busyHint 非空时表示进入忙态，并把按钮文案改成 hint；为 null 时表示空闲。
     */
    static void setBusy(View submitBtn, TextView submitText, ProgressBar spinner,
                        EditText u, EditText p, TextView tvSwitch, String busyHint) {
        if (adrt$enabled) {
            LoginDialog$0$debug.setBusy$(submitBtn, submitText, spinner, u, p, tvSwitch, busyHint);
            return;
        }
        boolean busy = busyHint != null;
        // Disabling the switch link keeps the mode flag fixed while a request is pending.
        // LoginResultCallback relies on this when it reads both its reg snapshot and
        // isRegister[0].
        submitBtn.setEnabled(!busy);
        // GONE rather than INVISIBLE, so an idle spinner takes no space.
        spinner.setVisibility(busy ? View.VISIBLE : View.GONE);
        u.setEnabled(!busy);
        p.setEnabled(!busy);
        tvSwitch.setEnabled(!busy);
        // The idle state leaves submitText untouched, so the busy hint stays on the button.
        // Callers restore the label by calling renderMode right after setBusy(null).
        if (busy) submitText.setText(busyHint);
    }

    /** 根据模式（登录 / 注册）刷新标题、按钮文案、切换链接与提示语。 */
    static void renderMode(TextView title, TextView switchT, TextView submitText,
                           TextView tip, boolean isRegister) {
        if (adrt$enabled) {
            LoginDialog$0$debug.renderMode$(title, switchT, submitText, tip, isRegister);
            return;
        }
        // Both branches write all four texts, so a call fully replaces any busy hint or earlier
        // mode text.
        if (isRegister) {
            title.setText("注册账号");
            submitText.setText("注册");
            switchT.setText("已有账号？去登录");
            tip.setText("用户名 3-20 位字母/数字/下划线，密码至少 6 位");
        } else {
            title.setText("登录 SunTune");
            submitText.setText("登录");
            switchT.setText("没有账号？去注册");
            tip.setText("登录后同步会员状态与每日额度");
        }
    }

    /** 在登录与注册模式之间切换。 */
    static class ModeToggleListener implements View.OnClickListener {
        private static boolean adrt$enabled;
        /**
         * The same array instance created in show. Element 0 is the only slot used.
         */
        final boolean[] isRegister;
        final TextView title;
        final TextView switchT;
        final TextView submitText;
        final TextView tip;

        static {
            // Registers this nested class with ADRT under the given name when it is loaded.
            ADRT.onClassLoad(206L, "com.zendetix.sunmusic.ui.LoginDialog$100000000");
        }

        ModeToggleListener(boolean[] isRegister, TextView title, TextView switchT, TextView submitText,
                           TextView tip) {
            this.isRegister = isRegister;
            this.title = title;
            this.switchT = switchT;
            this.submitText = submitText;
            this.tip = tip;
        }

        @Override
        public void onClick(View x) {
            if (adrt$enabled) {
                ModeToggleListener$0$debug.onClick(this, x);
                return;
            }
            // The flag is flipped first and the form is then relabelled from the new value. For
            // example, false becomes true, and the form shows the register title, button text,
            // back-to-login link and username/password rules.
            isRegister[0] = !isRegister[0];
            renderMode(title, switchT, submitText, tip, isRegister[0]);
        }
    }

    /** 关闭弹窗。 */
    static class DismissClickListener implements View.OnClickListener {
        private static boolean adrt$enabled;
        final AlertDialog dlg;

        static {
            ADRT.onClassLoad(206L, "com.zendetix.sunmusic.ui.LoginDialog$100000001");
        }

        DismissClickListener(AlertDialog dlg) {
            this.dlg = dlg;
        }

        @Override
        public void onClick(View x) {
            if (adrt$enabled) {
                DismissClickListener$0$debug.onClick(this, x);
                return;
            }
            // Dismisses without calling cb, so the caller gets no notice when the user closes the
            // form this way.
            dlg.dismiss();
        }
    }

    /** 校验输入并发起登录或注册。 */
    static class SubmitClickListener implements View.OnClickListener {
        private static boolean adrt$enabled;
        /**
         * Every field is captured once in show and passed on to LoginResultCallback; none is
         * reassigned.
         */
        final EditText etUser;
        final EditText etPwd;
        final Activity act;
        final boolean[] isRegister;
        final View submit;
        final TextView submitText;
        final ProgressBar spinner;
        final TextView switchT;
        final TextView title;
        final TextView tip;
        final AlertDialog dlg;
        final OnLoggedIn cb;

        static {
            ADRT.onClassLoad(206L, "com.zendetix.sunmusic.ui.LoginDialog$100000004");
        }

        SubmitClickListener(EditText etUser, EditText etPwd, Activity act, boolean[] isRegister, View submit,
                            TextView submitText, ProgressBar spinner, TextView switchT, TextView title,
                            TextView tip, AlertDialog dlg, OnLoggedIn cb) {
            this.etUser = etUser;
            this.etPwd = etPwd;
            this.act = act;
            this.isRegister = isRegister;
            this.submit = submit;
            this.submitText = submitText;
            this.spinner = spinner;
            this.switchT = switchT;
            this.title = title;
            this.tip = tip;
            this.dlg = dlg;
            this.cb = cb;
        }

        @Override
        public void onClick(View x) {
            if (adrt$enabled) {
                SubmitClickListener$0$debug.onClick(this, x);
                return;
            }
            // The username is trimmed but the password is not. "  bob " is sent as "bob", and a
            // username of only spaces becomes empty and is rejected, while spaces in a password
            // are sent as typed.
            String u = etUser.getText().toString().trim();
            String p = etPwd.getText().toString();
            // Empty input shows a toast and returns before setBusy, so the form stays editable and
            // no request is sent.
            if (TextUtils.isEmpty(u) || TextUtils.isEmpty(p)) {
                Toast.makeText(act, "请输入账号和密码", Toast.LENGTH_SHORT).show();
                return;
            }
            // A snapshot of the mode at submit time. The result callback uses this copy, not the
            // shared flag, to choose between finishing and the automatic login.
            final boolean reg = isRegister[0];
            // 进入"忙碌"态
            setBusy(submit, submitText, spinner, etUser, etPwd, switchT,
                    reg ? "注册中…" : "登录中…");

            // The callback gets the trimmed username and the raw password, so it can repeat them
            // in the follow-up login after a registration.
            UserApi.Cb onDone = new LoginResultCallback(submit, submitText, spinner, etUser, etPwd, switchT,
                    title, tip, isRegister, act, reg, u, p, dlg, cb);

            // One request is sent per accepted click. Further clicks cannot start another because
            // setBusy has already disabled the button.
            if (reg) UserApi.register(act, u, p, onDone);
            else UserApi.login(act, u, p, onDone);
        }

        /** 处理首次登录 / 注册请求的结果。 */
        static class LoginResultCallback implements UserApi.Cb {
            private static boolean adrt$enabled;
            final View submit;
            final TextView submitText;
            final ProgressBar spinner;
            final EditText etUser;
            final EditText etPwd;
            final TextView switchT;
            final TextView title;
            final TextView tip;
            final boolean[] isRegister;
            final Activity act;
            /**
             * reg is the submit-time snapshot. isRegister is still the shared array and is read
             * only to relabel the form on failure.
             */
            final boolean reg;
            /**
             * Stored so a successful registration can log in with the same credentials without
             * asking the user again.
             */
            final String username;
            final String password;
            final AlertDialog dlg;
            final OnLoggedIn cb;

            static {
                ADRT.onClassLoad(206L, "com.zendetix.sunmusic.ui.LoginDialog$100000004$100000003");
            }

            LoginResultCallback(View submit, TextView submitText, ProgressBar spinner, EditText etUser,
                                EditText etPwd, TextView switchT, TextView title, TextView tip,
                                boolean[] isRegister, Activity act, boolean reg, String username,
                                String password, AlertDialog dlg, OnLoggedIn cb) {
                this.submit = submit;
                this.submitText = submitText;
                this.spinner = spinner;
                this.etUser = etUser;
                this.etPwd = etPwd;
                this.switchT = switchT;
                this.title = title;
                this.tip = tip;
                this.isRegister = isRegister;
                this.act = act;
                this.reg = reg;
                this.username = username;
                this.password = password;
                this.dlg = dlg;
                this.cb = cb;
            }

            @Override
            public void onResult(boolean ok, JSONObject data, String msg) {
                if (adrt$enabled) {
                    LoginResultCallback$0$debug.onResult(this, ok, data, msg);
                    return;
                }
                // 失败：复位到可编辑态，并刷新占位提示
                if (!ok) {
                    // A failed login leaves "登录中…" on the button after setBusy(null), until
                    // renderMode writes "登录" back for the current mode.
                    setBusy(submit, submitText, spinner, etUser, etPwd, switchT, null);
                    renderMode(title, switchT, submitText, tip, isRegister[0]);
                    // The message UserApi passes back is shown unchanged, for the long duration.
                    Toast.makeText(act, msg, Toast.LENGTH_LONG).show();
                    return;
                }
                // 注册成功 → 自动登录一次（保持忙碌态不变）
                if (reg) {
                    // The form stays busy throughout; only the hint changes from "注册中…" to "登录中…"
                    // before the second request.
                    submitText.setText("登录中…");
                    // Uses the credentials stored at submit time, not the current field contents,
                    // which stay disabled meanwhile.
                    UserApi.login(act, username, password, new RegisterThenLoginCallback(dlg, act, cb, submit,
                            submitText, spinner, etUser, etPwd, switchT, title, tip, isRegister));
                    return;
                }
                // 登录成功 → 关闭弹窗并回调
                dlg.dismiss();
                // The dialog is dismissed before the toast and before the caller's callback, so cb
                // runs with the form already closed.
                Toast.makeText(act, "登录成功", Toast.LENGTH_SHORT).show();
                // cb is optional, because show accepts a null callback.
                if (cb != null) cb.onLoggedIn();
            }

            /** 处理注册成功后自动登录的结果。 */
            static class RegisterThenLoginCallback implements UserApi.Cb {
                /**
                 * Holds only what is needed to finish or restore the form. It carries no
                 * credentials or reg flag, since it is created only after a successful
                 * registration.
                 */
                private static boolean adrt$enabled;
                final AlertDialog dlg;
                final Activity act;
                final OnLoggedIn cb;
                final View submit;
                final TextView submitText;
                final ProgressBar spinner;
                final EditText etUser;
                final EditText etPwd;
                final TextView switchT;
                final TextView title;
                final TextView tip;
                final boolean[] isRegister;

                static {
                    ADRT.onClassLoad(206L, "com.zendetix.sunmusic.ui.LoginDialog$100000004$100000003$100000002");
                }

                RegisterThenLoginCallback(AlertDialog dlg, Activity act, OnLoggedIn cb, View submit,
                                          TextView submitText, ProgressBar spinner, EditText etUser,
                                          EditText etPwd, TextView switchT, TextView title, TextView tip,
                                          boolean[] isRegister) {
                    this.dlg = dlg;
                    this.act = act;
                    this.cb = cb;
                    this.submit = submit;
                    this.submitText = submitText;
                    this.spinner = spinner;
                    this.etUser = etUser;
                    this.etPwd = etPwd;
                    this.switchT = switchT;
                    this.title = title;
                    this.tip = tip;
                    this.isRegister = isRegister;
                }

                @Override
                public void onResult(boolean ok, JSONObject data, String msg) {
                    if (adrt$enabled) {
                        RegisterThenLoginCallback$0$debug.onResult(this, ok, data, msg);
                        return;
                    }
                    // On failure the account exists but is not logged in. The form returns to idle
                    // still in register mode, because the switch link was disabled for the whole
                    // request, and msg is not shown.
                    if (ok) {
                        // Success ends the same way as a direct login: dismiss, toast, then the
                        // optional cb.
                        dlg.dismiss();
                        Toast.makeText(act, "登录成功", Toast.LENGTH_SHORT).show();
                        if (cb != null) cb.onLoggedIn();
                    } else {
                        // Uses the same setBusy(null) and renderMode pair as LoginResultCallback,
                        // so the "登录中…" hint is replaced by the register labels.
                        setBusy(submit, submitText, spinner, etUser, etPwd, switchT, null);
                        renderMode(title, switchT, submitText, tip, isRegister[0]);
                        Toast.makeText(act, "注册成功，请手动登录", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
}
