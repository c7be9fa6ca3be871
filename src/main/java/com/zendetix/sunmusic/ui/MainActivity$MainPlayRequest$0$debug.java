/*
 * Plays an item of the main list by passing the index unchanged to the static
 * MainActivity.playMainStatic. No range check is made at this point.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

public class MainActivity$MainPlayRequest$0$debug {

    // 播放主界面列表中的目标。
    public static final void onPlayIndex(MainActivity.MainPlayRequest request, int index) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(request);
            thread.onIntVariableDeclare("index", 1);
            thread.onVariableWrite(1, index);
            thread.onStatementStart(161);
            MainActivity.playMainStatic(index);
            thread.onStatementStart(162);
            thread.onMethodExit();
            return;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }
}
