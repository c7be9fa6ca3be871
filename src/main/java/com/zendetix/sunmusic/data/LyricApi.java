/*
 * Loads the lyric for a song mid, first from a hashed file cache in app storage and otherwise from
 * the server's /api/lyric endpoint. It parses LRC text into time-sorted lines and answers lookups
 * by playback position. All state is static and shared between the caller, the io job that runs
 * LoadTask and the main thread: LINES, state, stateMid and currentMid. loadFor sets currentMid and
 * state 1 before starting LoadTask, which posts a CacheHitResult or NetworkResult to MAIN; these
 * apply only while their mid still equals currentMid, so a newer request or a clear wins. Every
 * state change goes through setState, which skips repeats and notifies observers on the main
 * thread.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;

import android.content.Context;
import android.os.Handler;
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
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 歌词：加载（本机缓存 → 服务端）、LRC 解析、按播放位置取行。
 *
 * 状态：0 无，1 加载中，2 已加载，3 无歌词，4 请求失败。
 * 观察者：每次状态变化在主线程收到 onLyricState(state, mid)；新加入的观察者会收到一次当前状态。
 */
public class LyricApi {

    /**
     * When true, each method and run/compare below hands off to its matching $debug counterpart
     * and returns without running its own body.
     */
    private static boolean adrt$enabled;

    static {
        ADRT.onClassLoad(162L, "com.zendetix.sunmusic.data.LyricApi");
    }

    private static final String TAG = "LyricApi";
    /** parse 按字符数比较，缓存读写按 UTF-8 字节数比较。 */
    private static final int MAX_RAW_LRC_CHARS = 1024 * 1024;
    /**
     * Caps split rows, not produced lines: a row carrying several time tags yields one Line per
     * tag, so parse can return more than 2000 Lines.
     */
    private static final int MAX_LYRIC_ROWS = 2000;

    /** 歌词状态观察者。 */
    public interface Observer {
        /**
         * Runs on the main thread; state is one of the codes 0 to 4, and mid is the mark the state
         * belongs to, "" after clear and never null.
         */
        void onLyricState(int state, String mid);
    }

    /** 一行歌词：时间（毫秒）与文本。 */
    public static class Line {
        /**
         * Milliseconds from the track start, as computed by parseTime; Lines built by parse always
         * carry trimmed, non-empty text.
         */
        public final long time;
        public final String text;

        public Line(long time, String text) {
            this.time = time;
            this.text = text;
        }
    }

    /**
     * Observer deliveries and loaded results from LoadTask are all posted through this handler,
     * which is what keeps LINES swaps and notifications on the main thread.
     */
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lets dispatch iterate a snapshot while observers add or remove themselves,
     * even from inside onLyricState.
     */
    static final List<Observer> OBSERVERS = new CopyOnWriteArrayList<Observer>();
    /** 只整体替换，不原地修改。 */
    static volatile List<Line> LINES = new ArrayList<Line>();
    /**
     * Written only by setState, together with stateMid; 0 is the starting "none" state.
     */
    static volatile int state = 0;
    static volatile String stateMid = "";
    /** 最近一次请求的 mid；晚到的旧结果据此丢弃。 */
    static volatile String currentMid = "";

    LyricApi() {}

    public static void addObserver(Observer o) {
        if (adrt$enabled) { LyricApi$0$debug.addObserver$(o); return; }
        if (o == null) return;
        // Adding the same observer twice does not register it twice, but each call still posts its
        // own initial notice.
        if (!OBSERVERS.contains(o)) OBSERVERS.add(o);
        // 把当前状态投递给新观察者（主线程）
        MAIN.post(new InitialStateNotice(o, state, stateMid));
    }

    public static void removeObserver(Observer o) {
        if (adrt$enabled) { LyricApi$0$debug.removeObserver$(o); return; }
        // Removing before a posted InitialStateNotice runs suppresses that notice, because run
        // checks OBSERVERS first.
        if (o != null) OBSERVERS.remove(o);
    }

