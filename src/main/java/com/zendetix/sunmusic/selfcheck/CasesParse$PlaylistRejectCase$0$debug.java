/*
 * Checks that PlaylistLinkParser.parse returns a result that is not ok, rather than guessing. The
 * inputs are a link on another domain, a song page with no playlist id, null, whitespace only and
 * free text. Because ok is read straight off each result, parse must return a Result even for null
 * input. Steps go to an ADRTThread, with method exit in the finally block.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.PlaylistLinkParser;

public class CasesParse$PlaylistRejectCase$0$debug {
    public static final void run(CasesParse.PlaylistRejectCase this_$) {
        ADRTThread adrtThread = ADRT.onMethodEnter(127L);
        try {
            adrtThread.onThisAvailable(this_$);
            adrtThread.onStatementStart(167);
            Assert.isFalse(PlaylistLinkParser.parse("https://example.com/playlist/1234567").ok, "非 qq.com 域应拒绝");
            adrtThread.onStatementStart(168);
            Assert.isFalse(PlaylistLinkParser.parse("https://y.qq.com/n/ryqq/songDetail/1234567").ok, "无 id/disstid 应拒绝");
            adrtThread.onStatementStart(169);
            Assert.isFalse(PlaylistLinkParser.parse(null).ok, "null 应拒绝");
            adrtThread.onStatementStart(170);
            Assert.isFalse(PlaylistLinkParser.parse("   ").ok, "空白应拒绝");
            adrtThread.onStatementStart(171);
            Assert.isFalse(PlaylistLinkParser.parse("随便一段文字").ok, "自然语言应拒绝");
            adrtThread.onStatementStart(172);
        } finally {
            adrtThread.onMethodExit();
        }
    }
}
