/*
 * Runs MediaPlayerSink's playback operations on a passed instance and reports every step to an
 * ADRTThread. Each method gets its tracker from ADRT.onMethodEnter, announces statements and local
 * variable writes, and calls onMethodExit in a finally block, so the report closes on returns and
 * thrown exceptions alike. The methods read and write the instance's package-private fields mp,
 * mpGen and events directly, along with the static probeActivated and PROBE_KEYS, so they share
 * all state with the sink. ensureMp stamps each new player's listeners with a fresh generation,
 * release bumps the generation to silence old callbacks, and prepareAsync runs the cleartext probe
 * before it sets the data source and prepares.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.zendetix.sunmusic.core.AppCtx;
import com.zendetix.sunmusic.core.Jobs;
import com.zendetix.sunmusic.core.Logx;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static methods; each takes the sink as an explicit _this argument in place of a
 * receiver, which is why every field is reached through _this.
 */
public class MediaPlayerSink$0$debug {
    /**
     * Stores the callback target that the player listeners and prepareAsync's failure path read;
     * null is accepted, and those paths then skip their callbacks.
     */
    public static final void setEvents(final MediaPlayerSink _this, final AudioSink.Events e) {
        ADRTThread _ADRTThread = ADRT.onMethodEnter(195L);
        try {
            _ADRTThread.onThisAvailable(_this);
            _ADRTThread.onObjectVariableDeclare("e", 1);
            _ADRTThread.onVariableWrite(1, e);
            _ADRTThread.onStatementStart(69);
            _this.events = e;
            _ADRTThread.onStatementStart(70);
        } finally {
            _ADRTThread.onMethodExit();
        }
    }

    /**
     * Creates a player only when mp is null; otherwise every call returns the same object until
     * release clears mp.
     */
    public static final MediaPlayer ensureMp(final MediaPlayerSink _this) {
        ADRTThread _ADRTThread = ADRT.onMethodEnter(195L);
        try {
            _ADRTThread.onThisAvailable(_this);
            _ADRTThread.onStatementStart(74);
            if (_this.mp == null) {
                _ADRTThread.onStatementStart(75);
                _ADRTThread.onIntVariableDeclare("gen", 2);
                // The new generation is stored before any listener is built, so all four listeners
                // get the same value and match mpGen until the next release. Example: with mpGen
                // at 2 after a release, the new player and its listeners get 3.
                int gen = _this.mpGen + 1;
                _this.mpGen = gen;
                _ADRTThread.onVariableWrite(2, gen);
                _ADRTThread.onStatementStart(76);
                _ADRTThread.onObjectVariableDeclare("m", 3);
                MediaPlayer p = new MediaPlayer();
                _ADRTThread.onVariableWrite(3, p);
                _ADRTThread.onStatementStart(77);
                // The stream type is set right after construction, while the player is still idle
                // and before any prepare call.
                p.setAudioStreamType(AudioManager.STREAM_MUSIC);
                _ADRTThread.onStatementStart(78);
                p.setOnPreparedListener(new MediaPlayerSink.PreparedListener(_this, gen));
                _ADRTThread.onStatementStart(85);
                p.setOnCompletionListener(new MediaPlayerSink.CompletionListener(_this, gen));
                _ADRTThread.onStatementStart(92);
                p.setOnSeekCompleteListener(new MediaPlayerSink.SeekCompleteListener(_this, gen));
                _ADRTThread.onStatementStart(100);
                p.setOnErrorListener(new MediaPlayerSink.ErrorListener(_this, gen));
                _ADRTThread.onStatementStart(109);
                // mp is assigned only after all four listeners are attached, so an exception part
                // way through leaves mp null and no half-wired player is returned.
                _this.mp = p;
                _ADRTThread.onStatementStart(110);
            } else {
                _ADRTThread.onStatementStart(74);
            }
            return _this.mp;
        } finally {
            _ADRTThread.onMethodExit();
        }
    }

    /**
     * Any exception from getDuration yields 0, so the prepared callback always receives a number
     * and the exception never reaches the listener's thread.
     */
    public static final int safeDuration(final MediaPlayerSink _this, final MediaPlayer p) {
        ADRTThread _ADRTThread = ADRT.onMethodEnter(195L);
        try {
            _ADRTThread.onThisAvailable(_this);
            _ADRTThread.onObjectVariableDeclare("player", 1);
            _ADRTThread.onVariableWrite(1, p);
            _ADRTThread.onStatementStart(114);
            try {
                _ADRTThread.onStatementStart(115);
                return p.getDuration();
            } catch (Exception e) {
                _ADRTThread.onObjectVariableDeclare("e", 3);
                _ADRTThread.onVariableWrite(3, e);
                _ADRTThread.onStatementStart(116);
                _ADRTThread.onStatementStart(117);
                return 0;
            }
        } finally {
            _ADRTThread.onMethodExit();
        }
    }

