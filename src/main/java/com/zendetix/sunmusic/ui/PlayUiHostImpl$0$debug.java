/*
 * Static bodies for PlayUiHostImpl's three PlayUiHost methods, each bracketed by
 * ADRT.onMethodEnter and onMethodExit, with parameters reported as they are declared. A
 * notification update goes to PlaybackService.startOrUpdate and a pause goes to
 * DownloadActivity.pauseStaticLocal. openPlayer starts PlayerActivity from the given Context.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.content.Context;
import android.content.Intent;

import com.zendetix.sunmusic.core.Logx;

public class PlayUiHostImpl$0$debug {
    public static final void updateNotification(PlayUiHostImpl cthis, Context ctx, String title, String artist, boolean playing) {
		ADRTThread _adrt_thread_local = ADRT.onMethodEnter(221);
		try {
        _adrt_thread_local.onThisAvailable(cthis);

        _adrt_thread_local.onObjectVariableDeclare("ctx", 1);
    _adrt_thread_local.onVariableWrite(1, ctx);
        _adrt_thread_local.onObjectVariableDeclare("title", 2);
    _adrt_thread_local.onVariableWrite(2, title);
        _adrt_thread_local.onObjectVariableDeclare("artist", 3);
    _adrt_thread_local.onVariableWrite(3, artist);
        _adrt_thread_local.onBoolVariableDeclare("playing", 4);
    _adrt_thread_local.onVariableWrite(4, playing);
        _adrt_thread_local.onStatementStart(21);
        // All four values go straight through; unlike openPlayer, no null check is made on ctx
        // here.
        PlaybackService.startOrUpdate(ctx, title, artist, playing);
        _adrt_thread_local.onStatementStart(22);
} finally {
				_adrt_thread_local.onMethodExit();
			}
}
public static final void pauseLocalPlayback(PlayUiHostImpl cthis) {
		ADRTThread _adrt_thread_local = ADRT.onMethodEnter(221);
		try {
        _adrt_thread_local.onThisAvailable(cthis);

        _adrt_thread_local.onStatementStart(26);
        DownloadActivity.pauseStaticLocal();
        _adrt_thread_local.onStatementStart(27);
} finally {
				_adrt_thread_local.onMethodExit();
			}
}
public static final void openPlayer(PlayUiHostImpl cthis, Context ctx) {
		ADRTThread _adrt_thread_local = ADRT.onMethodEnter(221);
		try {
        _adrt_thread_local.onThisAvailable(cthis);

        _adrt_thread_local.onObjectVariableDeclare("ctx", 1);
    _adrt_thread_local.onVariableWrite(1, ctx);
        _adrt_thread_local.onStatementStart(31);
        // A null Context returns at once, with no log and no error.
        if (ctx == null) {
            _adrt_thread_local.onStatementStart(31);
            return;
        }
        _adrt_thread_local.onStatementStart(32);
        try {
            _adrt_thread_local.onStatementStart(33);
            // PlayerActivity is found by its name string, so renaming or moving that class means
            // updating this string as well.
            ctx.startActivity(new Intent(ctx,
                    Class.forName("com.zendetix.sunmusic.ui.PlayerActivity")));
        } catch (ClassNotFoundException e) {
            // ClassNotFoundException is itself an Exception, so it has to be caught before the
            // general catch below. Rethrowing it as NoClassDefFoundError, an Error, makes it
            // escape instead of being logged and ignored.
            throw new NoClassDefFoundError(e.getMessage());
        } catch (Exception e) {
            _adrt_thread_local.onObjectVariableDeclare("e", 3);
    _adrt_thread_local.onVariableWrite(3, e);
        _adrt_thread_local.onStatementStart(34);
            _adrt_thread_local.onStatementStart(35);
            // Any other failure, such as ActivityNotFoundException from startActivity, is logged
            // by class simple name and swallowed, so the caller continues.
            Logx.d("PlayUiHostImpl", "open player page ignored: " + e.getClass().getSimpleName());
        }
        _adrt_thread_local.onStatementStart(37);
} finally {
				_adrt_thread_local.onMethodExit();
			}
}
}
