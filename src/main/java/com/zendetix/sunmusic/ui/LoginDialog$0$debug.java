/*
 * Runs the same dialog setup, busy toggling and mode labelling as LoginDialog.show, setBusy and
 * renderMode, while reporting each step to an ADRTThread obtained from ADRT.onMethodEnter. Each
 * method declares its parameters and locals to the tracer by name and slot number, and reports
 * their values once they are assigned. It marks statements with onStatementStart and calls
 * onMethodExit in a finally block, so exit is reported even when a step throws. The listeners and
 * callbacks it wires are LoginDialog's nested classes, so later clicks go through their own
 * adrt$enabled checks.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.app.Activity;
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

public class LoginDialog$0$debug {
  /**
   * Entry for show while tracing is on. The activity and the callback are reported under the names
   * act and cb before any check runs.
   */
  public static final void show$(Activity activity, LoginDialog.OnLoggedIn callback) {
    ADRTThread _$adrttInst = ADRT.onMethodEnter(206);
    try {
      _$adrttInst.onObjectVariableDeclare("act", 0);
      _$adrttInst.onVariableWrite(0, activity);
      _$adrttInst.onObjectVariableDeclare("cb", 1);
      _$adrttInst.onVariableWrite(1, callback);
      _$adrttInst.onStatementStart(36);
      // A null or finishing activity returns at once, and the finally block still reports the
      // exit.
      if (activity == null || activity.isFinishing()) { _$adrttInst.onStatementStart(36); return ; }
      _$adrttInst.onStatementStart(38);

      _$adrttInst.onObjectVariableDeclare("v", 3);
      final View v = LayoutInflater.from(activity).inflate(R.layout.dialog_login, null);
      _$adrttInst.onVariableWrite(3, v);

      _$adrttInst.onStatementStart(39);

      _$adrttInst.onObjectVariableDeclare("dlg", 4);
      // The dialog is only created here. show() is called after the transparent background is set
      // and before the width is changed.
      final AlertDialog dlg = new AlertDialog.Builder(activity).setView(v).create();
      _$adrttInst.onVariableWrite(4, dlg);

      _$adrttInst.onStatementStart(40);

      _$adrttInst.onObjectVariableDeclare("w", 5);
      Window w = dlg.getWindow();
      _$adrttInst.onVariableWrite(5, w);

      _$adrttInst.onStatementStart(41);
      // Colour 0 is fully transparent, so the default window background does not appear behind the
      // inflated view. The step is skipped when the dialog has no window.
      if (w != null) {_$adrttInst.onStatementStart(41); w.setBackgroundDrawable(new ColorDrawable(0)); }
      _$adrttInst.onStatementStart(42);

      dlg.show();

      _$adrttInst.onStatementStart(43);
      if (w != null) {
        _$adrttInst.onStatementStart(44);

        _$adrttInst.onObjectVariableDeclare("lp", 6);
        WindowManager.LayoutParams lp = w.getAttributes();
        _$adrttInst.onVariableWrite(6, lp);

        _$adrttInst.onStatementStart(45);
        // The width is 88% of the display width, truncated by the int cast. For example, 720 px
        // gives 633.6, which becomes 633 px.
        lp.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.88f);
        _$adrttInst.onStatementStart(46);
        w.setAttributes(lp);
      }

      _$adrttInst.onStatementStart(49);

      _$adrttInst.onObjectVariableDeclare("title", 6);
      TextView title = v.findViewById(R.id.lg_title);
      _$adrttInst.onVariableWrite(6, title);

      _$adrttInst.onStatementStart(50);

      _$adrttInst.onObjectVariableDeclare("switchT", 7);
      TextView tvSwitch = v.findViewById(R.id.lg_switch);
      _$adrttInst.onVariableWrite(7, tvSwitch);

      _$adrttInst.onStatementStart(51);

      _$adrttInst.onObjectVariableDeclare("etUser", 8);
      EditText etUser = v.findViewById(R.id.lg_username);
      _$adrttInst.onVariableWrite(8, etUser);

      _$adrttInst.onStatementStart(52);

      _$adrttInst.onObjectVariableDeclare("etPwd", 9);
      EditText etPwd = v.findViewById(R.id.lg_password);
      _$adrttInst.onVariableWrite(9, etPwd);

      _$adrttInst.onStatementStart(53);

      _$adrttInst.onObjectVariableDeclare("submit", 10);
      View btnSubmit = v.findViewById(R.id.lg_submit);
      _$adrttInst.onVariableWrite(10, btnSubmit);

      _$adrttInst.onStatementStart(54);

      _$adrttInst.onObjectVariableDeclare("submitText", 11);
      TextView submitText = v.findViewById(R.id.lg_submit_text);
      _$adrttInst.onVariableWrite(11, submitText);

      _$adrttInst.onStatementStart(55);

      _$adrttInst.onObjectVariableDeclare("spinner", 12);
      ProgressBar spinner = v.findViewById(R.id.lg_spinner);
      _$adrttInst.onVariableWrite(12, spinner);

      _$adrttInst.onStatementStart(56);

      _$adrttInst.onObjectVariableDeclare("tip", 13);
      TextView tip = v.findViewById(R.id.lg_tip);
      _$adrttInst.onVariableWrite(13, tip);

      _$adrttInst.onStatementStart(58);

      _$adrttInst.onObjectVariableDeclare("isRegister", 14);
      // A one-element array shared by the toggle, the submit listener and the result callbacks. It
      // starts as false, so the form opens in login mode.
      final boolean[] isRegister = {false};
      _$adrttInst.onVariableWrite(14, isRegister);

      _$adrttInst.onStatementStart(60);

      // Labels the form for login before any listener exists, so the first frame already shows
      // login texts.
      LoginDialog.renderMode(title, tvSwitch, submitText, tip, isRegister[0]);

      _$adrttInst.onStatementStart(62);

      // The toggle receives the same array instance as the submit listener below, so a flip here
      // decides which request the next submit sends.
      tvSwitch.setOnClickListener(new LoginDialog.ModeToggleListener(isRegister, title, tvSwitch, submitText, tip));

      _$adrttInst.onStatementStart(70);

      v.findViewById(R.id.lg_close).setOnClickListener(new LoginDialog.DismissClickListener(dlg));

      _$adrttInst.onStatementStart(77);

      // Everything the submit path needs later is handed to SubmitClickListener here, because
      // show$ returns right after the wiring is done.
      btnSubmit.setOnClickListener(new LoginDialog.SubmitClickListener(etUser, etPwd, activity, isRegister, btnSubmit, submitText, spinner, tvSwitch, title, tip, dlg, callback));

      _$adrttInst.onStatementStart(129);
    }
    finally {
      _$adrttInst.onMethodExit();
    }
  }

  /**
   * Entry for setBusy while tracing is on. Each view is reported under the local name used in
   * show$.
   */
  public static final void setBusy$(View submitBtn, TextView submitText, ProgressBar spinner, EditText u, EditText p, TextView tvSwitch, String busyHint) {
    ADRTThread _$adrttInst = ADRT.onMethodEnter(206);
    try {
      _$adrttInst.onObjectVariableDeclare("submit", 0);
      _$adrttInst.onVariableWrite(0, submitBtn);
      _$adrttInst.onObjectVariableDeclare("submitText", 1);
      _$adrttInst.onVariableWrite(1, submitText);
      _$adrttInst.onObjectVariableDeclare("spinner", 2);
      _$adrttInst.onVariableWrite(2, spinner);
      _$adrttInst.onObjectVariableDeclare("etUser", 3);
      _$adrttInst.onVariableWrite(3, u);
      _$adrttInst.onObjectVariableDeclare("etPwd", 4);
      _$adrttInst.onVariableWrite(4, p);
      _$adrttInst.onObjectVariableDeclare("switchT", 5);
      _$adrttInst.onVariableWrite(5, tvSwitch);
      _$adrttInst.onObjectVariableDeclare("busyText", 6);
      _$adrttInst.onVariableWrite(6, busyHint);
      _$adrttInst.onStatementStart(134);

      // The form is busy exactly when busyHint is non-null. The flag is reported to the tracer as
      // a bool variable.
      boolean busy = busyHint != null;
      _$adrttInst.onBoolVariableDeclare("busy", 8);
      _$adrttInst.onVariableWrite(8, busy);

      _$adrttInst.onStatementStart(135);
      // The button, both inputs and the switch link all follow !busy, so none of them can be used
      // while a request is pending.
      submitBtn.setEnabled(!busy);

      _$adrttInst.onStatementStart(136);
      // GONE rather than INVISIBLE, so an idle spinner takes no space.
      spinner.setVisibility(busy ? View.VISIBLE : View.GONE);

      _$adrttInst.onStatementStart(137);
      u.setEnabled(!busy);

      _$adrttInst.onStatementStart(138);
      p.setEnabled(!busy);

      _$adrttInst.onStatementStart(139);
      tvSwitch.setEnabled(!busy);

      _$adrttInst.onStatementStart(140);
      // Only busy mode writes text. In idle mode the hint stays on the button until renderMode
      // replaces it.
      if (busy) {_$adrttInst.onStatementStart(140); submitText.setText(busyHint); }
      _$adrttInst.onStatementStart(141);
    }
    finally {
      _$adrttInst.onMethodExit();
    }
  }

  /**
   * Entry for renderMode while tracing is on. The result depends only on isRegister.
   */
  public static final void renderMode$(TextView title, TextView switchT, TextView submitText, TextView tip, boolean isRegister) {
    ADRTThread _$adrttInst = ADRT.onMethodEnter(206);
    try {
      _$adrttInst.onObjectVariableDeclare("title", 0);
      _$adrttInst.onVariableWrite(0, title);
      _$adrttInst.onObjectVariableDeclare("switchT", 1);
      _$adrttInst.onVariableWrite(1, switchT);
      _$adrttInst.onObjectVariableDeclare("submitText", 2);
      _$adrttInst.onVariableWrite(2, submitText);
      _$adrttInst.onObjectVariableDeclare("tip", 3);
      _$adrttInst.onVariableWrite(3, tip);
      _$adrttInst.onBoolVariableDeclare("isRegister", 4);
      _$adrttInst.onVariableWrite(4, isRegister);
      _$adrttInst.onStatementStart(145);

      // Both branches set all four views. For example, true gives the register title and button, a
      // link back to login, and a tip stating a 3-20 character username of letters, digits or
      // underscores and a password of at least 6 characters.
      if (isRegister) {
        _$adrttInst.onStatementStart(146);

        title.setText("注册账号");
        _$adrttInst.onStatementStart(147);
        submitText.setText("注册");
        _$adrttInst.onStatementStart(148);
        switchT.setText("已有账号？去登录");
        _$adrttInst.onStatementStart(149);
        tip.setText("用户名 3-20 位字母/数字/下划线，密码至少 6 位");
      } else {
        _$adrttInst.onStatementStart(151);

        title.setText("登录 SunTune");
        _$adrttInst.onStatementStart(152);
        submitText.setText("登录");
        _$adrttInst.onStatementStart(153);
        switchT.setText("没有账号？去注册");
        _$adrttInst.onStatementStart(154);
        tip.setText("登录后同步会员状态与每日额度");
      }
      _$adrttInst.onStatementStart(156);
    }
    finally {
      _$adrttInst.onMethodExit();
    }
  }
}
