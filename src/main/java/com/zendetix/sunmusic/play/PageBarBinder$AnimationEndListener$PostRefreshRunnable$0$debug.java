/*
 * Deferred refresh queued by the animation-end handler. It reaches the binder through two outer()
 * hops and calls refresh() only while the binder's bar reference is non-null, so a binder whose
 * bar was cleared before the post ran is skipped.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

public class PageBarBinder$AnimationEndListener$PostRefreshRunnable$0$debug{
    public static final void run(PageBarBinder.AnimationEndListener.PostRefreshRunnable PostRefreshRunnable){
	 //ADRT //com.zendetix.sunmusic.play //PageBarBinder.java
        ADRTThread _m=ADRT.onMethodEnter(185);
        try{
		_m.onThisAvailable(PostRefreshRunnable);//adrt
		_m.onStatementStart(767);
            if (PageBarBinder.AnimationEndListener.outer(PageBarBinder.AnimationEndListener.PostRefreshRunnable.outer(PostRefreshRunnable)).bar != null) { _m.onStatementStart(768); PageBarBinder.AnimationEndListener.outer(PageBarBinder.AnimationEndListener.PostRefreshRunnable.outer(PostRefreshRunnable)).refresh(); _m.onStatementStart(769); }
            else { _m.onStatementStart(767); }
        }finally{
            _m.onMethodExit();
		}

    }
}
