package com.zendetix.sunmusic.core;

import adrt.ADRT;
import adrt.ADRTThread;

public class Api$0$debug {
  /**
   * Twin of Api.url, used while adrt$enabled is set. It repeats BASE's value literally, so a
   * change to BASE must also be made here.
   */
  public static final String url$(String path) {
    ADRTThread thread = ADRT.onMethodEnter(154L);
    try {
      thread.onObjectVariableDeclare("path", 0);
      thread.onVariableWrite(0, path);
      thread.onStatementStart(54);
      if (path == null) {
        thread.onStatementStart(54);
        return "https://music.example";
      }
      thread.onStatementStart(55);
      if (path.length() == 0) {
        thread.onStatementStart(55);
        return "https://music.example";
      }
      thread.onStatementStart(56);
      if (path.charAt(0) == '/') {
        thread.onStatementStart(56);
        return "https://music.example" + path;
      }
      thread.onStatementStart(57);
      return "https://music.example" + "/" + path;
    } finally {
      thread.onMethodExit();
    }
  }
}
