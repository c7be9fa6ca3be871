package com.zendetix.sunmusic.ui;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.core.AppCtx;
import com.zendetix.sunmusic.core.Busy;
import com.zendetix.sunmusic.core.Logx;

/**
 * Global busy overlay — mounted into the {@code android.R.id.content} view of
 * the top Activity (except {@link PlayerActivity} and {@link SplashActivity},
 * see {@link #excluded}) while the {@code "list"} busy channel is active.
 *
 * <h3>Dwell &amp; debounce</h3>
 * {@link #MIN_VISIBLE_MS} keeps a mounted overlay visible for at least 300 ms.
 * {@link #SHOW_DELAY_MS} delays the re-evaluation after a busy change by 120 ms,
 * so a rapid set/clear of the busy flag coalesces into a single evaluation.
 */

public final class BusyOverlay {

	/// Constructors
	BusyOverlay() {
	}

	/// Fields
	private static final long MIN_VISIBLE_MS = 300;
	private static final long SHOW_DELAY_MS = 120;

	static final Handler MAIN = new Handler(Looper.getMainLooper());

	static boolean installed;
	static volatile boolean lastListBusy = false;

	/** The currently-mounted overlay view, or null. Single per-app. */
	static View overlay;
	/** Owner Activity the overlay is currently mounted on. */
	static Activity owner;
	/** Wall-clock time (ms) when the overlay last became visible. */
	static long shownAt;

	/// Methods
	static {
		EVAL = new EvaluateRunnable();
		HIDE = new HideRunnable();
	}

	/** Re-evaluates on the main thread whether the overlay is shown or hidden. */
	static Runnable EVAL;

	/** Scheduled hide path — fires at the end of the MIN_VISIBLE_MS floor. */
	static Runnable HIDE;

	/** Registers the busy listener once. */
	public static void install() {
		if (installed) return;
		installed = true;
		Busy.addListener(new Busy.Listener() {

			@Override
			public void onBusyChanged() {
				final boolean nowList = Busy.isBusy("list");
				// Only transitions of the "list" channel reschedule; changes on other channels, or
				// repeats of the same state, are ignored.
				if (nowList == lastListBusy) return;
				lastListBusy = nowList;
				// Dropping the pending evaluation before posting a new one coalesces bursts: a set
				// then clear within 120 ms yields one evaluation that sees the cleared state, so
				// nothing is mounted.
				MAIN.removeCallbacks(EVAL);
				MAIN.postDelayed(EVAL, SHOW_DELAY_MS);
			}
		});
	}

	/** Schedules a re-evaluation at the next main-loop tick. */
	public static void sync() {
		// Runs without the 120 ms delay and replaces any delayed evaluation still pending.
		MAIN.removeCallbacks(EVAL);
		MAIN.post(EVAL);
	}

	/** Drops the overlay references if they belong to the destroyed Activity. */
	public static void onActivityDestroyed(Activity a) {
		if (a == null) return;
		if (owner != a) return;
		overlay = null;
		owner = null;
		shownAt = 0;
	}

	static boolean excluded(Activity a) {
		return a instanceof PlayerActivity || a instanceof SplashActivity;
	}

	/** True iff the foreground Activity should carry an overlay. */
	static boolean shouldShowNow() {
		final Activity act = AppCtx.getTopActivity();
		if (act == null || act.isFinishing()) return false;
		if (excluded(act)) return false;
		return Busy.isBusy("list");
	}

	static void evaluate() {
		if (shouldShowNow()) {
			final Activity act = AppCtx.getTopActivity();
			if (act == null) return;
			// Already on this Activity, so it is kept and shownAt is not reset; a different top
			// Activity gets the overlay moved to it.
			if (overlay != null && owner == act) return;
			mount(act);
		} else if (overlay != null) {
			final long shown = now() - shownAt;
			// The overlay stays up for at least 300 ms; for example, shown 100 ms ago means HIDE
			// fires in 200 ms.
			if (shown < MIN_VISIBLE_MS) {
				MAIN.removeCallbacks(HIDE);
				MAIN.postDelayed(HIDE, MIN_VISIBLE_MS - shown);
			} else {
				unmount();
			}
		}
	}

	static void mount(Activity act) {
		// Only one overlay exists at a time, and the 300 ms dwell restarts on the new Activity.
		unmount();
		final View root = act.findViewById(android.R.id.content);
		if (!(root instanceof ViewGroup)) return;
		final ViewGroup parent = (ViewGroup) root;
		// Remove a leftover overlay view carrying the same tag before mounting a fresh one.
		{
			// A leftover can remain when the references were cleared but the view was never
			// removed from its parent.
			final View ghost = parent.findViewWithTag("s7_busy_overlay");
			if (ghost != null) {
				try { parent.removeView(ghost); } catch (Exception ignored) { Logx.d("BusyOverlay", "remove ghost ignored: " + ignored.getClass().getSimpleName()); }
			}
		}
		try {
			final FrameLayout box = new FrameLayout(act);
			box.setTag("s7_busy_overlay");
			/* Not clickable, so touches reach the views underneath. */
			box.setClickable(false);
			box.setFocusable(false);
			final ProgressBar pb = new ProgressBar(act);
			// 34 dp in pixels; for example, density 2.0 gives 68 px.
			final int size = (int) (34 * act.getResources().getDisplayMetrics().density);
			final FrameLayout.LayoutParams pbLp = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
			box.addView(pb, pbLp);
			try {
				pb.getIndeterminateDrawable().setColorFilter(
						act.getResources().getColor(R.color.brand),
						PorterDuff.Mode.SRC_IN);
			} catch (Exception ignored) { Logx.d("BusyOverlay", "tint ignored: " + ignored.getClass().getSimpleName()); }
			final FrameLayout.LayoutParams boxLp = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			parent.addView(box, boxLp);
			overlay = box;
			owner = act;
			shownAt = now();
		} catch (Exception e) {
			Logx.logNet("BusyOverlay", "mount overlay", e);
			overlay = null;
			owner = null;
		}
	}

	static void unmount() {
		// References are cleared before the removal, so a failed removeView still leaves no
		// overlay recorded; the tag sweep in mount removes the leftover.
		final View v = overlay;
		overlay = null;
		owner = null;
		shownAt = 0;
		if (v == null) return;
		try {
			final android.view.ViewParent p = v.getParent();
			if (p instanceof ViewGroup) ((ViewGroup) p).removeView(v);
		} catch (Throwable t) {
			Logx.e("BusyOverlay", "unmount failed (view may remain on window)", t);
		}
	}

	static long now() {
		return System.currentTimeMillis();
	}

	/** Runs {@link #evaluate()}. */
	static class EvaluateRunnable implements Runnable {

		@Override
		public void run() {
			evaluate();
		}
	}

	/** Hides the overlay unless it should still be shown. */
	static class HideRunnable implements Runnable {

		@Override
		public void run() {
			if (!shouldShowNow()) unmount();
		}
	}

}
