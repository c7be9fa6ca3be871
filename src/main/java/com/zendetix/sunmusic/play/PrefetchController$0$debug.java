/*
 * Holds static mirrors of PrefetchController's methods. Each takes the controller as __adrt_this
 * and runs the same prefetch logic on its fields. Along the way it reports method entry, variable
 * declarations and writes, and statement starts to the ADRTThread that ADRT.onMethodEnter returns.
 * PrefetchController forwards to these methods when its adrt$enabled flag is set, so both copies
 * must be changed together whenever the selection logic changes. The methods read and write the
 * controller's package-private rv, source, qualityProvider and lastPrefetchFirst directly, and
 * hand the chosen tracks to PlayPrefetcher.prefetch or PlayPrefetcher.prefetchNow. Every method
 * calls onMethodExit in a finally block, so early returns and exceptions still close the entered
 * method.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendetix.sunmusic.data.Track;

import java.util.ArrayList;
import java.util.List;

public class PrefetchController$0$debug {

    /**
     * Stores the RecyclerView that prefetchVisible and prefetchVisibleForce read later. Passing
     * null turns both into no-ops until another view is attached.
     */
    public static final void attachRecycler(final com.zendetix.sunmusic.play.PrefetchController __adrt_this, final RecyclerView rv) {
        ADRTThread ___adrtT = ADRT.onMethodEnter(186L);
        try {
            ___adrtT.onThisAvailable(__adrt_this);
            ___adrtT.onObjectVariableDeclare("rv", 1);
            ___adrtT.onVariableWrite(1, rv);
            ___adrtT.onStatementStart(50);
            __adrt_this.rv = rv; 
            ___adrtT.onStatementStart(51);
        } finally {
            ___adrtT.onMethodExit();
        }
    }

    public static final String quality(final com.zendetix.sunmusic.play.PrefetchController __adrt_this) {
        ADRTThread ___adrtT = ADRT.onMethodEnter(186L);
        try {
            ___adrtT.onThisAvailable(__adrt_this);
            ___adrtT.onStatementStart(54);
            // A null provider gives a null quality, and the prefetch methods here pass that on to
            // PlayPrefetcher unchanged.
            return __adrt_this.qualityProvider == null ? null : __adrt_this.qualityProvider.get();
        } finally {
            ___adrtT.onMethodExit();
        }
    }

    public static final void prefetchHead(final com.zendetix.sunmusic.play.PrefetchController __adrt_this, final List<Track> list) {
        ADRTThread ___adrtT = ADRT.onMethodEnter(186L);
        try {
            ___adrtT.onThisAvailable(__adrt_this);
            ___adrtT.onObjectVariableDeclare("list", 1);
            ___adrtT.onVariableWrite(1, list);
            ___adrtT.onStatementStart(59);
            // Null or empty input returns before quality() is reached, so the provider is not
            // asked in that case.
            if (list == null || list.isEmpty()) {
                ___adrtT.onStatementStart(59);
                return;
            }
            ___adrtT.onStatementStart(60);
            // The literal 8 matches HEAD_PREFETCH but is not read from it, so changing that field
            // does not change this path. A 20-track list prefetches indices 0 to 7, and a 3-track
            // list prefetches all three. The whole list is passed with its bounds, with no null
            // filtering here.
            final int limit = Math.min(8, list.size());
            PlayPrefetcher.prefetch(list, 0, limit, __adrt_this.quality());
            ___adrtT.onStatementStart(61);
        } finally {
            ___adrtT.onMethodExit();
        }
    }

    public static final void prefetchVisible(final com.zendetix.sunmusic.play.PrefetchController __adrt_this) {
        ADRTThread ___adrtT = ADRT.onMethodEnter(186L);
        try {
            ___adrtT.onThisAvailable(__adrt_this);
            ___adrtT.onStatementStart(65);
            if (__adrt_this.rv == null) {
                ___adrtT.onStatementStart(65);
                return;
            }
            ___adrtT.onStatementStart(66);
            ___adrtT.onObjectVariableDeclare("lm", 2);
            // The cast requires the attached view to use a LinearLayoutManager or a subclass of
            // it. Any other layout manager makes this line throw ClassCastException.
            final LinearLayoutManager lm = (LinearLayoutManager) __adrt_this.rv.getLayoutManager();
            ___adrtT.onVariableWrite(2, lm);
            ___adrtT.onStatementStart(67);
            if (lm == null) {
                ___adrtT.onStatementStart(67);
                return;
            }
            ___adrtT.onStatementStart(68);
            ___adrtT.onIntVariableDeclare("first", 3);
            final int first = lm.findFirstVisibleItemPosition();
            ___adrtT.onVariableWrite(3, first);
            ___adrtT.onStatementStart(69);
            // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION, which is -1, when no
            // row is laid out, and this check stops there.
            if (first < 0) {
                ___adrtT.onStatementStart(69);
                return;
            }
            ___adrtT.onStatementStart(71);
            // Skips the prefetch until the first visible row has moved at least 5 positions from
            // the last one prefetched. With lastPrefetchFirst at 10, a first of 13 or 7 returns
            // here, while 15 or 5 goes on. The starting value of -99 lets any first of 0 or more
            // through on the first call. The literal 5 mirrors VISIBLE_WINDOW but is not read from
            // it.
            if (Math.abs(first - __adrt_this.lastPrefetchFirst) < 5) {
                ___adrtT.onStatementStart(71);
                return;
            }
            ___adrtT.onStatementStart(72);
            // Recorded only when a prefetch goes ahead, so several small scrolls add up until they
            // reach the threshold instead of resetting it each time.
            __adrt_this.lastPrefetchFirst = first;
            ___adrtT.onStatementStart(73);
            __adrt_this.prefetchFromVisible(first);
            ___adrtT.onStatementStart(74);
        } finally {
            ___adrtT.onMethodExit();
        }
    }

    public static final void prefetchVisibleForce(final com.zendetix.sunmusic.play.PrefetchController __adrt_this) {
        ADRTThread ___adrtT = ADRT.onMethodEnter(186L);
        try {
            ___adrtT.onThisAvailable(__adrt_this);
            ___adrtT.onStatementStart(78);
            if (__adrt_this.rv == null) {
                ___adrtT.onStatementStart(78);
                return;
            }
            ___adrtT.onStatementStart(79);
            ___adrtT.onObjectVariableDeclare("lm", 2);
            final LinearLayoutManager lm = (LinearLayoutManager) __adrt_this.rv.getLayoutManager();
            ___adrtT.onVariableWrite(2, lm);
            ___adrtT.onStatementStart(80);
            if (lm == null) {
                ___adrtT.onStatementStart(80);
                return;
            }
            ___adrtT.onStatementStart(81);
            ___adrtT.onIntVariableDeclare("first", 3);
            final int first = lm.findFirstVisibleItemPosition();
            ___adrtT.onVariableWrite(3, first);
            ___adrtT.onStatementStart(82);
            if (first < 0) {
                ___adrtT.onStatementStart(82);
                return;
            }
            ___adrtT.onStatementStart(83);
            // There is no distance check here, but the position is still recorded, so a following
            // prefetchVisible measures its 5-position threshold from this point.
            __adrt_this.lastPrefetchFirst = first;
            ___adrtT.onStatementStart(84);
            // Goes through prefetchFromVisibleNow, which differs from prefetchFromVisible only in
            // calling PlayPrefetcher.prefetchNow.
            __adrt_this.prefetchFromVisibleNow(first);
            ___adrtT.onStatementStart(85);
        } finally {
            ___adrtT.onMethodExit();
        }
    }

    public static final void prefetchFromVisible(final com.zendetix.sunmusic.play.PrefetchController __adrt_this, final int first) {
        ADRTThread ___adrtT = ADRT.onMethodEnter(186L);
        try {
            ___adrtT.onThisAvailable(__adrt_this);
            ___adrtT.onIntVariableDeclare("first", 1);
            ___adrtT.onVariableWrite(1, first);
            ___adrtT.onStatementStart(89);
            ___adrtT.onIntVariableDeclare("to", 3);
            // The window runs from first up to first + 8, clipped to the size of source. With
            // first 12 and 15 tracks, indices 12 to 14 are read. A first at or past the end gives
            // an empty loop and no PlayPrefetcher call.
            final int to = Math.min(__adrt_this.source.size(), first + 8);
            ___adrtT.onVariableWrite(3, to);
            ___adrtT.onStatementStart(90);
            ___adrtT.onObjectVariableDeclare("items", 4);
            final List<Track> items = new ArrayList<>();
            ___adrtT.onVariableWrite(4, items);
            ___adrtT.onStatementStart(91);
            ___adrtT.onStatementStart(91);
            ___adrtT.onIntVariableDeclare("i", 5);
            int i = first;
            ___adrtT.onVariableWrite(5, i);
            while (i < to) {
                ___adrtT.onStatementStart(92);
                ___adrtT.onObjectVariableDeclare("t", 6);
                final Track t = __adrt_this.source.get(i);
                ___adrtT.onVariableWrite(6, t);
                ___adrtT.onStatementStart(93);
                // Null entries in source are dropped, so the list sent on may be shorter than the
                // window and is always passed starting at index 0.
                if (t != null) {
                    ___adrtT.onStatementStart(93);
                    items.add(t);
                }
                ___adrtT.onStatementStart(91);
                i++;
                ___adrtT.onVariableWrite(5, i);
            }
            ___adrtT.onStatementStart(95);
            // No PlayPrefetcher call is made when every slot in the window was null or the window
            // was empty.
            if (!items.isEmpty()) {
                ___adrtT.onStatementStart(95);
                PlayPrefetcher.prefetch(items, 0, items.size(), __adrt_this.quality());
            }
            ___adrtT.onStatementStart(96);
        } finally {
            ___adrtT.onMethodExit();
        }
    }

    public static final void prefetchFromVisibleNow(final com.zendetix.sunmusic.play.PrefetchController __adrt_this, final int first) {
        ADRTThread ___adrtT = ADRT.onMethodEnter(186L);
        try {
            ___adrtT.onThisAvailable(__adrt_this);
            ___adrtT.onIntVariableDeclare("first", 1);
            ___adrtT.onVariableWrite(1, first);
            ___adrtT.onStatementStart(100);
            ___adrtT.onIntVariableDeclare("to", 3);
            // Uses the same window and null filtering as prefetchFromVisible; only the
            // PlayPrefetcher entry point at the end differs.
            final int to = Math.min(__adrt_this.source.size(), first + 8);
            ___adrtT.onVariableWrite(3, to);
            ___adrtT.onStatementStart(101);
            ___adrtT.onObjectVariableDeclare("items", 4);
            final List<Track> items = new ArrayList<>();
            ___adrtT.onVariableWrite(4, items);
            ___adrtT.onStatementStart(102);
            ___adrtT.onStatementStart(102);
            ___adrtT.onIntVariableDeclare("i", 5);
            int i = first;
            ___adrtT.onVariableWrite(5, i);
            while (i < to) {
                ___adrtT.onStatementStart(103);
                ___adrtT.onObjectVariableDeclare("t", 6);
                final Track t = __adrt_this.source.get(i);
                ___adrtT.onVariableWrite(6, t);
                ___adrtT.onStatementStart(104);
                if (t != null) {
                    ___adrtT.onStatementStart(104);
                    items.add(t);
                }
                ___adrtT.onStatementStart(102);
                i++;
                ___adrtT.onVariableWrite(5, i);
            }
            ___adrtT.onStatementStart(106);
            if (!items.isEmpty()) {
                ___adrtT.onStatementStart(106);
                PlayPrefetcher.prefetchNow(items, 0, items.size(), __adrt_this.quality());
            }
            ___adrtT.onStatementStart(107);
        } finally {
            ___adrtT.onMethodExit();
        }
    }

    public static final void prefetchFrom(final com.zendetix.sunmusic.play.PrefetchController __adrt_this, final int fromIndex, final int count) {
        ADRTThread ___adrtT = ADRT.onMethodEnter(186L);
        try {
            ___adrtT.onThisAvailable(__adrt_this);
            ___adrtT.onIntVariableDeclare("fromIndex", 1);
            ___adrtT.onVariableWrite(1, fromIndex);
            ___adrtT.onIntVariableDeclare("count", 2);
            ___adrtT.onVariableWrite(2, count);
            ___adrtT.onStatementStart(111);
            ___adrtT.onObjectVariableDeclare("items", 4);
            final List<Track> items = new ArrayList<>();
            ___adrtT.onVariableWrite(4, items);
            ___adrtT.onStatementStart(112);
            ___adrtT.onIntVariableDeclare("n", 5);
            final int n = __adrt_this.source.size();
            ___adrtT.onVariableWrite(5, n);
            ___adrtT.onStatementStart(113);
            ___adrtT.onStatementStart(113);
            ___adrtT.onIntVariableDeclare("i", 6);
            int i = fromIndex;
            ___adrtT.onVariableWrite(6, i);
            // The range is fromIndex to fromIndex + count - 1, stopped at the end of source. For
            // example, fromIndex -2 with count 5 over 10 tracks visits -2 to 2 and adds indices 0,
            // 1 and 2. A count of zero or less adds nothing.
            while (i < fromIndex + count && i < n) {
                ___adrtT.onStatementStart(114);
                // Negative indices are skipped rather than rejected, so a range that starts before
                // the list is trimmed instead of failing.
                if (i >= 0) {
                    ___adrtT.onStatementStart(114);
                    // Entries are added without a null check, unlike in the visible-window
                    // methods.
                    items.add(__adrt_this.source.get(i));
                }
                ___adrtT.onStatementStart(113);
                i++;
                ___adrtT.onVariableWrite(6, i);
            }
            ___adrtT.onStatementStart(116);
            if (!items.isEmpty()) {
                ___adrtT.onStatementStart(116);
                PlayPrefetcher.prefetchNow(items, 0, items.size(), __adrt_this.quality());
            }
            ___adrtT.onStatementStart(117);
        } finally {
            ___adrtT.onMethodExit();
        }
    }

}
