/*
 * Traced body of Downloads.ListTask.run. It builds the file list with Downloads.list on whichever
 * thread runs the task, then wraps that list and cb in a DeliverList passed to
 * Downloads.MAIN.post, so cb is never called from here directly.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

import java.io.File;
import java.util.List;

public class Downloads$ListTask$0$debug {
    public static final void run(com.zendetix.sunmusic.data.Downloads.ListTask _this) {
        ADRTThread thread = ADRT.onMethodEnter(169L);
        try {
            thread.onThisAvailable(_this);
            thread.onStatementStart(374);
            thread.onObjectVariableDeclare("out", 2);
            List<File> out = Downloads.list(_this.ctx);
            thread.onVariableWrite(2, (Object) out);

            thread.onStatementStart(375);
            Downloads.MAIN.post(_this.new DeliverList(_this.cb, out));
            thread.onStatementStart(378);
            thread.onMethodExit();
            return;
        } catch (Throwable t) {
            thread.onMethodExit();
            throw t;
        }
    }
}
