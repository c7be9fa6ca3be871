/*
 * Runs the download flow against the stub server. SongApi.fetchDownloadOnce obtains a link and
 * uses up quota, and Downloads.download writes the audio with a lyric and cover beside it while
 * reporting progress. list, isDownloaded and delete then read and remove the saved files.
 */
package com.zendetix.sunmusic.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.zendetix.sunmusic.StandIn;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.server();
    }

    /** The download link from the server, the file with its lyric and cover, quota and listing. */
    @Test
    public void downloadSavesFileLyricCoverUntilQuotaRunsOut() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        UserStore.saveSession(ctx, "dl-" + System.nanoTime(), new JSONObject().put("username", "u"));
        // Quota trace: 3 at the start, 2 after the first fetch, 1 after the ogg fetch, and 0 after
        // the fetch near the end, so the fetch after that is refused.
        UserStore.saveDownloadQuota(ctx, 3, 3);
        String mid = "0014535055E193";
        // r[0] is the link and r[3] the format passed on to download; on refusal r[2] carries the
        // message.
        String[] r = SongApi.fetchDownloadOnce(mid, "320");
        assertTrue(r[0], r[0].contains("/dl/"));

        final long[] progress = {0, 0};
        final Object[] done = {null};
        Downloads.Callback cb = new Downloads.Callback() {
            @Override public void onProgress(long d, long total) { progress[0] = d; progress[1] = total; }
            @Override public void onDone(boolean ok, String msg) { done[0] = ok ? "ok" : msg; }
        };
        Downloads.download(ctx, r[0], "Sunday Morning Tram", "Sunny Lane", mid, r[3], cb);
        StandIn.await(() -> done[0] != null);
        assertEquals("ok", done[0]);
        File audio = new File(Downloads.dir(ctx), "Sunday Morning Tram - Sunny Lane.wav");
        // More than 44 bytes, the size of a plain WAV header, so the file holds audio data as
        // well.
        assertTrue(audio.length() > 44);
        // The last progress call reports the full file length both as done and as total.
        assertEquals(audio.length(), progress[0]);
        assertEquals(progress[0], progress[1]);
        // The lyric and cover are looked up by the audio file's stem, its name without extension.
        assertTrue(Downloads.readLyric(ctx, Downloads.stemOf(audio)).contains("tram bell"));
        assertTrue(Downloads.coverFile(ctx, Downloads.stemOf(audio)).length() > 0);
        // Only the one fetch so far has been counted locally.
        assertEquals(2, UserStore.downloadRemaining(ctx));
        List<File> listed = Downloads.list(ctx);
        assertEquals(1, listed.size());

        // A song the server gives as ogg is listed and counts as downloaded too.
        done[0] = null;
        // The format argument picks the extension: this saves Paper Kites - Sunny Lane.ogg beside
        // the wav.
        Downloads.download(ctx, SongApi.fetchDownloadOnce(mid, "320")[0], "Paper Kites", "Sunny Lane", mid, "ogg", cb);
        StandIn.await(() -> done[0] != null);
        assertEquals("ok", done[0]);
        assertEquals(2, Downloads.list(ctx).size());
        assertTrue(Downloads.isDownloaded(ctx, "Paper Kites", "Sunny Lane"));
        assertTrue(Downloads.delete(ctx, new File(Downloads.dir(ctx), "Paper Kites - Sunny Lane.ogg")));

        SongApi.fetchDownloadOnce(mid, "320");
        String[] over = SongApi.fetchDownloadOnce(mid, "320");
        // A refusal gives an empty link and a message in r[2].
        assertEquals("", over[0]);
        assertTrue(over[2], over[2].contains("上限"));

        assertTrue(Downloads.delete(ctx, audio));
        assertTrue(Downloads.list(ctx).isEmpty());
        // Deleting the audio file also removes its lyric file.
        assertTrue(!Downloads.lyricFile(ctx, Downloads.stemOf(audio)).exists());
    }
}
