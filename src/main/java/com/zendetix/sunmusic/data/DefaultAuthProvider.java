/*
 * Implements AuthProvider by forwarding every call to UserStore. Each method switches to the
 * traced static copy in DefaultAuthProvider$0$debug when adrt$enabled is set. clearSession is the
 * one method with logic of its own: in a single call it clears the stored session, marks it kicked
 * and empties StreamCache.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

import android.content.Context;

import com.zendetix.sunmusic.core.AuthProvider;
import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.core.StreamCache;

/**
 * 默认会话提供者：委托 {@link UserStore}。
 */
public class DefaultAuthProvider implements AuthProvider {
    /**
     * Static switch read by every method and by the constructor; while it is false no ADRT hooks
     * run and calls go straight to UserStore.
     */
    private static boolean adrt$enabled;

    static {
        // Registers the class with ADRT when it is loaded, before any instance exists.
        ADRT.onClassLoad(178L, "com.zendetix.sunmusic.data.DefaultAuthProvider");
    }

    @Override public String token(Context c) { return adrt$enabled ? DefaultAuthProvider$0$debug.token(this, c) : UserStore.token(c); }
    @Override public String deviceId(Context c) { return adrt$enabled ? DefaultAuthProvider$0$debug.deviceId(this, c) : UserStore.deviceId(c); }
    @Override public String signKey(Context c) { return adrt$enabled ? DefaultAuthProvider$0$debug.signKey(this, c) : UserStore.signKey(c); }
    @Override public boolean hasSignedDevice(Context c) { return adrt$enabled ? DefaultAuthProvider$0$debug.hasSignedDevice(this, c) : UserStore.hasSignedDevice(c); }
    @Override public String fingerprint(Context c) { return adrt$enabled ? DefaultAuthProvider$0$debug.fingerprint(this, c) : UserStore.fingerprint(c); }
    @Override public void saveSignedDevice(Context c, String d, long e) {
        if (adrt$enabled) {
            DefaultAuthProvider$0$debug.saveSignedDevice(this, c, d, e);
        } else {
            UserStore.saveSignedDevice(c, d, e);
        }
    }
    @Override public String username(Context c) { return adrt$enabled ? DefaultAuthProvider$0$debug.username(this, c) : UserStore.username(c); }

    /** 统一清理：清会话 + 清流地址缓存 + 标记 kicked，返回清理前是否已登录。 */
    @Override
    public boolean clearSession(Context c) {
        if (adrt$enabled) return DefaultAuthProvider$0$debug.clearSession(this, c);
        // With no context there is nothing to clear, so false is returned and all stores are left
        // as they were.
        if (c == null) return false;
        boolean wasLoggedIn = UserStore.isLoggedIn(c);
        UserStore.clear(c);
        UserStore.markKicked(c);
        // Cache failures are logged rather than propagated, so the caller always learns whether a
        // session existed before the clear.
        try {
            StreamCache.clear();
        } catch (Exception e) {
            Logx.logNet("DefaultAuthProvider", "clear stream cache on session kicked", e);
        }
        return wasLoggedIn;
    }

    /**
     * Apart from tracing construction while adrt$enabled is set, the constructor does nothing.
     */
    public DefaultAuthProvider() {
        if (adrt$enabled) {
            ADRTThread thread = ADRT.onMethodEnter(178L);
            try {
                thread.onStatementStart(80);
                thread.onThisAvailable(this);
                thread.onStatementStart(81);
                thread.onMethodExit();
            } catch (Throwable t) {
                thread.onMethodExit();
                throw t;
            }
        }
    }
}
