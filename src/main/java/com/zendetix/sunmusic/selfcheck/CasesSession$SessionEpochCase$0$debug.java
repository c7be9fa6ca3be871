/*
 * Checks epoch matching on the session built by session3. It asserts isEpoch(1) is true and
 * isEpoch(2) is false. In-flight callbacks compare their epoch this way and are discarded when it
 * differs.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.PlaybackSession;

public class CasesSession$SessionEpochCase$0$debug {
  public static final void run(CasesSession.SessionEpochCase self) {
    final ADRTThread __adrtThread = ADRT.onMethodEnter(129L);
    try {
      __adrtThread.onThisAvailable(self);
      __adrtThread.onStatementStart(212);
      __adrtThread.onObjectVariableDeclare("a", 2);
      PlaybackSession session = CasesSession.session3();
      __adrtThread.onVariableWrite(2, session);
      __adrtThread.onStatementStart(213);
      Assert.isTrue(session.isEpoch(1L), "同世代应判定为当前");
      __adrtThread.onStatementStart(214);
      Assert.isFalse(session.isEpoch(2L), "异世代应判定为过期（在途回调据此丢弃）");
      __adrtThread.onStatementStart(215);
    }finally {
      __adrtThread.onMethodExit();
    }
  }
}
