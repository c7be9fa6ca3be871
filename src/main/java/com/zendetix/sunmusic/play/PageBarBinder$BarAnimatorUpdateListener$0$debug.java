/*
 * Per-frame update for the bar. It clamps the animated fraction to 0..1, eases it with
 * PageBarBinder.EASE, sets the bar's layout height between fromH and toH, and cross-fades
 * mbExpanded against mbCollapsed so their two alphas always sum to 1.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

public class PageBarBinder$BarAnimatorUpdateListener$0$debug{
    public static final void onAnimationUpdate(PageBarBinder.BarAnimatorUpdateListener BarAnimatorUpdateListener, ValueAnimator a){
	 //ADRT //com.zendetix.sunmusic.play //PageBarBinder.java
        ADRTThread _m=ADRT.onMethodEnter(185);
        try{
		_m.onThisAvailable(BarAnimatorUpdateListener);//adrt
		_m.onObjectVariableDeclare("a", 1);
		_m.onVariableWrite(1,a);
		_m.onStatementStart(733);
		_m.onFloatVariableDeclare("t", 3);
			float t = (Float) a.getAnimatedValue();
			_m.onVariableWrite(3,t);
		_m.onStatementStart(734);
        // Written as !(t >= 0f) so a NaN fraction also fails the test and is pinned to 0 instead
        // of reaching the height and alpha math; the next check does the same at the top end.
        if (!(t >= 0f)) { _m.onStatementStart(734); t = 0f; _m.onVariableWrite(3, t); }
		_m.onStatementStart(735);
        if (!(t <= 1f)) { _m.onStatementStart(735); t = 1f; _m.onVariableWrite(3, t); }
		_m.onStatementStart(737);
		_m.onFloatVariableDeclare("fh", 4);
			float fh = PageBarBinder.EASE.getInterpolation(t);
			_m.onVariableWrite(4,fh);
		_m.onStatementStart(738);
		_m.onIntVariableDeclare("h", 5);
			// At t == 1 the exact toH is used instead of the rounded blend, so the last frame
			// lands on the target height. For example, fromH 40, toH 120 and fh 0.5 give 40 +
			// round(40) = 80.
			int h = (t >= 1f) ? BarAnimatorUpdateListener.toH : BarAnimatorUpdateListener.fromH + Math.round((BarAnimatorUpdateListener.toH - BarAnimatorUpdateListener.fromH) * fh);
			_m.onVariableWrite(5,h);
		_m.onStatementStart(739);
		_m.onObjectVariableDeclare("lp", 6);
			ViewGroup.LayoutParams lp = PageBarBinder.BarAnimatorUpdateListener.outer(BarAnimatorUpdateListener).bar.getLayoutParams();
			_m.onVariableWrite(6,lp);
		_m.onStatementStart(740);
        // A bar with no layout params yet keeps its height; the alpha fade below still runs.
        if (lp != null) {
			_m.onStatementStart(741);
			lp.height = h;
			_m.onStatementStart(742);
			PageBarBinder.BarAnimatorUpdateListener.outer(BarAnimatorUpdateListener).bar.setLayoutParams(lp);
        }
		_m.onStatementStart(745);
		_m.onFloatVariableDeclare("ta", 7);
			// The fade waits out the first quarter of the timeline and then spans the remaining
			// three quarters: t 0.25 gives 0, t 0.625 gives 0.5, t 1 gives 1.
			float ta = t > 0.25f ? (t - 0.25f) / 0.75f : 0f;
			_m.onVariableWrite(7,ta);
		_m.onStatementStart(748);
		_m.onFloatVariableDeclare("fa", 8);
			float fa = PageBarBinder.EASE.getInterpolation(ta);
			_m.onVariableWrite(8,fa);
		_m.onStatementStart(749);
		_m.onFloatVariableDeclare("ea", 9);
			// One formula serves both directions. With startExpandedAlpha 0, ea runs from 0 to 1;
			// with 1, it runs from 1 down to 1 + (1 - 2) * 1 = 0.
			float ea = BarAnimatorUpdateListener.startExpandedAlpha + (1f - 2f * BarAnimatorUpdateListener.startExpandedAlpha) * fa;
			_m.onVariableWrite(9,ea);
		_m.onStatementStart(750);
        PageBarBinder.BarAnimatorUpdateListener.outer(BarAnimatorUpdateListener).mbExpanded.setAlpha(ea);
		_m.onStatementStart(751);
        PageBarBinder.BarAnimatorUpdateListener.outer(BarAnimatorUpdateListener).mbCollapsed.setAlpha(1f - ea);
		_m.onStatementStart(752);
    
		}finally{
            _m.onMethodExit();
		}

    }
}
