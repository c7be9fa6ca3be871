/*
 * Selects slices of a track list and passes them to PlayPrefetcher together with the quality
 * string from an optional QualityProvider. attachRecycler must be called before prefetchVisible or
 * prefetchVisibleForce do anything. Both of those read the first visible row and share
 * lastPrefetchFirst, which throttles the non-forced call. prefetchHead and prefetchFrom work
 * without a view, on a given list and on source respectively.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendetix.sunmusic.data.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses which tracks to hand to PlayPrefetcher: the head of a given list, a window starting at
 * the first visible row, or an explicit range of source. While adrt$enabled is set, each method
 * forwards to PrefetchController$0$debug instead.
 */
public class PrefetchController {
    /**
     * Static and not final, so one value is shared by every instance. It caps both the head
     * prefetch and the visible window at 8 tracks.
     */
    private static int HEAD_PREFETCH = 8;
    /**
     * The smallest change in first visible position, in rows, that lets prefetchVisible prefetch
     * again.
     */
    private static int VISIBLE_WINDOW = 5;

    static {
        ADRT.onClassLoad(186L, "com.zendetix.sunmusic.play.PrefetchController");
    }

    /**
     * When true, every method except the constructor forwards to PrefetchController$0$debug. When
     * false, each method runs its own body here.
     */
    private static boolean adrt$enabled;
    public interface QualityProvider { String get(); }

    /**
     * Stored as given, so the controller reads the caller's list on each call, and later changes
     * to that list are seen by the next prefetch.
     */
    final List<Track> source;
    final QualityProvider qualityProvider;
    RecyclerView rv;
    /**
     * -99 sits far enough below any valid position that the first prefetchVisible call always
     * passes the VISIBLE_WINDOW check.
     */
    int lastPrefetchFirst = -99;

    public PrefetchController(final List<Track> source, final QualityProvider qualityProvider) {
        if (!adrt$enabled) {
            this.source = source;
            this.qualityProvider = qualityProvider;
        } else {
            ADRTThread ___adrtT = ADRT.onMethodEnter(186L);
            try {
                ___adrtT.onObjectVariableDeclare("source", 1);
                ___adrtT.onVariableWrite(1, source);
                ___adrtT.onObjectVariableDeclare("qualityProvider", 2);
                ___adrtT.onVariableWrite(2, qualityProvider);
                ___adrtT.onStatementStart(43);
                ___adrtT.onThisAvailable(this);
                // Sets the same value as the field initializer, so both branches start from -99.
                lastPrefetchFirst = -99;
                ___adrtT.onStatementStart(44);
                this.source = source;
                ___adrtT.onStatementStart(45);
                this.qualityProvider = qualityProvider;
                ___adrtT.onStatementStart(46);
            } finally {
                ___adrtT.onMethodExit();
            }
        }
    }

    public void attachRecycler(final RecyclerView rv) {
        if (!adrt$enabled) { this.rv = rv; return; }
        PrefetchController$0$debug.attachRecycler(this, rv);
    }

    final String quality() {
        // With no provider the quality is null, and every prefetch method hands that null to
        // PlayPrefetcher as it is.
        return adrt$enabled ? PrefetchController$0$debug.quality(this) : qualityProvider == null ? null : qualityProvider.get();
    }

    public void prefetchHead(final List<Track> list) {
        if (adrt$enabled) { PrefetchController$0$debug.prefetchHead(this, list); return; }
        if (list == null || list.isEmpty()) return;
        // A 20-track list sends indices 0 to 7, and a 3-track list sends all three. Null entries
        // in the list are not filtered here.
        final int limit = Math.min(HEAD_PREFETCH, list.size());
        PlayPrefetcher.prefetch(list, 0, limit, quality());
    }

    public void prefetchVisible() {
        if (adrt$enabled) { PrefetchController$0$debug.prefetchVisible(this); return; }
        if (rv == null) return;
        // Throws ClassCastException if the attached view uses a layout manager that is not a
        // LinearLayoutManager.
        final LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        if (lm == null) return;
        final int first = lm.findFirstVisibleItemPosition();
        if (first < 0) return;
        // With lastPrefetchFirst at 10, a first of 13 returns here and 15 goes on. The field
        // changes only when a prefetch happens, so slow scrolling still triggers once the row has
        // moved 5 positions in total.
        if (Math.abs(first - lastPrefetchFirst) < VISIBLE_WINDOW) return;
        lastPrefetchFirst = first;
        prefetchFromVisible(first);
    }

    public void prefetchVisibleForce() {
        if (adrt$enabled) { PrefetchController$0$debug.prefetchVisibleForce(this); return; }
        if (rv == null) return;
        final LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        if (lm == null) return;
        final int first = lm.findFirstVisibleItemPosition();
        if (first < 0) return;
        // Recording the position here makes the next prefetchVisible measure its distance from
        // this forced prefetch.
        lastPrefetchFirst = first;
        prefetchFromVisibleNow(first);
    }

    final void prefetchFromVisible(final int first) {
        if (!adrt$enabled) {
            // The window is first up to first + 8, clipped to the size of source. A first at or
            // past the end leaves items empty, so nothing is sent.
            final int to = Math.min(source.size(), first + HEAD_PREFETCH);
            final List<Track> items = new ArrayList<>();
            for (int i = first; i < to; i++) {
                final Track t = source.get(i);
                if (t != null) items.add(t);
            }
            if (!items.isEmpty()) PlayPrefetcher.prefetch(items, 0, items.size(), quality());
        } else PrefetchController$0$debug.prefetchFromVisible(this, first);
    }

    final void prefetchFromVisibleNow(final int first) {
        if (!adrt$enabled) {
            final int to = Math.min(source.size(), first + HEAD_PREFETCH);
            final List<Track> items = new ArrayList<>();
            for (int i = first; i < to; i++) {
                final Track t = source.get(i);
                if (t != null) items.add(t);
            }
            // Same selection as prefetchFromVisible, sent through PlayPrefetcher.prefetchNow
            // instead.
            if (!items.isEmpty()) PlayPrefetcher.prefetchNow(items, 0, items.size(), quality());
        } else PrefetchController$0$debug.prefetchFromVisibleNow(this, first);
    }

    public void prefetchFrom(final int fromIndex, final int count) {
        if (!adrt$enabled) {
            final List<Track> items = new ArrayList<>();
            final int n = source.size();
            // Negative indices are skipped and the end of source stops the loop, so out-of-range
            // parts of the request are trimmed. For example, fromIndex -2 with count 5 over 10
            // tracks sends indices 0 to 2.
            for (int i = fromIndex; i < fromIndex + count && i < n; i++) {
                if (i >= 0) items.add(source.get(i));
            }
            if (!items.isEmpty()) PlayPrefetcher.prefetchNow(items, 0, items.size(), quality());
        } else PrefetchController$0$debug.prefetchFrom(this, fromIndex, count);
    }
}
