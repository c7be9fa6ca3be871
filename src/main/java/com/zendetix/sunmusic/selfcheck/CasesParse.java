/*
 * Groups eleven self-check cases that pin down the behaviour of LyricApi, Downloads.baseName and
 * PlaylistLinkParser. register appends one instance of each, in a fixed order, to a list the
 * caller supplies. Each case's run calls the code under test and checks the results through
 * Assert. The three lyric cases load lyrics through static LyricApi calls and clear them in a
 * finally block, so no lyric is left loaded for a later case whether they pass or fail. The naming
 * and link cases pass fixed inputs and compare only the returned values.
 */
package com.zendetix.sunmusic.selfcheck;

import com.zendetix.sunmusic.data.Downloads;
import com.zendetix.sunmusic.data.LyricApi;
import com.zendetix.sunmusic.data.PlaylistLinkParser;

import java.util.List;

/**
 * 歌词解析 / 文件命名 / 歌单链接解析契约用例。
 *
 * <p>用例分组（不设独立 main）：1) LyricApi 多时间戳 + 精度 + 元信息；
 * 2) 进度 → 行映射越界；3) 空文本 / 无时间戳清空；
 * 4) baseName 空值兜底；5) baseName 非法字符替换；6) LinkParser 契约。
 *
 * <p>LinkParser 只认 QQ 音乐歌单链接（含短链，交服务端解析）与裸数字 ID；
 * 自然语言与非 QQ 域明确拒绝。
 */
public final class CasesParse {
    /**
     * Package-private, so code outside selfcheck cannot create an instance; nothing here reads
     * instance state.
     */
    CasesParse() {
        // 仅作用例注册的容器。
    }

    /**
     * Appends lyric cases, then file-name cases, then link cases. out must accept additions and is
     * not cleared first, so a second call adds another eleven entries. Each description string
     * becomes the label its case is built with.
     */
    public static void register(List<Case> out) {
        out.add(new LyricMultiTimestampCase("LyricApi：一行多时间戳展开 + 精度 + 忽略元信息行"));
        out.add(new LyricIndexBoundsCase("LyricApi：indexAt/lineAt 边界（进度取行不得越界或漏首行）"));
        out.add(new LyricEmptyTextCase("LyricApi：空/无效文本清空而非保留旧词"));
        out.add(new BaseNameDefaultsCase("Downloads.baseName：空值兜底为「未知歌曲」且不加悬挂分隔符"));
        out.add(new BaseNameSanitizeCase("Downloads.baseName：文件系统非法字符全部替换为下划线"));
        out.add(new PlaylistRawIdCase("LinkParser：裸数字 ID（>=6 位）识别，短于 6 位明确拒绝"));
        out.add(new PlaylistOfficialUrlCase("LinkParser：官方歌单页 /n/ryqq/playlist/{id}"));
        out.add(new PlaylistShareUrlCase("LinkParser：n2 分享页与 n3 歌单页（query 取 id）"));
        out.add(new PlaylistShortLinkCase("LinkParser：短链交服务端 302（needResolve，本地不猜 ID）"));
        out.add(new PlaylistPercentDecodeCase("LinkParser：query 参数 percent-decode（编码 ID 也能取到）"));
        out.add(new PlaylistRejectCase("LinkParser：非 QQ 域与非歌单链接明确拒绝，不猜"));
    }

    /** 一行多时间戳展开为多行，忽略元信息行与空行。 */
    static final class LyricMultiTimestampCase extends Case {
        /**
         * Only forwards the description to Case; every other case constructor here does the same.
         */
        LyricMultiTimestampCase(String description) {
            super(description);
        }

