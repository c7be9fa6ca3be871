/*
 * Action body for the negative-index check. It passes index -2 with source "main" and a
 * three-track queue, so only the index can trigger the IllegalArgumentException the caller
 * expects.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.PlaybackSession;

public class CasesSession$IndexBoundsRejectCase$NegativeIndexAction$0$debug {
  public static final void run(CasesSession.IndexBoundsRejectCase.NegativeIndexAction self) {
    final ADRTThread __adrtThread = ADRT.onMethodEnter(129L);
    try {
      __adrtThread.onThisAvailable(self);
      __adrtThread.onStatementStart(109);
      PlaybackSession.of("main", CasesSession.makeQueue(3), -2, 0, "320", 1L);
      __adrtThread.onStatementStart(111);
    }finally {
      __adrtThread.onMethodExit();
    }
  }
}
