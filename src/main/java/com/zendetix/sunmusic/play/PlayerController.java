/*
 * Turns session opens and play calls into commands on an AudioSink, and turns the sink's events
 * back into per-source callbacks and NowPlaying snapshots. A caller first opens a session (queue,
 * index, mode, quality) and then calls playUrl. The sink's onPrepared then starts playback, arms a
 * 500 ms progress ticker and notifies the subscribers whose source equals currentSource. On
 * completion the controller does not pick the next track itself; it asks the host registered for
 * the current source, so a source without a host simply stops. All timers run on one main-looper
 * Handler, and the flags sinkActive and prepared gate every read of the sink.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;

import android.os.Handler;
import android.os.Looper;

import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.core.Perf;
import com.zendetix.sunmusic.data.Track;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one playback core every screen plays through: holds the session opened by
 * {@link #open(OpenRequest)}, drives an {@link AudioSink}, reports sink events to the callbacks of
 * the current source, and publishes {@link NowPlaying} snapshots to observers. Next/previous and
 * auto-advance go through the {@link PlayRequest} host registered for the current source.
 */
public class PlayerController {

    /**
     * When set, every method below hands its call to a matching static method of a
     * PlayerController$...$debug class and returns that result instead of running its own body.
     */
    private static boolean adrt$enabled;

    static {
        ADRT.onClassLoad(179L, "com.zendetix.sunmusic.play.PlayerController");
    }

    /**
     * Callbacks, hosts and currentSource are matched against these keys with equals. A screen must
     * therefore use the same string when it subscribes, registers a host and opens a session.
     */
    public static final String SOURCE_MAIN = "main";
    public static final String SOURCE_PAGE = "page";
    public static final String SOURCE_LOCAL = "local";

    /** Events of the sink, delivered only to subscribers of the current source. */
    public interface Callback {
        void onPrepared(int durationMs);
        void onProgress(int positionMs, int durationMs);
        void onCompletion();
        void onError(String msg);
    }

    /** Receives a snapshot after every change of what is playing. */
    public interface Observer {
        void onNowPlayingSnapshot(NowPlaying snapshot);
    }

    /** The host of a source plays the given index of its queue (next, previous, auto-advance). */
    public interface PlayRequest {
        void onPlayIndex(int index);
    }

    /**
     * Created by get() on its first call and shared after that; createForTest never touches it.
     */
    static PlayerController INSTANCE;

    final AudioSink sink;
    /**
     * Bound to the main looper, so the ticker, the prepare timeout and posted snapshot dispatch
     * all run on the main thread whatever thread called in.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True only for controllers from createForTest; then snapshots are delivered inside the
     * calling method instead of being posted.
     */
    final boolean syncObserverDispatch;
    /**
     * Copy-on-write lists let a callback or observer unsubscribe while a dispatch loop is
     * iterating, without disturbing that loop.
     */
    final List<Sub> subs = new CopyOnWriteArrayList<Sub>();
    final List<Observer> observers = new CopyOnWriteArrayList<Observer>();
    /**
     * Keyed by source; requestPlayIndex and hasHost look up only the entry for currentSource.
     */
    final Map<String, PlayRequest> hosts = new HashMap<String, PlayRequest>();
    final ProgressTicker ticker = new ProgressTicker();
    final PrepareTimeoutTask prepareTimeout = new PrepareTimeoutTask();

    /**
     * Changes only in open, so events go to main-source subscribers until the first session is
     * opened.
     */
    String currentSource = SOURCE_MAIN;
    PlaybackSession session;
    /**
     * Mode kept while there is no session, returned by getPlayMode then, and overwritten by open
     * with the session's mode.
     */
    int pendingMode = PlaybackEngine.MODE_LIST;
    /**
     * Counts successful opens and is stamped into every snapshot; intentEpoch is bumped by open,
     * beginIntent and endIntent, so older intent tokens stop matching currentIntent.
     */
    long sessionEpoch;
    long intentEpoch;

    Track currentTrack;
    String currentUrl = "";
    String currentQuality = "";
    /**
     * Stays -1 until setNowPlayingSize is called; the cover setters store null strings as empty.
     */
    long nowPlayingSize = -1L;
    String nowPlayingCoverUrl = "";
    Object nowPlayingCoverBitmap;
    String nowPlayingCoverKey = "";

