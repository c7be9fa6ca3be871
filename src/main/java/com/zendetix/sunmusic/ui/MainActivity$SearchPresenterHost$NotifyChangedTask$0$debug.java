/*
 * Static body of NotifyChangedTask.run. It reaches the host through the task's _access$0, reaches
 * the activity through the host's _access$0, and tells the adapter that the whole data set
 * changed. The adapter is read when the task runs; if it is null then, nothing is reported.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

public class MainActivity$SearchPresenterHost$NotifyChangedTask$0$debug {
    public static final void run(MainActivity.SearchPresenterHost.NotifyChangedTask cthis) {
		ADRTThread _adrt_thread_local = ADRT.onMethodEnter(208);
		try {
        _adrt_thread_local.onThisAvailable(cthis);

        _adrt_thread_local.onStatementStart(840);
        if (MainActivity.SearchPresenterHost._access$0(
                MainActivity.SearchPresenterHost.NotifyChangedTask._access$0(cthis)).adapter != null) {
            _adrt_thread_local.onStatementStart(840);
            MainActivity.SearchPresenterHost._access$0(
                    MainActivity.SearchPresenterHost.NotifyChangedTask._access$0(cthis)).adapter.notifyDataSetChanged();
        }
        _adrt_thread_local.onStatementStart(841);
} finally {
				_adrt_thread_local.onMethodExit();
			}
}
}
