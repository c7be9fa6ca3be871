package com.zendetix.sunmusic.play;

/**
 * Minimal audio backend abstraction; results are reported through
 * {@link Events}.
 */
public interface AudioSink {

    /**
     * Results of prepareAsync and seekTo arrive through these methods, not as return values.
     */
    public interface Events {
        /**
         * The duration is in milliseconds, the same unit seekTo takes.
         */
        void onPrepared(int durationMs);
        void onError(int code, String msg);
        void onCompletion();
        void onSeekComplete();
    }

    /** Install event listener. */
    void setEvents(Events events);

    /** Begin asynchronous preparation of a URL source. */
    void prepareAsync(String url);

    /** Start/resume playback. */
    void start();

    /** Pause playback. */
    void pause();

    /** Stop playback. */
    void stop();

    /** Reset the player. */
    void reset();

    /** Release the underlying resources. */
    void release();

    /** True while audio is playing. */
    boolean isPlaying();

    /** Current playback position. */
    int getPosition();

    /** Total duration. */
    int getDuration();

    /** Seek to the given position. */
    void seekTo(int ms);
}
