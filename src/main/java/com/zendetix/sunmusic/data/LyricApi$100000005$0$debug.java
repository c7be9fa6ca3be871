/*
 * Compares two cache files by last-modified time, so Arrays.sort in trimCache puts the oldest
 * first. readCache touches a file on every hit, so the order follows last use. Equal times compare
 * as 0.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

import java.io.File;

public class LyricApi$100000005$0$debug {
    /** Orders cache files oldest first by last-modified time. */
    public static final int compare(LyricApi.OldestModifiedFirst comparator, File a, File b) {
        ADRTThread thread = ADRT.onMethodEnter(162L);
        try {
            thread.onThisAvailable(comparator);
            thread.onObjectVariableDeclare("a", 1);
            thread.onVariableWrite(1, a);
            thread.onObjectVariableDeclare("b", 2);
            thread.onVariableWrite(2, b);
            thread.onStatementStart(439);
            thread.onLongVariableDeclare("x", 4);
            long firstTime = a.lastModified();
            thread.onVariableWrite(4, firstTime);
            thread.onStatementStart(440);
            thread.onLongVariableDeclare("y", 6);
            long secondTime = b.lastModified();
            thread.onVariableWrite(6, secondTime);
            thread.onStatementStart(441);
            // Explicit -1, 0 or 1 keeps the sign right for any two long times, which a long
            // difference cast to int could lose.
            int result = firstTime < secondTime ? -1
                    : firstTime > secondTime ? 1 : 0;
            return result;
        } finally {
            thread.onMethodExit();
        }
    }
}
