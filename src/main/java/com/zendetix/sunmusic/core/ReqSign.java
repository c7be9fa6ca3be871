/*
 * Computes the X-Req-Sign value for account requests: needSign decides from the URL whether a
 * request is signed, enabled checks that a sign key exists, and build joins method, path?query, a
 * seconds timestamp, a random nonce, Api.PROTO and the body hash into the v2 canonical string,
 * then keys HMAC-SHA256 with the sign key. pathOf and sha256Hex are shared by both canonical
 * forms, so changing either alters v1 and v2 alike. The ts and nonce are returned with the sign
 * because they are part of the signed string.
 */
package com.zendetix.sunmusic.core;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求签名：X-Req-Sign = HMAC-SHA256(signKey, canonical) 的小写 hex，signKey 由登录下发。
 *
 * canonical v2 为 6 段，以 \n 连接：方法（大写）、path?query（不含 host，'+' 记作 %20）、
 * ts（秒）、nonce、proto、body 的 sha256 小写 hex（GET 为空串的 hash）。v1 少 proto 段。
 */
public final class ReqSign {

    /** 生产路径发的签名版本（X-Sig-Version）。 */
    public static final int SIG_VERSION = 2;

    /** 登录前的账号动作不签名：此时还没有 signKey。 */
    private static final Pattern UNSIGNED_USER_ACTION = Pattern.compile("[?&]action=(device|register|login)(&|$)");

    /**
     * One shared generator for all nonces; build draws 16 bytes from it, which hex turns into a
     * 32-character nonce.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Package-private constructor; every member is static.
     */
    ReqSign() {}

    /** 有 signKey 才签名。 */
    public static boolean enabled(String signKey) {
        // An empty key also counts as no key, so build is never reached with "".
        return signKey != null && signKey.length() > 0;
    }

    /** 账号相关接口需签名：/api/user（device/register/login 除外）、/api/cardkey、/api/song/download。 */
    public static boolean needSign(String url) {
        String p = pathOf(url);
        // The pattern runs over path?query, so the action may sit anywhere in the query;
        // "/api/user?x=1&action=login" skips signing, while "action=loginx" fails the trailing
        // (&|$) and is signed.
        if (p.startsWith("/api/user")) return !UNSIGNED_USER_ACTION.matcher(p).find();
        return p.startsWith("/api/cardkey") || p.startsWith("/api/song/download");
    }

    /** 返回 { sign, ts, nonce }；body 须与发出的字节一致（GET 传 ""）。 */
    public static String[] build(String method, String url, String body, String signKey) throws Exception {
        // Seconds, not milliseconds, because the timestamp goes into the canonical string as a
        // plain number.
        long ts = System.currentTimeMillis() / 1000L;
        byte[] n = new byte[16];
        RANDOM.nextBytes(n);
        String nonce = hex(n);
        Mac mac = Mac.getInstance("HmacSHA256");
        // signKey must be non-null here; callers check enabled first.
        mac.init(new SecretKeySpec(signKey.getBytes("UTF-8"), "HmacSHA256"));
        // build always signs the v2 form; debugCanonical (v1) is not called from here.
        byte[] sig = mac.doFinal(debugCanonicalV2(method, url, body, ts, nonce, Api.PROTO).getBytes("UTF-8"));
        return new String[] { hex(sig), String.valueOf(ts), nonce };
    }

    /** v1 canonical（5 段，无 proto）。 */
    public static String debugCanonical(String method, String url, String body, long ts, String nonce) {
        return method.toUpperCase(Locale.ROOT) + "\n" + pathOf(url) + "\n" + ts + "\n" + nonce + "\n" + sha256Hex(body);
    }

    /** v2 canonical（6 段，proto 在 nonce 与 bodyHash 之间）。 */
    public static String debugCanonicalV2(String method, String url, String body, long ts, String nonce, int proto) {
        return method.toUpperCase(Locale.ROOT) + "\n" + pathOf(url) + "\n" + ts + "\n" + nonce + "\n" + proto
                + "\n" + sha256Hex(body);
    }

    /** URL 去掉 scheme/host/fragment 后的 path?query；'+'（表单编码的空格）记作 %20。 */
    static String pathOf(String url) {
        try {
            // getFile yields the path plus query without scheme, host or fragment; a URL with no
            // path gives "", which becomes "/".
            String f = new URL(url).getFile();
            // The replacement covers the whole path?query, so "q=a+b" is signed as "q=a%20b".
            return (f.length() == 0 ? "/" : f).replace("+", "%20");
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("bad url: " + url, e);
        }
    }

    /** null 按空串计。 */
    static String sha256Hex(String body) {
        try {
            // A null body hashes the same as "", matching the GET case.
            return hex(MessageDigest.getInstance("SHA-256").digest((body == null ? "" : body).getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        // The & 0xff turns a signed byte such as -1 into 255, printed as "ff", so every byte gives
        // exactly two lowercase digits.
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }
}
