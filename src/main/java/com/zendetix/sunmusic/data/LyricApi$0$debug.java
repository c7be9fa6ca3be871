/*
 * Keeps one lyric state for the current song id. It loads that song's lines from an on-device
 * cache or the server, parses LRC text into time-sorted lines, and answers time-to-line lookups
 * for the UI. All members are static and work on fields held in LyricApi. state and stateMid feed
 * observer notifications, currentMid names the song whose lyrics are loading or loaded, and LINES
 * holds the sorted lines. loadFor sets currentMid, moves to loading and hands a LoadTask to
 * Jobs.io. State changes made by these methods go through setState, which notifies observers on
 * the main thread, either directly or by posting to MAIN. Each method reports its entry, exit,
 * variable writes and statement positions to the ADRTThread returned by ADRT.onMethodEnter.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.zendetix.sunmusic.core.Api;
import com.zendetix.sunmusic.core.AppCtx;
import com.zendetix.sunmusic.core.Jobs;
import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.core.Net;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Lyric loader, on-device cache and LRC parser.
 *
 * Lyric states: 0 none, 1 loading, 2 loaded, 3 no lyric, 4 request failed.
 *
 * Observer semantics:
 *     • onLyricState(state, mid) fires on every state change, on the main thread.
 *     • A newly added observer gets the current state once, posted to the
 *       main thread.
 */
public class LyricApi$0$debug {
    private static final String TAG = "LyricApi";
    /**
     * fetchRaw prefixes this base to the lyric path when it builds its request URL.
     */
    private static final String API_BASE = Api.BASE;
    /**
     * 1,048,576. It serves as a byte limit for cache files in readCache and writeCache, and as a
     * character limit on the text passed to parse.
     */
    private static final int MAX_RAW_LRC_CHARS = 1024 * 1024;
    /**
     * parse reads only this many rows after splitting on newlines. Rows past the limit are logged
     * once and dropped.
     */
    private static final int MAX_LYRIC_ROWS = 2000;

    /**
     * Registers an observer and posts it the current state. A null observer is ignored. An
     * observer that is already registered is not added twice, but it still gets a fresh
     * InitialStateNotice.
     */
    public static final void addObserver$(LyricApi.Observer observer) {
        // onMethodEnter returns the record that every onVariable and onStatement call in this
        // method reports to. The matching onMethodExit sits in finally, so it runs on every exit,
        // including early returns.
        ADRTThread thread = ADRT.onMethodEnter(162L);
        try {
            thread.onObjectVariableDeclare("o", 0);
            thread.onVariableWrite(0, observer);
            thread.onStatementStart(121);
            if (observer == null) {
                thread.onStatementStart(121);
                return;
            }
            thread.onStatementStart(122);
            // Checking contains before add keeps each observer in OBSERVERS at most once through
            // this method, so dispatch calls it once per state change.
            if (!LyricApi.OBSERVERS.contains(observer)) {
                thread.onStatementStart(122);
                LyricApi.OBSERVERS.add(observer);
            }
            // Deliver the current state to the new observer on the main thread.
            thread.onStatementStart(123);
            thread.onObjectVariableDeclare("fo", 2);
            thread.onVariableWrite(2, observer);
            final LyricApi.Observer observerCopy = observer;
            thread.onStatementStart(124);
            thread.onIntVariableDeclare("s", 3);
            // State and mid are captured now; the posted delivery drops them if setState has
            // changed the state before it runs, since dispatch already reported the newer one.
            final int currentState = LyricApi.state;
            thread.onVariableWrite(3, currentState);
            thread.onStatementStart(125);
            thread.onObjectVariableDeclare("m", 4);
            final String currentMid = LyricApi.stateMid;
            thread.onVariableWrite(4, currentMid);
            thread.onStatementStart(126);
            // The notice runs later through MAIN rather than inside addObserver, so the observer
            // is not called back before this method returns to its caller.
            LyricApi.MAIN.post(new LyricApi.InitialStateNotice(observerCopy, currentState, currentMid));
            thread.onStatementStart(136);
        } finally {
            thread.onMethodExit();
        }
    }

    /**
     * Unregisters an observer. Null is ignored, and removing an observer that is not registered
     * leaves OBSERVERS unchanged. A pending InitialStateNotice for a removed observer finds it
     * missing and delivers nothing.
     */
    public static final void removeObserver$(LyricApi.Observer observer) {
        ADRTThread thread = ADRT.onMethodEnter(162L);
        try {
            thread.onObjectVariableDeclare("o", 0);
            thread.onVariableWrite(0, observer);
            thread.onStatementStart(139);
            if (observer != null) {
                thread.onStatementStart(140);
                LyricApi.OBSERVERS.remove(observer);
                thread.onStatementStart(141);
                return;
            }
            thread.onStatementStart(139);
        } finally {
            thread.onMethodExit();
        }
    }

