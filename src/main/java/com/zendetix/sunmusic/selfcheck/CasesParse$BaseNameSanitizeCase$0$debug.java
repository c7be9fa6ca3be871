/*
 * Verifies that Downloads.baseName replaces every one of the nine characters \ / : * ? " < > | in
 * the title with an underscore before appending " - x". Steps are reported to an ADRTThread.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.Downloads;

public class CasesParse$BaseNameSanitizeCase$0$debug {
    public static final void run(CasesParse.BaseNameSanitizeCase this_$) {
        ADRTThread adrtThread = ADRT.onMethodEnter(127L);
        try {
            adrtThread.onThisAvailable(this_$);
            adrtThread.onStatementStart(101);
            adrtThread.onObjectVariableDeclare("raw", 2);
            // The value recorded as raw is the same literal passed to baseName below, so editing
            // one without the other makes the ADRT record disagree with the tested input.
            String raw = "a\\b/c:d*e?f\"g<h>i|j";
            adrtThread.onVariableWrite(2, raw);
            adrtThread.onStatementStart(102);
            Assert.equals("a_b_c_d_e_f_g_h_i_j - x", Downloads.baseName("a\\b/c:d*e?f\"g<h>i|j", "x"), "非法字符替换");
            adrtThread.onStatementStart(103);
        } finally {
            adrtThread.onMethodExit();
        }
    }
}
