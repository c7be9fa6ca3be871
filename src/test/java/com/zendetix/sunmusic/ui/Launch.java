/*
 * Gives the UI tests one way to bring the app up as a device would and to wait for it.
 * newProcess() resets static state and reruns the app's start steps, and device() makes media and
 * frames predictable. open() and start() create activities and record their controllers in OPEN so
 * close() can destroy them, while await() advances the main looper until a condition holds.
 * login() and play() build on start(): play needs its MainActivity, and both wait on the shared
 * PlayerController or the StandIn server.
 */
package com.zendetix.sunmusic.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.StandIn;
import com.zendetix.sunmusic.core.Busy;
import com.zendetix.sunmusic.core.StreamCache;
import com.zendetix.sunmusic.data.FavoritesStore;
import com.zendetix.sunmusic.data.LyricApi;
import com.zendetix.sunmusic.data.SearchViewModel;
import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.data.UserApi;
import com.zendetix.sunmusic.play.LyricFollower;
import com.zendetix.sunmusic.play.PagePlayer;
import com.zendetix.sunmusic.play.PlayBridge;
import com.zendetix.sunmusic.play.PlayerController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Test helper: the app started as the device starts it, on the server stand-in. The device's part
 * is media for the player (every stream plays DURATION_MS); what a process keeps in statics is
 * cleared by newProcess(), since Robolectric keeps one class loader for many tests.
 */
public final class Launch {

    /**
     * 180000 milliseconds is three minutes, the length every prepared stream reports.
     */
    public static final int DURATION_MS = 180_000;

    private Launch() {}

    /**
     * Call in @Before: Robolectric keeps one class loader for many tests, so the statics a new
     * process starts without are cleared, and the two start steps of the app that hold them
     * (update check, lyric follower) run again on the cleared state.
     */
    public static void newProcess() throws Exception {
        // Clearing appcompat's activity list here as well covers tests that call only
        // newProcess().
        forgetOtherActivities();
        SunTuneApp.sSplashShown = false;
        MainActivity.CURRENT = null;
        PlayerActivity.VISIBLE = null;
        PlayBridge.control = null;
        set(SearchViewModel.class, "INSTANCE", null);
        set(PlayerController.class, "INSTANCE", null);
        set(PagePlayer.class, "INSTANCE", null);
        set(LyricFollower.class, "installed", false);
        // Each AppUpdater field gets its type's empty value, FALSE for boolean fields and null for
        // the rest; setting null on a primitive field would throw, which is why the type is
        // checked.
        for (String f : new String[] {"started", "updateData", "notices", "updateHandled",
                "noticeHandled", "forceLocked", "forceDialogShowing", "updateReadyListener"}) {
            Field field = AppUpdater.class.getDeclaredField(f);
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
        }
        // The remaining caches are cleared through their own reset calls before the start steps
        // run.
        Releases.reset();
        StreamCache.clear();
        FavoritesStore.invalidateCache();
        LyricApi.clear();
        Busy.resetAll();
        // Order matters: the follower and the updater start only after every field they keep has
        // been reset.
        LyricFollower.install();
        AppUpdater.start(RuntimeEnvironment.getApplication());
        device();
    }

