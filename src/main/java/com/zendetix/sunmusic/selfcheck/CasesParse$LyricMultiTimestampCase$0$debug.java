/*
 * Checks LRC parsing in LyricApi on a text with two metadata tags, one plain line, one line with
 * two timestamps, one timestamp without a fractional part and a trailing blank line. The load must
 * yield four timed lines in time order. The doubled line is expanded into two entries that share
 * its text. Steps are reported to an ADRTThread, LyricApi is cleared in the inner finally whatever
 * the result, and method exit is reported in the outer finally.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.LyricApi;

public class CasesParse$LyricMultiTimestampCase$0$debug {
    public static final void run(CasesParse.LyricMultiTimestampCase this_$) {
        ADRTThread adrtThread = ADRT.onMethodEnter(127L);
        try {
            adrtThread.onThisAvailable(this_$);
            adrtThread.onStatementStart(28);
            adrtThread.onObjectVariableDeclare("lrc", 2);
            // The nested StringBuffer appends build the same six-line text as
            // CasesParse.LyricMultiTimestampCase; only the 00:01.00, 00:02.50, 00:05.00 and 00:10
            // lines carry times.
            String lrc = new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append("[ti:测试曲]\n").append("[ar:测试歌手]\n").toString()).append("[00:01.00]第一行\n").toString()).append("[00:02.50][00:05.00]重复行\n").toString()).append("[00:10]无小数秒\n").toString()).append("\n").toString();
            adrtThread.onVariableWrite(2, lrc);
            adrtThread.onStatementStart(34);
            try {
                adrtThread.onStatementStart(35);
                Assert.isTrue(LyricApi.loadFromText(lrc, "selfcheck"), "非空 LRC 应装载成功");
                adrtThread.onStatementStart(36);
                // The four lines are 第一行 at 1000, 重复行 at 2500 and 5000, and 无小数秒 at 10000; the ti
                // and ar tags and the blank line add none.
                Assert.equals(new Integer(4), new Integer(LyricApi.lineCount()), "应解析出 4 行（元信息行/空行不入列，多时间戳展开为多行）");
                adrtThread.onStatementStart(37);
                Assert.equals(new Long(1000L), new Long(LyricApi.lineTime(0)), "首行时间 00:01.00 -> 1000ms");
                adrtThread.onStatementStart(38);
                Assert.equals("第一行", LyricApi.lineText(0), "首行文本");
                adrtThread.onStatementStart(39);
                // 00:02.50 is 2.50 seconds, which is 2500 ms.
                Assert.equals(new Long(2500L), new Long(LyricApi.lineTime(1)), "多时间戳第 1 个");
                adrtThread.onStatementStart(40);
                Assert.equals(new Long(5000L), new Long(LyricApi.lineTime(2)), "多时间戳第 2 个");
                adrtThread.onStatementStart(41);
                Assert.equals("重复行", LyricApi.lineText(2), "多时间戳共用同一文本");
                adrtThread.onStatementStart(42);
                // A timestamp with no fractional part still parses: 10 s gives 10000 ms.
                Assert.equals(new Long(10000L), new Long(LyricApi.lineTime(3)), "[00:10] 无小数秒 -> 10000ms");
                adrtThread.onStatementStart(43);
                Assert.equals("无小数秒", LyricApi.lineText(3), "末行文本");
            } finally {
                adrtThread.onStatementStart(45);
                LyricApi.clear();
            }
            adrtThread.onStatementStart(47);
        } finally {
            adrtThread.onMethodExit();
        }
    }
}
