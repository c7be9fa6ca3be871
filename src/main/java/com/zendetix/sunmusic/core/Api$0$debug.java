/*
 * Builds the same absolute URL as Api.url while reporting entry, the path argument, each branch
 * and exit to an ADRTThread.
 */
package com.zendetix.sunmusic.core;

import adrt.ADRT;
import adrt.ADRTThread;

public class Api$0$debug {
  /**
   * Twin of Api.url, used while adrt$enabled is set. It reads Api.BASE, so both give the same
   * URL.
   */
  public static final String url$(String path) {
    // Uses id 154L, the same one Api registers when it is loaded.
    ADRTThread thread = ADRT.onMethodEnter(154L);
    try {
      thread.onObjectVariableDeclare("path", 0);
      thread.onVariableWrite(0, path);
      thread.onStatementStart(54);
      if (path == null) {
        thread.onStatementStart(54);
        return Api.BASE;
      }
      thread.onStatementStart(55);
      if (path.length() == 0) {
        thread.onStatementStart(55);
        return Api.BASE;
      }
      thread.onStatementStart(56);
      if (path.charAt(0) == '/') {
        thread.onStatementStart(56);
        return Api.BASE + path;
      }
      thread.onStatementStart(57);
      return Api.BASE + "/" + path;
    } finally {
      // Runs on every return path, the early ones included, so each reported entry is paired with
      // an exit.
      thread.onMethodExit();
    }
  }
}
