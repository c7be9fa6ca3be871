/*
 * Refreshes the enclosing activity's playback display and reschedules itself on the TICK handler
 * every 500 ms. Each run reads position and duration from PlayerController.get() and clamps the
 * position. It then updates curT, totalT and the seek bar, and shows the lyric line for that
 * position. Every run sets playBtn's icon from isPlaying. The loop continues until its callbacks
 * are removed from TICK, as the seek bar listener does while a drag is in progress.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.data.LyricApi;
import com.zendetix.sunmusic.play.PlayerController;

public class PlayerActivity$TickerRunnable$0$debug {
    public static final void run(final PlayerActivity.TickerRunnable TickerRunnable) {
        ADRTThread _adrt_enclosing = ADRT.onMethodEnter(211L);
        try {
            _adrt_enclosing.onThisAvailable(TickerRunnable);
            _adrt_enclosing.onStatementStart(107);
            _adrt_enclosing.onObjectVariableDeclare("pc", 2);
            PlayerController pc = PlayerController.get();
            _adrt_enclosing.onVariableWrite(2, pc);
            _adrt_enclosing.onStatementStart(110);
            // When pc is not prepared, only the play button is updated, and times, bar and lyric
            // keep their previous values.
            if (pc.isPrepared()) {
                _adrt_enclosing.onStatementStart(111);
                _adrt_enclosing.onIntVariableDeclare("dur", 3);
                int dur = pc.getDuration();
                _adrt_enclosing.onVariableWrite(3, dur);
                _adrt_enclosing.onStatementStart(112);
                _adrt_enclosing.onIntVariableDeclare("pos", 4);
                int pos = pc.getPosition();
                _adrt_enclosing.onVariableWrite(4, pos);
                _adrt_enclosing.onStatementStart(115);
                _adrt_enclosing.onIntVariableDeclare("safePos", 5);
                // Clamping example: pos -20 becomes 0, and pos 185000 on a 180000 ms track becomes
                // 180000, so the text and the bar never pass either end.
                int safePos = pos < 0 ? 0 : (pos > dur ? dur : pos);
                _adrt_enclosing.onVariableWrite(5, safePos);
                _adrt_enclosing.onStatementStart(116);
                if (PlayerActivity.TickerRunnable.outer(TickerRunnable).curT != null) {
                    _adrt_enclosing.onStatementStart(116);
                    PlayerActivity.TickerRunnable.outer(TickerRunnable).curT.setText(PlayerActivity.fmt(safePos));
                }
                _adrt_enclosing.onStatementStart(117);
                if (PlayerActivity.TickerRunnable.outer(TickerRunnable).totalT != null) {
                    _adrt_enclosing.onStatementStart(117);
                    PlayerActivity.TickerRunnable.outer(TickerRunnable).totalT.setText(PlayerActivity.fmt(dur));
                }
                _adrt_enclosing.onStatementStart(118);
                // isPressed skips the bar while the user holds it, so the thumb is not pulled back
                // mid-drag, and dur > 0 keeps the division below valid. The lyric update sits
                // inside this check, so it also pauses while the bar is pressed or the duration is
                // 0.
                if (PlayerActivity.TickerRunnable.outer(TickerRunnable).seek != null && dur > 0 && !PlayerActivity.TickerRunnable.outer(TickerRunnable).seek.isPressed()) {
                    _adrt_enclosing.onStatementStart(121);
                    // Example: safePos 45000 of dur 180000 gives 45000 * 1000 / 180000 = 250.
                    // Doing the math in long avoids int overflow.
                    PlayerActivity.TickerRunnable.outer(TickerRunnable).seek.setProgress((int) ((long) safePos * 1000L / dur));
                    _adrt_enclosing.onStatementStart(123);
                    if (PlayerActivity.TickerRunnable.outer(TickerRunnable).lyricT != null && LyricApi.hasLyric()) {
                        _adrt_enclosing.onStatementStart(124);
                        _adrt_enclosing.onObjectVariableDeclare("line", 6);
                        // The lookup uses the unclamped pos, and a null line keeps the previous
                        // lyric text.
                        String line = LyricApi.lineAt(pos);
                        _adrt_enclosing.onVariableWrite(6, line);
                        _adrt_enclosing.onStatementStart(125);
                        if (line != null) {
                            _adrt_enclosing.onStatementStart(125);
                            PlayerActivity.TickerRunnable.outer(TickerRunnable).lyricT.setText(line);
                        }
                    }
                }
            }
            _adrt_enclosing.onStatementStart(129);
            if (PlayerActivity.TickerRunnable.outer(TickerRunnable).playBtn != null) {
                _adrt_enclosing.onStatementStart(129);
                // The icon is set on every tick, prepared or not: ic_pause while playing, ic_play
                // otherwise.
                PlayerActivity.TickerRunnable.outer(TickerRunnable).playBtn.setImageResource(!PlayerController.get().isPlaying() ? R.drawable.ic_play : R.drawable.ic_pause);
            }
            _adrt_enclosing.onStatementStart(130);
            // Rescheduling comes last, so anything thrown earlier in run reaches the catch and
            // skips postDelayed, which ends the loop.
            PlayerActivity.TickerRunnable.outer(TickerRunnable).TICK.postDelayed(TickerRunnable, 500);
            _adrt_enclosing.onStatementStart(131);
            _adrt_enclosing.onMethodExit();
            return;
        }
        catch (Throwable e)
        {
            _adrt_enclosing.onMethodExit();
            throw e;
        }
    }
}
