/*
 * Defines twelve self-check cases for the track-selection engine and the data layer. Each case is
 * a final nested subclass of Case whose run() calls PlaybackEngine, Track or QualityHelper with
 * fixed inputs and checks the results through Assert. register appends one instance of each case,
 * named by a label string, to a list the caller supplies. Every class here, CasesCore included,
 * first reads its own static adrt$enabled flag. When that flag is true, the work goes to a
 * matching $debug class that makes the same calls between ADRT hooks, and the plain body is
 * skipped. The cases hold no fields of their own beyond the name passed to Case.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.QualityHelper;
import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.play.PlaybackEngine;

import java.util.List;

/**
 * 核心自验用例：选曲引擎与数据层（PlaybackEngine / Track / QualityHelper）。
 */
public final class CasesCore {
    /**
     * Defaults to false; when true, the constructor reports itself to ADRT and register hands the
     * whole job to CasesCore$0$debug.
     */
    private static boolean adrt$enabled;

    static {
        // Runs once, when the JVM initialises CasesCore, to report the class load to ADRT.
        ADRT.onClassLoad(126L, "com.zendetix.sunmusic.selfcheck.CasesCore");
    }

    /**
     * Package-private, since callers only need the static register; the body does nothing unless
     * tracing is on.
     */
    CasesCore() {
        if (adrt$enabled) {
            ADRTThread thread = ADRT.onMethodEnter(126L);
            try {
                thread.onStatementStart(21);
                thread.onThisAvailable(this);
                thread.onStatementStart(22);
            } finally {
                thread.onMethodExit();
            }
        }
    }

    /** 注册全部核心用例（追加，不清空已有项）。 */
    public static void register(List<Case> out) {
        // With tracing on, CasesCore$0$debug adds the same cases, and the early return keeps every
        // case from being added twice.
        if (adrt$enabled) {
            CasesCore$0$debug.register$(out);
            return;
        }
        // ===== PlaybackEngine：边界/环形/随机 =====
        out.add(new CasesCore.EmptyQueueCase("Engine：空/非法队列推进返回 0，不抛异常"));
        // The order of these adds is the order the cases appear in out. Nothing is removed or
        // checked for duplicates first, so a second call on the same list appends all twelve
        // again.
        out.add(new CasesCore.ListLoopNextCase("Engine：列表循环 nextIndex 环形推进"));
        out.add(new CasesCore.ListLoopPrevCase("Engine：列表循环 prevIndex 环形推进"));
        out.add(new CasesCore.RandomModeBoundsCase("Engine：随机模式推进结果恒在 [0,count)"));
        out.add(new CasesCore.SingleModeLoopCase("Engine：MODE_SINGLE 不由本类处理（契约锁定：仍按列表环形）"));

        // ===== Track.keyOf：优先级与空值 =====
        out.add(new CasesCore.TrackKeyOfMidCase("Track.keyOf：mid 优先于 songId"));
        out.add(new CasesCore.TrackKeyOfSongIdFallbackCase("Track.keyOf：无 mid 退化 songId"));
        out.add(new CasesCore.TrackKeyOfEmptyCase("Track.keyOf：极端输入返回空串而非 null/异常"));

        // ===== QualityHelper：档位表与 indexOf/label =====
        out.add(new CasesCore.QualityOrderCountCase("QualityHelper：档位表为 6 档且从高到低有序"));
        out.add(new CasesCore.QualityIndexOfExactCase("QualityHelper.indexOf：精确匹配，不把 atmos 当 atmos_2"));
        out.add(new CasesCore.QualityIndexOfOrderCase("QualityHelper.indexOf：索引越小音质越高（夹取逻辑的前提）"));
        out.add(new CasesCore.QualityLabelCase("QualityHelper.label：显示名对齐 QQ 音乐口径"));
    }

    // ---------------- PlaybackEngine：边界与随机 ----------------

    /** 关键防御边界：count<=0 / current<0 / count 负，推进均返回 0，不抛异常。 */
    static final class EmptyQueueCase extends Case {
        /**
         * Each nested case has its own flag, separate from CasesCore.adrt$enabled, so one case can
         * run traced while another runs plain.
         */
        private static boolean adrt$enabled;

        static {
            ADRT.onClassLoad(126L, "com.zendetix.sunmusic.selfcheck.CasesCore$100000000");
        }