    /**
     * sinkActive means the sink has been given a url and not yet released. prepared is set only by
     * onPrepared and cleared by completion, error, stop and release. Sink reads and commands need
     * both.
     */
    boolean sinkActive;
    boolean prepared;
    boolean logicalPlaying;
    /**
     * Together with seekTargetMs and seekStartAt, this lets getPosition report the seek target
     * until onSeekComplete arrives or 900 ms pass.
     */
    boolean seeking;
    int seekTargetMs;
    long seekStartAt;
    /**
     * Start offset from playUrl, applied in onPrepared; prepareStartAt is 0 when no prepare is
     * being timed.
     */
    int pendingStartMs;
    long prepareStartAt;

    /**
     * Registers a SinkListener on the sink, so every later sink event updates this controller's
     * state.
     */
    PlayerController(AudioSink sink, boolean syncObserverDispatch) {
        this.sink = sink;
        this.syncObserverDispatch = syncObserverDispatch;
        sink.setEvents(new SinkListener());
    }

    /** The shared controller, backed by a {@link MediaPlayerSink}. */
    public static PlayerController get() {
        if (adrt$enabled) return PlayerController$0$debug.get$();
        if (INSTANCE == null) INSTANCE = new PlayerController(new MediaPlayerSink(), false);
        return INSTANCE;
    }

    /** A separate controller on the given sink, with synchronous observer dispatch. */
    public static PlayerController createForTest(AudioSink sink) {
        if (adrt$enabled) return PlayerController$0$debug.createForTest$(sink);
        // Each call builds a fresh controller with its own handler and state, and the sink's
        // events reach only that controller.
        if (sink == null) throw new IllegalArgumentException("sink == null");
        return new PlayerController(sink, true);
    }

    /** Pairs a source with a callback. */
    static class Sub {
        final String source;
        final Callback cb;

        Sub(String source, Callback cb) {
            this.source = source;
            this.cb = cb;
        }
    }

    /** Everything {@link #open(OpenRequest)} sets in one go. */
    public static class OpenRequest {
        /**
         * mode stays 0 and url stays null unless the builder methods are called; open turns a null
         * url into an empty one.
         */
        String source;
        List<Track> queue;
        int index;
        String quality;
        int mode;
        String url;

        @SuppressWarnings("unchecked")
        public static OpenRequest of(String source, List<Track> queue, int index, String quality) {
            if (adrt$enabled) return PlayerController$OpenRequest$0$debug.of$(source, queue, index, quality);
            OpenRequest r = new OpenRequest();
            r.source = source;
            r.queue = queue;
            r.index = index;
            r.quality = quality;
            return r;
        }

        /**
         * Returns this so that mode and url can be chained after of.
         */
        public OpenRequest mode(int m) {
            if (adrt$enabled) return PlayerController$OpenRequest$0$debug.mode(this, m);
            mode = m;
            return this;
        }

        public OpenRequest url(String u) {
            if (adrt$enabled) return PlayerController$OpenRequest$0$debug.url(this, u);
            url = u;
            return this;
        }
    }

    /** Posts position and duration every 500 ms while the sink is active and prepared. */
    class ProgressTicker implements Runnable {
        final PlayerController controller = PlayerController.this;

        static PlayerController _access$0(ProgressTicker t) {
            return t.controller;
        }

        @Override
        public void run() {
            if (adrt$enabled) { PlayerController$ProgressTicker$0$debug.run(this); return; }
            // The chain ends by itself once playback is stopped, released, completed or failed,
            // because the repost below runs only while both flags hold.
            if (sinkActive && prepared) {
                // A failed read is only logged and the ticker still reposts, so one bad read does
                // not end progress updates.
                try {
                    dispatchProgress(sink.getPosition(), sink.getDuration());
                } catch (Exception e) {
                    Logx.d("PlayerController", "media op ignored: " + e.getClass().getSimpleName());
                }
                handler.postDelayed(this, 500);
            }
        }
    }

    /** Reports an error when a prepare has not finished within 20 s. */
    class PrepareTimeoutTask implements Runnable {
        final PlayerController controller = PlayerController.this;

