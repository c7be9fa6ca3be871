/*
 * Checks that withIndex returns a new session and leaves the receiver unchanged. Advancing a
 * three-track session to index 2 must leave the original at index 0. The copy must have index 2,
 * the same size and epoch, and a current() that is the third track. Each step is reported to the
 * ADRT tracer.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.play.PlaybackSession;

public class CasesSession$WithIndexImmutableCase$0$debug {
  public static final void run(CasesSession.WithIndexImmutableCase self) {
    final ADRTThread __adrtThread = ADRT.onMethodEnter(129L);
    try {
      __adrtThread.onThisAvailable(self);
      __adrtThread.onStatementStart(151);
      __adrtThread.onObjectVariableDeclare("a", 2);
      PlaybackSession original = CasesSession.session3();
      __adrtThread.onVariableWrite(2, original);
      __adrtThread.onStatementStart(152);
      __adrtThread.onObjectVariableDeclare("b", 3);
      PlaybackSession advanced = original.withIndex(2);
      __adrtThread.onVariableWrite(3, advanced);
      __adrtThread.onStatementStart(154);
      Assert.equals(new Integer(0), new Integer(original.index), "原会话索引不得被改动（不可变性）");
      __adrtThread.onStatementStart(155);
      Assert.equals(new Integer(2), new Integer(advanced.index), "新会话索引应为 2");
      __adrtThread.onStatementStart(156);
      Assert.equals(new Integer(original.size()), new Integer(advanced.size()), "队列不变");
      __adrtThread.onStatementStart(157);
      // Moving within the same queue keeps the epoch, so callbacks tied to that epoch still count
      // as current.
      Assert.equals(new Long(original.epoch), new Long(advanced.epoch), "同一会话内推进索引不换世代号");
      __adrtThread.onStatementStart(158);
      // Index 2 selects the third track, whose key must be "mid2".
      Assert.equals("mid2", Track.keyOf(advanced.current()), "新会话取到第 3 首");
      __adrtThread.onStatementStart(159);
    }finally {
      __adrtThread.onMethodExit();
    }
  }
}