        /**
         * The name goes to Case and is the label register supplies; none of the checks in run()
         * use it.
         */
        EmptyQueueCase(String name) { super(name); }
        /**
         * Four calls with a count of zero or below must each return 0. The first argument is the
         * count, as the messages state, and the second is the current index. The current index is
         * -1, 5 and 0 across these calls, so the result must not depend on it once the count is
         * not positive.
         */
        @Override public void run() {
            if (adrt$enabled) {
                EmptyQueueCase$0$debug.run(this);
                return;
            }
            Assert.equals(0, PlaybackEngine.nextIndex(0, -1, PlaybackEngine.MODE_LIST), "列表循环 count=0");
            // Random mode is included because a pick in [0,count) has no valid value when count is
            // 0. The expected result is still 0 and no exception.
            Assert.equals(0, PlaybackEngine.nextIndex(0, 5, PlaybackEngine.MODE_RANDOM), "随机 count=0");
            Assert.equals(0, PlaybackEngine.prevIndex(0, 5, PlaybackEngine.MODE_LIST), "上一首 count=0");
            // A count of -3 checks that a negative count is treated like an empty queue, with 0
            // expected rather than a negative index.
            Assert.equals(0, PlaybackEngine.nextIndex(-3, 0, PlaybackEngine.MODE_LIST), "负 count");
        }
    }

    /** 列表循环：末首 +1 必回首（环形），中间正常前进。 */
    static final class ListLoopNextCase extends Case {
        private static boolean adrt$enabled;

        static {
            ADRT.onClassLoad(126L, "com.zendetix.sunmusic.selfcheck.CasesCore$100000001");
        }

        ListLoopNextCase(String name) { super(name); }
        /**
         * In list mode with n = 5, the step is +1: 0 goes to 1 and 1 goes to 2. From the last
         * index 4 the step must wrap to 0, since (4 + 1) mod 5 = 0, and must not return 5, which
         * is outside a five-item queue.
         */
        @Override public void run() {
            if (adrt$enabled) {
                ListLoopNextCase$0$debug.run(this);
                return;
            }
            final int n = 5;
            Assert.equals(1, PlaybackEngine.nextIndex(n, 0, PlaybackEngine.MODE_LIST), "0 -> 1");
            Assert.equals(2, PlaybackEngine.nextIndex(n, 1, PlaybackEngine.MODE_LIST), "1 -> 2");
            Assert.equals(0, PlaybackEngine.nextIndex(n, n - 1, PlaybackEngine.MODE_LIST),
                    "末 -> 首（必须回绕，不得越界）");
        }
    }

    /** 列表循环：首首 -1 必回末。 */
    static final class ListLoopPrevCase extends Case {
        private static boolean adrt$enabled;

        static {
            ADRT.onClassLoad(126L, "com.zendetix.sunmusic.selfcheck.CasesCore$100000002");
        }

        ListLoopPrevCase(String name) { super(name); }
        /**
         * With n = 5, stepping back from 0 must give n - 1 = 4, the last index, and stepping back
         * from 2 must give 1. prevIndex therefore wraps at the lower end just as nextIndex wraps
         * at the upper end.
         */
        @Override public void run() {
            if (adrt$enabled) {
                ListLoopPrevCase$0$debug.run(this);
                return;
            }
            final int n = 5;
            Assert.equals(n - 1, PlaybackEngine.prevIndex(n, 0, PlaybackEngine.MODE_LIST), "首 -> 末（必须回绕）");
            Assert.equals(1, PlaybackEngine.prevIndex(n, 2, PlaybackEngine.MODE_LIST), "2 -> 1");
        }
    }

    /** 随机：多次推进结果恒在 [0,n) 内（上界安全）。 */
    static final class RandomModeBoundsCase extends Case {
        private static boolean adrt$enabled;

        static {
            ADRT.onClassLoad(126L, "com.zendetix.sunmusic.selfcheck.CasesCore$100000003");
        }

        RandomModeBoundsCase(String name) { super(name); }
        /**
         * A random result has no single expected value, so the case checks bounds instead. Each of
         * 300 rounds checks one nextIndex and one prevIndex result from current index 0 against
         * the bounds 0 and n - 1 = 6 given to Assert.inRange, which makes 600 checks in all.
         */
        @Override public void run() {
            if (adrt$enabled) {
                RandomModeBoundsCase$0$debug.run(this);
                return;
            }
            final int n = 7;
            for (int i = 0; i < 300; i++) {
                Assert.inRange(PlaybackEngine.nextIndex(n, 0, PlaybackEngine.MODE_RANDOM), 0, n - 1, "nextIndex 越界");
                Assert.inRange(PlaybackEngine.prevIndex(n, 0, PlaybackEngine.MODE_RANDOM), 0, n - 1, "prevIndex 越界");
            }
        }
    }

    /**
     * MODE_SINGLE 契约锁定：PlaybackEngine 不处理单曲循环，
     * 推进仍按列表环形。
     */
    static final class SingleModeLoopCase extends Case {
        private static boolean adrt$enabled;

