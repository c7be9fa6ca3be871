/*
 * Checks, with each step reported to an ADRTThread tracer, that the music and diag directories
 * AppDirs returns for the app context are non-null and have different absolute paths.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import android.content.Context;

import com.zendetix.sunmusic.core.AppCtx;
import com.zendetix.sunmusic.core.AppDirs;

import java.io.File;

public class CasesStorage$StorageMusicDiagDirCase$0$debug {
    public static final void run(CasesStorage.StorageMusicDiagDirCase testCase) {
		ADRTThread thread = ADRT.onMethodEnter(133L);
		try {
 thread.onThisAvailable(testCase);
  thread.onStatementStart(63);
  thread.onObjectVariableDeclare("c", 2);
			Context context = AppCtx.get();
thread.onVariableWrite(2, context);
  thread.onStatementStart(64);
  thread.onObjectVariableDeclare("music", 3);
			File music = AppDirs.music(context);
thread.onVariableWrite(3, music);
  thread.onStatementStart(65);
  thread.onObjectVariableDeclare("diag", 4);
			File diag = AppDirs.diag(context);
thread.onVariableWrite(4, diag);
  thread.onStatementStart(66);
			Assert.notNull(music, "music 目录不可为 null");
  thread.onStatementStart(67);
			Assert.notNull(diag, "diag 目录不可为 null");
  thread.onStatementStart(68);
			// The comparison is on absolute path strings. Two Files that name the same text fail,
			// while two paths that resolve to one place but are spelled differently, such as one
			// containing a '..' segment, compare unequal and pass.
			Assert.isFalse(music.getAbsolutePath().equals(diag.getAbsolutePath()), "诊断目录不得与用户音乐目录重合");
  thread.onStatementStart(70);
		} finally {
			thread.onMethodExit();
		}
    }
}
