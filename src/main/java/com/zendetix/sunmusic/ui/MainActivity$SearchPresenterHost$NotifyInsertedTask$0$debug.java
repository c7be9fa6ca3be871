package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

public class MainActivity$SearchPresenterHost$NotifyInsertedTask$0$debug {
    public static final void run(MainActivity.SearchPresenterHost.NotifyInsertedTask cthis) {
		ADRTThread _adrt_thread_local = ADRT.onMethodEnter(208);
		try {
        _adrt_thread_local.onThisAvailable(cthis);

        _adrt_thread_local.onStatementStart(847);
        // The adapter is looked up when the task runs, not when it was posted. If it is null then,
        // the insertion of count rows at start goes unreported.
        if (MainActivity.SearchPresenterHost._access$0(
                MainActivity.SearchPresenterHost.NotifyInsertedTask._access$0(cthis)).adapter != null) {
            _adrt_thread_local.onStatementStart(847);
            MainActivity.SearchPresenterHost._access$0(
                    MainActivity.SearchPresenterHost.NotifyInsertedTask._access$0(cthis)).adapter
                    .notifyItemRangeInserted(cthis.start, cthis.count);
        }
        _adrt_thread_local.onStatementStart(848);
} finally {
				_adrt_thread_local.onMethodExit();
			}
}
}
