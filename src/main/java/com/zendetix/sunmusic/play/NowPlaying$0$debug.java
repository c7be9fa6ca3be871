/*
 * Holds static versions of the NowPlaying factories and queries, each taking the NowPlaying
 * instance as an explicit parameter where it reads one. Every method opens an ADRTThread through
 * ADRT.onMethodEnter, reports statement starts and variable declarations and writes to it as it
 * runs, and closes it in a finally block. idle$ builds an empty state and of$ builds one from
 * caller values with nulls and negatives normalised. The remaining methods only read fields of the
 * NowPlaying passed in, so there is no state shared between calls.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.Track;

public class NowPlaying$0$debug {


    /**
     * Builds the empty state: null track, empty strings for url, quality, cover URL and cover key,
     * -1 for size and epoch, not playing, and zero position and duration, so hasTrack returns
     * false for it.
     */
    static public final NowPlaying idle$() {
        ADRTThread _ADRT_thread = ADRT.onMethodEnter(192L);
        try {

            _ADRT_thread.onStatementStart(97);
            NowPlaying nowPlaying0 = new NowPlaying(null, "", "", -1L, "", null, "", false, 0, 0, -1L);
            return nowPlaying0;
        } finally {
            // Sits in finally so the exit is reported on both return and exception, keeping every
            // onMethodEnter paired with one onMethodExit.
            _ADRT_thread.onMethodExit();
        }
    }

    /**
     * Replaces null url, quality, coverUrl and coverKey with "" and clamps negative positionMs and
     * durationMs to 0, while track, size, coverBitmap and epoch pass through unchanged; for
     * example, a position of -50 with a duration of 180000 yields 0/180000.
     */
    static public final NowPlaying of$(Track track, String url, String quality, long size, String coverUrl, Object coverBitmap, String coverKey, boolean playing, int positionMs, int durationMs, long epoch) {
        ADRTThread _ADRT_thread = ADRT.onMethodEnter(192L);
        try {
            _ADRT_thread.onObjectVariableDeclare("track", 0);
            _ADRT_thread.onVariableWrite(0, track);
            _ADRT_thread.onObjectVariableDeclare("url", 1);
            _ADRT_thread.onVariableWrite(1, url);
            _ADRT_thread.onObjectVariableDeclare("quality", 2);
            _ADRT_thread.onVariableWrite(2, quality);
            _ADRT_thread.onLongVariableDeclare("size", 3);
            _ADRT_thread.onVariableWrite(3, size);
            _ADRT_thread.onObjectVariableDeclare("coverUrl", 5);
            _ADRT_thread.onVariableWrite(5, coverUrl);
            _ADRT_thread.onObjectVariableDeclare("coverBitmap", 6);
            _ADRT_thread.onVariableWrite(6, coverBitmap);
            _ADRT_thread.onObjectVariableDeclare("coverKey", 7);
            _ADRT_thread.onVariableWrite(7, coverKey);
            _ADRT_thread.onBoolVariableDeclare("playing", 8);
            _ADRT_thread.onVariableWrite(8, playing);
            _ADRT_thread.onIntVariableDeclare("positionMs", 9);
            _ADRT_thread.onVariableWrite(9, positionMs);
            _ADRT_thread.onIntVariableDeclare("durationMs", 10);
            _ADRT_thread.onVariableWrite(10, durationMs);
            _ADRT_thread.onLongVariableDeclare("epoch", 11);
            _ADRT_thread.onVariableWrite(11, epoch);
            _ADRT_thread.onStatementStart(113);
            NowPlaying nowPlaying = new NowPlaying(track,
                    url != null ? url : "", quality != null ? quality : "",
                    size, coverUrl != null ? coverUrl : "", coverBitmap,
                    coverKey != null ? coverKey : "",
                    playing, positionMs >= 0 ? positionMs : 0,
                    durationMs >= 0 ? durationMs : 0, epoch);
            return nowPlaying;
        } finally {
            _ADRT_thread.onMethodExit();
        }
    }

    /**
     * A state counts as having a track only when its track field is non-null, which is never the
     * case for idle$.
     */
    static public final boolean hasTrack(NowPlaying npParam) {
        ADRTThread _ADRT_thread = ADRT.onMethodEnter(192L);
        try {
            _ADRT_thread.onThisAvailable(npParam);
            _ADRT_thread.onStatementStart(131);
            return npParam.track != null;
        } finally {
            _ADRT_thread.onMethodExit();
        }
    }

    /**
     * Matches quality against "local" exactly and case-sensitively; calling equals on the literal
     * makes a null quality give false rather than throw.
     */
    static public final boolean isLocal(NowPlaying npParam) {
        ADRTThread _ADRT_thread = ADRT.onMethodEnter(192L);
        try {
            _ADRT_thread.onThisAvailable(npParam);
            _ADRT_thread.onStatementStart(136);
            return "local".equals(npParam.quality);
        } finally {
            _ADRT_thread.onMethodExit();
        }
    }

    /**
     * Returns 0 when duration is zero or negative, which also prevents division by zero.
     */
    static public final int progressPercent(NowPlaying npParam) {
        ADRTThread _ADRT_thread = ADRT.onMethodEnter(192L);
        try {
            _ADRT_thread.onThisAvailable(npParam);
            _ADRT_thread.onStatementStart(141);
            if (npParam.durationMs <= 0) {
                return 0;
            }
            _ADRT_thread.onStatementStart(142);
            _ADRT_thread.onIntVariableDeclare("p", 2);
            // Integer division truncates, so position 45000 of duration 180000 gives 4500000 /
            // 180000 = 25.
            int p = npParam.positionMs * 100 / npParam.durationMs;
            _ADRT_thread.onVariableWrite(2, p);
            _ADRT_thread.onStatementStart(143);
            // Clamps into 0..100; a position past the end, such as 200000 of 180000, computes 111
            // and returns 100.
            if (p < 0) {
                return 0;
            }
            _ADRT_thread.onStatementStart(144);
            if (p > 100) {
                return 100;
            }
            _ADRT_thread.onStatementStart(145);
            return p;
        } finally {
            _ADRT_thread.onMethodExit();
        }
    }

    /**
     * Passes the track to Track.keyOf even when it is null, so the result for an idle state
     * depends on keyOf.
     */
    static public final String trackKey(NowPlaying npParam) {
        ADRTThread _ADRT_thread = ADRT.onMethodEnter(192L);
        try {
            _ADRT_thread.onThisAvailable(npParam);
            _ADRT_thread.onStatementStart(153);
            return Track.keyOf(npParam.track);
        } finally {
            _ADRT_thread.onMethodExit();
        }
    }

    /**
     * Produces text of the form NowPlaying{key=…, quality=…, playing=…, pos=position/duration,
     * epoch=…}, taking the key from the instance's trackKey method; an idle state prints quality=,
     * playing=false, pos=0/0, epoch=-1.
     */
    static public final String toString(NowPlaying npParam) {
        ADRTThread _ADRT_thread = ADRT.onMethodEnter(192L);
        try {
            _ADRT_thread.onThisAvailable(npParam);
            _ADRT_thread.onStatementStart(158);
            _ADRT_thread.onObjectVariableDeclare("sb", 2);
            StringBuilder sb = new StringBuilder("NowPlaying{");
            _ADRT_thread.onVariableWrite(2, sb);
            _ADRT_thread.onStatementStart(159);
            sb.append("key=").append(npParam.trackKey());
            _ADRT_thread.onStatementStart(160);
            sb.append(", quality=").append(npParam.quality);
            _ADRT_thread.onStatementStart(161);
            sb.append(", playing=").append(npParam.playing);
            _ADRT_thread.onStatementStart(162);
            sb.append(", pos=").append(npParam.positionMs).append('/').append(npParam.durationMs);
            _ADRT_thread.onStatementStart(163);
            sb.append(", epoch=").append(npParam.epoch);
            _ADRT_thread.onStatementStart(164);
            sb.append('}');
            _ADRT_thread.onStatementStart(165);
            return sb.toString();
        } finally {
            _ADRT_thread.onMethodExit();
        }
    }
}
