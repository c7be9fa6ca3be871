/*
 * Runs the idle-snapshot self-check. It builds the empty NowPlaying from NowPlaying.idle() and
 * asserts its fields and derived values one at a time, reporting each step to the ADRT tracer. The
 * try/finally makes sure the tracer sees the method exit even if a call throws partway through.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.NowPlaying;

public class CasesSession$IdleNowPlayingCase$0$debug {
  public static final void run(CasesSession.IdleNowPlayingCase self) {
    final ADRTThread __adrtThread = ADRT.onMethodEnter(129L);
    try {
      __adrtThread.onThisAvailable(self);
      __adrtThread.onStatementStart(222);
      __adrtThread.onObjectVariableDeclare("n", 2);
      NowPlaying playing = NowPlaying.idle();
      __adrtThread.onVariableWrite(2, playing);
      __adrtThread.onStatementStart(223);
      Assert.isFalse(playing.hasTrack(), "空快照不应有曲目");
      __adrtThread.onStatementStart(224);
      // The url and quality fields must be empty strings rather than null, so the UI can use them
      // without null checks.
      Assert.equals("", playing.url, "url 为空串而非 null（避免 UI 各处判空）");
      __adrtThread.onStatementStart(225);
      Assert.equals("", playing.quality, "quality 为空串");
      __adrtThread.onStatementStart(226);
      // A size of -1 means the size is unknown. Boxing both sides into Long lets the object-based
      // equals compare them.
      Assert.equals(new Long(-1L), new Long(playing.size), "size 未知用 -1 表达");
      __adrtThread.onStatementStart(227);
      Assert.isFalse(playing.playing, "空闲态不在播放");
      __adrtThread.onStatementStart(228);
      // When the duration is unknown, progressPercent must return 0, so the percentage is never
      // computed by dividing by zero.
      Assert.equals(new Integer(0), new Integer(playing.progressPercent()), "时长未知时进度百分比为 0（不除零）");
      __adrtThread.onStatementStart(229);
      Assert.equals("", playing.trackKey(), "空曲目 key 为空串");
      __adrtThread.onStatementStart(230);
    }finally {
      __adrtThread.onMethodExit();
    }
  }
}
