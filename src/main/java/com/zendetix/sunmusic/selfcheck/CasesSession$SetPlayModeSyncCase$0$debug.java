/*
 * Checks that setPlayMode on an open session updates both the controller's getPlayMode() and the
 * live session's mode, while leaving the index, the queue and the session epoch unchanged. A
 * four-track session is opened at index 2, its epoch saved, the mode set to 2, and each value
 * compared afterwards. The controller is released in finally, also when an assertion fails.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.PlaybackSession;
import com.zendetix.sunmusic.play.PlayerController;

public class CasesSession$SetPlayModeSyncCase$0$debug {
  public static final void run(CasesSession.SetPlayModeSyncCase testCase) {
    ADRTThread thread = ADRT.onMethodEnter(129L);
    try {
      thread.onThisAvailable(testCase);
      thread.onStatementStart(835);
      thread.onObjectVariableDeclare("pc",2);
      PlayerController controller = PlayerController.createForTest(new FakeSink());
      thread.onVariableWrite(2,controller);
      thread.onStatementStart(836);
      try {
        thread.onStatementStart(837);
        thread.onObjectVariableDeclare("s",7);
        PlaybackSession session = controller.open(PlayerController.OpenRequest.of("main", CasesSession.makeQueue(4),2,"320"));
        thread.onVariableWrite(7,session);
        thread.onStatementStart(839);
        thread.onLongVariableDeclare("epoch",8);
        // Saved before the mode change so the last assertion can show the same session was kept; a
        // different epoch would mean the session was replaced.
        long epoch = session.epoch;
        thread.onVariableWrite(8,epoch);
        thread.onStatementStart(841);
        controller.setPlayMode(2);
        thread.onStatementStart(843);
        Assert.equals(new Integer(2),new Integer(controller.getPlayMode()),"getPlayMode 已更新");
        thread.onStatementStart(844);
        // Reads controller.session() again instead of the local variable, so it checks whatever
        // session the controller holds now.
        Assert.equals(new Integer(2),new Integer(controller.session().mode),"会话模式必须同步——旧实现只写散字段，会让两者分岔");
        thread.onStatementStart(846);
        // Expected 2 because the open request was given start index 2.
        Assert.equals(new Integer(2),new Integer(controller.getQueueIndex()),"切模式不得改变索引");
        thread.onStatementStart(847);
        Assert.equals(new Integer(4),new Integer(controller.getQueue().size()),"切模式不得改变队列");
        thread.onStatementStart(848);
        Assert.equals(new Long(epoch),new Long(controller.session().epoch),"切模式属同一会话，epoch 不得递增");
      } finally {
        thread.onStatementStart(850);
        controller.release();
      }
      thread.onStatementStart(852);
      thread.onMethodExit();
      return;
    } catch (Throwable e) {
      thread.onMethodExit();
      throw e;
    }
  }
}
