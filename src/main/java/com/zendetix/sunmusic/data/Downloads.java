/*
 * Keeps a flat directory of downloaded audio files, with same-stem .lrc and .jpg files held in
 * separate lyric and cover directories. Downloads run one at a time on a single-thread executor:
 * the URL is streamed into a ".part" file, which is renamed to stem plus extension on success, and
 * then the lyric and cover are fetched by track id and the download quota is lowered. Progress and
 * completion reach the caller's Callback through Runnables posted to a main-looper Handler. A
 * concurrent set of in-flight stems rejects a second request for the same song. A downloaded-count
 * figure is kept in a volatile field mirrored to SharedPreferences; list refreshes it and delete
 * lowers it.
 */
package com.zendetix.sunmusic.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zendetix.sunmusic.core.AppDirs;
import com.zendetix.sunmusic.core.Jobs;
import com.zendetix.sunmusic.core.Logx;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 已下载：音频存放在 {@link AppDirs#music} 目录，歌词/封面分别存放在 {@link AppDirs#lyric} / {@link AppDirs#cover}。
 *
 * <p>下载在自带的单线程池执行；进度/完成回调通过主线程 Handler 投递。*/
/** Local library of downloaded songs with their same-stem lyric and cover files. */
public class Downloads {

    /** 下载目录名（用于提示文案）。 */
    private static final String DIR_NAME = "SunTune";
    /**
     * Preference file and key under which list and decrementCount persist the downloaded count
     * that cachedCount reads back.
     */
    private static final String PREF_STATS = "suntune_stats";
    private static final String KEY_DL_COUNT = "dl_count";

    /** Download library root. */
    public static File dir(Context ctx) {
        // delete, totalSize, migrateAssets, isDownloaded, list and DownloadTask all resolve the
        // library root through this method.
        return AppDirs.music(ctx);
    }

    /** 删除成功返回 true。仅允许删除直接位于下载目录根的文件（防路径逃逸）。 */
    public static boolean delete(Context ctx, File f) {
        if (f == null || !f.isFile()) return false;
        File root = dir(ctx);
        try {
            // The canonical form resolves ".." segments and links, so a path like
            // root/sub/../x.mp3 is judged by its real parent; files inside subdirectories of the
            // root are rejected.
            File parent = f.getCanonicalFile().getParentFile();
            if (root == null || parent == null || !parent.equals(root.getCanonicalFile())) {
                Logx.w("Downloads", "delete rejected (outside root): " + f.getName());
                return false;
            }
        } catch (Exception e) { Logx.logNet("Downloads", "delete path check", e); return false; }
        // The stem is taken before deleting so that the matching lyric and cover can be located;
        // those are removed only after the audio delete succeeds, and their own delete results are
        // ignored.
        String stem = stemOf(f);
        boolean ok = f.delete();
        if (ok) {
            File lrc = lyricFile(ctx, stem); if (lrc != null) lrc.delete();
            File jpg = coverFile(ctx, stem); if (jpg != null) jpg.delete();
        }
        // The count is lowered only when the audio file itself was removed.
        if (ok) decrementCount(ctx);
        Logx.i("Downloads", "deleted stem=" + stem + " audio=" + ok);
        return ok;
    }

    /** Total bytes of all files in the library directory. */
    public static long totalSize(Context ctx) {
        File d = dir(ctx); if (d == null) return 0;
        long t = 0; File[] fs = d.listFiles();
        // Every regular file counts here, including leftover ".part" files and any .lrc/.jpg not
        // yet migrated, unlike list, which counts only audio.
        if (fs != null) for (File f : fs) if (f != null && f.isFile()) t += f.length();
        return t;
    }

    /** 缓存的已下载数量。内存无缓存时读 SharedPreferences，仍无则返回 -1。 */
    private static volatile int cachedCount = -1;

    /**
     * A value of -1 means unknown. The in-memory value wins when it is 0 or more; otherwise the
     * persisted value is read, which only list and decrementCount write.
     */
    public static int cachedCount(Context ctx) {
        if (cachedCount >= 0) return cachedCount;
        try { return ctx == null ? -1 : ctx.getApplicationContext().getSharedPreferences(PREF_STATS, Context.MODE_PRIVATE).getInt(KEY_DL_COUNT, -1); }
        catch (Exception e) { Logx.logNet("Downloads", "read cached count", e); return -1; }
    }
    /** Forget the in-memory count. */
    public static void invalidateCount() { cachedCount = -1; }

    /** 删除成功后递减缓存数量并持久化。*/
    static void decrementCount(Context ctx) {
        int cur = cachedCount(ctx);
        // An unknown (-1) or zero count is not lowered below zero; only the memory value is
        // cleared, so the next read falls back to the stored number until list recomputes it.
        if (cur <= 0) { invalidateCount(); return; }
        // Example: cur 5 becomes 4 in memory, and 4 is stored through apply(), which writes
        // asynchronously.
        cachedCount = cur - 1;
        try { if (ctx != null) ctx.getApplicationContext().getSharedPreferences(PREF_STATS, Context.MODE_PRIVATE)
                .edit().putInt(KEY_DL_COUNT, cachedCount).apply(); }
        catch (Exception e) { Logx.logNet("Downloads", "persist decremented count", e); }
    }

    /** 把音乐目录里散落的歌词/封面文件迁走（音乐只放音频）：
     *  .lrc → 歌词目录 ； .jpg → 封面目录。
     *  目标已存在则删源（以已有为准）。幂等、可重复。*/
    public static void migrateAssets(Context ctx) {
        // Without any one of the three directories nothing is moved.
        File src = dir(ctx), lyrDir = AppDirs.lyric(ctx), cvDir = AppDirs.cover(ctx);
        if (src == null || lyrDir == null || cvDir == null) return;
        File[] fs = src.listFiles(); if (fs == null) return;
        int moved = 0;
        for (File f : fs) {
            if (f == null || !f.isFile()) continue;
            String n = f.getName(), ln = n.toLowerCase();
            File dstDir = null;
            // The suffix match ignores case ("A.LRC" qualifies), while the destination keeps the
            // original file name.
            if (ln.endsWith(".lrc")) dstDir = lyrDir;
            else if (ln.endsWith(".jpg")) dstDir = cvDir;
            else continue;
            File dst = new File(dstDir, n);
            // An existing destination is kept and the source copy is dropped; that still counts as
            // moved, which makes repeated runs converge.
            if (dst.exists()) { if (f.delete()) moved++; continue; } // 已有则删源（以已有为准）
            // When renameTo returns false the file stays in the music directory and is tried again
            // on the next call.
            if (f.renameTo(dst)) moved++;
            else Logx.w("Downloads", "migrate asset failed: " + n + " -> " + dst.getAbsolutePath());
        }
        if (moved > 0) Logx.i("Downloads", "migrated " + moved + " asset(s) out of music dir");
    }

    /** 文件名主干 = 歌名[ - 艺人]，已去掉非法字符；歌名为空退化为"未知歌曲"。
     *  若清洗后长度超过 {@link #MAX_STEM_CHARS}，截断前缀并追加 hashCode 十六进制区分同名歌；不改变短名。*/
    private static final int MAX_STEM_CHARS = 80;
    /**
     * Builds the stem shared by the audio file, its lyric and its cover, so download, isDownloaded
     * and the same-stem lookups all depend on this exact output.
     */
    public static String baseName(String name, String artist) {
        StringBuilder sb = new StringBuilder();
        // A null or empty title becomes a fixed placeholder title; a null or empty artist is left
        // out along with the " - " separator.
        sb.append((name == null || name.length() == 0) ? "未知歌曲" : name);
        if (artist != null && artist.length() != 0) sb.append(" - ").append(artist);
        String s = sb.toString();
        // 替换文件名不允许的字符
        s = s.replaceAll("[\\\\/:*?\"<>|]", "_");
        // The hash is taken over the full cleaned string, and the result is exactly 80 chars: with
        // an 8-digit hex hash, keep = 80 - 8 - 1 = 71, then "_" plus 8 hex digits.
        if (s.length() > MAX_STEM_CHARS) {
            String h = Integer.toHexString(s.hashCode());
            int keep = MAX_STEM_CHARS - h.length() - 1;
            if (keep < 1) keep = 1;
            Logx.w("Downloads", "stem too long (" + s.length() + "), truncate with hash " + h);
            return s.substring(0, keep) + "_" + h;
        }
        return s;
    }

    /** 扩展名（含点）。fmt 为 flac/mp3/m4a/ogg/aac/wav 时取对应扩展名，null/未知一律 .mp3。*/
    /** Map API format to a local file extension; missing or unknown formats map to .mp3. */
    static String extOf(String fmt) {
        if (fmt == null) return ".mp3";
        // Trimming, lowercasing and dropping one leading dot make " .FLAC" map to ".flac"; an
        // unlisted value such as "opus" maps to ".mp3".
        String s = fmt.trim().toLowerCase();
        if (s.startsWith(".")) s = s.substring(1);
        if (s.equals("flac") || s.equals("mp3") || s.equals("m4a")
                || s.equals("ogg") || s.equals("aac") || s.equals("wav")) return "." + s;
        return ".mp3";
    }

    /** Whether an audio file with the stem of title/artist exists in the library. */
    public static boolean isDownloaded(Context ctx, String name, String artist) {
        // A match on the stem alone means the same song saved in any of the six extensions counts
        // as downloaded.
        String base = baseName(name, artist);
        File d = dir(ctx);
        File[] fs = d.listFiles();
        if (fs == null) return false;
        for (File f : fs)
            if (f.isFile() && isAudio(f.getName())) {
                String n = f.getName(); int dot = n.lastIndexOf('.');
                // Same split as stemOf: the text before the last dot, with a name starting with
                // its only dot kept whole.
                String stem = dot > 0 ? n.substring(0, dot) : n;
                if (stem.equals(base)) return true;
            }
        return false;
    }

    /** Is {@code name} one of the completed audio files we manage? */
    static boolean isAudio(String name) {
        // A null name counts as not audio; a partial "x.mp3.part" ends in ".part" and is therefore
        // excluded.
        String n = name == null ? "" : name.toLowerCase();
        return n.endsWith(".mp3") || n.endsWith(".m4a") || n.endsWith(".flac")
            || n.endsWith(".ogg") || n.endsWith(".aac") || n.endsWith(".wav");
    }

    /** 同步枚举（仅后台工作线程调用——优先用 {@link #listAsync}）。*/
    public static List<File> list(Context ctx) {
        // Scans only the top level of the root and keeps audio files, then sorts and records their
        // number as the cached count.
        List<File> out = new ArrayList<>();
        File d = dir(ctx); if (d == null) return out;
        File[] fs = d.listFiles();
        if (fs != null) for (File f : fs) if (f.isFile() && isAudio(f.getName())) out.add(f);
        Collections.sort(out, new NewestFirst());
        // 刷新缓存数量，并持久化到 SharedPreferences。
        cachedCount = out.size();
        try { if (ctx != null) ctx.getApplicationContext().getSharedPreferences(PREF_STATS, Context.MODE_PRIVATE)
                .edit().putInt(KEY_DL_COUNT, out.size()).apply(); }
        catch (Exception e) { Logx.logNet("Downloads", "persist cached count", e); }
        return out;
    }

    /** 新建的在前 */
    /** Newest-first order for the song list. */
    static class NewestFirst implements Comparator<File> {
        /**
         * Comparing b before a gives a descending order; Long.compare avoids the overflow a
         * subtraction could cause.
         */
        public int compare(File a, File b) { return Long.compare(b.lastModified(), a.lastModified()); }
    }

    /** 异步列举：后台枚举，结果回投主线程。调用方传入的 cb 在主线程被调用。*/
    public interface ListCb { void onList(List<File> files); }
    public static void listAsync(final Context ctx, final ListCb cb) {
        if (cb == null) return;
        // A null context delivers an empty list right away on the caller's thread, not through the
        // main Handler.
        // Without a callback nothing runs.
        if (ctx == null) { cb.onList(new ArrayList<File>()); return; }
        // Listing goes through Jobs.io rather than the download pool, so it is not queued behind
        // downloads.
        Jobs.io(new ListTask(ctx, cb));
    }

    /** 后台枚举列表，再把结果投递到主线程。*/
    static class ListTask implements Runnable {
        final Context ctx;
        final ListCb cb;
        ListTask(Context ctx, ListCb cb) { this.ctx = ctx; this.cb = cb; }
        public void run() {
            // list runs on the worker thread; only its finished result crosses to the main thread,
            // where onList is called.
            MAIN.post(new DeliverList(cb, list(ctx)));
        }
        /** 主线程上投递到 cb.onList 的 Runnable，捕获 cb + out。*/
        class DeliverList implements Runnable {
            final ListCb cb; final java.util.List<File> out;
            DeliverList(ListCb cb, java.util.List<File> out) { this.cb = cb; this.out = out; }
            /**
             * cb is non-null here because listAsync returns early on a null callback.
             */
            public void run() { cb.onList(out); }
        }
    }

    /** 歌词/封面文件（文件名主干 = 音频文件主干）。目录不可用时返回 null。*/
    /** Same-stem local .lrc path in the lyric directory, or null. */
    public static File lyricFile(Context ctx, String stem) {
        // The stem is used as given; callers pass values from baseName or stemOf.
        File d = AppDirs.lyric(ctx); if (d == null) return null;
        return new File(d, stem + ".lrc");
    }
    /** Same-stem local cover path in the cover directory, or null. */
    public static File coverFile(Context ctx, String stem) {
        File d = AppDirs.cover(ctx); if (d == null) return null;
        return new File(d, stem + ".jpg");
    }

    /** 同步读本地歌词文件（后台调用）。不存在/为空/失败返回 null。*/
    public static String readLyric(Context ctx, String stem) {
        File f = lyricFile(ctx, stem);
        // A missing or empty file yields null without opening it.
        if (f == null || !f.exists() || f.length() == 0) return null;
        try {
            byte[] bb = new byte[(int) f.length()];
            FileInputStream in = new FileInputStream(f);
            int off = 0;
            // read may return fewer bytes than asked, hence the loop; on an early end of stream
            // only the first off bytes are decoded.
            while (off < bb.length) { int r = in.read(bb, off, bb.length - off); if (r <= 0) break; off += r; }
            in.close();
            return new String(bb, 0, off, "UTF-8");
        } catch (Exception e) { Logx.logNet("Downloads", "read local lyric " + stem, e); return null; }
    }

    /**
     * onProgress gets bytes written so far and the Content-Length, which is -1 when the server
     * sends none; both methods are called on the main thread.
     */
    public interface Callback { void onProgress(long done, long total); void onDone(boolean ok, String msg); }

    /** 由音频 File 取文件名主干（= download 用的 baseName：歌名[ - 艺人]，已清非法字符）。*/
    /** Audio file name without its extension, used by same-name lyric/cover files. */
    public static String stemOf(File f) {
        // Example: "Song - A.mp3" gives "Song - A"; ".hidden" is kept whole because the dot is at
        // index 0; null gives "".
        if (f == null) return "";
        String n = f.getName();
        int dot = n.lastIndexOf('.');
        return dot > 0 ? n.substring(0, dot) : n;
    }

    /**
     * Progress, completion and list results are all posted to this handler, so they run on the
     * main thread in the order posted, which puts each download's final progress report before its
     * onDone.
     */
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** 单线程下载池，下载串行执行。 */
    private static final ExecutorService POOL = Executors.newSingleThreadExecutor();
    /** 防重入：当前正下载的 baseName 集合（线程安全）。下载结束（成功或失败）后移除。 */
    static final java.util.Set<String> ACTIVE = java.util.Collections.newSetFromMap(
        new java.util.concurrent.ConcurrentHashMap<String, Boolean>());

    /** 直链下载，不带曲目 id 与 fmt（扩展名落回 .mp3）。*/
    public static void download(final Context ctx, final String url, final String name,
            final String artist, final Callback cb) {
        // Without id no lyric or cover is saved; without fmt the file is saved as .mp3.
        download(ctx, url, name, artist, null, null, cb);
    }

    /** 带曲目 id：下载成功后本地保存歌词+封面（文件名与音频一致）。*/
    public static void download(final Context ctx, final String url, final String name,
            final String artist, final String id, final Callback cb) {
        download(ctx, url, name, artist, id, null, cb);
    }

    /** 完整入口（带 fmt）：fmt 决定扩展名，为 null/未知落回 .mp3。*/
    public static void download(final Context ctx, final String url, final String name,
            final String artist, final String id, final String fmt, final Callback cb) {
        // A missing URL still answers asynchronously through MAIN, and the stem is never reserved.
        if (url == null || url.length() == 0) { MAIN.post(new NoUrlFailure(cb)); return; }
        final String base = baseName(name, artist);
        // The reservation key is the stem alone, so a second request for the same title and artist
        // is rejected even with another URL or format, and it stays rejected while the first
        // request waits in the queue.
        if (!ACTIVE.add(base)) { MAIN.post(new AlreadyActiveNotice(cb)); return; }
        // The single-thread pool runs queued songs one after another in submission order.
        POOL.execute(new DownloadTask(fmt, ctx, base, url, cb, id));
    }

    static class NoUrlFailure implements Runnable {
        final Callback cb;
        NoUrlFailure(Callback cb) { this.cb = cb; }
        public void run() { if (cb != null) cb.onDone(false, "下载失败：无可用地址"); }
    }

    static class AlreadyActiveNotice implements Runnable {
        final Callback cb;
        AlreadyActiveNotice(Callback cb) { this.cb = cb; }
        public void run() { if (cb != null) cb.onDone(false, "该歌曲正在下载中，请稍候"); }
    }

    static class DownloadTask implements Runnable {
        final String fmt, base, url, id; final Context ctx; final Callback cb;
        DownloadTask(String fmt, Context ctx, String base, String url, Callback cb, String id) {
            this.fmt = fmt; this.ctx = ctx; this.base = base; this.url = url; this.cb = cb; this.id = id;
        }
        public void run() {
            HttpURLConnection conn = null; InputStream in = null; FileOutputStream fos = null;
            File part = null, target = null;
            boolean ok = false; String msg;
            try {
                String ext = extOf(fmt);
                File d = dir(ctx);
                // The final name is fixed up front; bytes go to the ".part" sibling so a
                // half-written download never looks like finished audio to isAudio.
                target = new File(d, base + ext);
                URL u = new URL(url);
                conn = (HttpURLConnection) u.openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(20000);
                conn.setRequestProperty("User-Agent", "Mozilla/5.0");
                conn.connect();
                int code = conn.getResponseCode();
                // A non-2xx status is thrown so that the catch below builds the failure message;
                // part stays null, so no cleanup is needed.
                if (code < 200 || code >= 300) throw new RuntimeException("HTTP " + code);
                in = conn.getInputStream();
                part = new File(d, base + ext + ".part");
                fos = new FileOutputStream(part);
                byte[] buf = new byte[8192];
                // getContentLength returns an int, so the total is -1 when unknown or too large to
                // fit.
                long done = 0, total = conn.getContentLength();
                int r, n = 0;
                // An initial 0-byte report lets the caller show progress before the first chunk.
                report(cb, done, total);
                while ((r = in.read(buf)) > 0) {
                    fos.write(buf, 0, r);
                    done += r;
                    // Reporting every 64th read, each at most 8192 bytes, caps main-thread posts
                    // at roughly one per 512 KiB.
                    if (++n % 64 == 0) report(cb, done, total);
                }
                report(cb, done, total);
                // A stream that ended with zero bytes is treated as a failure.
                ok = done > 0;
                msg = ok ? ("已保存到 Download/" + DIR_NAME
                          + "\n" + target.getName()) : "下载失败：文件为空";
            } catch (Exception e) {
                // When Logx.logNet returns true the TLS/certificate message is chosen; otherwise
                // the exception's simple class name is shown.
                ok = false; msg = Logx.logNet("Downloads", "download \"" + base + "\" from CDN", e)
                    ? "下载失败：连接不安全(TLS/证书异常)"
                    : "下载失败: " + e.getClass().getSimpleName();
            } finally {
                // The stream is flushed and closed before any rename. Releasing the stem here lets
                // a new request be queued, but with one pool thread it only runs after this run()
                // returns.
                if (fos != null) try { fos.flush(); fos.close(); } catch (Exception e) { Logx.d("Downloads", "close fos"); }
                if (in != null) try { in.close(); } catch (Exception e) { Logx.d("Downloads", "close in"); }
                if (conn != null) conn.disconnect();
                // 不论成功 / 失败 / 异常：都释放占位，允许再次下载该歌。
                ACTIVE.remove(base);
            }
            if (part != null) {
                // A failed rename turns success into failure, and the ".part" file is removed on
                // every failure path that created it.
                if (ok && !part.renameTo(target)) { ok = false; msg = "下载失败：无法保存文件"; }
                if (!ok) part.delete();
            }
            // 下载成功且带曲目 id：本地保存歌词+封面（在下载线程中执行）。
            if (ok && id != null && id.length() > 0) {
                // Both fetches run on the download thread, so they delay onDone and the next
                // queued download; their failures do not change ok.
                saveLyric(ctx, base, id);
                saveCover(ctx, base, id);
            }
            // 成功一首：剩余下载配额减一。
            if (ok) {
                // The quota drops only when remaining is above 0, e.g. limit 10, remaining 3 is
                // saved as (10, 2), while remaining 0 is left alone.
                int limit = UserStore.downloadLimit(ctx);
                int rem = UserStore.downloadRemaining(ctx);
                if (rem > 0) UserStore.saveDownloadQuota(ctx, limit, rem - 1);
            }
            // onDone is posted last, after the rename, the lyric and cover saves and the quota
            // update.
            MAIN.post(new DoneNotifier(cb, ok, msg));
        }
        /** DownloadTask 在主线程上投递 cb.onDone 的 Runnable，捕获 cb+ok+msg。*/
        class DoneNotifier implements Runnable {
            final Callback cb; final boolean ok; final String msg;
            DoneNotifier(Callback cb, boolean ok, String msg) { this.cb = cb; this.ok = ok; this.msg = msg; }
            public void run() { if (cb != null) cb.onDone(ok, msg); }
        }
    }

    /** 取歌词并写到歌词目录下的 <base>.lrc。后台线程调用（可跑 HTTP）。
     *  失败/空歌词静默放弃，不影响音频下载结果。*/
    /**
     * Fetch the lyric for {@code id} and save it as the local lyric of {@code base}.
     */
    static void saveLyric(Context ctx, String base, String id) {
        try {
            // An empty or missing lyric returns before any file is created.
            String lrc = LyricApi.fetchRaw(id);
            if (lrc == null || lrc.length() == 0) return;
            File lyr = lyricFile(ctx, base);
            if (lyr != null) {
                // Any existing lyric file of that stem is overwritten.
                FileOutputStream lo = new FileOutputStream(lyr);
                lo.write(lrc.getBytes("UTF-8")); lo.flush(); lo.close();
                // The cache is updated only after the file was written completely.
                // 同步写入歌词缓存。
                LyricApi.putCache(id, lrc);
            }
        } catch (Exception e) { Logx.logNet("Downloads", "save local lyric " + base, e); }
    }

    /** 取封面并写到封面目录下的 <base>.jpg。后台线程调用。失败静默放弃。*/
    /**
     * Fetch the cover for {@code id} and save it as the local cover of {@code base}.
     */
    static void saveCover(Context ctx, String base, String id) {
        HttpURLConnection conn = null; InputStream in = null; FileOutputStream fos = null;
        try {
            // The cover needs two requests: one for its URL, then the image download itself.
            String coverUrl = CoverApi.fetchCoverUrl(id);
            if (coverUrl == null || coverUrl.length() == 0) return;
            File dst = coverFile(ctx, base);
            if (dst == null) return;
            java.net.URL u = new java.net.URL(coverUrl);
            conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0");
            conn.connect();
            int code = conn.getResponseCode();
            // A non-2xx status returns before the file is created; the finally block still
            // disconnects.
            if (code < 200 || code >= 300) return;
            in = conn.getInputStream();
            fos = new FileOutputStream(dst);
            byte[] buf = new byte[8192];
            int r;
            while ((r = in.read(buf)) > 0) fos.write(buf, 0, r);
        } catch (Exception e) {
            Logx.logNet("Downloads", "save local cover " + base, e);
        } finally {
            if (fos != null) try { fos.flush(); fos.close(); } catch (Exception e) { Logx.d("Downloads", "close cover fos"); }
            if (in != null) try { in.close(); } catch (Exception e) { Logx.d("Downloads", "close cover in"); }
            if (conn != null) conn.disconnect();
        }
    }

    /** 把进度报告投递到主线程，回调方可以直接更新 View。 */
    /** Deliver progress on the main thread: done bytes, total bytes. */
    static void report(Callback cb, long done, long total) {
        // Each report is a separate post, so the main queue receives one Runnable per call in
        // order.
        MAIN.post(new ProgressNotifier(cb, done, total));
    }

    /** report() 在主线程上投递 cb.onProgress 的 Runnable，捕获 cb+done+total。*/
    static class ProgressNotifier implements Runnable {
        final Callback cb; final long done, total;
        ProgressNotifier(Callback cb, long done, long total) {
            this.cb = cb; this.done = done; this.total = total;
        }
        /**
         * A null callback is tolerated here and in DoneNotifier, so download may be started with
         * no callback at all.
         */
        public void run() { if (cb != null) cb.onProgress(done, total); }
    }
}
