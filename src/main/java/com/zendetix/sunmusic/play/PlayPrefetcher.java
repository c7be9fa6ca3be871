package com.zendetix.sunmusic.play;

import com.zendetix.sunmusic.core.StreamCache;
import com.zendetix.sunmusic.data.CoverApi;
import com.zendetix.sunmusic.data.CoverLoader;
import com.zendetix.sunmusic.data.SongApi;
import com.zendetix.sunmusic.data.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台预取：在单线程池中批量预取播放链接与封面，不碰任何 UI。
 */
public class PlayPrefetcher {

    /**
     * 递增 token，使正在途中的旧批次结果被丢弃（新窗口优先）。
     */
    static volatile int token = 0;

    PlayPrefetcher() {
    }

    /**
     * 递增 token，使进行中的旧批次提前退出。
     */
    public static void reset() {
        // Cancels queued and running batches without submitting a new one.
        token++;
    }

    /**
     * 先递增 token 丢弃旧批次，再提交新批次预取。
     *
     * @param list    当前播放列表（按 list order）。
     * @param from    预取的起始索引。
     * @param count   连续条数。
     * @param quality 音质参数。
     */
    public static void prefetchNow(List<Track> list, int from, int count, String quality) {
        // 使进行中的旧批次失效。
        token++;
        // 提交新批次。
        prefetch(list, from, count, quality);
    }

    /**
     * 预取以 {@code from} 为起点的连续 {@code count} 首（不递增 token）。
     * <p>
     * 负数或越界的索引被跳过；没有可预取的曲目时不提交。
     *
     * @param list    当前播放列表（按 list order）。
     * @param from    预取的起始索引。
     * @param count   连续条数。
     * @param quality 音质参数。
     */
    public static void prefetch(List<Track> list, int from, int count, String quality) {
        // 参数无效或列表为空时不提交。
        if (list == null || list.isEmpty() || quality == null || count <= 0) return;
        // 快照当前 token；token 变化后池中的旧任务会提前退出。
        final int myToken = token;
        // 取出连续的一段曲目。
        final List<Track> subset = new java.util.ArrayList<>();
        // Negative indices are skipped but still use up count, so from -2 with count 5 visits only
        // indices 0 to 2.
        for (int i = from; i < from + count && i < list.size(); i++) {
            if (i < 0) continue;
            Track t = list.get(i);
            if (t != null) subset.add(t);
        }
        // A window with no valid tracks submits nothing and leaves no task in the pool.
        if (subset.isEmpty()) return;
        // 提交到单线程池。
        POOL.execute(new PrefetchRunnable(myToken, subset, quality));
    }
    /**
     * 单线程后台执行器：取链/取图都在这里跑，不占主线程。
     */
    static ExecutorService POOL = Executors.newSingleThreadExecutor();

    /**
     * 后台任务：批量预取播放链接 → 为缓存中尚无封面的曲目批量取封面 URL →
     * 把已缓存的封面 URL 交给 {@link com.zendetix.sunmusic.data.CoverLoader} 预加载。
     * <p>
     * token 变化后任务提前退出。
     */
    static class PrefetchRunnable implements Runnable {
        final int myToken;
        final List<Track> subset;
        final String quality;

        /**
         * The subset is held as is; prefetch builds a new list for every batch, so only this task
         * uses it.
         */
        PrefetchRunnable(int myToken, final List<Track> subset, final String quality) {
            this.myToken = myToken;
            this.subset = subset;
            this.quality = quality;
        }

        @Override
        public void run() {
            // token 已变化则放弃本批次。
            if (myToken != PlayPrefetcher.token) return;
            SongApi.batchPrefetch(subset, quality);
            // 收集缓存中尚无封面的曲目 mid。
            List<String> coverMids = new ArrayList<>();
            for (int i = 0; i < subset.size(); i++) {
                // Checked on every item so that a stale batch stops partway through.
                if (myToken != PlayPrefetcher.token) return;
                Track t = subset.get(i);
                if (t == null) continue;
                String key = PlayBridge.keyOf(t);
                if (key == null || key.length() == 0) continue;
                // Only tracks without a cached cover are sent to the batch cover fetch.
                if (StreamCache.getCover(key) != null) continue;
                // A null mid becomes empty and the track is skipped.
                String mid = t.mid != null ? t.mid : "";
                if (mid.length() != 0) coverMids.add(mid);
            }
            // When every cover is already cached, the run ends here, so the preload pass below is
            // skipped too.
            if (myToken != PlayPrefetcher.token || coverMids.isEmpty()) return;
            CoverApi.fetchCoverUrlsBatch(coverMids);
            // 把已缓存的封面 URL 交给 CoverLoader 预加载。
            for (int i = 0; i < subset.size(); i++) {
                if (myToken != PlayPrefetcher.token) return;
                Track t = subset.get(i);
                if (t == null) continue;
                String key = PlayBridge.keyOf(t);
                if (key == null || key.length() == 0) continue;
                String cu = StreamCache.getCover(key);
                if (cu != null && cu.length() > 0) {
                    CoverLoader.preload(cu);
                }
            }
        }
    }

}