    /**
     * Records a new state and mid and notifies observers on the main thread. A call that repeats
     * the current state and mid pair returns without notifying anyone.
     */
    public static final void setState$(int state, String mid) {
        ADRTThread thread = ADRT.onMethodEnter(162L);
        try {
            thread.onIntVariableDeclare("s", 0);
            thread.onVariableWrite(0, state);
            thread.onObjectVariableDeclare("mid", 1);
            thread.onVariableWrite(1, mid);
            thread.onStatementStart(145);
            thread.onObjectVariableDeclare("m", 3);
            // A null mid becomes "", so the equals check below cannot throw and stateMid is not
            // set to null here.
            final String normalizedMid = mid == null ? "" : mid;
            thread.onVariableWrite(3, normalizedMid);
            thread.onStatementStart(146);
            // Example: with state 1 and stateMid "a", setState(1, "a") returns here without
            // dispatching, while setState(2, "a") or setState(1, "b") goes on.
            if (state == LyricApi.state && normalizedMid.equals(LyricApi.stateMid)) {
                thread.onStatementStart(146);
                return;
            }
            thread.onStatementStart(147);
            // The fields change at once on the calling thread, before any observer is told. A
            // posted StateDispatch may therefore run after a later setState has changed the fields
            // again, yet it still reports the pair it captured.
            LyricApi.state = state;
            thread.onStatementStart(148);
            LyricApi.stateMid = normalizedMid;
            thread.onStatementStart(149);
            thread.onIntVariableDeclare("fs", 4);
            final int newState = state;
            thread.onVariableWrite(4, newState);
            thread.onStatementStart(150);
            thread.onObjectVariableDeclare("fm", 5);
            final String newMid = normalizedMid;
            thread.onVariableWrite(5, newMid);
            thread.onStatementStart(151);
            // From another thread the dispatch is posted to MAIN. On the main thread, observers
            // are called synchronously before setState returns.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                thread.onStatementStart(154);
                LyricApi.MAIN.post(new LyricApi.StateDispatch(newState, newMid));
            } else {
                thread.onStatementStart(152);
                LyricApi.dispatch(newState, normalizedMid);
            }
            thread.onStatementStart(158);
        } finally {
            thread.onMethodExit();
        }
    }

    /**
     * Calls onLyricState on each registered observer with the given pair, in OBSERVERS iteration
     * order. It neither reads nor changes state or stateMid.
     */
    public static final void dispatch$(int state, String mid) {
        ADRTThread thread = ADRT.onMethodEnter(162L);
        try {
            thread.onIntVariableDeclare("s", 0);
            thread.onVariableWrite(0, state);
            thread.onObjectVariableDeclare("mid", 1);
            thread.onVariableWrite(1, mid);
            thread.onStatementStart(161);
            for (LyricApi.Observer observer : LyricApi.OBSERVERS) {
                thread.onObjectVariableDeclare("o", 5);
                thread.onVariableWrite(5, observer);
                thread.onStatementStart(162);
                // Null entries are skipped rather than causing a NullPointerException that would
                // end the loop.
                if (observer == null) {
                    thread.onStatementStart(162);
                    continue;
                }
                thread.onStatementStart(163);
                // Each call is wrapped, so an exception from one observer is logged and the
                // remaining observers are still notified.
                try {
                    thread.onStatementStart(164);
                    observer.onLyricState(state, mid);
                } catch (Exception e) {
                    thread.onObjectVariableDeclare("e", 6);
                    thread.onVariableWrite(6, e);
                    thread.onStatementStart(165);
                    thread.onStatementStart(167);
                    Logx.e(
                            TAG,
                            "observer threw on state: " + e.getClass().getSimpleName(),
                            e
                    );
                }
            }
            thread.onStatementStart(170);
        } finally {
            thread.onMethodExit();
        }
    }

    /**
     * Returns the last value stored by setState, one of the codes 0 to 4 listed in the class
     * comment.
     */
    public static final int state$() {
        ADRTThread thread = ADRT.onMethodEnter(162L);
        try {
            thread.onStatementStart(175);
            return LyricApi.state;
        } finally {
            thread.onMethodExit();
        }
    }

    /**
     * Returns the mid paired with state. After any setState it is "" rather than null, because
     * setState normalizes null.
     */
    public static final String stateMid$() {
        ADRTThread thread = ADRT.onMethodEnter(162L);
        try {
            thread.onStatementStart(179);
            return LyricApi.stateMid;
        } finally {
            thread.onMethodExit();
        }
    }

    /**
     * True only when the state is loaded (2) and there is at least one line. State 2 with an empty
     * LINES still reports no lyric.
     */
    public static final boolean hasLyric$() {
        ADRTThread thread = ADRT.onMethodEnter(162L);
        try {
            thread.onStatementStart(184);
            return LyricApi.state == 2 && !LyricApi.LINES.isEmpty();
        } finally {
            thread.onMethodExit();
        }
    }

    // ----- entrypoints -----

    /**
     * Request lyrics for mid. Repeated calls for the same mid are ignored
     * while it is loading or loaded.
     *
     * An empty mid marks "no lyric" unless lyrics are already loaded.
     */
    public static final void loadFor$(String mid) {
        ADRTThread thread = ADRT.onMethodEnter(162L);
        try {
            thread.onObjectVariableDeclare("mid", 0);
            thread.onVariableWrite(0, mid);
            thread.onStatementStart(200);
            // A null or empty mid marks "no lyric" under the existing currentMid, not under the
            // empty mid. If lyrics are already loaded (2), the state and lines are left untouched.
            if (TextUtils.isEmpty(mid)) {
                thread.onStatementStart(201);
                if (LyricApi.state != 2) {
                    thread.onStatementStart(201);
                    LyricApi.setState(3, LyricApi.currentMid);
                }
                thread.onStatementStart(202);
                return;
            }
            thread.onStatementStart(204);
            thread.onBoolVariableDeclare("sameMid", 2);
            // mid is non-empty here, so equals cannot throw even if currentMid is null.
            final boolean sameMid = mid.equals(LyricApi.currentMid);
            thread.onVariableWrite(2, sameMid);
            thread.onStatementStart(205);
            // Only loading (1) and loaded (2) are skipped. For the same mid in state 0, 3 or 4 the
            // load runs again, so calling loadFor again retries a missing or failed lyric.
            if (sameMid && (LyricApi.state == 2 || LyricApi.state == 1)) {
                thread.onStatementStart(205);
                return; // same-mid dedupe
            }
            thread.onStatementStart(207);
            // currentMid is updated before the job is queued. A result is applied only while its
            // reqMid still equals currentMid, so a later loadFor for another song makes any
            // earlier pending result stale.
            LyricApi.currentMid = mid;
            thread.onStatementStart(208);
            // A new song drops the previous song's lines at once, so lineAt stops returning its
            // text. A retry for the same mid keeps whatever lines are held.
            if (!sameMid) {
                thread.onStatementStart(208);
                LyricApi.LINES = new ArrayList<LyricApi.Line>();
            }
            thread.onStatementStart(209);
            // Moves to loading (1) for this mid. This is the state the dedupe check above relies
            // on to ignore repeated calls while the job is pending.
            LyricApi.setState(1, mid);

            thread.onStatementStart(211);
            thread.onObjectVariableDeclare("reqMid", 3);
            final String reqMid = mid;
            thread.onVariableWrite(3, reqMid);
            thread.onStatementStart(213);
            // The cache lookup, network fetch and parsing are handed to a LoadTask submitted
            // through Jobs.io under the name "misc". reqMid is captured so the task keeps the mid
            // it was started for.
            Jobs.io("misc", new LyricApi.LoadTask(reqMid));
            thread.onStatementStart(272);
        } finally {
            thread.onMethodExit();
        }
    }

    /**
     * Fetches the raw LRC text for mid from the server. Returns null for an
     * empty mid, an empty lyric or on failure.
     */
    public static final String fetchRaw$(String mid) {
        // Fetches the lyric text for one mid without touching state, LINES or the cache. The only
        // result is the returned string.
        ADRTThread thread = ADRT.onMethodEnter(162L);
        try {
            thread.onObjectVariableDeclare("mid", 0);
            thread.onVariableWrite(0, mid);
            thread.onStatementStart(279);
            if (TextUtils.isEmpty(mid)) {
                thread.onStatementStart(279);
                return null;
            }
            thread.onStatementStart(280);
            try {
                thread.onStatementStart(281);
                thread.onObjectVariableDeclare("req", 2);
                // The mid is URL-encoded as UTF-8, so spaces and reserved characters survive in
                // the query string.
                String req = API_BASE + "/api/lyric?mid=" + URLEncoder.encode(mid, "UTF-8");
                thread.onVariableWrite(2, req);
                thread.onStatementStart(282);
                thread.onObjectVariableDeclare("root", 3);
                // Net.get's response body is parsed as a JSON object. A body that is not JSON
                // throws, is caught below and yields null.
                JSONObject root = new JSONObject(Net.get(req));
                thread.onVariableWrite(3, root);
                thread.onStatementStart(283);
                // Only code 0 counts as success, and a missing code reads as -1. A missing data
                // object or lyric field gives "" and falls through to the final null.
                if (root.optInt("code", -1) == 0) {
                    thread.onStatementStart(284);
                    thread.onObjectVariableDeclare("data", 4);
                    JSONObject data = root.optJSONObject("data");
                    thread.onVariableWrite(4, data);
                    thread.onStatementStart(285);
                    thread.onObjectVariableDeclare("lrc", 5);
                    String lrc = data != null ? data.optString("lyric", "") : "";
                    thread.onVariableWrite(5, lrc);
                    thread.onStatementStart(286);
                    if (!TextUtils.isEmpty(lrc)) {
                        thread.onStatementStart(286);
                        return lrc;
                    }
                }
            } catch (Exception e) {
                thread.onObjectVariableDeclare("e", 2);
                thread.onVariableWrite(2, e);
                thread.onStatementStart(288);
                thread.onStatementStart(289);
                // Every error is logged through Logx.logNet instead of being thrown, so callers
                // see only null.
                Logx.logNet(TAG, "fetch raw lyric mid=" + mid, e);
            }
            thread.onStatementStart(291);
            return null;
        } finally {
            thread.onMethodExit();
        }
    }

    /**
     * Loads lyrics from raw LRC text under the given mark. Returns true if the
     * text parsed to at least one line; otherwise the state is cleared.
     */
    public static final boolean loadFromText$(String lrc, String mark) {
        // Installs lyrics from text the caller already has, bypassing the cache and the network.
        ADRTThread thread = ADRT.onMethodEnter(162L);
        try {
            thread.onObjectVariableDeclare("lrc", 0);
            thread.onVariableWrite(0, lrc);
            thread.onObjectVariableDeclare("mark", 1);
            thread.onVariableWrite(1, mark);
            thread.onStatementStart(301);
            // Empty text resets to state 0 through clear, not to no-lyric (3), and currentMid
            // becomes "".
            if (TextUtils.isEmpty(lrc)) {
                thread.onStatementStart(302);
                LyricApi.clear();
                thread.onStatementStart(303);
                return false;
            }
            thread.onStatementStart(305);
            thread.onObjectVariableDeclare("parsed", 3);
            List<LyricApi.Line> parsed = LyricApi.parse(lrc);
            thread.onVariableWrite(3, parsed);
            thread.onStatementStart(306);
            // Text with no timed rows, for example only [ar:...] headers, also clears and returns
            // false.
            if (parsed.isEmpty()) {
                thread.onStatementStart(307);
                LyricApi.clear();
                thread.onStatementStart(308);
                return false;
            }
            thread.onStatementStart(310);
            // LINES is replaced before setState, so observers notified of state 2 already see the
            // new lines.
            LyricApi.LINES = parsed;
            thread.onStatementStart(311);
            // With currentMid set to mark, a pending LoadTask result for another mid is dropped,
            // and a later loadFor(mark) is deduped as already loaded. A null mark becomes "".
            LyricApi.currentMid = mark != null ? mark : "";
            thread.onStatementStart(312);
            LyricApi.setState(2, LyricApi.currentMid);
            thread.onStatementStart(313);
            return true;
        } finally {
            thread.onMethodExit();
        }
    }

    /** Marks the given mark as having no lyric. */
    public static final void markNoLyric$(String mark) {
        // Unlike clear, this keeps mark as currentMid in state 3. A later loadFor(mark) therefore
        // runs a fresh load rather than being deduped, since 3 is neither 1 nor 2.
        ADRTThread thread = ADRT.onMethodEnter(162L);
        try {
            thread.onObjectVariableDeclare("mark", 0);
            thread.onVariableWrite(0, mark);
            thread.onStatementStart(321);
            LyricApi.LINES = new ArrayList<LyricApi.Line>();
            thread.onStatementStart(322);
            LyricApi.currentMid = mark != null ? mark : "";
            thread.onStatementStart(323);
            LyricApi.setState(3, LyricApi.currentMid);
            thread.onStatementStart(324);
        } finally {
            thread.onMethodExit();
        }
    }

    /** Reset to NONE. */
    public static final void clear$() {
        // Empty lines, empty currentMid and state 0. Any pending LoadTask result is dropped
        // afterwards, because its non-empty reqMid cannot equal "".
        ADRTThread thread = ADRT.onMethodEnter(162L);
        try {
            thread.onStatementStart(327);
            LyricApi.LINES = new ArrayList<LyricApi.Line>();
            thread.onStatementStart(328);
            LyricApi.currentMid = "";
            thread.onStatementStart(329);
            LyricApi.setState(0, "");
            thread.onStatementStart(330);
        } finally {
            thread.onMethodExit();
        }
    }

    // ----- on-device cache -----

    public static final File cacheDir$() {
        // Returns the "lyric" folder inside the app files directory and creates it on first use.
        // Returns null when AppCtx has no context or the folder cannot be created. cacheFile,
        // readCache, writeCache, trimCache and clearCache all treat null as "no cache" and return
        // early.
        ADRTThread thread = ADRT.onMethodEnter(162L);
        try {
            thread.onStatementStart(341);
            thread.onObjectVariableDeclare("c", 1);
            final Context context = AppCtx.get();
            thread.onVariableWrite(1, context);
            thread.onStatementStart(342);
            if (context == null) {
                thread.onStatementStart(342);
                return null;
            }
            thread.onStatementStart(343);
            thread.onObjectVariableDeclare("d", 2);
            File dir = new File(context.getFilesDir(), "lyric");
            thread.onVariableWrite(2, dir);
            thread.onStatementStart(344);
            // exists is checked first because mkdirs returns false for a folder that already
            // exists, which would otherwise be taken as failure.
            if (!dir.exists() && !dir.mkdirs()) {
                thread.onStatementStart(344);
                return null;
            }
            thread.onStatementStart(345);
            return dir;
        } finally {
            thread.onMethodExit();
        }
    }

    /**
     * Maps a mid to a file named by its hash plus ".lrc" inside cacheDir. Hashing keeps arbitrary
     * mid characters out of file names. Returns null when there is no cache folder.
     */
    public static final File cacheFile$(String mid) {
        ADRTThread thread = ADRT.onMethodEnter(162L);
        try {
            thread.onObjectVariableDeclare("mid", 0);
            thread.onVariableWrite(0, mid);
            thread.onStatementStart(355);
            thread.onObjectVariableDeclare("d", 2);
            File dir = LyricApi.cacheDir();
            thread.onVariableWrite(2, dir);
            thread.onStatementStart(356);
            if (dir == null) {
                thread.onStatementStart(356);
                return null;
            }
            thread.onStatementStart(357);
            // With SHA-256 available, every mid maps to 32 hex characters plus ".lrc", 36
            // characters in all.
            String hashed = LyricApi.sha256Hex32(mid);
            File file = new File(dir, hashed + ".lrc");
            return file;
        } finally {
            thread.onMethodExit();
        }
    }

    /** Hex of the first 16 bytes of SHA-256 (32 chars), with a hashCode fallback. */
    public static final String sha256Hex32$(String s) {
        // Used only to build cache file names here, so the same mid must always give the same
        // string.
        ADRTThread thread = ADRT.onMethodEnter(162L);
        try {
            thread.onObjectVariableDeclare("s", 0);
            thread.onVariableWrite(0, s);
            thread.onStatementStart(361);
            try {
                thread.onStatementStart(362);
                thread.onObjectVariableDeclare("md", 2);
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                thread.onVariableWrite(2, md);
                thread.onStatementStart(363);
                thread.onObjectVariableDeclare("d", 3);
                // Hashing the UTF-8 bytes makes the name independent of the platform's default
                // charset.
                byte[] d = md.digest(s.getBytes("UTF-8"));
                thread.onVariableWrite(3, d);
                thread.onStatementStart(364);
                thread.onObjectVariableDeclare("sb", 4);
                StringBuilder sb = new StringBuilder(32);
                thread.onVariableWrite(4, sb);
                thread.onStatementStart(365);
                thread.onStatementStart(365);
                thread.onIntVariableDeclare("i", 5);
                int i = 0;
                thread.onVariableWrite(5, 0);
                // Only the first 16 of the 32 digest bytes are used. Each becomes two hex digits,
                // giving 32 characters.
                while (i < 16) {
                    thread.onStatementStart(365);
                    // & 0xff turns the signed byte into 0 to 255, so %02x prints exactly two
                    // digits. Byte -1 becomes 255 and prints "ff" rather than "ffffffff".
                    sb.append(String.format("%02x", new Integer(d[i] & 0xff)));
                    thread.onStatementStart(365);
                    i++;
                    thread.onVariableWrite(5, i);
                }
                thread.onStatementStart(366);
                return sb.toString();
            } catch (Exception e) {
                thread.onObjectVariableDeclare("e", 2);
                thread.onVariableWrite(2, e);
                thread.onStatementStart(367);
                thread.onStatementStart(369);
                Logx.w(
                        TAG,
                        "sha256 unavailable, fallback hashCode: " + e.getClass().getSimpleName()
                );
                thread.onStatementStart(370);
                // Fallback names are "h" plus the hex of String.hashCode, at most 9 characters, so
                // they never match a 32-character SHA-256 name.
                String fallbackHex = "h" + Integer.toHexString(s.hashCode());
                return fallbackHex;
            }
        } finally {
            thread.onMethodExit();
        }
    }

    /**
     * Returns the cached text for a mid, or null when there is no usable file. Any I/O error is
     * logged and also yields null.
     */
    public static final String readCache$(String mid) {
        ADRTThread thread = ADRT.onMethodEnter(162L);
        try {
            thread.onObjectVariableDeclare("mid", 0);
            thread.onVariableWrite(0, mid);
            thread.onStatementStart(376);
            thread.onObjectVariableDeclare("in", 2);
            FileInputStream in = null;
            thread.onVariableWrite(2, in);
            thread.onStatementStart(377);
            try {
                thread.onStatementStart(378);
                thread.onObjectVariableDeclare("f", 7);
                File file = LyricApi.cacheFile(mid);
                thread.onVariableWrite(7, file);
                thread.onStatementStart(379);
                // A missing or zero-length file counts as a miss without opening anything.
                if (file == null || !file.exists() || file.length() <= 0) {
                    thread.onStatementStart(379);
                    return null;
                }
                thread.onStatementStart(380);
                thread.onLongVariableDeclare("len", 8);
                long length = file.length();
                thread.onVariableWrite(8, length);
                thread.onStatementStart(381);
                // A file over 1,048,576 bytes is deleted and treated as a miss. This also bounds
                // the buffer allocated below.
                if (length > MAX_RAW_LRC_CHARS) {
                    thread.onStatementStart(382);
                    Logx.w(TAG, "cache too large, drop: " + length + " bytes");
                    thread.onStatementStart(383);
                    file.delete();
                    thread.onStatementStart(384);
                    return null;
                }
                thread.onStatementStart(386);
                thread.onObjectVariableDeclare("buf", 10);
                // The cast to int cannot overflow, because length is at most 1,048,576 at this
                // point.
                byte[] buffer = new byte[(int) length];
                thread.onVariableWrite(10, buffer);
                thread.onStatementStart(387);
                in = new FileInputStream(file);
                thread.onVariableWrite(2, in);
                thread.onStatementStart(388);
                thread.onIntVariableDeclare("off", 11);
                int offset = 0;
                thread.onVariableWrite(11, 0);
                thread.onStatementStart(389);
                thread.onIntVariableDeclare("n", 12);
                int read;
                thread.onStatementStart(390);
                // read may return fewer bytes than asked, so the loop resumes at offset until the
                // buffer is full or read returns -1. If the file ends early, only the bytes read
                // are decoded below.
                while (offset < buffer.length) {
                    read = in.read(buffer, offset, buffer.length - offset);
                    thread.onVariableWrite(12, read);
                    if (read <= 0) {
                        break;
                    }
                    thread.onStatementStart(390);
                    offset += read;
                    thread.onVariableWrite(11, offset);
                }
                thread.onStatementStart(391);
                file.setLastModified(System.currentTimeMillis()); // touch so trimCache evicts least recently read first
                thread.onStatementStart(392);
                // Decodes as UTF-8, matching the encoding writeCache stores with.
                String result = new String(buffer, 0, offset, "UTF-8");
                return result;
            } catch (Exception e) {
                thread.onObjectVariableDeclare("e", 7);
                thread.onVariableWrite(7, e);
                thread.onStatementStart(393);
                thread.onStatementStart(394);
                Logx.logNet(TAG, "read cache mid=" + mid, e);
                thread.onStatementStart(395);
                return null;
            } finally {
                thread.onStatementStart(397);
                // The stream is closed on every path once it has been opened. A failure to close
                // is logged at debug level and does not change the result.
                if (in != null) {
                    thread.onStatementStart(398);
                    try {
                        thread.onStatementStart(398);
                        in.close();
                    } catch (Exception e) {
                        thread.onObjectVariableDeclare("e", 13);
                        thread.onVariableWrite(13, e);
                        thread.onStatementStart(398);
                        thread.onStatementStart(398);
                        Logx.d(TAG, "close cache in ignored");
                    }
                }
            }
        } finally {
            thread.onMethodExit();
        }
    }

    /**
     * Writes lrc as UTF-8 to the mid's cache file, replacing any earlier content, then trims the
     * cache. Errors are logged, never thrown.
     */
    public static final void writeCache$(String mid, String lrc) {
        ADRTThread thread = ADRT.onMethodEnter(162L);
        try {
            thread.onObjectVariableDeclare("mid", 0);
            thread.onVariableWrite(0, mid);
            thread.onObjectVariableDeclare("lrc", 1);
            thread.onVariableWrite(1, lrc);
            thread.onStatementStart(404);
            if (TextUtils.isEmpty(lrc)) {
                thread.onStatementStart(404);
                return;
            }
            thread.onStatementStart(405);
            thread.onObjectVariableDeclare("out", 3);
            FileOutputStream out = null;
            thread.onVariableWrite(3, out);
            thread.onStatementStart(406);
            try {
                thread.onStatementStart(407);
                thread.onObjectVariableDeclare("f", 8);
                File file = LyricApi.cacheFile(mid);
                thread.onVariableWrite(8, file);
                thread.onStatementStart(408);
                // No cache folder means nothing is written, and trimCache is not run.
                if (file == null) {
                    thread.onStatementStart(408);
                    return;
                }
                thread.onStatementStart(409);
                thread.onObjectVariableDeclare("data", 9);
                byte[] data = lrc.getBytes("UTF-8");
                thread.onVariableWrite(9, data);
                thread.onStatementStart(410);
                // The limit is checked on encoded bytes, the same unit readCache checks, so a file
                // written here is never deleted by readCache for size.
                if (data.length > MAX_RAW_LRC_CHARS) {
                    thread.onStatementStart(411);
                    Logx.w(
                            TAG,
                            "lyric too large to cache: "
                                    + data.length
                                    + " bytes"
                    );
                    thread.onStatementStart(412);
                    return;
                }
                thread.onStatementStart(414);
                // FileOutputStream opened without append truncates an existing file before
                // writing.
                out = new FileOutputStream(file);
                thread.onVariableWrite(3, out);
                thread.onStatementStart(415);
                out.write(data);
                thread.onStatementStart(416);
                out.flush();
                thread.onStatementStart(417);
                // The trim runs after the write, so the new file counts toward the limits. Its
                // fresh modification time puts it last in eviction order.
                LyricApi.trimCache();
            } catch (Exception e) {
                thread.onObjectVariableDeclare("e", 8);
                thread.onVariableWrite(8, e);
                thread.onStatementStart(418);
                thread.onStatementStart(419);
                Logx.logNet(TAG, "write cache mid=" + mid, e);
            } finally {
                thread.onStatementStart(421);
                if (out != null) {
                    thread.onStatementStart(422);
                    try {
                        thread.onStatementStart(422);
                        out.close();
                    } catch (Exception e) {
                        thread.onObjectVariableDeclare("e", 14);
                        thread.onVariableWrite(14, e);
                        thread.onStatementStart(422);
                        thread.onStatementStart(422);
                        Logx.d(TAG, "close cache out ignored");
                    }
                }
            }
            thread.onStatementStart(425);
        } finally {
            thread.onMethodExit();
        }
    }

    /** Best-effort eviction when cache exceeds 200 entries or 2 MB. */
    public static final void trimCache$() {
        // Counts files and total bytes in the cache folder, and deletes the oldest files only if a
        // limit is exceeded.
        ADRTThread thread = ADRT.onMethodEnter(162L);
        try {
            thread.onStatementStart(429);
            try {
                thread.onStatementStart(430);
                thread.onObjectVariableDeclare("d", 1);
                File dir = LyricApi.cacheDir();
                thread.onVariableWrite(1, dir);
                thread.onStatementStart(431);
                if (dir == null) {
                    thread.onStatementStart(431);
                    return;
                }
                thread.onStatementStart(432);
                thread.onObjectVariableDeclare("fs", 2);
                // listFiles gives null if the folder cannot be listed. That case and an empty
                // folder both end the trim at once.
                File[] files = dir.listFiles();
                thread.onVariableWrite(2, files);
                thread.onStatementStart(433);
                if (files == null || files.length == 0) {
                    thread.onStatementStart(433);
                    return;
                }
                thread.onStatementStart(434);
                thread.onLongVariableDeclare("total", 3);
                long total = 0;
                thread.onVariableWrite(3, total);
                thread.onStatementStart(435);
                thread.onStatementStart(435);
                thread.onIntVariableDeclare("i", 5);
                int i = 0;
                thread.onVariableWrite(5, 0);
                while (i < files.length) {
                    thread.onStatementStart(435);
                    total += files[i].length();
                    thread.onVariableWrite(3, total);
                    thread.onStatementStart(435);
                    i++;
                    thread.onVariableWrite(5, i);
                }
                thread.onStatementStart(436);
                // Nothing is evicted while both limits hold: at most 200 files and at most
                // 2,097,152 bytes in total.
                if (files.length <= 200 && total <= 2 * 1024 * 1024) {
                    thread.onStatementStart(436);
                    return;
                }
                thread.onStatementStart(437);
                // Delete oldest first by mtime.
                Arrays.sort(files, new LyricApi.OldestModifiedFirst());
                thread.onStatementStart(444);
                thread.onIntVariableDeclare("i", 5);
                int index = 0;
                thread.onVariableWrite(5, 0);
                thread.onStatementStart(445);
                // Example: 205 files of 1 KB each deletes indices 0 to 4, the five oldest, and
                // leaves 200. The count test uses index, so a file that fails to delete still
                // counts as handled.
                while (index < files.length && (files.length - index > 200 || total > 2 * 1024 * 1024)) {
                    thread.onStatementStart(446);
                    thread.onLongVariableDeclare("len", 6);
                    final long len = files[index].length();
                    thread.onVariableWrite(6, len);
                    thread.onStatementStart(447);
                    // total drops only for files actually deleted, so an undeletable large file
                    // keeps the byte test true and eviction moves on to newer files.
                    if (files[index].delete()) {
                        thread.onStatementStart(447);
                        total -= len;
                        thread.onVariableWrite(3, total);
                    }
                    thread.onStatementStart(448);
                    index++;
                    thread.onVariableWrite(5, index);
                }
            } catch (Exception e) {
                thread.onObjectVariableDeclare("e", 1);
                thread.onVariableWrite(1, e);
                thread.onStatementStart(450);
                thread.onStatementStart(451);
                Logx.logNet(TAG, "trim cache", e);
            }
            thread.onStatementStart(453);
        } finally {
            thread.onMethodExit();
        }
    }

    /** Stores lrc in the cache for mid; ignored when either is empty. */
    public static final void putCache$(String mid, String lrc) {
        ADRTThread thread = ADRT.onMethodEnter(162L);
        try {
            thread.onObjectVariableDeclare("mid", 0);
            thread.onVariableWrite(0, mid);
            thread.onObjectVariableDeclare("lrc", 1);
            thread.onVariableWrite(1, lrc);
            thread.onStatementStart(460);
            if (TextUtils.isEmpty(mid) || TextUtils.isEmpty(lrc)) {
                thread.onStatementStart(460);
                return;
            }
            thread.onStatementStart(461);
            // writeCache repeats the empty-text check and applies the size limit and the trim.
            LyricApi.writeCache(mid, lrc);
            thread.onStatementStart(462);
        } finally {
            thread.onMethodExit();
        }
    }

    /**
     * Deletes every file in the cache folder and ignores each delete result. The folder itself is
     * kept, and state and LINES are untouched.
     */
    public static final void clearCache$() {
        ADRTThread thread = ADRT.onMethodEnter(162L);
        try {
            thread.onStatementStart(466);
            try {
                thread.onStatementStart(467);
                thread.onObjectVariableDeclare("d", 1);
                File dir = LyricApi.cacheDir();
                thread.onVariableWrite(1, dir);
                thread.onStatementStart(468);
                if (dir == null) {
                    thread.onStatementStart(468);
                    return;
                }
                thread.onStatementStart(469);
                thread.onObjectVariableDeclare("fs", 2);
                File[] files = dir.listFiles();
                thread.onVariableWrite(2, files);
                thread.onStatementStart(470);
                if (files == null) {
                    thread.onStatementStart(470);
                    return;
                }
                thread.onStatementStart(471);
                thread.onStatementStart(471);
                thread.onIntVariableDeclare("i", 3);
                int i = 0;
                thread.onVariableWrite(3, 0);
                while (i < files.length) {
                    thread.onStatementStart(471);
                    files[i].delete();
                    thread.onStatementStart(471);
                    i++;
                    thread.onVariableWrite(3, i);
                }
            } catch (Exception e) {
                thread.onObjectVariableDeclare("e", 1);
                thread.onVariableWrite(1, e);
                thread.onStatementStart(472);
                thread.onStatementStart(473);
                Logx.logNet(TAG, "clear cache", e);
            }
            thread.onStatementStart(475);
        } finally {
            thread.onMethodExit();
        }
    }

    // ----- UI helpers -----

    /** Returns parsed line count. */
    public static final int lineCount$() {
        // Counts Line entries, not source rows. One row carrying three time tags counts as three.
        ADRTThread thread = ADRT.onMethodEnter(162L);
        try {
            thread.onStatementStart(480);
            return LyricApi.LINES.size();
        } finally {
            thread.onMethodExit();
        }
    }

    /** Returns the text of line {index}, or null if out of range. */
    public static final String lineText$(int index) {
        ADRTThread thread = ADRT.onMethodEnter(162L);
        try {
            thread.onIntVariableDeclare("i", 0);
            thread.onVariableWrite(0, index);
            thread.onStatementStart(484);
            thread.onObjectVariableDeclare("lines", 2);
            // LINES is copied to a local, so the bounds check and get use the same list even if
            // another call assigns a new list to LINES in between.
            List<LyricApi.Line> lines = LyricApi.LINES;
            thread.onVariableWrite(2, lines);
            thread.onStatementStart(485);
            // An index that is negative or past the end gives null instead of throwing.
            if (index < 0 || index >= lines.size()) {
                thread.onStatementStart(485);
                String text;
                text = null;
                return text;
            }
            thread.onStatementStart(486);
            String text = lines.get(index).text;
            return text;
        } finally {
            thread.onMethodExit();
        }
    }

    /** Get the timestamp (ms) for line {index}. Returns -1 if out of range. */
    public static final long lineTime$(int index) {
        ADRTThread thread = ADRT.onMethodEnter(162L);
        try {
            thread.onIntVariableDeclare("i", 0);
            thread.onVariableWrite(0, index);
            thread.onStatementStart(491);
            thread.onObjectVariableDeclare("lines", 2);
            List<LyricApi.Line> lines = LyricApi.LINES;
            thread.onVariableWrite(2, lines);
            thread.onStatementStart(492);
            // Out-of-range indices return -1 instead of throwing.
            if (index < 0 || index >= lines.size()) {
                thread.onStatementStart(492);
                return -1;
            }
            thread.onStatementStart(493);
            long time = lines.get(index).time;
            return time;
        } finally {
            thread.onMethodExit();
        }
    }

    /**
     * Binary-search the lyric line whose timestamp range contains ms.
     * Returns the line index, or -1 if no lyric or before the first line.
     */
    public static final int indexAt$(long ms) {
        // Works on whatever LINES holds at call time, so it returns -1 in any state with no lines.
        ADRTThread thread = ADRT.onMethodEnter(162L);
        try {
            thread.onLongVariableDeclare("ms", 0);
            thread.onVariableWrite(0, ms);
            thread.onStatementStart(504);
            thread.onObjectVariableDeclare("lines", 3);
            List<LyricApi.Line> lines = LyricApi.LINES;
            thread.onVariableWrite(3, lines);
            thread.onStatementStart(505);
            // Empty LINES gives -1 before the loop, which would otherwise also return -1.
            if (lines == null || lines.isEmpty()) {
                thread.onStatementStart(505);
                return -1;
            }
            thread.onStatementStart(506);
            thread.onIntVariableDeclare("lo", 4);
            int lo = 0;
            thread.onVariableWrite(4, 0);
            thread.onStatementStart(507);
            thread.onIntVariableDeclare("hi", 5);
            int hi = lines.size() - 1;
            thread.onVariableWrite(5, hi);
            thread.onStatementStart(508);
            thread.onIntVariableDeclare("ans", 6);
            int ans = -1;
            thread.onVariableWrite(6, -1);
            thread.onStatementStart(509);
            // The search requires LINES sorted ascending by time, which parse guarantees. With
            // equal times, it returns the last of them.
            while (lo <= hi) {
                thread.onStatementStart(510);
                thread.onIntVariableDeclare("mid", 7);
                // The unsigned shift halves lo + hi without turning negative if the sum overflows
                // int.
                int mid = (lo + hi) >>> 1;
                thread.onVariableWrite(7, mid);
                thread.onStatementStart(511);
                // ans keeps the last index whose time is at or before ms, so the result is the
                // latest line that has already started. Example with times 0, 5000 and 9000 and ms
                // 6000: mid 1 (5000 ≤ 6000) sets ans to 1 and lo to 2; mid 2 (9000 > 6000) sets hi
                // to 1; the loop ends and returns 1.
                if (lines.get(mid).time <= ms) {
                    thread.onStatementStart(512);
                    ans = mid;
                    thread.onVariableWrite(6, mid);
                    thread.onStatementStart(513);
                    lo = mid + 1;
                    thread.onVariableWrite(4, lo);
                } else {
                    thread.onStatementStart(515);
                    hi = mid - 1;
                    thread.onVariableWrite(5, hi);
                }
            }
            thread.onStatementStart(518);
            return ans;
        } finally {
            thread.onMethodExit();
        }
    }

    /**
     * Returns the text of the line playing at ms, or null before the first line or when there are
     * no lines.
     */
    public static final String lineAt$(long ms) {
        ADRTThread thread = ADRT.onMethodEnter(162L);
        try {
            thread.onLongVariableDeclare("ms", 0);
            thread.onVariableWrite(0, ms);
            thread.onStatementStart(522);
            thread.onIntVariableDeclare("idx", 3);
            // lineText reads LINES again and checks the range, so a list swapped between the two
            // calls yields null or another list's text rather than an exception.
            int index = LyricApi.indexAt(ms);
            thread.onVariableWrite(3, index);
            thread.onStatementStart(523);
            if (index >= 0) {
                thread.onStatementStart(524);
                String text = LyricApi.lineText(index);
                return text;
            }
            thread.onStatementStart(523);
            String text;
            text = null;
            return text;
        } finally {
            thread.onMethodExit();
        }
    }

    // =====================================================================
    // LRC parser
    // =====================================================================

    /**
     * Parse LRC source into Lines, honoring multi-time-tag rows ([A][B]text).
     *
     * Grammar:
     *     row       := ' '* tag+ text?
     *     tag       := '[' ( 'mm:ss' | 'mm:ss.c' | 'mm:ss.cc' | 'mm:ss.ccc' ) ']'
     *                 | header  (ignored — not a valid time)
     *
     * Multiple tags on one line → one Line per tag with shared text.
     * Rows without any timestamp or without text are skipped. Input is capped
     * at 1M chars and 2000 rows. Result is sorted ascending by timestamp.
     */
    public static final List parse$(String lrc) {
        // The parser is pure: it reads only its argument and returns a new list, leaving LINES and
        // state unchanged.
        ADRTThread thread = ADRT.onMethodEnter(162L);
        try {
            thread.onObjectVariableDeclare("lrc", 0);
            thread.onVariableWrite(0, lrc);
            thread.onStatementStart(530);
            thread.onObjectVariableDeclare("out", 2);
            // A new list on every call, empty for null or empty input, so callers can test isEmpty
            // without a null check.
            List<LyricApi.Line> out = new ArrayList<LyricApi.Line>();
            thread.onVariableWrite(2, out);
            thread.onStatementStart(531);
            if (TextUtils.isEmpty(lrc)) {
                thread.onStatementStart(531);
                return out;
            }
            thread.onStatementStart(532);
            thread.onObjectVariableDeclare("src", 3);
            String text = lrc;
            thread.onVariableWrite(3, text);
            thread.onStatementStart(533);
            // Cut to the first 1,048,576 characters. A row cut in the middle is parsed as far as
            // it goes.
            if (text.length() > MAX_RAW_LRC_CHARS) {
                thread.onStatementStart(534);
                Logx.w(
                        TAG,
                        "lrc too long, truncate at " + MAX_RAW_LRC_CHARS
                                + " chars (was " + text.length() + ")"
                );
                thread.onStatementStart(535);
                text = text.substring(0, MAX_RAW_LRC_CHARS);
                thread.onVariableWrite(3, text);
            }
            thread.onStatementStart(537);
            thread.onObjectVariableDeclare("rows", 4);
            // Splits on \n only. The \r left by CRLF line ends is removed by trim below.
            String[] rows = text.split("\n");
            thread.onVariableWrite(4, rows);
            thread.onStatementStart(538);
            thread.onIntVariableDeclare("limit", 5);
            // Example: 2500 rows parse only rows 0 to 1999 and log a warning once.
            int limit = Math.min(rows.length, MAX_LYRIC_ROWS);
            thread.onVariableWrite(5, limit);
            thread.onStatementStart(539);
            if (rows.length > MAX_LYRIC_ROWS) {
                thread.onStatementStart(540);
                Logx.w(
                        TAG,
                        "lrc too many rows, truncate at " + MAX_LYRIC_ROWS
                                + " (was " + rows.length + ")"
                );
            }
            thread.onStatementStart(542);
            thread.onStatementStart(542);
            thread.onIntVariableDeclare("r", 6);
            thread.onVariableWrite(6, 0);
            for (int r = 0; r < limit; thread.onStatementStart(542), r++, thread.onVariableWrite(6, r)) {
                thread.onStatementStart(543);
                thread.onObjectVariableDeclare("row", 7);
                // Trimming also removes the leading spaces allowed by the row grammar.
                String row = rows[r].trim();
                thread.onVariableWrite(7, row);
                thread.onStatementStart(544);
                if (row.length() == 0) {
                    thread.onStatementStart(544);
                    continue;
                }
                thread.onStatementStart(545);
                thread.onObjectVariableDeclare("times", 8);
                List<Long> times = new ArrayList<Long>();
                thread.onVariableWrite(8, times);
                thread.onStatementStart(546);
                thread.onIntVariableDeclare("idx", 9);
                int pos = 0;
                thread.onVariableWrite(9, 0);
                thread.onStatementStart(547);
                // Every [...] in the row is scanned, not only leading ones. A bracket that is not
                // a time, such as a header, is skipped, and scanning continues after its ']'.
                while (pos < row.length()) {
                    thread.onStatementStart(548);
                    thread.onIntVariableDeclare("lb", 10);
                    int lb = row.indexOf('[', pos);
                    thread.onVariableWrite(10, lb);
                    thread.onStatementStart(549);
                    // An unmatched '[' stops the scan, and times found before it are kept.
                    if (lb < 0) {
                        thread.onStatementStart(549);
                        break;
                    }
                    thread.onStatementStart(550);
                    thread.onIntVariableDeclare("rb", 11);
                    // Searching from lb finds the first ']' after this '[', so nested brackets are
                    // not matched in pairs.
                    int rb = row.indexOf(']', lb);
                    thread.onVariableWrite(11, rb);
                    thread.onStatementStart(551);
                    if (rb < 0) {
                        thread.onStatementStart(551);
                        break;
                    }
                    thread.onStatementStart(552);
                    thread.onObjectVariableDeclare("tag", 12);
                    String tag = row.substring(lb + 1, rb);
                    thread.onVariableWrite(12, tag);
                    thread.onStatementStart(553);
                    thread.onObjectVariableDeclare("t", 13);
                    Long t = LyricApi.parseTime(tag);
                    thread.onVariableWrite(13, t);
                    thread.onStatementStart(554);
                    if (t != null) {
                        thread.onStatementStart(554);
                        times.add(t);
                    }
                    thread.onStatementStart(555);
                    // Moving past the ']' guarantees progress, so the loop ends after at most one
                    // pass per bracket pair.
                    pos = rb + 1;
                    thread.onVariableWrite(9, pos);
                }
                // text after last tag (rest of row)
                thread.onStatementStart(557);
                // Rows with no time, such as [ar:Artist] headers, produce no lines.
                if (times.isEmpty()) {
                    thread.onStatementStart(557);
                    continue;
                }
                thread.onStatementStart(558);
                thread.onIntVariableDeclare("lastRb", 10);
                // Text starts after the last ']' anywhere in the row. For [00:01.00]a[b]c the text
                // is "c" and the single time is 1000.
                int lastRb = row.lastIndexOf(']');
                thread.onVariableWrite(10, lastRb);
                thread.onStatementStart(559);
                thread.onObjectVariableDeclare("text", 11);
                String text_ = (lastRb >= 0 && lastRb + 1 <= row.length())
                        ? row.substring(lastRb + 1).trim()
                        : "";
                thread.onVariableWrite(11, text_);
                thread.onStatementStart(561);
                // Timed rows with no text, such as a bare [01:00.00], are dropped rather than kept
                // as blank lines.
                if (text_.length() == 0) {
                    thread.onStatementStart(561);
                    continue;
                }
                thread.onStatementStart(562);
                thread.onStatementStart(562);
                thread.onIntVariableDeclare("i", 12);
                thread.onVariableWrite(12, 0);
                // Example: [00:12.50][01:02]Hello gives Lines at 12500 and 62000, both with the
                // text Hello.
                for (int k = 0; k < times.size(); thread.onStatementStart(562), k++, thread.onVariableWrite(12, k)) {
                    thread.onStatementStart(563);
                    out.add(new LyricApi.Line(times.get(k).longValue(), text_));
                }
            }
            thread.onStatementStart(566);
            // Collections.sort is stable, so lines with equal times keep their row order. indexAt
            // depends on this ascending order.
            Collections.sort(out, new LyricApi.ByLineTime());
            thread.onStatementStart(572);
            return out;
        } finally {
            thread.onMethodExit();
        }
    }

    /**
     * Parse mm:ss / mm:ss.c / mm:ss.cc / mm:ss.ccc into milliseconds; a second
     * ':' counts as '.'. Returns null for headers like [ar:Artist] or
     * [ti:Title] and for any other unparsable tag.
     */
    public static final Long parseTime$(String tag) {
        ADRTThread thread = ADRT.onMethodEnter(162L);
        try {
            thread.onObjectVariableDeclare("tag", 0);
            thread.onVariableWrite(0, tag);
            thread.onStatementStart(576);
            // Anything under 4 characters, such as "ti" or "1:2", is not a time.
            if (tag == null || tag.length() < 4) {
                thread.onStatementStart(576);
                return null;
            }
            thread.onStatementStart(577);
            thread.onIntVariableDeclare("colon", 2);
            int colon = tag.indexOf(':');
            thread.onVariableWrite(2, colon);
            thread.onStatementStart(578);
            // colon ≤ 0 rejects tags with no ':' and tags that start with ':'.
            if (colon <= 0) {
                thread.onStatementStart(578);
                return null;
            }
            thread.onStatementStart(579);
            try {
                thread.onStatementStart(580);
                thread.onIntVariableDeclare("min", 3);
                // Non-numeric minutes, as in "ar:Artist", throw here, and the catch returns null.
                // Headers are rejected this way.
                int minutes = Integer.parseInt(tag.substring(0, colon).trim());
                thread.onVariableWrite(3, minutes);
                thread.onStatementStart(581);
                thread.onObjectVariableDeclare("rest", 4);
                // A second ':' becomes '.', so "01:02:50" is read as "01:02.50".
                String rest = tag.substring(colon + 1).replace(':', '.');
                thread.onVariableWrite(4, rest);
                thread.onStatementStart(582);
                thread.onIntVariableDeclare("dot", 5);
                int dot = rest.indexOf('.');
                thread.onVariableWrite(5, dot);
                thread.onStatementStart(583);
                thread.onIntVariableDeclare("sec", 6);
                int seconds;
                thread.onStatementStart(584);
                thread.onIntVariableDeclare("frac", 7);
                int fraction = 0;
                thread.onVariableWrite(7, 0);
                thread.onStatementStart(585);
                // With no fraction, the seconds text alone is parsed. Example: "01:02" gives
                // 62000.
                if (dot < 0) {
                    thread.onStatementStart(592);
                    seconds = Integer.parseInt(rest.trim());
                    thread.onVariableWrite(6, seconds);
                } else {
                    thread.onStatementStart(586);
                    seconds = Integer.parseInt(rest.substring(0, dot).trim());
                    thread.onVariableWrite(6, seconds);
                    thread.onStatementStart(587);
                    thread.onObjectVariableDeclare("f", 8);
                    String fractionText = rest.substring(dot + 1).trim();
                    thread.onVariableWrite(8, fractionText);
                    thread.onStatementStart(588);
                    // Fraction digits scale to milliseconds by count: "5" gives 500, "34" gives
                    // 340 and "345" gives 345.
                    if (fractionText.length() == 1) {
                        thread.onStatementStart(588);
                        fraction = Integer.parseInt(fractionText) * 100;
                        thread.onVariableWrite(7, fraction);
                    } else {
                        thread.onStatementStart(589);
                        if (fractionText.length() == 2) {
                            thread.onStatementStart(589);
                            fraction = Integer.parseInt(fractionText) * 10;
                            thread.onVariableWrite(7, fraction);
                        } else {
                            thread.onStatementStart(590);
                            // Digits after the third are ignored, as in "3456" read as 345. An
                            // empty fraction after '.' leaves 0.
                            if (fractionText.length() >= 3) {
                                thread.onStatementStart(590);
                                fraction = Integer.parseInt(fractionText.substring(0, 3));
                                thread.onVariableWrite(7, fraction);
                            }
                        }
                    }
                }
                thread.onStatementStart(594);
                // Example: "01:02.5" gives 1 × 60000 + 2 × 1000 + 500 = 62500 ms. Seconds are not
                // range-checked, so "00:75" gives 75000.
                long ms = minutes * 60_000L + seconds * 1000L + fraction;
                Long result = new Long(ms);
                return result;
            } catch (Exception e) {
                thread.onObjectVariableDeclare("e", 3);
                thread.onVariableWrite(3, e);
                thread.onStatementStart(595);
                thread.onStatementStart(596);
                // A failed tag is logged at debug level and skipped. Other tags on the same row
                // are still read by parse.
                Logx.d(TAG, "skip invalid lrc time tag: " + tag);
                thread.onStatementStart(597);
                return null;
            }
        } finally {
            thread.onMethodExit();
        }
    }
}
