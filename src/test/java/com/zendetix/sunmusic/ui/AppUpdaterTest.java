/*
 * Drives AppUpdater against StandIn's server, with releases and notices published through
 * Releases. start fetches the update data, and showUpdateOn and showNoticeOn either put a dialog
 * on a host activity or call the go-on step. guardForceOnResume brings back a forced-update
 * dialog. AppUpdater keeps its state in static fields, so reset clears Releases and those fields
 * before each test. newProcess runs again mid-test to show that a skipped version and a seen
 * notice outlast that state. check must run before any show call so the update data is ready.
 */
package com.zendetix.sunmusic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zendetix.sunmusic.StandIn;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start's update check and notices, driven as SplashActivity (showUpdateOn with its go-on
 * step) and MainActivity's notice task (showNoticeOn) drive them, on a plain activity until those
 * screens are in the build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUpdaterTest {

    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.server();
    }

    @Before
    public void reset() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Releases.reset();
        newProcess();
    }

    /** AppUpdater keeps its state per process: clear it as a new process would have it. */
    private static void newProcess() throws Exception {
        // Each name must match a static field of AppUpdater; getDeclaredField throws on a renamed
        // one and every test fails in setup.
        for (String name : new String[] {"started", "updateData", "notices", "updateHandled",
                "noticeHandled", "forceLocked", "forceDialogShowing", "forceDialogHost", "updateReadyListener"}) {
            Field f = AppUpdater.class.getDeclaredField(name);
            f.setAccessible(true);
            // Booleans go back to false and every other field to null, as in a fresh process.
            f.set(null, f.getType() == boolean.class ? Boolean.FALSE : null);
        }
    }

    private static boolean noticesFetched() {
        try {
            Field f = AppUpdater.class.getDeclaredField("notices");
            f.setAccessible(true);
            return f.get(null) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void check() throws Exception {
        AppUpdater.start(app);
        // Waits only for the update data; notices arrive separately, hence noticesFetched in the
        // notice test.
        StandIn.await(AppUpdater::isUpdateDataReady);
    }

    private static Activity host() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static AlertDialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts, and only while it shows, so a dismissed dialog reads as
        // none.
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void noUpdateLetsTheStartGoOn() throws Exception {
        check();
        boolean[] wentOn = {false};
        AppUpdater.showUpdateOn(host(), () -> wentOn[0] = true);
        StandIn.await(() -> wentOn[0]);
        assertNull(shownDialog());
        assertFalse(AppUpdater.isForceLocked());
    }

    @Test
    public void acceptDownloadsVerifiesAndLaunchesTheInstallerOnce() throws Exception {
        Releases.publish("1.1", 2, false, "v1.1", "歌词面板可拖动", "修复若干问题");
        check();
        // Shown as the splash shows it: once the dialog is gone the splash goes on and finishes.
        Activity splash = host();
        // finish as the go-on step lets isFinishing show later that the step ran once the dialog
        // was done.
        AppUpdater.showUpdateOn(splash, splash::finish);
        StandIn.await(() -> shownDialog() != null);
        AlertDialog dlg = shownDialog();
        assertTrue(message(dlg), message(dlg).startsWith("最新版本：1.1"));
        assertTrue(message(dlg).contains("· 歌词面板可拖动\n· 修复若干问题"));

        Releases.deviceReadsPackage(app);
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ProgressDialog pd = (ProgressDialog) ShadowDialog.getLatestDialog();
        StandIn.await(() -> !pd.isShowing());
        // The progress dialog closes at 100 once download and checks finish; one package-archive
        // view intent is started and no second one follows.
        assertEquals(100, pd.getProgress());
        assertTrue(splash.isFinishing());
        Intent it = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, it.getAction());
        assertEquals("application/vnd.android.package-archive", it.getType());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void skippedVersionIsNotOfferedAgain() throws Exception {
        Releases.publish("1.1", 2, false, "v1.1");
        check();
        AppUpdater.showUpdateOn(host(), null);
        StandIn.await(() -> shownDialog() != null);
        // The neutral button skips this version; after newProcess the same release is not shown
        // and the go-on step runs directly.
        shownDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        newProcess();
        check();
        boolean[] wentOn = {false};
        AppUpdater.showUpdateOn(host(), () -> wentOn[0] = true);
        StandIn.await(() -> wentOn[0]);
        assertNull(shownDialog());
    }

    @Test
    public void forcedUpdateLocksTheAppBehindItsDialog() throws Exception {
        Releases.publish("2.0", 3, true, "v2.0", "协议升级");
        check();
        // A forced release locks the app as soon as the data is fetched, before any dialog is
        // shown.
        assertTrue(AppUpdater.isForceLocked());
        AppUpdater.showUpdateOn(host(), null);
        StandIn.await(() -> shownDialog() != null);
        AlertDialog dlg = shownDialog();
        assertTrue(message(dlg).endsWith("当前版本已不受支持，请更新后继续使用。"));
        // The forced dialog hides its negative button and ignores back, leaving updating as the
        // only way on.
        assertEquals(View.GONE, dlg.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dlg.onBackPressed();
        assertTrue(dlg.isShowing());

        // Any other screen that comes up brings the locked dialog back.
        dlg.dismiss();
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppUpdater.guardForceOnResume(screen.get());
        StandIn.await(() -> shownDialog() != null);
        AlertDialog locked = shownDialog();
        assertEquals("强制更新", ((TextView) locked.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        // A screen destroyed under the dialog, as on rotation, never dismisses it: the next screen is locked too.
        screen.destroy();
        AppUpdater.guardForceOnResume(host());
        // The dialog shown must be a new instance, not the one left behind by the destroyed
        // screen.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != locked && shownDialog() != null);
    }

    @Test
    public void noticeShowsOnce() throws Exception {
        Releases.notice(new JSONObject().put("id", "n7").put("title", "停机维护")
                .put("content", "今晚 2 点维护一小时").put("actionText", "知道了"));
        check();
        StandIn.await(AppUpdaterTest::noticesFetched);
        AppUpdater.showNoticeOn(host(), null);
        StandIn.await(() -> shownDialog() != null);
        assertEquals("今晚 2 点维护一小时", message(shownDialog()));
        // Confirming marks the notice seen, so after newProcess showNoticeOn goes straight to the
        // go-on step.
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        newProcess();
        check();
        StandIn.await(AppUpdaterTest::noticesFetched);
        boolean[] wentOn = {false};
        AppUpdater.showNoticeOn(host(), () -> wentOn[0] = true);
        StandIn.await(() -> wentOn[0]);
        assertNull(shownDialog());
    }
}
