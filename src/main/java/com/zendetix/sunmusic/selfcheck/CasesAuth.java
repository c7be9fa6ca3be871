/*
 * Registers a self-check case verifying that UserStore's kicked flag can be set, read and cleared,
 * and that it is left as found. register appends one KickedStateCase to the caller's list, and
 * that case's run method does the check later. When adrt$enabled is true, both methods hand their
 * work to the $debug counterparts, which repeat the same steps with tracing.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import android.content.Context;

import com.zendetix.sunmusic.core.AppCtx;
import com.zendetix.sunmusic.data.UserStore;

import java.util.List;

/** 鉴权状态（被踢标记）读写。 */
public final class CasesAuth {
    /**
     * Checked at the start of each method; when true, the traced counterpart runs and the plain
     * path below it is skipped.
     */
    private static boolean adrt$enabled;

    static {
        ADRT.onClassLoad(138L, "com.zendetix.sunmusic.selfcheck.CasesAuth");
    }

    CasesAuth() {
        if (adrt$enabled) {
            ADRTThread adrt$tthread = ADRT.onMethodEnter(138L);
            try {
                adrt$tthread.onStatementStart(25);
                adrt$tthread.onThisAvailable(this);
                adrt$tthread.onStatementStart(26);
                adrt$tthread.onMethodExit();
            } catch (Throwable e) {
                adrt$tthread.onMethodExit();
                throw e;
            }
        }
    }

    public static void register(List<Case> out) {
        if (adrt$enabled) {
            CasesAuth$0$debug.register$(out);
            return;
        }
        // Each call appends one new case; nothing here checks whether one was already registered.
        out.add(new KickedStateCase("Auth：被踢标记可置位/读取/清除，且测后还原"));
    }

    static class KickedStateCase extends Case {
        private static boolean adrt$enabled;

        static {
            ADRT.onClassLoad(138L, "com.zendetix.sunmusic.selfcheck.CasesAuth$100000000");
        }

        KickedStateCase(String n) { super(n); }
        @Override public void run() {
            if (adrt$enabled) {
                CasesAuth$KickedStateCase$0$debug.run(this);
                return;
            }
            Context c = AppCtx.get();
            if (c == null) { Assert.isTrue(true, "跳过：无 AppCtx"); return; }
            // The flag is read before any write so that the finally block restores the real stored
            // state whatever the assertions report.
            boolean orig = UserStore.isKicked(c);
            try {
                UserStore.markKicked(c);
                Assert.isTrue(UserStore.isKicked(c), "markKicked 后应读到 true");
                UserStore.clearKicked(c);
                Assert.isFalse(UserStore.isKicked(c), "clearKicked 后应读到 false");
            } finally {
                // restore the flag as it was before the test
                if (orig) UserStore.markKicked(c); else UserStore.clearKicked(c);
            }
        }
    }
}
