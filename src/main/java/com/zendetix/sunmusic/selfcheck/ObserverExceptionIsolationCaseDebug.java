/*
 * Checks that one observer throwing from its snapshot callback does not stop the next registered
 * observer from being notified. The case builds a player controller over a fake sink and registers
 * a throwing observer, then a counting observer that shares a one-slot array. It pushes one play
 * URL update and asserts the counter reached exactly one. The controller is released in a finally
 * block so a failed assertion still frees it.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.play.PlayerController;

/**
 * ADRT-instrumented body of the check that an observer throwing an exception
 * does not keep later observers from being notified.
 */
public class ObserverExceptionIsolationCaseDebug {

	public static final void run(CasesPlayback.ObserverExceptionIsolationCaseEntry v) {
		ADRTThread adrtthread = ADRT.onMethodEnter(131L);
		try {
			adrtthread.onThisAvailable(v);
			adrtthread.onStatementStart(444);
			adrtthread.onObjectVariableDeclare("sink", 2);
			FakeSink sink = new FakeSink();
			adrtthread.onVariableWrite(2, sink);
			adrtthread.onStatementStart(445);
			adrtthread.onObjectVariableDeclare("pc", 3);
			PlayerController pc = PlayerController.createForTest(sink);
			adrtthread.onVariableWrite(3, pc);
			adrtthread.onStatementStart(446);
			try {
				adrtthread.onStatementStart(447);
				adrtthread.onObjectVariableDeclare("after", 8);
				// A one-element array lets the counting observer write a count that this method
				// can read after the update.
				int[] after = new int[1];
				after[0] = 0;
				adrtthread.onVariableWrite(8, after);
				adrtthread.onStatementStart(448);
				adrtthread.onObjectVariableDeclare("bad", 9);
				CasesPlayback.ObserverExceptionIsolationCaseEntry.ThrowingObserver bad = new CasesPlayback.ObserverExceptionIsolationCaseEntry.ThrowingObserver();
				adrtthread.onVariableWrite(9, bad);
				adrtthread.onStatementStart(451);
				adrtthread.onObjectVariableDeclare("good", 10);
				CasesPlayback.ObserverExceptionIsolationCaseEntry.CountingObserver good = new CasesPlayback.ObserverExceptionIsolationCaseEntry.CountingObserver(after);
				adrtthread.onVariableWrite(10, good);
				adrtthread.onStatementStart(454);
				// The throwing observer is registered first so that the counting one comes after a
				// throw in registration order.
				pc.addObserver(bad);
				adrtthread.onStatementStart(455);
				pc.addObserver(good);
				adrtthread.onStatementStart(457);
				pc.updatePlayUrl(new Track("T", "A", "midX", "idX"), "u", "320");
				adrtthread.onStatementStart(458);
				Assert.equals(Integer.valueOf(1), Integer.valueOf(after[0]), "前一个观察者抛异常后，后续观察者仍须收到（广播不是事务）");
			} finally {
				adrtthread.onStatementStart(460);
				pc.release();
			}
			adrtthread.onStatementStart(462);
			return;
		} finally {
			adrtthread.onMethodExit();
		}
	}

}