        static PlayerController _access$0(PrepareTimeoutTask t) {
            return t.controller;
        }

        @Override
        public void run() {
            if (adrt$enabled) { PlayerController$PrepareTimeoutTask$0$debug.run(this); return; }
            // Rechecked when it runs, so a prepare that has already finished makes this a no-op.
            // The error goes to subscribers just like a sink error, and the sink itself is left as
            // it is.
            if (sinkActive && !prepared) {
                Logx.w("PlayerController", "[M2] prepare timeout " + 20000L + "ms, dispatch error for self-heal");
                Perf.record("play.error", 0, null);
                Perf.record("play.err.timeout", 0, null);
                dispatchError("加载超时");
            }
        }
    }

    /** Takes the snapshot when it runs on the handler. */
    class NowPlayingDispatcher implements Runnable {
        final PlayerController controller = PlayerController.this;

        static PlayerController _access$0(NowPlayingDispatcher d) {
            return d.controller;
        }

        @Override
        public void run() {
            if (adrt$enabled) { PlayerController$NowPlayingDispatcher$0$debug.run(this); return; }
            dispatchNowPlayingSync();
        }
    }

    /** The sink's events. */
    class SinkListener implements AudioSink.Events {
        final PlayerController controller = PlayerController.this;

        static PlayerController _access$0(SinkListener l) {
            return l.controller;
        }

        @Override
        public void onPrepared(int durationMs) {
            if (adrt$enabled) { PlayerController$SinkListener$0$debug.onPrepared(this, durationMs); return; }
            // The timeout is cancelled first so it cannot report an error for a prepare that has
            // succeeded.
            prepared = true;
            handler.removeCallbacks(prepareTimeout);
            // Zeroing prepareStartAt makes the prepare time be recorded only once per playUrl.
            if (prepareStartAt > 0L) {
                Perf.record("play.prepare", System.currentTimeMillis() - prepareStartAt, null);
                prepareStartAt = 0L;
            }
            // The start offset is used only inside the track. With pendingStartMs 30000 and a
            // 240000 ms duration the sink seeks to 30000; an offset of 0, or one at or past the
            // duration, leaves playback at the beginning.
            if (pendingStartMs > 0 && pendingStartMs < durationMs) {
                try {
                    sink.seekTo(pendingStartMs);
                } catch (Exception e) {
                    Logx.d("PlayerController", "seek on prepared ignored: " + e.getClass().getSimpleName());
                }
            }
            // A failed start is only logged; logicalPlaying is still set to true and subscribers
            // still get onPrepared.
            try {
                sink.start();
            } catch (Exception e) {
                Logx.d("PlayerController", "start on prepared ignored: " + e.getClass().getSimpleName());
            }
            logicalPlaying = true;
            dispatchPrepared(durationMs);
            // Removing before posting keeps a single ticker chain alive even if onPrepared arrives
            // twice.
            handler.removeCallbacks(ticker);
            handler.post(ticker);
        }

        @Override
        public void onCompletion() {
            if (adrt$enabled) { PlayerController$SinkListener$0$debug.onCompletion(this); return; }
            // Flags and ticker are cleared before subscribers hear of completion, so a subscriber
            // calling getPosition or isPlaying sees 0 and false.
            prepared = false;
            logicalPlaying = false;
            seeking = false;
            handler.removeCallbacks(ticker);
            dispatchCompletion();
            // The session is read once into a local, so the branch below is decided on the session
            // as it was at completion.
            PlaybackSession s = session;
            if (s != null && !s.isEmpty()) {
                // Single mode replays the current index; the others advance.
                if (s.mode != PlaybackEngine.MODE_SINGLE) requestNext();
                else requestPlayIndex(s.index);
            }
        }

        @Override
        public void onSeekComplete() {
            if (adrt$enabled) { PlayerController$SinkListener$0$debug.onSeekComplete(this); return; }
            // Lets getPosition go back to reading the sink instead of returning seekTargetMs.
            seeking = false;
        }

