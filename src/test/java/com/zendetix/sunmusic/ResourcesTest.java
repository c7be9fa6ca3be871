/*
 * Checks that each listed layout resource inflates without error under the app theme. It runs
 * under a plain Application, so the app's own application class and its startup work are not used.
 */
package com.zendetix.sunmusic;

import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {

  /** Every layout the code inflates, built once under the app theme; a broken layout throws. */
  @Test
  public void everyLayoutInflatesUnderAppTheme() {
    // Wrapping the application context in AppTheme lets the theme attributes that the layouts
    // reference resolve during inflation.
    ContextThemeWrapper ctx =
        new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    LayoutInflater inf = LayoutInflater.from(ctx);
    // Serves only as the parent for layout parameters: with attachToRoot false, each inflated view
    // gets this parent's LayoutParams but is not added, so one parent serves every layout.
    FrameLayout parent = new FrameLayout(ctx);
    int[] layouts = {
      R.layout.activity_download, R.layout.activity_favorites, R.layout.activity_history,
      R.layout.activity_main, R.layout.activity_player, R.layout.activity_playlist,
      R.layout.activity_settings, R.layout.activity_splash, R.layout.dialog_about,
      R.layout.dialog_account, R.layout.dialog_cardkey, R.layout.dialog_download,
      R.layout.dialog_login, R.layout.dialog_logout_confirm, R.layout.dialog_member,
      R.layout.dialog_playlist_import, R.layout.dialog_quality, R.layout.dialog_security,
      R.layout.item_download, R.layout.item_fav, R.layout.item_history, R.layout.item_lyric,
      R.layout.item_queue, R.layout.item_track,
    };
    for (int id : layouts) {
      // A broken layout throws from inflate. The resource entry name is the assertion message, so
      // a failure names its layout.
      assertNotNull(ctx.getResources().getResourceEntryName(id), inf.inflate(id, parent, false));
    }
  }
}