        static {
            ADRT.onClassLoad(126L, "com.zendetix.sunmusic.selfcheck.CasesCore$100000004");
        }

        SingleModeLoopCase(String name) { super(name); }
        /**
         * Only one step is checked: with four tracks and current index 1, the result must be 2. If
         * nextIndex started returning the current index for single mode, this call would give 1
         * and the case would fail, so such a change must also update this case.
         */
        @Override public void run() {
            if (adrt$enabled) {
                SingleModeLoopCase$0$debug.run(this);
                return;
            }
            // 单曲模式仍回落列表环形：第 1 首按 next 应到第 2 首
            Assert.equals(2, PlaybackEngine.nextIndex(4, 1, PlaybackEngine.MODE_SINGLE),
                    "MODE_SINGLE 走列表环形");
        }
    }

    // ---------------- Track.keyOf ----------------

    /** mid 优先：有 mid 即用 mid，与 songId 无关。 */
    static final class TrackKeyOfMidCase extends Case {
        private static boolean adrt$enabled;

        static {
            ADRT.onClassLoad(126L, "com.zendetix.sunmusic.selfcheck.CasesCore$100000005");
        }

        TrackKeyOfMidCase(String name) { super(name); }
        /**
         * The third Track constructor argument carries the mid and the fourth the songId, as the
         * fallback and empty cases show by varying only those two. With both set, keyOf must pick
         * "MID001", and the instance method key() must return the same string as the static keyOf.
         */
        @Override public void run() {
            if (adrt$enabled) {
                TrackKeyOfMidCase$0$debug.run(this);
                return;
            }
            Track track = new Track("歌", "手", "MID001", "123");
            Assert.equals("MID001", Track.keyOf(track), "mid 存在时取 mid");
            Assert.equals("MID001", track.key(), "实例方法应与静态方法一致");
        }
    }

    /** 无 mid：退化为 songId。 */
    static final class TrackKeyOfSongIdFallbackCase extends Case {
        private static boolean adrt$enabled;

        static {
            ADRT.onClassLoad(126L, "com.zendetix.sunmusic.selfcheck.CasesCore$100000006");
        }

        TrackKeyOfSongIdFallbackCase(String name) { super(name); }
        /**
         * Both an empty and a null mid must fall back to songId "123", so keyOf has to treat ""
         * the same as null and must not return the empty mid.
         */
        @Override public void run() {
            if (adrt$enabled) {
                TrackKeyOfSongIdFallbackCase$0$debug.run(this);
                return;
            }
            Assert.equals("123", Track.keyOf(new Track("歌", "手", "", "123")), "空 mid 退化 songId");
            Assert.equals("123", Track.keyOf(new Track("歌", "手", null, "123")), "null mid 退化 songId");
        }
    }

    /** 全空：返回空串而非 null/崩溃。 */
    static final class TrackKeyOfEmptyCase extends Case {
        private static boolean adrt$enabled;

        static {
            ADRT.onClassLoad(126L, "com.zendetix.sunmusic.selfcheck.CasesCore$100000007");
        }

        TrackKeyOfEmptyCase(String name) { super(name); }
        /**
         * A null Track, and tracks whose mid and songId are both null or both empty, must all
         * yield "" rather than null or an exception. Callers can then use the key in string
         * operations without a null check.
         */
        @Override public void run() {
            if (adrt$enabled) {
                TrackKeyOfEmptyCase$0$debug.run(this);
                return;
            }
            Assert.equals("", Track.keyOf(null), "null track");
            Assert.equals("", Track.keyOf(new Track("歌", "手", null, null)), "两者皆空");
            Assert.equals("", Track.keyOf(new Track("歌", "手", "", "")), "两者皆空串");
        }
    }

    // ---------------- QualityHelper ----------------

    /**
     * 档位表从高到低、共 6 档的回归锁定，并把档位顺序写死。
     */
    static final class QualityOrderCountCase extends Case {
        private static boolean adrt$enabled;

        static {
            ADRT.onClassLoad(126L, "com.zendetix.sunmusic.selfcheck.CasesCore$100000008");
        }

