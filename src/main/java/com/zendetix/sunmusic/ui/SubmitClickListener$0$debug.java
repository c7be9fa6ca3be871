/*
 * Traced submit click. It reads the trimmed username and the raw password and rejects empty input
 * with a toast. It then snapshots the mode, locks the form with a mode-specific busy hint, and
 * sends UserApi.register or UserApi.login with a LoginResultCallback. Each local is declared to
 * ADRT and its value reported after assignment.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zendetix.sunmusic.data.UserApi;

public class SubmitClickListener$0$debug {
  public static final void onClick(LoginDialog.SubmitClickListener __$self, View x) {
    ADRTThread _$adrttInst = ADRT.onMethodEnter(206);
    try {
      _$adrttInst.onThisAvailable(__$self);
      _$adrttInst.onObjectVariableDeclare("x", 1);
      _$adrttInst.onVariableWrite(1, x);
      _$adrttInst.onStatementStart(80);

      _$adrttInst.onObjectVariableDeclare("u", 3);
      String u = __$self.etUser.getText().toString().trim();
      _$adrttInst.onVariableWrite(3, u);

      _$adrttInst.onStatementStart(81);

      _$adrttInst.onObjectVariableDeclare("p", 4);
      String p = __$self.etPwd.getText().toString();
      _$adrttInst.onVariableWrite(4, p);

      _$adrttInst.onStatementStart(82);
      // Returns before setBusy, so nothing is disabled when input is missing. For example, a
      // username of only spaces trims to empty and is refused.
      if (TextUtils.isEmpty(u) || TextUtils.isEmpty(p)) {
        _$adrttInst.onStatementStart(83);

        Toast.makeText(__$self.act, "请输入账号和密码", Toast.LENGTH_SHORT).show();
        _$adrttInst.onStatementStart(84); return ;
      }
      _$adrttInst.onStatementStart(86);

      // reg is fixed for this request and passed to the callback, which uses it to decide whether
      // a follow-up login is needed.
      final boolean reg = __$self.isRegister[0];
      _$adrttInst.onBoolVariableDeclare("reg", 5);
      _$adrttInst.onVariableWrite(5, reg);

      _$adrttInst.onStatementStart(87);

      LoginDialog.setBusy(__$self.submit, __$self.submitText, __$self.spinner, __$self.etUser, __$self.etPwd, __$self.switchT, reg ? "注册中…" : "登录中…");
      _$adrttInst.onStatementStart(89);

      _$adrttInst.onObjectVariableDeclare("onDone", 6);
      UserApi.Cb onDone = new LoginDialog.SubmitClickListener.LoginResultCallback(__$self.submit, __$self.submitText, __$self.spinner, __$self.etUser, __$self.etPwd, __$self.switchT, __$self.title, __$self.tip, __$self.isRegister, __$self.act, reg, u, p, __$self.dlg, __$self.cb);
      _$adrttInst.onVariableWrite(6, onDone);

      _$adrttInst.onStatementStart(122);
      // Only one of the two calls runs, and both receive the same onDone callback.
      if (reg) {_$adrttInst.onStatementStart(123); UserApi.register(__$self.act, u, p, onDone); }
      else {_$adrttInst.onStatementStart(125); UserApi.login(__$self.act, u, p, onDone); }
      _$adrttInst.onStatementStart(127);
    }
    finally {
      _$adrttInst.onMethodExit();
    }
  }
}
