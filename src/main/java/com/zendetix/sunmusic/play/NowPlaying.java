/*
 * Bundles one moment of playback into an immutable value: track, stream URL, quality, size, cover,
 * play state, position, duration and epoch. of is the normal way to build one; it replaces null
 * strings with empty ones and negative times with zero, while idle gives the no-track value. The
 * helper methods derive a track key, a local-playback flag and a progress percentage from these
 * fields.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;

import com.zendetix.sunmusic.data.Track;

/**
 * Immutable snapshot of what the controller is playing, handed to every
 * {@link PlayerController.Observer}. Strings are never null.
 */
public final class NowPlaying {

    private static boolean adrt$enabled;

    static {
        ADRT.onClassLoad(192L, "com.zendetix.sunmusic.play.NowPlaying");
    }

    public final Track track;
    public final String url;
    public final String quality;
    /** Stream size in bytes; -1 when unknown. */
    public final long size;
    public final String coverUrl;
    /**
     * Typed as Object, so no image class is tied in; it may be null, and it always is in idle.
     */
    public final Object coverBitmap;
    public final String coverKey;
    public final boolean playing;
    public final int positionMs;
    public final int durationMs;
    public final long epoch;

    NowPlaying(Track track, String url, String quality, long size, String coverUrl, Object coverBitmap,
               String coverKey, boolean playing, int positionMs, int durationMs, long epoch) {
        this.track = track;
        this.url = url;
        this.quality = quality;
        this.size = size;
        this.coverUrl = coverUrl;
        this.coverBitmap = coverBitmap;
        this.coverKey = coverKey;
        this.playing = playing;
        this.positionMs = positionMs;
        this.durationMs = durationMs;
        this.epoch = epoch;
    }

    public static NowPlaying idle() {
        if (adrt$enabled) return NowPlaying$0$debug.idle$();
        // Builds a value with no track, empty strings, unknown size and epoch -1; playing is false
        // and both times are 0.
        return new NowPlaying(null, "", "", -1L, "", null, "", false, 0, 0, -1L);
    }

    public static NowPlaying of(Track track, String url, String quality, long size, String coverUrl,
                                Object coverBitmap, String coverKey, boolean playing, int positionMs,
                                int durationMs, long epoch) {
        if (adrt$enabled) return NowPlaying$0$debug.of$(track, url, quality, size, coverUrl, coverBitmap,
                coverKey, playing, positionMs, durationMs, epoch);
        // Only strings and times are normalised; track, coverBitmap, size and epoch pass through
        // unchanged, so track may still be null.
        return new NowPlaying(track, url != null ? url : "", quality != null ? quality : "",
                size, coverUrl != null ? coverUrl : "", coverBitmap, coverKey != null ? coverKey : "",
                playing, positionMs >= 0 ? positionMs : 0, durationMs >= 0 ? durationMs : 0, epoch);
    }

    public boolean hasTrack() {
        if (adrt$enabled) return NowPlaying$0$debug.hasTrack(this);
        return track != null;
    }

    public boolean isLocal() {
        if (adrt$enabled) return NowPlaying$0$debug.isLocal(this);
        // Local playback is signalled only by the quality string "local", not by the URL.
        return "local".equals(quality);
    }

    /** Position as 0..100 of the duration; 0 while the duration is unknown. */
    public int progressPercent() {
        if (adrt$enabled) return NowPlaying$0$debug.progressPercent(this);
        if (durationMs <= 0) return 0;
        // Example: a position of 45000 ms in 180000 ms gives 25; a position past the end is
        // clamped to 100.
        int p = positionMs * 100 / durationMs;
        if (p < 0) return 0;
        if (p > 100) return 100;
        return p;
    }

    public String trackKey() {
        if (adrt$enabled) return NowPlaying$0$debug.trackKey(this);
        return Track.keyOf(track);
    }

    @Override
    public String toString() {
        if (adrt$enabled) return NowPlaying$0$debug.toString(this);
        // Meant for logging; it leaves out url, cover and size.
        return "NowPlaying{key=" + trackKey() + ", quality=" + quality + ", playing=" + playing
                + ", pos=" + positionMs + '/' + durationMs + ", epoch=" + epoch + '}';
    }
}
