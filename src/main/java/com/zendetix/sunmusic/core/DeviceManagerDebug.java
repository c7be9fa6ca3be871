/*
 * Repeats DeviceManager's renewal as final static methods but shares its state: renew toggles
 * DeviceManager.RENEWING, so a renewal started through either class blocks the other. ensure and
 * renewAsync here hand off to DeviceManager.renew, not to this class's renew, so only a direct
 * call runs the copy below.
 */
package com.zendetix.sunmusic.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/** Device signing & renewal. */
public class DeviceManagerDebug {
    public static final String ensure(Context ctx) {
        if (ctx == null) return "";
        if (!Auth.hasSignedDevice(ctx)) {
            return DeviceManager.renew(ctx);
        }
        return Auth.deviceId(ctx);
    }

    public static final String renew(Context ctx) {
        if (ctx == null) return "";
        // Same guard as DeviceManager.renew: the caller that loses compareAndSet returns at once
        // with the stored id or the fingerprint.
        if (!DeviceManager.RENEWING.compareAndSet(false, true)) {
            Logx.d("DeviceManager", "renew already in flight, reuse current deviceId");
            String cur = Auth.deviceId(ctx);
            return TextUtils.isEmpty(cur) ? Auth.fingerprint(ctx) : cur;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("fingerprint", Auth.fingerprint(ctx));
            JSONObject root = new JSONObject(Net.postNoRenew(Api.url("/api/user?action=device"), body.toString()));
            // Success needs code 0 and a non-empty deviceId; anything else reaches the fingerprint
            // fallback after the flag is reset.
            if (root.optInt("code", -1) == 0) {
                String dev = root.optString("deviceId", "");
                if (!TextUtils.isEmpty(dev)) {
                    // Expiry defaults to 29 days; a three-part deviceId carries its expiry in the middle part, taken one hour early.
                    long exp = System.currentTimeMillis() / 1000 + 29 * 24 * 3600L;
                    try {
                        String[] parts = dev.split("\\.");
                        if (parts.length == 3) {
                            // The middle part is read in seconds, matching the
                            // currentTimeMillis()/1000 default, so the saved expiry sits an hour
                            // before the server's value.
                            exp = Long.parseLong(parts[1]) - 3600;
                        }
                    } catch (Exception ex) {
                        Logx.w("DeviceManager", "parse deviceId exp failed, use default 29d: " + ex.getClass().getSimpleName());
                    }
                    Auth.saveSignedDevice(ctx, dev, exp);
                    return dev;
                }
            }
        } catch (Exception e) {
            Logx.logNet("DeviceManager", "renew deviceId", e);
        } finally {
            DeviceManager.RENEWING.set(false);
        }
        return Auth.fingerprint(ctx);
    }

    public static final void renewAsync() {
        Context ctx = AppCtx.get();
        // Schedules DeviceManager.RenewTask, which calls DeviceManager.renew; without an
        // application context nothing is scheduled.
        if (ctx != null) Jobs.io(new DeviceManager.RenewTask(ctx));
    }
}
