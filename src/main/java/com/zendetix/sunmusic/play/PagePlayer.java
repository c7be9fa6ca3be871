/*
 * Plays a page's track list through the shared PlayerController under the page source tag, keeping
 * its own copy of the queue and the current index. play() copies the list, pauses local playback,
 * requests audio focus, stops the core and opens a new request, then resolves the stream URL
 * asynchronously and starts it only if no newer open happened meanwhile. Core callbacks, focus
 * events and the PlayIndexRequest host all lead back to notifyUi or play, which refresh the UI
 * callback and the notification. Most queries return defaults unless the core is prepared and its
 * source is the page.
 */
package com.zendetix.sunmusic.play;

import android.content.Context;
import android.text.TextUtils;

import com.zendetix.sunmusic.core.AppCtx;
import com.zendetix.sunmusic.core.Jobs;
import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.core.StreamCache;
import com.zendetix.sunmusic.data.CoverApi;
import com.zendetix.sunmusic.data.PlayPrefs;
import com.zendetix.sunmusic.data.SongApi;
import com.zendetix.sunmusic.data.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * 单例：页面列表的播放器
 */
public class PagePlayer {
    /**
     * Set only by get(), so pauseActive does nothing until get() has been called once.
     */
    static PagePlayer INSTANCE;
    /**
     * Replaced only by play(), which clears and refills it; index stays -1 until the first
     * successful play.
     */
    public final List<Track> queue = new ArrayList<>();
    public int index = -1;
    /**
     * Application context saved by play(); notifyUi needs it for the notification, and
     * PlayIndexRequest falls back to it when there is no top activity.
     */
    Context appCtx;

    /**
     * 当前是否有“工作页面播放”在内核跑（已加载源且 source==PAGE）
     */
    public boolean isCorePlaying() {
        return isLocalPrepared() && pc.isPlaying();
    }

    /**
     * 内核是否加载好资源
     */
    public boolean isPrepared() {
        return isLocalPrepared();
    }

    /**
     * 内核停止播放
     */
    public void stop() {
        // Only stops the core when the page owns it, so playback started by another source is left
        // running.
        if (PlayerController.SOURCE_PAGE.equals(pc.getSource())) pc.stop();
    }

    public interface OnUpdate {
        void onUpdate();
    }

    /**
     * How many tracks after the current one are handed to the prefetcher.
     */
    private static final int HEAD_PREFETCH = 8;
    PlayerController pc;
    OnUpdate ui;
    private PlayerController.Callback coreCb;
    AudioFocusHelper focusHelper;

    public static PagePlayer get() {
        if (INSTANCE == null) {
            synchronized (PagePlayer.class) {
                if (INSTANCE == null) INSTANCE = new PagePlayer();
            }
        }
        return INSTANCE;
    }

    /**
     * Registers under the page source so the controller can call back with state changes and ask
     * this player to play a given index.
     */
    PagePlayer() {
        pc = PlayerController.get();
        coreCb = new CoreCallback();
        pc.addCallback(PlayerController.SOURCE_PAGE, coreCb);
        pc.registerHost(PlayerController.SOURCE_PAGE, new PlayIndexRequest());
    }

    class FocusCallback implements AudioFocusHelper.Callback {
        @Override
        public void onFocusGain() {
        }

        @Override
        public void onFocusLoss() {
            // Focus loss and becoming noisy both pause, but only when the page owns the core.
            pausePage();
        }

        @Override
        public void onBecomingNoisy() {
            pausePage();
        }
    }

    class PlayIndexRequest implements PlayerController.PlayRequest {
        @Override
        public void onPlayIndex(int i) {
            Context ctx = AppCtx.getTopActivity();
            Context useCtx = ctx != null ? ctx : appCtx;
            // An out-of-range index or empty queue is ignored rather than clamped.
            if (useCtx == null || queue.isEmpty() || i < 0 || i >= queue.size()) return;
            // A copy is passed because play() clears queue before addAll; passing queue itself
            // would leave it empty.
            play(useCtx, new ArrayList<>(queue), i, ui);
        }
    }

    /**
     * Created once with the first context seen; the noisy receiver is registered only on that
     * first call.
     */
    final void ensureFocus(Context ctx) {
        if (focusHelper == null) {
            focusHelper = new AudioFocusHelper(ctx);
            focusHelper.setCallback(new FocusCallback());
            focusHelper.registerNoisy();
        }
    }

    /**
     * 本内核是否已就绪
     */
    public boolean isLocalPrepared() {
        return pc.isPrepared() && PlayerController.SOURCE_PAGE.equals(pc.getSource());
    }

