/*
 * Static helpers that take a MainActivity.CoordinatorHost, get the MainActivity returned by its
 * _access$0, and forward each call to that activity's fields and methods or to static helpers on
 * PlayerActivity, SettingsActivity and HistoryStore. Several read the activity's miniBar, state or
 * prefetcher, and fall back to null, -1 or doing nothing when that object is null, so callers must
 * handle those results. Each method looks the activity up again on every call, and no call order
 * is enforced here.
 */
package com.zendetix.sunmusic.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zendetix.sunmusic.data.HistoryStore;
import com.zendetix.sunmusic.data.Track;

import java.util.List;

public class MainActivity$CoordinatorHost$0$debug {

	public static final Context context(MainActivity.CoordinatorHost host) {
		return MainActivity.CoordinatorHost._access$0(host);
	}

	public static final TrackAdapter adapter(MainActivity.CoordinatorHost host) {
		return MainActivity.CoordinatorHost._access$0(host).adapter;
	}

	public static final RecyclerView recycler(MainActivity.CoordinatorHost host) {
		return MainActivity.CoordinatorHost._access$0(host).listRecycler;
	}

	/**
	 * A null result can mean the mini bar itself is not set; progressBar and thumb use the same
	 * guard.
	 */
	public static final ImageView playIcon(MainActivity.CoordinatorHost host) {
		return MainActivity.CoordinatorHost._access$0(host).miniBar != null ? MainActivity.CoordinatorHost._access$0(host).miniBar.playIcon() : null;
	}

	public static final ProgressBar progressBar(MainActivity.CoordinatorHost host) {
		return MainActivity.CoordinatorHost._access$0(host).miniBar != null ? MainActivity.CoordinatorHost._access$0(host).miniBar.progressBar() : null;
	}

	public static final ImageView thumb(MainActivity.CoordinatorHost host) {
		return MainActivity.CoordinatorHost._access$0(host).miniBar != null ? MainActivity.CoordinatorHost._access$0(host).miniBar.thumbView() : null;
	}

	/**
	 * The host argument is ignored, because PlayerActivity.notifyIfVisible is a static call that
	 * does not depend on which activity the host wraps.
	 */
	public static final void refreshPlayerPage(MainActivity.CoordinatorHost host) {
		PlayerActivity.notifyIfVisible();
	}

	public static final void refreshMiniBar(MainActivity.CoordinatorHost host) {
		if (MainActivity.CoordinatorHost._access$0(host).miniBar != null) {
        MainActivity.CoordinatorHost._access$0(host).miniBar.refresh();
        }
	}

	/**
	 * Returns -1 when state is null, a value that is never a valid list position, so it can't be
	 * mistaken for position 0.
	 */
	public static final int currentIndex(MainActivity.CoordinatorHost host) {
		return MainActivity.CoordinatorHost._access$0(host).state != null ? MainActivity.CoordinatorHost._access$0(host).state.currentIndex : -1;
	}

	public static final void playAt(MainActivity.CoordinatorHost host, int position) {
		MainActivity.CoordinatorHost._access$0(host).playAt(position);
	}

	/**
	 * SettingsActivity resolves the quality on each call, with the activity as context.
	 */
	public static final String effectiveQuality(MainActivity.CoordinatorHost host) {
		return SettingsActivity.effectiveQuality(MainActivity.CoordinatorHost._access$0(host));
	}

	public static final void toastShort(MainActivity.CoordinatorHost host, String msg) {
		Toast.makeText(MainActivity.CoordinatorHost._access$0(host), msg, Toast.LENGTH_SHORT).show();
	}

	public static final void loadCoverUrlAsync(MainActivity.CoordinatorHost host, String key, String mid) {
		MainActivity.CoordinatorHost._access$0(host).loadCoverUrlAsync(key, mid);
	}

	public static final boolean requireLoginForPlay(MainActivity.CoordinatorHost host) {
		return MainActivity.CoordinatorHost._access$0(host).requireLoginForPlay();
	}

	/**
	 * The write happens only when state exists; with state null the index is dropped, and a later
	 * currentIndex call still returns -1.
	 */
	public static final void setStateCurrentIndex(MainActivity.CoordinatorHost host, int idx) {
		if (MainActivity.CoordinatorHost._access$0(host).state != null) MainActivity.CoordinatorHost._access$0(host).state.currentIndex = idx;
	}

	public static final List<Track> tracks(MainActivity.CoordinatorHost host) {
		return MainActivity.CoordinatorHost._access$0(host).state.tracks;
	}

	public static final void requestAudioFocusIfNeeded(MainActivity.CoordinatorHost host) {
		MainActivity.CoordinatorHost._access$0(host).requestAudioFocusIfNeeded();
	}

	public static final void updateQualityTag(MainActivity.CoordinatorHost host) {
		MainActivity.CoordinatorHost._access$0(host).updateQualityTag();
	}

	/**
	 * Prefetching is skipped when no prefetcher is set; otherwise start and count pass through
	 * unchanged.
	 */
	public static final void prefetchFrom(MainActivity.CoordinatorHost host, int start, int count) {
		if (MainActivity.CoordinatorHost._access$0(host).prefetcher != null) MainActivity.CoordinatorHost._access$0(host).prefetcher.prefetchFrom(start, count);
	}

	public static final void probeSizeAsync(MainActivity.CoordinatorHost host, String url, String quality) {
		MainActivity.CoordinatorHost._access$0(host).probeSizeAsync(url, quality);
	}

	public static final void applyCover(MainActivity.CoordinatorHost host) {
		MainActivity.CoordinatorHost._access$0(host).applyCover();
	}

	/**
	 * The track is recorded through HistoryStore, with the activity as context.
	 */
	public static final void historyAdd(MainActivity.CoordinatorHost host, Track t) {
		HistoryStore.add(MainActivity.CoordinatorHost._access$0(host), t);
	}

	/**
	 * Alive here means only that the activity's isFinishing returns false.
	 */
	public static final boolean isAlive(MainActivity.CoordinatorHost host) {
		return !MainActivity.CoordinatorHost._access$0(host).isFinishing();
	}
}