    public static final void probeCleartext(final String url) {
        ADRTThread _ADRTThread = ADRT.onMethodEnter(195L);
        try {
            _ADRTThread.onObjectVariableDeclare("url", 0);
            _ADRTThread.onVariableWrite(0, url);
            _ADRTThread.onStatementStart(139);
            // Null and empty URLs return before anything is logged or recorded.
            if (url == null || url.length() == 0) {
                _ADRTThread.onStatementStart(139);
                return;
            }
            _ADRTThread.onStatementStart(140);
            _ADRTThread.onBoolVariableDeclare("http", 2);
            boolean http = url.startsWith("http://");
            _ADRTThread.onVariableWrite(2, http);
            _ADRTThread.onStatementStart(141);
            _ADRTThread.onObjectVariableDeclare("host", 3);
            String host = MediaPlayerSink.hostOf(url);
            _ADRTThread.onVariableWrite(3, host);
            _ADRTThread.onStatementStart(142);
            if (http) {
                _ADRTThread.onStatementStart(142);
                Logx.e("MediaPlayerSink", "[SECURITY] cleartext stream host=" + host);
            }
            _ADRTThread.onStatementStart(145);
            _ADRTThread.onBoolVariableDeclare("first", 4);
            // first is true only while the static probeActivated is still false, which the next
            // step sets to true.
            boolean first = !MediaPlayerSink.probeActivated;
            _ADRTThread.onVariableWrite(4, first);
            _ADRTThread.onStatementStart(146);
            MediaPlayerSink.probeActivated = true;
            _ADRTThread.onStatementStart(147);
            _ADRTThread.onObjectVariableDeclare("key", 5);
            // The key joins the scheme word and host. For example, host h gives "http h" over http
            // and "https h" over https, so the two schemes count as separate keys.
            String key = (http ? "http " : "https ") + host;
            _ADRTThread.onVariableWrite(5, key);
            _ADRTThread.onStatementStart(148);
            // PROBE_KEYS.add returns false for a key already present, which skips scheduling. When
            // first is true, the || short-circuits, so add is not evaluated on that call.
            if (first || MediaPlayerSink.PROBE_KEYS.add(key)) {
                _ADRTThread.onStatementStart(149);
                // Only the scheme flag and host are handed to the task, not the full URL, so the
                // path, query and any "#t=" token never reach the probe file.
                Jobs.io(new MediaPlayerSink.CleartextProbeTask(http, host));
                _ADRTThread.onStatementStart(189);
            } else {
                _ADRTThread.onStatementStart(148);
            }
        } finally {
            _ADRTThread.onMethodExit();
        }
    }

    /**
     * Reads the file as UTF-8 line by line and returns at the first matching line.
     */
    public static final boolean containsHttpLine(final File f) {
        ADRTThread _ADRTThread = ADRT.onMethodEnter(195L);
        try {
            _ADRTThread.onObjectVariableDeclare("f", 0);
            _ADRTThread.onVariableWrite(0, f);
            _ADRTThread.onStatementStart(193);
            _ADRTThread.onObjectVariableDeclare("br", 2);
            BufferedReader br = null;
            _ADRTThread.onVariableWrite(2, br);
            _ADRTThread.onStatementStart(194);
            try {
                _ADRTThread.onStatementStart(195);
                br = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
                _ADRTThread.onVariableWrite(2, br);
                _ADRTThread.onStatementStart(197);
                _ADRTThread.onObjectVariableDeclare("ln", 7);
                _ADRTThread.onStatementStart(198);
                while (true) {
                    String line = br.readLine();
                    _ADRTThread.onVariableWrite(7, line);
                    if (line == null) break;
                    _ADRTThread.onStatementStart(199);
                    // The column check needs "  http " with a trailing space, which matches
                    // records written with the padded "http " scheme but not https ones. A record
                    // "ts  http   h" matches, while "ts  https  h" does not. Lines starting with
                    // '#' are left out of this check.
                    if (line.startsWith("http") || (!line.startsWith("#") && line.contains("  http "))) {
                        _ADRTThread.onStatementStart(199);
                        return true;
                    }
                }
            } catch (Exception e) {
                // A read failure is logged and falls through to return false, the same answer as a
                // file with no match.
                _ADRTThread.onObjectVariableDeclare("e", 7);
                _ADRTThread.onVariableWrite(7, e);
                _ADRTThread.onStatementStart(201);
                _ADRTThread.onStatementStart(202);
                Logx.logNet("MediaPlayerSink", "scan cleartext probe", e);
            } finally {
                _ADRTThread.onStatementStart(204);
                // Closing happens in finally on every path, including the early return true; a
                // failure to close is only logged.
                if (br != null) {
                    _ADRTThread.onStatementStart(205);
                    try {
                        _ADRTThread.onStatementStart(205);
                        br.close();
                    } catch (Exception e) {
                        _ADRTThread.onObjectVariableDeclare("e", 13);
                        _ADRTThread.onVariableWrite(13, e);
                        _ADRTThread.onStatementStart(205);
                        _ADRTThread.onStatementStart(206);
                        Logx.d("MediaPlayerSink", "close probe reader ignored");
                    }
                }
            }
            _ADRTThread.onStatementStart(210);
            return false;
        } finally {
            _ADRTThread.onMethodExit();
        }
    }