    /**
     * 开始播放
     *
     * @param q   当前播放列表
     * @param i   播放索引
     * @param cb  回调
     */
    public void play(Context ctx, List<Track> q, int i, OnUpdate cb) {
        // Invalid input returns before any state changes, so the previous queue, index and
        // callback stay intact.
        if (q == null || q.size() == 0) return;
        if (i < 0 || i >= q.size()) return;
        Track t = q.get(i);
        if (t == null) return;
        queue.clear();
        queue.addAll(q);
        index = i;
        ui = cb;
        // ctx must be non-null here.
        appCtx = ctx.getApplicationContext();
        final String quality = PlayPrefs.effectiveQuality(ctx);
        PlayUi.pauseLocalPlayback();
        ensureFocus(ctx);
        if (focusHelper != null) focusHelper.request();
        // Stop then open; the intent read right after open tags this request so a late URL result
        // for an older request can be told apart.
        pc.stop();
        pc.open(PlayerController.OpenRequest.of(PlayerController.SOURCE_PAGE, new ArrayList<>(queue), i, quality)
                .mode(pc.getPlayMode()));
        final long myIntent = pc.currentIntent();
        notifyUi();
        prewarmCover(t);
        SongApi.resolve(t, quality, new SongApi.ResolveResult() {
            @Override
            public void onResult(String url, String mid) {
                // 忽略已过期的解析结果
                if (pc.currentIntent() != myIntent) return;
                // An empty or null URL leaves the core opened but silent and just refreshes the
                // UI.
                if (url == null || url.length() == 0) {
                    notifyUi();
                    return;
                }
                pc.updatePlayUrl(t, url, quality);
                pc.playUrl(url);
                try {
                    // Prefetch starts after the current track, e.g. from index 4 when i is 3, with
                    // HEAD_PREFETCH as the size; failures are only logged.
                    PlayPrefetcher.prefetch(new ArrayList<>(queue), i + 1, HEAD_PREFETCH, quality);
                } catch (Exception prefetchErr) {
                    Logx.d("PagePlayer", "prefetch ignored: " + prefetchErr.getClass().getSimpleName());
                }
            }
        });
    }

    /**
     * 预加载封面
     */
    final void prewarmCover(Track t) {
        if (t == null) return;
        final String key = PlayBridge.keyOf(t);
        if (TextUtils.isEmpty(key)) return;
        // Skips the network call when the track has no key, a cover is already cached, or there is
        // no mid to query.
        if (!TextUtils.isEmpty(StreamCache.getCover(key))) return;
        final String mid = t.mid;
        if (TextUtils.isEmpty(mid)) return;
        // The cover lookup runs on an IO job; only a non-empty result is cached.
        Jobs.io(new Runnable() {
            @Override
            public void run() {
                try {
                    String cover = CoverApi.fetchCoverUrl(mid);
                    if (!TextUtils.isEmpty(cover)) StreamCache.putCover(key, cover);
                } catch (Exception coverErr) {
                    Logx.d("PagePlayer", "cover prewarm ignored: " + coverErr.getClass().getSimpleName());
                }
            }
        });
    }

    /**
     * 切换状态：播放/暂停
     */
    public void toggle() {
        // No-op when the page is not prepared; otherwise UI is refreshed even if pause or resume
        // threw.
        if (!isLocalPrepared()) return;
        try {
            if (pc.isPlaying()) pc.pause();
            else pc.resume();
        } catch (Exception e) {
            Logx.d("PagePlayer", "page player op ignored: " + e.getClass().getSimpleName());
        }
        notifyUi();
    }

    /**
     * 调到某一个时刻
     */
    public void seekTo(int ms) {
        if (isLocalPrepared()) pc.seekTo(ms);
    }

    /**
     * 进度位置
     */
    public int getPosition() {
        // Both position and duration report 0 when the page does not own a prepared core.
        return isLocalPrepared() ? pc.getPosition() : 0;
    }

    /**
     * 总时长ms
     */
    public int getDuration() {
        return isLocalPrepared() ? pc.getDuration() : 0;
    }

    /**
     * 判断列表中该位置是否为当前页面正在播放的曲目
     */
    public boolean isThis(int position, List<Track> q) {
        if (q == null || position < 0 || position >= q.size()) return false;
        // Requires matching index, page ownership and equal track keys; an empty key never counts
        // as a match.
        if (index != position) return false;
        if (!PlayerController.SOURCE_PAGE.equals(pc.getSource())) return false;
        Track cur = q.get(position);
        if (cur == null) return false;
        Track np = pc.getCurrentTrack();
        if (np == null) return false;
        String k = PlayBridge.keyOf(cur);
        return k.length() > 0 && k.equals(PlayBridge.keyOf(np));
    }

    /**
     * 设置ui刷新回调
     */
    public void setUi(OnUpdate cb) {
        ui = cb;
        notifyUi();
    }

    /**
     * 清除回调
     */
    public void clearUi() {
        // Unlike setUi, clearing does not trigger a refresh.
        ui = null;
    }

    /**
     * 暂停当前页面的播放器
     */
    public static void pauseActive() {
        PagePlayer p = INSTANCE;
        if (p != null) p.pausePage();
    }

    /**
     * 暂停
     */
    final void pausePage() {
        if (!PlayerController.SOURCE_PAGE.equals(pc.getSource())) return;
        // The UI is refreshed only when a pause actually happened.
        if (pc.isPlaying()) {
            pc.pause();
            notifyUi();
        }
    }

    class CoreCallback implements PlayerController.Callback {
        @Override
        public void onProgress(int ms, int total) {
        }

        @Override
        public void onPrepared(int total) {
            notifyUi();
        }

        @Override
        public void onCompletion() {
            notifyUi();
        }

        @Override
        public void onError(String error) {
            notifyUi();
        }
    }

    /**
     * 更新view
     */
    final void notifyUi() {
        if (ui != null) ui.onUpdate();
        // The notification is updated only after play() has stored appCtx and while the page owns
        // the core; a null track shows empty title and artist.
        if (appCtx != null && PlayerController.SOURCE_PAGE.equals(pc.getSource())) {
            Track t = pc.getCurrentTrack();
            PlayUi.updateNotification(appCtx, t == null ? "" : t.title, t == null ? "" : t.artist, pc.isPlaying());
        }
    }
}
