/*
 * Runs the same row-binding steps as TrackRowBinder's bindPlaying, forEachVisibleRow,
 * rebindVisiblePlaying and rebindVisibleFav. Along the way it reports each declared local, each
 * write to it and each statement start to the ADRTThread returned by ADRT.onMethodEnter.
 * TrackRowBinder calls these static methods in place of its own bodies when its adrt$enabled flag
 * is set. Every path, including a thrown exception, calls onMethodExit before leaving, so enter
 * and exit reports stay paired. The catch blocks rethrow the same Throwable unchanged.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zendetix.sunmusic.core.Busy;
import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.play.PlayBridge;
import com.zendetix.sunmusic.play.PlayerController;

public class TrackRowBinder$0$debug {
    /**
     * itemRoot, playBarId and t are reported as slots 0 to 2, with playBarId registered under the
     * name barId. The method changes no view when itemRoot is null or when the looked-up view is
     * not a PlayingBarView.
     */
    public static final void bindPlaying$(View itemRoot, int playBarId, Track t) {
        ADRTThread adrtInfo = ADRT.onMethodEnter(220L);
        try {
            adrtInfo.onObjectVariableDeclare("itemRoot", 0);
            adrtInfo.onVariableWrite(0, itemRoot);
            adrtInfo.onIntVariableDeclare("barId", 1);
            adrtInfo.onVariableWrite(1, playBarId);
            adrtInfo.onObjectVariableDeclare("t", 2);
            adrtInfo.onVariableWrite(2, t);
            adrtInfo.onStatementStart(43);
            if (itemRoot == null) {
                adrtInfo.onStatementStart(43);
                adrtInfo.onMethodExit();
            } else {
                adrtInfo.onStatementStart(44);
                adrtInfo.onObjectVariableDeclare("v", 4);
                final View v = itemRoot.findViewById(playBarId);
                adrtInfo.onVariableWrite(4, v);
                adrtInfo.onStatementStart(45);
                if (!(v instanceof PlayingBarView)) {
                    adrtInfo.onStatementStart(45);
                    adrtInfo.onMethodExit();
                } else {
                    adrtInfo.onStatementStart(46);
                    adrtInfo.onObjectVariableDeclare("bar", 5);
                    final PlayingBarView bar = (PlayingBarView) v;
                    adrtInfo.onVariableWrite(5, bar);
                    adrtInfo.onStatementStart(48);
                    adrtInfo.onObjectVariableDeclare("pc", 6);
                    final PlayerController pc = PlayerController.get();
                    adrtInfo.onVariableWrite(6, pc);
                    adrtInfo.onStatementStart(49);
                    adrtInfo.onObjectVariableDeclare("cur", 7);
                    final Track cur = pc.getCurrentTrack();
                    adrtInfo.onVariableWrite(7, cur);
                    adrtInfo.onStatementStart(50);
                    adrtInfo.onObjectVariableDeclare("curKey", 8);
                    final String curKey = PlayBridge.keyOf(cur);
                    adrtInfo.onVariableWrite(8, curKey);
                    adrtInfo.onStatementStart(51);
                    adrtInfo.onObjectVariableDeclare("key", 9);
                    final String key = PlayBridge.keyOf(t);
                    adrtInfo.onVariableWrite(9, key);
                    adrtInfo.onStatementStart(52);
                    adrtInfo.onBoolVariableDeclare("isCurrent", 10);
                    // A row is current only when its key is non-null, non-empty and equal to the
                    // current key. A null curKey is compared as "", so with no current key every
                    // row gets false. A track whose key is "" never matches, even when curKey is
                    // also "".
                    final boolean isCurrent = (key != null && key.length() > 0
                            && key.equals(curKey != null ? curKey : ""));
                    adrtInfo.onVariableWrite(10, isCurrent);
                    adrtInfo.onStatementStart(59);
                    adrtInfo.onBoolVariableDeclare("pending", 11);
                    // Pending needs all three conditions: the row is current, the controller is
                    // not prepared, and Busy reports "play". For example, current, unprepared and
                    // busy gives true, so setAnimating below receives false even if isPlaying is
                    // true.
                    final boolean pending = isCurrent && !pc.isPrepared()
                            && Busy.isBusy("play");
                    adrtInfo.onVariableWrite(11, pending);
                    adrtInfo.onStatementStart(61);
                    bar.setPending(pending);
                    adrtInfo.onStatementStart(62);
                    // Non-current rows use GONE rather than INVISIBLE, so the bar takes no layout
                    // space in them.
                    bar.setVisibility(isCurrent ? View.VISIBLE : View.GONE);
                    adrtInfo.onStatementStart(63);
                    bar.setAnimating(isCurrent && !pending && pc.isPlaying());
                    adrtInfo.onStatementStart(64);
                    adrtInfo.onMethodExit();
                }
            }
        } catch (final Throwable adrtInfo$variable) {
            adrtInfo.onMethodExit();
            throw adrtInfo$variable;
        }
    }

    /**
     * Returns 0 and visits nothing when any argument is null. Otherwise it walks only the
     * RecyclerView's attached children, not every adapter item.
     */
    public static final int forEachVisibleRow$(RecyclerView rv,
            TrackAdapter a, TrackRowBinder.RowVisitor v) {
        ADRTThread adrtInfo = ADRT.onMethodEnter(220L);
        try {
            adrtInfo.onObjectVariableDeclare("rv", 0);
            adrtInfo.onVariableWrite(0, rv);
            adrtInfo.onObjectVariableDeclare("a", 1);
            adrtInfo.onVariableWrite(1, a);
            adrtInfo.onObjectVariableDeclare("v", 2);
            adrtInfo.onVariableWrite(2, v);
            adrtInfo.onStatementStart(85);
            if (rv == null || a == null || v == null) {
                adrtInfo.onStatementStart(85);
                adrtInfo.onMethodExit();
                return 0;
            }
            adrtInfo.onStatementStart(86);
            adrtInfo.onIntVariableDeclare("count", 4);
            int count = 0;
            adrtInfo.onVariableWrite(4, count);
            adrtInfo.onStatementStart(87);
            adrtInfo.onIntVariableDeclare("n", 5);
            final int n = rv.getChildCount();
            adrtInfo.onVariableWrite(5, n);
            adrtInfo.onStatementStart(88);
            adrtInfo.onStatementStart(88);
            adrtInfo.onIntVariableDeclare("i", 6);
            int i = 0;
            adrtInfo.onVariableWrite(6, i);
            // Children that are null, have NO_POSITION or map to a null Track are skipped and not
            // counted. For example, 5 children with one NO_POSITION and one null item give 3
            // visits and a return of 3.
            while (i < n) {
                adrtInfo.onStatementStart(89);
                adrtInfo.onObjectVariableDeclare("child", 7);
                final View child = rv.getChildAt(i);
                adrtInfo.onVariableWrite(7, child);
                adrtInfo.onStatementStart(90);
                if (child == null) {
                    adrtInfo.onStatementStart(90);
                } else {
                    adrtInfo.onStatementStart(91);
                    adrtInfo.onIntVariableDeclare("pos", 8);
                    final int pos = rv.getChildAdapterPosition(child);
                    adrtInfo.onVariableWrite(8, pos);
                    adrtInfo.onStatementStart(92);
                    if (pos == RecyclerView.NO_POSITION) {
                        adrtInfo.onStatementStart(92);
                    } else {
                        adrtInfo.onStatementStart(93);
                        adrtInfo.onObjectVariableDeclare("t", 9);
                        final Track t = a.getItem(pos);
                        adrtInfo.onVariableWrite(9, t);
                        adrtInfo.onStatementStart(94);
                        if (t == null) {
                            adrtInfo.onStatementStart(94);
                        } else {
                            adrtInfo.onStatementStart(95);
                            v.visit(child, t);
                            adrtInfo.onStatementStart(96);
                            count++;
                            adrtInfo.onVariableWrite(4, count);
                        }
                    }
                }
                // The loop counter is re-reported in slot 6 on every pass, including passes for
                // skipped rows.
                adrtInfo.onStatementStart(88);
                i++;
                adrtInfo.onVariableWrite(6, i);
            }
            adrtInfo.onStatementStart(98);
            adrtInfo.onMethodExit();
            return count;
        } catch (final Throwable adrtInfo$variable) {
            adrtInfo.onMethodExit();
            throw adrtInfo$variable;
        }
    }

    /**
     * Builds a new PlayingRowVisitor that holds playBarId and returns the visited-row count from
     * TrackRowBinder.forEachVisibleRow.
     */
    public static final int rebindVisiblePlaying$(RecyclerView rv,
            TrackAdapter a, int playBarId) {
        ADRTThread adrtInfo = ADRT.onMethodEnter(220L);
        try {
            adrtInfo.onObjectVariableDeclare("rv", 0);
            adrtInfo.onVariableWrite(0, rv);
            adrtInfo.onObjectVariableDeclare("a", 1);
            adrtInfo.onVariableWrite(1, a);
            adrtInfo.onIntVariableDeclare("barId", 2);
            adrtInfo.onVariableWrite(2, playBarId);
            adrtInfo.onStatementStart(103);
            final int adrtReturnObject3227548 = TrackRowBinder.forEachVisibleRow(rv, a,
                    new TrackRowBinder.PlayingRowVisitor(playBarId));
            adrtInfo.onMethodExit();
            return adrtReturnObject3227548;
        } catch (final Throwable adrtInfo$variable) {
            adrtInfo.onMethodExit();
            throw adrtInfo$variable;
        }
    }

    /**
     * The same rv goes into FavoriteRowVisitor, so each visit can fetch its row's view holder from
     * the RecyclerView that produced the row.
     */
    public static final int rebindVisibleFav$(RecyclerView rv,
            TrackAdapter a) {
        ADRTThread adrtInfo = ADRT.onMethodEnter(220L);
        try {
            adrtInfo.onObjectVariableDeclare("rv", 0);
            adrtInfo.onVariableWrite(0, rv);
            adrtInfo.onObjectVariableDeclare("a", 1);
            adrtInfo.onVariableWrite(1, a);
            adrtInfo.onStatementStart(117);
            final int adrtReturnObject3212238 = TrackRowBinder.forEachVisibleRow(rv, a,
                    new TrackRowBinder.FavoriteRowVisitor(rv));
            adrtInfo.onMethodExit();
            return adrtReturnObject3212238;
        } catch (final Throwable adrtInfo$variable) {
            adrtInfo.onMethodExit();
            throw adrtInfo$variable;
        }
    }
}
