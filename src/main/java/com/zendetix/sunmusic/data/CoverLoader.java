/*
 * Loads cover images from URLs or local files on Jobs.io workers, centre-crops them to a circle or
 * a square, and keeps the results in one shared byte-bounded LruCache. Circle entries are keyed by
 * the URL or "file:" plus the path, and square entries add the "#sq" suffix. Each public loader
 * checks the cache synchronously and tags the ImageView with its key before queueing a worker. The
 * worker decodes, caches and posts an applier to MAIN, which sets the bitmap only if the view's
 * tag still equals that key. Square loads share one download per key through ACTIVE and hand
 * results to late callers through WAITERS, while preload skips URLs already being fetched through
 * PRELOADING.
 */
package com.zendetix.sunmusic.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.core.Jobs;
import com.zendetix.sunmusic.core.Logx;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 异步加载封面，带内存 LRU 缓存，完成后回主线程更新 ImageView，
 * 后台任务交给 {@link Jobs#io}。
 * <p>
 * 要点：
 * <ul>
 *   <li>{@link CoverCache#sizeOf} 用 getByteCount() 计量内存</li>
 *   <li>容量按字节阈值（32MB）</li>
 *   <li>输出分辨率统一为 256</li>
 *   <li>Handler 单例，完成后统一 post 回主线程</li>
 *   <li>{@link #toCircle} 内 createBitmap 包 try 兜底，失败回退原图</li>
 * </ul>
 */
public class CoverLoader {

    /**
     * Cache hits call back at once on the caller's thread; downloaded results call back on the
     * main thread through MAIN.
     */
    public interface OnLoaded {
        /** bmp 为加载并处理好的图；加载失败时不回调 */
        void onLoaded(Bitmap bmp);
    }

    // 内存缓存：按字节计，32MB。一张 256×256 ARGB_8888 ≈ 256KB → 约缓存 128 张圆形/方形封面
    private static final int CACHE_BYTES = 32 * 1024 * 1024;
    // 输出方圆图分辨率
    private static final int OUT_SIZE = 256;

    /**
     * One cache serves the circle, square and local variants, and only the key tells them apart.
     * LruCache is internally synchronized, so workers can put while the main thread reads.
     */
    static LruCache<String, Bitmap> CACHE = new CoverCache(CACHE_BYTES);
    static class CoverCache extends LruCache<String, Bitmap> {
        CoverCache(int maxBytes) { super(maxBytes); }
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Returning bytes makes the constructor's maxSize a byte budget rather than an entry
            // count.
            return value == null ? 0 : value.getByteCount();
        }
    }

    /**
     * Bound to the main looper, so every applier touches views on the UI thread, which is also the
     * only thread WAITERS may be used from.
     */
    static Handler MAIN = new Handler(Looper.getMainLooper());
    /** 方形加载（loadSquare / loadLocalSquare）进行中的 key 集合，避免同一 key 并发下载 */
    static Set<String> ACTIVE = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /** key 已在 ACTIVE 中时后到的 view 与回调，结果落地时一并交付；只在主线程读写 */
    static Map<String, List<Waiter>> WAITERS = new HashMap<String, List<Waiter>>();
    /**
     * Either field may be null: loadLocalSquare queues waiters with no callback, and a caller may
     * pass no view.
     */
    static class Waiter {
        final ImageView iv; final OnLoaded cb;
        Waiter(ImageView iv, OnLoaded cb) { this.iv = iv; this.cb = cb; }
    }

    /**
     * WAITERS is a plain HashMap, so this relies on loadSquare and loadLocalSquare being called on
     * the main thread, the same thread the appliers run on.
     */
    static void await(String key, ImageView iv, OnLoaded cb) {
        List<Waiter> list = WAITERS.get(key);
        if (list == null) WAITERS.put(key, list = new ArrayList<Waiter>());
        list.add(new Waiter(iv, cb));
    }

    /** 把 key 的结果交给排队者；失败（bmp 为 null）时只清队列，不回调 */
    static void deliver(String key, Bitmap bmp) {
        // The list is removed before the null check, so a failed load still empties the queue and
        // a later request can start afresh.
        List<Waiter> list = WAITERS.remove(key);
        if (list == null || bmp == null) return;
        for (Waiter w : list) {
            // Views compare against the square key, because that is what loadSquare and
            // loadLocalSquare put into the tag.
            if (w.iv != null && key.equals(w.iv.getTag())) w.iv.setImageBitmap(bmp);
            if (w.cb != null) w.cb.onLoaded(bmp);
        }
    }

    /** 同步读缓存，缓存命中则返回方圆位图，未命中返回 null */
    public static Bitmap getCached(String url) {
        // Circle entries use the bare URL as key, so this never returns a square entry.
        if (url == null || url.length() == 0) return null;
        return CACHE.get(url);
    }

    /**
     * url 若已在缓存直接显示；否则异步下载、裁圆后覆盖
     */
    public static void load(ImageView iv, String url) {
        load(iv, url, null);
    }

    /**
     * 同 {@link #load(ImageView, String)}，但加载完成后额外通过 cb 回调。
     * 异步结果在主线程回调；命中缓存时立刻回调。
     */
    public static void load(ImageView iv, String url, OnLoaded cb) {
        // Setting the tag to the empty value replaces any earlier key, so a pending applier for
        // that view no longer matches and leaves it blank. The callback is not invoked.
        if (url == null || url.length() == 0) {
            if (iv != null) iv.setTag(url);
            if (iv != null) iv.setImageDrawable(null);
            return;
        }

        Bitmap cached = CACHE.get(url);
        if (cached != null) {
            if (iv != null) {
                iv.setTag(url);
                iv.setImageBitmap(cached);
            }
            if (cb != null) cb.onLoaded(cached);
            return;
        }

        // Nothing deduplicates here: two calls for the same uncached URL start two downloads, and
        // the later put simply replaces the earlier entry.
        if (iv != null) iv.setTag(url);
        Jobs.io(new CircleDownloader(url, iv, cb));
    }

    static class CircleDownloader implements Runnable {
        final String url;
        final ImageView iv;
        final OnLoaded cb;

        CircleDownloader(String url, ImageView iv, OnLoaded cb) {
            this.url = url;
            this.iv = iv;
            this.cb = cb;
        }

        @Override
        public void run() {
            Bitmap bmp = downloadCircle(url);
            // Only non-null results are cached, since LruCache rejects null values.
            if (bmp != null) CACHE.put(url, bmp);
            // This is posted even when the download failed; the applier then returns without
            // touching the view or the callback.
            MAIN.post(new CircleApplier(bmp, iv, url, cb));
        }

        class CircleApplier implements Runnable {
            final Bitmap bmp;
            final ImageView iv;
            final String url;
            final OnLoaded cb;

            CircleApplier(Bitmap bmp, ImageView iv, String url, OnLoaded cb) {
                this.bmp = bmp;
                this.iv = iv;
                this.url = url;
                this.cb = cb;
            }

            @Override
            public void run() {
                if (bmp == null) return;
                // tag 校验：避免旧 URL 的结果覆盖新 URL
                if (iv != null) {
                    Object tag = iv.getTag();
                    if (tag != null && tag.equals(url)) {
                        iv.setImageBitmap(bmp);
                    }
                }
                // The callback gets the bitmap even when the view has since been rebound to
                // another URL.
                if (cb != null) cb.onLoaded(bmp);
            }
        }
    }

    /**
     * 预取封面进缓存但不绑定任何 View；命中缓存或已在预取中则跳过。
     */
    static Set<String> PRELOADING = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public static void preload(String url) {
        if (url == null || url.length() == 0) return;
        if (CACHE.get(url) != null) return;
        // add is atomic on the concurrent set and returns false for a URL already being fetched.
        // This set is separate from load, so a load of the same URL during a preload still
        // downloads it again.
        if (!PRELOADING.add(url)) return; // 已在预取队列里
        Jobs.io(new CirclePreloader(url));
    }

    static class CirclePreloader implements Runnable {
        final String url;
        CirclePreloader(String url) { this.url = url; }
        @Override
        public void run() {
            try {
                Bitmap bmp = downloadCircle(url);
                if (bmp != null) CACHE.put(url, bmp);
            } finally {
                // Removing the URL in finally lets a failed or thrown preload be retried later.
                PRELOADING.remove(url);
            }
        }
    }

    /** 完整下载+方圆；同步，调用方需在 worker 线程调用 */
    static Bitmap downloadCircle(String url) {
        // A failed download skips cropping, and null comes back to the caller.
        Bitmap raw = download(url);
        return raw == null ? null : toCircle(raw);
    }

    static Bitmap download(String url) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            // A malformed URL throws here and ends up in the catch below as null.
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0");
            conn.connect();
            int code = conn.getResponseCode();
            // Any non-2xx status, for example 404, is logged and yields null rather than trying to
            // decode an error body.
            if (code < 200 || code >= 300) {
                Logx.w("CoverLoader", "cover HTTP " + code + " -> " + url);
                return null;
            }
            in = conn.getInputStream();
            // decodeStream returns null when the bytes are not a decodable image.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Logx.logNet("CoverLoader", "download cover " + url, e);
            return null;
        } finally {
            // The stream is closed before the connection is disconnected, and a close failure is
            // only logged at debug level.
            try { if (in != null) in.close(); } catch (Exception e) { Logx.d("CoverLoader", "close cover stream: " + e.getClass().getSimpleName()); }
            if (conn != null) conn.disconnect();
        }
    }

    /** 居中裁成正方形后画成内切圆，输出固定 OUT_SIZE；尺寸非法时原样返回 */
    static Bitmap toCircle(Bitmap src) {
        if (src == null) return null;
        int w = src.getWidth();
        int h = src.getHeight();
        // Example: a 300×200 source gives size 200 and offsets x = 50, y = 0, which is the centred
        // 200×200 block.
        int size = Math.min(w, h);
        // A zero-sized bitmap is returned as is, without being rounded or scaled.
        if (size <= 0) return src;
        int x = (w - size) / 2;
        int y = (h - size) / 2;
        Bitmap square = src;
        try {
            // If cropping throws, square stays the original bitmap.
            square = Bitmap.createBitmap(src, x, y, size, size);
        } catch (Exception e) {
            // 裁剪失败时用原图顶替
            Logx.w("CoverLoader", "center crop failed, use original: " + e.getClass().getSimpleName());
        }

        // ARGB_8888 keeps the area outside the circle transparent.
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = size / 2f;
        // The circle of radius size/2 centred at (r, r) touches all four edges, leaving the
        // corners transparent. After that the result is rescaled to OUT_SIZE: a 200-pixel circle
        // is scaled up to 256 and a 1000-pixel one down to 256.
        canvas.drawCircle(r, r, r, paint);

        // 统一缩放到 OUT_SIZE
        if (size != OUT_SIZE) output = Bitmap.createScaledBitmap(output, OUT_SIZE, OUT_SIZE, true);
        return output;
    }

    // ==== 方形缓存 ====
    // 与圆形封面共用同一个 LruCache；key 加后缀 "#sq" 区分命中。
    private static final String SQUARE_SUFFIX = "#sq";

    /** 同步读方形缓存；未命中返回 null（不触发下载、不改动 UI） */
    public static Bitmap getCachedSquare(String url) {
        // Only the "#sq" entry is read, so a cached circle for the same URL does not count as a
        // hit.
        if (url == null || url.length() == 0) return null;
        return CACHE.get(url + SQUARE_SUFFIX);
    }

    /**
     * url 为空时置占位图；url 若已是方形缓存直接显示；否则异步下载、裁成正方形后覆盖。
     */
    public static void loadSquare(ImageView iv, String url, OnLoaded cb) {
        if (url == null || url.length() == 0) {
            // Unlike load, an empty URL shows the placeholder and clears the tag, so a pending
            // applier will not overwrite it.
            if (iv != null) { iv.setTag(null); iv.setImageResource(R.drawable.ic_cover_placeholder); }
            return;
        }
        final String key = url + SQUARE_SUFFIX;
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            // The tag holds the suffixed key, which deliver and SquareApplier compare against.
            if (iv != null) { iv.setTag(key); iv.setImageBitmap(cached); }
            if (cb != null) cb.onLoaded(cached);
            return;
        }
        // The tag is set before the in-flight check, so a view that asks while the same key is
        // already downloading waits in WAITERS and still gets the result when it lands.
        if (iv != null) iv.setTag(key);
        // Only the caller that adds the key to ACTIVE starts a download; later callers for the
        // same key queue in WAITERS. Their callbacks run only if that download succeeds.
        if (!ACTIVE.add(key)) { await(key, iv, cb); return; } // 已在下载队列里，避免同 url 多次拉
        Jobs.io(new SquareDownloader(url, key, iv, cb));
    }
    static class SquareDownloader implements Runnable {
        final String url; final String key; final ImageView iv; final OnLoaded cb;
        SquareDownloader(String url, String key, ImageView iv, OnLoaded cb) {
            this.url = url; this.key = key; this.iv = iv; this.cb = cb;
        }
        @Override public void run() {
            try {
                Bitmap raw = download(url);
                Bitmap bmp = (raw == null) ? null : toSquare(raw);
                // The bitmap is cached before ACTIVE is cleared, so a request arriving after the
                // removal hits the cache instead of downloading again.
                if (bmp != null) CACHE.put(key, bmp);
                MAIN.post(new SquareApplier(bmp, iv, key, cb));
            } finally {
                // Clearing the key in finally keeps ACTIVE from holding it if the body throws, so
                // later requests are not shut out.
                ACTIVE.remove(key);
            }
        }
        class SquareApplier implements Runnable {
            final Bitmap bmp; final ImageView iv; final String key; final OnLoaded cb;
            SquareApplier(Bitmap bmp, ImageView iv, String key, OnLoaded cb) {
                this.bmp = bmp; this.iv = iv; this.key = key; this.cb = cb;
            }
            @Override public void run() {
                // Queued waiters are served first, then the original requester, which was never
                // put in WAITERS.
                deliver(key, bmp);
                if (bmp == null) return;
                if (iv != null && key.equals(iv.getTag())) iv.setImageBitmap(bmp);
                if (cb != null) cb.onLoaded(bmp);
            }
        }
    }
    /** 同 {@link #loadLocal} 但解码后保留正方形（不裁圆），入缓存 key 加 #sq */
    public static void loadLocalSquare(ImageView iv, String path) {
        if (path == null || path.length() == 0) {
            if (iv != null) { iv.setTag(null); iv.setImageResource(R.drawable.ic_cover_placeholder); }
            return;
        }
        // Local square keys combine both markers, for example "file:/x/a.jpg#sq", so they never
        // collide with URL or circle entries.
        final String key = "file:" + path + SQUARE_SUFFIX;
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            if (iv != null) { iv.setTag(key); iv.setImageBitmap(cached); }
            return;
        }
        File f = new File(path);
        // A missing or zero-length file shows the placeholder at once and queues no background
        // work.
        if (!f.exists() || f.length() == 0) {
            if (iv != null) { iv.setTag(null); iv.setImageResource(R.drawable.ic_cover_placeholder); }
            return;
        }
        if (iv != null) iv.setTag(key);
        // Local square loads deduplicate like loadSquare, but the waiter is queued with no
        // callback because this method takes none.
        if (!ACTIVE.add(key)) { await(key, iv, null); return; }
        Jobs.io(new LocalSquareLoader(path, key, iv));
    }
    static class LocalSquareLoader implements Runnable {
        final String path; final String key; final ImageView iv;
        LocalSquareLoader(String path, String key, ImageView iv) {
            this.path = path; this.key = key; this.iv = iv;
        }
        @Override public void run() {
            try {
                Bitmap bmp = null;
                // decodeFile returns null for an unreadable file, and toSquare passes null
                // through, so the bitmap stays null.
                try { bmp = toSquare(BitmapFactory.decodeFile(path)); }
                catch (Exception e) { Logx.logNet("CoverLoader", "load local square cover " + path, e); }
                if (bmp != null) CACHE.put(key, bmp);
                MAIN.post(new LocalSquareApplier(iv, bmp, key));
            } finally {
                ACTIVE.remove(key);
            }
        }
        class LocalSquareApplier implements Runnable {
            final ImageView iv; final Bitmap bitmap; final String key;
            LocalSquareApplier(ImageView iv, Bitmap bitmap, String key) {
                this.iv = iv; this.bitmap = bitmap; this.key = key;
            }
            @Override public void run() {
                deliver(key, bitmap);
                // No callback is involved here; only the view is updated, and only if it is still
                // tagged with this key.
                if (iv != null && bitmap != null && key.equals(iv.getTag())) iv.setImageBitmap(bitmap);
            }
        }
    }
    /** 中心裁正方形、不画圆；结果降到 OUT_SIZE；尺寸非法时原样返回 */
    static Bitmap toSquare(Bitmap src) {
        if (src == null) return null;
        int w = src.getWidth(), h = src.getHeight();
        // Example: 1280×720 gives size 720 and a crop from (280, 0), the centred 720×720 block.
        int size = Math.min(w, h);
        if (size <= 0) return src;
        Bitmap square = src;
        try {
            square = Bitmap.createBitmap(src, (w - size) / 2, (h - size) / 2, size, size);
        } catch (Exception e) {
            Logx.w("CoverLoader", "square crop failed, use original: " + e.getClass().getSimpleName());
        }
        // This checks only the width: a cropped square smaller or larger than 256 is rescaled to
        // 256×256. If cropping fell back to the original bitmap, that bitmap is also forced to
        // 256×256.
        if (square.getWidth() != OUT_SIZE) {
            square = Bitmap.createScaledBitmap(square, OUT_SIZE, OUT_SIZE, true);
        }
        return square;
    }

    /** 异步加载本地封面文件，裁成圆形绘入 ImageView，并入 LRU 缓存（key 前缀 file:，tag 防止错位覆盖） */
    public static void loadLocal(ImageView iv, String path) {
        if (path == null || path.length() == 0) {
            if (iv != null) { iv.setTag(null); iv.setImageResource(R.drawable.ic_cover_placeholder); }
            return;
        }
        // The "file:" prefix keeps local paths apart from URL keys in the shared cache.
        final String key = "file:" + path;
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            if (iv != null) { iv.setTag(key); iv.setImageBitmap(cached); }
            return;
        }
        File f = new File(path);
        if (!f.exists() || f.length() == 0) {
            if (iv != null) { iv.setTag(null); iv.setImageResource(R.drawable.ic_cover_placeholder); }
            return;
        }
        if (iv != null) iv.setTag(key);
        // No in-flight check is made here, so repeated calls for the same uncached path each
        // decode the file.
        Jobs.io(new LocalCircleLoader(path, key, iv));
    }

    static class LocalCircleLoader implements Runnable {
        final String path;
        final String key;
        final ImageView iv;

        LocalCircleLoader(String path, String key, ImageView iv) {
            this.path = path;
            this.key = key;
            this.iv = iv;
        }

        @Override
        public void run() {
            Bitmap bmp = null;
            try {
                // A null decode result passes through toCircle as null, so nothing is cached and
                // the applier returns early.
                bmp = toCircle(BitmapFactory.decodeFile(path));
            } catch (Exception e) {
                Logx.logNet("CoverLoader", "load local cover " + path, e);
            }
            if (bmp != null) CACHE.put(key, bmp);
            MAIN.post(new LocalCircleApplier(iv, bmp, key));
        }

        class LocalCircleApplier implements Runnable {
            final ImageView iv;
            final Bitmap bitmap;
            final String key;

            LocalCircleApplier(ImageView iv, Bitmap bitmap, String key) {
                this.iv = iv;
                this.bitmap = bitmap;
                this.key = key;
            }

            @Override
            public void run() {
                // A failed decode leaves the view as it was, showing whatever it displayed before
                // the call.
                if (iv == null || bitmap == null) return;
                if (key.equals(iv.getTag())) {
                    iv.setImageBitmap(bitmap);
                }
            }
        }
    }
}
