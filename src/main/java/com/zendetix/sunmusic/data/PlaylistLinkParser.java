/*
 * Turns user-entered text into a numeric QQ Music playlist ID, or a failure message, through the
 * static parse method. parse trims the input and tries, in order, raw digits, short links, the
 * /n/ryqq/playlist/ path, and the id or disstid query parameters. Results are immutable Result
 * objects created through ok, needResolve or fail. Every method except cutAtLinkEnd first checks
 * an adrt$enabled flag and, when it is set, forwards to the matching $debug class with the same
 * arguments; otherwise it runs the plain body here.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

import android.text.TextUtils;

import java.net.URLDecoder;

/**
 * QQ音乐歌单链接解析器
 *
 * 支持格式（均转换为数字 playlistId）：
 *  1. https://y.qq.com/n2/m/share/details/taoge.html?id=xxx&platform=...
 *  2. https://y.qq.com/n3/other/pages/details/playlist.html?id=xxx&...
 *  3. https://y.qq.com/n/ryqq/playlist/NNNNNNN（官网格式）
 *  4. http://c6.y.qq.com/base/fcgi-bin/u?__=xxx（短链，需二次解析）
 *  5. 纯数字歌单 ID
 */
public class PlaylistLinkParser {

    // 由调试运行时开启，开启后各方法转交给 $debug 类执行
    private static boolean adrt$enabled;

    static {
        ADRT.onClassLoad(175L, "com.zendetix.sunmusic.data.PlaylistLinkParser");
    }

    /**
     * The package-private constructor does nothing beyond reporting to ADRT when the flag is
     * enabled; every member that does work is static.
     */
    PlaylistLinkParser() {
        if (adrt$enabled) {
            ADRTThread thread = ADRT.onMethodEnter(175L);
            try {
                thread.onStatementStart(26);
                thread.onThisAvailable(this);
                thread.onStatementStart(27);
                thread.onMethodExit();
            } catch (Throwable e) {
                thread.onMethodExit();
                throw e;
            }
        }
    }

    /**
     * 解析结果
     */
    public static class Result {
        /**
         * Result keeps its own flag, separate from the outer class's flag, and it decides whether
         * the constructor and factories report to ADRT.
         */
        private static boolean adrt$enabled;
        /**
         * ok is true both for a found ID and for a short link that still awaits resolution; only
         * fail results set it to false.
         */
        public final boolean ok;
        public final String playlistId;   // 纯数字歌单 ID
        public final String sourceFormat; // 来源格式描述
        public final boolean needResolve; // 是否需要 HTTP 跳转解析（短链）
        /**
         * The error is empty on success and holds the message shown to the user on failure.
         */
        public final String error;

        static {
            ADRT.onClassLoad(175L, "com.zendetix.sunmusic.data.PlaylistLinkParser$Result");
        }

        /**
         * Both branches assign the same five fields; the enabled branch only adds reporting around
         * the assignments, so field values never depend on the flag.
         */
        Result(boolean ok, String id, String fmt, boolean needResolve, String err) {
            if (!adrt$enabled) {
                this.ok = ok;
                this.playlistId = id;
                this.sourceFormat = fmt;
                this.needResolve = needResolve;
                this.error = err;
            } else {
                ADRTThread thread = ADRT.onMethodEnter(175L);
                try {
                    thread.onBoolVariableDeclare("ok", 1);
                    thread.onVariableWrite(1, ok);
                    thread.onObjectVariableDeclare("playlistId", 2);
                    thread.onVariableWrite(2, id);
                    thread.onObjectVariableDeclare("sourceFormat", 3);
                    thread.onVariableWrite(3, fmt);
                    thread.onBoolVariableDeclare("needResolve", 4);
                    thread.onVariableWrite(4, needResolve);
                    thread.onObjectVariableDeclare("error", 5);
                    thread.onVariableWrite(5, err);
                    thread.onStatementStart(42);
                    thread.onThisAvailable(this);
                    thread.onStatementStart(43);
                    this.ok = ok;
                    thread.onStatementStart(44);
                    this.playlistId = id;
                    thread.onStatementStart(45);
                    this.sourceFormat = fmt;
                    thread.onStatementStart(46);
                    this.needResolve = needResolve;
                    thread.onStatementStart(47);
                    this.error = err;
                    thread.onStatementStart(48);
                    thread.onMethodExit();
                } catch (Throwable e) {
                    thread.onMethodExit();
                    throw e;
                }
            }
        }

        static Result ok(String id, String fmt) {
            if (adrt$enabled) return PlaylistLinkParser$Result$0$debug.ok$(id, fmt);
            return new Result(true, id, fmt, false, "");
        }
        static Result needResolve(String fmt) {
            if (adrt$enabled) return PlaylistLinkParser$Result$0$debug.needResolve$(fmt);
            return new Result(true, "", fmt, true, "");
        }
        static Result fail(String err) {
            if (adrt$enabled) return PlaylistLinkParser$Result$0$debug.fail$(err);
            return new Result(false, "", "", false, err);
        }
    }