        @Override
        public void onError(int what, String msg) {
            if (adrt$enabled) { PlayerController$SinkListener$0$debug.onError(this, what, msg); return; }
            // Clears the same flags as completion and also cancels the prepare timeout, so a
            // failed prepare is not reported a second time by the timeout task.
            prepared = false;
            logicalPlaying = false;
            seeking = false;
            handler.removeCallbacks(ticker);
            handler.removeCallbacks(prepareTimeout);
            prepareStartAt = 0L;
            Perf.record("play.error", 0, null);
            // Example: what=1 with msg "extra=-1004" records play.err.w1.e-1004. A currentUrl
            // starting with "/" also records play.err.src.local.
            Perf.record("play.err.w" + what + ".e" + extraOf(msg), 0, null);
            Perf.record("play.err.src." + srcKindOf(currentUrl), 0, null);
            Logx.w("PlayerController", "sink error what=" + what + " msg=" + msg);
            // Unlike completion, an error does not ask the host for another track; only
            // subscribers of the current source are told.
            dispatchError("播放失败(" + what + ")");
        }
    }

    public String getSource() {
        if (adrt$enabled) return PlayerController$0$debug.getSource(this);
        return currentSource;
    }

    /** Subscribes a callback to the events of a source; a callback is held at most once. */
    public void addCallback(String source, Callback c) {
        if (adrt$enabled) { PlayerController$0$debug.addCallback(this, source, c); return; }
        // Duplicates are found by identity, so adding the same callback under another source keeps
        // its first source; it must be removed first to move it.
        if (source == null || c == null) return;
        for (Sub s : subs) if (s.cb == c) return;
        subs.add(new Sub(source, c));
    }

    public void removeCallback(Callback c) {
        if (adrt$enabled) { PlayerController$0$debug.removeCallback(this, c); return; }
        if (c == null) return;
        // Only the first match is removed, which is the only one because addCallback refuses
        // duplicates.
        for (Sub s : subs) {
            if (s.cb == c) { subs.remove(s); return; }
        }
    }

    /**
     * The four dispatchers call, in subscription order and on the caller's thread, only the
     * subscriptions whose source equals currentSource. A page-source callback therefore stays
     * silent while a main-source session plays.
     */
    void dispatchPrepared(int dur) {
        if (adrt$enabled) { PlayerController$0$debug.dispatchPrepared(this, dur); return; }
        for (Sub s : subs) if (currentSource.equals(s.source) && s.cb != null) s.cb.onPrepared(dur);
    }

    void dispatchProgress(int pos, int dur) {
        if (adrt$enabled) { PlayerController$0$debug.dispatchProgress(this, pos, dur); return; }
        for (Sub s : subs) if (currentSource.equals(s.source) && s.cb != null) s.cb.onProgress(pos, dur);
    }

    void dispatchCompletion() {
        if (adrt$enabled) { PlayerController$0$debug.dispatchCompletion(this); return; }
        for (Sub s : subs) if (currentSource.equals(s.source) && s.cb != null) s.cb.onCompletion();
    }

    void dispatchError(String msg) {
        if (adrt$enabled) { PlayerController$0$debug.dispatchError(this, msg); return; }
        for (Sub s : subs) if (currentSource.equals(s.source) && s.cb != null) s.cb.onError(msg);
    }

    /** "empty", "local" (file: or absolute path) or "net". */
    static String srcKindOf(String url) {
        if (adrt$enabled) return PlayerController$0$debug.srcKindOf$(url);
        if (url == null || url.length() == 0) return "empty";
        if (url.startsWith("file:") || url.startsWith("/")) return "local";
        return "net";
    }

