/*
 * Adapts the activity's files list for its selection object. Item count and per-position keys come
 * from files, and a key is a file's absolute path. A selection change refreshes the whole adapter
 * and then updates the selected count. A null files list counts as zero items.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

public class SelectionHostMethods{
                SelectionHostMethods(){}
        /**
         * finally reports method exit on every return path, including the null case that returns
         * 0.
         */
        public static final int itemCount(com.zendetix.sunmusic.ui.DownloadActivity.SelectionHost __adrt_this){
           ADRTThread adrtThread = ADRT.onMethodEnter(203);  try{adrtThread.onThisAvailable(__adrt_this);  adrtThread.onStatementStart(79);    return __adrt_this. activity .files != null ?  __adrt_this. activity .files.size() : 0;
  }finally{adrtThread.onMethodExit();} }

        /**
         * A null list or an out-of-range position, such as position 3 with three files, returns an
         * empty key instead of throwing.
         */
        public static final java.lang.String keyAt(com.zendetix.sunmusic.ui.DownloadActivity.SelectionHost __adrt_this, int position){
           ADRTThread adrtThread = ADRT.onMethodEnter(203); try{ adrtThread.onThisAvailable(__adrt_this);  adrtThread.onIntVariableDeclare("position", 1);  adrtThread.onVariableWrite(1, position);  adrtThread.onStatementStart(82);    if ( __adrt_this. activity .files == null || position < 0 || position >=  __adrt_this. activity .files.size()) {
                      adrtThread.onStatementStart(82);adrtThread.onMethodExit();return "";
    }
   adrtThread.onStatementStart(83);    java.lang.String path =  __adrt_this. activity .files.get(position).getAbsolutePath();   adrtThread.onMethodExit();   return path;
  }catch(Throwable e){adrtThread.onMethodExit(); throw e;} }

        /**
         * adapter stays null until the first non-empty reload, so only the count update runs
         * before then.
         */
        public static final void onSelectionChanged(com.zendetix.sunmusic.ui.DownloadActivity.SelectionHost __adrt_this){
           ADRTThread adrtThread = ADRT.onMethodEnter(203); try{ adrtThread.onThisAvailable(__adrt_this);  adrtThread.onStatementStart(86);    if ( __adrt_this. activity .adapter != null) {
                      adrtThread.onStatementStart(86);                     __adrt_this. activity .adapter.notifyDataSetChanged();    }
   adrtThread.onStatementStart(87);   __adrt_this. activity .updateSelectedCount();   adrtThread.onStatementStart(88);adrtThread.onMethodExit();
  }catch(Throwable e){adrtThread.onMethodExit(); throw e;} }

        }
