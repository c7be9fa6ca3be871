/*
 * Checks that LyricApi drops lyrics that were already loaded when it is given unusable text. After
 * a valid one-line load, both an empty string and a text with only a metadata tag must return
 * false and leave hasLyric false. LyricApi is used through static calls, so the inner finally
 * clears it whatever the outcome. The outer finally reports method exit to the ADRTThread.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.LyricApi;

public class CasesParse$LyricEmptyTextCase$0$debug {
    public static final void run(CasesParse.LyricEmptyTextCase this_$) {
        ADRTThread adrtThread = ADRT.onMethodEnter(127L);
        try {
            adrtThread.onThisAvailable(this_$);
            adrtThread.onStatementStart(73);
            try {
                adrtThread.onStatementStart(74);
                // A valid line is loaded first, so the later false hasLyric results show the old
                // lyric was discarded rather than never loaded.
                Assert.isTrue(LyricApi.loadFromText("[00:01.00]X\n", "selfcheck"), "先装载有效词");
                adrtThread.onStatementStart(75);
                Assert.isTrue(LyricApi.hasLyric(), "应已装载");
                adrtThread.onStatementStart(76);
                Assert.isFalse(LyricApi.loadFromText("", "selfcheck"), "空文本应返回 false");
                adrtThread.onStatementStart(77);
                Assert.isFalse(LyricApi.hasLyric(), "空文本后必须清空（防止显示上一首歌词）");
                adrtThread.onStatementStart(78);
                // A text holding only a ti tag has no timed line, so it counts as no lyric and
                // must clear just like empty text.
                Assert.isFalse(LyricApi.loadFromText("[ti:只有元信息]\n", "selfcheck"), "无时间戳文本应视为无词");
                adrtThread.onStatementStart(79);
                Assert.isFalse(LyricApi.hasLyric(), "无时间戳后必须清空");
            } finally {
                adrtThread.onStatementStart(81);
                LyricApi.clear();
            }
            adrtThread.onStatementStart(83);
        } finally {
            adrtThread.onMethodExit();
        }
    }
}
