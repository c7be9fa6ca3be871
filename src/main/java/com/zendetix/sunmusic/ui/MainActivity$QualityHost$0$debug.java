/*
 * Static helpers that resolve a MainActivity.QualityHost to its MainActivity through _access$0.
 * They forward audio-focus, size-probe and play-icon calls to that activity, and qualityText
 * returns null whenever the mini bar is absent.
 */
package com.zendetix.sunmusic.ui;

import android.app.Activity;
import android.widget.TextView;

public class MainActivity$QualityHost$0$debug {

	public static final Activity activity(MainActivity.QualityHost host) {
		return MainActivity.QualityHost._access$0(host);
	}

	public static final TextView qualityText(MainActivity.QualityHost host) {
		return MainActivity.QualityHost._access$0(host).miniBar != null ? MainActivity.QualityHost._access$0(host).miniBar.qualityText() : null;
	}

	public static final void requestAudioFocusIfNeeded(MainActivity.QualityHost host) {
		MainActivity.QualityHost._access$0(host).requestAudioFocusIfNeeded();
	}

	public static final void probeSizeAsync(MainActivity.QualityHost host, String url, String quality) {
		MainActivity.QualityHost._access$0(host).probeSizeAsync(url, quality);
	}

	public static final void updatePlayIcon(MainActivity.QualityHost host) {
		MainActivity.QualityHost._access$0(host).updatePlayIcon();
	}

	/**
	 * The host is unused, because the player page refresh is a static PlayerActivity call.
	 */
	public static final void refreshPlayerPage(MainActivity.QualityHost host) {
		PlayerActivity.notifyIfVisible();
	}
}