    /**
     * Writes a static field by reflection, private or not; c must declare name itself, or
     * getDeclaredField throws NoSuchFieldException.
     */
    private static void set(Class<?> c, String name, Object v) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, v);
    }

    /**
     * The device's part: every stream the player opens is media of DURATION_MS; frames come with
     * the clock (the splash animates forever, so frames that ran at once would never let the
     * main looper go idle).
     */
    public static void device() {
        // The provider ignores the data source, so every stream reports DURATION_MS and no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(DURATION_MS, 0));
        // Paused frames run only when the looper clock is advanced, which await() and idleFor do.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Controllers of every activity that open() or start() created, in creation order; close()
     * empties it.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /**
     * Call in @BeforeClass: activities other tests left open would be recreated when the app
     * sets its night mode, so appcompat forgets them first.
     */
    public static void forgetOtherActivities() throws Exception {
        // Reflection reaches appcompat's private static collection of live delegates, which is
        // cleared in place.
        Field f = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        f.setAccessible(true);
        ((java.util.Collection<?>) f.get(null)).clear();
    }

    /** Builds and shows an activity as the system starts it; close() destroys it again. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and becoming visible, so the
        // returned activity is shown.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(c);
        return c.get();
    }

    /** Call in @After: destroys the activities the test opened, as leaving the app does. */
    public static void close() {
        for (ActivityController<?> c : OPEN) {
            // Activities already destroyed are skipped, and those already finishing are destroyed
            // without the pause and stop steps.
            if (c.get().isDestroyed()) continue;
            if (!c.get().isFinishing()) c.pause().stop();
            c.destroy();
        }
        OPEN.clear();
    }

    /** Runs the main looper a frame at a time until done holds; fails after ten seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The limit is 30 seconds of wall-clock time from the call; each round advances the looper
        // clock by 16 ms, about one frame, and checks the condition after that frame so work it
        // posted counts.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // The short sleep lets other threads run between frames.
            Thread.sleep(5);
        }
    }

    /**
     * Launches SplashActivity as the launcher does, follows it to MainActivity and waits until the
     * home list shows rows.
     */
    public static MainActivity start() throws Exception {
        // The StandIn server is set up before any activity exists, so the app's first requests
        // already find it.
        StandIn.server();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        OPEN.add(splash);
        // 800 ms of looper time lets the splash run before its next activity is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        Intent[] next = {null};
        // The one-element array carries the intent out of the lambda, and the wait ends as soon as
        // the splash has started an activity.
        await(() -> (next[0] = shadowOf(splash.get()).getNextStartedActivity()) != null);
        // A splash that starts anything other than MainActivity fails the test, naming the intent
        // it started.
        if (!MainActivity.class.getName().equals(next[0].getComponent().getClassName())) {
            throw new AssertionError("splash went to " + next[0]);
        }
        MainActivity main = open(MainActivity.class, next[0]);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() > 0);
        return main;
    }

    /**
     * Counts logins in this class loader and is never reset by newProcess(), so each name gets a
     * fresh number.
     */
    private static int users;

    /** A new account on the stand-in, logged in on this device as the login dialog does it. */
    public static String login(Context ctx) throws Exception {
        // For example, the third call made when nanoTime ends in 12345 yields listener3_12345.
        String name = "listener" + (++users) + "_" + System.nanoTime() % 100000;
        // done[0] marks that login has answered and done[1] holds whether it succeeded; register's
        // own result is not checked, so login alone decides.
        boolean[] done = {false, false};
        UserApi.register(ctx, name, "secret1", (ok, data, msg) -> {
            UserApi.login(ctx, name, "secret1", (ok2, d2, m2) -> { done[1] = ok2; done[0] = true; });
        });
        await(() -> done[0]);
        if (!done[1]) throw new AssertionError("login failed");
        return name;
    }

    /** Taps row i of the home list and waits until the player plays it. */
    public static Track play(MainActivity main, int i) throws Exception {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The track is read from the adapter before the tap, and the wait compares by identity, so
        // it passes only when the controller plays that very object.
        Track t = ((TrackAdapter) list.getAdapter()).getItem(i);
        // Row i must be laid out, or the holder is null and the click throws.
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        PlayerController pc = PlayerController.get();
        await(() -> pc.isPlaying() && t == pc.getCurrentTrack());
        return t;
    }

    /** The titles of the rows the list shows. */
    public static List<String> rows(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // Only attached children are read, so rows scrolled off screen are left out.
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return out;
    }

    /** Visible texts under v, in tree order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that isn't VISIBLE is skipped with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            String s = ((TextView) v).getText().toString().trim();
            // Texts are trimmed, and blank ones are dropped.
            if (!s.isEmpty()) out.add(s);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
