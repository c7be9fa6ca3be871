package com.zendetix.sunmusic.data;

import android.content.Context;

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

/** Local library of downloaded songs with their same-stem lyric and cover files. */
public class Downloads {

    /** Newest-first order for the song list. */
    private static final class NewestFirst implements Comparator<File> {
        public int compare(File a, File b) {
            return Long.compare(b.lastModified(), a.lastModified());
        }
    }


    /** Download library root. */
    public static final File dir(Context c) { return AppDirs.music(c); }

    /**
     * Delete one downloaded song and its lyric/cover files.
     *
     * <p>The file must resolve to a direct child of {@link #dir}.</p>
     */
    public static final boolean delete(Context c, File audio) {
        if (audio == null || !audio.isFile()) return false;
        File d = dir(c);
        // Guard resolved child of the library dir (cannot address outside the library).
        try {
            // Canonical resolution follows symlinks and "..", so a path that only looks like it is
            // inside the library is rejected when its real parent differs.
            File parent = audio.getCanonicalFile().getParentFile();
            if (d == null || parent == null
                    || !parent.equals(d.getCanonicalFile())) {
                Logx.w("Downloads", "delete rejected (outside root): " + audio.getName());
                return false;
            }
        } catch (Exception e) {
            Logx.logNet("Downloads", "delete path check", e);
            return false;
        }
        // The stem is taken before the audio is deleted; the companion lyric and cover paths are
        // derived from it.
        String stem = stemOf(audio);
        boolean ok = audio.delete();
        // Companion files are removed only when the audio delete succeeded, and their own delete
        // results are ignored.
        if (ok) {
            // Delete only same-stem assets; other songs' assets remain.
            File lf = lyricFile(c, stem); if (lf != null) lf.delete();
            File cf = coverFile(c, stem); if (cf != null) cf.delete();
        }
        // The count drops only for a real delete, so a rejected or failed call leaves it
        // unchanged.
        if (ok) decrementCount(c);
        Logx.i("Downloads", "deleted stem=" + stem + " audio=" + ok);
        return ok;
    }

    /** Cached download count (-1 = unknown). */
    private static volatile int cachedCount = -1;

    /** Total bytes of all files in the library directory. */
    public static final long totalSize(Context c) {
        long s = 0;
        File d = dir(c);
        if (d == null) return 0;
        File[] fs = d.listFiles();
        if (fs == null) return 0;
        for (int i = 0; i < fs.length; i++) {
            File f = fs[i];
            // Every regular file counts, not only audio, so leftover .lrc or .jpg files in the
            // music directory add to the total.
            if (f != null && f.isFile()) s += f.length();
        }
        return s;
    }

    /**
     * Download count without a directory scan.
     *
     * <p>When the in-memory value is unknown, the persisted {@code dl_count} is used.</p>
     */
    public static final int cachedCount(Context c) {
        int n = cachedCount;
        // The persisted value is returned but never copied into the in-memory field, so each read
        // while the count is unknown goes back to preferences.
        if (n < 0) {
            if (c != null) {
                try {
                    c = c.getApplicationContext();
                    n = c.getSharedPreferences("suntune_stats", Context.MODE_PRIVATE)
                        .getInt("dl_count", -1);
            } catch (Exception e) {
                            Logx.logNet("Downloads", "read cached count", e);
                    n = -1;
                }
            } else n = -1;
        }
        return n;
    }

    /** Forget the in-memory count. */
    public static final void invalidateCount() { cachedCount = -1; }

    /** Decrement after deleting one completed file (cheap cache maintenance). */
    public static final void decrementCount(Context c) {
        int n = cachedCount(c);
        // A zero or unknown count is never decremented below zero; it is forgotten instead, so the
        // next full list sets an exact value.
        if (n > 0) {
            n--;
            cachedCount = n;
            if (c != null) {
                try {
                    c = c.getApplicationContext();
                    c.getSharedPreferences("suntune_stats", Context.MODE_PRIVATE)
                        .edit().putInt("dl_count", n).apply();
            } catch (Exception e) {
                        Logx.logNet("Downloads", "persist decremented count", e);
                }
            }
        } else invalidateCount();
    }

    /**
     * Moves .lrc and .jpg files found in the music directory into the lyric and cover
     * directories; if the target already exists, the file in the music directory is deleted.
     */
    public static final void migrateAssets(Context c) {
        File music = dir(c), lyricDir = AppDirs.lyric(c), coverDir = AppDirs.cover(c);
        if (music == null || lyricDir == null || coverDir == null) return;
        File[] fs = music.listFiles();
        if (fs == null) return;
        int moved = 0;
        for (int i = 0; i < fs.length; i++) {
            File f = fs[i];
            if (f == null || !f.isFile()) continue;
            String n = f.getName(), low = n.toLowerCase();
            File target = null;
            if (low.endsWith(".lrc")) target = new File(lyricDir, n);
            else if (low.endsWith(".jpg")) target = new File(coverDir, n);
            if (target == null) continue;
            // An existing target wins: the copy in the music directory is discarded rather than
            // overwriting it. A failed delete is not counted as moved.
            if (!target.exists()) {
                if (f.renameTo(target)) moved++;
                else {
                    Logx.w("Downloads", "migrate asset failed: " + n + " -> " + target.getAbsolutePath());
                }
            } else if (f.delete()) {
                moved++;
            }
        }
        if (moved > 0) Logx.i("Downloads", "migrated " + moved + " asset(s) out of music dir");
    }