    /** 状态未变不通知；主线程上同步通知，其它线程投递到主线程。 */
    static void setState(int s, String mid) {
        if (adrt$enabled) { LyricApi$0$debug.setState$(s, mid); return; }
        // Normalising null to "" keeps stateMid non-null, so the equals comparisons here and in
        // InitialStateNotice cannot throw.
        final String m = mid == null ? "" : mid;
        // Example: setState(1, "a") twice notifies once; setState(1, "b") afterwards notifies
        // again because the mid differs.
        if (s == state && m.equals(stateMid)) return;
        state = s;
        stateMid = m;
        // Off the main thread the fields change at once but observers hear later; the posted
        // StateDispatch carries this exact pair, so each change is delivered in order even if
        // state moves on first.
        if (Looper.myLooper() != Looper.getMainLooper()) MAIN.post(new StateDispatch(s, m));
        else dispatch(s, m);
    }

    static void dispatch(int s, String mid) {
        if (adrt$enabled) { LyricApi$0$debug.dispatch$(s, mid); return; }
        // An observer that throws is logged and skipped; the remaining observers are still
        // notified.
        for (Observer o : OBSERVERS) {
            if (o == null) continue;
            try {
                o.onLyricState(s, mid);
            } catch (Exception e) {
                Logx.e(TAG, "observer threw on state: " + e.getClass().getSimpleName(), e);
            }
        }
    }

    public static int state() {
        if (adrt$enabled) return LyricApi$0$debug.state$();
        return state;
    }

    public static String stateMid() {
        if (adrt$enabled) return LyricApi$0$debug.stateMid$();
        return stateMid;
    }

    public static boolean hasLyric() {
        if (adrt$enabled) return LyricApi$0$debug.hasLyric$();
        // Both checks are needed: state 2 with an empty list is reported as no lyric.
        return state == 2 && !LINES.isEmpty();
    }

    // ----- 入口 -----

    /**
     * 为 mid 请求歌词；同一 mid 加载中或已加载时忽略。空 mid 在未加载时记为「无歌词」。
     */
    public static void loadFor(String mid) {
        if (adrt$enabled) { LyricApi$0$debug.loadFor$(mid); return; }
        // An empty mid never starts a load; currentMid is left unchanged, so "no lyric" is tagged
        // with the previous mid.
        if (TextUtils.isEmpty(mid)) {
            // Lyrics already loaded stay in place; any other state becomes 3.
            if (state != 2) setState(3, currentMid);
            return;
        }
        final boolean sameMid = mid.equals(currentMid);
        // Only loading or loaded states block a repeat; the same mid in state 0, 3 or 4 starts a
        // fresh load, so a failed mid can be retried.
        if (sameMid && (state == 2 || state == 1)) return;
        currentMid = mid;
        // A retry of the same mid keeps the current LINES until its result replaces them; a new
        // mid starts empty at once.
        if (!sameMid) LINES = new ArrayList<Line>();
        // State 1 is published before the job starts, so the job's result, always posted
        // afterwards, cannot be overtaken by this notice.
        setState(1, mid);
        Jobs.io("misc", new LoadTask(mid));
    }

    /** 从服务端取原始 LRC；空 mid、空歌词或失败返回 null。 */
    public static String fetchRaw(String mid) {
        // Performs the same request as LoadTask but touches neither cache nor state; a code other
        // than 0, missing data or an empty lyric all give null.
        if (adrt$enabled) return LyricApi$0$debug.fetchRaw$(mid);
        if (TextUtils.isEmpty(mid)) return null;
        try {
            // The mid is URL-encoded so characters such as '&' or spaces stay inside the query
            // value.
            JSONObject root = new JSONObject(Net.get(Api.url("/api/lyric?mid=" + URLEncoder.encode(mid, "UTF-8"))));
            if (root.optInt("code", -1) == 0) {
                JSONObject data = root.optJSONObject("data");
                String lrc = data != null ? data.optString("lyric", "") : "";
                if (!TextUtils.isEmpty(lrc)) return lrc;
            }
        } catch (Exception e) {
            Logx.logNet(TAG, "fetch raw lyric mid=" + mid, e);
        }
        return null;
    }

