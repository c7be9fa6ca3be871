/*
 * Plays streams through an Android MediaPlayer behind the AudioSink interface and sends the
 * player's callbacks to an Events target. ensureMp creates the player on demand and binds four
 * listener objects, each holding the sink and a generation compared with mpGen. prepareAsync first
 * calls probeCleartext, which logs plain-http hosts and hands a CleartextProbeTask to Jobs.io to
 * append a record to a diag file. It then sets the data source, moving an optional URL token into
 * a request header. When adrt$enabled is set, each method calls the matching static method of a
 * $0$debug class instead.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.zendetix.sunmusic.core.AppCtx;
import com.zendetix.sunmusic.core.AppDirs;
import com.zendetix.sunmusic.core.Jobs;
import com.zendetix.sunmusic.core.Logx;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * {@link AudioSink} backed by {@link MediaPlayer}.
 *
 * <p>Every player gets a generation number; listener callbacks from a player whose
 * generation is no longer current (replaced or released) are dropped.
 */
public class MediaPlayerSink implements AudioSink {

    /**
     * Checked at the top of each method; when true, the work goes to the $0$debug helper class for
     * this class.
     */
    private static boolean adrt$enabled;

    static {
        // Reports the class name to ADRT when the class is loaded.
        ADRT.onClassLoad(195L, "com.zendetix.sunmusic.play.MediaPlayerSink");
    }

    /**
     * mp is null before the first ensureMp, after release, and when player construction failed;
     * every player method checks for that.
     */
    MediaPlayer mp;
    /**
     * May be null; every callback path checks it before use.
     */
    Events events;

    /**
     * volatile, so a read from any thread, including a listener callback, sees the latest write.
     */
    volatile int mpGen;

    /** Builds the player up front; failures are only logged, {@link #ensureMp()} builds it lazily later. */
    public MediaPlayerSink() {
        // mpGen starts at 0, so the first player built here gets generation 1.
        if (!adrt$enabled) {
            mpGen = 0;
            try { ensureMp(); Logx.d("MediaPlayerSink", "warm up on construct"); }
            catch (Exception e) { Logx.logNet("MediaPlayerSink", "warm up on construct", e); }
        } else {
            ADRTThread _ADRTThread = ADRT.onMethodEnter(195L);
            try {
                _ADRTThread.onStatementStart(42);
                _ADRTThread.onThisAvailable(this);
                mpGen = 0;
                _ADRTThread.onStatementStart(43);
                try {
                    _ADRTThread.onStatementStart(44);
                    ensureMp();
                    _ADRTThread.onStatementStart(45);
                    Logx.d("MediaPlayerSink", "warm up on construct");
                } catch (Exception e) {
                    _ADRTThread.onObjectVariableDeclare("e", 2);
                    _ADRTThread.onVariableWrite(2, e);
                    _ADRTThread.onStatementStart(46);
                    _ADRTThread.onStatementStart(47);
                    Logx.logNet("MediaPlayerSink", "warm up on construct", e);
                }
                _ADRTThread.onStatementStart(49);
            } finally {
                _ADRTThread.onMethodExit();
            }
        }
    }

    @Override public void setEvents(Events e) {
        if (adrt$enabled) {
            MediaPlayerSink$0$debug.setEvents(this, e);
        } else {
            this.events = e;
        }
    }

    /**
     * Called by the constructor and by prepareAsync; mp is assigned last, so a failure part way
     * through leaves mp unchanged.
     */
    final MediaPlayer ensureMp() {
        if (adrt$enabled) return MediaPlayerSink$0$debug.ensureMp(this);
        if (mp == null) {
            // ++mpGen bumps the counter and reads it in one expression, and the final local lets
            // all four listeners share the value. After a release has moved mpGen from 1 to 2,
            // this makes it 3.
            final int gen = ++mpGen;
            MediaPlayer p = new MediaPlayer();
            p.setAudioStreamType(AudioManager.STREAM_MUSIC);
            p.setOnPreparedListener(new PreparedListener(this, gen));
            p.setOnCompletionListener(new CompletionListener(this, gen));
            p.setOnSeekCompleteListener(new SeekCompleteListener(this, gen));
            p.setOnErrorListener(new ErrorListener(this, gen));
            mp = p;
        }
        return mp;
    }

    /**
     * PreparedListener calls this, so a duration failure becomes 0 instead of an exception on the
     * callback path.
     */
    final int safeDuration(MediaPlayer p) {
        if (adrt$enabled) return MediaPlayerSink$0$debug.safeDuration(this, p);
        try { return p.getDuration(); } catch (Exception e) { return 0; }
    }

