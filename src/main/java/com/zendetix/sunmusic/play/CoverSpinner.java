/*
 * Spins a view endlessly at a constant speed, one full turn every 12 seconds, and follows the
 * playback state. The animator is built lazily by ensure(), which every query and control method
 * calls first except cancel. With a null target no animator ever exists, so the queries return
 * false and the controls do nothing. sync(playing) maps playback state onto start, resume or
 * pause.
 */
package com.zendetix.sunmusic.play;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zendetix.sunmusic.core.Logx;

/**
 * 唱片封面的慢速旋转 —— 每分钟 5 圈，正播循环、暂停停住。
 */
public class CoverSpinner {

    /** 一圈 12s。 */
    private static final long DURATION_MS = 12000L;

    final View target;
    ObjectAnimator anim;

    public CoverSpinner(View target) { this.target = target; }

    /** 首次使用时创建动画；没有 target 时不创建 */
    final void ensure() {
        // The animator is created at most once, and never without a target.
        if (anim != null || target == null) return;
        anim = ObjectAnimator.ofFloat(target, "rotation", 0f, 360f);
        anim.setDuration(DURATION_MS);
        // With infinite repeat and a linear interpolator the spin keeps the same speed, with no
        // easing at each 360° wrap.
        anim.setRepeatCount(ObjectAnimator.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
    }

    public boolean isStarted() { ensure(); return anim != null && anim.isStarted(); }
    public boolean isPaused() { ensure(); return anim != null && anim.isPaused(); }

    public void start() { ensure(); if (anim != null && !anim.isStarted()) anim.start(); }
    public void resume() { ensure(); if (anim != null && anim.isPaused()) anim.resume(); }
    public void pause() { ensure(); if (anim != null && anim.isStarted() && !anim.isPaused()) anim.pause(); }
    public void cancel() {
        // Skips ensure() so that cancelling never builds an animator just to stop it.
        if (anim == null) return;
        try { anim.cancel(); }
        catch (Exception ex) { Logx.d("CoverSpinner", "anim.cancel ignored: " + ex.getClass().getSimpleName()); }
    }

    /** 让动画与播放状态对齐：播放时启动或恢复，否则暂停 */
    public void sync(boolean playing) {
        if (playing) {
            // If the spinner is not started it starts; if it is started but paused it resumes;
            // when playback stops it pauses only if it is running.
            if (!isStarted()) start();
            else if (isPaused()) resume();
        } else {
            if (isStarted() && !isPaused()) pause();
        }
    }
}