        @Override
        public void run() {
            // One text covers each parsing rule at once: ti and ar tags, a plain line, a line with
            // two timestamps, a timestamp without a fractional part and a trailing blank line.
            String lrc = "[ti:测试曲]\n"
                    + "[ar:测试歌手]\n"
                    + "[00:01.00]第一行\n"
                    + "[00:02.50][00:05.00]重复行\n"
                    + "[00:10]无小数秒\n"
                    + "\n";
            // Loading changes LyricApi through static calls, so clear sits in finally and still
            // runs when an assertion fails partway.
            try {
                Assert.isTrue(LyricApi.loadFromText(lrc, "selfcheck"), "非空 LRC 应装载成功");
                // The expected four are 第一行 at 1000 ms, 重复行 at 2500 and 5000 ms, and 无小数秒 at 10000
                // ms; tags and the blank line add none.
                Assert.equals(new Integer(4), new Integer(LyricApi.lineCount()),
                        "应解析出 4 行（元信息行/空行不入列，多时间戳展开为多行）");
                Assert.equals(new Long(1000L), new Long(LyricApi.lineTime(0)), "首行时间 00:01.00 -> 1000ms");
                Assert.equals("第一行", LyricApi.lineText(0), "首行文本");
                // Indexes 1 and 2 both come from [00:02.50][00:05.00], so one source line expands
                // into two timed entries in time order.
                Assert.equals(new Long(2500L), new Long(LyricApi.lineTime(1)), "多时间戳第 1 个");
                Assert.equals(new Long(5000L), new Long(LyricApi.lineTime(2)), "多时间戳第 2 个");
                Assert.equals("重复行", LyricApi.lineText(2), "多时间戳共用同一文本");
                // [00:10] has no fractional part yet still parses: 10 s gives 10000 ms.
                Assert.equals(new Long(10000L), new Long(LyricApi.lineTime(3)), "[00:10] 无小数秒 -> 10000ms");
                Assert.equals("无小数秒", LyricApi.lineText(3), "末行文本");
            } finally {
                LyricApi.clear();
            }
        }
    }

    /** indexAt/lineAt 边界：首行之前无词、恰好等于时间、超出末尾、负进度。 */
    static final class LyricIndexBoundsCase extends Case {
        LyricIndexBoundsCase(String description) {
            super(description);
        }

        @Override
        public void run() {
            // Lines at 1000, 2000 and 3000 ms give exact edges to probe just around.
            String lrc = "[00:01.00]A\n[00:02.00]B\n[00:03.00]C\n";
            try {
                Assert.isTrue(LyricApi.loadFromText(lrc, "selfcheck"), "装载成功");
                // 999 is just before line A, so indexAt reports no current line as -1.
                Assert.equals(new Integer(-1), new Integer(LyricApi.indexAt(999)), "首行之前应无当前行");
                Assert.equals(new Integer(0), new Integer(LyricApi.indexAt(1000)), "正好等于首行时间应命中首行");
                // 1500 sits between A (1000) and B (2000), and the earlier line stays current,
                // index 0.
                Assert.equals(new Integer(0), new Integer(LyricApi.indexAt(1500)), "行间应停留在上一行");
                // 999999 ms is past C at 3000, and the index stays at the last line, 2, instead of
                // running off the end.
                Assert.equals(new Integer(2), new Integer(LyricApi.indexAt(999999)), "超出末尾应停留在末行");
                Assert.equals("B", LyricApi.lineAt(2000), "lineAt 命中");
                // Position 0 precedes every line, so lineAt returns null rather than the first
                // line's text.
                Assert.equals(null, LyricApi.lineAt(0), "首行之前无歌词文本");
                Assert.equals(null, LyricApi.lineText(-1), "负索引");
                Assert.equals(null, LyricApi.lineText(99), "越界索引");
                Assert.equals(new Long(-1), new Long(LyricApi.lineTime(99)), "越界时间返回 -1");
                // A negative position behaves like one before the first line.
                Assert.equals(new Integer(-1), new Integer(LyricApi.indexAt(-5)), "负进度");
            } finally {
                LyricApi.clear();
            }
        }
    }

    /** 空文本与无时间戳文本应清空（防止显示上一首歌词）。 */
    static final class LyricEmptyTextCase extends Case {
        LyricEmptyTextCase(String description) {
            super(description);
        }

