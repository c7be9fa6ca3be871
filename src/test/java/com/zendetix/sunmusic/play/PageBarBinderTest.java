/*
 * Checks that the mini bar bound by PageBarBinder shows the now-playing cover once it has loaded.
 * The cover address is put into StreamCache under the track key before the track is opened, and
 * the controller is told that key. Only then does a plain activity get the mini_bar layout and a
 * binder that is bound and refreshed. The test waits for the thumbnail to turn visible, then
 * expects the loading indicator gone and a bitmap held by the controller.
 */
package com.zendetix.sunmusic.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.StandIn;
import com.zendetix.sunmusic.core.StreamCache;
import com.zendetix.sunmusic.data.Track;

import java.util.Collections;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageBarBinderTest {
  private static String base;

  @BeforeClass
  public static void startServer() throws Exception {
    // The base address returned here prefixes the cover URL put into StreamCache.
    base = StandIn.server();
  }

  @After
  public void tearDown() {
    // Releases the player and clears both singletons, so the next test gets fresh instances
    // through get().
    PlayerController.get().release();
    PlayerController.INSTANCE = null;
    PagePlayer.INSTANCE = null;
  }

  @Test
  public void freshlyLoadedCoverIsShownInTheBar() throws Exception {
    Track t = new Track("Paper Kites", "Sunny Lane", "0033BE041F68B0", "104200137");
    StreamCache.putCover(t.key(), base + "/cover/0033BE041F68B0.png?size=300");
    PlayerController pc = PlayerController.get();
    pc.open(PlayerController.OpenRequest.of(PlayerController.SOURCE_MAIN, Collections.singletonList(t), 0, "320"));
    pc.setNowPlayingCoverKey(t.key());

    Activity act = Robolectric.buildActivity(Activity.class).setup().get();
    act.setContentView(R.layout.mini_bar);
    PageBarBinder bar = new PageBarBinder(act);
    bar.bind();
    bar.refresh();

    StandIn.await(() -> bar.thumb.getVisibility() == View.VISIBLE);
    assertEquals(View.GONE, bar.thumbLoading.getVisibility());
    assertNotNull(pc.getNowPlayingCoverBitmap());
  }
}
