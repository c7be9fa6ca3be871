/*
 * Returns the Activity behind a MainActivity.DownloadHost through its _access$0.
 */
package com.zendetix.sunmusic.ui;

import android.app.Activity;

public class MainActivity$DownloadHost$0$debug {

	public static final Activity activity(MainActivity.DownloadHost host) {
		return MainActivity.DownloadHost._access$0(host);
	}
}
