/*
 * Traced variant of KickedStateCase.run that performs the same check on the stored kicked flag: it
 * marks it, expects true, clears it and expects false, then puts the original value back in a
 * finally block. Each variable declaration, write and statement start is reported to an ADRTThread
 * between the real steps.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import android.content.Context;

import com.zendetix.sunmusic.core.AppCtx;
import com.zendetix.sunmusic.data.UserStore;

public class CasesAuth$KickedStateCase$0$debug {
    public static final void run(final CasesAuth.KickedStateCase testCase) {
        ADRTThread adrt$tthread = ADRT.onMethodEnter(138);
        try {
            adrt$tthread.onThisAvailable(testCase);
            adrt$tthread.onStatementStart(32);
            adrt$tthread.onObjectVariableDeclare("c", 2);

            Context c = AppCtx.get();

            adrt$tthread.onVariableWrite(2, c);
            adrt$tthread.onStatementStart(33);


            // Without an application context the case passes through an always-true assertion and
            // reports exit without touching UserStore.
            if (c == null) {
                adrt$tthread.onStatementStart(33);

                Assert.isTrue(true, "跳过：无 AppCtx");
                adrt$tthread.onStatementStart(33);
                adrt$tthread.onMethodExit();
            } else {
                adrt$tthread.onStatementStart(34);
                adrt$tthread.onBoolVariableDeclare("orig", 3);

                // The original value is captured before any write so the finally block can put it
                // back; for example, if it was true, the test clears it and the finally sets it
                // again.
                boolean orig = UserStore.isKicked(c);
                adrt$tthread.onVariableWrite(3, orig);
                adrt$tthread.onStatementStart(35);

                try {
                    adrt$tthread.onStatementStart(36);

                    UserStore.markKicked(c);
                    adrt$tthread.onStatementStart(37);

                    Assert.isTrue(UserStore.isKicked(c), "markKicked 后应读到 true");
                    adrt$tthread.onStatementStart(38);

                    UserStore.clearKicked(c);
                    adrt$tthread.onStatementStart(39);

                    Assert.isFalse(UserStore.isKicked(c), "clearKicked 后应读到 false");
                }
                finally {
                    adrt$tthread.onStatementStart(42);
                    // Restoration runs even when an assertion throws, so a failing check still
                    // leaves the stored flag as it was found.
                    if (orig) {
                        adrt$tthread.onStatementStart(42);

                        UserStore.markKicked(c);
                    }
                    else {
                        adrt$tthread.onStatementStart(42);

                        UserStore.clearKicked(c);
                    }
                }
                adrt$tthread.onStatementStart(44);
                adrt$tthread.onMethodExit();
            }
        }
        catch (Throwable e) {
            adrt$tthread.onMethodExit();
            throw e;
        }
    }
}
