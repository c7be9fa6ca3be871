/*
 * Handles a long press on a row outside manage mode. It enters manage mode and selects the pressed
 * row, so one long press both opens selection and marks the first entry. The return value tells
 * the view system whether the press was consumed.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

public class RowLongClickListenerMethods
{
    static public final boolean onLongClick(DownloadActivity.DownloadAdapter.RowLongClickListener self, View v)
  {
    ADRTThread _adrt_thread = ADRT.onMethodEnter(203);
    try
    {
      _adrt_thread.onThisAvailable(self);
      _adrt_thread.onObjectVariableDeclare("v", 1);
      _adrt_thread.onVariableWrite(1, v);
      _adrt_thread.onStatementStart(540);
      _adrt_thread.onIntVariableDeclare("p", 3);
      final int p = self.h.getAdapterPosition();
      _adrt_thread.onVariableWrite(3, p);

      _adrt_thread.onStatementStart(541);
      // Bounds are checked against files, not items; returning false leaves the long press
      // unconsumed, so a row with no file, such as index 5 with 5 files, gets default handling.
      if (p < 0 || p >= DownloadActivity.DownloadAdapter._access$0(DownloadActivity.DownloadAdapter.RowLongClickListener._access$0(self)).files.size())
      {
        _adrt_thread.onStatementStart(541);
        _adrt_thread.onMethodExit();
        return false;
      }
      _adrt_thread.onStatementStart(542);
      // enterManage runs before toggle, so the pressed index is the first one selected; if manage
      // mode is already on, nothing toggles.
      if (!DownloadActivity.DownloadAdapter._access$0(DownloadActivity.DownloadAdapter.RowLongClickListener._access$0(self)).selection.isManaging())
      {
        _adrt_thread.onStatementStart(543);
        DownloadActivity.DownloadAdapter._access$0(DownloadActivity.DownloadAdapter.RowLongClickListener._access$0(self)).enterManage();
        _adrt_thread.onStatementStart(544);
        DownloadActivity.DownloadAdapter._access$0(DownloadActivity.DownloadAdapter.RowLongClickListener._access$0(self)).selection.toggle(p);
      }
      _adrt_thread.onStatementStart(546);
      _adrt_thread.onMethodExit();
      // Reaching here always consumes the press, including when manage mode was already active.
      return true;
    }
    catch (Throwable e)
    {
      _adrt_thread.onMethodExit();
      throw e;
    }
  }

}
