/*
 * Exercises CardKeyApi.redeem against the stub server with a logged-in user. Empty and unknown
 * codes must be refused, a freshly registered code must raise the level, and the same code must
 * not work twice.
 */
package com.zendetix.sunmusic.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zendetix.sunmusic.StandIn;
import com.zendetix.sunmusic.core.Auth;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardKeyApiTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.server();
    }

    @After
    public void tearDown() {
        // Clears the auth provider that resetLogin installed, so later tests start without it.
        Auth.install(null);
    }

    private static Object[] redeem(String code) throws InterruptedException {
        // Reuses UserApiTest.call, so the result is {success, data, message}.
        return UserApiTest.call(cb -> CardKeyApi.redeem(code, cb::onResult));
    }

    @Test
    public void redeemRefusesUnknownCodesAndRaisesTheLevelForARegisteredOne() throws Exception {
        Application app = UserApiTest.resetLogin();
        UserApiTest.loggedIn(app);
        // The empty code gets its own message, distinct from the one for an unknown code.
        assertEquals("请输入卡密", redeem("")[2]);
        Object[] r = redeem("SUN-0000-0000");
        assertFalse((Boolean) r[0]);
        assertEquals("卡密无效或已使用", r[2]);

        // nanoTime gives a code that no earlier test or run has registered on the shared server.
        String code = "SUN-" + System.nanoTime();
        StandIn.accounts("registerCardKey", code, 30, "vip");
        r = redeem(code);
        assertTrue((Boolean) r[0]);
        JSONObject d = (JSONObject) r[1];
        assertEquals("vip", d.getString("level"));
        assertEquals(30, d.getInt("days"));
        long now = System.currentTimeMillis() / 1000;
        // 30 days is 30 × 86400 = 2 592 000 seconds; expiresAt must fall within a minute of now
        // plus that.
        assertTrue(Math.abs(d.getLong("expiresAt") - (now + 30 * 86400L)) < 60);

        // me refreshes the stored user, after which UserStore reports the raised level's label,
        // quality ceiling and download limit.
        assertTrue((Boolean) UserApiTest.me(app)[0]);
        assertTrue(UserStore.isVip(app));
        assertEquals("会员", UserStore.levelLabel(app));
        assertEquals("master", UserStore.qualityCeiling(app));
        assertEquals(50, UserStore.downloadLimit(app));
        // The same code is refused on a second redeem.
        assertFalse((Boolean) redeem(code)[0]);
    }
}
