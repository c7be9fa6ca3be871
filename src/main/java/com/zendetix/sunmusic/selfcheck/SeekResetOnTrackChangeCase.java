/*
 * Checks that a seek made on one track does not carry over to the next. A 230000 ms track is
 * prepared and sought to 100000. A new URL is then played, the FakeSink position is set to 0, and
 * a 180000 ms duration is reported, after which getPosition must return 0. release in the finally
 * block tears the controller down even if a check fails.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.PlayerController;

/** 切歌后旧位置不残留：新歌从 0 重新计位。 */
public class SeekResetOnTrackChangeCase {
    public static final void run(final CasesSession.SeekResetOnTrackChangeCase _adrt_case) {
    final ADRTThread _adrt_thd = ADRT.onMethodEnter(0x81L);
    try {
    _adrt_thd.onThisAvailable(_adrt_case);
        _adrt_thd.onStatementStart(678);
        _adrt_thd.onObjectVariableDeclare("sink", 2);
FakeSink sink = new FakeSink();
        _adrt_thd.onVariableWrite(2, sink);
        _adrt_thd.onStatementStart(679);
        _adrt_thd.onObjectVariableDeclare("pc", 3);
PlayerController pc = PlayerController.createForTest(sink);
        _adrt_thd.onVariableWrite(3, pc);
        _adrt_thd.onStatementStart(680);
        try {
            _adrt_thd.onStatementStart(681);
sink.firePrepared(230000);
            _adrt_thd.onStatementStart(682);
pc.seekTo(100000);

            // 切新歌
            _adrt_thd.onStatementStart(685);
pc.playUrl("newUrl");
            _adrt_thd.onStatementStart(686);
// The sink position is zeroed before the new prepare event, so the sink reports 0; a result of
// 100000 would mean the previous seek target outlived the track change.
sink.positionMs = 0;
            _adrt_thd.onStatementStart(687);
sink.firePrepared(180000);
            _adrt_thd.onStatementStart(688);
Assert.equals(new Integer(0),
                    new Integer(pc.getPosition()), "切歌后位置应归零，不得残留上一首的 seek 目标");
        } finally {
            _adrt_thd.onStatementStart(691);
pc.release();
        }
        _adrt_thd.onStatementStart(693);
}
    finally {
    _adrt_thd.onMethodExit();
    }
    }
}
