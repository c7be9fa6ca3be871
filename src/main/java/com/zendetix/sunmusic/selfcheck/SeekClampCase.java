/*
 * Drives a PlayerController built over a FakeSink to check that seekTo limits its argument to the
 * range from 0 to the prepared duration. The order matters: playUrl starts a track,
 * firePrepared(230000) reports the duration, and only then are the seeks issued. After each seek,
 * the sink's lastSeekMs is read. The release call sits in a finally block, so the controller is
 * torn down even if a check fails.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.PlayerController;

/** 越界夹取：负值 -> 0，超长 -> 时长。 */
public class SeekClampCase {
    public static final void run(final CasesSession.SeekClampCase _adrt_case) {
    final ADRTThread _adrt_thd = ADRT.onMethodEnter(0x81L);
    try {
    _adrt_thd.onThisAvailable(_adrt_case);
        _adrt_thd.onStatementStart(657);
        _adrt_thd.onObjectVariableDeclare("sink", 2);
FakeSink sink = new FakeSink();
        _adrt_thd.onVariableWrite(2, sink);
        _adrt_thd.onStatementStart(658);
        _adrt_thd.onObjectVariableDeclare("pc", 3);
PlayerController pc = PlayerController.createForTest(sink);
        _adrt_thd.onVariableWrite(3, pc);
        _adrt_thd.onStatementStart(659);
        try {
            _adrt_thd.onStatementStart(662);
pc.playUrl("u");
            _adrt_thd.onStatementStart(663);
sink.firePrepared(230000);
            _adrt_thd.onStatementStart(665);
pc.seekTo(-5000);
            _adrt_thd.onStatementStart(666);
Assert.equals(new Integer(0), new Integer(sink.lastSeekMs),
                    "负值 seek 必须夹取为 0");
            _adrt_thd.onStatementStart(668);
// 999999 exceeds the 230000 ms duration reported above, so the value reaching the sink must be cut
// down to 230000.
pc.seekTo(999999);
            _adrt_thd.onStatementStart(669);
Assert.equals(new Integer(230000), new Integer(sink.lastSeekMs),
                    "超长 seek 必须夹取为 duration");
        } finally {
            _adrt_thd.onStatementStart(671);
pc.release();
        }
        _adrt_thd.onStatementStart(673);
}
    finally {
    _adrt_thd.onMethodExit();
    }
    }
}
