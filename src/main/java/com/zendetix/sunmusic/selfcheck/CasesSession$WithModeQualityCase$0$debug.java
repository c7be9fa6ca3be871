/*
 * Checks that withMode and withQuality each change only their own field. Starting from the
 * session3 session (mode 0, quality "320"), withMode(1) must give mode 1 and keep the index and
 * quality. withQuality("master") must give "master" and keep the index. The original keeps its
 * mode and quality after both calls.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.PlaybackSession;

public class CasesSession$WithModeQualityCase$0$debug {
  public static final void run(CasesSession.WithModeQualityCase self) {
    final ADRTThread __adrtThread = ADRT.onMethodEnter(129L);
    try {
      __adrtThread.onThisAvailable(self);
      __adrtThread.onStatementStart(180);
      __adrtThread.onObjectVariableDeclare("a", 2);
      PlaybackSession original = CasesSession.session3();
      __adrtThread.onVariableWrite(2, original);
      __adrtThread.onStatementStart(181);
      __adrtThread.onObjectVariableDeclare("b", 3);
      PlaybackSession modeChanged = original.withMode(1);
      __adrtThread.onVariableWrite(3, modeChanged);
      __adrtThread.onStatementStart(182);
      // The original is read after withMode returns, which shows the call built a new object
      // instead of writing the mode into the receiver.
      Assert.equals(new Integer(0), new Integer(original.mode), "原会话模式不变");
      __adrtThread.onStatementStart(183);
      Assert.equals(new Integer(1), new Integer(modeChanged.mode), "新会话模式已改");
      __adrtThread.onStatementStart(184);
      Assert.equals(new Integer(original.index), new Integer(modeChanged.index), "索引不变");
      __adrtThread.onStatementStart(185);
      // The new session must carry the same quality string as the original, here "320".
      Assert.equals(original.quality, modeChanged.quality, "音质不变");
      __adrtThread.onStatementStart(187);
      __adrtThread.onObjectVariableDeclare("c", 4);
      PlaybackSession qualityChanged = original.withQuality("master");
      __adrtThread.onVariableWrite(4, qualityChanged);
      __adrtThread.onStatementStart(188);
      // Reading the original's quality again after the second derivation shows that neither
      // withMode nor withQuality changed it.
      Assert.equals("320", original.quality, "原会话音质不变");
      __adrtThread.onStatementStart(189);
      Assert.equals("master", qualityChanged.quality, "新会话音质已改");
      __adrtThread.onStatementStart(190);
      Assert.equals(new Integer(original.index), new Integer(qualityChanged.index), "索引不变");
      __adrtThread.onStatementStart(191);
    }finally {
      __adrtThread.onMethodExit();
    }
  }
}
