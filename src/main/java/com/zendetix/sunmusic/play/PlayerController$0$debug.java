/*
 * Runs the playback logic of a shared audio player controller, with each static method taking the
 * controller as its first argument and reading or writing its fields directly. Playback goes
 * through an AudioSink: playUrl releases the old sink, marks it active, arms a prepare timeout and
 * starts async preparation; pause, resume, seekTo, getPosition, getDuration and snapshot use the
 * sink only while both sinkActive and prepared are set. Per-source callbacks get prepared,
 * progress, completion and error events only when their source equals currentSource, while
 * observers get whole NowPlaying snapshots. open installs a PlaybackSession and bumps the session
 * and intent epochs; queue navigation is handed to the host registered for the current source.
 * Every method reports entry, statements and exit to an ADRTThread, and reports exit before
 * rethrowing.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.data.Track;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Static counterparts of the controller's members: the controller is passed in explicitly and its
 * fields are accessed by name, so any rename of a controller field must be matched here.
 */
public class PlayerController$0$debug {

    /**
     * Returns the shared controller, creating it on the first call around a new MediaPlayerSink
     * with false as the second constructor argument; every later call returns that same INSTANCE.
     */
    public static final PlayerController get$() {
        // Tracing pattern used by every method below: onMethodEnter opens a frame,
        // onStatementStart and the onVariable calls report progress, and the catch calls
        // onMethodExit before rethrowing so the frame is closed on exceptions as well as on normal
        // returns.
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onStatementStart(86);
            if (PlayerController.INSTANCE == null) {
                __adrt_thread.onStatementStart(86);
                MediaPlayerSink sink = new MediaPlayerSink();
                PlayerController.INSTANCE = new PlayerController(sink, false);
            }
            __adrt_thread.onStatementStart(87);
            PlayerController controller = PlayerController.INSTANCE;
            __adrt_thread.onMethodExit();
            return controller;
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Builds a separate controller around the given sink with true as the second constructor
     * argument, leaving INSTANCE untouched; a null sink is rejected with IllegalArgumentException
     * before anything is built.
     */
    public static final PlayerController createForTest$(AudioSink sink) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onObjectVariableDeclare("sink", 0);
            __adrt_thread.onVariableWrite(0, sink);
            __adrt_thread.onStatementStart(97);
            if (sink == null) {
                __adrt_thread.onStatementStart(97);
                throw new IllegalArgumentException("sink == null");
            }
            __adrt_thread.onStatementStart(99);
            PlayerController controller = new PlayerController(sink, true);
            __adrt_thread.onMethodExit();
            return controller;
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Returns currentSource, which open sets from the session; every dispatch method compares
     * subscriptions against this value.
     */
    public static final String getSource(PlayerController controller) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onStatementStart(308);
            String source = controller.currentSource;
            __adrt_thread.onMethodExit();
            return source;
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Subscribes a callback under a source tag; a null source or null callback is ignored.
     * Matching is by identity, so a callback already subscribed under source "a" stays under "a"
     * even if it is added again with "b", while a different but equal callback object is added as
     * a new entry.
     */
    public static final void addCallback(PlayerController controller, String source, PlayerController.Callback callback) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onObjectVariableDeclare("source", 1);
            __adrt_thread.onVariableWrite(1, source);
            __adrt_thread.onObjectVariableDeclare("c", 2);
            __adrt_thread.onVariableWrite(2, callback);
            __adrt_thread.onStatementStart(312);
            if (source != null && callback != null) {
                __adrt_thread.onStatementStart(313);
                Iterator it = controller.subs.iterator();
                PlayerController.Sub sub;
                // A callback that is already subscribed is not added twice.
                do {
                    if (!it.hasNext()) {
                        __adrt_thread.onStatementStart(316);
                        // Reached only when no existing entry holds this callback, so entries are
                        // kept in registration order and the dispatch methods notify in that
                        // order.
                        controller.subs.add(new PlayerController.Sub(source, callback));
                        __adrt_thread.onStatementStart(317);
                        __adrt_thread.onMethodExit();
                        return;
                    }
                    sub = (PlayerController.Sub) it.next();
                    __adrt_thread.onObjectVariableDeclare("s", 6);
                    __adrt_thread.onVariableWrite(6, sub);
                    __adrt_thread.onStatementStart(314);
                } while (sub.cb != callback);
                __adrt_thread.onStatementStart(314);
                __adrt_thread.onMethodExit();
                return;
            }
            __adrt_thread.onStatementStart(312);
            __adrt_thread.onMethodExit();
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Unsubscribes the first entry holding this exact callback object, whatever its source; a null
     * callback or one not found leaves the list unchanged. Because addCallback never stores the
     * same object twice, one removal is enough.
     */
    public static final void removeCallback(PlayerController controller, PlayerController.Callback callback) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onObjectVariableDeclare("c", 1);
            __adrt_thread.onVariableWrite(1, callback);
            __adrt_thread.onStatementStart(320);
            if (callback != null) {
                __adrt_thread.onStatementStart(321);
                Iterator it = controller.subs.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        __adrt_thread.onStatementStart(324);
                        __adrt_thread.onMethodExit();
                        return;
                    }
                    PlayerController.Sub sub = (PlayerController.Sub) it.next();
                    __adrt_thread.onObjectVariableDeclare("s", 5);
                    __adrt_thread.onVariableWrite(5, sub);
                    __adrt_thread.onStatementStart(322);
                    if (sub.cb != callback) {
                        continue;
                    }
                    __adrt_thread.onStatementStart(322);
                    // The method returns right after the removal, so the iterator is never
                    // advanced again once the list has changed.
                    controller.subs.remove(sub);
                    __adrt_thread.onStatementStart(322);
                    __adrt_thread.onMethodExit();
                    return;
                }
            }
            __adrt_thread.onStatementStart(320);
            __adrt_thread.onMethodExit();
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Forwards the prepared duration to the subscriptions of the current source;
     * SinkListener.onPrepared calls it after starting the sink.
     */
    public static final void dispatchPrepared(PlayerController controller, int durationMs) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onIntVariableDeclare("dur", 1);
            __adrt_thread.onVariableWrite(1, durationMs);
            __adrt_thread.onStatementStart(327);
            Iterator it = controller.subs.iterator();
            while (true) {
                if (!it.hasNext()) {
                    __adrt_thread.onStatementStart(330);
                    __adrt_thread.onMethodExit();
                    return;
                }
                PlayerController.Sub sub = (PlayerController.Sub) it.next();
                __adrt_thread.onObjectVariableDeclare("s", 5);
                __adrt_thread.onVariableWrite(5, sub);
                __adrt_thread.onStatementStart(328);
                // Entries for other sources and entries with a null callback are skipped: with
                // entries for "a" and "b" and currentSource "b", only the "b" callback is invoked.
                if (!controller.currentSource.equals(sub.source) || sub.cb == null) {
                    continue;
                }
                __adrt_thread.onStatementStart(328);
                sub.cb.onPrepared(durationMs);
            }
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Forwards a position and duration pair to the current source's callbacks; ProgressTicker
     * calls it on each tick with raw sink values.
     */
    public static final void dispatchProgress(PlayerController controller, int position, int duration) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onIntVariableDeclare("pos", 1);
            __adrt_thread.onVariableWrite(1, position);
            __adrt_thread.onIntVariableDeclare("dur", 2);
            __adrt_thread.onVariableWrite(2, duration);
            __adrt_thread.onStatementStart(333);
            Iterator it = controller.subs.iterator();
            while (true) {
                if (!it.hasNext()) {
                    __adrt_thread.onStatementStart(336);
                    __adrt_thread.onMethodExit();
                    return;
                }
                PlayerController.Sub sub = (PlayerController.Sub) it.next();
                __adrt_thread.onObjectVariableDeclare("s", 6);
                __adrt_thread.onVariableWrite(6, sub);
                __adrt_thread.onStatementStart(334);
                // The same source filter as dispatchPrepared, so pages that subscribed under
                // another source receive no progress.
                if (!controller.currentSource.equals(sub.source) || sub.cb == null) {
                    continue;
                }
                __adrt_thread.onStatementStart(334);
                sub.cb.onProgress(position, duration);
            }
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Tells the current source's callbacks that the track finished; SinkListener.onCompletion
     * calls it before any auto-advance request is made.
     */
    public static final void dispatchCompletion(PlayerController controller) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onStatementStart(339);
            Iterator it = controller.subs.iterator();
            while (true) {
                if (!it.hasNext()) {
                    __adrt_thread.onStatementStart(342);
                    __adrt_thread.onMethodExit();
                    return;
                }
                PlayerController.Sub sub = (PlayerController.Sub) it.next();
                __adrt_thread.onObjectVariableDeclare("s", 4);
                __adrt_thread.onVariableWrite(4, sub);
                __adrt_thread.onStatementStart(340);
                if (!controller.currentSource.equals(sub.source) || sub.cb == null) {
                    continue;
                }
                __adrt_thread.onStatementStart(340);
                sub.cb.onCompletion();
            }
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    // Classifies a play URL as "empty", "local" (file: or absolute path) or "net".
    public static final String srcKindOf$(String url) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onObjectVariableDeclare("url", 0);
            __adrt_thread.onVariableWrite(0, url);
            __adrt_thread.onStatementStart(352);
            String kind;
            // Examples: null or "" gives "empty"; "file:/a.mp3" and "/sdcard/a.mp3" give "local";
            // anything else, including a relative path such as "music/a.mp3", gives "net".
            // SinkListener.onError uses the result as a Perf key suffix.
            if (url == null || url.length() == 0) {
                __adrt_thread.onStatementStart(352);
                __adrt_thread.onMethodExit();
                kind = "empty";
            } else {
                __adrt_thread.onStatementStart(353);
                if (url.startsWith("file:") || url.startsWith("/")) {
                    __adrt_thread.onStatementStart(353);
                    __adrt_thread.onMethodExit();
                    kind = "local";
                } else {
                    __adrt_thread.onStatementStart(354);
                    __adrt_thread.onMethodExit();
                    kind = "net";
                }
            }
            return kind;
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    // Returns the leading '-' and digit characters after "extra=" in the message, or "0".
    public static final String extraOf$(String msg) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onObjectVariableDeclare("msg", 0);
            __adrt_thread.onVariableWrite(0, msg);
            __adrt_thread.onStatementStart(358);
            String result;
            if (msg != null) {
                __adrt_thread.onStatementStart(359);
                __adrt_thread.onIntVariableDeclare("i", 2);
                // Only the first "extra=" in the message is used; a null message, or one without
                // it, returns "0".
                int indexOf = msg.indexOf("extra=");
                __adrt_thread.onVariableWrite(2, indexOf);
                __adrt_thread.onStatementStart(360);
                if (indexOf >= 0) {
                    __adrt_thread.onStatementStart(361);
                    __adrt_thread.onObjectVariableDeclare("s", 3);
                    // Adding 6 skips the six characters of "extra=" itself, and trim drops the
                    // leading spaces, so "what=1 extra= -1004 x" leaves "-1004 x".
                    String extra = msg.substring(indexOf + 6).trim();
                    __adrt_thread.onVariableWrite(3, extra);
                    __adrt_thread.onStatementStart(362);
                    if (extra.length() != 0) {
                        __adrt_thread.onStatementStart(363);
                        __adrt_thread.onObjectVariableDeclare("sb", 4);
                        StringBuilder builder = new StringBuilder(extra.length());
                        __adrt_thread.onVariableWrite(4, builder);
                        __adrt_thread.onStatementStart(364);
                        __adrt_thread.onStatementStart(364);
                        __adrt_thread.onIntVariableDeclare("k", 5);
                        int k = 0;
                        __adrt_thread.onVariableWrite(5, 0);
                        // Copies characters until the first one that is neither '-' nor a digit:
                        // "-1004 x" yields "-1004" and "12ab" yields "12". A '-' inside the run is
                        // kept too, so "1-2" stays "1-2".
                        while (k < extra.length()) {
                            __adrt_thread.onStatementStart(365);
                            __adrt_thread.onCharVariableDeclare("c", 6);
                            char c = extra.charAt(k);
                            __adrt_thread.onVariableWrite(6, c);
                            __adrt_thread.onStatementStart(366);
                            if (c == '-' || (c >= '0' && c <= '9')) {
                                __adrt_thread.onStatementStart(366);
                                builder.append(c);
                                __adrt_thread.onStatementStart(364);
                                k++;
                                __adrt_thread.onVariableWrite(5, k);
                                continue;
                            }
                            __adrt_thread.onStatementStart(367);
                            break;
                        }
                        __adrt_thread.onStatementStart(369);
                        // An empty run, as for "extra=abc", also falls back to "0", so the result
                        // is never an empty string.
                        result = builder.length() != 0 ? builder.toString() : "0";
                        __adrt_thread.onMethodExit();
                        return result;
                    }
                    __adrt_thread.onStatementStart(362);
                    __adrt_thread.onMethodExit();
                    result = "0";
                } else {
                    __adrt_thread.onStatementStart(360);
                    __adrt_thread.onMethodExit();
                    result = "0";
                }
            } else {
                __adrt_thread.onStatementStart(358);
                __adrt_thread.onMethodExit();
                result = "0";
            }
            return result;
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Passes the message unchanged to the current source's callbacks; playUrl, PrepareTimeoutTask
     * and SinkListener.onError all report failures through here.
     */
    public static final void dispatchError(PlayerController controller, String msg) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onObjectVariableDeclare("msg", 1);
            __adrt_thread.onVariableWrite(1, msg);
            __adrt_thread.onStatementStart(373);
            Iterator it = controller.subs.iterator();
            while (true) {
                if (!it.hasNext()) {
                    __adrt_thread.onStatementStart(376);
                    __adrt_thread.onMethodExit();
                    return;
                }
                PlayerController.Sub sub = (PlayerController.Sub) it.next();
                __adrt_thread.onObjectVariableDeclare("s", 5);
                __adrt_thread.onVariableWrite(5, sub);
                __adrt_thread.onStatementStart(374);
                if (!controller.currentSource.equals(sub.source) || sub.cb == null) {
                    continue;
                }
                __adrt_thread.onStatementStart(374);
                sub.cb.onError(msg);
            }
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Updates what is shown as now playing without touching the sink. A null track keeps the
     * current one, a null url becomes "", and a null or empty quality keeps the previous quality.
     * For example, updatePlayUrl(null, "u2", "") changes only the url.
     */
    public static final void updatePlayUrl(PlayerController controller, Track track, String url, String quality) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onObjectVariableDeclare("track", 1);
            __adrt_thread.onVariableWrite(1, track);
            __adrt_thread.onObjectVariableDeclare("url", 2);
            __adrt_thread.onVariableWrite(2, url);
            __adrt_thread.onObjectVariableDeclare("quality", 3);
            __adrt_thread.onVariableWrite(3, quality);
            __adrt_thread.onStatementStart(400);
            if (track != null) {
                __adrt_thread.onStatementStart(400);
                controller.currentTrack = track;
            }
            __adrt_thread.onStatementStart(401);
            controller.currentUrl = url != null ? url : "";
            __adrt_thread.onStatementStart(402);
            if (quality != null && quality.length() > 0) {
                __adrt_thread.onStatementStart(402);
                controller.currentQuality = quality;
            }
            __adrt_thread.onStatementStart(403);
            // Observers are notified only after all three fields are written, so their snapshot
            // already holds the new values.
            controller.dispatchNowPlaying(controller.currentTrack);
            __adrt_thread.onStatementStart(404);
            __adrt_thread.onMethodExit();
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Builds a NowPlaying from the controller's fields. Position and duration stay 0 unless the
     * sink is both active and prepared.
     */
    public static final NowPlaying snapshot(PlayerController controller) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onStatementStart(410);
            __adrt_thread.onIntVariableDeclare("pos", 2);
            int position = 0;
            __adrt_thread.onVariableWrite(2, 0);
            __adrt_thread.onStatementStart(411);
            __adrt_thread.onIntVariableDeclare("dur", 3);
            int duration = 0;
            __adrt_thread.onVariableWrite(3, 0);
            __adrt_thread.onStatementStart(412);
            if (controller.sinkActive && controller.prepared) {
                __adrt_thread.onStatementStart(413);
                try {
                    __adrt_thread.onStatementStart(414);
                    // The two reads share one try: if getPosition returns 1200 and getDuration
                    // then throws, the snapshot carries position 1200 and duration 0, and the
                    // failure is only logged at debug level.
                    position = controller.sink.getPosition();
                    __adrt_thread.onVariableWrite(2, position);
                    __adrt_thread.onStatementStart(415);
                    duration = controller.sink.getDuration();
                    __adrt_thread.onVariableWrite(3, duration);
                } catch (Exception e) {
                    __adrt_thread.onObjectVariableDeclare("e", 4);
                    __adrt_thread.onVariableWrite(4, e);
                    __adrt_thread.onStatementStart(416);
                    __adrt_thread.onStatementStart(417);
                    Logx.d("PlayerController", "snapshot read ignored: " + e.getClass().getSimpleName());
                }
            }
            __adrt_thread.onStatementStart(420);
            // sessionEpoch is passed along, and open increments it, so snapshots taken in
            // different sessions differ in that value.
            NowPlaying playing = NowPlaying.of(controller.currentTrack, controller.currentUrl,
                    controller.currentQuality, controller.nowPlayingSize, controller.nowPlayingCoverUrl,
                    controller.nowPlayingCoverBitmap, controller.nowPlayingCoverKey, controller.logicalPlaying,
                    position, duration, controller.sessionEpoch);
            __adrt_thread.onMethodExit();
            return playing;
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Empties the now-playing track and url. currentTrack has to be nulled first because
     * updatePlayUrl keeps the current track when given null; the empty quality passed in leaves
     * the previous quality in place.
     */
    public static final void clearNowPlaying(PlayerController controller) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onStatementStart(436);
            controller.currentTrack = null;
            __adrt_thread.onStatementStart(437);
            controller.updatePlayUrl(null, "", "");
            __adrt_thread.onStatementStart(438);
            __adrt_thread.onMethodExit();
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Returns the track set by open, updatePlayUrl or clearNowPlaying; it is null after
     * clearNowPlaying.
     */
    public static final Track getCurrentTrack(PlayerController controller) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onStatementStart(441);
            Track track = controller.currentTrack;
            __adrt_thread.onMethodExit();
            return track;
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Returns the url written by open, updatePlayUrl or playUrl; each of these writes "" instead
     * of null.
     */
    public static final String getCurrentUrl(PlayerController controller) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onStatementStart(445);
            String str = controller.currentUrl;
            __adrt_thread.onMethodExit();
            return str;
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * open assigns session.quality as is, while updatePlayUrl only replaces the quality with a
     * non-empty value.
     */
    public static final String getCurrentQuality(PlayerController controller) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onStatementStart(449);
            String str = controller.currentQuality;
            __adrt_thread.onMethodExit();
            return str;
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Stores the size as given. Like the cover setters below, it does not notify observers; the
     * value appears in the next snapshot.
     */
    public static final void setNowPlayingSize(PlayerController controller, long size) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onLongVariableDeclare("s", 1);
            __adrt_thread.onVariableWrite(1, size);
            __adrt_thread.onStatementStart(453);
            controller.nowPlayingSize = size;
            __adrt_thread.onStatementStart(453);
            __adrt_thread.onMethodExit();
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    public static final long getNowPlayingSize(PlayerController controller) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onStatementStart(454);
            long size = controller.nowPlayingSize;
            __adrt_thread.onMethodExit();
            return size;
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * A null url is stored as "", so the snapshot never receives null from this setter.
     */
    public static final void setNowPlayingCoverUrl(PlayerController controller, String url) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onObjectVariableDeclare("u", 1);
            __adrt_thread.onVariableWrite(1, url);
            __adrt_thread.onStatementStart(459);
            controller.nowPlayingCoverUrl = url != null ? url : "";
            __adrt_thread.onStatementStart(459);
            __adrt_thread.onMethodExit();
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    public static final String getNowPlayingCoverUrl(PlayerController controller) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onStatementStart(460);
            String str = controller.nowPlayingCoverUrl;
            __adrt_thread.onMethodExit();
            return str;
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * The bitmap is held as a plain Object and stored as given, including null.
     */
    public static final void setNowPlayingCoverBitmap(PlayerController controller, Object bitmap) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onObjectVariableDeclare("b", 1);
            __adrt_thread.onVariableWrite(1, bitmap);
            __adrt_thread.onStatementStart(461);
            controller.nowPlayingCoverBitmap = bitmap;
            __adrt_thread.onStatementStart(461);
            __adrt_thread.onMethodExit();
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    public static final Object getNowPlayingCoverBitmap(PlayerController controller) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onStatementStart(462);
            Object obj = controller.nowPlayingCoverBitmap;
            __adrt_thread.onMethodExit();
            return obj;
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * A null key is stored as "", the same normalisation as the cover url.
     */
    public static final void setNowPlayingCoverKey(PlayerController controller, String key) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onObjectVariableDeclare("k", 1);
            __adrt_thread.onVariableWrite(1, key);
            __adrt_thread.onStatementStart(463);
            controller.nowPlayingCoverKey = key != null ? key : "";
            __adrt_thread.onStatementStart(463);
            __adrt_thread.onMethodExit();
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    public static final String getNowPlayingCoverKey(PlayerController controller) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onStatementStart(464);
            String str = controller.nowPlayingCoverKey;
            __adrt_thread.onMethodExit();
            return str;
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Adds an observer unless it is null or already present; the presence check uses the list's
     * contains, which compares with equals.
     */
    public static final void addObserver(PlayerController controller, PlayerController.Observer observer) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onObjectVariableDeclare("o", 1);
            __adrt_thread.onVariableWrite(1, observer);
            __adrt_thread.onStatementStart(469);
            if (observer != null && !controller.observers.contains(observer)) {
                __adrt_thread.onStatementStart(469);
                controller.observers.add(observer);
            }
            __adrt_thread.onStatementStart(470);
            __adrt_thread.onMethodExit();
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Removes the observer if present; null is ignored.
     */
    public static final void removeObserver(PlayerController controller, PlayerController.Observer observer) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onObjectVariableDeclare("o", 1);
            __adrt_thread.onVariableWrite(1, observer);
            __adrt_thread.onStatementStart(473);
            if (observer != null) {
                __adrt_thread.onStatementStart(473);
                controller.observers.remove(observer);
            }
            __adrt_thread.onStatementStart(474);
            __adrt_thread.onMethodExit();
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Chooses between immediate and posted observer delivery with syncObserverDispatch. On the
     * posted path each call queues a new NowPlayingDispatcher, and that dispatcher takes its
     * snapshot when the handler runs it, so two quick calls deliver the state as it is at run
     * time, not as it was at each call.
     */
    public static final void dispatchNowPlaying(PlayerController controller, Track track) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onObjectVariableDeclare("track", 1);
            __adrt_thread.onVariableWrite(1, track);
            __adrt_thread.onStatementStart(487);
            if (!controller.syncObserverDispatch) {
                __adrt_thread.onStatementStart(488);
                controller.handler.post(controller.new NowPlayingDispatcher());
                __adrt_thread.onStatementStart(493);
                __adrt_thread.onMethodExit();
            } else {
                __adrt_thread.onStatementStart(495);
                controller.dispatchNowPlayingSync();
                __adrt_thread.onStatementStart(496);
                __adrt_thread.onMethodExit();
            }
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Takes one snapshot and hands that same object to every observer in list order. Null entries
     * are skipped, and an Exception thrown by one observer is logged so that the remaining
     * observers are still notified.
     */
    public static final void dispatchNowPlayingSync(PlayerController controller) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onStatementStart(504);
            __adrt_thread.onObjectVariableDeclare("snap", 2);
            NowPlaying playing = controller.snapshot();
            __adrt_thread.onVariableWrite(2, playing);
            __adrt_thread.onStatementStart(505);
            Iterator it = controller.observers.iterator();
            while (it.hasNext()) {
                PlayerController.Observer observer = (PlayerController.Observer) it.next();
                __adrt_thread.onObjectVariableDeclare("o", 5);
                __adrt_thread.onVariableWrite(5, observer);
                __adrt_thread.onStatementStart(506);
                if (observer != null) {
                    __adrt_thread.onStatementStart(507);
                    try {
                        __adrt_thread.onStatementStart(508);
                        observer.onNowPlayingSnapshot(playing);
                    } catch (Exception e) {
                        __adrt_thread.onObjectVariableDeclare("e", 6);
                        __adrt_thread.onVariableWrite(6, e);
                        __adrt_thread.onStatementStart(509);
                        __adrt_thread.onStatementStart(510);
                        Logx.e("PlayerController", "observer threw on snapshot: " + e.getClass().getSimpleName(), e);
                    }
                } else {
                    __adrt_thread.onStatementStart(506);
                }
            }
            __adrt_thread.onStatementStart(513);
            __adrt_thread.onMethodExit();
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Starts a new playback session from the request without starting audio. A null request throws
     * IllegalArgumentException. For example, with sessionEpoch 4 the new session is built with
     * epoch 5 and sessionEpoch becomes 5.
     */
    public static final PlaybackSession open(PlayerController controller, PlayerController.OpenRequest request) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onObjectVariableDeclare("r", 1);
            __adrt_thread.onVariableWrite(1, request);
            __adrt_thread.onStatementStart(567);
            if (request == null) {
                __adrt_thread.onStatementStart(567);
                throw new IllegalArgumentException("OpenRequest == null");
            }
            __adrt_thread.onStatementStart(569);
            __adrt_thread.onLongVariableDeclare("epoch", 3);
            long epoch = controller.sessionEpoch + 1L;
            controller.sessionEpoch = epoch;
            __adrt_thread.onVariableWrite(3, epoch);
            __adrt_thread.onStatementStart(570);
            // The intent epoch moves as well, so a token taken from beginIntent before this open
            // no longer matches currentIntent.
            controller.intentEpoch++;
            __adrt_thread.onStatementStart(571);
            __adrt_thread.onObjectVariableDeclare("s", 5);
            PlaybackSession session = PlaybackSession.of(request.source, request.queue, request.index, request.mode,
                    request.quality, epoch);
            __adrt_thread.onVariableWrite(5, session);
            __adrt_thread.onStatementStart(574);
            controller.session = session;
            __adrt_thread.onStatementStart(575);
            controller.currentSource = session.source;
            __adrt_thread.onStatementStart(576);
            // The current track comes from the session's own selection, not from the request's
            // index directly.
            controller.currentTrack = session.current();
            __adrt_thread.onStatementStart(577);
            controller.pendingMode = session.mode;
            __adrt_thread.onStatementStart(578);
            // The url is only recorded here; playing it still needs a separate playUrl call.
            controller.currentUrl = request.url != null ? request.url : "";
            __adrt_thread.onStatementStart(579);
            controller.currentQuality = session.quality;
            __adrt_thread.onStatementStart(580);
            // Observers are notified last, after source, track, mode, url and quality are all set.
            controller.dispatchNowPlaying(controller.currentTrack);
            __adrt_thread.onStatementStart(581);
            __adrt_thread.onMethodExit();
            return session;
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Returns the session from the latest open or setPlayMode, or null if neither has run.
     */
    public static final PlaybackSession session(PlayerController controller) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onStatementStart(589);
            PlaybackSession session = controller.session;
            __adrt_thread.onMethodExit();
            return session;
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Returns the epoch of the latest open; it changes only in open.
     */
    public static final long currentEpoch(PlayerController controller) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onStatementStart(594);
            long epoch = controller.sessionEpoch;
            __adrt_thread.onMethodExit();
            return epoch;
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Increments and returns the intent epoch: with intentEpoch 7 this returns 8. Any later
     * beginIntent, open or endIntent changes the value, so comparing a saved token with
     * currentIntent shows whether one of them has run since.
     */
    public static final long beginIntent(PlayerController controller) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onStatementStart(620);
            long intent = controller.intentEpoch + 1L;
            controller.intentEpoch = intent;
            __adrt_thread.onMethodExit();
            return intent;
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Returns the intent epoch without changing it, for comparison with a token from beginIntent.
     */
    public static final long currentIntent(PlayerController controller) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onStatementStart(625);
            long intent = controller.intentEpoch;
            __adrt_thread.onMethodExit();
            return intent;
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Bumps the intent epoch, invalidating earlier tokens, and then stops playback. stop leaves
     * sinkActive as it is, unlike release.
     */
    public static final void endIntent(PlayerController controller) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onStatementStart(640);
            controller.intentEpoch++;
            __adrt_thread.onStatementStart(641);
            controller.stop();
            __adrt_thread.onStatementStart(642);
            __adrt_thread.onMethodExit();
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Returns the session's queue, or an empty list when no session has been opened.
     */
    public static final List getQueue(PlayerController controller) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onStatementStart(652);
            __adrt_thread.onObjectVariableDeclare("s", 2);
            PlaybackSession session = controller.session;
            __adrt_thread.onVariableWrite(2, session);
            __adrt_thread.onStatementStart(653);
            List queue = session != null ? session.queue : Collections.emptyList();
            __adrt_thread.onMethodExit();
            return queue;
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Returns the session's index, or -1 when there is no session.
     */
    public static final int getQueueIndex(PlayerController controller) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onStatementStart(658);
            __adrt_thread.onObjectVariableDeclare("s", 2);
            PlaybackSession session = controller.session;
            __adrt_thread.onVariableWrite(2, session);
            __adrt_thread.onStatementStart(659);
            int index = session != null ? session.index : -1;
            __adrt_thread.onMethodExit();
            return index;
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Replaces the session with the result of withMode when one exists, and always records the
     * mode in pendingMode, so getPlayMode reports the mode even before the first open.
     */
    public static final void setPlayMode(PlayerController controller, int mode) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onIntVariableDeclare("m", 1);
            __adrt_thread.onVariableWrite(1, mode);
            __adrt_thread.onStatementStart(670);
            __adrt_thread.onObjectVariableDeclare("s", 3);
            PlaybackSession playbackSession = controller.session;
            __adrt_thread.onVariableWrite(3, playbackSession);
            __adrt_thread.onStatementStart(671);
            if (playbackSession != null) {
                __adrt_thread.onStatementStart(671);
                controller.session = playbackSession.withMode(mode);
            }
            __adrt_thread.onStatementStart(672);
            controller.pendingMode = mode;
            __adrt_thread.onStatementStart(673);
            __adrt_thread.onMethodExit();
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Reads the mode from the session when there is one and falls back to pendingMode otherwise;
     * open also copies the session mode into pendingMode.
     */
    public static final int getPlayMode(PlayerController controller) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onStatementStart(676);
            __adrt_thread.onObjectVariableDeclare("s", 2);
            PlaybackSession playbackSession = controller.session;
            __adrt_thread.onVariableWrite(2, playbackSession);
            __adrt_thread.onStatementStart(677);
            int mode = playbackSession != null ? playbackSession.mode : controller.pendingMode;
            __adrt_thread.onMethodExit();
            return mode;
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Maps a source to the host that plays queue indexes for it. A second registration for the
     * same source replaces the first, and a null source or host is ignored.
     */
    public static final void registerHost(PlayerController controller, String source, PlayerController.PlayRequest host) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onObjectVariableDeclare("source", 1);
            __adrt_thread.onVariableWrite(1, source);
            __adrt_thread.onObjectVariableDeclare("h", 2);
            __adrt_thread.onVariableWrite(2, host);
            __adrt_thread.onStatementStart(682);
            if (source != null && host != null) {
                __adrt_thread.onStatementStart(682);
                controller.hosts.put(source, host);
            }
            __adrt_thread.onStatementStart(683);
            __adrt_thread.onMethodExit();
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Drops the host for a source; afterwards requestPlayIndex for that source does nothing.
     */
    public static final void unregisterHost(PlayerController controller, String source) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onObjectVariableDeclare("source", 1);
            __adrt_thread.onVariableWrite(1, source);
            __adrt_thread.onStatementStart(686);
            if (source != null) {
                __adrt_thread.onStatementStart(686);
                controller.hosts.remove(source);
            }
            __adrt_thread.onStatementStart(687);
            __adrt_thread.onMethodExit();
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Asks the host to play the next entry. PlaybackEngine.nextIndex picks the index from the
     * queue size, current index and mode. A missing or empty session makes this a no-op, and
     * session.index is not changed here.
     */
    public static final void requestNext(PlayerController controller) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onStatementStart(691);
            __adrt_thread.onObjectVariableDeclare("s", 2);
            PlaybackSession session = controller.session;
            __adrt_thread.onVariableWrite(2, session);
            __adrt_thread.onStatementStart(692);
            if (session == null || session.isEmpty()) {
                __adrt_thread.onStatementStart(692);
                __adrt_thread.onMethodExit();
            } else {
                __adrt_thread.onStatementStart(693);
                controller.requestPlayIndex(PlaybackEngine.nextIndex(session.size(), session.index, session.mode));
                __adrt_thread.onStatementStart(694);
                __adrt_thread.onMethodExit();
            }
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Mirror of requestNext using PlaybackEngine.prevIndex, with the same no-op cases for a
     * missing or empty session.
     */
    public static final void requestPrev(PlayerController controller) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onStatementStart(698);
            __adrt_thread.onObjectVariableDeclare("s", 2);
            PlaybackSession session = controller.session;
            __adrt_thread.onVariableWrite(2, session);
            __adrt_thread.onStatementStart(699);
            if (session == null || session.isEmpty()) {
                __adrt_thread.onStatementStart(699);
                __adrt_thread.onMethodExit();
            } else {
                __adrt_thread.onStatementStart(700);
                controller.requestPlayIndex(PlaybackEngine.prevIndex(session.size(), session.index, session.mode));
                __adrt_thread.onStatementStart(701);
                __adrt_thread.onMethodExit();
            }
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Passes the index, without any range check, to the host registered for currentSource; with no
     * host for that source nothing happens.
     */
    public static final void requestPlayIndex(PlayerController controller, int index) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onIntVariableDeclare("index", 1);
            __adrt_thread.onVariableWrite(1, index);
            __adrt_thread.onStatementStart(704);
            __adrt_thread.onObjectVariableDeclare("h", 3);
            PlayerController.PlayRequest host = (PlayerController.PlayRequest) controller.hosts.get(controller.currentSource);
            __adrt_thread.onVariableWrite(3, host);
            __adrt_thread.onStatementStart(705);
            if (host != null) {
                __adrt_thread.onStatementStart(705);
                host.onPlayIndex(index);
            }
            __adrt_thread.onStatementStart(706);
            __adrt_thread.onMethodExit();
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * True only when a host is registered for the current source, which is exactly when
     * requestPlayIndex would reach one.
     */
    public static final boolean hasHost(PlayerController controller) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onStatementStart(710);
            boolean z = (PlayerController.PlayRequest) controller.hosts.get(controller.currentSource) != null;
            __adrt_thread.onMethodExit();
            return z;
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Plays from the start by delegating with a start offset of 0.
     */
    public static final void playUrl(PlayerController controller, String url) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onObjectVariableDeclare("url", 1);
            __adrt_thread.onVariableWrite(1, url);
            __adrt_thread.onStatementStart(716);
            controller.playUrl(url, 0);
            __adrt_thread.onStatementStart(717);
            __adrt_thread.onMethodExit();
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Starts asynchronous loading of a url, optionally resuming at startMs once
     * SinkListener.onPrepared runs. The order is: clear the seek state, record the url, release
     * the previous sink, then mark the sink active and start preparing.
     */
    public static final void playUrl(PlayerController controller, String url, int startMs) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onObjectVariableDeclare("url", 1);
            __adrt_thread.onVariableWrite(1, url);
            __adrt_thread.onIntVariableDeclare("startMs", 2);
            __adrt_thread.onVariableWrite(2, startMs);
            __adrt_thread.onStatementStart(721);
            // Clears any earlier seek so that getPosition does not keep reporting the old target
            // for the new track.
            controller.seeking = false;
            __adrt_thread.onStatementStart(722);
            controller.seekTargetMs = 0;
            __adrt_thread.onStatementStart(728);
            controller.currentUrl = url != null ? url : "";
            __adrt_thread.onStatementStart(729);
            // release cancels the ticker and the timeout, clears prepared and logicalPlaying, and
            // sets sinkActive to false; the assignment below marks the sink active again for this
            // url.
            controller.release();
            __adrt_thread.onStatementStart(730);
            try {
                __adrt_thread.onStatementStart(731);
                // onPrepared seeks here only when the value is above 0 and below the track's
                // duration.
                controller.pendingStartMs = startMs;
                __adrt_thread.onStatementStart(732);
                controller.sinkActive = true;
                __adrt_thread.onStatementStart(734);
                // onPrepared measures the time from this moment to report play.prepare, then
                // resets it to 0.
                controller.prepareStartAt = System.currentTimeMillis();
                __adrt_thread.onStatementStart(735);
                // Removing the pending timeout before posting keeps a single timeout in flight; if
                // the sink is still not prepared after 20000 ms, PrepareTimeoutTask reports an
                // error.
                controller.handler.removeCallbacks(controller.prepareTimeout);
                __adrt_thread.onStatementStart(736);
                controller.handler.postDelayed(controller.prepareTimeout, 20000L);
                __adrt_thread.onStatementStart(737);
                controller.sink.prepareAsync(url);
            } catch (Exception e) {
                __adrt_thread.onObjectVariableDeclare("e", 4);
                __adrt_thread.onVariableWrite(4, e);
                __adrt_thread.onStatementStart(738);
                __adrt_thread.onStatementStart(739);
                // Any exception from the steps above, prepareAsync included, reaches the current
                // source's callbacks as its simple class name, such as "IllegalStateException".
                controller.dispatchError(e.getClass().getSimpleName());
            }
            __adrt_thread.onStatementStart(741);
            __adrt_thread.onMethodExit();
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Halts playback but keeps the sink active. It cancels the ticker and the prepare timeout and
     * clears prepared, logicalPlaying and seeking, so position, duration and snapshot read 0
     * afterwards.
     */
    public static final void stop(PlayerController controller) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onStatementStart(744);
            controller.handler.removeCallbacks(controller.ticker);
            __adrt_thread.onStatementStart(746);
            controller.handler.removeCallbacks(controller.prepareTimeout);
            __adrt_thread.onStatementStart(747);
            controller.prepareStartAt = 0L;
            __adrt_thread.onStatementStart(748);
            controller.prepared = false;
            __adrt_thread.onStatementStart(749);
            controller.logicalPlaying = false;
            __adrt_thread.onStatementStart(751);
            controller.seeking = false;
            __adrt_thread.onStatementStart(752);
            if (controller.sinkActive) {
                __adrt_thread.onStatementStart(753);
                try {
                    __adrt_thread.onStatementStart(754);
                    // The sink is stopped only if it reports that it is playing; a paused sink
                    // goes straight to reset.
                    if (controller.sink.isPlaying()) {
                        __adrt_thread.onStatementStart(754);
                        controller.sink.stop();
                    }
                } catch (Exception e) {
                    __adrt_thread.onObjectVariableDeclare("e", 2);
                    __adrt_thread.onVariableWrite(2, e);
                    __adrt_thread.onStatementStart(755);
                    __adrt_thread.onStatementStart(755);
                    Logx.d("PlayerController", "media op ignored: " + e.getClass().getSimpleName());
                }
                __adrt_thread.onStatementStart(757);
                // reset runs in its own try, so it still runs when the stop call above threw.
                try {
                    __adrt_thread.onStatementStart(758);
                    controller.sink.reset();
                } catch (Exception e) {
                    __adrt_thread.onObjectVariableDeclare("e", 2);
                    __adrt_thread.onVariableWrite(2, e);
                    __adrt_thread.onStatementStart(759);
                    __adrt_thread.onStatementStart(759);
                    Logx.d("PlayerController", "media op ignored: " + e.getClass().getSimpleName());
                }
            }
            __adrt_thread.onStatementStart(762);
            __adrt_thread.onMethodExit();
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Seeks within the prepared track, clamping the target, and does nothing when the sink is not
     * active and prepared.
     */
    public static final void seekTo(PlayerController controller, int ms) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onIntVariableDeclare("ms", 1);
            __adrt_thread.onVariableWrite(1, ms);
            __adrt_thread.onStatementStart(765);
            if (controller.sinkActive && controller.prepared) {
                __adrt_thread.onStatementStart(766);
                try {
                    __adrt_thread.onStatementStart(767);
                    __adrt_thread.onIntVariableDeclare("dur", 3);
                    int duration = controller.sink.getDuration();
                    __adrt_thread.onVariableWrite(3, duration);
                    __adrt_thread.onStatementStart(768);
                    // Clamping examples: -5 becomes 0; with a duration of 180000, 200000 becomes
                    // 180000; when the duration is 0 or less, only the lower bound applies.
                    if (ms < 0) {
                        __adrt_thread.onStatementStart(768);
                        ms = 0;
                        __adrt_thread.onVariableWrite(1, 0);
                    }
                    __adrt_thread.onStatementStart(769);
                    if (duration > 0 && ms > duration) {
                        __adrt_thread.onStatementStart(769);
                        ms = duration;
                        __adrt_thread.onVariableWrite(1, ms);
                    }
                    __adrt_thread.onStatementStart(771);
                    // The seeking flag and target are set before the sink call, so getPosition
                    // reports the target until onSeekComplete clears the flag or 900 ms pass.
                    controller.seeking = true;
                    __adrt_thread.onStatementStart(772);
                    controller.seekTargetMs = ms;
                    __adrt_thread.onStatementStart(773);
                    controller.seekStartAt = System.currentTimeMillis();
                    __adrt_thread.onStatementStart(774);
                    controller.sink.seekTo(ms);
                } catch (Exception e) {
                    __adrt_thread.onObjectVariableDeclare("e", 3);
                    __adrt_thread.onVariableWrite(3, e);
                    __adrt_thread.onStatementStart(775);
                    __adrt_thread.onStatementStart(775);
                    Logx.d("PlayerController", "media op ignored: " + e.getClass().getSimpleName());
                }
            }
            __adrt_thread.onStatementStart(778);
            __adrt_thread.onMethodExit();
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Pauses only an active, prepared sink; logicalPlaying is cleared only when the sink's pause
     * call returns without throwing.
     */
    public static final void pause(PlayerController controller) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onStatementStart(781);
            if (controller.sinkActive && controller.prepared) {
                __adrt_thread.onStatementStart(782);
                try {
                    __adrt_thread.onStatementStart(783);
                    controller.sink.pause();
                    __adrt_thread.onStatementStart(784);
                    controller.logicalPlaying = false;
                } catch (Exception e) {
                    __adrt_thread.onObjectVariableDeclare("e", 2);
                    __adrt_thread.onVariableWrite(2, e);
                    __adrt_thread.onStatementStart(785);
                    __adrt_thread.onStatementStart(785);
                    Logx.d("PlayerController", "media op ignored: " + e.getClass().getSimpleName());
                }
            }
            __adrt_thread.onStatementStart(788);
            __adrt_thread.onMethodExit();
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Resumes only an active, prepared sink; logicalPlaying is set only when start returns without
     * throwing.
     */
    public static final void resume(PlayerController controller) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onStatementStart(791);
            if (controller.sinkActive && controller.prepared) {
                __adrt_thread.onStatementStart(792);
                try {
                    __adrt_thread.onStatementStart(793);
                    controller.sink.start();
                    __adrt_thread.onStatementStart(794);
                    controller.logicalPlaying = true;
                } catch (Exception e) {
                    __adrt_thread.onObjectVariableDeclare("e", 2);
                    __adrt_thread.onVariableWrite(2, e);
                    __adrt_thread.onStatementStart(795);
                    __adrt_thread.onStatementStart(795);
                    Logx.d("PlayerController", "media op ignored: " + e.getClass().getSimpleName());
                }
            }
            __adrt_thread.onStatementStart(798);
            __adrt_thread.onMethodExit();
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * True from onPrepared until stop, release, completion or an error clears it.
     */
    public static final boolean isPrepared(PlayerController controller) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onStatementStart(801);
            boolean z = controller.prepared;
            __adrt_thread.onMethodExit();
            return z;
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Reports the controller's own flag, not the sink's isPlaying. onPrepared and resume set it,
     * and pause, stop, release, completion and error clear it.
     */
    public static final boolean isPlaying(PlayerController controller) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onStatementStart(805);
            boolean z = controller.logicalPlaying;
            __adrt_thread.onMethodExit();
            return z;
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Returns the playback position in the sink's units, giving priority to a pending seek target.
     */
    public static final int getPosition(PlayerController controller) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onStatementStart(812);
            // A seek whose completion never arrived is released after 900 ms.
            if (controller.seeking && System.currentTimeMillis() - controller.seekStartAt > 900L) {
                __adrt_thread.onStatementStart(813);
                Logx.w("PlayerController", "[SEEK] onSeekComplete 超时未达，强制解除（target=" + controller.seekTargetMs + "）");
                __adrt_thread.onStatementStart(814);
                controller.seeking = false;
            }
            __adrt_thread.onStatementStart(816);
            int position;
            // During a seek to 30000 this returns 30000 even though the sink may still report the
            // old position. When not seeking, it reads the sink if it is active and prepared, and
            // otherwise, or when the read throws, it returns 0.
            if (!controller.seeking) {
                __adrt_thread.onStatementStart(817);
                if (controller.sinkActive && controller.prepared) {
                    __adrt_thread.onStatementStart(818);
                    try {
                        __adrt_thread.onStatementStart(819);
                        position = controller.sink.getPosition();
                        __adrt_thread.onMethodExit();
                        return position;
                    } catch (Exception e) {
                        __adrt_thread.onObjectVariableDeclare("e", 2);
                        __adrt_thread.onVariableWrite(2, e);
                        __adrt_thread.onStatementStart(820);
                        __adrt_thread.onStatementStart(820);
                        Logx.d("PlayerController", "media op ignored: " + e.getClass().getSimpleName());
                    }
                }
                __adrt_thread.onStatementStart(823);
                __adrt_thread.onMethodExit();
                position = 0;
            } else {
                __adrt_thread.onStatementStart(816);
                position = controller.seekTargetMs;
                __adrt_thread.onMethodExit();
            }
            return position;
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Returns the sink's duration while it is active and prepared; otherwise, or when the read
     * throws, it returns 0.
     */
    public static final int getDuration(PlayerController controller) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onStatementStart(827);
            if (controller.sinkActive && controller.prepared) {
                __adrt_thread.onStatementStart(828);
                try {
                    __adrt_thread.onStatementStart(829);
                    int duration = controller.sink.getDuration();
                    __adrt_thread.onMethodExit();
                    return duration;
                } catch (Exception e) {
                    __adrt_thread.onObjectVariableDeclare("e", 2);
                    __adrt_thread.onVariableWrite(2, e);
                    __adrt_thread.onStatementStart(830);
                    __adrt_thread.onStatementStart(830);
                    Logx.d("PlayerController", "media op ignored: " + e.getClass().getSimpleName());
                }
            }
            __adrt_thread.onStatementStart(833);
            __adrt_thread.onMethodExit();
            return 0;
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Tears down playback completely. It clears the same timers and flags as stop, then releases
     * the sink and marks it inactive; playUrl calls it before every new load.
     */
    public static final void release(PlayerController controller) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(controller);
            __adrt_thread.onStatementStart(837);
            controller.handler.removeCallbacks(controller.ticker);
            __adrt_thread.onStatementStart(839);
            controller.handler.removeCallbacks(controller.prepareTimeout);
            __adrt_thread.onStatementStart(840);
            controller.prepareStartAt = 0L;
            __adrt_thread.onStatementStart(841);
            controller.prepared = false;
            __adrt_thread.onStatementStart(842);
            controller.logicalPlaying = false;
            __adrt_thread.onStatementStart(844);
            controller.seeking = false;
            __adrt_thread.onStatementStart(845);
            if (controller.sinkActive) {
                __adrt_thread.onStatementStart(846);
                try {
                    __adrt_thread.onStatementStart(847);
                    controller.sink.release();
                } catch (Exception e) {
                    __adrt_thread.onObjectVariableDeclare("e", 2);
                    __adrt_thread.onVariableWrite(2, e);
                    __adrt_thread.onStatementStart(848);
                    __adrt_thread.onStatementStart(848);
                    Logx.d("PlayerController", "media op ignored: " + e.getClass().getSimpleName());
                }
                __adrt_thread.onStatementStart(850);
                // Once sinkActive is false, every sink-guarded method skips the sink until playUrl
                // activates it again.
                controller.sinkActive = false;
            }
            __adrt_thread.onStatementStart(852);
            __adrt_thread.onMethodExit();
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }
}
