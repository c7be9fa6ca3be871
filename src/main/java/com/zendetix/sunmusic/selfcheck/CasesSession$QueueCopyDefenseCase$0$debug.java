/*
 * Checks that a session keeps its own copy of the queue. It builds a session from a three-track
 * list, clears that list, then asserts the session still reports size 3 and isValid(). Each step
 * is reported to the ADRT tracer, and the method exit is reported in finally.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.PlaybackSession;

import java.util.List;

public class CasesSession$QueueCopyDefenseCase$0$debug {
  public static final void run(CasesSession.QueueCopyDefenseCase self) {
    final ADRTThread __adrtThread = ADRT.onMethodEnter(129L);
    try {
      __adrtThread.onThisAvailable(self);
      __adrtThread.onStatementStart(127);
      __adrtThread.onObjectVariableDeclare("src", 2);
      List src = CasesSession.makeQueue(3);
      __adrtThread.onVariableWrite(2, src);
      __adrtThread.onStatementStart(128);
      __adrtThread.onObjectVariableDeclare("s", 3);
      PlaybackSession session = PlaybackSession.of("main", src, 0, 0, "320", 1L);
      __adrtThread.onVariableWrite(3, session);
      __adrtThread.onStatementStart(131);
      // This clears the caller's list after construction. If of() kept a reference to this same
      // list, size() below would drop from 3 to 0.
      src.clear();
      __adrtThread.onStatementStart(132);
      Assert.equals(new Integer(3), new Integer(session.size()), "会话必须在构造时拷贝队列，否则外部 clear 会让会话凭空变空");
      __adrtThread.onStatementStart(134);
      Assert.isTrue(session.isValid(), "外部改动后会话仍应合法");
      __adrtThread.onStatementStart(135);
    }finally {
      __adrtThread.onMethodExit();
    }
  }
}
