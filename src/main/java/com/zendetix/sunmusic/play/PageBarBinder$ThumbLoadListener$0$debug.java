/*
 * Marks the bar's mbThumb ready once its load delivers a bitmap; a null bitmap leaves the view as
 * it was. Unlike the cover listener, it checks no tag or key, so any non-null result is shown.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import android.graphics.Bitmap;

public class PageBarBinder$ThumbLoadListener$0$debug{
    public static final void onLoaded(PageBarBinder.ThumbLoadListener ThumbLoadListener, Bitmap bmp){
	 //ADRT //com.zendetix.sunmusic.play //PageBarBinder.java
        ADRTThread _m=ADRT.onMethodEnter(185);
        try{
		_m.onThisAvailable(ThumbLoadListener);//adrt
		_m.onObjectVariableDeclare("bmp", 1);
		_m.onVariableWrite(1,bmp);
		_m.onStatementStart(845);
        if (bmp != null) { _m.onStatementStart(845); PageBarBinder.showCoverReady(PageBarBinder.ThumbLoadListener.outer(ThumbLoadListener).mbThumb); }
		_m.onStatementStart(846);
    
		}finally{
            _m.onMethodExit();
		}

    }
}
