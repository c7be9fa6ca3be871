/*
 * Checks, with tracing through ADRTThread, that AppDirs.update returns a non-null directory whose
 * absolute path differs from that of AppDirs.diag.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import android.content.Context;

import com.zendetix.sunmusic.core.AppCtx;
import com.zendetix.sunmusic.core.AppDirs;

import java.io.File;

public class CasesStorage$StorageUpdateDiagDirCase$0$debug {
    public static final void run(CasesStorage.StorageUpdateDiagDirCase testCase) {
		ADRTThread thread = ADRT.onMethodEnter(133L);
		try {
 thread.onThisAvailable(testCase);
  thread.onStatementStart(75);
  thread.onObjectVariableDeclare("c", 2);
			Context context = AppCtx.get();
thread.onVariableWrite(2, context);
  thread.onStatementStart(76);
  thread.onObjectVariableDeclare("u", 3);
			File update = AppDirs.update(context);
thread.onVariableWrite(3, update);
  thread.onStatementStart(77);
  thread.onObjectVariableDeclare("d", 4);
			File diag = AppDirs.diag(context);
thread.onVariableWrite(4, diag);
  thread.onStatementStart(78);
			Assert.notNull(update, "update 目录不可为 null");
  thread.onStatementStart(79);
			// Only identical absolute path strings fail here. For example, paths differing only by
			// a '..' segment that resolves to the same directory still pass.
			Assert.isFalse(update.getAbsolutePath().equals(diag.getAbsolutePath()), "更新包目录不得与诊断目录重合");
  thread.onStatementStart(81);
		} finally {
			thread.onMethodExit();
		}
    }
}
