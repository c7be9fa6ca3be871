/*
 * Traced comparator body that orders files by last-modified time, newest first.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

import java.io.File;

public class Downloads$NewestFirst$0$debug {
    public static final int compare(com.zendetix.sunmusic.data.Downloads.NewestFirst _this, File a, File b) {
        ADRTThread thread = ADRT.onMethodEnter(169L);
        try {
            thread.onThisAvailable(_this);
            thread.onObjectVariableDeclare("a", 1);
            thread.onVariableWrite(1, (Object) a);
            thread.onObjectVariableDeclare("b", 2);
            thread.onVariableWrite(2, (Object) b);
            thread.onStatementStart(333);
            // The arguments are swapped in Long.compare, so a file modified at 2000 sorts before
            // one at 1000; equal times compare as 0, and a missing file, whose lastModified is 0,
            // sorts last.
            int result = Long.compare(b.lastModified(), a.lastModified());
            thread.onMethodExit();
            return result;
        } catch (Throwable t) {
            thread.onMethodExit();
            throw t;
        }
    }
}
