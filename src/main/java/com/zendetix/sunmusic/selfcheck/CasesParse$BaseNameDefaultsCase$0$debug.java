/*
 * Checks the fallbacks in Downloads.baseName. A null or empty title becomes 未知歌曲, an empty artist
 * adds no " - " separator, and a present artist is joined as "title - artist". Each step is
 * reported to an ADRTThread, and the finally block reports method exit even when a step ends in an
 * exception.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.Downloads;

public class CasesParse$BaseNameDefaultsCase$0$debug {
    public static final void run(CasesParse.BaseNameDefaultsCase this_$) {
        ADRTThread adrtThread = ADRT.onMethodEnter(127L);
        try {
            adrtThread.onThisAvailable(this_$);
            adrtThread.onStatementStart(90);
            Assert.equals("未知歌曲", Downloads.baseName(null, null), "title/artist 皆空");
            adrtThread.onStatementStart(91);
            Assert.equals("未知歌曲", Downloads.baseName("", ""), "title/artist 皆空串");
            adrtThread.onStatementStart(92);
            Assert.equals("歌", Downloads.baseName("歌", ""), "artist 空时不追加分隔符");
            adrtThread.onStatementStart(93);
            // Only the title falls back here; the artist 手 is still kept, giving "未知歌曲 - 手".
            Assert.equals("未知歌曲 - 手", Downloads.baseName("", "手"), "title 空时兜底为未知歌曲");
            adrtThread.onStatementStart(94);
            Assert.equals("歌 - 手", Downloads.baseName("歌", "手"), "正常拼接");
            adrtThread.onStatementStart(95);
        } finally {
            adrtThread.onMethodExit();
        }
    }
}
