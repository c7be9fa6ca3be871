/*
 * Checks that PlaylistLinkParser recognises a short link as ok, sets needResolve and reports the
 * source format as shortlink. It must leave playlistId as the empty string. The ID is not derived
 * locally, so a caller has to test needResolve before relying on playlistId. Steps are reported to
 * an ADRTThread, with method exit in the finally block.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.PlaylistLinkParser;

public class CasesParse$PlaylistShortLinkCase$0$debug {
    public static final void run(CasesParse.PlaylistShortLinkCase this_$) {
        ADRTThread adrtThread = ADRT.onMethodEnter(127L);
        try {
            adrtThread.onThisAvailable(this_$);
            adrtThread.onStatementStart(147);
            adrtThread.onObjectVariableDeclare("r", 2);
            PlaylistLinkParser.Result result = PlaylistLinkParser.parse("https://c6.y.qq.com/base/fcgi-bin/u?__=abcdEF");
            adrtThread.onVariableWrite(2, result);
            adrtThread.onStatementStart(148);
            Assert.isTrue(result.ok, "短链应识别成功");
            adrtThread.onStatementStart(149);
            Assert.isTrue(result.needResolve, "短链须标记 needResolve");
            adrtThread.onStatementStart(150);
            Assert.equals("shortlink", result.sourceFormat, "来源形态");
            adrtThread.onStatementStart(151);
            Assert.equals("", result.playlistId, "短链本地不得臆造 ID");
            adrtThread.onStatementStart(152);
        } finally {
            adrtThread.onMethodExit();
        }
    }
}
