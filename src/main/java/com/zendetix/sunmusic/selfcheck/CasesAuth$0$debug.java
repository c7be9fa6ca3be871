/*
 * Traced path of CasesAuth.register, used when tracing is on: it adds the same single kicked-flag
 * case to the caller's list and reports method entry, the parameter write and statement progress
 * to an ADRTThread.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import java.util.List;

public class CasesAuth$0$debug {
    public static final void register$(List out) {
        ADRTThread adrt$tthread = ADRT.onMethodEnter(138);
        try {
            adrt$tthread.onObjectVariableDeclare("out", 0);
            adrt$tthread.onVariableWrite(0, out);
            adrt$tthread.onStatementStart(30);

            out.add(new CasesAuth.KickedStateCase("Auth：被踢标记可置位/读取/清除，且测后还原"));
            adrt$tthread.onStatementStart(46);
            adrt$tthread.onMethodExit();
        }
        catch (Throwable e) {
            // Exit is reported before rethrowing, so every reported entry is paired with an exit
            // even when adding to the list fails.
            adrt$tthread.onMethodExit();
            throw e;
        }
    }
}
