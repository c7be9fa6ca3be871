/*
 * Reacts to audio sink events by updating the controller's playback flags, its timers and Perf
 * records, and then notifying the callbacks registered for the current source. onPrepared applies
 * the pending start offset, starts playback and begins progress ticks; onCompletion and onError
 * stop the ticks; onCompletion may also ask the host to play another queue entry.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.core.Perf;

public class PlayerController$SinkListener$0$debug {
    /**
     * Runs when the sink finishes preparing: marks the controller prepared, cancels the prepare
     * timeout, and records how long preparation took when playUrl stored a start time.
     */
    public static final void onPrepared(PlayerController.SinkListener listener, int durationMs) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(listener);
            __adrt_thread.onIntVariableDeclare("durationMs", 1);
            __adrt_thread.onVariableWrite(1, durationMs);
            __adrt_thread.onStatementStart(229);
            PlayerController.SinkListener._access$0(listener).prepared = true;
            __adrt_thread.onStatementStart(231);
            PlayerController.SinkListener._access$0(listener).handler
                    .removeCallbacks(PlayerController.SinkListener._access$0(listener).prepareTimeout);
            __adrt_thread.onStatementStart(232);
            if (PlayerController.SinkListener._access$0(listener).prepareStartAt > 0L) {
                __adrt_thread.onStatementStart(233);
                Perf.record("play.prepare",
                        System.currentTimeMillis() - PlayerController.SinkListener._access$0(listener).prepareStartAt,
                        null);
                __adrt_thread.onStatementStart(234);
                PlayerController.SinkListener._access$0(listener).prepareStartAt = 0L;
            }
            __adrt_thread.onStatementStart(237);
            // The pending offset is applied only when it is above 0 and below the duration: with
            // 45000 and a duration of 200000 the sink seeks first, while 250000 or 0 leaves
            // playback starting from the beginning.
            if (PlayerController.SinkListener._access$0(listener).pendingStartMs > 0
                    && PlayerController.SinkListener._access$0(listener).pendingStartMs < durationMs) {
                __adrt_thread.onStatementStart(238);
                try {
                    __adrt_thread.onStatementStart(239);
                    PlayerController.SinkListener._access$0(listener).sink
                            .seekTo(PlayerController.SinkListener._access$0(listener).pendingStartMs);
                } catch (Exception e) {
                    __adrt_thread.onObjectVariableDeclare("e", 3);
                    __adrt_thread.onVariableWrite(3, e);
                    __adrt_thread.onStatementStart(240);
                    __adrt_thread.onStatementStart(240);
                    Logx.d("PlayerController", "seek on prepared ignored: " + e.getClass().getSimpleName());
                }
            }
            __adrt_thread.onStatementStart(243);
            try {
                __adrt_thread.onStatementStart(244);
                PlayerController.SinkListener._access$0(listener).sink.start();
            } catch (Exception e) {
                __adrt_thread.onObjectVariableDeclare("e", 3);
                __adrt_thread.onVariableWrite(3, e);
                __adrt_thread.onStatementStart(245);
                __adrt_thread.onStatementStart(245);
                Logx.d("PlayerController", "start on prepared ignored: " + e.getClass().getSimpleName());
            }
            __adrt_thread.onStatementStart(247);
            // logicalPlaying is set after the start attempt whether or not start threw.
            PlayerController.SinkListener._access$0(listener).logicalPlaying = true;
            __adrt_thread.onStatementStart(248);
            PlayerController.SinkListener._access$0(listener).dispatchPrepared(durationMs);
            __adrt_thread.onStatementStart(251);
            // Removing before posting keeps a single ticker chain running even if onPrepared
            // arrives twice.
            PlayerController.SinkListener._access$0(listener).handler
                    .removeCallbacks(PlayerController.SinkListener._access$0(listener).ticker);
            __adrt_thread.onStatementStart(252);
            PlayerController.SinkListener._access$0(listener).handler
                    .post(PlayerController.SinkListener._access$0(listener).ticker);
            __adrt_thread.onStatementStart(253);
            __adrt_thread.onMethodExit();
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Runs when the track ends: clears the playback flags and stops the ticker before anything
     * else, so later progress reads return 0.
     */
    public static final void onCompletion(PlayerController.SinkListener listener) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(listener);
            __adrt_thread.onStatementStart(257);
            PlayerController.SinkListener._access$0(listener).prepared = false;
            __adrt_thread.onStatementStart(258);
            PlayerController.SinkListener._access$0(listener).logicalPlaying = false;
            __adrt_thread.onStatementStart(260);
            PlayerController.SinkListener._access$0(listener).seeking = false;
            __adrt_thread.onStatementStart(261);
            PlayerController.SinkListener._access$0(listener).handler
                    .removeCallbacks(PlayerController.SinkListener._access$0(listener).ticker);
            __adrt_thread.onStatementStart(262);
            // Callbacks learn that the track finished before any follow-up index goes to the host.
            PlayerController.SinkListener._access$0(listener).dispatchCompletion();
            __adrt_thread.onStatementStart(263);
            __adrt_thread.onObjectVariableDeclare("snap", 2);
            PlaybackSession session = PlayerController.SinkListener._access$0(listener).session;
            __adrt_thread.onVariableWrite(2, session);
            __adrt_thread.onStatementStart(264);
            // With no session or an empty queue, playback simply stays stopped.
            if (session != null && !session.isEmpty()) {
                __adrt_thread.onStatementStart(265);
                // Mode 1 replays the current index; any other mode advances.
                if (session.mode != 1) {
                    __adrt_thread.onStatementStart(266);
                    PlayerController.SinkListener._access$0(listener).requestNext();
                } else {
                    __adrt_thread.onStatementStart(265);
                    PlayerController.SinkListener._access$0(listener).requestPlayIndex(session.index);
                }
            }
            __adrt_thread.onStatementStart(268);
            __adrt_thread.onMethodExit();
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Ends the seek started by seekTo, so getPosition reads the sink again instead of reporting
     * the target.
     */
    public static final void onSeekComplete(PlayerController.SinkListener listener) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(listener);
            __adrt_thread.onStatementStart(273);
            PlayerController.SinkListener._access$0(listener).seeking = false;
            __adrt_thread.onStatementStart(274);
            __adrt_thread.onMethodExit();
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Runs on a sink error: resets the playback flags and cancels both the ticker and the prepare
     * timeout, so no timeout error follows this one.
     */
    public static final void onError(PlayerController.SinkListener listener, int what, String msg) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(listener);
            __adrt_thread.onIntVariableDeclare("what", 1);
            __adrt_thread.onVariableWrite(1, what);
            __adrt_thread.onObjectVariableDeclare("msg", 2);
            __adrt_thread.onVariableWrite(2, msg);
            __adrt_thread.onStatementStart(278);
            PlayerController.SinkListener._access$0(listener).prepared = false;
            __adrt_thread.onStatementStart(279);
            PlayerController.SinkListener._access$0(listener).logicalPlaying = false;
            __adrt_thread.onStatementStart(281);
            PlayerController.SinkListener._access$0(listener).seeking = false;
            __adrt_thread.onStatementStart(282);
            PlayerController.SinkListener._access$0(listener).handler
                    .removeCallbacks(PlayerController.SinkListener._access$0(listener).ticker);
            __adrt_thread.onStatementStart(284);
            PlayerController.SinkListener._access$0(listener).handler
                    .removeCallbacks(PlayerController.SinkListener._access$0(listener).prepareTimeout);
            __adrt_thread.onStatementStart(285);
            PlayerController.SinkListener._access$0(listener).prepareStartAt = 0L;
            __adrt_thread.onStatementStart(292);
            Perf.record("play.error", 0, null);
            __adrt_thread.onStatementStart(293);
            // With what 1 and a message containing "extra=-1004", the key is "play.err.w1.e-1004";
            // a null message gives "play.err.w1.e0".
            Perf.record("play.err.w" + what + ".e" + PlayerController.extraOf(msg), 0, null);
            __adrt_thread.onStatementStart(296);
            // The url kind is added as a suffix, for example "play.err.src.local" when currentUrl
            // is "/sdcard/a.mp3" and "play.err.src.empty" when it is "".
            Perf.record("play.err.src." + PlayerController.srcKindOf(PlayerController.SinkListener._access$0(listener).currentUrl), 0, null);
            __adrt_thread.onStatementStart(298);
            Logx.w("PlayerController", "sink error what=" + what + " msg=" + msg);
            __adrt_thread.onStatementStart(299);
            // Callbacks receive a fixed message that includes the numeric what code; the raw sink
            // message is only written to the log.
            PlayerController.SinkListener._access$0(listener).dispatchError("播放失败(" + what + ")");
            __adrt_thread.onStatementStart(300);
            __adrt_thread.onMethodExit();
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }
}
