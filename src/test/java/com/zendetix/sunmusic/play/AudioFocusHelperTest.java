package com.zendetix.sunmusic.play;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.zendetix.sunmusic.StandIn;
import com.zendetix.sunmusic.data.Track;

import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioFocusHelperTest {

  @BeforeClass
  public static void startServer() throws Exception {
    StandIn.server();
  }

  @After
  public void tearDown() {
    PlayerController.get().release();
    PlayerController.INSTANCE = null;
    PagePlayer.INSTANCE = null;
  }

  @Test
  public void focusLossAndUnpluggedHeadphonesPausePlayback() throws Exception {
    ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(180000, 0));
    Application app = RuntimeEnvironment.getApplication();
    PlayerController pc = PlayerController.get();
    PagePlayer.get().play(app, Arrays.asList(new Track("Paper Kites", "Sunny Lane", "0033BE041F68B0", ""),
        new Track("Lemon Window", "Sunny Lane", "000117D00CE0F3", "")), 0, null);
    StandIn.await(pc::isPlaying);

    AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    shadowOf(am).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
    assertFalse(pc.isPlaying());

    PagePlayer.get().toggle();
    assertTrue(pc.isPlaying());
    app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(pc.isPlaying());
  }
}
