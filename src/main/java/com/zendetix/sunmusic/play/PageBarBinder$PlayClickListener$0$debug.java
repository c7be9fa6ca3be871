/*
 * Play/pause button handler. It chooses who performs the toggle from the controller's current
 * source, then calls refresh() and notifyRefresh(). Page playback toggles pp. Local playback
 * pauses or resumes the controller directly. Any other source goes to the registered
 * PlayBridge.control and falls back to the controller when none is set.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

public class PageBarBinder$PlayClickListener$0$debug{
    public static final void onClick(PageBarBinder.PlayClickListener PlayClickListener, View v){
	 //ADRT //com.zendetix.sunmusic.play //PageBarBinder.java
        ADRTThread _m=ADRT.onMethodEnter(185);
        try{
		_m.onThisAvailable(PlayClickListener);//adrt
		_m.onObjectVariableDeclare("v", 1);
		_m.onVariableWrite(1,v);
		_m.onStatementStart(413);
		_m.onObjectVariableDeclare("src", 3);
			String src = PageBarBinder.PlayClickListener.outer(PlayClickListener).pc.getSource();
			_m.onVariableWrite(3,src);
		_m.onStatementStart(414);
        // With the constant as the receiver, a null source cannot throw; it fails both tests and
        // takes the last branch.
        if (PlayerController.SOURCE_PAGE.equals(src)) {
			_m.onStatementStart(415);
			PageBarBinder.PlayClickListener.outer(PlayClickListener).pp.toggle();
        } else if (PlayerController.SOURCE_LOCAL.equals(src)) {
			_m.onStatementStart(417);
			if (PageBarBinder.PlayClickListener.outer(PlayClickListener).pc.isPlaying()) {
				_m.onStatementStart(417);
				PageBarBinder.PlayClickListener.outer(PlayClickListener).pc.pause();
            } else {
				_m.onStatementStart(417);
				PageBarBinder.PlayClickListener.outer(PlayClickListener).pc.resume();
            }
        } else {
				_m.onStatementStart(418);
				// With no Control registered, the controller's isPlaying state decides: playing
				// means pause, anything else means resume.
				if (PlayBridge.control != null) {
					_m.onStatementStart(419);
					PlayBridge.control.onPlayPause();
                } else {
					_m.onStatementStart(421);
					if (PageBarBinder.PlayClickListener.outer(PlayClickListener).pc.isPlaying()) {
						_m.onStatementStart(421);
						PageBarBinder.PlayClickListener.outer(PlayClickListener).pc.pause();
                    } else {
						_m.onStatementStart(421);
						PageBarBinder.PlayClickListener.outer(PlayClickListener).pc.resume();
                    }
                }
            }
        
		_m.onStatementStart(423);
		// Both refresh calls run after every branch, so the bar shows the new play state as soon
		// as the click is handled.
		PageBarBinder.PlayClickListener.outer(PlayClickListener).refresh();
		_m.onStatementStart(424);
		PageBarBinder.PlayClickListener.outer(PlayClickListener).notifyRefresh();
		_m.onStatementStart(425);
    
		}finally{
            _m.onMethodExit();
		}

    }
}