    /** The leading '-' and digit characters after "extra=", or "0". */
    static String extraOf(String msg) {
        if (adrt$enabled) return PlayerController$0$debug.extraOf$(msg);
        if (msg == null) return "0";
        int i = msg.indexOf("extra=");
        if (i < 0) return "0";
        // Trace: for "what=1 extra= -38 more" the text after "extra=" trims to "-38 more" and the
        // loop keeps "-38". "extra=abc" keeps nothing and yields "0". A '-' is accepted anywhere
        // in the run, so "1-2" is kept whole.
        String s = msg.substring(i + 6).trim();
        StringBuilder sb = new StringBuilder(s.length());
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            if (c != '-' && (c < '0' || c > '9')) break;
            sb.append(c);
        }
        return sb.length() != 0 ? sb.toString() : "0";
    }

    /** Partial update: a null track or an empty quality keeps the current one. */
    public void updatePlayUrl(Track track, String url, String quality) {
        if (adrt$enabled) { PlayerController$0$debug.updatePlayUrl(this, track, url, quality); return; }
        if (track != null) currentTrack = track;
        // A null url is stored as empty, so the url is always replaced, unlike the track and the
        // quality.
        currentUrl = url != null ? url : "";
        if (quality != null && quality.length() > 0) currentQuality = quality;
        // Publishes after every call, even when nothing changed.
        dispatchNowPlaying(currentTrack);
    }

    public NowPlaying snapshot() {
        if (adrt$enabled) return PlayerController$0$debug.snapshot(this);
        // Both values stay 0 unless the sink is active and prepared. If the duration read throws
        // after the position read succeeded, the position is kept and the duration stays 0.
        int pos = 0;
        int dur = 0;
        if (sinkActive && prepared) {
            try {
                pos = sink.getPosition();
                dur = sink.getDuration();
            } catch (Exception e) {
                Logx.d("PlayerController", "snapshot read ignored: " + e.getClass().getSimpleName());
            }
        }
        return NowPlaying.of(currentTrack, currentUrl, currentQuality, nowPlayingSize, nowPlayingCoverUrl,
                nowPlayingCoverBitmap, nowPlayingCoverKey, logicalPlaying, pos, dur, sessionEpoch);
    }

    public void clearNowPlaying() {
        if (adrt$enabled) { PlayerController$0$debug.clearNowPlaying(this); return; }
        // The track is nulled here because updatePlayUrl keeps the current track on null. The
        // empty quality likewise keeps currentQuality, so only track and url are cleared; size and
        // cover fields stay.
        currentTrack = null;
        updatePlayUrl(null, "", "");
    }

    public Track getCurrentTrack() {
        if (adrt$enabled) return PlayerController$0$debug.getCurrentTrack(this);
        return currentTrack;
    }

    public String getCurrentUrl() {
        if (adrt$enabled) return PlayerController$0$debug.getCurrentUrl(this);
        return currentUrl;
    }

    public String getCurrentQuality() {
        if (adrt$enabled) return PlayerController$0$debug.getCurrentQuality(this);
        return currentQuality;
    }

    public void setNowPlayingSize(long s) {
        if (adrt$enabled) { PlayerController$0$debug.setNowPlayingSize(this, s); return; }
        nowPlayingSize = s;
    }

    public long getNowPlayingSize() {
        if (adrt$enabled) return PlayerController$0$debug.getNowPlayingSize(this);
        return nowPlayingSize;
    }

    public void setNowPlayingCoverUrl(String u) {
        if (adrt$enabled) { PlayerController$0$debug.setNowPlayingCoverUrl(this, u); return; }
        nowPlayingCoverUrl = u != null ? u : "";
    }

    public String getNowPlayingCoverUrl() {
        if (adrt$enabled) return PlayerController$0$debug.getNowPlayingCoverUrl(this);
        return nowPlayingCoverUrl;
    }

    public void setNowPlayingCoverBitmap(Object b) {
        if (adrt$enabled) { PlayerController$0$debug.setNowPlayingCoverBitmap(this, b); return; }
        nowPlayingCoverBitmap = b;
    }

    public Object getNowPlayingCoverBitmap() {
        if (adrt$enabled) return PlayerController$0$debug.getNowPlayingCoverBitmap(this);
        return nowPlayingCoverBitmap;
    }

    public void setNowPlayingCoverKey(String k) {
        if (adrt$enabled) { PlayerController$0$debug.setNowPlayingCoverKey(this, k); return; }
        nowPlayingCoverKey = k != null ? k : "";
    }

    public String getNowPlayingCoverKey() {
        if (adrt$enabled) return PlayerController$0$debug.getNowPlayingCoverKey(this);
        return nowPlayingCoverKey;
    }

    public void addObserver(Observer o) {
        if (adrt$enabled) { PlayerController$0$debug.addObserver(this, o); return; }
        // contains and remove match by equals, so an observer equal to one already added is not
        // added again.
        if (o != null && !observers.contains(o)) observers.add(o);
    }

    public void removeObserver(Observer o) {
        if (adrt$enabled) { PlayerController$0$debug.removeObserver(this, o); return; }
        if (o != null) observers.remove(o);
    }

    /** Publishes a snapshot: at once for a test controller, else posted to the main thread. */
    public void dispatchNowPlaying(Track track) {
        if (adrt$enabled) { PlayerController$0$debug.dispatchNowPlaying(this, track); return; }
        // A posted dispatch takes its snapshot when it runs. Several updates before then therefore
        // produce several snapshots, each showing the controller's state at that moment rather
        // than at the time of posting.
        if (!syncObserverDispatch) handler.post(new NowPlayingDispatcher());
        else dispatchNowPlayingSync();
    }

    /** One snapshot for every observer; an observer that throws does not stop the others. */
    void dispatchNowPlayingSync() {
        if (adrt$enabled) { PlayerController$0$debug.dispatchNowPlayingSync(this); return; }
        // One snapshot object is shared by all observers of this round.
        NowPlaying snap = snapshot();
        for (Observer o : observers) {
            if (o == null) continue;
            try {
                o.onNowPlayingSnapshot(snap);
            } catch (Exception e) {
                Logx.e("PlayerController", "observer threw on snapshot: " + e.getClass().getSimpleName(), e);
            }
        }
    }

    /**
     * Sets source, queue, index, mode, quality, track and url in one go under a new epoch. A
     * request the session rejects (IllegalArgumentException) changes nothing, epochs included.
     */
    public PlaybackSession open(OpenRequest r) {
        if (adrt$enabled) return PlayerController$0$debug.open(this, r);
        if (r == null) throw new IllegalArgumentException("OpenRequest == null");
        PlaybackSession s = PlaybackSession.of(r.source, r.queue, r.index, r.mode, r.quality, sessionEpoch + 1L);
        sessionEpoch = s.epoch;
        // Bumping intentEpoch here invalidates any token from beginIntent: a caller holding 3 sees
        // currentIntent 4 after this open.
        intentEpoch++;
        session = s;
        currentSource = s.source;
        currentTrack = s.current();
        pendingMode = s.mode;
        // The url comes from the request, not the session, and a missing one clears the current
        // url.
        currentUrl = r.url != null ? r.url : "";
        currentQuality = s.quality;
        // The sink is not touched here, so playUrl must still be called for anything to be heard.
        dispatchNowPlaying(currentTrack);
        return s;
    }

    public PlaybackSession session() {
        if (adrt$enabled) return PlayerController$0$debug.session(this);
        return session;
    }

    public long currentEpoch() {
        if (adrt$enabled) return PlayerController$0$debug.currentEpoch(this);
        return sessionEpoch;
    }

    /** A token that stays equal to {@link #currentIntent()} until the next open or intent. */
    public long beginIntent() {
        if (adrt$enabled) return PlayerController$0$debug.beginIntent(this);
        // The pre-increment returns the new value: starting from 7 this returns 8, and
        // currentIntent stays 8 until the next open, beginIntent or endIntent.
        return ++intentEpoch;
    }

    public long currentIntent() {
        if (adrt$enabled) return PlayerController$0$debug.currentIntent(this);
        return intentEpoch;
    }

    public void endIntent() {
        if (adrt$enabled) { PlayerController$0$debug.endIntent(this); return; }
        // stop() resets the sink but keeps it active, so the next playUrl releases it through
        // release().
        intentEpoch++;
        stop();
    }

    /** The session's read-only queue; empty without a session. */
    @SuppressWarnings("unchecked")
    public List<Track> getQueue() {
        if (adrt$enabled) return PlayerController$0$debug.getQueue(this);
        PlaybackSession s = session;
        return s != null ? s.queue : Collections.<Track>emptyList();
    }

    public int getQueueIndex() {
        if (adrt$enabled) return PlayerController$0$debug.getQueueIndex(this);
        PlaybackSession s = session;
        // Returns -1 when there is no session.
        return s != null ? s.index : -1;
    }

    public void setPlayMode(int m) {
        if (adrt$enabled) { PlayerController$0$debug.setPlayMode(this, m); return; }
        PlaybackSession s = session;
        // The session is replaced by the one withMode returns. pendingMode is set as well, so a
        // mode chosen with no session shows in getPlayMode until open overwrites it.
        if (s != null) session = s.withMode(m);
        pendingMode = m;
    }

    public int getPlayMode() {
        if (adrt$enabled) return PlayerController$0$debug.getPlayMode(this);
        PlaybackSession s = session;
        return s != null ? s.mode : pendingMode;
    }

    /** One host per source; a later registration replaces the earlier one. */
    public void registerHost(String source, PlayRequest h) {
        if (adrt$enabled) { PlayerController$0$debug.registerHost(this, source, h); return; }
        if (source != null && h != null) hosts.put(source, h);
    }

    public void unregisterHost(String source) {
        if (adrt$enabled) { PlayerController$0$debug.unregisterHost(this, source); return; }
        if (source != null) hosts.remove(source);
    }

    public void requestNext() {
        if (adrt$enabled) { PlayerController$0$debug.requestNext(this); return; }
        PlaybackSession s = session;
        // With no session or an empty queue nothing is asked. Otherwise PlaybackEngine picks the
        // index from size, current index and mode, and the host decides what to play.
        if (s == null || s.isEmpty()) return;
        requestPlayIndex(PlaybackEngine.nextIndex(s.size(), s.index, s.mode));
    }

    public void requestPrev() {
        if (adrt$enabled) { PlayerController$0$debug.requestPrev(this); return; }
        PlaybackSession s = session;
        if (s == null || s.isEmpty()) return;
        requestPlayIndex(PlaybackEngine.prevIndex(s.size(), s.index, s.mode));
    }

    /** Asks the host of the current source to play the index; dropped when there is none. */
    public void requestPlayIndex(int index) {
        if (adrt$enabled) { PlayerController$0$debug.requestPlayIndex(this, index); return; }
        // Looked up on each call, so a host registered after open still gets requests. This method
        // does not change the session's index itself.
        PlayRequest h = hosts.get(currentSource);
        if (h != null) h.onPlayIndex(index);
    }

    public boolean hasHost() {
        if (adrt$enabled) return PlayerController$0$debug.hasHost(this);
        return hosts.get(currentSource) != null;
    }

    public void playUrl(String url) {
        if (adrt$enabled) { PlayerController$0$debug.playUrl(this, url); return; }
        playUrl(url, 0);
    }

    /** Prepares the url on the sink and starts it at startMs (when inside the duration). */
    public void playUrl(String url, int startMs) {
        if (adrt$enabled) { PlayerController$0$debug.playUrl(this, url, startMs); return; }
        // The previous sink is released first, clearing its ticker, timeout and flags, so nothing
        // from the earlier track keeps running.
        seeking = false;
        seekTargetMs = 0;
        currentUrl = url != null ? url : "";
        release();
        try {
            pendingStartMs = startMs;
            // sinkActive is set and the 20 s timeout armed before prepareAsync, so both the
            // timeout task and onPrepared see an active sink. Example: playUrl(u, 45000) followed
            // by onPrepared(200000) seeks to 45000 and then starts.
            sinkActive = true;
            prepareStartAt = System.currentTimeMillis();
            handler.removeCallbacks(prepareTimeout);
            handler.postDelayed(prepareTimeout, 20000L);
            sink.prepareAsync(url);
        } catch (Exception e) {
            // A failure thrown from the calls above reaches subscribers as the exception's simple
            // class name.
            dispatchError(e.getClass().getSimpleName());
        }
    }

    /** Stops and resets the sink; unlike release it stays active. */
    public void stop() {
        if (adrt$enabled) { PlayerController$0$debug.stop(this); return; }
        // Timers and flags are cleared whether or not the sink is active.
        handler.removeCallbacks(ticker);
        handler.removeCallbacks(prepareTimeout);
        prepareStartAt = 0L;
        prepared = false;
        logicalPlaying = false;
        seeking = false;
        if (sinkActive) {
            try {
                // stop is sent only while the sink reports playing. reset has its own try, so a
                // failed stop does not skip it.
                if (sink.isPlaying()) sink.stop();
            } catch (Exception e) {
                Logx.d("PlayerController", "media op ignored: " + e.getClass().getSimpleName());
            }
            try {
                sink.reset();
            } catch (Exception e) {
                Logx.d("PlayerController", "media op ignored: " + e.getClass().getSimpleName());
            }
        }
    }

    /** Seeks within [0, duration]; ignored unless prepared. */
    public void seekTo(int ms) {
        if (adrt$enabled) { PlayerController$0$debug.seekTo(this, ms); return; }
        // Clamp example: with a duration of 180000, 200000 becomes 180000 and -5 becomes 0; a
        // duration of 0 or less leaves only the lower clamp.
        if (!sinkActive || !prepared) return;
        try {
            int dur = sink.getDuration();
            if (ms < 0) ms = 0;
            if (dur > 0 && ms > dur) ms = dur;
            // seeking is set before the sink call, so getPosition reports the target immediately.
            seeking = true;
            seekTargetMs = ms;
            seekStartAt = System.currentTimeMillis();
            sink.seekTo(ms);
        } catch (Exception e) {
            Logx.d("PlayerController", "media op ignored: " + e.getClass().getSimpleName());
        }
    }

    public void pause() {
        if (adrt$enabled) { PlayerController$0$debug.pause(this); return; }
        if (!sinkActive || !prepared) return;
        try {
            // logicalPlaying changes only if the sink call returns, so a throwing pause leaves
            // isPlaying true; resume behaves the same way.
            sink.pause();
            logicalPlaying = false;
        } catch (Exception e) {
            Logx.d("PlayerController", "media op ignored: " + e.getClass().getSimpleName());
        }
    }

    public void resume() {
        if (adrt$enabled) { PlayerController$0$debug.resume(this); return; }
        if (!sinkActive || !prepared) return;
        try {
            sink.start();
            logicalPlaying = true;
        } catch (Exception e) {
            Logx.d("PlayerController", "media op ignored: " + e.getClass().getSimpleName());
        }
    }

    public boolean isPrepared() {
        if (adrt$enabled) return PlayerController$0$debug.isPrepared(this);
        return prepared;
    }

    /** The controller's own play state, not a query of the sink. */
    public boolean isPlaying() {
        if (adrt$enabled) return PlayerController$0$debug.isPlaying(this);
        return logicalPlaying;
    }

    /** While a seek is pending (at most 900 ms) the seek target, else the sink's position. */
    public int getPosition() {
        if (adrt$enabled) return PlayerController$0$debug.getPosition(this);
        // Example: a seek to 60000 started at time T returns 60000 for reads up to T+900. The
        // first read after that clears seeking, logs, and then reads the sink.
        if (seeking && System.currentTimeMillis() - seekStartAt > 900L) {
            Logx.w("PlayerController", "[SEEK] onSeekComplete 超时未达，强制解除（target=" + seekTargetMs + "）");
            seeking = false;
        }
        if (seeking) return seekTargetMs;
        // Outside a seek, the result is 0 unless the sink is active and prepared, and also when
        // the read throws.
        if (sinkActive && prepared) {
            try {
                return sink.getPosition();
            } catch (Exception e) {
                Logx.d("PlayerController", "media op ignored: " + e.getClass().getSimpleName());
            }
        }
        return 0;
    }

    public int getDuration() {
        if (adrt$enabled) return PlayerController$0$debug.getDuration(this);
        if (sinkActive && prepared) {
            try {
                return sink.getDuration();
            } catch (Exception e) {
                Logx.d("PlayerController", "media op ignored: " + e.getClass().getSimpleName());
            }
        }
        return 0;
    }

    /** Releases the sink; safe to call repeatedly. */
    public void release() {
        if (adrt$enabled) { PlayerController$0$debug.release(this); return; }
        // Timers and flags are cleared on every call, but the sink is released only once.
        // sinkActive is cleared afterwards, so repeated calls do nothing more to the sink.
        handler.removeCallbacks(ticker);
        handler.removeCallbacks(prepareTimeout);
        prepareStartAt = 0L;
        prepared = false;
        logicalPlaying = false;
        seeking = false;
        if (sinkActive) {
            try {
                sink.release();
            } catch (Exception e) {
                Logx.d("PlayerController", "media op ignored: " + e.getClass().getSimpleName());
            }
            sinkActive = false;
        }
    }
}
