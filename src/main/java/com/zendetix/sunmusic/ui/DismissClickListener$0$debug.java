/*
 * Traced body of the close-button click: it reports the receiver and the clicked view to an
 * ADRTThread, dismisses the listener's dialog, and reports method exit in the finally block.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

public class DismissClickListener$0$debug {
  public static final void onClick(LoginDialog.DismissClickListener __$self, View x) {
    ADRTThread _$adrttInst = ADRT.onMethodEnter(206);
    try {
      _$adrttInst.onThisAvailable(__$self);
      _$adrttInst.onObjectVariableDeclare("x", 1);
      _$adrttInst.onVariableWrite(1, x);
      _$adrttInst.onStatementStart(73);

      __$self.dlg.dismiss();
      _$adrttInst.onStatementStart(74);
    }
    finally {
      _$adrttInst.onMethodExit();
    }
  }
}
