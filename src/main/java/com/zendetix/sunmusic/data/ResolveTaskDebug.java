/*
 * Resolves one track to a playable stream url at a given quality and hands the outcome to the
 * callback through SongApi.post. It tries the key@quality cache first. If that misses, it finds a
 * mid from the track, then the songId→mid cache, then a detail lookup. It then fetches from the
 * server while the mid@quality key is marked loading, and caches what it gets.
 */
package com.zendetix.sunmusic.data;

import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.core.StreamCache;
import com.zendetix.sunmusic.core.StreamProbe;

/**
 * SongApi.ResolveTask#run 的调试版本。
 *   1) key@quality 缓存命中且可播放 → 立刻回调
 *   2) 取 mid：Track 自带，或 songId→mid 缓存 / 接口反查
 *   3) fetchUrlOnce 打服务端，成功后写缓存
 */
public class ResolveTaskDebug {

    private static final String LOG = "SongApi";

    public static final void run(SongApi.ResolveTask task) {
        final String key = Track.keyOf(task.track);
        // For example, key "abc" with quality "320" gives the cache key "abc@320".
        final String qKey = key + "@" + task.quality;
        String resolvedUrl = null;
        String mid = "";
        try {
            // ① key@quality 直接命中
            String cached = StreamCache.getUrl(qKey);
            if (cached != null && cached.length() > 0) {
                if (StreamProbe.isPlayable(cached)) {
                    SongApi.post(task.cb, cached, key);
                    return;
                }
                // 命中但不可播放 → 清掉，重新拉取
                StreamCache.invalidateUrl(qKey);
            }

            // ② 拿 mid：Track 自带或反查 songId→mid 映射
            mid = (task.track.mid != null) ? task.track.mid : "";
            if ((mid == null || mid.length() == 0) && task.track.songId != null && task.track.songId.length() > 0) {
                mid = StreamCache.getMid(task.track.songId);
                if (mid == null || mid.length() == 0) {
                    mid = SongApi.fetchMidBySongId(task.track.songId);
                    if (mid != null && mid.length() > 0) StreamCache.putMid(task.track.songId, mid);
                }
            }
            // Without a mid there is nothing to request, so the callback gets a null url and an
            // empty mid.
            if (mid == null || mid.length() == 0) {
                SongApi.post(task.cb, null, "");
                return;
            }

            // ③ 缓存未命中 → 标记加载中后打网络
            final String mKey = mid + "@" + task.quality;
            StreamCache.markLoading(mKey);
            try {
                String[] r = SongApi.fetchUrlOnce(mid, task.quality);
                resolvedUrl = r[0];
            } finally {
                StreamCache.unmarkLoading(mKey);
            }
            if (resolvedUrl != null && resolvedUrl.length() > 0) {
                StreamCache.putUrl(qKey, resolvedUrl);
                if (mid.length() > 0 && task.track.songId != null && task.track.songId.length() > 0) {
                    StreamCache.putMid(task.track.songId, mid);
                }
            }
        } catch (Exception e) {
            // Errors are only logged, so control falls through and the callback still runs with
            // whatever mid was found and a url that may be null.
            Logx.logNet(LOG, "song api op failed", e);
        }
        SongApi.post(task.cb, resolvedUrl, mid);
    }
}
