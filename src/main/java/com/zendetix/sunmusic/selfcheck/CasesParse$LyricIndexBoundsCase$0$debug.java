/*
 * Checks how LyricApi maps a playback position in milliseconds to a lyric line, using three lines
 * at 1000, 2000 and 3000 ms. A position before the first line gives -1 or null, an exact match
 * selects that line, a position between lines stays on the earlier one, and a position past the
 * end stays on the last line. It also checks that lineText and lineTime reject out-of-range
 * indexes. Steps are reported to an ADRTThread; the inner finally clears LyricApi and the outer
 * one reports method exit.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.LyricApi;

public class CasesParse$LyricIndexBoundsCase$0$debug {
    public static final void run(CasesParse.LyricIndexBoundsCase this_$) {
        ADRTThread adrtThread = ADRT.onMethodEnter(127L);
        try {
            adrtThread.onThisAvailable(this_$);
            adrtThread.onStatementStart(52);
            adrtThread.onObjectVariableDeclare("lrc", 2);
            adrtThread.onVariableWrite(2, "[00:01.00]A\n[00:02.00]B\n[00:03.00]C\n");
            adrtThread.onStatementStart(53);
            try {
                adrtThread.onStatementStart(54);
                Assert.isTrue(LyricApi.loadFromText("[00:01.00]A\n[00:02.00]B\n[00:03.00]C\n", "selfcheck"), "装载成功");
                adrtThread.onStatementStart(55);
                // 999 ms is one below line A's 1000 ms, so no line may be current yet.
                Assert.equals(new Integer(-1), new Integer(LyricApi.indexAt(999)), "首行之前应无当前行");
                adrtThread.onStatementStart(56);
                Assert.equals(new Integer(0), new Integer(LyricApi.indexAt(1000)), "正好等于首行时间应命中首行");
                adrtThread.onStatementStart(57);
                // 1500 lies between A at 1000 and B at 2000, so the earlier line, index 0, stays
                // current.
                Assert.equals(new Integer(0), new Integer(LyricApi.indexAt(1500)), "行间应停留在上一行");
                adrtThread.onStatementStart(58);
                // 999999 ms is far past C at 3000 ms, and the index stays at the last line, 2.
                Assert.equals(new Integer(2), new Integer(LyricApi.indexAt(999999)), "超出末尾应停留在末行");
                adrtThread.onStatementStart(59);
                // 2000 is B's exact time, so lineAt returns B's text rather than A's.
                Assert.equals("B", LyricApi.lineAt(2000), "lineAt 命中");
                adrtThread.onStatementStart(60);
                Assert.equals(null, LyricApi.lineAt(0), "首行之前无歌词文本");
                adrtThread.onStatementStart(61);
                Assert.equals(null, LyricApi.lineText(-1), "负索引");
                adrtThread.onStatementStart(62);
                Assert.equals(null, LyricApi.lineText(99), "越界索引");
                adrtThread.onStatementStart(63);
                // lineTime reports an index beyond the three lines as -1 instead of a time.
                Assert.equals(new Long(-1L), new Long(LyricApi.lineTime(99)), "越界时间返回 -1");
                adrtThread.onStatementStart(64);
                Assert.equals(new Integer(-1), new Integer(LyricApi.indexAt(-5)), "负进度");
            } finally {
                adrtThread.onStatementStart(66);
                LyricApi.clear();
            }
            adrtThread.onStatementStart(68);
        } finally {
            adrtThread.onMethodExit();
        }
    }
}
