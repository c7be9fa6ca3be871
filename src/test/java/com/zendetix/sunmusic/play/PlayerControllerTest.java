/*
 * Drives PlayerController over Robolectric's shadow MediaPlayer with a three-track local queue
 * whose mid and url are file paths. setUp gives each test a fresh singleton and a media info
 * provider that makes every source 180 s long. play(index) opens the queue at that index in the
 * controller's current play mode, then calls playUrl. idle and idleFor advance the main looper,
 * which is where preparation, errors, completion and timeouts are delivered. The tests cover
 * playback state, seek bounds, next and previous through hosts, completion per play mode,
 * source-scoped callbacks, observer snapshots and a refused open.
 */
package com.zendetix.sunmusic.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;

import com.zendetix.sunmusic.data.Track;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerControllerTest {
  /**
   * Duration in ms reported for every source; idleFor(DUR) runs one whole track to its end.
   */
  static final int DUR = 180000;

  PlayerController pc;
  List<Track> queue;

  /** Records the controller's events for one source. */
  static class Events implements PlayerController.Callback {
    final List<String> log = new ArrayList<>();
    public void onPrepared(int durationMs) { log.add("prepared " + durationMs); }
    public void onProgress(int positionMs, int durationMs) {}
    public void onCompletion() { log.add("completion"); }
    public void onError(String msg) { log.add("error " + msg); }
  }

  /** A local-files host as the download screen has: plays the asked index of the queue. */
  class Host implements PlayerController.PlayRequest {
    final List<Integer> asked = new ArrayList<>();
    /**
     * Records the index, then replays it through play so each host request really opens and starts
     * that track.
     */
    public void onPlayIndex(int index) {
      asked.add(index);
      play(index);
    }
  }

  @Before
  public void setUp() {
    // The second MediaInfo argument is the preparation delay in ms; the timeout test passes -1 so
    // preparation never completes.
    ShadowMediaPlayer.setMediaInfoProvider(ds -> new MediaInfo(DUR, 0));
    PlayerController.INSTANCE = null;
    pc = PlayerController.get();
    queue = new ArrayList<>();
    for (int i = 0; i < 3; i++) queue.add(new Track("t" + i, "a", "/music/t" + i + ".mp3", "/music/t" + i + ".mp3"));
  }

  @After
  public void tearDown() {
    pc.release();
    PlayerController.INSTANCE = null;
  }

  void play(int index) {
    String path = queue.get(index).mid;
    pc.open(PlayerController.OpenRequest.of(PlayerController.SOURCE_LOCAL, queue, index, "local")
        .mode(pc.getPlayMode()).url(path));
    pc.playUrl(path);
  }

  static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

  static void idleFor(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

  /**
   * Reaches into the controller's sink, expected to be a MediaPlayerSink, to compare the real
   * player's state with the controller's.
   */
  MediaPlayer player() { return ((MediaPlayerSink) pc.sink).mp; }

  @Test
  public void opensQueuePlaysIndexPausesAndResumes() {
    Events ev = new Events();
    pc.addCallback(PlayerController.SOURCE_LOCAL, ev);
    play(1);
    idle();
    assertEquals("t1", pc.getCurrentTrack().title);
    assertEquals(1, pc.getQueueIndex());
    assertEquals("/music/t1.mp3", pc.getCurrentUrl());
    assertEquals("[prepared " + DUR + "]", ev.log.toString());
    assertTrue(pc.isPlaying() && player().isPlaying());

    pc.pause();
    assertFalse(pc.isPlaying() || player().isPlaying());
    pc.resume();
    assertTrue(pc.isPlaying() && player().isPlaying());
  }

  @Test
  public void seekIsClampedToTheTrack() {
    play(0);
    idle();
    // Positions below 0 clamp to 0 and past the end clamp to DUR, both in getPosition at once and
    // in the player after the looper runs.
    pc.seekTo(-300);
    assertEquals(0, pc.getPosition());
    idle();
    assertEquals(0, player().getCurrentPosition());
    pc.seekTo(DUR + 5000);
    assertEquals(DUR, pc.getPosition());
    idle();
    assertEquals(DUR, player().getCurrentPosition());
  }

  @Test
  public void nextAndPrevGoThroughTheHostOfTheCurrentSource() {
    Host local = new Host();
    Host page = new Host();
    pc.registerHost(PlayerController.SOURCE_LOCAL, local);
    pc.registerHost(PlayerController.SOURCE_PAGE, page);
    play(2);
    idle();
    // From index 2, next wraps to 0 with no idle in between, so the host is asked synchronously;
    // the two prevs then go 0 to 2 and 2 to 1.
    pc.requestNext();
    assertEquals(0, pc.getQueueIndex());
    pc.requestPrev();
    pc.requestPrev();
    idle();
    assertEquals("[0, 2, 1]", local.asked.toString());
    // The page host is never asked because the current source is SOURCE_LOCAL.
    assertTrue(page.asked.isEmpty());
    assertEquals("t1", pc.getCurrentTrack().title);
    assertTrue(pc.isPlaying());
  }

  @Test
  public void completionAdvancesByPlayMode() {
    Host host = new Host();
    pc.registerHost(PlayerController.SOURCE_LOCAL, host);
    pc.setPlayMode(PlaybackEngine.MODE_LIST);
    play(2);
    idle();
    // In MODE_LIST the end of track 2 wraps and asks the host for index 0.
    idleFor(DUR);
    assertEquals("[0]", host.asked.toString());
    assertEquals("t0", pc.getCurrentTrack().title);

    pc.setPlayMode(PlaybackEngine.MODE_SINGLE);
    idle();
    idleFor(DUR);
    // MODE_SINGLE repeats the current track, so the second request is 0 again.
    assertEquals(0, (int) host.asked.get(1));

    pc.setPlayMode(PlaybackEngine.MODE_RANDOM);
    for (int round = 0; round < 5; round++) {
      idle();
      idleFor(DUR);
      int next = host.asked.get(host.asked.size() - 1);
      assertTrue(next >= 0 && next < queue.size());
    }
    // One request per completion: 1 in list mode + 1 in single + 5 in random = 7.
    assertEquals(7, host.asked.size());
  }

  @Test
  public void prepareTimeoutReachesTheCallbacks() {
    ShadowMediaPlayer.setMediaInfoProvider(ds -> new MediaInfo(DUR, -1));
    Events ev = new Events();
    pc.addCallback(PlayerController.SOURCE_LOCAL, ev);
    play(0);
    // Nothing is reported by 19 s and the error arrives by 20 s, so the prepare timeout lies
    // between the two.
    idleFor(19000);
    assertTrue(ev.log.isEmpty());
    idleFor(1000);
    assertEquals("[error 加载超时]", ev.log.toString());
    assertFalse(pc.isPrepared());
  }

  @Test
  public void playerErrorReachesTheCallbacks() {
    ShadowMediaPlayer.setMediaInfoProvider(ds -> {
      MediaInfo info = new MediaInfo(DUR, 0);
      info.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, -1004);
      return info;
    });
    Events ev = new Events();
    Events other = new Events();
    pc.addCallback(PlayerController.SOURCE_LOCAL, ev);
    pc.addCallback(PlayerController.SOURCE_MAIN, other);
    play(0);
    idle();
    idleFor(1000);
    // Prepared comes first, then the error scheduled 500 ms into playback; only the current
    // source's callbacks get it, so the SOURCE_MAIN one stays empty.
    assertEquals("[prepared " + DUR + ", error 播放失败(1)]", ev.log.toString());
    assertTrue(other.log.isEmpty());
    assertFalse(pc.isPlaying());
  }

  @Test
  public void snapshotsReachObserversPastOneThatThrows() {
    List<NowPlaying> seen = new ArrayList<>();
    // This observer throws on every snapshot; the one added after it must still receive each
    // snapshot.
    pc.addObserver(s -> { throw new IllegalStateException("observer fault"); });
    pc.addObserver(seen::add);
    play(1);
    idle();
    assertEquals(1, seen.size());
    NowPlaying s = seen.get(0);
    assertEquals("/music/t1.mp3", s.trackKey());
    assertEquals("local", s.quality);
    assertTrue(s.isLocal());
    // The snapshot carries the epoch current when it was sent, unchanged since the open.
    assertEquals(pc.currentEpoch(), s.epoch);

    pc.setNowPlayingCoverKey("k1");
    // A new url publishes a second snapshot with the cover key set just before and the new url,
    // while playback goes on.
    pc.updatePlayUrl(null, "/music/t1b.mp3", "");
    idle();
    assertEquals(2, seen.size());
    assertEquals("k1", seen.get(1).coverKey);
    assertEquals("/music/t1b.mp3", seen.get(1).url);
    assertTrue(seen.get(1).playing);
  }

  @Test
  public void rejectedOpenLeavesSessionAndEpochsAlone() {
    play(1);
    long epoch = pc.currentEpoch();
    long intent = pc.currentIntent();
    try {
      // Index 3 is out of range for three tracks; open must throw before touching source, queue
      // index, epoch or intent.
      pc.open(PlayerController.OpenRequest.of(PlayerController.SOURCE_PAGE, queue, 3, "320"));
      fail("index 3 of 3 tracks must be refused");
    } catch (IllegalArgumentException expected) {
      // refused
    }
    assertEquals(epoch, pc.currentEpoch());
    assertEquals(intent, pc.currentIntent());
    assertEquals(PlayerController.SOURCE_LOCAL, pc.getSource());
    assertEquals(1, pc.getQueueIndex());
  }
}
