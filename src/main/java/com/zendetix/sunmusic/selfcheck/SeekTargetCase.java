/*
 * Checks that PlayerController.seekTo passes the requested millisecond value through to the sink.
 * A track is played, the FakeSink position is set to 60000, and firePrepared(230000) makes the
 * duration known. seekTo(30000) must then leave 30000 in sink.lastSeekMs. The controller is
 * released in finally even if the check fails.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.PlayerController;

/** 播放器真正执行 seek：用 fake sink 断言收到的毫秒值。 */
public class SeekTargetCase {
    public static final void run(final CasesSession.SeekTargetCase _adrt_case) {
    final ADRTThread _adrt_thd = ADRT.onMethodEnter(0x81L);
    try {
    _adrt_thd.onThisAvailable(_adrt_case);
        _adrt_thd.onStatementStart(636);
        _adrt_thd.onObjectVariableDeclare("sink", 2);
FakeSink sink = new FakeSink();
        _adrt_thd.onVariableWrite(2, sink);
        _adrt_thd.onStatementStart(637);
        _adrt_thd.onObjectVariableDeclare("pc", 3);
PlayerController pc = PlayerController.createForTest(sink);
        _adrt_thd.onVariableWrite(3, pc);
        _adrt_thd.onStatementStart(638);
        try {
            _adrt_thd.onStatementStart(641);
pc.playUrl("u");
            _adrt_thd.onStatementStart(642);
// Starting at 60000 and seeking to 30000 makes this a backward seek inside the 0 to 230000 range,
// so no clamping applies and the value must arrive unchanged.
sink.positionMs = 60000;
            _adrt_thd.onStatementStart(643);
// duration 就绪
sink.firePrepared(230000);
            _adrt_thd.onStatementStart(645);
pc.seekTo(30000);
            _adrt_thd.onStatementStart(648);
Assert.equals(new Integer(30000), new Integer(sink.lastSeekMs),
                    "seekTo 必须把目标位置下达给 sink");
        } finally {
            _adrt_thd.onStatementStart(650);
pc.release();
        }
        _adrt_thd.onStatementStart(652);
}
    finally {
    _adrt_thd.onMethodExit();
    }
    }
}
