/*
 * Traced handling of the automatic login sent after a successful registration. The parameters are
 * reported to ADRT as ok2, d2 and m2.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.widget.Toast;

import org.json.JSONObject;

public class RegisterThenLoginCallback$0$debug {
  public static final void onResult(LoginDialog.SubmitClickListener.LoginResultCallback.RegisterThenLoginCallback __$self, boolean ok2, JSONObject d2, String m2) {
    ADRTThread _$adrttInst = ADRT.onMethodEnter(206);
    try {
      _$adrttInst.onThisAvailable(__$self);
      _$adrttInst.onBoolVariableDeclare("ok2", 1);
      _$adrttInst.onVariableWrite(1, ok2);
      _$adrttInst.onObjectVariableDeclare("d2", 2);
      _$adrttInst.onVariableWrite(2, d2);
      _$adrttInst.onObjectVariableDeclare("m2", 3);
      _$adrttInst.onVariableWrite(3, m2);
      _$adrttInst.onStatementStart(104);

      // On success it finishes like a direct login: dismiss, toast, then the optional cb.
      if (ok2) {
        _$adrttInst.onStatementStart(105);

        __$self.dlg.dismiss();
        _$adrttInst.onStatementStart(106);

        Toast.makeText(__$self.act, "登录成功", Toast.LENGTH_SHORT).show();
        _$adrttInst.onStatementStart(107);

        if (__$self.cb != null) {_$adrttInst.onStatementStart(107); __$self.cb.onLoggedIn(); }
      } else {
        _$adrttInst.onStatementStart(109);

        // On failure it unlocks the form, restores the labels for register mode, which is still
        // true, and shows the fixed registered-please-log-in message instead of m2.
        LoginDialog.setBusy(__$self.submit, __$self.submitText, __$self.spinner, __$self.etUser, __$self.etPwd, __$self.switchT, null);
        _$adrttInst.onStatementStart(110);

        LoginDialog.renderMode(__$self.title, __$self.switchT, __$self.submitText, __$self.tip, __$self.isRegister[0]);
        _$adrttInst.onStatementStart(111);

        Toast.makeText(__$self.act, "注册成功，请手动登录", Toast.LENGTH_LONG).show();
      }
      _$adrttInst.onStatementStart(113);
    }
    finally {
      _$adrttInst.onMethodExit();
    }
  }
}
