/*
 * Lists what Auth forwards to: a token, device id, signing key, fingerprint and username, each
 * looked up from a Context. It also covers a signed-device check, saving a device id with an
 * expiry, and clearing the session.
 */
package com.zendetix.sunmusic.core;

import android.content.Context;

public interface AuthProvider
{
    String token(Context context);
    String deviceId(Context context);
    String signKey(Context context);
    boolean hasSignedDevice(Context context);
    String fingerprint(Context context);
    void saveSignedDevice(Context context, String deviceId, long expSec);
    String username(Context context);
    boolean clearSession(Context context);
}
