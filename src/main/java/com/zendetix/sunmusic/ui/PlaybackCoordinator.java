/*
 * Coordinates main-screen playback from the user's pick to the start of audio, and keeps the list
 * highlight, play icon, mini bar and player page in step with player events. playAt validates the
 * index and may just resume the current song. Otherwise it opens the controller with a new intent,
 * updates the UI at once, and hands URL resolution to an IO job. That job posts the result back to
 * mainHandler only while the intent is still current. Highlight requests share dirty, posted and
 * counter fields, so any number of them costs one rebind per flush. PlayerEventCallback,
 * registered under "main", drives refreshes and a single automatic retry per song.
 */
package com.zendetix.sunmusic.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.core.Jobs;
import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.core.Perf;
import com.zendetix.sunmusic.core.StreamCache;
import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.play.PlayBridge;
import com.zendetix.sunmusic.play.PlaybackEngine;
import com.zendetix.sunmusic.play.PlayerController;
import com.zendetix.sunmusic.play.StreamResolver;

import java.util.List;

/** 播放编排：播放入口 {@link #playAt}、索引步进 {@link #nextByMode}、播放器回调与可见行高亮刷新。
 *  界面依赖全部经 {@link Host} 注入。*/
public class PlaybackCoordinator {
    /** 协调器用到的、来自主界面的全部需求。 */
    public interface Host {
        /** 界面是否仍存活；异步结果落地前先判。 */
        boolean isAlive();
        Context context();
        RecyclerView recycler();
        TrackAdapter adapter();
        List<Track> tracks();
        int currentIndex();
        void setStateCurrentIndex(int index);
        ImageView playIcon();
        ProgressBar progressBar();
        ImageView thumb();
        /** 返回 true 表示已拦截播放。 */
        boolean requireLoginForPlay();
        void requestAudioFocusIfNeeded();
        void applyCover();
        void loadCoverUrlAsync(String playKey, String mid);
        void updateQualityTag();
        void refreshMiniBar();
        void refreshPlayerPage();
        void historyAdd(Track t);
        /** 按播放地址与音质异步探测大小。 */
        void probeSizeAsync(String url, String quality);
        /** 当前生效的音质。 */
        String effectiveQuality();
        void prefetchFrom(int startIndex, int count);
        void playAt(int index);
        void toastShort(String msg);
    }

    /**
     * All UI and screen state is reached through host, and views it returns may be null, so each
     * use is null-checked first.
     */
    final Host host;
    /**
     * This is the controller captured at construction; some methods call PlayerController.get()
     * again instead of using this field.
     */
    PlayerController player = PlayerController.get();
    PlayerController.Callback mainCb;
    /**
     * Resolution results are posted here, so destroy() clearing this handler also drops any
     * ResolvedPlaybackTask still waiting to run.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 自动重连去重：同一首只重试一次。 */
    boolean retrying = false;
    /**
     * Starts empty; when playAt sees a different play key, it resets retrying, so each new song
     * gets its own one-retry budget.
     */
    String lastPlayKey = "";
    // 高亮刷新合并：多次请求只在 flushHighlight 执行时重绑一次可见行。
    boolean highlightDirty = false;
    /**
     * Keeps at most one flush task queued; it is set when a flush is posted and cleared at the
     * start of the flush.
     */
    boolean flushPosted = false;
    // 自上次刷新以来合并的高亮请求数，用于性能日志。
    int highlightRequests = 0;

    Runnable flushHighlight = new HighlightFlushTask();

    public PlaybackCoordinator(Host host) {
        this.host = host;
    }

    /** 重绑所有可见行的播放高亮，返回重绑的行数。 */
    final int rebindVisibleRows() {
        return TrackRowBinder.rebindVisiblePlaying(host.recycler(), host.adapter(), R.id.tv_playing);
    }

