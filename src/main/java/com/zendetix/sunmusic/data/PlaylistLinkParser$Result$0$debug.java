/*
 * Builds the three kinds of PlaylistLinkParser.Result while reporting entry, argument writes,
 * statement starts and exit to the ADRTThread, for use when the factories on Result forward here.
 * ok$ carries an ID and format with an empty error. needResolve$ carries only a format. fail$
 * carries only the message, with empty ID and format.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

public class PlaylistLinkParser$Result$0$debug {
  public static final PlaylistLinkParser.Result ok$(final String id, final String fmt) {
    ADRTThread thread = ADRT.onMethodEnter(175L);
    try {
      thread.onObjectVariableDeclare("id", 0);
      thread.onVariableWrite(0, id);
      thread.onObjectVariableDeclare("fmt", 1);
      thread.onVariableWrite(1, fmt);
      thread.onStatementStart(51);
      PlaylistLinkParser.Result ret10 = new PlaylistLinkParser.Result(true, id, fmt, false, "");
      thread.onMethodExit();
      return ret10;
    }      catch(Throwable e) {
      thread.onMethodExit();
      throw e;
    }
  }

  public static final PlaylistLinkParser.Result needResolve$(final String fmt) {
    ADRTThread thread = ADRT.onMethodEnter(175L);
    try {
      thread.onObjectVariableDeclare("fmt", 0);
      thread.onVariableWrite(0, fmt);
      thread.onStatementStart(55);
      // A result that needs resolving still has ok set, so callers must check needResolve before
      // using its empty playlistId.
      PlaylistLinkParser.Result ret11 = new PlaylistLinkParser.Result(true, "", fmt, true, "");
      thread.onMethodExit();
      return ret11;
    }      catch(Throwable e) {
      thread.onMethodExit();
      throw e;
    }
  }

  public static final PlaylistLinkParser.Result fail$(final String err) {
    ADRTThread thread = ADRT.onMethodEnter(175L);
    try {
      thread.onObjectVariableDeclare("msg", 0);
      thread.onVariableWrite(0, err);
      thread.onStatementStart(59);
      PlaylistLinkParser.Result ret12 = new PlaylistLinkParser.Result(false, "", "", false, err);
      thread.onMethodExit();
      return ret12;
    }      catch(Throwable e) {
      thread.onMethodExit();
      throw e;
    }
  }
}
