/*
 * Checks that playback stops when the system takes audio away, both by a permanent focus loss and
 * by the headphones-unplugged broadcast. setUp clears process statics and reruns the app's start
 * steps before each run. tearDown releases the shared PlayerController before closing the
 * activities the test started.
 */
package com.zendetix.sunmusic.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.zendetix.sunmusic.play.PlayerController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioFocusTest {

  @Before
  public void setUp() throws Exception {
    Launch.newProcess();
  }

  @After
  public void tearDown() {
    PlayerController.get().release();
    Launch.close();
  }

  @Test
  public void focusLossAndUnpluggedHeadphonesPausePlayback() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    MainActivity main = Launch.start();
    Launch.login(main);
    Launch.play(main, 0);
    PlayerController pc = PlayerController.get();

    AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    // Robolectric's shadow records the last focus request, so calling its listener directly acts
    // as another app taking focus for good; the pause is checked at once, with no looper step.
    shadowOf(am).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
    assertFalse(pc.isPlaying());

    // Playback is resumed first so the broadcast has something to pause; without this the last
    // check would pass even if no receiver acted.
    pc.resume();
    assertTrue(pc.isPlaying());
    app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    // The noisy broadcast is delivered through the main looper, so the test waits for the pause
    // instead of asserting at once.
    Launch.await(() -> !pc.isPlaying());
  }
}
