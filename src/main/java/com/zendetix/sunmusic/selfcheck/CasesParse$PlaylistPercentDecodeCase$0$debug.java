/*
 * Checks that PlaylistLinkParser percent-decodes the id query parameter of an n2 share link. Here
 * %35, %36 and %37 decode to 5, 6 and 7, so 1234%35%36%37 must come back as 1234567. Steps are
 * reported to an ADRTThread, with method exit in the finally block.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.PlaylistLinkParser;

public class CasesParse$PlaylistPercentDecodeCase$0$debug {
    public static final void run(CasesParse.PlaylistPercentDecodeCase this_$) {
        ADRTThread adrtThread = ADRT.onMethodEnter(127L);
        try {
            adrtThread.onThisAvailable(this_$);
            adrtThread.onStatementStart(158);
            adrtThread.onObjectVariableDeclare("r", 2);
            PlaylistLinkParser.Result result = PlaylistLinkParser.parse("https://i.y.qq.com/n2/m/share/details/taoge.html?id=1234%35%36%37");
            adrtThread.onVariableWrite(2, result);
            adrtThread.onStatementStart(160);
            Assert.isTrue(result.ok, "编码 ID 应能解码后通过");
            adrtThread.onStatementStart(161);
            Assert.equals("1234567", result.playlistId, "decode 后归一");
            adrtThread.onStatementStart(162);
        } finally {
            adrtThread.onMethodExit();
        }
    }
}
