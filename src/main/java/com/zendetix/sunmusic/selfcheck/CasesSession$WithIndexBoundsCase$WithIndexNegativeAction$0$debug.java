/*
 * Action body that calls withIndex(-1) on the session passed to its constructor. The enclosing
 * check expects IllegalArgumentException, since the lowest valid index is 0.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

public class CasesSession$WithIndexBoundsCase$WithIndexNegativeAction$0$debug {
  public static final void run(CasesSession.WithIndexBoundsCase.WithIndexNegativeAction self) {
    final ADRTThread __adrtThread = ADRT.onMethodEnter(129L);
    try {
      __adrtThread.onThisAvailable(self);
      __adrtThread.onStatementStart(172);
      self.session.withIndex(-1);
      __adrtThread.onStatementStart(173);
    }finally {
      __adrtThread.onMethodExit();
    }
  }
}
