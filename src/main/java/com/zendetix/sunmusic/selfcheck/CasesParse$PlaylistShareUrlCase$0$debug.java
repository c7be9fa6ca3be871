/*
 * Checks that PlaylistLinkParser reads the playlist ID from the id query parameter for two page
 * forms. An n2 share page must be reported as n2_share and an n3 playlist page as n3_playlist.
 * Only the n2 result's ID is compared; for n3, only ok and the source format are checked. Each
 * step is reported to an ADRTThread, with method exit in the finally block.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.PlaylistLinkParser;

public class CasesParse$PlaylistShareUrlCase$0$debug {
    public static final void run(CasesParse.PlaylistShareUrlCase this_$) {
        ADRTThread adrtThread = ADRT.onMethodEnter(127L);
        try {
            adrtThread.onThisAvailable(this_$);
            adrtThread.onStatementStart(132);
            adrtThread.onObjectVariableDeclare("n2", 2);
            // The extra hosteuin parameter means id must be picked out from among several query
            // parameters.
            PlaylistLinkParser.Result result = PlaylistLinkParser.parse("https://i.y.qq.com/n2/m/share/details/taoge.html?id=1234567&hosteuin=abc**");
            adrtThread.onVariableWrite(2, result);
            adrtThread.onStatementStart(134);
            Assert.isTrue(result.ok, "n2 分享页应通过");
            adrtThread.onStatementStart(135);
            Assert.equals("1234567", result.playlistId, "query id");
            adrtThread.onStatementStart(136);
            Assert.equals("n2_share", result.sourceFormat, "来源形态");
            adrtThread.onStatementStart(138);
            adrtThread.onObjectVariableDeclare("n3", 3);
            PlaylistLinkParser.Result n3Result = PlaylistLinkParser.parse("https://i2.y.qq.com/n3/other/pages/details/playlist.html?id=1234567");
            adrtThread.onVariableWrite(3, n3Result);
            adrtThread.onStatementStart(140);
            Assert.isTrue(n3Result.ok, "n3 歌单页应通过");
            adrtThread.onStatementStart(141);
            Assert.equals("n3_playlist", n3Result.sourceFormat, "来源形态");
            adrtThread.onStatementStart(142);
        } finally {
            adrtThread.onMethodExit();
        }
    }
}
