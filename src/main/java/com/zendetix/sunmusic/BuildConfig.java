package com.zendetix.sunmusic;

import adrt.ADRT;
import adrt.ADRTThread;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  private static boolean adrt$enabled;

  static {
    ADRT.onClassLoad(240L, "com.zendetix.sunmusic.BuildConfig");
  }

  public BuildConfig() {
    if (adrt$enabled) {
      ADRTThread thread = ADRT.onMethodEnter(240L);
      try {
        thread.onStatementStart(5);
        thread.onThisAvailable(this);
        thread.onStatementStart(6);
        thread.onMethodExit();
      } catch (Throwable e) {
        thread.onMethodExit();
        throw e;
      }
    }
  }
}