    /**
     * A null url would throw at the first startsWith; probeCleartext filters out null and empty
     * URLs before it calls this.
     */
    public static final String hostOf(final String url) {
        ADRTThread _ADRTThread = ADRT.onMethodEnter(195L);
        try {
            _ADRTThread.onObjectVariableDeclare("url", 0);
            _ADRTThread.onVariableWrite(0, url);
            _ADRTThread.onStatementStart(215);
            _ADRTThread.onIntVariableDeclare("start", 2);
            int start;
            _ADRTThread.onStatementStart(216);
            if (url.startsWith("https://")) {
                _ADRTThread.onStatementStart(216);
                start = 8;
                _ADRTThread.onVariableWrite(2, 8);
            } else {
                _ADRTThread.onStatementStart(217);
                if (!url.startsWith("http://")) {
                    _ADRTThread.onStatementStart(218);
                    return "(non-http)";
                }
                _ADRTThread.onStatementStart(217);
                start = 7;
                _ADRTThread.onVariableWrite(2, 7);
            }
            _ADRTThread.onStatementStart(219);
            _ADRTThread.onIntVariableDeclare("end", 3);
            // The host part ends at the first '/', '?' or '#'; with none, the rest of the URL is kept.
            int end = url.indexOf('/', start);
            for (char c : new char[] {'?', '#'}) {
                int i = url.indexOf(c, start);
                if (i >= 0 && (end < 0 || i < end)) end = i;
            }
            _ADRTThread.onVariableWrite(3, end);
            _ADRTThread.onStatementStart(220);
            _ADRTThread.onObjectVariableDeclare("h", 4);
            // The test is end > start, so a slash right after the scheme (end equal to start) also
            // takes the whole remainder.
            String hostPart = end > start ? url.substring(start, end) : url.substring(start);
            _ADRTThread.onVariableWrite(4, hostPart);
            _ADRTThread.onStatementStart(221);
            _ADRTThread.onIntVariableDeclare("at", 5);
            int at = hostPart.indexOf('@');
            _ADRTThread.onVariableWrite(5, at);
            _ADRTThread.onStatementStart(222);
            // The user info is dropped only when something follows the first '@'. Example: "u@h"
            // has at 1 and length 3, so "h" is kept; "u@" is returned unchanged because 2 is not
            // below 2.
            if (at >= 0 && at + 1 < hostPart.length()) {
                _ADRTThread.onStatementStart(222);
                hostPart = hostPart.substring(at + 1);
                _ADRTThread.onVariableWrite(4, hostPart);
            }
            _ADRTThread.onStatementStart(223);
            return hostPart;
        } finally {
            _ADRTThread.onMethodExit();
        }
    }

