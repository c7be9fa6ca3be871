/*
 * Click body for DownloadActivity.SelectAllClickListener: every click calls toggleAll on the
 * activity's selection, and the view v is only recorded for the ADRTThread.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

public class SelectAllClickListenerMethods{
                SelectAllClickListenerMethods(){}
        public static final void onClick(com.zendetix.sunmusic.ui.DownloadActivity.SelectAllClickListener __adrt_this, View v){
           ADRTThread adrtThread = ADRT.onMethodEnter(203); try{ adrtThread.onThisAvailable(__adrt_this);  adrtThread.onObjectVariableDeclare("v", 1);  adrtThread.onVariableWrite(1, v);  adrtThread.onStatementStart(166);   __adrt_this. activity .selection.toggleAll();  adrtThread.onStatementStart(166);adrtThread.onMethodExit();
  } catch (Throwable e) {adrtThread.onMethodExit(); throw e;}
  }

        }
