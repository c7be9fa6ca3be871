/*
 * Bodies of DownloadActivity.PlayerCallback that tie player events to the activity's display.
 * Preparation, completion and errors all end by calling refreshUi. An error also shows a short
 * fixed toast first. Progress ticks only record their arguments, so per-position updates cause no
 * redraw.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.widget.Toast;

public class PlayerCallbackMethods{
                PlayerCallbackMethods(){}
        /**
         * durationMs is only recorded, and the display update comes from refreshUi reading
         * activity state.
         */
        public static final void onPrepared(com.zendetix.sunmusic.ui.DownloadActivity.PlayerCallback __adrt_this, int durationMs){
           ADRTThread adrtThread = ADRT.onMethodEnter(203); try{ adrtThread.onThisAvailable(__adrt_this);  adrtThread.onIntVariableDeclare("durationMs", 1);  adrtThread.onVariableWrite(1, durationMs);  adrtThread.onStatementStart(95);   __adrt_this. activity .refreshUi();   adrtThread.onStatementStart(96);adrtThread.onMethodExit();
  }catch(Throwable e){adrtThread.onMethodExit(); throw e;} }

        /**
         * Position and duration are written to the ADRTThread only, and no UI work happens on each
         * tick.
         */
        public static final void onProgress(com.zendetix.sunmusic.ui.DownloadActivity.PlayerCallback __adrt_this, int positionMs, int durationMs){
           ADRTThread adrtThread = ADRT.onMethodEnter(203); try{ adrtThread.onThisAvailable(__adrt_this);  adrtThread.onIntVariableDeclare("positionMs", 1);  adrtThread.onVariableWrite(1, positionMs);  adrtThread.onIntVariableDeclare("durationMs", 2);  adrtThread.onVariableWrite(2, durationMs);  adrtThread.onStatementStart(101);adrtThread.onMethodExit();
  }catch(Throwable e){adrtThread.onMethodExit(); throw e;} }

        public static final void onCompletion(com.zendetix.sunmusic.ui.DownloadActivity.PlayerCallback __adrt_this){
           ADRTThread adrtThread = ADRT.onMethodEnter(203); try{ adrtThread.onThisAvailable(__adrt_this);  adrtThread.onStatementStart(105);   __adrt_this. activity .refreshUi();   adrtThread.onStatementStart(106);adrtThread.onMethodExit();
  }catch(Throwable e){adrtThread.onMethodExit(); throw e;} }

        /**
         * The toast text is fixed and does not include msg, and refreshUi then runs exactly as it
         * does for completion.
         */
        public static final void onError(com.zendetix.sunmusic.ui.DownloadActivity.PlayerCallback __adrt_this, java.lang.String msg){
           ADRTThread adrtThread = ADRT.onMethodEnter(203); try{ adrtThread.onThisAvailable(__adrt_this);  adrtThread.onObjectVariableDeclare("msg", 1);  adrtThread.onVariableWrite(1, msg);  adrtThread.onStatementStart(110);   Toast.makeText( __adrt_this. activity , "播放失败", Toast.LENGTH_SHORT).show();   adrtThread.onStatementStart(111);   __adrt_this. activity .refreshUi();   adrtThread.onStatementStart(112);adrtThread.onMethodExit();
  }catch(Throwable e){adrtThread.onMethodExit(); throw e;} }

        }
