/*
 * Static bodies for the methods of MainActivity.SearchPresenterHost; each takes the host as cthis
 * and reaches the activity through SearchPresenterHost._access$0(cthis) to read etKeyword,
 * tvStatus, adapter and prefetcher. Every method starts with ADRT.onMethodEnter and ends with
 * onMethodExit in a finally block, so each enter is paired with an exit even on early return or
 * exception. Along the way it reports statement starts and parameter writes. List notifications
 * are not sent to the adapter here: they are wrapped in NotifyChangedTask or NotifyInsertedTask
 * and queued through the host's runOnListIdle.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.play.PlayPrefetcher;

import java.util.List;

public class MainActivity$SearchPresenterHost$0$debug {
    /**
     * Gives the current text of etKeyword, or an empty string when that field is null, so callers
     * never get null back.
     */
    public static final String getKeywordInput(MainActivity.SearchPresenterHost cthis) {
		ADRTThread _adrt_thread_local = ADRT.onMethodEnter(208);
		try {
        _adrt_thread_local.onThisAvailable(cthis);

        _adrt_thread_local.onStatementStart(811);
    return MainActivity.SearchPresenterHost._access$0(cthis).etKeyword != null
            ? MainActivity.SearchPresenterHost._access$0(cthis).etKeyword.getText().toString() : "";
} finally {
				_adrt_thread_local.onMethodExit();
			}
}
/**
 * Asks InputMethodManager to hide the soft keyboard, using etKeyword's window token and flags 0.
 */
public static final void hideKeyboard(MainActivity.SearchPresenterHost cthis) {
		ADRTThread _adrt_thread_local = ADRT.onMethodEnter(208);
		try {
        _adrt_thread_local.onThisAvailable(cthis);

        _adrt_thread_local.onStatementStart(814);
    try {
        _adrt_thread_local.onStatementStart(815);
        _adrt_thread_local.onObjectVariableDeclare("imm", 2);
        InputMethodManager imm = (InputMethodManager) MainActivity.SearchPresenterHost._access$0(cthis)
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        _adrt_thread_local.onVariableWrite(2, imm);
        _adrt_thread_local.onStatementStart(817);
        // The service lookup can return null, and without etKeyword there is no window token to
        // pass, so either case skips the hide.
        if (imm != null && MainActivity.SearchPresenterHost._access$0(cthis).etKeyword != null) {
            _adrt_thread_local.onStatementStart(818);
            imm.hideSoftInputFromWindow(MainActivity.SearchPresenterHost._access$0(cthis).etKeyword.getWindowToken(), 0);
        }
    } catch (Exception e) {
        // Any exception from the lookup or the hide is logged at debug level by class simple name
        // only and is not rethrown, so a failed hide cannot break the caller's search flow.
        _adrt_thread_local.onObjectVariableDeclare("e", 2);
    _adrt_thread_local.onVariableWrite(2, e);
        _adrt_thread_local.onStatementStart(820);
        _adrt_thread_local.onStatementStart(820);
        Logx.d("MainActivity", "hide keyboard ignored: " + e.getClass().getSimpleName());
    }
        _adrt_thread_local.onStatementStart(821);
} finally {
				_adrt_thread_local.onMethodExit();
			}
}
/**
 * When tvStatus is null, the text is dropped without error.
 */
public static final void setStatus(MainActivity.SearchPresenterHost cthis, String text) {
		ADRTThread _adrt_thread_local = ADRT.onMethodEnter(208);
		try {
        _adrt_thread_local.onThisAvailable(cthis);

        _adrt_thread_local.onObjectVariableDeclare("status", 1);
    _adrt_thread_local.onVariableWrite(1, text);
        _adrt_thread_local.onStatementStart(823);
    if (MainActivity.SearchPresenterHost._access$0(cthis).tvStatus != null) {
        _adrt_thread_local.onStatementStart(823);
        MainActivity.SearchPresenterHost._access$0(cthis).tvStatus.setText(text);
    }
        _adrt_thread_local.onStatementStart(824);
} finally {
				_adrt_thread_local.onMethodExit();
			}
}
/**
 * Forwards the task unchanged to the activity's runOnListIdle; both notify methods below route
 * their tasks through here.
 */
