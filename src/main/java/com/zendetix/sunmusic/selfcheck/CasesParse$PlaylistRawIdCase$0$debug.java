/*
 * Checks PlaylistLinkParser on bare numeric IDs. The seven-digit 1234567 is accepted unchanged
 * with source format raw_id. The five-digit 12345, below the six-digit minimum named in the case
 * description, is rejected with a non-empty error message. Each step is reported to an ADRTThread,
 * and method exit is reported in the finally block.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.PlaylistLinkParser;

public class CasesParse$PlaylistRawIdCase$0$debug {
    public static final void run(CasesParse.PlaylistRawIdCase this_$) {
        ADRTThread adrtThread = ADRT.onMethodEnter(127L);
        try {
            adrtThread.onThisAvailable(this_$);
            adrtThread.onStatementStart(110);
            adrtThread.onObjectVariableDeclare("ok", 2);
            PlaylistLinkParser.Result okResult = PlaylistLinkParser.parse("1234567");
            adrtThread.onVariableWrite(2, okResult);
            adrtThread.onStatementStart(111);
            Assert.isTrue(okResult.ok, "7 位裸 ID 应通过");
            adrtThread.onStatementStart(112);
            Assert.equals("1234567", okResult.playlistId, "归一 ID");
            adrtThread.onStatementStart(113);
            Assert.equals("raw_id", okResult.sourceFormat, "来源形态");
            adrtThread.onStatementStart(115);
            adrtThread.onObjectVariableDeclare("bad", 3);
            PlaylistLinkParser.Result badResult = PlaylistLinkParser.parse("12345");
            adrtThread.onVariableWrite(3, badResult);
            adrtThread.onStatementStart(116);
            Assert.isFalse(badResult.ok, "5 位裸 ID 应拒绝");
            adrtThread.onStatementStart(117);
            // The && keeps a null error away from length(), so a missing message fails the check
            // instead of throwing NullPointerException.
            Assert.isTrue(badResult.error != null && badResult.error.length() > 0, "拒绝时须给出原因");
            adrtThread.onStatementStart(118);
        } finally {
            adrtThread.onMethodExit();
        }
    }
}
