/*
 * Keeps the signed-in user's session, profile, VIP state, download quota and server capability
 * table in one private SharedPreferences file, through static methods that take any Context.
 * Device identity has two tiers: a server-signed device id with an expiry in epoch seconds, and a
 * locally derived fingerprint used when that id is absent or expired. Both are memoized in static
 * fields once resolved. saveSession and updateUser pass server user JSON through applyUser, while
 * isVip, levelLabel and qualityCeiling are recomputed from stored keys on every call.
 */
package com.zendetix.sunmusic.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.zendetix.sunmusic.core.Logx;

import java.util.UUID;

import org.json.JSONObject;

/**
 * 用户会话与平台能力的本地存储入口。
 */
public class UserStore {
    /**
     * Preference keys; the fingerprint, signed device id, its expiry and the kicked flag are not
     * in clear's remove list, so they outlive clear.
     */
    private static final String KEY_TOKEN = "token";
    private static final String KEY_SIGNKEY = "sign_key";
    private static final String KEY_NAME  = "username";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_LABEL = "level_label";
    private static final String KEY_ROLE  = "role";
    private static final String KEY_UID   = "user_id";
    private static final String KEY_DEVICE = "device_id";
    private static final String KEY_DEVICE_EXP = "device_id_exp";
    private static final String KEY_FP = "fingerprint";
    private static final String KEY_MAXQ  = "max_quality";
    private static final String KEY_VIP_ACTIVE = "vip_active";
    private static final String KEY_VIP_EXP = "vip_expires_at";
    private static final String KEY_DL_LIMIT = "dl_limit";
    private static final String KEY_DL_REMAIN = "dl_remain";
    private static final String KEY_QUOTA_SYNCED = "quota_synced";
    private static final String KEY_CAPS = "capabilities";
    private static final String KEY_PROTO = "proto";
    private static final String KEY_KICKED = "session_kicked";

    /**
     * Process-wide memos; once set, fingerprint and deviceId return them without reading
     * preferences, and nothing in this class resets them.
     */
    static String cachedFp;
    static String cachedDeviceId;

    UserStore() {
    }

    static SharedPreferences sp(Context c) {
        // Resolving through the application context means every caller reaches the same private
        // file whatever Context it passes.
        return c.getApplicationContext().getSharedPreferences("suntune_user", Context.MODE_PRIVATE);
    }

    public static String fingerprint(Context c) {
        return cachedFp != null ? cachedFp : (
                        fp_body(c, sp(c)));
    }

