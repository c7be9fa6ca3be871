/*
 * Tests the three ways TopRepository answers with the top list. A first get fetches from the stub
 * server asynchronously, and a later get answers from memory on the caller's thread. After a
 * simulated restart, init reloads the saved copy from disk while refresh fetches again. The
 * restart is simulated by resetting TopRepository's private static fields through reflection.
 */
package com.zendetix.sunmusic.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import com.zendetix.sunmusic.StandIn;
import com.zendetix.sunmusic.core.AppCtx;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopRepositoryTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.server();
    }

    private Context ctx;
    private List<Track> got;
    private String gotTitle;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        AppCtx.install(ctx);
        forgetMemory();
        got = null;
    }

    /** What a fresh process holds: no list in memory, nothing loaded (the disk copy stays). */
    private static void forgetMemory() throws Exception {
        set("cache", null);
        set("title", "云村热歌榜");
        set("loaded", false);
        set("loading", false);
        set("diskLoaded", false);
    }

    /**
     * Writes a private static field by name; the target is null because the fields are static. A
     * renamed field makes getDeclaredField throw NoSuchFieldException.
     */
    private static void set(String name, Object v) throws Exception {
        Field f = TopRepository.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, v);
    }

    @Test
    public void loadsCachesAndRefreshesTheTopList() throws Exception {
        // With nothing in memory, get answers only after the fetch, carrying the server's title
        // rather than the default set in forgetMemory.
        TopRepository.get((tracks, title) -> { got = tracks; gotTitle = title; });
        StandIn.await(() -> got != null);
        assertEquals(20, got.size());
        assertEquals("SunTune 热歌榜", gotTitle);
        Track first = got.get(0);
        assertEquals("Harbour Lights", first.title);
        assertEquals("Sunny Lane", first.artist);
        assertEquals("000CC9BD8A19DF", first.mid);
        assertEquals("104200211", first.songId);
        assertEquals("林夏 / Midnight Ferry", got.get(4).artist);

        // In memory: answered at once, on the calling thread.
        List<Track> first_ = got;
        got = null;
        TopRepository.get((tracks, title) -> got = tracks);
        // assertSame passes only if the callback ran before get returned and handed back the very
        // list from the first load.
        assertSame(first_, got);

        // A new process reads the list back from disk; refresh waits for the network again.
        forgetMemory();
        TopRepository.init(ctx);
        // init alone restores the list and the title, so both come from the saved copy.
        assertEquals(20, TopRepository.getCached().size());
        assertEquals("000CC9BD8A19DF", TopRepository.getCached().get(0).mid);
        assertEquals("SunTune 热歌榜", TopRepository.getTitle());
        got = null;
        TopRepository.refresh((tracks, title) -> got = tracks);
        // refresh does not answer from the restored copy; got stays null until the fetch finishes.
        assertNull(got);
        StandIn.await(() -> got != null);
        assertEquals(20, got.size());
        // The fetched list becomes the cached list.
        assertSame(got, TopRepository.getCached());
    }
}
