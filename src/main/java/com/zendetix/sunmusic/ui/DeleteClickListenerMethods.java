/*
 * Click body for DownloadActivity.DeleteClickListener: any click is forwarded to the activity's
 * batchDelete, and the view v is only recorded for the ADRTThread.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

public class DeleteClickListenerMethods{
                DeleteClickListenerMethods(){}
        public static final void onClick(com.zendetix.sunmusic.ui.DownloadActivity.DeleteClickListener __adrt_this, View v){
           ADRTThread adrtThread = ADRT.onMethodEnter(203); try{ adrtThread.onThisAvailable(__adrt_this);  adrtThread.onObjectVariableDeclare("v", 1);  adrtThread.onVariableWrite(1, v);  adrtThread.onStatementStart(172);   __adrt_this. activity .batchDelete();  adrtThread.onStatementStart(172);adrtThread.onMethodExit();
  } catch (Throwable e) {adrtThread.onMethodExit(); throw e;}
  }

        }