    /**
     * probeActivated is set to true by probeCleartext. PROBE_KEYS wraps a HashSet in
     * Collections.synchronizedSet, so each add is made under the set's lock.
     */
    static volatile boolean probeActivated = false;
    static Set<String> PROBE_KEYS = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Logs cleartext stream hosts and records scheme + host of played streams in the diag
     * file "cleartext_probe.txt". The first call always records; later calls only record
     * scheme/host pairs not seen before.
     */
    static void probeCleartext(String url) {
        if (adrt$enabled) {
            MediaPlayerSink$0$debug.probeCleartext(url);
            return;
        }
        // Null and empty URLs skip both the log and the record.
        if (url == null || url.length() == 0) return;
        boolean isHttp = url.startsWith("http://");
        String host = hostOf(url);
        // Plain-http hosts are logged at error level on every call, even when the record is
        // skipped as a repeat.
        if (isHttp) {
            Logx.e("MediaPlayerSink", "[SECURITY] cleartext stream host=" + host);
        }
        boolean wasInactive = !probeActivated;
        probeActivated = true;
        String key = (isHttp ? "http " : "https ") + host;
        // add returns true only for a key not yet in the set. When wasInactive is true, the ||
        // short-circuits and add is not evaluated.
        if (wasInactive || PROBE_KEYS.add(key)) {
            Jobs.io(new CleartextProbeTask(isHttp, host));
        }
    }

