/*
 * Quality button handler for the bar. It forwards the click to the registered PlayBridge.control's
 * onPickQuality and ignores the click when no Control is set. The clicked view is only recorded
 * for the tracer.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

public class PageBarBinder$QualityClickListener$0$debug{
    public static final void onClick(PageBarBinder.QualityClickListener QualityClickListener, View v){
	 //ADRT //com.zendetix.sunmusic.play //PageBarBinder.java
        ADRTThread _m=ADRT.onMethodEnter(185);
        try{
		_m.onThisAvailable(QualityClickListener);//adrt
		_m.onObjectVariableDeclare("v", 1);
		_m.onVariableWrite(1,v);
		_m.onStatementStart(404);
        // 当前播放曲目的音质按钮
        if (PlayBridge.control != null) {
			_m.onStatementStart(404);
			PlayBridge.control.onPickQuality();
        }
		_m.onStatementStart(405);
    
		}finally{
            _m.onMethodExit();
		}

    }
}
