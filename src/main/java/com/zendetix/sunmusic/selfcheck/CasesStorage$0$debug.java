/*
 * Builds the three storage self-check cases and appends them to the given list in a fixed order,
 * reporting entry, the parameter write and each statement to an ADRTThread tracer.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import java.util.List;

public class CasesStorage$0$debug {
    public static final void register$(List list) {
		ADRTThread thread = ADRT.onMethodEnter(133L);
		try {
 thread.onObjectVariableDeclare("out", 0);
thread.onVariableWrite(0, list);
  thread.onStatementStart(34);
			list.add(new CasesStorage.StorageDeleteProbeCase("Storage：delete 必须拒绝「存在但不在下载根目录」的文件"));
  thread.onStatementStart(61);
			list.add(new CasesStorage.StorageMusicDiagDirCase("Storage：music 与 diag 必须是不同目录"));
  thread.onStatementStart(73);
			list.add(new CasesStorage.StorageUpdateDiagDirCase("Storage：update 与 diag 必须是不同目录"));
  thread.onStatementStart(83);
		} finally {
			// This runs in finally, so the tracer records the exit even when an add throws.
			thread.onMethodExit();
		}
    }
}
