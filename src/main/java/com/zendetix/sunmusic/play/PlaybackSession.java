/*
 * Holds the state of one opened play queue as an immutable value: a source label, a private
 * read-only copy of the track list, the current index, a mode number, a quality string and an
 * epoch. of validates and copies. withIndex, withMode and withQuality build a new session that
 * shares the same queue list, while withQueue goes back through of with a new epoch. Callers
 * compare a stored epoch with isEpoch to tell whether results from an earlier queue still apply.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;

import com.zendetix.sunmusic.data.Track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One opened queue: source, read-only queue snapshot, index, mode, quality and the epoch that
 * tells in-flight callbacks whether they are stale. Immutable; the with* methods return copies.
 */
public final class PlaybackSession {

    private static boolean adrt$enabled;

    static {
        ADRT.onClassLoad(191L, "com.zendetix.sunmusic.play.PlaybackSession");
    }

    public final String source;
    /** Unmodifiable copy of the queue given to {@link #of}. */
    public final List<Track> queue;
    /** -1 only for an empty queue. */
    public final int index;
    /**
     * Passed through unchanged; no method here checks its range.
     */
    public final int mode;
    public final String quality;
    /**
     * Changes only through withQueue; withIndex, withMode and withQuality keep it, so switching
     * tracks within a queue leaves pending results matching the epoch.
     */
    public final long epoch;

    PlaybackSession(String source, List<Track> queue, int index, int mode, String quality, long epoch) {
        this.source = source;
        this.queue = queue;
        this.index = index;
        this.mode = mode;
        this.quality = quality;
        this.epoch = epoch;
    }

    /**
     * Rejects an empty source, an empty (or null) queue with an index other than -1, and an index
     * outside a non-empty queue.
     */
    @SuppressWarnings("unchecked")
    public static PlaybackSession of(String source, List<Track> queue, int index, int mode, String quality, long epoch) {
        if (adrt$enabled) return PlaybackSession$0$debug.of$(source, queue, index, mode, quality, epoch);
        if (source == null || source.length() == 0) {
            throw new IllegalArgumentException("session source 不能为空");
        }
        List<Track> snapshot;
        if (queue == null || queue.isEmpty()) {
            // Null and empty queues both become an empty read-only list, so queue is never null.
            snapshot = Collections.unmodifiableList(new ArrayList<Track>());
            if (index != -1) throw new IllegalArgumentException("空队列时 index 必须为 -1，实际 " + index);
        } else {
            // Copying first means later edits to the caller's list never reach the session.
            // Example: a queue of size 3 accepts indexes 0 to 2, and index 3 throws.
            snapshot = Collections.unmodifiableList(new ArrayList<Track>(queue));
            if (index < 0 || index >= snapshot.size()) {
                throw new IllegalArgumentException("index " + index + " 越界（队列大小 " + snapshot.size() + "）");
            }
        }
        // A null quality is stored as an empty string; mode and epoch are not checked.
        return new PlaybackSession(source, snapshot, index, mode, quality != null ? quality : "", epoch);
    }

    public PlaybackSession withIndex(int newIndex) {
        if (adrt$enabled) return PlaybackSession$0$debug.withIndex(this, newIndex);
        // On an empty session every index is rejected, so withIndex can never move the index away
        // from -1.
        if (newIndex < 0 || newIndex >= queue.size()) {
            throw new IllegalArgumentException("withIndex " + newIndex + " 越界（队列大小 " + queue.size() + "）");
        }
        // Sharing the queue instance works because the list is unmodifiable.
        return new PlaybackSession(source, queue, newIndex, mode, quality, epoch);
    }

    public PlaybackSession withMode(int newMode) {
        if (adrt$enabled) return PlaybackSession$0$debug.withMode(this, newMode);
        return new PlaybackSession(source, queue, index, newMode, quality, epoch);
    }

    public PlaybackSession withQuality(String newQuality) {
        if (adrt$enabled) return PlaybackSession$0$debug.withQuality(this, newQuality);
        return new PlaybackSession(source, queue, index, mode, newQuality != null ? newQuality : "", epoch);
    }

    /** A new queue always comes with its index and a new epoch, checked as in {@link #of}. */
    @SuppressWarnings("unchecked")
    public PlaybackSession withQueue(List<Track> newQueue, int newIndex, long newEpoch) {
        if (adrt$enabled) return PlaybackSession$0$debug.withQueue(this, newQueue, newIndex, newEpoch);
        // Source, mode and quality carry over, and the caller supplies the new epoch.
        return of(source, newQueue, newIndex, mode, quality, newEpoch);
    }

    public int size() {
        if (adrt$enabled) return PlaybackSession$0$debug.size(this);
        return queue.size();
    }

    public boolean isEmpty() {
        if (adrt$enabled) return PlaybackSession$0$debug.isEmpty(this);
        return queue.isEmpty();
    }

    /** The track at index, or null for an empty session. */
    public Track current() {
        if (adrt$enabled) return PlaybackSession$0$debug.current(this);
        return index < 0 || index >= queue.size() ? null : queue.get(index);
    }

    public boolean isValid() {
        if (adrt$enabled) return PlaybackSession$0$debug.isValid(this);
        // False exactly for an empty session, because of and withIndex never store an out-of-range
        // index otherwise.
        return index >= 0 && index < queue.size();
    }

    public boolean isEpoch(long other) {
        if (adrt$enabled) return PlaybackSession$0$debug.isEpoch(this, other);
        return epoch == other;
    }

    @Override
    public String toString() {
        if (adrt$enabled) return PlaybackSession$0$debug.toString(this);
        return "Session{source=" + source + ", size=" + queue.size() + ", index=" + index + ", mode=" + mode
                + ", quality=" + quality + ", epoch=" + epoch + '}';
    }
}