    /**
     * Resolution order is the stored fingerprint, then ANDROID_ID, then a random "st_" value; the
     * 32 hex chars of a dashless UUID make that 35 chars. The result is persisted so later
     * launches reuse it.
     */
    private static String fp_body(Context c, SharedPreferences sp) {
        String s = sp.getString(KEY_FP, "");
        if (TextUtils.isEmpty(s)) {
            try {
                s = Settings.Secure.getString(
                        c.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                // A failed lookup is only logged; s stays empty and falls through to random
                // generation below.
                Logx.logNet("UserStore", "persist user session failed", e);
            }
        }
        // Values shorter than 6 characters are replaced, not kept.
        if (TextUtils.isEmpty(s) || s.length() < 6) {
            s = "st_" + UUID.randomUUID().toString().replace("-", "");
        }
        if (s.length() > 128) s = s.substring(0, 128);
        cachedFp = s;
        sp.edit().putString(KEY_FP, cachedFp).apply();
        return cachedFp;
    }

    public static String deviceId(Context c) {
        return cachedDeviceId != null ? cachedDeviceId : (
                        did_body(c, sp(c)));
    }

    /**
     * The signed id is used only while its expiry is strictly after now, so exp 1000 at now 1000
     * already falls back. A missing expiry reads as 0 and counts as expired. On fallback
     * cachedDeviceId stays null, so each call re-checks preferences.
     */
    private static String did_body(Context c, SharedPreferences sp) {
        String s = sp.getString(KEY_DEVICE, "");
        long exp = sp.getLong(KEY_DEVICE_EXP, 0);
        long now = System.currentTimeMillis() / 1000;
        if (!TextUtils.isEmpty(s) && exp > now) {
            cachedDeviceId = s;
            return cachedDeviceId;
        }
        if (!TextUtils.isEmpty(s)) Log.w("UserStore", "signed deviceId expired, fallback to fingerprint");
        return fingerprint(c);
    }

    public static boolean hasSignedDevice(Context c) {
        return _hsd_body(c);
    }

    /**
     * Applies the same validity test as did_body, but against preferences directly rather than the
     * memo.
     */
    private static boolean _hsd_body(Context c) {
        SharedPreferences sp = sp(c);
        String s = sp.getString(KEY_DEVICE, "");
        long exp = sp.getLong(KEY_DEVICE_EXP, 0);
        return !TextUtils.isEmpty(s) && exp > (System.currentTimeMillis() / 1000);
    }

    /**
     * An empty id is ignored; otherwise the memo and preferences are updated together, with expSec
     * in epoch seconds as compared in did_body.
     */
    public static void saveSignedDevice(Context c, String deviceId, long expSec) {
        if (TextUtils.isEmpty(deviceId)) return;
        cachedDeviceId = deviceId;
        sp(c).edit()
                .putString(KEY_DEVICE, deviceId)
                .putLong(KEY_DEVICE_EXP, expSec)
                .apply();
    }

    /**
     * Logged in means only a non-empty stored token; the kicked flag is checked separately.
     */
    public static boolean isLoggedIn(Context c) {
        return !TextUtils.isEmpty(sp(c).getString(KEY_TOKEN, ""));
    }

    /** 标记会话已被踢下线。 */
    public static void markKicked(Context c) {
        sp(c).edit().putBoolean(KEY_KICKED, true).apply();
    }

    public static boolean isKicked(Context c) { return sp(c).getBoolean(KEY_KICKED, false); }

    /**
     * The flag is also dropped by saveSession.
     */
    public static void clearKicked(Context c) {
        sp(c).edit().remove(KEY_KICKED).apply();
    }

    public static String token(Context c) { return sp(c).getString(KEY_TOKEN, ""); }

    public static String signKey(Context c) { return sp(c).getString(KEY_SIGNKEY, ""); }

    /**
     * null is stored as an empty string.
     */
    public static void saveSignKey(Context c, String key) {
        sp(c).edit().putString(KEY_SIGNKEY, key == null ? "" : key).apply();
    }

    public static String username(Context c) { return sp(c).getString(KEY_NAME, ""); }

    public static String level(Context c) { return sp(c).getString(KEY_LEVEL, "normal"); }

    public static String role(Context c) { return sp(c).getString(KEY_ROLE, "user"); }

    /**
     * Reads the profile's stored value, which is separate from the capability-based
     * qualityCeiling.
     */
    public static String maxQuality(Context c) { return sp(c).getString(KEY_MAXQ, ""); }

    public static long vipExpiresAt(Context c) { return sp(c).getLong(KEY_VIP_EXP, 0); }

    public static String qualityCeiling(Context c) {
        return _qc_body(c);
    }

    // 能力表中无 maxQuality 时按 320 处理；显式为 null 时返回空串
    private static String _qc_body(Context c) {
        JSONObject caps = capabilities(c);
        if (caps == null || !caps.has("maxQuality")) return "320";
        if (caps.isNull("maxQuality")) return "";
        // optString converts a non-string value such as 999 to "999".
        return caps.optString("maxQuality", "");
    }

    /**
     * Both quota values default to 3 until saveDownloadQuota runs; hasQuotaSynced tells whether
     * they are still defaults.
     */
    public static int downloadLimit(Context c) { return sp(c).getInt(KEY_DL_LIMIT, 3); }

    public static int downloadRemaining(Context c) { return sp(c).getInt(KEY_DL_REMAIN, 3); }

    /**
     * Stored as given, with the synced flag set in the same edit.
     */
    public static void saveDownloadQuota(Context c, int limit, int remaining) {
        sp(c).edit()
                .putInt(KEY_DL_LIMIT, limit)
                .putInt(KEY_DL_REMAIN, remaining)
                .putBoolean(KEY_QUOTA_SYNCED, true)
                .apply();
    }

    /**
     * A null caps or a proto of 0 or less leaves the previously stored value untouched.
     */
    public static void saveCapabilities(Context c, JSONObject caps, int proto) {
        SharedPreferences.Editor e = sp(c).edit();
        if (caps != null) e.putString(KEY_CAPS, caps.toString());
        if (proto > 0) e.putInt(KEY_PROTO, proto);
        e.apply();
    }

    public static JSONObject capabilities(Context c) {
        return _cap_body(c);
    }

    /**
     * Parses the stored JSON on every call; an empty or unparsable string yields null.
     */
    private static JSONObject _cap_body(Context c) {
        String s = sp(c).getString(KEY_CAPS, "");
        if (TextUtils.isEmpty(s)) return null;
        try { return new JSONObject(s); } catch (Exception e) { return null; }
    }

    public static int capInt(Context c, String key, int def) { return _ci_body(c, key, def); }

    /**
     * A missing key or negative value gives def; e.g. {"x":-1} with def 5 returns 5, while
     * {"x":"7"} returns 7 because optInt coerces numeric strings.
     */
    private static int _ci_body(Context c, String key, int def) {
        JSONObject caps = capabilities(c);
        if (caps == null || !caps.has(key)) return def;
        int value = caps.optInt(key, def);
        return value < 0 ? def : value;
    }

    public static boolean hasQuotaSynced(Context c) { return sp(c).getBoolean(KEY_QUOTA_SYNCED, false); }

    public static boolean isVip(Context c) { return _vip_body(c); }

    /**
     * Admin role always counts as VIP; next a stored vipActive flag decides regardless of level.
     * Otherwise level must be "vip" with expiry 0 or in the future, e.g. level vip, no flag,
     * vipExpiresAt 0 gives true.
     */
    private static boolean _vip_body(Context c) {
        if ("admin".equals(role(c))) return true;
        SharedPreferences sp = sp(c);
        if (sp.contains(KEY_VIP_ACTIVE)) return sp.getBoolean(KEY_VIP_ACTIVE, false);
        if (!"vip".equals(level(c))) return false;
        long exp = vipExpiresAt(c);
        return exp == 0 || exp > System.currentTimeMillis() / 1000;
    }

    public static boolean isVipExpired(Context c) { return _vip_body2(c); }

    /**
     * True only for a non-admin whose level is "vip" but isVip is false, e.g. vipActive stored as
     * false.
     */
    private static boolean _vip_body2(Context c) {
        if ("admin".equals(role(c))) return false;
        if (!"vip".equals(level(c))) return false;
        return !isVip(c);
    }

    public static String levelLabel(Context c) { return _lab_body(c); }

    /**
     * A non-empty server label wins; otherwise the label is built from role, level and isVip.
     */
    private static String _lab_body(Context c) {
        String s = sp(c).getString(KEY_LABEL, "");
        if (!TextUtils.isEmpty(s)) return s;
        String role = role(c);
        if ("admin".equals(role)) return "管理员";
        if (!"vip".equals(level(c))) return "普通用户";
        return isVip(c) ? "会员" : "会员(已过期)";
    }

    /**
     * Token and user fields go through one editor, so they are applied together; a null token is
     * stored as empty and isLoggedIn then reports false.
     */
    public static void saveSession(Context c, String token, JSONObject user) {
        SharedPreferences.Editor e = sp(c).edit();
        e.putString(KEY_TOKEN, token == null ? "" : token);
        e.remove(KEY_KICKED);
        applyUser(e, user);
        e.apply();
    }

    /**
     * A null user writes nothing, unlike saveSession, which still writes the token.
     */
    public static void updateUser(Context c, JSONObject user) {
        if (user == null) return;
        SharedPreferences.Editor e = sp(c).edit();
        applyUser(e, user);
        e.apply();
    }

    /**
     * Name, level, role, label, id and VIP expiry are always overwritten, falling back to defaults
     * such as id "0". maxQuality and vipActive are written only when present, so earlier values of
     * those persist.
     */
    static void applyUser(SharedPreferences.Editor e, JSONObject u) {
        if (u == null) return;
        e.putString(KEY_NAME,  u.optString("username", ""));
        e.putString(KEY_LEVEL, u.optString("level",    "normal"));
        e.putString(KEY_ROLE,  u.optString("role",     "user"));
        e.putString(KEY_LABEL, u.optString("levelLabel", ""));
        e.putString(KEY_UID,   String.valueOf(u.optLong("id", 0)));
        String maxQuality = u.optString("maxQuality", "");
        if (!TextUtils.isEmpty(maxQuality)) e.putString(KEY_MAXQ, maxQuality);
        if (u.has("vipActive")) e.putBoolean(KEY_VIP_ACTIVE, u.optBoolean("vipActive", false));
        e.putLong(KEY_VIP_EXP, u.optLong("vipExpiresAt", 0));
    }

    /**
     * Removes session, profile, quota and capability keys in one apply; the static memos are left
     * as they are.
     */
    public static void clear(Context c) {
        sp(c).edit()
                .remove(KEY_TOKEN)
                .remove(KEY_SIGNKEY)
                .remove(KEY_NAME).remove(KEY_LEVEL).remove(KEY_LABEL)
                .remove(KEY_ROLE).remove(KEY_UID).remove(KEY_MAXQ).remove(KEY_VIP_ACTIVE).remove(KEY_VIP_EXP)
                .remove(KEY_DL_LIMIT).remove(KEY_DL_REMAIN).remove(KEY_QUOTA_SYNCED)
                .remove(KEY_CAPS).remove(KEY_PROTO)
                .apply();
    }
}
