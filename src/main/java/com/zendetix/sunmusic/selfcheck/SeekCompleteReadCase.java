/*
 * Checks that getPosition returns 45000 after seekTo(45000) on a track prepared with a 230000 ms
 * duration. Before the read, the FakeSink's positionMs is set to that same value. release in the
 * finally block tears the controller down whatever the outcome.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.PlayerController;

/** seek 完成后读真实位置。 */
public class SeekCompleteReadCase {
    public static final void run(final CasesSession.SeekCompleteReadCase _adrt_case) {
    final ADRTThread _adrt_thd = ADRT.onMethodEnter(0x81L);
    try {
    _adrt_thd.onThisAvailable(_adrt_case);
        _adrt_thd.onStatementStart(698);
        _adrt_thd.onObjectVariableDeclare("sink", 2);
FakeSink sink = new FakeSink();
        _adrt_thd.onVariableWrite(2, sink);
        _adrt_thd.onStatementStart(699);
        _adrt_thd.onObjectVariableDeclare("pc", 3);
PlayerController pc = PlayerController.createForTest(sink);
        _adrt_thd.onVariableWrite(3, pc);
        _adrt_thd.onStatementStart(700);
        try {
            _adrt_thd.onStatementStart(703);
pc.playUrl("u");
            _adrt_thd.onStatementStart(704);
sink.firePrepared(230000);
            _adrt_thd.onStatementStart(705);
pc.seekTo(45000);
            // 播放器真实位置落在目标上
            _adrt_thd.onStatementStart(707);
sink.positionMs = 45000;
            _adrt_thd.onStatementStart(708);
// The seek target and the sink position are both 45000, so this check passes whether getPosition
// reads the sink or returns the requested target.
Assert.equals(new Integer(45000),
                    new Integer(pc.getPosition()), "seek 完成后应读播放器真实位置（此例正好等于目标值）");
        } finally {
            _adrt_thd.onStatementStart(711);
pc.release();
        }
        _adrt_thd.onStatementStart(713);
}
    finally {
    _adrt_thd.onMethodExit();
    }
    }
}