        @Override
        public void run() {
            try {
                // Loading a valid line first means the later false hasLyric results show the old
                // lyric was discarded, not that none was ever loaded.
                Assert.isTrue(LyricApi.loadFromText("[00:01.00]X\n", "selfcheck"), "先装载有效词");
                Assert.isTrue(LyricApi.hasLyric(), "应已装载");
                Assert.isFalse(LyricApi.loadFromText("", "selfcheck"), "空文本应返回 false");
                Assert.isFalse(LyricApi.hasLyric(), "空文本后必须清空（防止显示上一首歌词）");
                // A text with only a ti tag has no timed line, so it counts as no lyric and must
                // clear just like empty text.
                Assert.isFalse(LyricApi.loadFromText("[ti:只有元信息]\n", "selfcheck"), "无时间戳文本应视为无词");
                Assert.isFalse(LyricApi.hasLyric(), "无时间戳后必须清空");
            } finally {
                LyricApi.clear();
            }
        }
    }

    /** baseName 空值兜底与不加悬挂分隔符。 */
    static final class BaseNameDefaultsCase extends Case {
        BaseNameDefaultsCase(String description) {
            super(description);
        }

        @Override
        public void run() {
            // null and "" must both take the fallback, so baseName treats them alike.
            Assert.equals("未知歌曲", Downloads.baseName(null, null), "title/artist 皆空");
            Assert.equals("未知歌曲", Downloads.baseName("", ""), "title/artist 皆空串");
            // With an empty artist the result is the title alone, with no trailing " - ".
            Assert.equals("歌", Downloads.baseName("歌", ""), "artist 空时不追加分隔符");
            // An empty title falls back to 未知歌曲 while the artist is kept, giving "未知歌曲 - 手".
            Assert.equals("未知歌曲 - 手", Downloads.baseName("", "手"), "title 空时兜底为未知歌曲");
            Assert.equals("歌 - 手", Downloads.baseName("歌", "手"), "正常拼接");
        }
    }

    /** 文件系统非法字符全部替换为下划线（一个不该遗漏）。 */
    static final class BaseNameSanitizeCase extends Case {
        BaseNameSanitizeCase(String description) {
            super(description);
        }

        @Override
        public void run() {
            // Each of the nine characters \ / : * ? " < > | appears once between letters, so
            // leaving any one unreplaced changes the expected string.
            String raw = "a\\b/c:d*e?f\"g<h>i|j";
            // The artist x contains none of those characters and is joined after " - ".
            Assert.equals("a_b_c_d_e_f_g_h_i_j - x", Downloads.baseName(raw, "x"), "非法字符替换");
        }
    }

    /** 裸数字 ID：7 位接受，5 位（< 6 位阈值）拒绝。 */
    static final class PlaylistRawIdCase extends Case {
        PlaylistRawIdCase(String description) {
            super(description);
        }

        @Override
        public void run() {
            // 1234567 has seven digits, above the six-digit minimum, and comes back as the ID
            // unchanged.
            PlaylistLinkParser.Result ok = PlaylistLinkParser.parse("1234567");
            Assert.isTrue(ok.ok, "7 位裸 ID 应通过");
            Assert.equals("1234567", ok.playlistId, "归一 ID");
            Assert.equals("raw_id", ok.sourceFormat, "来源形态");
            // 12345 has five digits, one short of the minimum, so it is refused rather than taken
            // as an ID.
            PlaylistLinkParser.Result bad = PlaylistLinkParser.parse("12345");
            Assert.isFalse(bad.ok, "5 位裸 ID 应拒绝");
            // The && keeps a null error away from length(), so a missing reason fails the check
            // instead of throwing.
            Assert.isTrue(bad.error != null && bad.error.length() > 0, "拒绝时须给出原因");
        }
    }

    /** 官方歌单页 /n/ryqq/playlist/{id}。 */
    static final class PlaylistOfficialUrlCase extends Case {
        PlaylistOfficialUrlCase(String description) {
            super(description);
        }

        @Override
        public void run() {
            PlaylistLinkParser.Result r = PlaylistLinkParser.parse("https://y.qq.com/n/ryqq/playlist/7654321");
            Assert.isTrue(r.ok, "官方形态应通过");
            // The ID is the last path segment, after /playlist/.
            Assert.equals("7654321", r.playlistId, "路径末段取 ID");
            Assert.equals("official", r.sourceFormat, "来源形态");
        }
    }

