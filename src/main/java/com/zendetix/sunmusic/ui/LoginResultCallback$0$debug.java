/*
 * Handles the first login or register result while reporting each step to ADRT. On failure it
 * restores the form and shows msg. After a successful registration it keeps the form busy and
 * sends UserApi.login with the stored credentials through RegisterThenLoginCallback. After a
 * successful login it dismisses the dialog and calls the optional callback. Every field is read
 * from the LoginResultCallback passed in as __$self.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.widget.Toast;

import com.zendetix.sunmusic.data.UserApi;

import org.json.JSONObject;

public class LoginResultCallback$0$debug {
  public static final void onResult(LoginDialog.SubmitClickListener.LoginResultCallback __$self, boolean ok, JSONObject data, String msg) {
    ADRTThread _$adrttInst = ADRT.onMethodEnter(206);
    try {
      _$adrttInst.onThisAvailable(__$self);
      _$adrttInst.onBoolVariableDeclare("ok", 1);
      _$adrttInst.onVariableWrite(1, ok);
      _$adrttInst.onObjectVariableDeclare("data", 2);
      _$adrttInst.onVariableWrite(2, data);
      _$adrttInst.onObjectVariableDeclare("msg", 3);
      _$adrttInst.onVariableWrite(3, msg);
      _$adrttInst.onStatementStart(92);
      // 失败：复位到可编辑态，并刷新占位提示
      if (!ok) {
        _$adrttInst.onStatementStart(93);

        // setBusy(null) leaves the busy hint on the button, so renderMode follows with the current
        // mode to write the normal label back.
        LoginDialog.setBusy(__$self.submit, __$self.submitText, __$self.spinner, __$self.etUser, __$self.etPwd, __$self.switchT, null);
        _$adrttInst.onStatementStart(94);

        LoginDialog.renderMode(__$self.title, __$self.switchT, __$self.submitText, __$self.tip, __$self.isRegister[0]);
        _$adrttInst.onStatementStart(95);

        Toast.makeText(__$self.act, msg, Toast.LENGTH_LONG).show();
        _$adrttInst.onStatementStart(96); return ;
      }
      _$adrttInst.onStatementStart(98);
      // 注册成功 → 自动登录一次（保持忙碌态不变）
      if (__$self.reg) {
        _$adrttInst.onStatementStart(100);

        // Chosen by the reg snapshot, not isRegister. The hint changes while all controls stay
        // disabled.
        __$self.submitText.setText("登录中…");
        _$adrttInst.onStatementStart(101);

        UserApi.login(__$self.act, __$self.username, __$self.password, new LoginDialog.SubmitClickListener.LoginResultCallback.RegisterThenLoginCallback(__$self.dlg, __$self.act, __$self.cb, __$self.submit, __$self.submitText, __$self.spinner, __$self.etUser, __$self.etPwd, __$self.switchT, __$self.title, __$self.tip, __$self.isRegister));
        _$adrttInst.onStatementStart(120); return ;
      }
      _$adrttInst.onStatementStart(116);
      // 登录成功 → 关闭弹窗并回调
      __$self.dlg.dismiss();
      _$adrttInst.onStatementStart(117);

      Toast.makeText(__$self.act, "登录成功", Toast.LENGTH_SHORT).show();
      _$adrttInst.onStatementStart(118);

      // cb may be null, because show accepts a null callback.
      if (__$self.cb != null) {_$adrttInst.onStatementStart(118); __$self.cb.onLoggedIn(); }
      _$adrttInst.onStatementStart(120);
    }
    finally {
      _$adrttInst.onMethodExit();
    }
  }
}
