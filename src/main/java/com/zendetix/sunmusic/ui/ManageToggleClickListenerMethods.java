/*
 * Handles a tap on the check icon in manage mode by toggling the clicked row's index in the
 * selection. The row listener does the same, so icon and row taps behave alike. The position is
 * read when the click happens, and exceptions are rethrown after the tracer exit call.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

public class ManageToggleClickListenerMethods
{
    static public final void onClick(DownloadActivity.DownloadAdapter.ManageToggleClickListener self, View v)
  {
    ADRTThread _adrt_thread = ADRT.onMethodEnter(203);
    try
    {
      _adrt_thread.onThisAvailable(self);
      _adrt_thread.onObjectVariableDeclare("v", 1);
      _adrt_thread.onVariableWrite(1, v);
      _adrt_thread.onStatementStart(502);
      _adrt_thread.onIntVariableDeclare("p", 3);
      final int p = self.h.getAdapterPosition();
      _adrt_thread.onVariableWrite(3, p);

      _adrt_thread.onStatementStart(503);
      // A negative position means the holder is not bound to any position, so the tap is ignored.
      if (p >= 0)
      {
        _adrt_thread.onStatementStart(503);
        DownloadActivity.DownloadAdapter._access$0(DownloadActivity.DownloadAdapter.ManageToggleClickListener._access$0(self)).selection.toggle(p);
      }
      _adrt_thread.onStatementStart(504);
      _adrt_thread.onMethodExit();
    }
    catch (Throwable e)
    {
      _adrt_thread.onMethodExit();
      throw e;
    }
  }

}
