/*
 * Traced counterparts of PlayBridge's static helpers, called when PlayBridge.adrt$enabled is set.
 * Each reports statement numbers and locals to the ADRTThread from ADRT.onMethodEnter(180) and
 * calls onMethodExit in finally. They read and write the same pendingTracks and pendingIndex
 * fields as the plain methods, so consume$ clears a pending request exactly as consume does.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.Track;

import java.util.List;

public class PlayBridge$0$debug{
    public static final String keyOf$(Track t){
	 //ADRT //com.zendetix.sunmusic.play //PlayBridge.java
        ADRTThread _m=ADRT.onMethodEnter(180);
        try{
		_m.onObjectVariableDeclare("t", 0);
		_m.onVariableWrite(0,t);
		_m.onStatementStart(54);
		return Track.keyOf(t);
    
	}finally{
            _m.onMethodExit();
		}

    }
    public static final boolean consume$(){
	 //ADRT //com.zendetix.sunmusic.play //PlayBridge.java
        ADRTThread _m=ADRT.onMethodEnter(180);
        try{
		_m.onStatementStart(58);
		_m.onBoolVariableDeclare("has", 1);
			// A request counts only when both parts are set. For example, a non-null list with
			// index -1 returns false and leaves the list in place.
			boolean has = PlayBridge.pendingTracks != null && PlayBridge.pendingIndex >= 0;
			_m.onVariableWrite(1,has);
		_m.onStatementStart(59);
        if (has){
			_m.onStatementStart(60);
            PlayBridge.pendingTracks = null;
			_m.onStatementStart(61);
            PlayBridge.pendingIndex = -1;
        }
		_m.onStatementStart(63);
		return has;
    
	}finally{
            _m.onMethodExit();
		}

    }
    public static final List peekTracks$(){
	 //ADRT //com.zendetix.sunmusic.play //PlayBridge.java
        ADRTThread _m=ADRT.onMethodEnter(180);
        try{
		_m.onStatementStart(67);
		return PlayBridge.pendingTracks;
    
	}finally{
            _m.onMethodExit();
		}

    }
    public static final int peekIndex$(){
	 //ADRT //com.zendetix.sunmusic.play //PlayBridge.java
        ADRTThread _m=ADRT.onMethodEnter(180);
        try{
		_m.onStatementStart(71);
		return PlayBridge.pendingIndex;
    
	}finally{
            _m.onMethodExit();
		}

    }
}
