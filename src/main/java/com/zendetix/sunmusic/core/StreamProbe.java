/*
 * Checks a stream URL with a single HEAD request and reads its status and Content-Length, without
 * going through Net. probe does the request and returns a {status, length} pair; contentLength and
 * isPlayable both treat any 2xx status as success. A "#t=" suffix is cut from the URL and sent as
 * the X-Stream-Token header.
 */
package com.zendetix.sunmusic.core;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 流地址探测：HEAD 请求取状态与 Content-Length。不走 Net；URL 末尾的 "#t=<token>" 与
 * MediaPlayerSink 一样改作 X-Stream-Token 头发送。
 */
public final class StreamProbe {

    StreamProbe() {}

    /** 字节数；非 2xx、长度未知或失败为 -1。 */
    public static long contentLength(String url) {
        long[] r = probe(url);
        // Status 206 gives 206 / 100 == 2 and passes; getContentLengthLong reports -1 when the
        // length is unknown, and that passes through unchanged.
        return r[0] / 100 == 2 ? r[1] : -1;
    }

    /** 服务端对该地址回 2xx（令牌仍有效）即可播放。 */
    public static boolean isPlayable(String url) {
        return probe(url)[0] / 100 == 2;
    }

    /** { HTTP 状态, Content-Length }；失败为 { -1, -1 }。 */
    static long[] probe(String url) {
        HttpURLConnection conn = null;
        try {
            String real = url;
            String token = null;
            int idx = url.indexOf("#t=");
            // Everything after "#t=" is the token: "x#t=abc" requests "x" with header value "abc".
            if (idx > 0) {
                token = url.substring(idx + 3);
                real = url.substring(0, idx);
            }
            conn = (HttpURLConnection) new URL(real).openConnection();
            conn.setRequestMethod("HEAD");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0");
            if (token != null) conn.setRequestProperty("X-Stream-Token", token);
            return new long[] { conn.getResponseCode(), conn.getContentLengthLong() };
        } catch (Exception e) {
            Logx.logNet("StreamProbe", "probe stream", e);
            return new long[] { -1, -1 };
        } finally {
            // Runs on success and failure alike, so the connection is always released.
            if (conn != null) conn.disconnect();
        }
    }
}
