/*
 * Traced counterparts of DefaultAuthProvider's methods. Each static method takes the provider as
 * _this plus the same arguments. It reports method entry, the receiver, each parameter and each
 * statement to ADRT, then makes the same UserStore call the plain method makes. The provider calls
 * into here only while its adrt$enabled flag is set. onMethodExit runs on both the return path and
 * the exception path, so every traced entry gets a matching exit, and the catch rethrows the same
 * Throwable so callers see the failure unchanged.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

import android.content.Context;

import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.core.StreamCache;

public class DefaultAuthProvider$0$debug {
    public static final String token(DefaultAuthProvider _this, Context c) {
        // Every method here opens its trace frame with the same class id that DefaultAuthProvider
        // passes to ADRT.onClassLoad, so the frames are attributed to that class.
        ADRTThread thread = ADRT.onMethodEnter(178L);
        try {
            thread.onThisAvailable(_this);
            // The context is declared to the tracer under slot 1 and then written through that
            // same slot, which is how the recorded value is tied to the name c.
            thread.onObjectVariableDeclare("c", 1);
            thread.onVariableWrite(1, (Object) c);
            thread.onStatementStart(19);
            String token = UserStore.token(c);
            thread.onMethodExit();
            return token;
        } catch (Throwable t) {
            thread.onMethodExit();
            throw t;
        }
    }

    public static final String deviceId(DefaultAuthProvider _this, Context c) {
        ADRTThread thread = ADRT.onMethodEnter(178L);
        try {
            thread.onThisAvailable(_this);
            thread.onObjectVariableDeclare("c", 1);
            thread.onVariableWrite(1, (Object) c);
            thread.onStatementStart(24);
            String deviceId = UserStore.deviceId(c);
            thread.onMethodExit();
            return deviceId;
        } catch (Throwable t) {
            thread.onMethodExit();
            throw t;
        }
    }

    public static final String signKey(DefaultAuthProvider _this, Context c) {
        ADRTThread thread = ADRT.onMethodEnter(178L);
        try {
            thread.onThisAvailable(_this);
            thread.onObjectVariableDeclare("c", 1);
            thread.onVariableWrite(1, (Object) c);
            thread.onStatementStart(29);
            String signKey = UserStore.signKey(c);
            thread.onMethodExit();
            return signKey;
        } catch (Throwable t) {
            thread.onMethodExit();
            throw t;
        }
    }

    public static final boolean hasSignedDevice(DefaultAuthProvider _this, Context c) {
        ADRTThread thread = ADRT.onMethodEnter(178L);
        try {
            thread.onThisAvailable(_this);
            thread.onObjectVariableDeclare("c", 1);
            thread.onVariableWrite(1, (Object) c);
            thread.onStatementStart(34);
            boolean hasSignedDevice = UserStore.hasSignedDevice(c);
            thread.onMethodExit();
            return hasSignedDevice;
        } catch (Throwable t) {
            thread.onMethodExit();
            throw t;
        }
    }

    public static final String fingerprint(DefaultAuthProvider _this, Context c) {
        ADRTThread thread = ADRT.onMethodEnter(178L);
        try {
            thread.onThisAvailable(_this);
            thread.onObjectVariableDeclare("c", 1);
            thread.onVariableWrite(1, (Object) c);
            thread.onStatementStart(39);
            String fingerprint = UserStore.fingerprint(c);
            thread.onMethodExit();
            return fingerprint;
        } catch (Throwable t) {
            thread.onMethodExit();
            throw t;
        }
    }

    /**
     * The arguments are recorded under the names deviceId and expSec rather than d and e, then
     * stored through UserStore.saveSignedDevice in that order.
     */
    public static final void saveSignedDevice(DefaultAuthProvider _this, Context c, String d, long e) {
        ADRTThread thread = ADRT.onMethodEnter(178L);
        try {
            thread.onThisAvailable(_this);
            thread.onObjectVariableDeclare("c", 1);
            thread.onVariableWrite(1, (Object) c);
            thread.onObjectVariableDeclare("deviceId", 2);
            thread.onVariableWrite(2, (Object) d);
            thread.onLongVariableDeclare("expSec", 3);
            thread.onVariableWrite(3, e);
            thread.onStatementStart(44);
            UserStore.saveSignedDevice(c, d, e);
            thread.onStatementStart(45);
            thread.onMethodExit();
            return;
        } catch (Throwable t) {
            thread.onMethodExit();
            throw t;
        }
    }

    public static final String username(DefaultAuthProvider _this, Context c) {
        ADRTThread thread = ADRT.onMethodEnter(178L);
        try {
            thread.onThisAvailable(_this);
            thread.onObjectVariableDeclare("c", 1);
            thread.onVariableWrite(1, (Object) c);
            thread.onStatementStart(49);
            String username = UserStore.username(c);
            thread.onMethodExit();
            return username;
        } catch (Throwable t) {
            thread.onMethodExit();
            throw t;
        }
    }

    /**
     * Same steps as DefaultAuthProvider.clearSession, with each statement traced: read the login
     * state, clear the session, set the kicked mark, then clear the stream cache.
     */
    public static final boolean clearSession(DefaultAuthProvider _this, Context c) {
        ADRTThread thread = ADRT.onMethodEnter(178L);
        try {
            thread.onThisAvailable(_this);
            thread.onObjectVariableDeclare("c", 1);
            thread.onVariableWrite(1, (Object) c);
            thread.onStatementStart(70);
            // A null context returns false before any store is read or changed.
            if (c == null) {
                thread.onStatementStart(70);
                thread.onMethodExit();
                return false;
            }

            thread.onStatementStart(71);
            thread.onBoolVariableDeclare("wasLoggedIn", 3);
            // Read before UserStore.clear so the result describes the state prior to clearing; for
            // an active session it returns true even though the session is gone when the method
            // returns.
            boolean wasLoggedIn = UserStore.isLoggedIn(c);
            thread.onVariableWrite(3, wasLoggedIn);

            thread.onStatementStart(72);
            UserStore.clear(c);
            thread.onStatementStart(73);
            UserStore.markKicked(c);
            thread.onStatementStart(74);
            // A failing StreamCache.clear is logged through Logx.logNet and swallowed, so the
            // session stays cleared and wasLoggedIn is still returned.
            try {
                thread.onStatementStart(75);
                StreamCache.clear();
            } catch (Exception e) {
                thread.onObjectVariableDeclare("e", 4);
                thread.onVariableWrite(4, (Object) e);
                thread.onStatementStart(76);
                thread.onStatementStart(77);
                Logx.logNet("DefaultAuthProvider", "clear stream cache on session kicked", e);
            }

            thread.onStatementStart(79);
            thread.onMethodExit();
            return wasLoggedIn;
        } catch (Throwable t) {
            thread.onMethodExit();
            throw t;
        }
    }
}
