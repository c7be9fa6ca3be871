/*
 * Checks that withQueue replaces queue, index and epoch together. Starting from the three-track
 * session3 session, withQueue with a five-track list, index 4 and epoch 99 must give size 5, index
 * 4, epoch 99 and the unchanged source "main". The original must still hold three tracks.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.PlaybackSession;

import java.util.List;

public class CasesSession$WithQueueReplaceCase$0$debug {
  public static final void run(CasesSession.WithQueueReplaceCase self) {
    final ADRTThread __adrtThread = ADRT.onMethodEnter(129L);
    try {
      __adrtThread.onThisAvailable(self);
      __adrtThread.onStatementStart(196);
      __adrtThread.onObjectVariableDeclare("a", 2);
      PlaybackSession session = CasesSession.session3();
      __adrtThread.onVariableWrite(2, session);
      __adrtThread.onStatementStart(197);
      __adrtThread.onObjectVariableDeclare("other", 3);
      List other = CasesSession.makeQueue(5);
      __adrtThread.onVariableWrite(3, other);
      __adrtThread.onStatementStart(198);
      __adrtThread.onObjectVariableDeclare("b", 4);
      // Index 4 is valid only for the new five-track list, not for the old queue of three. That is
      // why queue and index go in one call instead of being replaced one after the other, which
      // could leave the session torn.
      PlaybackSession replaced = session.withQueue(other, 4, 99L);
      __adrtThread.onVariableWrite(4, replaced);
      __adrtThread.onStatementStart(200);
      Assert.equals(new Integer(5), new Integer(replaced.size()), "队列已整体替换");
      __adrtThread.onStatementStart(201);
      Assert.equals(new Integer(4), new Integer(replaced.index), "索引必须同批替换（否则就是审计发现的撕裂缺陷）");
      __adrtThread.onStatementStart(202);
      // The new epoch 99 differs from the old one, so isEpoch checks from callbacks started under
      // the old queue fail and those callbacks are dropped.
      Assert.equals(new Long(99L), new Long(replaced.epoch), "换队列应换代，使在途回调失效");
      __adrtThread.onStatementStart(203);
      Assert.equals("main", replaced.source, "源不变");
      __adrtThread.onStatementStart(204);
      // The arguments are in reversed order, which does not change the comparison: the original
      // session must still report 3 tracks.
      Assert.equals(new Integer(session.size()), new Integer(3), "原会话队列不变");
      __adrtThread.onStatementStart(205);
    }finally {
      __adrtThread.onMethodExit();
    }
  }
}
