/*
 * Download button handler for the bar. It forwards the click to the registered
 * PlayBridge.control's onDownload and does nothing when no Control is set. The clicked view is
 * only recorded for the tracer.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

public class PageBarBinder$DownloadClickListener$0$debug{
    public static final void onClick(PageBarBinder.DownloadClickListener DownloadClickListener, View v){
	 //ADRT //com.zendetix.sunmusic.play //PageBarBinder.java
        ADRTThread _m=ADRT.onMethodEnter(185);
        try{
		_m.onThisAvailable(DownloadClickListener);//adrt
		_m.onObjectVariableDeclare("v", 1);
		_m.onVariableWrite(1,v);
		_m.onStatementStart(395);
        // 当前播放曲目的下载按钮
        if (PlayBridge.control != null) {
			_m.onStatementStart(395);
			PlayBridge.control.onDownload();
        }
		_m.onStatementStart(396);
    
		}finally{
            _m.onMethodExit();
		}

    }
}
