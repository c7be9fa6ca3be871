/*
 * Checks that the session's queue field cannot be changed from outside. QueueInjectAction tries to
 * add a track to session.queue. Assert.throwsOn expects UnsupportedOperationException, which an
 * unmodifiable list throws on add.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.PlaybackSession;

public class CasesSession$ReadOnlyQueueCase$0$debug {
  public static final void run(CasesSession.ReadOnlyQueueCase self) {
    final ADRTThread __adrtThread = ADRT.onMethodEnter(129L);
    try {
      __adrtThread.onThisAvailable(self);
      __adrtThread.onStatementStart(140);
      __adrtThread.onObjectVariableDeclare("s", 2);
      PlaybackSession session = CasesSession.session3();
      __adrtThread.onVariableWrite(2, session);
      __adrtThread.onStatementStart(141);
      // The session is passed to the action's constructor, so the action mutates this exact
      // instance.
      Assert.throwsOn(java.lang.UnsupportedOperationException.class, self.new QueueInjectAction(session), "queue 必须是 unmodifiableList，否则任何人都能绕过索引约束改队列");
      __adrtThread.onStatementStart(146);
    }finally {
      __adrtThread.onMethodExit();
    }
  }
}
