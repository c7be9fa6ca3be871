/*
 * Checks that removing an observer from a player controller stops further snapshots reaching it.
 * The case registers a hit-counting observer, pushes one play URL update and expects one hit. It
 * then removes the observer, pushes an update for another track and expects the count to stay at
 * one. The controller is released in finally whether or not an assertion fails.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.play.PlayerController;

/**
 * ADRT-instrumented body of the check that an unregistered observer
 * no longer receives now-playing snapshots.
 */
public class ObserverUnregisterCaseDebug {

	public static final void run(CasesPlayback.ObserverUnregisterCaseEntry v) {
		ADRTThread adrtthread = ADRT.onMethodEnter(131L);
		try {
			adrtthread.onThisAvailable(v);
			adrtthread.onStatementStart(420);
			adrtthread.onObjectVariableDeclare("sink", 2);
			FakeSink sink = new FakeSink();
			adrtthread.onVariableWrite(2, sink);
			adrtthread.onStatementStart(421);
			adrtthread.onObjectVariableDeclare("pc", 3);
			PlayerController pc = PlayerController.createForTest(sink);
			adrtthread.onVariableWrite(3, pc);
			adrtthread.onStatementStart(422);
			try {
				adrtthread.onStatementStart(423);
				adrtthread.onObjectVariableDeclare("hits", 8);
				int[] hits = new int[1];
				hits[0] = 0;
				adrtthread.onVariableWrite(8, hits);
				adrtthread.onStatementStart(424);
				adrtthread.onObjectVariableDeclare("o", 9);
				CasesPlayback.ObserverUnregisterCaseEntry.HitCounterObserver o = new CasesPlayback.ObserverUnregisterCaseEntry.HitCounterObserver(hits);
				adrtthread.onVariableWrite(9, o);
				adrtthread.onStatementStart(427);
				pc.addObserver(o);
				adrtthread.onStatementStart(429);
				pc.updatePlayUrl(new Track("T1", "A", "mid1", "id1"), "u1", "320");
				adrtthread.onStatementStart(430);
				// This first check proves delivery works at all, so the later unchanged count
				// means removal took effect rather than nothing ever arriving.
				Assert.equals(Integer.valueOf(1), Integer.valueOf(hits[0]), "注册后应收到一次");
				adrtthread.onStatementStart(432);
				pc.removeObserver(o);
				adrtthread.onStatementStart(434);
				pc.updatePlayUrl(new Track("T2", "A", "mid2", "id2"), "u2", "320");
				adrtthread.onStatementStart(435);
				// Per its message, a delivery here would let a stale UI be changed by a ghost
				// callback.
				Assert.equals(Integer.valueOf(1), Integer.valueOf(hits[0]),
						"注销后不得再收到（否则旧 UI 会被幽灵回调改状态）");
			} finally {
				adrtthread.onStatementStart(437);
				pc.release();
			}
			adrtthread.onStatementStart(439);
			return;
		} finally {
			adrtthread.onMethodExit();
		}
	}

}
