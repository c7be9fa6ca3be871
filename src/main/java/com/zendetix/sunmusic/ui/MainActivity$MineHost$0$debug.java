/*
 * Resolves a MainActivity.MineHost to its MainActivity through _access$0, returning it as an
 * Activity or forwarding tab selection to its selectTab.
 */
package com.zendetix.sunmusic.ui;

import android.app.Activity;

public class MainActivity$MineHost$0$debug {

	public static final Activity activity(MainActivity.MineHost host) {
		return MainActivity.MineHost._access$0(host);
	}

	public static final void selectTab(MainActivity.MineHost host, boolean home) {
		MainActivity.MineHost._access$0(host).selectTab(home);
	}
}