        QualityOrderCountCase(String name) { super(name); }
        /**
         * Checks that ORDER has exactly 6 entries and pins each position, from "master" at 0 down
         * to "128" at 5. Any insertion, removal or reordering of the table fails here. The indexOf
         * cases below rely on these positions, for example expecting 5 for "128".
         */
        @Override public void run() {
            if (adrt$enabled) {
                QualityOrderCountCase$0$debug.run(this);
                return;
            }
            Assert.equals(6, QualityHelper.ORDER.length,
                    "客户端暴露 6 档（OGG 两档为服务端内部通路，刻意不收）");
            Assert.equals("master", QualityHelper.ORDER[0], "第 0 档最高");
            Assert.equals("atmos_2", QualityHelper.ORDER[1], "第 1 档");
            Assert.equals("atmos_51", QualityHelper.ORDER[2], "第 2 档");
            Assert.equals("flac", QualityHelper.ORDER[3], "第 3 档");
            Assert.equals("320", QualityHelper.ORDER[4], "第 4 档");
            Assert.equals("128", QualityHelper.ORDER[5], "第 5 档最低");
        }
    }

    /** indexOf：精确匹配，atmos（非档位）应返回 -1（不把 atmos 当 atmos_2）。 */
    static final class QualityIndexOfExactCase extends Case {
        private static boolean adrt$enabled;

        static {
            ADRT.onClassLoad(126L, "com.zendetix.sunmusic.selfcheck.CasesCore$100000009");
        }

        QualityIndexOfExactCase(String name) { super(name); }
        /**
         * indexOf must return a position only for a code that appears exactly in ORDER: "master"
         * gives 0 and "128" gives 5, matching the table. "atmos" must give -1 even though
         * "atmos_2" is present, and "", null and an unknown code must also give -1 without
         * throwing.
         */
        @Override public void run() {
            if (adrt$enabled) {
                QualityIndexOfExactCase$0$debug.run(this);
                return;
            }
            Assert.equals(0, QualityHelper.indexOf("master"), "master");
            Assert.equals(5, QualityHelper.indexOf("128"), "128");
            Assert.equals(-1, QualityHelper.indexOf("atmos"), "atmos 非档位（历史精确匹配语义）");
            Assert.equals(-1, QualityHelper.indexOf(""), "空串");
            Assert.equals(-1, QualityHelper.indexOf(null), "null");
            Assert.equals(-1, QualityHelper.indexOf("bogus"), "未知档位");
        }
    }

    /** indexOf：索引小 = 音质高，是夹取逻辑的前提。 */
    static final class QualityIndexOfOrderCase extends Case {
        private static boolean adrt$enabled;

        static {
            ADRT.onClassLoad(126L, "com.zendetix.sunmusic.selfcheck.CasesCore$100000010");
        }

        QualityIndexOfOrderCase(String name) { super(name); }
        /**
         * Only relative order is compared, so these checks keep passing if codes are added between
         * the four named ones, but fail if any pair is swapped. With the current table the
         * comparisons are 0 < 3, 3 < 4 and 4 < 5.
         */
        @Override public void run() {
            if (adrt$enabled) {
                QualityIndexOfOrderCase$0$debug.run(this);
                return;
            }
            Assert.isTrue(QualityHelper.indexOf("master") < QualityHelper.indexOf("flac"), "master 高于 flac");
            Assert.isTrue(QualityHelper.indexOf("flac") < QualityHelper.indexOf("320"), "flac 高于 320");
            Assert.isTrue(QualityHelper.indexOf("320") < QualityHelper.indexOf("128"), "320 高于 128");
        }
    }

    /** label：对齐 QQ 音乐口径；atmos 走 atmos_2 同款。 */
    static final class QualityLabelCase extends Case {
        private static boolean adrt$enabled;

        static {
            ADRT.onClassLoad(126L, "com.zendetix.sunmusic.selfcheck.CasesCore$100000011");
        }

        QualityLabelCase(String name) { super(name); }
        /**
         * Unlike indexOf, label accepts "atmos" and gives it the same display string as "atmos_2".
         * Both null and an unknown code fall back to the string expected for "320", so a missing
         * or bad setting still gets a label instead of an error.
         */
        @Override public void run() {
            if (adrt$enabled) {
                QualityLabelCase$0$debug.run(this);
                return;
            }
            Assert.equals("臻品母带3.0", QualityHelper.label("master"), "master");
            Assert.equals("臻品全景声2.0", QualityHelper.label("atmos_2"), "atmos_2");
            Assert.equals("臻品全景声2.0", QualityHelper.label("atmos"), "atmos 视作 atmos_2 等价写法");
            Assert.equals("臻品全景声5.1", QualityHelper.label("atmos_51"), "atmos_51");
            Assert.equals("SQ无损品质", QualityHelper.label("flac"), "flac");
            Assert.equals("HQ高品质", QualityHelper.label("320"), "320");
            Assert.equals("标准品质", QualityHelper.label("128"), "128");
            Assert.equals("HQ高品质", QualityHelper.label(null), "null 兜底为 HQ");
            Assert.equals("HQ高品质", QualityHelper.label("bogus"), "未知档位兜底为 HQ");
        }
    }
}
