/*
 * Implements PlayUiHost: the class registers itself with ADRT when it loads, and each method
 * checks the static adrt$enabled flag. When the flag is set, the call goes to the matching static
 * method in PlayUiHostImpl$0$debug, which does the same steps while reporting to ADRT. Otherwise
 * the steps run inline here.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.content.Context;
import android.content.Intent;

import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.play.PlayUiHost;

public class PlayUiHostImpl implements PlayUiHost {
	static {
		ADRT.onClassLoad(221, "com.zendetix.sunmusic.ui.PlayUiHostImpl");
	}
	/**
	 * As a static boolean it starts false, which selects the inline branches.
	 */
	private static boolean adrt$enabled;

	@Override public void updateNotification(Context ctx, String title, String artist, boolean playing) {
		if (adrt$enabled) {
			PlayUiHostImpl$0$debug.updateNotification(this, ctx, title, artist, playing);
		} else {
        PlaybackService.startOrUpdate(ctx, title, artist, playing);
		}
}
@Override public void pauseLocalPlayback() {
		if (adrt$enabled) {
			PlayUiHostImpl$0$debug.pauseLocalPlayback(this);
		} else {
        DownloadActivity.pauseStaticLocal();
		}
}
@Override public void openPlayer(Context ctx) {
		if (adrt$enabled) {
			PlayUiHostImpl$0$debug.openPlayer(this, ctx);
		} else {


        // Returns at once on a null Context. A missing PlayerActivity class is rethrown as an
        // Error; other exceptions are logged and dropped.
        if (ctx == null) return;

        try {
            ctx.startActivity(new Intent(ctx,
                    Class.forName("com.zendetix.sunmusic.ui.PlayerActivity")));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        } catch (Exception e) {
            Logx.d("PlayUiHostImpl", "open player page ignored: " + e.getClass().getSimpleName());
        }
		}
}


	/**
	 * Holds no state; the constructor only reports to ADRT when the flag is set.
	 */
	public PlayUiHostImpl() {
		if (adrt$enabled) {
			ADRTThread _adrt_thread_local = ADRT.onMethodEnter(221);
			try {
		_adrt_thread_local.onStatementStart(37);
    _adrt_thread_local.onThisAvailable(this);
        _adrt_thread_local.onStatementStart(38);
	}finally {
				_adrt_thread_local.onMethodExit();
			}
}
    }
}
