/*
 * Action body for the empty-source check. It calls PlaybackSession.of with an empty source but a
 * three-track queue and index 0. The only cause left for the expected IllegalArgumentException is
 * therefore the source.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.PlaybackSession;

public class CasesSession$IndexBoundsRejectCase$EmptySourceAction$0$debug {
  public static final void run(CasesSession.IndexBoundsRejectCase.EmptySourceAction self) {
    final ADRTThread __adrtThread = ADRT.onMethodEnter(129L);
    try {
      __adrtThread.onThisAvailable(self);
      __adrtThread.onStatementStart(116);
      PlaybackSession.of("", CasesSession.makeQueue(3), 0, 0, "320", 1L);
      __adrtThread.onStatementStart(118);
    }finally {
      __adrtThread.onMethodExit();
    }
  }
}
