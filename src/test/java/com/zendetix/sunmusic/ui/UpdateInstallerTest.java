/*
 * Robolectric test of the update flow. accept fetches the update check, requires an offered
 * update, and passes its URL and hash to UpdateInstaller.startWithProgress on a bare activity. It
 * then waits for the progress dialog to close. The test reads the outcome through Robolectric's
 * shadows: the latest toast, the next started activity and the downloaded file.
 */
package com.zendetix.sunmusic.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

import com.zendetix.sunmusic.StandIn;
import com.zendetix.sunmusic.core.Api;
import com.zendetix.sunmusic.core.Net;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The update dialog's "立即更新" runs UpdateInstaller.startWithProgress with the check's url and hash. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateInstallerTest {

    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.server();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Releases.reset();
    }

    /** Accepts the update the stand-in announces to this build and waits for the download to end. */
    private ProgressDialog accept() throws Exception {
        // The query names version 1.0 build 1, so hasUpdate holds only after a newer build has
        // been published, as the test below does with build 2.
        JSONObject d = new JSONObject(Net.get(Api.url("/api/app/update?platform=android&version=1.0&build=1&channel=official")))
                .getJSONObject("data");
        assertTrue(d.getBoolean("hasUpdate"));
        Activity act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UpdateInstaller.startWithProgress(act, d.getString("downloadUrl"), d.getString("fileHash"));
        // The cast assumes startWithProgress has just shown a ProgressDialog; any other latest
        // dialog throws ClassCastException here.
        ProgressDialog pd = (ProgressDialog) ShadowDialog.getLatestDialog();
        StandIn.await(() -> !pd.isShowing());
        return pd;
    }

    @Test
    public void packageNotMatchingItsHashIsRefused() throws Exception {
        Releases.publish("1.1", 2, false, "v1.1");
        // Changing the package after publishing leaves the announced hash describing the earlier
        // bytes, so the download cannot match it.
        Releases.replacePackage("v1.1, changed on the server");
        Releases.deviceReadsPackage(app);
        accept();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("校验值不匹配"));
        // No activity may start, so nothing installs the refused package, and the downloaded file
        // must be gone as well.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(Releases.downloaded(app).exists());
    }
}
