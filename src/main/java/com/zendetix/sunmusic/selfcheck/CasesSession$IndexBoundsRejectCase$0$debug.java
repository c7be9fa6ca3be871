/*
 * Checks that PlaybackSession.of rejects bad arguments. Each of the three nested actions calls the
 * factory with exactly one bad value, and Assert.throwsOn expects an IllegalArgumentException from
 * each. The actions are inner classes, so they are created through self.new.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

public class CasesSession$IndexBoundsRejectCase$0$debug {
  public static final void run(CasesSession.IndexBoundsRejectCase self) {
    final ADRTThread __adrtThread = ADRT.onMethodEnter(129L);
    try {
      __adrtThread.onThisAvailable(self);
      __adrtThread.onStatementStart(100);
      // The queue holds three tracks, so index 3 equals the size and lies one past the last valid
      // index, 2.
      Assert.throwsOn(java.lang.IllegalArgumentException.class, self.new OverflowIndexAction(), "index=size 必须拒绝（现内核会静默落到别的曲目）");
      __adrtThread.onStatementStart(107);
      Assert.throwsOn(java.lang.IllegalArgumentException.class, self.new NegativeIndexAction(), "index=-2 必须拒绝");
      __adrtThread.onStatementStart(114);
      Assert.throwsOn(java.lang.IllegalArgumentException.class, self.new EmptySourceAction(), "source 为空必须拒绝（无源则无法路由宿主回调）");
      __adrtThread.onStatementStart(120);
    }finally {
      __adrtThread.onMethodExit();
    }
  }
}
