/*
 * Keeps the lyric state in step with whatever the player reports as now playing. install()
 * registers one observer with PlayerController. On each snapshot the observer clears lyrics when
 * there is no track, reads the downloaded lyric file for "local" quality, and otherwise asks
 * LyricApi to load by the track's mid. pendingStem is shared between the caller and the background
 * job, so a slow read for an earlier track drops its result. retry() re-requests only for the
 * current non-local track.
 */
package com.zendetix.sunmusic.play;

import android.content.Context;

import com.zendetix.sunmusic.core.AppCtx;
import com.zendetix.sunmusic.core.Jobs;
import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.data.Downloads;
import com.zendetix.sunmusic.data.LyricApi;
import com.zendetix.sunmusic.data.Track;

public final class LyricFollower {

    LyricFollower() {}

    static volatile boolean installed;

    static volatile String pendingStem = "";

    /** 本地曲目：取文件名去掉扩展名作 stem，在后台线程读取已下载的歌词 */
    static void loadLocal(final Track t) {
        if (t == null) return;
        Context c = AppCtx.get();
        if (c == null) return;
        String path = t.mid;
        // If mid is empty the path falls back to songId; if both are empty nothing loads.
        if (path == null || path.length() == 0) path = t.songId;
        if (path == null || path.length() == 0) return;
        String name = new java.io.File(path).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that starts with a dot whole; "a.b.mp3" gives "a.b".
        String stem = dot > 0 ? name.substring(0, dot) : name;
        if (stem.length() == 0) return;
        // 同一首已有歌词或已处于状态 3 时不再重复加载
        if (stem.equals(LyricApi.stateMid()) && (LyricApi.hasLyric() || LyricApi.state() == 3)) return;
        // This is set before the job is queued, so a later call overwrites it and any earlier job
        // in flight sees the mismatch.
        pendingStem = stem;
        Jobs.io(new Runnable() { public void run() {
            try {
                String lrc = Downloads.readLyric(c, stem);
                // 读取期间已切到别的曲目则丢弃结果
                if (!stem.equals(pendingStem)) return;
                if (lrc != null && lrc.length() > 0) LyricApi.loadFromText(lrc, stem);
                else LyricApi.markNoLyric(stem);
            } catch (Exception e) { Logx.logNet("LyricFollower", "load local lyric " + stem, e); }
        } });
    }

    public static void install() {
        // Repeat calls return early, so the observer is added only once.
        if (installed) return;
        installed = true;
        PlayerController.get().addObserver(OBS);
        Logx.i("LyricFollower", "installed");
    }

    static PlayerController.Observer OBS = new NowPlayingObserver();

    static class NowPlayingObserver implements PlayerController.Observer {
        public void onNowPlayingSnapshot(NowPlaying snap) {
            try {
                // A null snapshot or a snapshot with no track clears the lyric state instead of
                // keeping the previous song's lyrics.
                if (snap == null || snap.track == null) { LyricApi.clear(); return; }
                Track t = snap.track;
                if ("local".equals(snap.quality)) loadLocal(t);
                else LyricApi.loadFor(t.mid);
            } catch (Exception e) { Logx.logNet("LyricFollower", "follow lyric", e); }
        }
    }

    public static void retry() {
        try {
            PlayerController pc = PlayerController.get();
            Track t = pc.getCurrentTrack();
            if (t == null) return;
            // Local tracks are skipped here; only loadFor by mid is retried.
            if ("local".equals(pc.getCurrentQuality())) return;
            LyricApi.loadFor(t.mid);
        } catch (Exception e) { Logx.logNet("LyricFollower", "retry lyric", e); }
    }
}