    /** 以 mark 为标记载入 LRC 文本；解析出至少一行返回 true，否则清空状态。 */
    public static boolean loadFromText(String lrc, String mark) {
        // Replacing currentMid with mark also makes any LoadTask still running for another mid
        // stale, so its result is dropped.
        if (adrt$enabled) return LyricApi$0$debug.loadFromText$(lrc, mark);
        if (TextUtils.isEmpty(lrc)) {
            // Empty text resets to state 0 and currentMid "", rather than marking no lyric.
            clear();
            return false;
        }
        List<Line> parsed = parse(lrc);
        if (parsed.isEmpty()) {
            clear();
            return false;
        }
        // Lines are swapped in before the state change so observers reading LINES in onLyricState
        // see the new text.
        LINES = parsed;
        currentMid = mark != null ? mark : "";
        setState(2, currentMid);
        return true;
    }

    /** 把 mark 记为无歌词。 */
    public static void markNoLyric(String mark) {
        if (adrt$enabled) { LyricApi$0$debug.markNoLyric$(mark); return; }
        // Like loadFromText, this moves currentMid away and so discards pending results for other
        // mids.
        LINES = new ArrayList<Line>();
        currentMid = mark != null ? mark : "";
        setState(3, currentMid);
    }

    /** 回到「无」。 */
    public static void clear() {
        if (adrt$enabled) { LyricApi$0$debug.clear$(); return; }
        // LoadTask mids are never empty, since loadFor returns early on them, so resetting
        // currentMid to "" makes every in-flight result stale.
        LINES = new ArrayList<Line>();
        currentMid = "";
        setState(0, "");
    }

    // ----- 本机缓存 -----

    static File cacheDir() {
        if (adrt$enabled) return LyricApi$0$debug.cacheDir$();
        // Null means no cache: without an installed context or a creatable lyric directory, reads
        // miss and writes are skipped.
        Context c = AppCtx.get();
        if (c == null) return null;
        File dir = new File(c.getFilesDir(), "lyric");
        if (!dir.exists() && !dir.mkdirs()) return null;
        return dir;
    }

    /** 文件名为 mid 的 hash + ".lrc"；目录不可用时为 null。 */
    static File cacheFile(String mid) {
        if (adrt$enabled) return LyricApi$0$debug.cacheFile$(mid);
        File dir = cacheDir();
        // Hashing keeps arbitrary mid characters out of the file path.
        return dir == null ? null : new File(dir, sha256Hex32(mid) + ".lrc");
    }

