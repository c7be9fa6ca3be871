/*
 * Plays a song and hands the app's queued start intents to a PlaybackService built by Robolectric.
 * It then checks that each of the posted notification's three actions, and the MediaSession
 * callback, drives PlayerController, with the mini bar's icon following. The fields service and
 * startId persist across deliver calls within a test, so one service instance receives every
 * command with rising start ids. tearDown destroys that instance if one was built, then releases
 * the player and closes the launch.
 */
package com.zendetix.sunmusic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.session.MediaSession;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.play.PlayerController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlaybackServiceTest {

  Application app;
  /**
   * Built lazily by the first deliver from the first queued intent and then reused; it stays null
   * if no intent was ever queued.
   */
  ServiceController<PlaybackService> service;
  /**
   * Incremented before each onStartCommand, so the first command gets start id 1 and each later
   * one the next number.
   */
  int startId;

  @Before
  public void setUp() throws Exception {
    Launch.newProcess();
    app = RuntimeEnvironment.getApplication();
  }

  @After
  public void tearDown() {
    if (service != null) service.destroy();
    PlayerController.get().release();
    Launch.close();
  }

  /** The device's part: hands the service the start intents the app sent, as the system does. */
  PlaybackService deliver() {
    Intent i;
    // Drains every queued start intent in order. If nothing was ever queued, service stays null
    // and the return line cannot give a service, so deliver must follow a start request.
    while ((i = shadowOf(app).getNextStartedService()) != null) {
      if (service == null) service = Robolectric.buildService(PlaybackService.class, i).create();
      service.get().onStartCommand(i, 0, ++startId);
    }
    return service.get();
  }

  Notification shown() {
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // Looks up the notification posted under id 1001; it is null if the service has not posted one
    // under that id.
    return shadowOf(nm).getNotification(1001);
  }

  /**
   * The notification's middle action (built from the state the session is given) and the mini
   * bar's icon both tell playing.
   */
  void showsPlaying(MainActivity main, boolean playing) throws Exception {
    // The actions are indexed as the test uses them: 0 goes back, 1 toggles, 2 goes forward. The
    // toggle's title must name the action the current state offers.
    assertEquals(playing ? "暂停" : "播放", shown().actions[1].title.toString());
    int icon = playing ? R.drawable.ic_pause : R.drawable.ic_play;
    // The mini bar's icon is compared by the resource id its drawable was created from, and it is
    // awaited because the bar may update after the player does.
    Launch.await(() -> shadowOf(main.miniBar.playIcon().getDrawable()).getCreatedFromResId() == icon);
  }

  String playingTitle() {
    PlayerController pc = PlayerController.get();
    // Returns null while paused, so waits built on it pass only while something plays.
    return pc.isPlaying() ? pc.getCurrentTrack().title : null;
  }

  @Test
  public void playingASongPostsTheNotificationWhoseActionsAndSessionControlThePlayer() throws Exception {
    MainActivity main = Launch.start();
    Launch.login(main);
    Launch.play(main, 0);
    PlayerController pc = PlayerController.get();
    String first = pc.getCurrentTrack().title;
    // The first deliver creates the service from the intent the play step queued; only after that
    // can the notification be read.
    deliver();
    Notification n = shown();
    assertEquals(first, n.extras.getString(Notification.EXTRA_TITLE));
    assertEquals(pc.getCurrentTrack().artist, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    assertEquals(3, n.actions.length);

    n.actions[1].actionIntent.send();
    deliver();
    assertFalse(pc.isPlaying());
    showsPlaying(main, false);
    n.actions[1].actionIntent.send();
    deliver();
    assertTrue(pc.isPlaying());
    showsPlaying(main, true);
    n.actions[2].actionIntent.send();
    deliver();
    // After the forward action, the wait passes once some other song plays, and that title is kept
    // as second for the session checks.
    Launch.await(() -> playingTitle() != null && !first.equals(playingTitle()));
    String second = playingTitle();
    n.actions[0].actionIntent.send();
    deliver();
    Launch.await(() -> first.equals(playingTitle()));
    // A further deliver hands over any start intents queued since the last one before the session
    // callback is exercised.
    deliver();

    // The callback sits behind two nested private fields, both named mCallback, read by
    // reflection; a renamed platform field breaks this line.
    MediaSession.Callback cb = ReflectionHelpers.getField(
        ReflectionHelpers.getField(service.get().session, "mCallback"), "mCallback");
    // Play never pauses and pause never plays; each result shows as after a notification action.
    cb.onPause();
    cb.onPause();
    deliver();
    assertFalse(pc.isPlaying());
    showsPlaying(main, false);
    cb.onPlay();
    cb.onPlay();
    deliver();
    assertTrue(pc.isPlaying());
    showsPlaying(main, true);
    // Skip commands from the session need no deliver here; the change of title is awaited
    // directly.
    cb.onSkipToNext();
    Launch.await(() -> second.equals(playingTitle()));
    cb.onSkipToPrevious();
    Launch.await(() -> first.equals(playingTitle()));

    // The notification's content intent must open MainActivity, and the started activity is read
    // from the application's shadow.
    shown().contentIntent.send();
    Intent open = shadowOf(app).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
  }
}
