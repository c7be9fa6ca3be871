/*
 * Keeps the parent view from intercepting a gesture that starts on this control, while leaving the
 * touch unconsumed so the control's own handling still runs. Only ACTION_DOWN does any work.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/** 按下时禁止父视图拦截触摸；事件本身不消费。 */
public class TouchParentLockDebug {
    public static final boolean onTouch(PageBarBinder.TouchParentLock _this, View v, MotionEvent ev) {
        ADRTThread _adrt_thread = ADRT.onMethodEnter(185L);
        try {
            _adrt_thread.onThisAvailable(_this);
            _adrt_thread.onObjectVariableDeclare("v", 1);
            _adrt_thread.onVariableWrite(1, v);
            _adrt_thread.onObjectVariableDeclare("ev", 2);
            _adrt_thread.onVariableWrite(2, ev);
            _adrt_thread.onStatementStart(247);
            // Acting on DOWN is enough, because a ViewGroup keeps the disallow request for the
            // whole gesture and clears it when a new gesture begins.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                _adrt_thread.onStatementStart(249);
                _adrt_thread.onObjectVariableDeclare("parent", 4);
                ViewParent parent = v.getParent();
                _adrt_thread.onVariableWrite(4, parent);
                _adrt_thread.onStatementStart(250);
                // A detached view has no parent, so the request is skipped rather than failing.
                if (parent != null) {
                    _adrt_thread.onStatementStart(250);
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
            _adrt_thread.onStatementStart(253);
            _adrt_thread.onMethodExit();
            return false;   // 让子键正常处理
        } catch (Throwable e) {
            // Exit is traced on the failure path too, and the original throwable is rethrown.
            _adrt_thread.onMethodExit();
            throw e;
        }
    }
}
