/*
 * Runs when a cover bitmap finishes loading and hides the enclosing activity's coverLoading view,
 * but only when the result still matches what cover currently expects.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.graphics.Bitmap;

public class PlayerActivity$CoverLoadedListener$0$debug {
    public static final void onLoaded(final PlayerActivity.CoverLoadedListener CoverLoadedListener, Bitmap bmp) {
        ADRTThread _adrt_enclosing = ADRT.onMethodEnter(211L);
        try {
            _adrt_enclosing.onThisAvailable(CoverLoadedListener);
            _adrt_enclosing.onObjectVariableDeclare("bmp", 1);
            _adrt_enclosing.onVariableWrite(1, bmp);
            _adrt_enclosing.onStatementStart(390);
            // The tag check drops late results: if cover's tag has since changed to another url,
            // this bitmap no longer belongs and coverLoading is left as it is. A null bitmap or a
            // null cover also leaves it untouched.
            if (bmp != null && PlayerActivity.CoverLoadedListener.outer(CoverLoadedListener).cover != null && CoverLoadedListener.url.equals(PlayerActivity.CoverLoadedListener.outer(CoverLoadedListener).cover.getTag())) {
                _adrt_enclosing.onStatementStart(391);
                if (PlayerActivity.CoverLoadedListener.outer(CoverLoadedListener).coverLoading != null) {
                    _adrt_enclosing.onStatementStart(391);
                    // 8 is View.GONE, so coverLoading also stops taking layout space.
                    PlayerActivity.CoverLoadedListener.outer(CoverLoadedListener).coverLoading.setVisibility(8);
                }
            }
            _adrt_enclosing.onStatementStart(393);
            _adrt_enclosing.onMethodExit();
            return;
        }
        catch (Throwable e)
        {
            _adrt_enclosing.onMethodExit();
            throw e;
        }
    }
}
