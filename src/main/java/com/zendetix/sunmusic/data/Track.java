/*
 * Holds one track's title, artist and two optional identifiers, and derives an identity key from
 * the identifiers alone. keyOf is the one place that rule lives and key delegates to it. When
 * adrt$enabled is set, both hand off to Track$0$debug, while the constructor traces its own
 * assignments inline.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

/**
 * A single playable track as used by the player/UI layer.
 *
 * Identity rule: prefer mid when present, falling back to songId
 * (see {@link #key()}).
 */
public class Track {
    /**
     * Chooses between the plain and the traced path in every member that checks it; nothing in
     * this class assigns it.
     */
    private static boolean adrt$enabled;
    public final String title;
    public final String artist;
    public final String mid;
    public final String songId;

    static {
        ADRT.onClassLoad(171L, "com.zendetix.sunmusic.data.Track");
    }

    public Track(String title, String artist, String mid, String songId) {
        // Both branches assign all four final fields, as Java requires on every constructor path;
        // the second branch also reports each write.
        if (!adrt$enabled) {
            this.title = title;
            this.artist = artist;
            this.mid = mid;
            this.songId = songId;
        } else {
            ADRTThread adrt$thread = ADRT.onMethodEnter(171L);
            try {
                adrt$thread.onObjectVariableDeclare("title", 1);
                adrt$thread.onVariableWrite(1, title);
                adrt$thread.onObjectVariableDeclare("artist", 2);
                adrt$thread.onVariableWrite(2, artist);
                adrt$thread.onObjectVariableDeclare("mid", 3);
                adrt$thread.onVariableWrite(3, mid);
                adrt$thread.onObjectVariableDeclare("songId", 4);
                adrt$thread.onVariableWrite(4, songId);
                adrt$thread.onStatementStart(11);
                adrt$thread.onThisAvailable(this);
                adrt$thread.onStatementStart(12);
                this.title = title;
                adrt$thread.onStatementStart(13);
                this.artist = artist;
                adrt$thread.onStatementStart(14);
                this.mid = mid;
                adrt$thread.onStatementStart(15);
                this.songId = songId;
                adrt$thread.onStatementStart(16);
                adrt$thread.onMethodExit();
            } catch (Throwable adrt$ret) {
                adrt$thread.onMethodExit();
                throw adrt$ret;
            }
        }
    }

    /** Identity key. Never null. */
    public static String keyOf(Track t) {
        if (adrt$enabled) return Track$0$debug.keyOf$(t);
        // Example: mid "m1" gives "m1"; mid "" with songId "s9" gives "s9"; mid null with songId
        // null gives "". Title and artist never affect the key, so two tracks with the same mid
        // share one key whatever their titles.
        if (t == null) return "";
        if (t.mid != null && t.mid.length() > 0) return t.mid;
        return t.songId != null ? t.songId : "";
    }

    /** Convenience: identity key for this track (mid preferred, else songId). */
    public String key() {
        if (adrt$enabled) return Track$0$debug.key(this);
        return keyOf(this);
    }
}
