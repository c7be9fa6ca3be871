/*
 * Resolves a playable direct URL for a track at a requested quality, caching it under the string
 * key@quality. On a miss it finds the track's mid (from the track, a songId-to-mid cache entry, or
 * a network lookup), fetches the URL once, then stores the URL and the quality actually served. On
 * a hit it reuses the URL and the remembered served quality. Exceptions are logged rather than
 * thrown, and the Result carries whatever was gathered before the failure.
 */
package com.zendetix.sunmusic.play;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.core.StreamCache;
import com.zendetix.sunmusic.data.SongApi;
import com.zendetix.sunmusic.data.Track;

/**
 * 流解析器：解析歌曲 mid 并取播放直链。
 */
public final class StreamResolver {

    /** 解析结果：直链 + 封面 + 实际命中音质 + 实际使用的 mid / key。 */
    public static final class Result {
        /** 可直接给播放器的 URL；失败为 null。 */
        public final String url;
        /** 封面（取自 StreamCache）。 */
        public final String coverUrl;
        /** 实际命中音质。 */
        public final String quality;
        /** 实际使用的 mid（缓存命中时为 key）。 */
        public final String mid;

        public Result(String url, String coverUrl, String quality, String mid) {
            this.url = url;
            this.coverUrl = coverUrl;
            this.quality = quality;
            this.mid = mid;
        }
    }

    StreamResolver() {}

    /** 直链缓存键 → 实际命中音质。 */
    private static final Map<String, String> SERVED_QUALITY = new ConcurrentHashMap<>();

    /**
     * 解析直链：先查直链缓存；未命中则取 mid（缺失时由 songId 经缓存或 {@link SongApi} 查得），
     * 再经 {@link SongApi#fetchUrlOnce} 取直链并写回缓存。失败时只记日志，返回 url 为 null 的结果。
     */
    public static Result resolve(Track track, String quality) {
        String url = null;
        String cover = null;
        String cachedMid = "";
        try {
            String key = PlayBridge.keyOf(track);
            String urlKey = key + "@" + quality;             // 直链缓存键：key@音质

            // 缓存命中直接返回，免重复解析
            String cachedUrl = StreamCache.getUrl(urlKey);
            // A cached empty string counts as a miss, just like null.
            if (cachedUrl == null || cachedUrl.length() <= 0) {
                String mid = track.mid;
                // The songId lookup runs only when the track has no mid: cache first, then
                // network, and any mid found is cached so later calls skip the network.
                if (TextUtils.isEmpty(mid) && !TextUtils.isEmpty(track.songId)) {
                    mid = StreamCache.getMid(track.songId);
                    if (TextUtils.isEmpty(mid)) {
                        mid = SongApi.fetchMidBySongId(track.songId);
                    }
                    if (!TextUtils.isEmpty(mid)) {
                        StreamCache.putMid(track.songId, mid);
                    }
                }
                if (TextUtils.isEmpty(mid)) {
                    throw new RuntimeException("缺少歌曲MID");
                }
                cachedMid = mid;
                cover = StreamCache.getCover(mid);
                // The force-refresh flag for this exact urlKey is read here and passed to the
                // fetch.
                boolean forceFresh = StreamCache.consumeForceRefresh(urlKey);
                String[] resolved = SongApi.fetchUrlOnce(mid, quality, forceFresh);
                url = resolved[0];
                // The requested quality is replaced by the one the fetch reports, which is what
                // the Result returns.
                quality = resolved[1];
                if (!TextUtils.isEmpty(url)) {
                    StreamCache.putUrl(urlKey, url);
                    // Served quality is only remembered alongside a non-empty URL, so a later hit
                    // with no entry keeps the caller's requested quality.
                    if (quality != null) SERVED_QUALITY.put(urlKey, quality);
                }
            } else {
                url = cachedUrl;
                String served = SERVED_QUALITY.get(urlKey);
                if (served != null) quality = served;
                // On a hit the Result's mid is the track key, not a resolved mid.
                cachedMid = key;                               // 缓存命中则与 key 相同
                cover = StreamCache.getCover(key);
            }
        } catch (Exception e) {
            // 失败不缓存，下次调用会重新解析
            Logx.logNet("StreamResolver", "resolve url " + (track != null ? track.title : "?"), e);
        }
        // cachedMid stays empty if the failure happened before a mid was found.
        return new Result(url, cover, quality, cachedMid);
    }
}