    // ---- file naming ------------------------------------------------------

    /** Sanitized basename shared by audio/lyric/cover files: "title - artist". */
    public static final String baseName(String title, String artist) {
        String base = (title == null || title.length() == 0 ? "未知歌曲" : title)
            + (artist == null || artist.length() == 0 ? "" : " - " + artist);
        // Replaces characters that common file systems reserve in names, so a title like "A/B"
        // becomes "A_B".
        base = base.replaceAll("[\\\\/:*?\"<>|]", "_");
        // Bound path length; overlong names can break path creation. Keep a stable hash for common prefixes.
        if (base.length() > 80) {
            // The hash covers the whole sanitized name, so two long names with the same first
            // characters still get different stems unless their hashes collide. String.hashCode is
            // fixed by the language, so the same title and artist always give the same stem.
            String h = Integer.toHexString(base.hashCode());
            // With an 8-digit hex hash, keep = 80 - 8 - 1 = 71, giving a stem of exactly 80
            // characters. A shorter hash keeps fewer characters, and keep never falls below 71.
            int keep = 80 - h.length() - 1; if (keep < 1) keep = 1;
            Logx.w("Downloads", "stem too long (" + base.length() + "), truncate with hash " + h);
            base = base.substring(0, keep) + "_" + h;
        }
        return base;
    }

    /** Map API format to a local file extension; missing or unknown formats map to .mp3. */
    public static final String extOf(String fmt) {
        if (fmt == null) return ".mp3";
        // Input is trimmed and lowercased and may have a leading dot, so " .FLAC" maps to ".flac".
        String f = fmt.trim().toLowerCase();
        if (f.startsWith(".")) f = f.substring(1);
        if (f.equals("flac")) return ".flac";
        if (f.equals("mp3")) return ".mp3";
        if (f.equals("m4a")) return ".m4a";
        if (f.equals("ogg")) return ".ogg";
        if (f.equals("aac")) return ".aac";
        if (f.equals("wav")) return ".wav";
        return ".mp3";
    }

    // ---- queries ----------------------------------------------------------

    /** Whether an audio file with the stem of title/artist exists in the library. */
    public static final boolean isDownloaded(Context c, String title, String artist) {
        String base = baseName(title, artist);
        File[] fs = dir(c).listFiles();
        if (fs == null) return false;
        for (int i = 0; i < fs.length; i++) {
            if (!fs[i].isFile()) continue;
            String n = fs[i].getName();
            String low = n.toLowerCase();
            if (!(low.endsWith(".mp3") || low.endsWith(".m4a") || low.endsWith(".flac")
                    || low.endsWith(".aac") || low.endsWith(".wav"))) continue;
            // Only the last dot is stripped, and a leading dot is kept, so ".mp3" has the stem
            // ".mp3". The stem comparison is case-sensitive, unlike the extension check.
            int dot = n.lastIndexOf('.');
            String stem = dot > 0 ? n.substring(0, dot) : n;
            if (stem.equals(base)) return true;
        }
        return false;
    }

    /** Is {@code name} one of the completed audio files we manage? */
    public static final boolean isAudio(String name) {
        String low = name != null ? name.toLowerCase() : "";
        return low.endsWith(".mp3") || low.endsWith(".m4a") || low.endsWith(".flac")
            || low.endsWith(".aac") || low.endsWith(".wav");
    }

    /** Audio files in the library, newest first; also refreshes the cached count. */
    public static final List list(Context c) {
        List out = new ArrayList();
        File d = dir(c);
        if (d == null) return out;
        File[] fs = d.listFiles();
        if (fs != null) {
            for (int i = 0; i < fs.length; i++) {
                if (fs[i].isFile() && isAudio(fs[i].getName())) out.add(fs[i]);
            }
        }
        // The sort is by modification time, so a file whose time is updated moves to the front.
        Collections.sort(out, new NewestFirst());
        // Refresh exact cached count in the full-list path.
        cachedCount = out.size();
        // Persist the exact count for later reads before the next full list.
        if (c != null) {
            try {
                c = c.getApplicationContext();
                // apply() writes asynchronously; the in-memory field is already exact before the
                // write lands.
                c.getSharedPreferences("suntune_stats", Context.MODE_PRIVATE)
                    .edit().putInt("dl_count", out.size()).apply();
            } catch (Exception e) {
                Logx.logNet("Downloads", "persist cached count", e);
            }
        }
        return out;
    }

    /** Async {@link #list} on the IO pool, avoiding main-thread listFiles + sort. */
    public static final void listAsync(final Context c, final ListCb cb) {
        // Without a callback nothing runs.
        if (cb == null) return;
        // A null context answers with an empty list right away, on the calling thread.
        if (c == null) { cb.onList(new ArrayList()); return; }
        Jobs.io(new ListTask(c, cb));
    }

