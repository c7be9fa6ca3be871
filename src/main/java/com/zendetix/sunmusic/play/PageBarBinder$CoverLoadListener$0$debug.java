/*
 * Applies a finished cover load to the bar. It stops on a null bitmap, a missing thumbnail view,
 * or a thumbnail whose tag no longer equals this listener's url. Otherwise it marks the thumbnail
 * ready and hides the loading indicator. The bitmap is also stored in the player controller and in
 * StreamCache, but only while this listener's key is still the now-playing cover key.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import android.graphics.Bitmap;
import android.view.View;

import com.zendetix.sunmusic.core.StreamCache;

public class PageBarBinder$CoverLoadListener$0$debug{
    public static final void onLoaded(PageBarBinder.CoverLoadListener CoverLoadListener, Bitmap bmp){
	 //ADRT //com.zendetix.sunmusic.play //PageBarBinder.java
        ADRTThread _m=ADRT.onMethodEnter(185);
        try{
		_m.onThisAvailable(CoverLoadListener);//adrt
		_m.onObjectVariableDeclare("bmp", 1);
		_m.onVariableWrite(1,bmp);
		_m.onStatementStart(553);
        // 只在缩略图地址与当前绑定一致时才应用（防止 tag 错乱）
        if (bmp == null) {
			_m.onStatementStart(553);
			return;
        }
		_m.onStatementStart(554);
        if (PageBarBinder.CoverLoadListener.outer(CoverLoadListener).thumb == null) {
			_m.onStatementStart(554);
			return;
        }
		_m.onStatementStart(555);
        Object tag = PageBarBinder.CoverLoadListener.outer(CoverLoadListener).thumb.getTag();
        // A thumbnail now tagged with another url belongs to a different binding, so this late
        // result is dropped and the view keeps its current image.
        if (!CoverLoadListener.url.equals(tag)) {
			_m.onStatementStart(555);
			return;
        }
		_m.onStatementStart(556);
        PageBarBinder.showCoverReady(PageBarBinder.CoverLoadListener.outer(CoverLoadListener).thumb);
		_m.onStatementStart(557);
        // The loading indicator is optional; when it is null, only the thumbnail is updated.
        if (PageBarBinder.CoverLoadListener.outer(CoverLoadListener).thumbLoading != null) {
			_m.onStatementStart(557);
			PageBarBinder.CoverLoadListener.outer(CoverLoadListener).thumbLoading.setVisibility(View.GONE);
        }
        // 写入 PlayerController 的封面缓存
		_m.onStatementStart(559);
        // Stores the bitmap only while key is still the now-playing cover key, so a stale load
        // cannot replace the current cover.
        if (CoverLoadListener.key.equals(PageBarBinder.CoverLoadListener.outer(CoverLoadListener).pc.getNowPlayingCoverKey())) {
			_m.onStatementStart(560);
			PageBarBinder.CoverLoadListener.outer(CoverLoadListener).pc.setNowPlayingCoverBitmap(bmp);
			_m.onStatementStart(561);
			// The cache entry uses key, not url, matching the now-playing cover key checked just
			// above.
			StreamCache.putCoverBitmap(CoverLoadListener.key, bmp);
        }
		_m.onStatementStart(563);
    
		}finally{
            _m.onMethodExit();
		}

    }
}
