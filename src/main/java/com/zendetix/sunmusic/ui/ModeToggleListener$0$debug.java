/*
 * Traced click on the mode link. It flips the shared isRegister flag, relabels the title, button,
 * link and tip from the new value through LoginDialog.renderMode, and reports each statement to
 * ADRT.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

public class ModeToggleListener$0$debug {
  public static final void onClick(LoginDialog.ModeToggleListener __$self, View x) {
    ADRTThread _$adrttInst = ADRT.onMethodEnter(206);
    try {
      _$adrttInst.onThisAvailable(__$self);
      _$adrttInst.onObjectVariableDeclare("x", 1);
      _$adrttInst.onVariableWrite(1, x);
      _$adrttInst.onStatementStart(65);

      __$self.isRegister[0] = !__$self.isRegister[0];
      _$adrttInst.onStatementStart(66);

      LoginDialog.renderMode(__$self.title, __$self.switchT, __$self.submitText, __$self.tip, __$self.isRegister[0]);
      _$adrttInst.onStatementStart(67);
    }
    finally {
      _$adrttInst.onMethodExit();
    }
  }
}