    /**
     * 解析输入字符串，转换为歌单数字 ID
     *
     * @param input 原始输入（链接 / 纯数字 / 任意含歌单链接文本）
     * @return 解析结果
     */
    public static Result parse(String input) {
        if (adrt$enabled) return PlaylistLinkParser$0$debug.parse$(input);
        if (input == null) return Result.fail("请输入歌单链接或 ID");
        String s = input.trim();
        if (s.length() == 0) return Result.fail("请输入歌单链接或 ID");

        // 1. 纯数字 ID（任意长度不少于 6 位）
        if (isAllDigits(s)) {
            // Raw IDs need at least six digits; shorter digit strings fail here and are never
            // treated as links.
            if (s.length() < 6) return Result.fail("歌单 ID 格式不正确");
            return Result.ok(s, "raw_id");
        }

        String lower = s.toLowerCase();
        // Any text that contains qq.com, matched without regard to case, passes on to the link
        // rules.
        if (lower.indexOf("qq.com") < 0) {
            return Result.fail("不是有效的QQ音乐歌单链接");
        }

        // 2. 短链（需跳转解析）
        //    格式: http://c6.y.qq.com/base/fcgi-bin/u?__=xxx 或 https://y.qq.com/base/fcgi-bin/u?xxx
        if (lower.indexOf("c6.y.qq.com/base/fcgi-bin/u") >= 0
                || lower.indexOf("/base/fcgi-bin/u") >= 0) {
            // The ID stays empty, and the caller must follow the short link before it has an ID.
            return Result.needResolve("shortlink");
        }

        // 3. 官网格式 /n/ryqq/playlist/XXXXXXX  ← 提取 XXXXXXX
        int playlistIdx = lower.indexOf("/n/ryqq/playlist/");
        if (playlistIdx >= 0) {
            // cutAtLinkEnd stops the tail at the first space or non-ASCII character, so
            // .../playlist/7654321 enjoy becomes 7654321 before the '?' and '/' cuts.
            String after = cutAtLinkEnd(s.substring(playlistIdx + "/n/ryqq/playlist/".length()));
            // 去掉后面的 ? /
            int q = after.indexOf('?');
            if (q >= 0) after = after.substring(0, q);
            int slash = after.indexOf('/');
            if (slash >= 0) after = after.substring(0, slash);
            after = after.trim();
            // Uses the same six-digit minimum as raw IDs, so .../playlist/12345 fails.
            if (isAllDigits(after) && after.length() >= 6) {
                return Result.ok(after, "official");
            }
            return Result.fail("歌单 ID 格式不正确");
        }

        // 4. 分享格式 ?id=xxx 或 ?disstid=xxx
        String id = extractQueryParam(s, "id");
        if (TextUtils.isEmpty(id)) {
            id = extractQueryParam(s, "disstid");
        }
        // No minimum length is checked on this path, so id=42 is accepted.
        if (!TextUtils.isEmpty(id) && isAllDigits(id)) {
            String fmt = "n2_share";
            if (lower.indexOf("/n3/other/pages/details/playlist") >= 0) {
                fmt = "n3_playlist";
            }
            return Result.ok(id, fmt);
        }

        return Result.fail("未能从链接中提取到歌单 ID");
    }

    // ---------- 工具方法 ----------

    /** 从 URL 字符串提取 ?key=value 或 &key=value 的值 */
    static String extractQueryParam(String url, String key) {
        if (adrt$enabled) return PlaylistLinkParser$0$debug.extractQueryParam$(url, key);
        int qIdx = url.indexOf('?');
        if (qIdx < 0) return "";
        // Trailing share text is cut before fragment removal, so ?id=123 open link gives the query
        // id=123.
        String query = cutAtLinkEnd(url.substring(qIdx + 1));
        // 去掉可能的 fragment
        int hashIdx = query.indexOf('#');
        if (hashIdx >= 0) query = query.substring(0, hashIdx);
        String[] parts = query.split("&");
        for (int i = 0; i < parts.length; i++) {
            String p = parts[i];
            int eq = p.indexOf('=');
            // Pairs without '=' and pairs with an empty key are skipped.
            if (eq <= 0) continue;
            String k = p.substring(0, eq);
            if (k.equals(key)) {
                String v = p.substring(eq + 1);
                // The value is trimmed and then decoded, and only the first matching key counts.
                return urlDecode(v.trim());
            }
        }
        return "";
    }

    /** 链接止于空白或非 ASCII 字符（分享文案常在链接后接文字） */
    static String cutAtLinkEnd(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // c <= ' ' covers space and ASCII control characters, and c > '~' covers DEL and every
            // non-ASCII character. The cut happens at the first such character, and text without
            // one is returned whole.
            if (c <= ' ' || c > '~') return s.substring(0, i);
        }
        return s;
    }

    static String urlDecode(String s) {
        if (adrt$enabled) return PlaylistLinkParser$0$debug.urlDecode$(s);
        if (s == null || s.length() == 0) return s;
        try {
            // URLDecoder also turns '+' into a space; a malformed escape makes it throw, and the
            // undecoded text is returned instead.
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static boolean isAllDigits(String s) {
        if (adrt$enabled) return PlaylistLinkParser$0$debug.isAllDigits$(s);
        // Null and empty strings count as not numeric, so an empty extracted tail or parameter
        // always fails.
        if (s == null || s.length() == 0) return false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < '0' || c > '9') return false;
        }
        return true;
    }
}