    // ---- companion asset paths -------------------------------------------

    /** Same-stem local .lrc path in the lyric directory, or null. */
    public static final File lyricFile(Context c, String stem) {
        File d = AppDirs.lyric(c);
        return d == null ? null : new File(d, stem + ".lrc");
    }

    /** Same-stem local cover path in the cover directory, or null. */
    public static final File coverFile(Context c, String stem) {
        File d = AppDirs.cover(c);
        return d == null ? null : new File(d, stem + ".jpg");
    }

    /** Read the local lyric text as UTF-8, or null when missing or unreadable. */
    public static final String readLyric(Context c, String stem) {
        File f = lyricFile(c, stem);
        if (f == null || !f.exists() || f.length() == 0) return null;
        try {
            // The lyric size is assumed to fit in an int. The loop reads until the buffer is full
            // or EOF, and only the bytes actually read are decoded.
            byte[] buf = new byte[(int) f.length()];
            FileInputStream fis = new FileInputStream(f);
            int off = 0, n;
            while (off < buf.length && (n = fis.read(buf, off, buf.length - off)) > 0) off += n;
            fis.close();
            return new String(buf, 0, off, "UTF-8");
        } catch (Exception e) {
                    Logx.logNet("Downloads", "read local lyric " + stem, e);
            return null;
        }
    }

    /** Audio file name without its extension, used by same-name lyric/cover files. */
    public static final String stemOf(File audio) {
        // A null file gives "", which matches no real stem.
        if (audio == null) return "";
        String n = audio.getName();
        int dot = n.lastIndexOf('.');
        return dot > 0 ? n.substring(0, dot) : n;
    }

    /** Download async without mid or format. */
    public static final void download(Context ctx, String url, String title,
                                      String artist, Callback cb) {
        download(ctx, url, title, artist, null, null, cb);
    }

    /** Download async with a song mid, without format. */
    public static final void download(Context ctx, String url, String title,
                                      String artist, String mid, Callback cb) {
        download(ctx, url, title, artist, mid, null, cb);
    }

    /** Download async into the library unless the same stem is already downloading. */
    public static final void download(Context ctx, String url, String title,
                                      String artist, String mid, String fmt, Callback cb) {
        if (url == null || url.length() == 0) {
            // Failures and notices are always posted to the main thread, even though this method
            // returns right away.
            MAIN.post(new NoUrlFailure(cb));
            return;
        }
        String stem = baseName(title, artist);
        // The set is keyed by stem, not by URL or mid, so two songs with the same title and artist
        // count as one download.
        if (!ACTIVE.add(stem)) {
            // Already active; avoid concurrent duplicate download for the same file.
            MAIN.post(new AlreadyActiveNotice(cb));
            return;
        }
        final String fstem = stem;
        POOL.execute(new DownloadTask(fmt, ctx, fstem, url, cb, mid));
    }

    /** Deliver progress on the main thread: done bytes, total bytes. */
    private static final void report(final Callback cb, final long done, final long total) {
        MAIN.post(new ProgressNotifier(cb, done, total));
    }

    /**
     * Fetch the lyric for {@code mid} and save it as the local lyric of {@code stem}.
     */
    public static final void saveLyric(Context ctx, String stem, String mid) {
        try {
            String lrc = LyricApi.fetchRaw(mid);
            if (lrc == null || lrc.length() == 0) return;
            File f = lyricFile(ctx, stem);
            if (f == null) return;
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(lrc.getBytes("UTF-8"));
            fos.flush(); fos.close();
            // The cache is updated only after the file was written completely.
            LyricApi.putCache(mid, lrc);
        } catch (Exception e) {
            Logx.logNet("Downloads", "save local lyric " + stem, e);
        }
    }

    /**
     * Catch-up local cover after a missed completion-time save.
     */
    public static final void saveCover(Context ctx, String stem, String mid) {
        HttpURLConnection conn = null; InputStream in = null; FileOutputStream fos = null;
        try {
            String curl = CoverApi.fetchCoverUrl(mid);
            if (curl == null || curl.length() == 0) return;
            File f = coverFile(ctx, stem);
            if (f == null) return;
            conn = (HttpURLConnection) new URL(curl).openConnection();
            conn.setConnectTimeout(10000); conn.setReadTimeout(15000);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0");
            conn.connect();
            int code = conn.getResponseCode();
            // A non-2xx status returns before the output file is opened, so no empty cover file is
            // created.
            if (code < 200 || code >= 300) return;
            in = conn.getInputStream();
            fos = new FileOutputStream(f);
            byte[] buf = new byte[8192]; int k;
            while ((k = in.read(buf)) > 0) fos.write(buf, 0, k);
        } catch (Exception e) {
            Logx.logNet("Downloads", "save local cover " + stem, e);
        } finally {
            try { if (fos != null) { fos.flush(); fos.close(); } } catch (Exception e) { Logx.d("Downloads", "close cover fos"); }
            try { if (in != null) in.close(); } catch (Exception e) { Logx.d("Downloads", "close cover in"); }
            if (conn != null) conn.disconnect();
        }
    }
}
