/*
 * Handles a row tap in manage mode by reading the holder's adapter position at click time and
 * toggling that index in the selection. It reads the position on each click, not at bind time, so
 * moved rows toggle their current index. The tracer exit call runs on every path.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

public class ManageRowClickListenerMethods
{
    static public final void onClick(DownloadActivity.DownloadAdapter.ManageRowClickListener self, View v)
  {
    ADRTThread _adrt_thread = ADRT.onMethodEnter(203);
    try
    {
      _adrt_thread.onThisAvailable(self);
      _adrt_thread.onObjectVariableDeclare("v", 1);
      _adrt_thread.onVariableWrite(1, v);
      _adrt_thread.onStatementStart(508);
      _adrt_thread.onIntVariableDeclare("p", 3);
      final int p = self.h.getAdapterPosition();
      _adrt_thread.onVariableWrite(3, p);

      _adrt_thread.onStatementStart(509);
      // A negative position means the holder is no longer bound, so the click does nothing.
      if (p >= 0)
      {
        _adrt_thread.onStatementStart(509);
        DownloadActivity.DownloadAdapter._access$0(DownloadActivity.DownloadAdapter.ManageRowClickListener._access$0(self)).selection.toggle(p);
      }
      _adrt_thread.onStatementStart(510);
      _adrt_thread.onMethodExit();
    }
    catch (Throwable e)
    {
      _adrt_thread.onMethodExit();
      throw e;
    }
  }

}
