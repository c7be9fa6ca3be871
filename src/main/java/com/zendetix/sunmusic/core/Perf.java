/*
 * Collects timing samples per key and writes one summary line per key to log files. record updates
 * that key's Stat under a lock on STATS. When a flush is due, it formats the totals, resets the
 * counters and passes the line to Jobs.io. appendLine then writes the line to every path from
 * targets.
 */
package com.zendetix.sunmusic.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Perf {

	/**
	 * Every access in this class goes through synchronized (STATS), since record can be called
	 * from several threads.
	 */
	static final Map<String, Stat> STATS = new HashMap<>();

	/** 单次耗时阈值（ms）：超过即计入 over */
	private static final long OVER_THRESHOLD_MS = 15;

	/** 每 key 累计多少次冲一行 */
	private static final int FLUSH_EVERY = 50;
	/** 最长多久（ms）冲一次，防止低频 key 一直不落盘 */
	private static final long FLUSH_MAX_MS = 60_000;

	public static final void record(String key, long costMs, String detail) {
		if (key == null || costMs < 0) return;
		String line = null;
		synchronized (STATS) {
			Stat s = STATS.get(key);
			if (s == null) {
				s = new Stat();
				STATS.put(key, s);
			}
			s.n++;
			s.sum += costMs;
			if (costMs > s.max) s.max = costMs;
			if (costMs > OVER_THRESHOLD_MS) {
				s.over++;
				if (detail != null) s.lastDetail = detail;
			}
			long now = System.currentTimeMillis();
			// lastFlushAt starts at 0, so a key's first sample always flushes at once, giving a
			// line with n=1. After that, a line is written every 50th sample, or once 60000 ms
			// have passed since the last flush, checked only when a sample arrives.
			boolean flush = s.n % FLUSH_EVERY == 0
					|| (now - s.lastFlushAt) >= FLUSH_MAX_MS;
			if (flush) {
				s.lastFlushAt = now;
				// lastDetail is not cleared on flush, so a later line can still show a detail from
				// an earlier period.
				line = format(key, s, now);
				// 下一周期重新积累
				s.n = 0;
				s.sum = 0;
				s.max = 0;
				s.over = 0;
			}
		}
		// The line is built inside the lock but written outside it, so file IO never holds STATS.
		if (line != null) {
			final String fLine = line;
			// 落盘走 IO 线程
			Jobs.io(new Runnable() {
				@Override
				public void run() {
					appendLine(fLine);
				}
			});
		}
	}

	private static final String format(String key, Stat s, long now) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.US);
		// Integer division: a sum of 95 over n=4 gives avg=23, and over=1 of 4 gives 25%.
		String avg = s.n > 0 ? String.valueOf(s.sum / s.n) : "0";
		String pct = s.n > 0 ? String.valueOf(100 * s.over / s.n) : "0";
		StringBuilder sb = new StringBuilder(96);
		sb.append(sdf.format(new Date(now))).append("  ").append(key)
				.append("  n=").append(s.n)
				.append(" max=").append(s.max)
				.append(" avg=").append(avg)
				.append(" over").append(OVER_THRESHOLD_MS).append("ms=").append(s.over)
				.append("(").append(pct).append("%)");
		if (s.lastDetail != null && s.lastDetail.length() > 0) {
			sb.append("  last: ").append(s.lastDetail);
		}
		return sb.toString();
	}

	public static final List targets() {
		List list = new ArrayList(2);
		Context ctx = AppCtx.get();
		// Without a context the list is empty, so appendLine writes nothing.
		if (ctx == null) return list;
		File diagDir = AppDirs.diag(ctx);
		if (diagDir != null) list.add(new File(diagDir, "perf.log"));
		// 退路：/…/files/Music/SunTune/_diag/perf.log
		File root = ctx.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
		if (root != null) {
			File fallbackDiag = new File(new File(root, "SunTune"), "_diag");
			list.add(new File(fallbackDiag, "perf.log"));
		}
		return list;
	}

	public static final void appendLine(String line) {
		List targets = targets();
		// The same line goes to each target; a failure on one is logged and the loop continues
		// with the next.
		for (int i = 0; i < targets.size(); i++) {
			File f = (File) targets.get(i);
			FileOutputStream fos = null;
			try {
				File parent = f.getParentFile();
				if (parent == null) continue;
				if (!parent.exists() && !parent.mkdirs()) continue;

				// Above 262144 bytes the stream opens without append, which truncates the file and
				// starts it with a rotated marker.
				boolean rotate = (f.exists() && f.length() > 262144L);
				fos = new FileOutputStream(f, !rotate);
				if (rotate) {
					fos.write(("# rotated (prev > " + 262144L + " bytes)\n").getBytes("UTF-8"));
				}
				fos.write((line + "\n").getBytes("UTF-8"));
				fos.flush();
			} catch (Exception e) {
				// 不递归 Perf.record
				Logx.logNet("Perf", "append " + f.getAbsolutePath(), e);
			} finally {
				if (fos != null) {
					try { fos.close(); } catch (Exception ign) { Logx.d("Perf", "close perf log ignored"); }
				}
			}
		}
	}

	/**
	 * Per-key totals for the current period; n, sum, max and over restart from zero after each
	 * flush.
	 */
	static class Stat {
		int n;
		long sum;
		long max;
		int over;
		long lastFlushAt;
		String lastDetail;
	}

	public Perf() {
	}
}
