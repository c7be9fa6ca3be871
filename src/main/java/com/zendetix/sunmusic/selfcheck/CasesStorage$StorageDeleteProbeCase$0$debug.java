/*
 * Runs the delete-probe check against Downloads.delete, reporting each step to an ADRTThread
 * tracer. It creates a probe file in the cache directory and expects deletion of that existing
 * file to be refused, with the file still present afterwards. It then removes the probe and
 * expects refusals for null and for a path that does not exist.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import android.content.Context;

import com.zendetix.sunmusic.core.AppCtx;
import com.zendetix.sunmusic.data.Downloads;

import java.io.File;

public class CasesStorage$StorageDeleteProbeCase$0$debug {
    public static final void run(CasesStorage.StorageDeleteProbeCase testCase) throws Exception {
		ADRTThread thread = ADRT.onMethodEnter(133L);
		try {
 thread.onThisAvailable(testCase);
  thread.onStatementStart(36);
  thread.onObjectVariableDeclare("c", 2);
			Context context = AppCtx.get();
thread.onVariableWrite(2, context);
  thread.onStatementStart(44);
  thread.onObjectVariableDeclare("probe", 3);
			File probe = new File(context.getCacheDir(), "suntune_delete_probe.mp3");
thread.onVariableWrite(3, probe);
  thread.onStatementStart(45);
  thread.onBoolVariableDeclare("created", 4);
			// createNewFile returns false when the file already exists, so the next assertion also
			// accepts a probe left over from an earlier run.
			boolean created = probe.createNewFile();
thread.onVariableWrite(4, created);
  thread.onStatementStart(46);
			Assert.isTrue(created || probe.exists(), "探针文件应可在 cacheDir 创建");
  thread.onStatementStart(47);
			try {
  thread.onStatementStart(48);
				Assert.isFalse(Downloads.delete(context, probe), "根目录外【已存在】文件不得被删除");
  thread.onStatementStart(50);
				Assert.isTrue(probe.exists(), "拒绝删除后文件必须仍然存在");
			} finally {
  thread.onStatementStart(52);
				// This cleanup sits in finally, so the probe is removed even when an assertion
				// above fails; its result is ignored.
				probe.delete();
			}
  thread.onStatementStart(55);
			Assert.isFalse(Downloads.delete(context, (File) null), "null 不得被删除");
  thread.onStatementStart(56);
			Assert.isFalse(Downloads.delete(context, new File("/sdcard/nonexistent_probe.mp3")), "不存在的路径不得被删除");
  thread.onStatementStart(58);
		} finally {
			thread.onMethodExit();
		}
    }
}
