/*
 * Tests UserApi's account calls against the stub server: register, login, me, device ids, the
 * security page, revoking other sessions and logout. Helpers shared with CardKeyApiTest reset the
 * stored login to a fresh install, turn a callback call into a blocking {success, data, message}
 * array, and create a logged-in user. Several tests play two installs on one Application: they
 * save one install's token, sign key and device id, reset, and later write them back.
 */
package com.zendetix.sunmusic.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zendetix.sunmusic.StandIn;
import com.zendetix.sunmusic.core.AppCtx;
import com.zendetix.sunmusic.core.Auth;
import com.zendetix.sunmusic.core.DeviceManager;

import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserApiTest {

    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.server();
    }

    @Before
    public void setUp() throws Exception {
        app = resetLogin();
    }

    @After
    public void tearDown() {
        // Removes the auth provider so tests in other classes do not inherit it.
        Auth.install(null);
    }

    /** A fresh install's login state, wired as SunTuneApp does (AppCtx, Auth); statics reset. */
    static Application resetLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // commit, unlike apply, writes before returning, so the cleared state is in place for the
        // next call.
        UserStore.sp(app).edit().clear().commit();
        // UserStore's static caches are reset along with the preferences, so nothing from the
        // previous install is reused.
        UserStore.cachedFp = null;
        UserStore.cachedDeviceId = null;
        AppCtx.install(app);
        Auth.install(new DefaultAuthProvider());
        return app;
    }

    /** Runs one UserApi call and waits for its callback: {success, data, msg}. */
    static Object[] call(Consumer<UserApi.Cb> op) throws InterruptedException {
        Object[][] box = new Object[1][];
        op.accept((ok, data, msg) -> box[0] = new Object[] { ok, data, msg });
        // await idles the main looper until the callback has filled box[0].
        StandIn.await(() -> box[0] != null);
        return box[0];
    }

    static Object[] me(Application app) throws InterruptedException {
        // Adapts me's four-argument callback to the three-slot form, putting the remaining
        // download count in the message slot as a string, e.g. "3".
        return call(cb -> UserApi.me(app, (ok, user, remaining, msg) -> cb.onResult(ok, user, String.valueOf(remaining))));
    }

    /** Registers a new user and logs in as it; returns the name. */
    static String loggedIn(Application app) throws InterruptedException {
        // nanoTime makes a name that no other test or run has registered on the shared server.
        String name = "u" + System.nanoTime();
        assertTrue((Boolean) call(cb -> UserApi.register(app, name, "secret1", cb))[0]);
        assertTrue((Boolean) call(cb -> UserApi.login(app, name, "secret1", cb))[0]);
        StandIn.await(() -> UserStore.hasQuotaSynced(app)); // the quota sync login starts
        return name;
    }

    @Test
    public void registerThenLoginStoresSession() throws Exception {
        String name = "u" + System.nanoTime();
        Object[] r = call(cb -> UserApi.register(app, "", "secret1", cb));
        // An empty username fails with the empty-field message.
        assertFalse((Boolean) r[0]);
        assertEquals("用户名和密码不能为空", r[2]);
        r = call(cb -> UserApi.register(app, name, "secret1", cb));
        assertTrue((Boolean) r[0]);
        assertEquals("注册成功", r[2]);

        r = call(cb -> UserApi.login(app, name, "wrong", cb));
        assertFalse((Boolean) r[0]);
        assertEquals("用户名或密码错误", r[2]);
        // A failed login stores no session.
        assertFalse(UserStore.isLoggedIn(app));

        r = call(cb -> UserApi.login(app, name, "secret1", cb));
        assertTrue((Boolean) r[0]);
        assertTrue(UserStore.isLoggedIn(app));
        // The sign key saved at login is 64 characters long.
        assertEquals(64, UserStore.signKey(app).length());
        assertEquals(name, UserStore.username(app));
        // A new account starts at level normal, with quality ceiling 320 and batchMax 20 among its
        // stored capabilities.
        assertEquals("normal", UserStore.level(app));
        assertFalse(UserStore.isVip(app));
        assertEquals("320", UserStore.qualityCeiling(app));
        assertEquals(20, UserStore.capInt(app, "batchMax", 0));
    }

    @Test
    public void meIsSignedAndSyncsTheQuota() throws Exception {
        String name = loggedIn(app);
        Object[] r = me(app);
        assertTrue((Boolean) r[0]);
        assertEquals(name, ((JSONObject) r[1]).getString("username"));
        // The message slot carries the remaining downloads: 3 before any download, and 2 after the
        // one fetchDownloadOnce below.
        assertEquals("3", r[2]);
        assertEquals(3, UserStore.downloadLimit(app));
        assertEquals(3, UserStore.downloadRemaining(app));
        assertTrue(UserStore.hasQuotaSynced(app));
        assertTrue(SongApi.fetchDownloadOnce("0014535055E193", "320")[0].contains("/dl/"));
        assertEquals("2", me(app)[2]);

        // The server checks the signature: a request signed with another key is refused.
        String key = UserStore.signKey(app);
        // A wrong key makes me fail, and restoring the key makes it succeed again, so the failure
        // came from the key alone.
        UserStore.saveSignKey(app, "not-the-key");
        assertFalse((Boolean) me(app)[0]);
        UserStore.saveSignKey(app, key);
        assertTrue((Boolean) me(app)[0]);
    }

    @Test
    public void deviceIdOnFirstUseAndRenewedAfter401() throws Exception {
        assertFalse(UserStore.hasSignedDevice(app));
        // ensure creates the id on first use, in the form d.<digits>.<word characters>, and
        // returns the same id on the next call.
        String first = DeviceManager.ensure(app);
        assertTrue(first, first.matches("d\\.\\d+\\.\\w+"));
        assertTrue(UserStore.hasSignedDevice(app));
        assertEquals(first, DeviceManager.ensure(app));

        // A device id the server never issued gets an ordinary 401: Net renews it and retries.
        UserStore.saveSignedDevice(app, "d.9999999999.gone", 9999999999L);
        // The register call still succeeds, and afterwards the stored id is a new one of the same
        // form.
        assertTrue((Boolean) call(cb -> UserApi.register(app, "u" + System.nanoTime(), "secret1", cb))[0]);
        assertNotEquals("d.9999999999.gone", UserStore.deviceId(app));
        assertTrue(UserStore.deviceId(app).matches("d\\.\\d+\\.\\w+"));
    }

    @Test
    public void securityPagesAndRevokeOthersKicksTheOtherDevice() throws Exception {
        String name = loggedIn(app);
        // Device A's credentials are kept so they can be written back after device B logs in.
        String tokenA = UserStore.token(app), keyA = UserStore.signKey(app), deviceA = UserStore.deviceId(app);

        // Device B: a second install logs in to the same account (after one wrong password).
        resetLogin();
        // resetLogin has made this a second install; one wrong password goes first so the summary
        // records a failure.
        assertFalse((Boolean) call(cb -> UserApi.login(app, name, "wrong", cb))[0]);
        assertTrue((Boolean) call(cb -> UserApi.login(app, name, "secret1", cb))[0]);

        // Cursors of 0 ask for the first page, and the last argument, 1, limits logins to one per
        // page.
        JSONObject d = (JSONObject) call(cb -> UserApi.security(app, 0, 0, 1, cb::onResult))[1];
        // Two successful logins, A's and B's, and one failure.
        assertEquals(2, d.getJSONObject("summary").getInt("loginTotal"));
        assertEquals(1, d.getJSONObject("summary").getInt("failCount"));
        JSONArray sessions = d.getJSONArray("sessions");
        assertEquals(2, sessions.length());
        // The XOR holds only if exactly one of the two sessions is flagged current.
        assertTrue(sessions.getJSONObject(0).getBoolean("current") ^ sessions.getJSONObject(1).getBoolean("current"));
        JSONObject logins = d.getJSONObject("logins");
        assertEquals(1, logins.getJSONArray("list").length());
        // Newest login first: the first page holds B's login.
        assertEquals(UserStore.deviceId(app), logins.getJSONArray("list").getJSONObject(0).getString("device"));
        // The pair nextBeforeAt and nextBeforeId is the cursor for the next page.
        long at = logins.getLong("nextBeforeAt"), id = logins.getLong("nextBeforeId");
        assertTrue(at > 0);
        logins = ((JSONObject) call(cb -> UserApi.security(app, at, id, 1, cb::onResult))[1]).getJSONObject("logins");
        assertEquals(deviceA, logins.getJSONArray("list").getJSONObject(0).getString("device"));
        // A's login is the older and last one, and nextBeforeAt 0 marks the end.
        assertEquals(0, logins.getLong("nextBeforeAt"));

        Object[] r = call(cb -> UserApi.revokeOthers(app, cb));
        assertTrue((Boolean) r[0]);
        // One other device, A, was signed out.
        assertEquals("已退出 1 台其它设备", r[2]);

        // Back on device A: its next request is answered SESSION_KICKED and logs it out.
        UserStore.saveSession(app, tokenA, null);
        // Writing A's token, sign key and device id back makes this install act as device A again.
        UserStore.saveSignKey(app, keyA);
        UserStore.saveSignedDevice(app, deviceA, 9999999999L);
        int[] told = new int[1];
        Auth.SessionListener l = () -> told[0]++;
        Auth.addSessionListener(l);
        try {
            assertFalse((Boolean) me(app)[0]);
            assertFalse((Boolean) me(app)[0]);
            // Two refused calls produce a single notification.
            assertEquals(1, told[0]);
            assertFalse(UserStore.isLoggedIn(app));
            // The session is cleared and marked as kicked, unlike after a plain logout.
            assertTrue(UserStore.isKicked(app));

            // Logged in again on A, then ended by another install's login with A's device: told again.
            assertTrue((Boolean) call(cb -> UserApi.login(app, name, "secret1", cb))[0]);
            StandIn.await(() -> UserStore.hasQuotaSynced(app));
            // Another install logs in with A's device id through an unsigned request, ending A's
            // new session.
            StandIn.post("/api/user?action=login", new JSONObject().put("username", name)
                    .put("password", "secret1").put("deviceId", deviceA));
            assertFalse((Boolean) me(app)[0]);
            // The notification may arrive after me's callback, so the count is awaited instead of
            // asserted at once.
            StandIn.await(() -> told[0] == 2);
            assertFalse(UserStore.isLoggedIn(app));
        } finally {
            // Removed even on failure, so the listener cannot count events in later tests.
            Auth.removeSessionListener(l);
        }
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        loggedIn(app);
        String token = UserStore.token(app), key = UserStore.signKey(app);
        Object[] r = call(cb -> UserApi.logout(app, cb));
        assertTrue((Boolean) r[0]);
        assertFalse(UserStore.isLoggedIn(app));
        // Logout also clears the stored sign key.
        assertEquals("", UserStore.signKey(app));

        // The server ended the session too: its token no longer answers, and nobody was kicked.
        UserStore.saveSession(app, token, null);
        UserStore.saveSignKey(app, key);
        // After the old credentials are restored, the refused me leaves isKicked false: a
        // server-side logout is not treated as a kick.
        assertFalse((Boolean) me(app)[0]);
        assertFalse(UserStore.isKicked(app));
    }
}
