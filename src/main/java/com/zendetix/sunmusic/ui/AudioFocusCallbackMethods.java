/*
 * Losing audio focus and the output becoming noisy both pause local playback through
 * DownloadActivity.pauseStaticLocal. Regaining focus starts nothing again, so playback stays
 * paused after a focus loss. Each method hands the DownloadActivity.AudioFocusCallback instance to
 * an ADRTThread on entry. Each also signals method exit on both a normal return and a thrown
 * exception.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

public class AudioFocusCallbackMethods{
                AudioFocusCallbackMethods(){}
        public static final void onFocusLoss(com.zendetix.sunmusic.ui.DownloadActivity.AudioFocusCallback __adrt_this){
           ADRTThread adrtThread = ADRT.onMethodEnter(203); try{ adrtThread.onThisAvailable(__adrt_this);  adrtThread.onStatementStart(122);   DownloadActivity.pauseStaticLocal();   adrtThread.onStatementStart(123);adrtThread.onMethodExit();
  }catch(Throwable e){adrtThread.onMethodExit(); throw e;} }

        public static final void onFocusGain(com.zendetix.sunmusic.ui.DownloadActivity.AudioFocusCallback __adrt_this){
           // Focus gain only records entry and exit, so nothing undoes the pause that onFocusLoss
           // applied.
           ADRTThread adrtThread = ADRT.onMethodEnter(203); try{ adrtThread.onThisAvailable(__adrt_this);  adrtThread.onStatementStart(127);adrtThread.onMethodExit();
  }catch(Throwable e){adrtThread.onMethodExit(); throw e;} }

        public static final void onBecomingNoisy(com.zendetix.sunmusic.ui.DownloadActivity.AudioFocusCallback __adrt_this){
           // A noisy-output event takes the same pause path as a focus loss.
           ADRTThread adrtThread = ADRT.onMethodEnter(203); try{ adrtThread.onThisAvailable(__adrt_this);  adrtThread.onStatementStart(131);   DownloadActivity.pauseStaticLocal();   adrtThread.onStatementStart(132);adrtThread.onMethodExit();
  }catch(Throwable e){adrtThread.onMethodExit(); throw e;} }

        }