    /**
     * True only if some line starts with "http" or is a record whose scheme column is "http".
     * A file that cannot be read counts as false.
     */
    static boolean containsHttpLine(File f) {
        if (adrt$enabled) return MediaPlayerSink$0$debug.containsHttpLine(f);
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
            String line;
            // Both checks are anchored: "http" at the start of a line, or the double-space column
            // before the padded "http " in a line that does not start with '#'. For example, "ts
            // http   h" matches and "ts  https  h" does not.
            while ((line = br.readLine()) != null) { if (line.startsWith("http") || (!line.startsWith("#") && line.contains("  http "))) return true; }
            return false;
        } catch (Exception e) { Logx.logNet("MediaPlayerSink", "scan cleartext probe", e); return false; }
        finally { if (br != null) try { br.close(); } catch (Exception e) { Logx.d("MediaPlayerSink", "close probe reader ignored"); } }
    }

    /** Host part of an http(s) URL without user info, or "(non-http)". */
    static String hostOf(String url) {
        if (adrt$enabled) return MediaPlayerSink$0$debug.hostOf(url);
        int start;
        if (url.startsWith("https://")) start = 8;
        else if (url.startsWith("http://")) start = 7;
        else return "(non-http)";
        // end stays -1 when none of '/', '?' or '#' occurs after start.
        int end = url.indexOf('/', start);
        for (char c : new char[] {'?', '#'}) {
            int i = url.indexOf(c, start);
            if (i >= 0 && (end < 0 || i < end)) end = i;
        }
        // The host part ends at the first '/', '?' or '#'; with none, everything to the end is taken.
        String hostPart = end > start ? url.substring(start, end) : url.substring(start);
        // indexOf finds the first '@', and everything up to and including it is dropped.
        int at = hostPart.indexOf('@');
        if (at >= 0 && at + 1 < hostPart.length()) hostPart = hostPart.substring(at + 1);
        return hostPart;
    }

    /**
     * The same player is reused across calls until release. Setting a data source on a player that
     * already has one makes MediaPlayer throw IllegalStateException, which lands in the catch
     * below.
     */
    @Override
    public void prepareAsync(String url) {
        if (adrt$enabled) {
            MediaPlayerSink$0$debug.prepareAsync(this, url);
            return;
        }
        MediaPlayer p = ensureMp();
        try {
            if (url == null) url = "";

            // The probe sees the full URL, but hostOf cuts the host at '/', '?' or '#', so a "#t="
            // token is never written to the probe file.
            probeCleartext(url);

            // A "#t=" suffix carries the stream token, sent as the X-Stream-Token header
            int idx = url.indexOf("#t=");
            // idx > 0 needs text before the marker; a marker at 0, or no marker at all, uses the
            // whole string.
            if (idx > 0) {
                String dataToken = url.substring(idx + 3);
                String real = url.substring(0, idx);
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("X-Stream-Token", dataToken);
                Context ctx = AppCtx.get();
                if (ctx != null) {
                    // This overload sends the header map with the request for the URL without its
                    // token.
                    p.setDataSource(ctx, Uri.parse(real), headers);
                } else {
                    Logx.w("MediaPlayerSink", "no AppCtx -> X-Stream-Token dropped, expect 401");
                    p.setDataSource(real);
                }
            } else {
                p.setDataSource(url);
            }
        } catch (Exception e) {
            // Every exception from setting the data source is reported as code -1 with the simple
            // class name, and prepareAsync is skipped.
            if (events != null) events.onError(-1, e.getClass().getSimpleName());
            return;
        }
        // Returns at once; PreparedListener or ErrorListener reports the result later if this
        // player's generation is still current.
        p.prepareAsync();
    }

    /**
     * Each of these does nothing without a player; with one, the call and any exception it throws
     * go straight to MediaPlayer.
     */
    @Override public void start() {
        if (adrt$enabled) { MediaPlayerSink$0$debug.start(this); return; }
        if (mp != null) mp.start();
    }
    @Override public void pause() {
        if (adrt$enabled) { MediaPlayerSink$0$debug.pause(this); return; }
        if (mp != null) mp.pause();
    }
    @Override public void stop() {
        if (adrt$enabled) { MediaPlayerSink$0$debug.stop(this); return; }
        if (mp != null) mp.stop();
    }
    @Override public void reset() {
        if (adrt$enabled) { MediaPlayerSink$0$debug.reset(this); return; }
        if (mp != null) mp.reset();
    }
    /**
     * Incrementing mpGen before releasing the player makes every listener built for it fail its
     * gen check from then on.
     */
    @Override public void release() {
        if (adrt$enabled) { MediaPlayerSink$0$debug.release(this); return; }
        if (mp != null) {
            mpGen++;
            mp.release();
            mp = null;
        }
    }
    @Override public void seekTo(int ms) {
        if (adrt$enabled) { MediaPlayerSink$0$debug.seekTo(this, ms); return; }
        if (mp != null) mp.seekTo(ms);
    }
    /**
     * With no player, isPlaying, getPosition and getDuration report false, 0 and 0.
     */
    @Override public boolean isPlaying() {
        return adrt$enabled ? MediaPlayerSink$0$debug.isPlaying(this) : mp != null && mp.isPlaying();
    }
    @Override public int getPosition() {
        return adrt$enabled ? MediaPlayerSink$0$debug.getPosition(this) : mp == null ? 0 : mp.getCurrentPosition();
    }
    @Override public int getDuration() {
        return adrt$enabled ? MediaPlayerSink$0$debug.getDuration(this) : mp == null ? 0 : mp.getDuration();
    }

    /**
     * Each listener keeps the sink and the generation it was created with; the static sinkOf
     * exposes the private sink field to the $0$debug helper.
     */
    static class PreparedListener implements MediaPlayer.OnPreparedListener {
        private static boolean adrt$enabled;
        private final MediaPlayerSink sink;
        /**
         * Fixed at construction to the value of mpGen that ensureMp gave the player.
         */
        final int gen;

        static {
            ADRT.onClassLoad(195L, "com.zendetix.sunmusic.play.MediaPlayerSink$100000000");
        }

        PreparedListener(MediaPlayerSink sink, int gen) {
            this.sink = sink;
            this.gen = gen;
        }

        @Override public void onPrepared(MediaPlayer mp) {
            if (adrt$enabled) {
                MediaPlayerSink$PreparedListener$0$debug.onPrepared(this, mp);
                return;
            }
            // Example: a listener made with gen 1 returns here once release has moved mpGen to 2.
            if (gen != sink.mpGen) return;
            if (sink.events != null) sink.events.onPrepared(sink.safeDuration(mp));
        }

        static MediaPlayerSink sinkOf(PreparedListener listener) {
            return listener.sink;
        }
    }

    static class CompletionListener implements MediaPlayer.OnCompletionListener {
        private static boolean adrt$enabled;
        private final MediaPlayerSink sink;
        final int gen;

        static {
            ADRT.onClassLoad(195L, "com.zendetix.sunmusic.play.MediaPlayerSink$100000001");
        }

        CompletionListener(MediaPlayerSink sink, int gen) {
            this.sink = sink;
            this.gen = gen;
        }

        @Override public void onCompletion(MediaPlayer mp) {
            if (adrt$enabled) {
                MediaPlayerSink$CompletionListener$0$debug.onCompletion(this, mp);
                return;
            }
            if (gen != sink.mpGen) return;
            if (sink.events != null) sink.events.onCompletion();
        }

        static MediaPlayerSink sinkOf(CompletionListener listener) {
            return listener.sink;
        }
    }

    static class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
        private static boolean adrt$enabled;
        private final MediaPlayerSink sink;
        final int gen;

        static {
            ADRT.onClassLoad(195L, "com.zendetix.sunmusic.play.MediaPlayerSink$100000002");
        }

        SeekCompleteListener(MediaPlayerSink sink, int gen) {
            this.sink = sink;
            this.gen = gen;
        }

        @Override public void onSeekComplete(MediaPlayer mp) {
            if (adrt$enabled) {
                MediaPlayerSink$SeekCompleteListener$0$debug.onSeekComplete(this, mp);
                return;
            }
            if (gen != sink.mpGen) return;
            if (sink.events != null) sink.events.onSeekComplete();
        }

        static MediaPlayerSink sinkOf(SeekCompleteListener listener) {
            return listener.sink;
        }
    }

    static class ErrorListener implements MediaPlayer.OnErrorListener {
        private static boolean adrt$enabled;
        private final MediaPlayerSink sink;
        final int gen;

        static {
            ADRT.onClassLoad(195L, "com.zendetix.sunmusic.play.MediaPlayerSink$100000003");
        }

        ErrorListener(MediaPlayerSink sink, int gen) {
            this.sink = sink;
            this.gen = gen;
        }

        @Override public boolean onError(MediaPlayer mp, int what, int extra) {
            if (adrt$enabled) return MediaPlayerSink$ErrorListener$0$debug.onError(this, mp, what, extra);
            // true is returned even for a stale player, so MediaPlayer treats the error as handled
            // and does not fall through to the completion listener.
            if (gen != sink.mpGen) return true;
            if (sink.events != null) sink.events.onError(what, "extra=" + extra);
            return true;
        }

        static MediaPlayerSink sinkOf(ErrorListener listener) {
            return listener.sink;
        }
    }

    /** Appends one "timestamp  scheme  host" line to the diag probe file. */
    static class CleartextProbeTask implements Runnable {
        private static boolean adrt$enabled;
        /**
         * http selects the padded scheme column, and host is the value hostOf returned.
         */
        final boolean http;
        final String host;

        static {
            ADRT.onClassLoad(195L, "com.zendetix.sunmusic.play.MediaPlayerSink$100000004");
        }

        CleartextProbeTask(boolean http, String host) {
            this.http = http;
            this.host = host;
        }

        @Override public void run() {
            if (adrt$enabled) {
                MediaPlayerSink$CleartextProbeTask$0$debug.run(this);
                return;
            }
            FileOutputStream w = null;
            try {
                File dir = AppDirs.diag(AppCtx.get());
                if (dir == null) { Logx.w("MediaPlayerSink", "diag dir unavailable, cleartext probe skipped"); return; }
                File f = new File(dir, "cleartext_probe.txt");
                boolean isNew = !f.exists() || f.length() == 0;
                // A large file without any http line is truncated and started over
                boolean shouldRecreate = false;
                // Only files above 16384 bytes are scanned, and a failed scan counts as having no
                // http line, so such a file is truncated too.
                if (!isNew && f.length() > 16 * 1024) shouldRecreate = !containsHttpLine(f);
                // append is !shouldRecreate: existing records are kept unless the file is being
                // started over.
                w = new FileOutputStream(f, !shouldRecreate);
                if (isNew || shouldRecreate) {
                    w.write(("# [SEC P1#1] 直链协议探测（阴性可证）\n"
                           + "# 本文件存在 = 探测已运行（至少播放过一次）\n"
                           + "# 全部为 https 行 = 全程 HTTPS，可安全收紧 usesCleartextTraffic=false\n"
                           + "# 出现 http 行 = 服务端下发明文直链，禁止收紧\n").getBytes("UTF-8"));
                }
                String ts = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                // "http " and "https" are both five characters, so the host column lines up and
                // containsHttpLine's "  http " check cannot match an https record.
                w.write((ts + "  " + (http ? "http " : "https") + "  " + host + "\n").getBytes("UTF-8"));
                w.flush();
            } catch (Exception e) { Logx.logNet("MediaPlayerSink", "write stream probe", e); }
            finally { if (w != null) try { w.close(); } catch (Exception e) { Logx.d("MediaPlayerSink", "close probe ignored"); } }
        }
    }
}
