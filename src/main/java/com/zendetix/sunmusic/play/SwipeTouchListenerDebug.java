/*
 * Handles all touch input on the bar itself in two modes, chosen by the binder's expanded flag.
 * When collapsed, a DOWN records the start point, schedules the long-press task 500 ms ahead and
 * stops any running animation. A horizontal drag then locks in, moves the bar, and on release may
 * switch tracks before the bar springs back. A short release counts as a click. When expanded,
 * only the tap test is applied. The fields downX, downY and horizontal on the listener, and
 * longPressed on the binder, carry state from one event to the next.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.MotionEvent;
import android.view.View;

/**
 * bar 自有触摸：
 * 收起态横滑切歌(带位移+松手回弹)、短按触发点击、长按 500ms 展开；
 * 展开态只处理短按点击。水平/垂直胜出由 {@link SwipeMath#isHorizontal} 判定后锁定。
 */
public class SwipeTouchListenerDebug {
    public static final boolean onTouch(PageBarBinder.SwipeTouchListener _this, View v, MotionEvent ev) {
        ADRTThread _adrt_thread = ADRT.onMethodEnter(185L);
        try {
            _adrt_thread.onThisAvailable(_this);
            _adrt_thread.onObjectVariableDeclare("v", 1);
            _adrt_thread.onVariableWrite(1, v);
            _adrt_thread.onObjectVariableDeclare("ev", 2);
            _adrt_thread.onVariableWrite(2, ev);
            _adrt_thread.onStatementStart(313);
            boolean handled;
            // expanded is read on every event. After the long-press task expands the bar, the
            // remaining events of the same gesture go to the expanded branch.
            if (!PageBarBinder.SwipeTouchListener.binderOf(_this).expanded) {
                _adrt_thread.onStatementStart(337);
                switch (ev.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        _adrt_thread.onStatementStart(338);
                        _adrt_thread.onStatementStart(339);
                        // Raw screen coordinates are used, so the offsets stay correct while the
                        // bar itself is being translated.
                        _this.downX = ev.getRawX();
                        _adrt_thread.onStatementStart(340);
                        _this.downY = ev.getRawY();
                        _adrt_thread.onStatementStart(341);
                        // The flag is cleared before the task is posted, so a stale value from an
                        // earlier gesture cannot suppress this gesture's click.
                        PageBarBinder.SwipeTouchListener.binderOf(_this).longPressed = false;
                        _adrt_thread.onStatementStart(342);
                        // The task is posted on the view, so removeCallbacks on the same view can
                        // cancel it later. Returning true from DOWN is what makes the view receive
                        // the MOVE and UP events that follow.
                        v.postDelayed(PageBarBinder.SwipeTouchListener.binderOf(_this).longPressTask, 500);
                        _adrt_thread.onStatementStart(343);
                        _this.horizontal = false;
                        _adrt_thread.onStatementStart(344);
                        // Cancelling the animation stops a running spring-back, so a new drag
                        // starts from wherever the bar currently is.
                        v.animate().cancel();
                        _adrt_thread.onStatementStart(345);
                        _adrt_thread.onMethodExit();
                        return true;
                    }
                    // UP and CANCEL both break out to the shared release code after the switch.
                    case MotionEvent.ACTION_UP:
                        _adrt_thread.onStatementStart(359);
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        _adrt_thread.onStatementStart(346);
                        _adrt_thread.onStatementStart(347);
                        _adrt_thread.onFloatVariableDeclare("dx", 4);
                        // dx and dy are measured from the DOWN point, not from the previous MOVE,
                        // so the lock test and the offset use the total drag.
                        float dx = ev.getRawX() - _this.downX;
                        _adrt_thread.onVariableWrite(4, dx);
                        _adrt_thread.onStatementStart(348);
                        _adrt_thread.onFloatVariableDeclare("dy", 5);
                        float dy = ev.getRawY() - _this.downY;
                        _adrt_thread.onVariableWrite(5, dy);
                        _adrt_thread.onStatementStart(349);
                        // The lock is tested only until it is first won, and then it holds until
                        // release. Vertical movement never cancels the long press here, so a slow
                        // vertical drag held for 500 ms still expands the bar unless the parent
                        // takes the gesture.
                        if (!_this.horizontal && SwipeMath.isHorizontal(dx, dy, _this.slop)) {
                            _adrt_thread.onStatementStart(350);
                            // 水平锁定即作废长按
                            v.removeCallbacks(PageBarBinder.SwipeTouchListener.binderOf(_this).longPressTask);
                            _adrt_thread.onStatementStart(351);
                            _this.horizontal = true;
                            _adrt_thread.onStatementStart(352);
                            // The parent is told not to intercept for the rest of the gesture, so
                            // a scrolling container cannot steal a horizontal swipe. The null
                            // check covers a view with no parent.
                            if (v.getParent() != null) {
                                _adrt_thread.onStatementStart(353);
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                            }
                        }
                        _adrt_thread.onStatementStart(356);
                        if (_this.horizontal) {
                            _adrt_thread.onStatementStart(356);
                            // dragOffset maps the raw dx to the translation, so the bar need not
                            // follow the finger one-to-one.
                            v.setTranslationX(SwipeMath.dragOffset(dx));
                        }
                        _adrt_thread.onStatementStart(357);
                        _adrt_thread.onMethodExit();
                        return true;
                    }
                    case MotionEvent.ACTION_CANCEL:
                        _adrt_thread.onStatementStart(360);
                        break;
                    // Other actions, such as extra pointers, return false, which leaves them
                    // unconsumed.
                    default:
                        _adrt_thread.onStatementStart(381);
                        _adrt_thread.onStatementStart(382);
                        _adrt_thread.onMethodExit();
                        return false;
                }
                _adrt_thread.onStatementStart(361);
                // Without a horizontal lock, the release can only be a click or nothing.
                if (!_this.horizontal) {
                    _adrt_thread.onStatementStart(370);
                    // A click needs an UP that did not follow a long press. A CANCEL never clicks.
                    if (!PageBarBinder.SwipeTouchListener.binderOf(_this).longPressed
                            && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        _adrt_thread.onStatementStart(372);
                        _adrt_thread.onFloatVariableDeclare("tdx", 4);
                        float tdx = ev.getRawX() - _this.downX;
                        _adrt_thread.onVariableWrite(4, tdx);
                        _adrt_thread.onStatementStart(373);
                        _adrt_thread.onFloatVariableDeclare("tdy", 5);
                        float tdy = ev.getRawY() - _this.downY;
                        _adrt_thread.onVariableWrite(5, tdy);
                        _adrt_thread.onStatementStart(374);
                        // The total movement from DOWN must pass isTap against slop before
                        // performClick runs the view's click listener.
                        if (SwipeMath.isTap(tdx, tdy, _this.slop)) {
                            _adrt_thread.onStatementStart(374);
                            v.performClick();
                        }
                    }
                } else {
                    _adrt_thread.onStatementStart(362);
                    _adrt_thread.onFloatVariableDeclare("disp", 4);
                    // The current translation, not the raw finger position, decides the switch, so
                    // it uses the offset the user actually saw.
                    float disp = v.getTranslationX();
                    _adrt_thread.onVariableWrite(4, disp);
                    _adrt_thread.onStatementStart(363);
                    _adrt_thread.onBoolVariableDeclare("over", 5);
                    // The bar width and the display density are passed so the switch threshold can
                    // depend on both.
                    boolean over = SwipeMath.shouldSwitch(disp, v.getWidth(),
                            PageBarBinder.SwipeTouchListener.binderOf(_this).act.getResources().getDisplayMetrics().density);
                    _adrt_thread.onVariableWrite(5, over);
                    _adrt_thread.onStatementStart(365);
                    // Both UP and CANCEL reach this test. No track is requested when the queue is
                    // empty, even for a long drag.
                    if (over && !PageBarBinder.SwipeTouchListener.binderOf(_this).pc.getQueue().isEmpty()) {
                        _adrt_thread.onStatementStart(366);
                        // A direction of zero or less requests the previous track, and a positive
                        // direction requests the next.
                        if (SwipeMath.direction(disp) <= 0) {
                            _adrt_thread.onStatementStart(367);
                            PageBarBinder.SwipeTouchListener.binderOf(_this).pc.requestPrev();
                        } else {
                            _adrt_thread.onStatementStart(366);
                            PageBarBinder.SwipeTouchListener.binderOf(_this).pc.requestNext();
                        }
                    }
                    _adrt_thread.onStatementStart(369);
                    // The spring-back runs whether or not a track was switched, returning the bar
                    // to 0 over 180 ms.
                    v.animate().translationX(0f).setDuration(180).start();   // 松手回弹
                }
                _adrt_thread.onStatementStart(376);
                // Removing the task on every release stops a long press from firing after the
                // finger is already up.
                v.removeCallbacks(PageBarBinder.SwipeTouchListener.binderOf(_this).longPressTask);
                _adrt_thread.onStatementStart(377);
                // Both the lock and the long-press flag are reset here, so the next gesture starts
                // clean.
                _this.horizontal = false;
                _adrt_thread.onStatementStart(378);
                PageBarBinder.SwipeTouchListener.binderOf(_this).longPressed = false;
                _adrt_thread.onStatementStart(379);
                _adrt_thread.onMethodExit();
                handled = true;
            } else {
                // 展开态：只识别短按
                _adrt_thread.onStatementStart(315);
                // No long-press task is posted in this mode, and MOVE falls to the default case,
                // which consumes it without effect.
                switch (ev.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        _adrt_thread.onStatementStart(316);
                        _adrt_thread.onStatementStart(317);
                        _this.downX = ev.getRawX();
                        _adrt_thread.onStatementStart(318);
                        _this.downY = ev.getRawY();
                        _adrt_thread.onStatementStart(319);
                        _adrt_thread.onMethodExit();
                        handled = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        _adrt_thread.onStatementStart(320);
                        _adrt_thread.onStatementStart(322);
                        // longPressed can still be true here from the hold that expanded the bar.
                        // In that case the release ending the hold does not also click.
                        if (!PageBarBinder.SwipeTouchListener.binderOf(_this).longPressed) {
                            _adrt_thread.onStatementStart(323);
                            _adrt_thread.onFloatVariableDeclare("tdx", 4);
                            float tdx = ev.getRawX() - _this.downX;
                            _adrt_thread.onVariableWrite(4, tdx);
                            _adrt_thread.onStatementStart(324);
                            _adrt_thread.onFloatVariableDeclare("tdy", 5);
                            float tdy = ev.getRawY() - _this.downY;
                            _adrt_thread.onVariableWrite(5, tdy);
                            _adrt_thread.onStatementStart(325);
                            if (SwipeMath.isTap(tdx, tdy, _this.slop)) {
                                _adrt_thread.onStatementStart(325);
                                v.performClick();
                            }
                        }
                        _adrt_thread.onStatementStart(327);
                        // The flag is cleared after each release, so only the first UP after a
                        // long press is suppressed.
                        PageBarBinder.SwipeTouchListener.binderOf(_this).longPressed = false;
                        _adrt_thread.onStatementStart(328);
                        _adrt_thread.onMethodExit();
                        handled = true;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        _adrt_thread.onStatementStart(330);
                        _adrt_thread.onStatementStart(331);
                        // A cancelled gesture also clears the flag, so the next tap is not wrongly
                        // ignored.
                        PageBarBinder.SwipeTouchListener.binderOf(_this).longPressed = false;
                        _adrt_thread.onStatementStart(332);
                        _adrt_thread.onMethodExit();
                        handled = true;
                        break;
                    default:
                        _adrt_thread.onStatementStart(333);
                        _adrt_thread.onStatementStart(334);
                        _adrt_thread.onMethodExit();
                        // Unlike the collapsed mode, every event is consumed here, including moves
                        // and extra pointers.
                        handled = true;
                        break;
                }
            }
            return handled;
        } catch (Throwable e) {
            _adrt_thread.onMethodExit();
            throw e;
        }
    }
}