    /** n2 分享页与 n3 歌单页（query id）。 */
    static final class PlaylistShareUrlCase extends Case {
        PlaylistShareUrlCase(String description) {
            super(description);
        }

        @Override
        public void run() {
            // The extra hosteuin parameter means id must be picked out from among several query
            // parameters.
            PlaylistLinkParser.Result n2 = PlaylistLinkParser.parse(
                    "https://i.y.qq.com/n2/m/share/details/taoge.html?id=1234567&hosteuin=abc**");
            Assert.isTrue(n2.ok, "n2 分享页应通过");
            Assert.equals("1234567", n2.playlistId, "query id");
            Assert.equals("n2_share", n2.sourceFormat, "来源形态");
            // For the n3 page only ok and sourceFormat are checked; its ID is not compared.
            PlaylistLinkParser.Result n3 = PlaylistLinkParser.parse(
                    "https://i2.y.qq.com/n3/other/pages/details/playlist.html?id=1234567");
            Assert.isTrue(n3.ok, "n3 歌单页应通过");
            Assert.equals("n3_playlist", n3.sourceFormat, "来源形态");
        }
    }

    /** 短链交服务端解析：标记 needResolve，本地不猜 ID。 */
    static final class PlaylistShortLinkCase extends Case {
        PlaylistShortLinkCase(String description) {
            super(description);
        }

        @Override
        public void run() {
            PlaylistLinkParser.Result r = PlaylistLinkParser.parse("https://c6.y.qq.com/base/fcgi-bin/u?__=abcdEF");
            Assert.isTrue(r.ok, "短链应识别成功");
            Assert.isTrue(r.needResolve, "短链须标记 needResolve");
            Assert.equals("shortlink", r.sourceFormat, "来源形态");
            // A short link's playlistId is the empty string, not null; needResolve tells the
            // caller the real ID has to come from resolving the link.
            Assert.equals("", r.playlistId, "短链本地不得臆造 ID");
        }
    }

    /** query 参数 percent-decode：编码 ID 也能正确取到。 */
    static final class PlaylistPercentDecodeCase extends Case {
        PlaylistPercentDecodeCase(String description) {
            super(description);
        }

        @Override
        public void run() {
            // %35%36%37 decode to 5, 6 and 7, so the ID only matches 1234567 if decoding happens
            // before it is compared.
            PlaylistLinkParser.Result r = PlaylistLinkParser.parse(
                    "https://i.y.qq.com/n2/m/share/details/taoge.html?id=1234%35%36%37");
            Assert.isTrue(r.ok, "编码 ID 应能解码后通过");
            Assert.equals("1234567", r.playlistId, "decode 后归一");
        }
    }

    /** 非 qq.com 域、非歌单链接、空输入、自然语言：明确拒绝，不猜。 */
    static final class PlaylistRejectCase extends Case {
        PlaylistRejectCase(String description) {
            super(description);
        }

        @Override
        public void run() {
            // A playlist-shaped path with a seven-digit ID is still refused when the host lies
            // outside the accepted domain.
            Assert.isFalse(PlaylistLinkParser.parse("https://example.com/playlist/1234567").ok,
                    "非 qq.com 域应拒绝");
            // A song page on the accepted host has a numeric segment, but no playlist path, id or
            // disstid, so it must not be read as a playlist.
            Assert.isFalse(PlaylistLinkParser.parse("https://y.qq.com/n/ryqq/songDetail/1234567").ok,
                    "无 id/disstid 应拒绝");
            // ok is read directly, so parse must return a Result even for null input.
            Assert.isFalse(PlaylistLinkParser.parse(null).ok, "null 应拒绝");
            Assert.isFalse(PlaylistLinkParser.parse("   ").ok, "空白应拒绝");
            // Free text with no link and no digits is refused, not searched for an ID.
            Assert.isFalse(PlaylistLinkParser.parse("随便一段文字").ok, "自然语言应拒绝");
        }
    }
}