public static final void runOnListIdle(MainActivity.SearchPresenterHost cthis, Runnable r) {
		ADRTThread _adrt_thread_local = ADRT.onMethodEnter(208);
		try {
        _adrt_thread_local.onThisAvailable(cthis);

        _adrt_thread_local.onObjectVariableDeclare("r", 1);
    _adrt_thread_local.onVariableWrite(1, r);
        _adrt_thread_local.onStatementStart(835);
        MainActivity.SearchPresenterHost._access$0(cthis).runOnListIdle(r);
        _adrt_thread_local.onStatementStart(836);
} finally {
				_adrt_thread_local.onMethodExit();
			}
}
public static final void notifyListChanged(MainActivity.SearchPresenterHost cthis) {
		ADRTThread _adrt_thread_local = ADRT.onMethodEnter(208);
		try {
        _adrt_thread_local.onThisAvailable(cthis);

        _adrt_thread_local.onStatementStart(838);
        // Nothing touches the adapter now: the queued NotifyChangedTask reads the adapter only
        // when it runs.
        cthis.runOnListIdle(cthis.new NotifyChangedTask());
        _adrt_thread_local.onStatementStart(843);
} finally {
				_adrt_thread_local.onMethodExit();
			}
}
public static final void notifyListInserted(MainActivity.SearchPresenterHost cthis, int start, int count) {
		ADRTThread _adrt_thread_local = ADRT.onMethodEnter(208);
		try {
        _adrt_thread_local.onThisAvailable(cthis);

        _adrt_thread_local.onIntVariableDeclare("start", 1);
    _adrt_thread_local.onVariableWrite(1, start);
    _adrt_thread_local.onIntVariableDeclare("count", 2);
    _adrt_thread_local.onVariableWrite(2, count);
        _adrt_thread_local.onStatementStart(845);
        // The task captures start and count. With start 20 and count 10, rows 20 to 29 are
        // reported as inserted when it runs.
        cthis.runOnListIdle(cthis.new NotifyInsertedTask(start, count));
        _adrt_thread_local.onStatementStart(850);
} finally {
				_adrt_thread_local.onMethodExit();
			}
}
public static final void toastShort(MainActivity.SearchPresenterHost cthis, String text) {
		ADRTThread _adrt_thread_local = ADRT.onMethodEnter(208);
		try {
        _adrt_thread_local.onThisAvailable(cthis);

        _adrt_thread_local.onObjectVariableDeclare("msg", 1);
    _adrt_thread_local.onVariableWrite(1, text);
        _adrt_thread_local.onStatementStart(852);
        // Uses the activity as the Context; toastLong below is the same except for
        // Toast.LENGTH_LONG.
        Toast.makeText(MainActivity.SearchPresenterHost._access$0(cthis), text, Toast.LENGTH_SHORT).show();
        _adrt_thread_local.onStatementStart(853);
} finally {
				_adrt_thread_local.onMethodExit();
			}
}
public static final void toastLong(MainActivity.SearchPresenterHost cthis, String text) {
		ADRTThread _adrt_thread_local = ADRT.onMethodEnter(208);
		try {
        _adrt_thread_local.onThisAvailable(cthis);

        _adrt_thread_local.onObjectVariableDeclare("msg", 1);
    _adrt_thread_local.onVariableWrite(1, text);
        _adrt_thread_local.onStatementStart(855);
        Toast.makeText(MainActivity.SearchPresenterHost._access$0(cthis), text, Toast.LENGTH_LONG).show();
        _adrt_thread_local.onStatementStart(856);
} finally {
				_adrt_thread_local.onMethodExit();
			}
}
public static final void resetPrefetch(MainActivity.SearchPresenterHost cthis) {
		ADRTThread _adrt_thread_local = ADRT.onMethodEnter(208);
		try {
        _adrt_thread_local.onThisAvailable(cthis);

        _adrt_thread_local.onStatementStart(858);
        // A static call that does not use the activity's prefetcher field, which is the one
        // prefetchHead checks.
        PlayPrefetcher.reset();
        _adrt_thread_local.onStatementStart(859);
} finally {
				_adrt_thread_local.onMethodExit();
			}
}
public static final void prefetchHead(MainActivity.SearchPresenterHost cthis, List tracks) {
		ADRTThread _adrt_thread_local = ADRT.onMethodEnter(208);
		try {
        _adrt_thread_local.onThisAvailable(cthis);

        _adrt_thread_local.onObjectVariableDeclare("tracks", 1);
    _adrt_thread_local.onVariableWrite(1, tracks);
        _adrt_thread_local.onStatementStart(861);
        // Nothing happens when prefetcher is null; the raw List is passed on as given.
        if (MainActivity.SearchPresenterHost._access$0(cthis).prefetcher != null) {
            _adrt_thread_local.onStatementStart(861);
            MainActivity.SearchPresenterHost._access$0(cthis).prefetcher.prefetchHead(tracks);
        }
        _adrt_thread_local.onStatementStart(862);
} finally {
				_adrt_thread_local.onMethodExit();
			}
}
public static final boolean isAlive(MainActivity.SearchPresenterHost cthis) {
		ADRTThread _adrt_thread_local = ADRT.onMethodEnter(208);
		try {
        _adrt_thread_local.onThisAvailable(cthis);

        _adrt_thread_local.onStatementStart(863);
        // Reports only whether the activity is finishing; no other lifecycle state is checked.
        return !MainActivity.SearchPresenterHost._access$0(cthis).isFinishing();
} finally {
				_adrt_thread_local.onMethodExit();
			}
}
}
