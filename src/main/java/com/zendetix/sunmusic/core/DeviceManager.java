/*
 * Supplies a device identifier, asking the server for a signed one when Auth holds none. ensure
 * returns the stored id or calls renew, which posts the fingerprint, saves any returned id with an
 * expiry and otherwise returns the fingerprint. RENEWING, shared with DeviceManagerDebug, keeps
 * one renewal in flight, and renewAsync runs the same renewal on an IO job.
 */
package com.zendetix.sunmusic.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/** Device signing & renewal. */
public class DeviceManager {
    DeviceManager() {}

    public static String ensure(Context ctx) {
        if (ctx == null) return "";
        if (!Auth.hasSignedDevice(ctx)) {
            return renew(ctx);
        }
        return Auth.deviceId(ctx);
    }

    /**
     * Set only by the caller that wins compareAndSet and cleared in finally, so a failed or thrown
     * renewal does not leave later callers locked out.
     */
    static final AtomicBoolean RENEWING = new AtomicBoolean(false);

    public static String renew(Context ctx) {
        if (ctx == null) return "";
        // Concurrent callers don't wait: they get the stored id, or the fingerprint if none is
        // saved yet.
        if (!RENEWING.compareAndSet(false, true)) {
            Logx.d("DeviceManager", "renew already in flight, reuse current deviceId");
            String cur = Auth.deviceId(ctx);
            return TextUtils.isEmpty(cur) ? Auth.fingerprint(ctx) : cur;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("fingerprint", Auth.fingerprint(ctx));
            JSONObject root = new JSONObject(Net.postNoRenew(Api.url("/api/user?action=device"), body.toString()));
            // Any other code, an empty deviceId, or a non-JSON reply (thrown into the catch) ends
            // at the fingerprint return below.
            if (root.optInt("code", -1) == 0) {
                String dev = root.optString("deviceId", "");
                if (!TextUtils.isEmpty(dev)) {
                    // Expiry defaults to 29 days; a three-part deviceId carries its expiry in the middle part, taken one hour early.
                    long exp = System.currentTimeMillis() / 1000 + 29 * 24 * 3600L;
                    try {
                        String[] parts = dev.split("\\.");
                        if (parts.length == 3) {
                            // Example: a middle part of 1700003600 gives exp 1700000000; a
                            // non-numeric part keeps the default of now plus 2505600 seconds.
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
            RENEWING.set(false);
        }
        return Auth.fingerprint(ctx);
    }

    public static void renewAsync() {
        Context ctx = AppCtx.get();
        if (ctx != null) Jobs.io(new RenewTask(ctx));
    }

    static class RenewTask implements Runnable {
        final Context ctx;
        RenewTask(Context c) { this.ctx = c; }
        @Override public void run() { renew(ctx); }
    }
}
