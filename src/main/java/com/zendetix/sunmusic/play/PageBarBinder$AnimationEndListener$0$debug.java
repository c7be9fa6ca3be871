/*
 * Finishes a bar expand or collapse animation. When the outer binder's expanded flag still matches
 * this listener's direction, it hides the layer being left, makes the remaining layer fully opaque
 * and posts a content refresh onto the bar; otherwise it returns without touching the views.
 * Statement numbers and locals are reported to the ADRTThread from ADRT.onMethodEnter, and
 * onMethodExit runs in finally on every path, including the early return.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import android.animation.Animator;
import android.view.View;

public class PageBarBinder$AnimationEndListener$0$debug{
    public static final void onAnimationEnd(PageBarBinder.AnimationEndListener AnimationEndListener, Animator a){
	 //ADRT //com.zendetix.sunmusic.play //PageBarBinder.java
        ADRTThread _m=ADRT.onMethodEnter(185);
        try{
		_m.onThisAvailable(AnimationEndListener);//adrt
		_m.onObjectVariableDeclare("a", 1);
		_m.onVariableWrite(1,a);
		_m.onStatementStart(756);
        // 如果仍然处于目标状态（没被快速反转），才做定型收尾
        boolean stillTargetState = AnimationEndListener.expanding ? PageBarBinder.AnimationEndListener.outer(AnimationEndListener).expanded : !PageBarBinder.AnimationEndListener.outer(AnimationEndListener).expanded;
        // Returning here leaves both layers as they are, so a state change made while the
        // animation ran is not overwritten by this stale end.
        if (!stillTargetState) { _m.onStatementStart(756); return; }
		_m.onStatementStart(758);
        if (AnimationEndListener.expanding) {
			_m.onStatementStart(759);
			PageBarBinder.AnimationEndListener.outer(AnimationEndListener).mbCollapsed.setVisibility(View.GONE);
			_m.onStatementStart(760);
			// 展开完成：展开层完全不透明
			PageBarBinder.AnimationEndListener.outer(AnimationEndListener).mbExpanded.setAlpha(1f);
        } else {
			_m.onStatementStart(762);
			PageBarBinder.AnimationEndListener.outer(AnimationEndListener).mbExpanded.setVisibility(View.GONE);
			_m.onStatementStart(763);
			// 收起完成：收起层完全不透明
			PageBarBinder.AnimationEndListener.outer(AnimationEndListener).mbCollapsed.setAlpha(1f);
        }
		_m.onStatementStart(765);
        // 动画收尾一致性兜底：刷新一遍栏内容
        PageBarBinder.AnimationEndListener.outer(AnimationEndListener).bar.post(AnimationEndListener.new PostRefreshRunnable());
		_m.onStatementStart(771);
    
		}finally{
            _m.onMethodExit();
		}

    }
}
