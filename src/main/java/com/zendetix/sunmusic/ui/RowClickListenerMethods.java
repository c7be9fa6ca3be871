/*
 * Handles a tap anywhere on a row outside manage mode by calling playLocal with the row's
 * click-time adapter position, the same action as the play button. Errors from playLocal are
 * rethrown after the tracer exit call.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

public class RowClickListenerMethods
{
    static public final void onClick(DownloadActivity.DownloadAdapter.RowClickListener self, View v)
  {
    ADRTThread _adrt_thread = ADRT.onMethodEnter(203);
    try
    {
      _adrt_thread.onThisAvailable(self);
      _adrt_thread.onObjectVariableDeclare("v", 1);
      _adrt_thread.onVariableWrite(1, v);
      _adrt_thread.onStatementStart(533);
      _adrt_thread.onIntVariableDeclare("p", 3);
      final int p = self.h.getAdapterPosition();
      _adrt_thread.onVariableWrite(3, p);

      _adrt_thread.onStatementStart(534);
      // A negative position means the holder is unbound, so the tap is ignored.
      if (p >= 0)
      {
        _adrt_thread.onStatementStart(534);
        DownloadActivity.DownloadAdapter._access$0(DownloadActivity.DownloadAdapter.RowClickListener._access$0(self)).playLocal(p);
      }
      _adrt_thread.onStatementStart(535);
      _adrt_thread.onMethodExit();
    }
    catch (Throwable e)
    {
      _adrt_thread.onMethodExit();
      throw e;
    }
  }

}
