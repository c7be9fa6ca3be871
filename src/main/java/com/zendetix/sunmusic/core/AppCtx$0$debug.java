/*
 * Mirrors AppCtx's install, get, setTopActivity and getTopActivity while reporting arguments,
 * statements and exit to an ADRTThread; each method reads or writes AppCtx.CTX and AppCtx.TOP
 * directly, so state set through either path is seen by both.
 */
package com.zendetix.sunmusic.core;

import adrt.ADRT;
import adrt.ADRTThread;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

public class AppCtx$0$debug {
  public static final void install$(Context c) {
    ADRTThread thread = ADRT.onMethodEnter(148L);
    try {
      thread.onObjectVariableDeclare("c", 0);
      thread.onVariableWrite(0, c);
      thread.onStatementStart(29);
      // A null context leaves any previously installed one in place.
      if (c != null) {
        thread.onStatementStart(30);
        AppCtx.CTX = c.getApplicationContext();
        thread.onStatementStart(31);
      } else {
        thread.onStatementStart(29);
      }
    } finally {
      thread.onMethodExit();
    }
  }
  
  public static final Context get$() {
    ADRTThread thread = ADRT.onMethodEnter(148L);
    try {
      thread.onStatementStart(35);
      return AppCtx.CTX;
    } finally {
      thread.onMethodExit();
    }
  }
  
  public static final void setTopActivity$(Activity a) {
    ADRTThread thread = ADRT.onMethodEnter(148L);
    try {
      thread.onObjectVariableDeclare("a", 0);
      thread.onVariableWrite(0, a);
      thread.onStatementStart(40);
      // Only a weak reference is kept, so the activity can still be collected; null clears the
      // slot.
      AppCtx.TOP = (a == null) ? null : new WeakReference<Activity>(a);
      thread.onStatementStart(41);
    } finally {
      thread.onMethodExit();
    }
  }
  
  public static final Activity getTopActivity$() {
    ADRTThread thread = ADRT.onMethodEnter(148L);
    try {
      thread.onStatementStart(45);
      // Returns null both when nothing was set and when the referenced activity has been
      // collected.
      return AppCtx.TOP == null ? null : AppCtx.TOP.get();
    } finally {
      thread.onMethodExit();
    }
  }
}
