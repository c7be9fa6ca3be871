/*
 * Handles a tap on a row's play button outside manage mode by passing the holder's click-time
 * adapter position to playLocal. The position is read when the click happens, so a row that has
 * moved plays its current index. The tracer exit call runs whether playLocal returns or throws.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

public class PlayButtonClickListenerMethods
{
    static public final void onClick(DownloadActivity.DownloadAdapter.PlayButtonClickListener self, View v)
  {
    ADRTThread _adrt_thread = ADRT.onMethodEnter(203);
    try
    {
      _adrt_thread.onThisAvailable(self);
      _adrt_thread.onObjectVariableDeclare("v", 1);
      _adrt_thread.onVariableWrite(1, v);
      _adrt_thread.onStatementStart(527);
      _adrt_thread.onIntVariableDeclare("p", 3);
      final int p = self.h.getAdapterPosition();
      _adrt_thread.onVariableWrite(3, p);

      _adrt_thread.onStatementStart(528);
      // A negative position means the holder has no bound position, so nothing plays.
      if (p >= 0)
      {
        _adrt_thread.onStatementStart(528);
        DownloadActivity.DownloadAdapter._access$0(DownloadActivity.DownloadAdapter.PlayButtonClickListener._access$0(self)).playLocal(p);
      }
      _adrt_thread.onStatementStart(529);
      _adrt_thread.onMethodExit();
    }
    catch (Throwable e)
    {
      _adrt_thread.onMethodExit();
      throw e;
    }
  }

}