    // ═════════ 对外语义 API ═════════
    /** 刷新当前行高亮、播放图标与迷你播放条；耗时超过 15ms 时记性能日志。 */
    public void refreshVisuals() {
        // Three timestamps split the cost into row slot, icon and mini bar. For example, total=20
        // made of slot=12, icon=1, minibar=7 is logged because 20 > 15.
        long t0 = System.currentTimeMillis();
        RecyclerView rv = host.recycler();
        TrackAdapter a = host.adapter();
        if (rv != null && a != null) {
            int cur = host.currentIndex();
            // Returns null when the current row is scrolled off-screen; then no row is rebound,
            // and later binding is left to the adapter.
            RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(cur);
            if (vh != null) {
                TrackRowBinder.bindPlaying(vh.itemView, R.id.tv_playing, a.getItem(cur));
            }
        }
        long t1 = System.currentTimeMillis();
        ImageView pi = host.playIcon();
        if (pi != null) {
            pi.setImageResource(player.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);
        }
        long t2 = System.currentTimeMillis();
        host.refreshMiniBar();
        long t3 = System.currentTimeMillis();
        long total = t3 - t0;
        // Perf.record runs on every call, but the breakdown string is built and logged only above
        // 15 ms.
        if (total > 15) {
            String m = "total=" + total
                    + " slot=" + (t1 - t0)
                    + " icon=" + (t2 - t1)
                    + " minibar=" + (t3 - t2);
            Logx.w("PERF", "refreshVisuals " + m);
            Perf.record("refreshVisuals", total, m);
        } else {
            Perf.record("refreshVisuals", total, null);
        }
    }

    /** 高亮刷新入口：多次请求合并，由主线程上的 flushHighlight 统一调用一次 rebindVisibleRows()。*/
    final void refreshHighlightRows() {
        // Three calls before the flush runs leave highlightRequests=3 and post only once; the
        // flush then rebinds once and logs merged=3.
        highlightDirty = true;
        highlightRequests++;
        if (!flushPosted) {
            flushPosted = true;
            Jobs.main(flushHighlight);
        }
    }

    /** 按播放状态切换播放/暂停图标，并同步高亮、播放页、通知与迷你播放条。*/
    public void updatePlayIcon() {
        long perfT0 = System.currentTimeMillis();
        boolean playing = PlayerController.get().isPlaying();
        ImageView pi = host.playIcon();
        if (pi != null) {
            pi.setImageResource(playing ? R.drawable.ic_pause : R.drawable.ic_play);
        }
        if (host.adapter() != null) {
            refreshHighlightRows();
        }
        host.refreshPlayerPage();
        // 把当前歌曲与播放状态同步给后台服务。
        Track cur = PlayerController.get().getCurrentTrack();
        // The background service is started or updated only for a track with a non-empty title;
        // the icon and mini bar still refresh without one.
        if (cur != null && cur.title != null && cur.title.length() > 0) {
            PlaybackService.startOrUpdate(host.context(), cur.title, cur.artist, playing);
        }
        host.refreshMiniBar();
        long perfDt = System.currentTimeMillis() - perfT0;
        // A lower threshold (8 ms) than refreshVisuals, because this path runs on every prepare,
        // error and completion event.
        if (perfDt > 8) {
            Logx.w("PERF", "updatePlayIcon " + perfDt + "ms");
        }
    }

    /** 按当前播放模式计算下一首的索引。 */
    public int nextByMode() {
        TrackAdapter a = host.adapter();
        // With no adapter the item count passed is 0; the choice of index for that case is left to
        // PlaybackEngine.nextIndex.
        return PlaybackEngine.nextIndex(a == null ? 0 : a.getItemCount(), host.currentIndex(),
                PlayerController.get().getPlayMode());
    }

    public void registerCallback() {
        if (mainCb == null) {
            mainCb = new PlayerEventCallback();
        }
        // mainCb is created once and reused, so each registration passes the same instance under
        // the key "main".
        player.addCallback("main", mainCb);
    }

