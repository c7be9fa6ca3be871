/*
 * Action body for the overflow check. It passes index 3 for a three-track queue, where valid
 * positions run from 0 to 2, so PlaybackSession.of must throw IllegalArgumentException.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.PlaybackSession;

public class CasesSession$IndexBoundsRejectCase$OverflowIndexAction$0$debug {
  public static final void run(CasesSession.IndexBoundsRejectCase.OverflowIndexAction self) {
    final ADRTThread __adrtThread = ADRT.onMethodEnter(129L);
    try {
      __adrtThread.onThisAvailable(self);
      __adrtThread.onStatementStart(102);
      PlaybackSession.of("main", CasesSession.makeQueue(3), 3, 0, "320", 1L);
      __adrtThread.onStatementStart(104);
    }finally {
      __adrtThread.onMethodExit();
    }
  }
}