    /**
     * ensureMp runs outside the try, so an exception while building a player propagates to the
     * caller instead of being reported through events.
     */
    public static final void prepareAsync(final MediaPlayerSink _this, final String url) {
        ADRTThread _ADRTThread = ADRT.onMethodEnter(195L);
        try {
            _ADRTThread.onThisAvailable(_this);
            _ADRTThread.onObjectVariableDeclare("url", 1);
            _ADRTThread.onVariableWrite(1, url);
            _ADRTThread.onStatementStart(227);
            _ADRTThread.onObjectVariableDeclare("m", 3);
            MediaPlayer p = _this.ensureMp();
            _ADRTThread.onVariableWrite(3, p);
            _ADRTThread.onStatementStart(228);
            try {
                _ADRTThread.onStatementStart(229);
                _ADRTThread.onObjectVariableDeclare("u", 4);
                // A null URL becomes "", so probeCleartext returns early and setDataSource
                // receives the empty string.
                String u = url == null ? "" : url;
                _ADRTThread.onVariableWrite(4, u);
                _ADRTThread.onStatementStart(233);
                MediaPlayerSink.probeCleartext(u);
                _ADRTThread.onStatementStart(234);
                _ADRTThread.onIntVariableDeclare("h", 5);
                int idx = u.indexOf("#t=");
                _ADRTThread.onVariableWrite(5, idx);
                _ADRTThread.onStatementStart(235);
                // idx <= 0 covers both no marker (-1) and a marker at index 0, which would leave
                // nothing before it; in both cases the whole string is used.
                if (idx <= 0) {
                    _ADRTThread.onStatementStart(255);
                    p.setDataSource(u);
                } else {
                    _ADRTThread.onStatementStart(238);
                    _ADRTThread.onObjectVariableDeclare("tk", 6);
                    // The token is everything after the three characters "#t=", and the real URL
                    // is everything before them. Example: "A#t=k" gives idx 1, real "A" and token
                    // "k".
                    String dataToken = u.substring(idx + 3);
                    _ADRTThread.onVariableWrite(6, dataToken);
                    _ADRTThread.onStatementStart(239);
                    _ADRTThread.onObjectVariableDeclare("real", 7);
                    String real = u.substring(0, idx);
                    _ADRTThread.onVariableWrite(7, real);
                    _ADRTThread.onStatementStart(240);
                    _ADRTThread.onObjectVariableDeclare("hd", 8);
                    Map<String, String> headers = new HashMap<String, String>();
                    _ADRTThread.onVariableWrite(8, headers);
                    _ADRTThread.onStatementStart(241);
                    headers.put("X-Stream-Token", dataToken);
                    _ADRTThread.onStatementStart(242);
                    _ADRTThread.onObjectVariableDeclare("c", 9);
                    Context ctx = AppCtx.get();
                    _ADRTThread.onVariableWrite(9, ctx);
                    _ADRTThread.onStatementStart(243);
                    // The overload that takes headers needs a Context; without one, only the bare
                    // URL is set and the token is not sent.
                    if (ctx == null) {
                        _ADRTThread.onStatementStart(250);
                        Logx.w("MediaPlayerSink", "no AppCtx -> X-Stream-Token dropped, expect 401");
                        _ADRTThread.onStatementStart(252);
                        p.setDataSource(real);
                    } else {
                        _ADRTThread.onStatementStart(244);
                        p.setDataSource(ctx, Uri.parse(real), headers);
                    }
                }
            } catch (Exception e) {
                _ADRTThread.onObjectVariableDeclare("e", 4);
                _ADRTThread.onVariableWrite(4, e);
                _ADRTThread.onStatementStart(257);
                _ADRTThread.onStatementStart(259);
                // A failed setup is reported as code -1 with the exception's simple class name,
                // and the method returns before prepareAsync, so no prepared callback follows for
                // this URL.
                if (_this.events != null) {
                    _ADRTThread.onStatementStart(259);
                    _this.events.onError(-1, e.getClass().getSimpleName());
                }
                _ADRTThread.onStatementStart(260);
                return;
            }
            _ADRTThread.onStatementStart(262);
            // Preparation finishes asynchronously; its result arrives through the PreparedListener
            // or ErrorListener that ensureMp attached.
            p.prepareAsync();
            _ADRTThread.onStatementStart(263);
        } finally {
            _ADRTThread.onMethodExit();
        }
    }

    /**
     * start, pause, stop, reset and seekTo below all do nothing while mp is null, that is, before
     * creation or after release.
     */
    public static final void start(final MediaPlayerSink _this) {
        ADRTThread _ADRTThread = ADRT.onMethodEnter(195L);
        try {
            _ADRTThread.onThisAvailable(_this);
            _ADRTThread.onStatementStart(268);
            if (_this.mp != null) {
                _ADRTThread.onStatementStart(268);
                _this.mp.start();
            }
            _ADRTThread.onStatementStart(269);
        } finally {
            _ADRTThread.onMethodExit();
        }
    }

