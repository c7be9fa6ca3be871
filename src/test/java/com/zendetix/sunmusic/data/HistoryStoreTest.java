/*
 * Checks the play-history and favourites stores. History keeps one entry per track key, newest
 * first, capped at thirty. Favourites toggle by key, so any track with the same key counts as the
 * same favourite.
 */
package com.zendetix.sunmusic.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistoryStoreTest {
  private Context ctx;

  @Before
  public void setUp() {
    ctx = RuntimeEnvironment.getApplication();
    // Each test starts from an empty history.
    HistoryStore.clear(ctx);
  }

  @Test
  public void replayMovesToTopWithoutDuplicateAndCapsAtThirty() {
    HistoryStore.add(ctx, new Track("A", "x", "m1", "1"));
    HistoryStore.add(ctx, new Track("B", "y", "", "2"));
    HistoryStore.add(ctx, new Track("A again", "x", "m1", "1"));
    List<Track> list = HistoryStore.get(ctx);
    assertEquals(2, list.size());
    assertEquals("A again", list.get(0).title);
    // The replay of mid m1 replaced A instead of adding a duplicate and moved to index 0. Track B
    // has an empty mid, and its key is its songId "2".
    assertEquals("2", list.get(1).key());

    // With the two entries already stored, this makes 42 distinct keys; the cap keeps the newest
    // 30, t10 to t39, with t39 first.
    for (int i = 0; i < 40; i++) HistoryStore.add(ctx, new Track("t" + i, "a", "k" + i, ""));
    HistoryStore.invalidate();
    list = HistoryStore.get(ctx);
    assertEquals(30, list.size());
    assertEquals("t39", list.get(0).title);
  }

  @Test
  public void favouriteToggleAddsThenRemoves() {
    Track t = new Track("F", "z", "fm", "9");
    // Clears the existing favourites one by one, by key.
    FavoritesStore.get(ctx).forEach(x -> FavoritesStore.removeByKey(ctx, x));
    FavoritesStore.toggle(ctx, t);
    // A different title with the same mid still counts as a favourite.
    assertEquals(true, FavoritesStore.isFav(ctx, new Track("other title", "", "fm", "")));
    assertEquals(1, FavoritesStore.count(ctx));
    FavoritesStore.toggle(ctx, t);
    assertEquals(0, FavoritesStore.count(ctx));
  }
}
