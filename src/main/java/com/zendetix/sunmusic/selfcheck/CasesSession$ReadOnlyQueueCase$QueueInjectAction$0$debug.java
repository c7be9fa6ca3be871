/*
 * Action body for the read-only queue check. It adds a new Track straight to the held session's
 * queue list, bypassing every session method, so the check passes only if the add call itself
 * throws.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.Track;

public class CasesSession$ReadOnlyQueueCase$QueueInjectAction$0$debug {
  public static final void run(CasesSession.ReadOnlyQueueCase.QueueInjectAction self) {
    final ADRTThread __adrtThread = ADRT.onMethodEnter(129L);
    try {
      __adrtThread.onThisAvailable(self);
      __adrtThread.onStatementStart(143);
      self.session.queue.add(new Track("注入", "X", "midX", "idX"));
      __adrtThread.onStatementStart(144);
    }finally {
      __adrtThread.onMethodExit();
    }
  }
}