    /** 移除主线程上尚未执行的回调。 */
    public void destroy() {
        // Only pending messages are removed; the player callback stays registered until
        // unregisterCallback() is called.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** 从播放器注销主界面回调。 */
    public void unregisterCallback() {
        if (mainCb != null) {
            // mainCb is kept after removal, so a later registerCallback() adds the same instance
            // again.
            player.removeCallback(mainCb);
        }
    }

    // ═════════ 播放链路 ═════════
    /** 解析并播放一首：界面立即更新，解析放到子线程，结果回主线程落地。 */
    public void playAt(int position) {
        // 强制登录：未登录时拦截播放。
        if (host.requireLoginForPlay()) return;
        TrackAdapter adapter = host.adapter();
        if (position < 0 || position >= host.tracks().size()) {
            Logx.w("PlaybackCoordinator", "playAt 越界忽略: " + position + " / size=" + host.tracks().size());
            return;
        }
        Track t = adapter.getItem(position);
        if (t == null) return;
        String playKey = PlayBridge.keyOf(t);
        // The same key keeps retrying as it is, which is how the reconnect in onError avoids
        // looping on one song.
        if (!playKey.equals(lastPlayKey)) {
            retrying = false;
            lastPlayKey = playKey;
        }

        // 已就绪且正是当前这首：仅在暂停时恢复播放。
        boolean sameSong = player.getCurrentTrack() != null
                && PlayBridge.keyOf(t).length() > 0
                && PlayBridge.keyOf(t).equals(PlayBridge.keyOf(player.getCurrentTrack()));
        // A resume happens only when the main source has this exact song prepared; a non-empty key
        // is required, so two keyless tracks never count as the same. If the song is already
        // playing, nothing changes.
        if (player.isPrepared() && PlayerController.SOURCE_MAIN.equals(player.getSource()) && sameSong) {
            if (!player.isPlaying()) {
                player.resume();
                refreshHighlightRows();
                updatePlayIcon();
                host.refreshPlayerPage();
            }
            return;
        }
        host.requestAudioFocusIfNeeded();
        // The index is stored before open so that UI refreshes below highlight the new row.
        host.setStateCurrentIndex(position);
        final PlayerController pcm = PlayerController.get();
        final String quality = host.effectiveQuality();

        // The old playback is stopped before open() issues a new intent, which makes any
        // resolution still in flight stale.
        player.stop();
        pcm.open(PlayerController.OpenRequest.of("main", host.tracks(), position, quality)
                .mode(pcm.getPlayMode()));
        // 记下本次意图，解析结果回来时据此丢弃过期结果。
        final long myIntent = pcm.currentIntent();
        ProgressBar pb = host.progressBar();
        // The progress bar is zeroed, and the cover key is set before applyCover so the cover
        // matches the new track.
        if (pb != null) pb.setProgress(0);
        player.setNowPlayingCoverKey(PlayBridge.keyOf(t));
        host.applyCover();

        refreshHighlightRows();
        host.historyAdd(t);
        host.refreshPlayerPage();
        updatePlayIcon();
        host.loadCoverUrlAsync(PlayBridge.keyOf(t), t.mid);
        host.updateQualityTag();
        // The task carries the intent snapshot and position; it is dropped if another playAt opens
        // a newer intent first.
        Jobs.io("play", new StreamResolveTask(t, quality, pcm, myIntent, position));
    }

    class HighlightFlushTask implements Runnable {
        @Override public void run() {
            // The posted flag is cleared first, so a request made during the rebind queues a fresh
            // flush instead of being lost.
            flushPosted = false;
            if (!highlightDirty) return;
            highlightDirty = false;
            int merged = highlightRequests;
            highlightRequests = 0;
            long t0 = System.currentTimeMillis();
            int rebound = rebindVisibleRows();
            long dt = System.currentTimeMillis() - t0;
            // Logs only slow rebinds (over 3 ms) or ones that absorbed more than one request.
            if (dt > 3 || merged > 1) {
                Logx.w("PERF", "rebindVisible merged=" + merged + " rebound=" + rebound + " cost=" + dt + "ms");
            }
        }
    }

    class PlayerEventCallback implements PlayerController.Callback {
        @Override public void onPrepared(int durationMs) {
            // A successful prepare ends any retry in progress, so a later failure may reconnect
            // again.
            retrying = false;
            refreshHighlightRows();
            updatePlayIcon();
            host.refreshPlayerPage();
        }
        @Override public void onProgress(int positionMs, int durationMs) {
            // 不处理进度。
        }
        @Override public void onCompletion() {
            TrackAdapter a = host.adapter();
            // With an empty list there is no row or state to refresh after completion.
            if ((a == null ? 0 : a.getItemCount()) == 0) return;
            refreshHighlightRows();
            updatePlayIcon();
            host.refreshPlayerPage();
        }
        @Override public void onError(String msg) {
            TrackAdapter adapter = host.adapter();
            refreshHighlightRows();
            updatePlayIcon();
            // Reconnect only once per song, and only with a valid index and an adapter; a second
            // error reaches the toast below and clears retrying.
            if (!retrying && host.currentIndex() >= 0 && adapter != null) {
                Track t = adapter.getItem(host.currentIndex());
                if (t != null) {
                    retrying = true;
                    // 自动重连一次：先作废缓存的地址并打强刷标记，再以当前音质重新播放。
                    String q = host.effectiveQuality();
                    // The cache entry is keyed by play key plus "@" plus quality, matching the
                    // quality that the replay will request.
                    StreamCache.invalidateUrl(PlayBridge.keyOf(t) + "@" + q);
                    StreamCache.markForceRefresh(PlayBridge.keyOf(t) + "@" + q);
                    host.toastShort("重连中…");
                    // The replay goes through host.playAt, so any login check in the screen's own
                    // entry applies as well; the same key keeps retrying true.
                    host.playAt(host.currentIndex());
                    return;
                }
            }
            retrying = false;
            host.toastShort(msg);
        }
    }

    // ═════════ 解析 / 主线程落地 ═════════
    /** 子线程解析播放地址；意图未过期时回主线程落地。*/
    class StreamResolveTask implements Runnable {
        final Track track; final String quality; final PlayerController controller;
        final long myIntent; final int position;
        StreamResolveTask(Track t, String q, PlayerController pc, long intent, int pos) {
            track = t; quality = q; controller = pc; myIntent = intent; position = pos;
        }
        @Override public void run() {
            StreamResolver.Result r = StreamResolver.resolve(track, quality);
            // Checking the intent here skips posting work for a selection that was already
            // replaced while resolving.
            if (controller.currentIntent() == myIntent) {
                mainHandler.post(new ResolvedPlaybackTask(controller, myIntent, r, track, position));
            }
        }

        class ResolvedPlaybackTask implements Runnable {
            final PlayerController controller;
            final long myIntent;
            final StreamResolver.Result result;
            final Track track;
            final int position;

            ResolvedPlaybackTask(PlayerController controller, long myIntent, StreamResolver.Result result,
                                 Track track, int position) {
                this.controller = controller;
                this.myIntent = myIntent;
                this.result = result;
                this.track = track;
                this.position = position;
            }

            @Override public void run() {
                // Rechecked on the main thread because a newer playAt or screen teardown can
                // happen between post and run.
                if (controller.currentIntent() != myIntent || !host.isAlive()) return;
                if (result.url == null || result.url.length() == 0) {
                    // An empty URL ends the attempt with a toast; the player is not touched.
                    host.toastShort("该歌曲暂无可播放资源");
                    return;
                }
                // 大小未知，稍后由 probeSizeAsync 回填。
                player.setNowPlayingSize(-1);
                // Focus is requested again because time may have passed during resolution.
                host.requestAudioFocusIfNeeded();
                player.updatePlayUrl(track, result.url, result.quality);
                player.playUrl(result.url);
                // 预解析后续 2 首。
                host.prefetchFrom(position + 1, 2);
                // 解析结果没有封面地址时，按当前封面 key 补拉。
                if (result.coverUrl == null || result.coverUrl.length() == 0) {
                    // Without a resolved cover URL, the cover is fetched by the key set in playAt
                    // together with the resolved mid.
                    host.loadCoverUrlAsync(player.getNowPlayingCoverKey(), result.mid);
                }
                host.probeSizeAsync(result.url, result.quality);
                // A null cover URL is stored as an empty string.
                player.setNowPlayingCoverUrl(result.coverUrl != null ? result.coverUrl : "");
                PlayerActivity.notifyIfVisible();
                if (player.getNowPlayingCoverBitmap() == null) {
                    // The cover is reapplied only if no bitmap has loaded yet, so one that already
                    // loaded is not replaced.
                    host.applyCover();
                }
                updatePlayIcon();
                host.refreshPlayerPage();
            }
        }
    }
}
