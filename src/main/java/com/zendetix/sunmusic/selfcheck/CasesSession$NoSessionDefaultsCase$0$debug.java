/*
 * Checks how a PlayerController behaves before any session is open: session() is null, getQueue()
 * returns an empty non-null list that rejects add with UnsupportedOperationException,
 * getQueueIndex() is -1, and a play mode set now is read back unchanged. It then opens a
 * three-track session, passing getPlayMode() into the request, and checks that the session's mode
 * is 2. Each statement is reported to the ADRT thread before it runs, and the controller is
 * released in a finally block even when an assertion throws.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.play.PlaybackSession;
import com.zendetix.sunmusic.play.PlayerController;

public class CasesSession$NoSessionDefaultsCase$0$debug {
  public static final void run(CasesSession.NoSessionDefaultsCase testCase) {
    ADRTThread thread = ADRT.onMethodEnter(129L);
    try {
      thread.onThisAvailable(testCase);
      thread.onStatementStart(857);
      thread.onObjectVariableDeclare("pc",2);
      PlayerController controller = PlayerController.createForTest(new FakeSink());
      thread.onVariableWrite(2,controller);
      thread.onStatementStart(858);
      try {
        thread.onStatementStart(859);
        // This precondition must hold first, or the checks below would be reading a live session's
        // values instead of the defaults.
        Assert.isTrue((controller.session() == null),"前置：未建立会话");
        thread.onStatementStart(860);
        Assert.isTrue((controller.getQueue() != null),"不得返回 null");
        thread.onStatementStart(861);
        Assert.equals(new Integer(0),new Integer(controller.getQueue().size()),"无会话时队列为空");
        thread.onStatementStart(862);
        Assert.equals(new Integer((-1)),new Integer(controller.getQueueIndex()),"无会话时索引 -1");
        thread.onStatementStart(864);
        controller.setPlayMode(2);
        thread.onStatementStart(865);
        Assert.equals(new Integer(2),new Integer(controller.getPlayMode()),"无会话时记入预设");
        thread.onStatementStart(868);
        thread.onBoolVariableDeclare("rejected",7);
        // The flag only becomes true in the catch, so if add succeeds the assertion below fails,
        // and any other exception type propagates.
        boolean rejected = false;
        thread.onVariableWrite(7,rejected);
        thread.onStatementStart(869);
        try {
          thread.onStatementStart(870);
          controller.getQueue().add(new Track("注入","X","midX","idX"));
        } catch (UnsupportedOperationException expected) {
          thread.onObjectVariableDeclare("expected",8);
          thread.onVariableWrite(8,expected);
          thread.onStatementStart(871);
          thread.onStatementStart(872);
          rejected = true;
          thread.onVariableWrite(7,rejected);
        }
        thread.onStatementStart(874);
        Assert.isTrue(rejected,"getQueue() 必须是不可变视图，外部 add 应抛 UnsupportedOperationException");
        thread.onStatementStart(876);
        thread.onObjectVariableDeclare("s",8);
        // The preset reaches the new session only through mode(getPlayMode()) in the request, so
        // the next check covers reading the preset back into open.
        PlaybackSession session = controller.open(PlayerController.OpenRequest.of("main", CasesSession.makeQueue(3),0,"320").mode(controller.getPlayMode()));
        thread.onVariableWrite(8,session);
        thread.onStatementStart(879);
        Assert.equals(new Integer(2),new Integer(session.mode),"open 应继承预设模式");
      } finally {
        thread.onStatementStart(881);
        controller.release();
      }
      thread.onStatementStart(883);
      thread.onMethodExit();
      return;
    } catch (Throwable e) {
      thread.onMethodExit();
      throw e;
    }
  }
}