    /** SHA-256 前 16 字节的 hex（32 字符）；不可用时退回 "h" + hashCode 的 hex。 */
    static String sha256Hex32(String s) {
        if (adrt$enabled) return LyricApi$0$debug.sha256Hex32$(s);
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            // Takes 16 of the 32 digest bytes, two hex digits each, giving 32 characters; a byte
            // of 0x0a becomes "0a".
            for (int i = 0; i < 16; i++) sb.append(String.format("%02x", d[i] & 0xff));
            return sb.toString();
        } catch (Exception e) {
            Logx.w(TAG, "sha256 unavailable, fallback hashCode: " + e.getClass().getSimpleName());
            // The leading 'h' cannot appear in a hex digest name, so fallback names never collide
            // with SHA-256 names.
            return "h" + Integer.toHexString(s.hashCode());
        }
    }

    /** 读缓存；缺失、为空、过大或读失败返回 null。 */
    static String readCache(String mid) {
        if (adrt$enabled) return LyricApi$0$debug.readCache$(mid);
        FileInputStream in = null;
        try {
            File file = cacheFile(mid);
            // A zero-length file counts as a miss rather than an empty lyric.
            if (file == null || !file.exists() || file.length() <= 0) return null;
            long length = file.length();
            // The limit is compared in bytes here, against a constant that parse treats as
            // characters.
            if (length > MAX_RAW_LRC_CHARS) {
                Logx.w(TAG, "cache too large, drop: " + length + " bytes");
                // The oversized file is deleted so later loads do not check it again.
                file.delete();
                return null;
            }
            // The cast cannot overflow: length is at most 1,048,576 here.
            byte[] buffer = new byte[(int) length];
            in = new FileInputStream(file);
            int offset = 0;
            // read may return fewer bytes than asked, so it loops; at end of stream it stops and
            // only offset bytes are decoded.
            while (offset < buffer.length) {
                int read = in.read(buffer, offset, buffer.length - offset);
                if (read <= 0) break;
                offset += read;
            }
            file.setLastModified(System.currentTimeMillis()); // touch so trimCache evicts least recently read first
            return new String(buffer, 0, offset, "UTF-8");
        } catch (Exception e) {
            Logx.logNet(TAG, "read cache mid=" + mid, e);
            return null;
        } finally {
            if (in != null) {
                try { in.close(); } catch (Exception e) { Logx.d(TAG, "close cache in ignored"); }
            }
        }
    }

    /** 写缓存后修剪目录；空文本、无目录或过大时不写。 */
    static void writeCache(String mid, String lrc) {
        if (adrt$enabled) { LyricApi$0$debug.writeCache$(mid, lrc); return; }
        // Empty text is not written, which matches readCache treating an empty file as a miss.
        if (TextUtils.isEmpty(lrc)) return;
        FileOutputStream out = null;
        try {
            File file = cacheFile(mid);
            if (file == null) return;
            byte[] data = lrc.getBytes("UTF-8");
            // Byte limit, while parse limits characters: 400,000 CJK characters at 3 UTF-8 bytes
            // each make 1,200,000 bytes, more than 1,048,576, so such a lyric is shown but not
            // cached.
            if (data.length > MAX_RAW_LRC_CHARS) {
                Logx.w(TAG, "lyric too large to cache: " + data.length + " bytes");
                return;
            }
            // Overwrites any earlier file for this mid; the fresh write also gives it the newest
            // modification time, so trimming removes it last.
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
            // Trimming happens only after a write succeeds, so the directory grows by at most one
            // file between trims.
            trimCache();
        } catch (Exception e) {
            Logx.logNet(TAG, "write cache mid=" + mid, e);
        } finally {
            if (out != null) {
                try { out.close(); } catch (Exception e) { Logx.d(TAG, "close cache out ignored"); }
            }
        }
    }

    /** 超过 200 个或 2MB 时按修改时间从旧到新删除。 */
    static void trimCache() {
        if (adrt$enabled) { LyricApi$0$debug.trimCache$(); return; }
        try {
            File dir = cacheDir();
            if (dir == null) return;
            File[] files = dir.listFiles();
            if (files == null || files.length == 0) return;
            long total = 0;
            // Sums sizes in bytes across every file in the lyric directory.
            for (int i = 0; i < files.length; i++) total += files[i].length();
            // Nothing is deleted while both limits hold: at most 200 files and at most 2 MiB.
            if (files.length <= 200 && total <= 2 * 1024 * 1024) return;
            // Oldest first; because readCache touches files it reads, lyrics read recently survive
            // longer.
            Arrays.sort(files, new OldestModifiedFirst());
            int index = 0;
            // Example: 203 small files delete the three oldest; 150 files totalling 2.5 MiB delete
            // oldest files until the total is at most 2 MiB.
            while (index < files.length && (files.length - index > 200 || total > 2 * 1024 * 1024)) {
                final long len = files[index].length();
                // A file that fails to delete still counts towards total, so newer files are
                // removed in its place.
                if (files[index].delete()) total -= len;
                index++;
            }
        } catch (Exception e) {
            Logx.logNet(TAG, "trim cache", e);
        }
    }

    /** 把 lrc 存入 mid 的缓存；任一为空时忽略。 */
    public static void putCache(String mid, String lrc) {
        if (adrt$enabled) { LyricApi$0$debug.putCache$(mid, lrc); return; }
        // An empty mid would otherwise be hashed into a file name nothing ever reads.
        if (TextUtils.isEmpty(mid) || TextUtils.isEmpty(lrc)) return;
        writeCache(mid, lrc);
    }

    /** 删除缓存目录里的每个文件；已载入的歌词与状态不动。 */
    public static void clearCache() {
        if (adrt$enabled) { LyricApi$0$debug.clearCache$(); return; }
        try {
            File dir = cacheDir();
            if (dir == null) return;
            File[] files = dir.listFiles();
            if (files == null) return;
            // Files are removed one by one and failed deletes are ignored; the directory itself
            // stays.
            for (int i = 0; i < files.length; i++) files[i].delete();
        } catch (Exception e) {
            Logx.logNet(TAG, "clear cache", e);
        }
    }

    // ----- 界面取用 -----

    public static int lineCount() {
        if (adrt$enabled) return LyricApi$0$debug.lineCount$();
        return LINES.size();
    }

    /** 第 index 行文本；越界为 null。 */
    public static String lineText(int index) {
        if (adrt$enabled) return LyricApi$0$debug.lineText$(index);
        // Reading LINES once lets the bounds check and get use the same list even if another
        // thread swaps LINES in between.
        List<Line> lines = LINES;
        return index < 0 || index >= lines.size() ? null : lines.get(index).text;
    }

    /** 第 index 行时间（毫秒）；越界为 -1。 */
    public static long lineTime(int index) {
        if (adrt$enabled) return LyricApi$0$debug.lineTime$(index);
        List<Line> lines = LINES;
        return index < 0 || index >= lines.size() ? -1 : lines.get(index).time;
    }

    /** 二分查找时间不晚于 ms 的最后一行；无歌词或早于第一行为 -1。 */
    public static int indexAt(long ms) {
        if (adrt$enabled) return LyricApi$0$debug.indexAt$(ms);
        List<Line> lines = LINES;
        // Returns -1 with no lines, like a position before the first line.
        if (lines == null || lines.isEmpty()) return -1;
        int lo = 0, hi = lines.size() - 1, ans = -1;
        while (lo <= hi) {
            // Unsigned shift halves lo + hi without a negative result even if the sum overflows
            // int.
            int mid = (lo + hi) >>> 1;
            // Example with times [1000, 12000, 20000]: ms 12000 gives 1, ms 999 gives -1, ms 50000
            // gives 2; among equal times the last one wins.
            if (lines.get(mid).time <= ms) {
                ans = mid;
                lo = mid + 1;
            } else {
                hi = mid - 1;
            }
        }
        return ans;
    }

    /** 位置 ms 处的歌词行；早于第一行或无歌词为 null。 */
    public static String lineAt(long ms) {
        if (adrt$enabled) return LyricApi$0$debug.lineAt$(ms);
        int index = indexAt(ms);
        return index >= 0 ? lineText(index) : null;
    }

    // ----- LRC 解析 -----

    /**
     * 解析 LRC：一行可有多个时间标签（[A][B]text → 每个标签一行，文本相同）；[ar:x] 等头标签
     * 不是时间。无时间或无文本的行跳过；输入上限 1M 字符、2000 行；结果按时间升序（稳定）。
     */
    static List<Line> parse(String lrc) {
        if (adrt$enabled) return LyricApi$0$debug.parse$(lrc);
        List<Line> out = new ArrayList<Line>();
        if (TextUtils.isEmpty(lrc)) return out;
        String text = lrc;
        // Truncation counts characters and may cut the last row mid-way; that row then parses on
        // whatever is left.
        if (text.length() > MAX_RAW_LRC_CHARS) {
            Logx.w(TAG, "lrc too long, truncate at " + MAX_RAW_LRC_CHARS + " chars (was " + text.length() + ")");
            text = text.substring(0, MAX_RAW_LRC_CHARS);
        }
        // Splits on '\n' only; a trailing '\r' from CRLF text is removed by the trim below.
        String[] rows = text.split("\n");
        int limit = Math.min(rows.length, MAX_LYRIC_ROWS);
        if (rows.length > MAX_LYRIC_ROWS) {
            Logx.w(TAG, "lrc too many rows, truncate at " + MAX_LYRIC_ROWS + " (was " + rows.length + ")");
        }
        for (int r = 0; r < limit; r++) {
            String row = rows[r].trim();
            if (row.length() == 0) continue;
            List<Long> times = new ArrayList<Long>();
            int pos = 0;
            // Scans every bracketed tag in the row, not only leading ones; a tag that is not a
            // time is skipped and scanning continues after it.
            while (pos < row.length()) {
                int lb = row.indexOf('[', pos);
                if (lb < 0) break;
                int rb = row.indexOf(']', lb);
                if (rb < 0) break;
                Long t = parseTime(row.substring(lb + 1, rb));
                // Example: "[00:01.00][00:05.00]Hi" collects 1000 and 5000 and later yields two
                // Lines with text "Hi".
                if (t != null) times.add(t);
                pos = rb + 1;
            }
            if (times.isEmpty()) continue;
            // 文本取最后一个 ']' 之后
            int lastRb = row.lastIndexOf(']');
            // Text is whatever follows the last ']', even if that bracket was not a time:
            // "[00:01.00]Hi [x]" gives "", and the row is dropped.
            String lineText = (lastRb >= 0 && lastRb + 1 <= row.length()) ? row.substring(lastRb + 1).trim() : "";
            // Timed rows with no text, often used as gaps, produce no Line.
            if (lineText.length() == 0) continue;
            for (int k = 0; k < times.size(); k++) out.add(new Line(times.get(k).longValue(), lineText));
        }
        // Collections.sort is stable, so Lines with equal times keep their file order.
        Collections.sort(out, new ByLineTime());
        return out;
    }

    /** mm:ss / mm:ss.c / mm:ss.cc / mm:ss.ccc 转毫秒，第二个 ':' 当 '.'；头标签等返回 null。 */
    static Long parseTime(String tag) {
        if (adrt$enabled) return LyricApi$0$debug.parseTime$(tag);
        // Anything shorter than four characters, such as "1:2", is rejected before parsing.
        if (tag == null || tag.length() < 4) return null;
        int colon = tag.indexOf(':');
        // A missing colon or one at the start makes the tag a non-time.
        if (colon <= 0) return null;
        try {
            // Header tags fail here: "ar:x" makes parseInt("ar") throw, which the catch turns into
            // null.
            int minutes = Integer.parseInt(tag.substring(0, colon).trim());
            // A second colon counts as the decimal point: "01:02:50" becomes rest "02.50", giving
            // 60,000 + 2,000 + 500 = 62,500.
            String rest = tag.substring(colon + 1).replace(':', '.');
            int dot = rest.indexOf('.');
            int seconds;
            int fraction = 0;
            if (dot < 0) {
                seconds = Integer.parseInt(rest.trim());
            } else {
                seconds = Integer.parseInt(rest.substring(0, dot).trim());
                String f = rest.substring(dot + 1).trim();
                // Fraction scaling: "5" and "50" both give 500 ms, "500" gives 500, and "5001"
                // keeps only "500".
                if (f.length() == 1) fraction = Integer.parseInt(f) * 100;
                else if (f.length() == 2) fraction = Integer.parseInt(f) * 10;
                else if (f.length() >= 3) fraction = Integer.parseInt(f.substring(0, 3));
            }
            // Seconds are not range-checked, so "00:75" yields 75,000 ms.
            return Long.valueOf(minutes * 60_000L + seconds * 1000L + fraction);
        } catch (Exception e) {
            Logx.d(TAG, "skip invalid lrc time tag: " + tag);
            return null;
        }
    }

    /** 新观察者的补发：观察者投递前已移除则不发。 */
    static class InitialStateNotice implements Runnable {

        private static boolean adrt$enabled;

        static {
            ADRT.onClassLoad(162L, "com.zendetix.sunmusic.data.LyricApi$100000000");
        }

        final Observer observer;
        /**
         * State and mid as they were when addObserver ran; run compares them with the live values.
         */
        final int stateSnapshot;
        final String midSnapshot;

        InitialStateNotice(Observer fo, int s, String m) {
            observer = fo;
            stateSnapshot = s;
            midSnapshot = m;
        }

        @Override public void run() {
            if (adrt$enabled) { LyricApi$100000000$0$debug.run(this); return; }
            try {
                if (!OBSERVERS.contains(observer)) return;
                // A state set since subscribe already reached this observer through dispatch.
                if (stateSnapshot != state || !midSnapshot.equals(stateMid)) return;
                observer.onLyricState(stateSnapshot, midSnapshot);
            } catch (Exception e) {
                Logx.e(TAG, "observer threw on subscribe: " + e.getClass().getSimpleName(), e);
            }
        }
    }

    /** 非主线程 setState 的投递。 */
    static class StateDispatch implements Runnable {

        private static boolean adrt$enabled;

        static {
            ADRT.onClassLoad(162L, "com.zendetix.sunmusic.data.LyricApi$100000001");
        }

        /**
         * Captured at setState time, so a later change before this runs cannot alter what
         * observers receive here.
         */
        final int newState;
        final String newMid;

        StateDispatch(int fs, String fm) {
            newState = fs;
            newMid = fm;
        }

        @Override public void run() {
            if (adrt$enabled) { LyricApi$100000001$0$debug.run(this); return; }
            dispatch(newState, newMid);
        }
    }

    /** 后台加载：先本机缓存，再服务端；结果经 MAIN 交回，且只在 mid 仍是当前时生效。 */
    static class LoadTask implements Runnable {

        private static boolean adrt$enabled;

        static {
            ADRT.onClassLoad(162L, "com.zendetix.sunmusic.data.LyricApi$100000004");
        }

        /**
         * Never empty, because loadFor returns early on an empty mid.
         */
        final String reqMid;

        LoadTask(String reqMid) {
            this.reqMid = reqMid;
        }

        @Override public void run() {
            if (adrt$enabled) { LyricApi$100000004$0$debug.run(this); return; }
            // Cache reads run on the io job thread, never on the main thread.
            String cached = readCache(reqMid);
            if (!TextUtils.isEmpty(cached)) {
                List<Line> cachedParsed = parse(cached);
                // A cached file with no usable lines falls through to the network instead of
                // reporting no lyric.
                if (cachedParsed != null && !cachedParsed.isEmpty()) {
                    MAIN.post(new CacheHitResult(reqMid, cachedParsed));
                    return;
                }
            }
            // Starts as failure: a response whose code is not 0 keeps 4, so a server refusal is a
            // failure, not "no lyric".
            int next = 4;
            List<Line> parsed = null;
            String raw = null;
            try {
                JSONObject root = new JSONObject(Net.get(Api.url("/api/lyric?mid=" + URLEncoder.encode(reqMid, "UTF-8"))));
                if (root.optInt("code", -1) == 0) {
                    JSONObject data = root.optJSONObject("data");
                    String lrc = data != null ? data.optString("lyric", "") : "";
                    if (!TextUtils.isEmpty(lrc)) {
                        raw = lrc;
                        parsed = parse(lrc);
                        // A non-empty lyric that yields no timed lines is reported as 3, no lyric.
                        next = (parsed != null && !parsed.isEmpty()) ? 2 : 3;
                    } else {
                        next = 3;
                    }
                }
            } catch (Exception e) {
                Logx.logNet(TAG, "load lyric mid=" + reqMid, e);
                next = 4;
            }
            // Only successful text is cached, and it is written on this thread before the result
            // is posted, even if that result turns out stale.
            if (next == 2 && raw != null) writeCache(reqMid, raw);
            // For 3 or 4, parsed may be null or unused; NetworkResult reads it only for state 2.
            MAIN.post(new NetworkResult(reqMid, next, parsed));
        }

        /** 缓存命中的结果。 */
        class CacheHitResult implements Runnable {

            private static boolean adrt$enabled;

            static {
                ADRT.onClassLoad(162L, "com.zendetix.sunmusic.data.LyricApi$100000004$100000002");
            }

            final String reqMid;
            final List<Line> cachedLines;

            CacheHitResult(String reqMid, List<Line> fCp) {
                this.reqMid = reqMid;
                cachedLines = fCp;
            }

            @Override public void run() {
                if (adrt$enabled) { LyricApi$100000004$100000002$0$debug.run(this); return; }
                // A cache hit for a mid that is no longer current is dropped without a log.
                if (!reqMid.equals(currentMid)) return;
                LINES = cachedLines;
                setState(2, reqMid);
            }
        }

        /** 网络结果：2 换上新行，3/4 只改状态。 */
        class NetworkResult implements Runnable {

            private static boolean adrt$enabled;

            static {
                ADRT.onClassLoad(162L, "com.zendetix.sunmusic.data.LyricApi$100000004$100000003");
            }

            final String reqMid;
            final int nextState;
            final List<Line> parsedLines;

            NetworkResult(String reqMid, int fNext, List<Line> fParsed) {
                this.reqMid = reqMid;
                nextState = fNext;
                parsedLines = fParsed;
            }

            @Override public void run() {
                if (adrt$enabled) { LyricApi$100000004$100000003$0$debug.run(this); return; }
                // Any loadFor, loadFromText, markNoLyric or clear since this task started has
                // changed currentMid.
                if (!reqMid.equals(currentMid)) {
                    Logx.d(TAG, "stale lyric dropped: " + reqMid + " != " + currentMid);
                    return;
                }
                // On 3 or 4 the lines left by loadFor remain, which are empty when the mid was
                // new.
                if (nextState == 2) LINES = parsedLines;
                setState(nextState, reqMid);
            }
        }
    }

    /** 缓存文件按修改时间从旧到新。 */
    static class OldestModifiedFirst implements Comparator<File> {

        private static boolean adrt$enabled;

        static {
            ADRT.onClassLoad(162L, "com.zendetix.sunmusic.data.LyricApi$100000005");
        }

        @Override public int compare(File a, File b) {
            if (adrt$enabled) return LyricApi$100000005$0$debug.compare(this, a, b);
            long x = a.lastModified(), y = b.lastModified();
            // Explicit comparisons avoid casting a long difference to int, which could overflow
            // and flip the sign.
            return x < y ? -1 : x > y ? 1 : 0;
        }
    }

    /** 歌词行按时间升序。 */
    static class ByLineTime implements Comparator<Line> {

        private static boolean adrt$enabled;

        static {
            ADRT.onClassLoad(162L, "com.zendetix.sunmusic.data.LyricApi$100000006");
        }

        @Override public int compare(Line a, Line b) {
            if (adrt$enabled) return LyricApi$100000006$0$debug.compare(this, a, b);
            // Equal times compare as 0, which lets the stable sort in parse keep file order.
            return a.time < b.time ? -1 : a.time > b.time ? 1 : 0;
        }
    }
}
