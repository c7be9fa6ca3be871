/*
 * Action body that calls withIndex(3) on the three-track session passed to its constructor. Index
 * 3 equals the queue size, one past the last valid index 2, so IllegalArgumentException is
 * expected.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

public class CasesSession$WithIndexBoundsCase$WithIndexOverflowAction$0$debug {
  public static final void run(CasesSession.WithIndexBoundsCase.WithIndexOverflowAction self) {
    final ADRTThread __adrtThread = ADRT.onMethodEnter(129L);
    try {
      __adrtThread.onThisAvailable(self);
      __adrtThread.onStatementStart(167);
      self.session.withIndex(3);
      __adrtThread.onStatementStart(168);
    }finally {
      __adrtThread.onMethodExit();
    }
  }
}
