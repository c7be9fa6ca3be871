/*
 * Orders two lyric lines by time, ascending. parse sorts with it so indexAt can binary-search.
 * Equal times return 0, so Collections.sort keeps their row order.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

public class LyricApi$100000006$0$debug {
    /** Orders lyric lines ascending by time. */
    public static final int compare(LyricApi.ByLineTime comparator, LyricApi.Line a, LyricApi.Line b) {
        ADRTThread thread = ADRT.onMethodEnter(162L);
        try {
            thread.onThisAvailable(comparator);
            thread.onObjectVariableDeclare("a", 1);
            thread.onVariableWrite(1, a);
            thread.onObjectVariableDeclare("b", 2);
            thread.onVariableWrite(2, b);
            thread.onStatementStart(569);
            int result = a.time < b.time ? -1
                    : a.time > b.time ? 1 : 0;
            return result;
        } finally {
            thread.onMethodExit();
        }
    }
}