    public static final void pause(final MediaPlayerSink _this) {
        ADRTThread _ADRTThread = ADRT.onMethodEnter(195L);
        try {
            _ADRTThread.onThisAvailable(_this);
            _ADRTThread.onStatementStart(273);
            if (_this.mp != null) {
                _ADRTThread.onStatementStart(273);
                _this.mp.pause();
            }
            _ADRTThread.onStatementStart(274);
        } finally {
            _ADRTThread.onMethodExit();
        }
    }

    public static final void stop(final MediaPlayerSink _this) {
        ADRTThread _ADRTThread = ADRT.onMethodEnter(195L);
        try {
            _ADRTThread.onThisAvailable(_this);
            _ADRTThread.onStatementStart(278);
            if (_this.mp != null) {
                _ADRTThread.onStatementStart(278);
                _this.mp.stop();
            }
            _ADRTThread.onStatementStart(279);
        } finally {
            _ADRTThread.onMethodExit();
        }
    }

    public static final void reset(final MediaPlayerSink _this) {
        ADRTThread _ADRTThread = ADRT.onMethodEnter(195L);
        try {
            _ADRTThread.onThisAvailable(_this);
            _ADRTThread.onStatementStart(283);
            if (_this.mp != null) {
                _ADRTThread.onStatementStart(283);
                _this.mp.reset();
            }
            _ADRTThread.onStatementStart(284);
        } finally {
            _ADRTThread.onMethodExit();
        }
    }

    public static final void release(final MediaPlayerSink _this) {
        ADRTThread _ADRTThread = ADRT.onMethodEnter(195L);
        try {
            _ADRTThread.onThisAvailable(_this);
            _ADRTThread.onStatementStart(288);
            if (_this.mp != null) {
                _ADRTThread.onStatementStart(289);
                // mpGen is bumped before the player is released, so any later callback from this
                // player's listeners fails its generation check. Clearing mp makes the next
                // ensureMp build a fresh player.
                _this.mpGen = _this.mpGen + 1;
                _ADRTThread.onStatementStart(290);
                _this.mp.release();
                _ADRTThread.onStatementStart(291);
                _this.mp = null;
            }
            _ADRTThread.onStatementStart(293);
        } finally {
            _ADRTThread.onMethodExit();
        }
    }

    public static final void seekTo(final MediaPlayerSink _this, final int ms) {
        ADRTThread _ADRTThread = ADRT.onMethodEnter(195L);
        try {
            _ADRTThread.onThisAvailable(_this);
            _ADRTThread.onIntVariableDeclare("ms", 1);
            _ADRTThread.onVariableWrite(1, ms);
            _ADRTThread.onStatementStart(297);
            if (_this.mp != null) {
                _ADRTThread.onStatementStart(297);
                _this.mp.seekTo(ms);
            }
            _ADRTThread.onStatementStart(298);
        } finally {
            _ADRTThread.onMethodExit();
        }
    }

    /**
     * Returns false with no player.
     */
    public static final boolean isPlaying(final MediaPlayerSink _this) {
        ADRTThread _ADRTThread = ADRT.onMethodEnter(195L);
        try {
            _ADRTThread.onThisAvailable(_this);
            _ADRTThread.onStatementStart(302);
            return _this.mp != null && _this.mp.isPlaying();
        } finally {
            _ADRTThread.onMethodExit();
        }
    }

    /**
     * Returns 0 with no player; otherwise it reads the player directly, so any exception from
     * MediaPlayer passes to the caller.
     */
    public static final int getPosition(final MediaPlayerSink _this) {
        ADRTThread _ADRTThread = ADRT.onMethodEnter(195L);
        try {
            _ADRTThread.onThisAvailable(_this);
            _ADRTThread.onStatementStart(307);
            return _this.mp == null ? 0 : _this.mp.getCurrentPosition();
        } finally {
            _ADRTThread.onMethodExit();
        }
    }

    /**
     * Returns 0 with no player; unlike safeDuration, an exception from getDuration here passes to
     * the caller.
     */
    public static final int getDuration(final MediaPlayerSink _this) {
        ADRTThread _ADRTThread = ADRT.onMethodEnter(195L);
        try {
            _ADRTThread.onThisAvailable(_this);
            _ADRTThread.onStatementStart(312);
            return _this.mp == null ? 0 : _this.mp.getDuration();
        } finally {
            _ADRTThread.onMethodExit();
        }
    }

}
