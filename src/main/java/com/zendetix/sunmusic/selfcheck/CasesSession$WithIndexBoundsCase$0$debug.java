/*
 * Checks that withIndex rejects out-of-range targets on a three-track session. The two actions
 * call withIndex(3) and withIndex(-1), and throwsOn expects IllegalArgumentException from each.
 * Valid indexes are 0 to 2, so these are the first values past each end.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.PlaybackSession;

public class CasesSession$WithIndexBoundsCase$0$debug {
  public static final void run(CasesSession.WithIndexBoundsCase self) {
    final ADRTThread __adrtThread = ADRT.onMethodEnter(129L);
    try {
      __adrtThread.onThisAvailable(self);
      __adrtThread.onStatementStart(164);
      __adrtThread.onObjectVariableDeclare("s", 2);
      PlaybackSession session = CasesSession.session3();
      __adrtThread.onVariableWrite(2, session);
      __adrtThread.onStatementStart(165);
      // A wrong index from shuffle or list-loop advancing must fail at this call, not later when
      // the track is used.
      Assert.throwsOn(java.lang.IllegalArgumentException.class, self.new WithIndexOverflowAction(session), "推进到 index=size 必须拒绝（随机/列表循环算错索引时就该当场失败）");
      __adrtThread.onStatementStart(170);
      Assert.throwsOn(java.lang.IllegalArgumentException.class, self.new WithIndexNegativeAction(session), "推进到 -1 必须拒绝");
      __adrtThread.onStatementStart(175);
    }finally {
      __adrtThread.onMethodExit();
    }
  }
}
