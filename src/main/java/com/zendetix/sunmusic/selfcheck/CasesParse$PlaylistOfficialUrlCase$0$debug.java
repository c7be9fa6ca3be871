/*
 * Checks that PlaylistLinkParser accepts the official playlist page form. It must take 7654321
 * from the last path segment and report the source format as official. Steps go to an ADRTThread,
 * and method exit is reported in the finally block.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.PlaylistLinkParser;

public class CasesParse$PlaylistOfficialUrlCase$0$debug {
    public static final void run(CasesParse.PlaylistOfficialUrlCase this_$) {
        ADRTThread adrtThread = ADRT.onMethodEnter(127L);
        try {
            adrtThread.onThisAvailable(this_$);
            adrtThread.onStatementStart(123);
            adrtThread.onObjectVariableDeclare("r", 2);
            PlaylistLinkParser.Result result = PlaylistLinkParser.parse("https://y.qq.com/n/ryqq/playlist/7654321");
            adrtThread.onVariableWrite(2, result);
            adrtThread.onStatementStart(124);
            Assert.isTrue(result.ok, "官方形态应通过");
            adrtThread.onStatementStart(125);
            Assert.equals("7654321", result.playlistId, "路径末段取 ID");
            adrtThread.onStatementStart(126);
            Assert.equals("official", result.sourceFormat, "来源形态");
            adrtThread.onStatementStart(127);
        } finally {
            adrtThread.onMethodExit();
        }
    }
}
