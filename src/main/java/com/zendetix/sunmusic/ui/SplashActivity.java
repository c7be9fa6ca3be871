/*
 * Shows a splash screen once per process, with entrance animations and endless looping ones, then
 * waits briefly for update data and lets the updater decide whether to move on to MainActivity.
 * onCreate sets the process-wide shown flag and starts the animations, and each infinite animator
 * goes into loopAnimators so onDestroy can cancel it. After MIN_SHOW, FinishSplashTask starts
 * AwaitUpdateTask on an IO job, which posts ShowUpdateTask back to the main thread. GoMainTask
 * then calls goMain unless the updater reports a forced lock. The jumped flag makes goMain open
 * MainActivity only once.
 */
package com.zendetix.sunmusic.ui;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.core.Jobs;

public class SplashActivity extends AppCompatActivity {

    private static long MAX_WAIT = 1600;
    private static long MIN_SHOW = 800;

    /**
     * Set only by goMain; finishSplash and goMain both return early once it is true, so the jump
     * to MainActivity happens only once.
     */
    boolean jumped = false;

    /**
     * Holds only the ObjectAnimators set to repeat forever; ViewPropertyAnimator animations are
     * not tracked here, and the pulse loop stops through its own isDestroyed check.
     */
    private final List<ObjectAnimator> loopAnimators = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 整个进程只出现一次；已显示过就交给 MainActivity
        if (SunTuneApp.sSplashShown) { goMain(); return; }
        // Set before the layout is inflated, so any later SplashActivity in the same process goes
        // straight to goMain.
        SunTuneApp.sSplashShown = true;

        setContentView(R.layout.activity_splash);

        View logo    = findViewById(R.id.splash_logo);
        View pulse1  = findViewById(R.id.splash_pulse1);
        View pulse2  = findViewById(R.id.splash_pulse2);
        View nameV   = findViewById(R.id.splash_name);
        View subV    = findViewById(R.id.splash_sub);
        View center  = findViewById(R.id.splash_center);

        // 0) 整组居中内容轻微从下方升入（质感点）
        if (center != null) {
            center.setAlpha(0f);
            center.setTranslationY(28f);
            center.animate().alpha(1f).translationY(0f)
                  .setDuration(650).setInterpolator(new DecelerateInterpolator()).start();
        }

        // 1) Logo 极慢匀速旋转（6秒一圈，优雅不抢戏）
        if (logo != null) {
            ObjectAnimator spin = ObjectAnimator.ofFloat(logo, "rotation", 0f, 360f);
            spin.setDuration(6000);
            spin.setRepeatCount(ObjectAnimator.INFINITE);
            spin.setInterpolator(new LinearInterpolator());
            loopAnimators.add(spin);
            spin.start();
        }

        // 2) 涟漪扩散脉冲
        startPulse(pulse1, 0);
        // Both rings use a 1500 ms cycle and restart with no delay, so pulse2 stays 500 ms behind
        // pulse1.
        startPulse(pulse2, 500);

        // 3) 标题淡入上浮（错峰）
        fadeUp(nameV, 250);
        fadeUp(subV, 450);

        // 4) 角落音符慢漂浮（不同节奏、不同幅度）
        floatNote(findViewById(R.id.deco_note1), 1800, 14f);
        floatNote(findViewById(R.id.deco_note2), 2200, -18f);
        floatNote(findViewById(R.id.deco_note3), 2000, 16f);

        // The 800 ms minimum plus the wait of up to 800 ms in AwaitUpdateTask means about 1.6 s at
        // most can pass before the updater is asked.
        new Handler(Looper.getMainLooper()).postDelayed(new FinishSplashTask(), MIN_SHOW);
    }

    final void finishSplash() {
        if (jumped) return;
        // 在子线程等待更新数据，再回主线程决定是否跳转
        Jobs.io(new AwaitUpdateTask());
    }

// ---- 涟漪 ----

    final void startPulse(final View ring, long delay) {
        if (ring == null) return;
        ring.setAlpha(0f);
        ring.setScaleX(0.6f);
        ring.setScaleY(0.6f);
        // The end action starts the same pulse again, which makes the ring repeat its
        // expand-and-fade.
        ring.animate().scaleX(1.6f).scaleY(1.6f).alpha(0f)
        .setStartDelay(delay).setDuration(1500)
        .withEndAction(new PulseRepeatTask(ring)).start();
        ring.setAlpha(0.85f);
    }

    final void fadeUp(View v, long delay) {
        if (v == null) return;
        v.setAlpha(0f);
        v.setTranslationY(18f);
        v.animate().alpha(1f).translationY(0f)
        .setStartDelay(delay).setDuration(560)
        .setInterpolator(new DecelerateInterpolator()).start();
    }

    // 音符：淡入 + 上下慢浮 + 轻微左右漂
    final void floatNote(View v, long duration, float dx) {
        if (v == null) return;
        v.setAlpha(0f);
        v.animate().alpha(1f).setDuration(800).start();

        // The keyframes 0, -22, 0 bring the note back to its rest position, so the repeat has no
        // jump.
        ObjectAnimator up = ObjectAnimator.ofFloat(v, "translationY", 0f, -22f, 0f);
        up.setDuration(duration);
        up.setRepeatCount(ObjectAnimator.INFINITE);
        up.setInterpolator(new AccelerateDecelerateInterpolator());
        loopAnimators.add(up);
        up.start();

        ObjectAnimator side = ObjectAnimator.ofFloat(v, "translationX", 0f, dx, 0f);
        // Adding 400 ms gives the two axes different periods (for example 1800 ms and 2200 ms), so
        // the drift does not trace a fixed path.
        side.setDuration(duration + 400);
        side.setRepeatCount(ObjectAnimator.INFINITE);
        side.setInterpolator(new AccelerateDecelerateInterpolator());
        loopAnimators.add(side);
        side.start();
    }

    final void goMain() {
        if (jumped) return;
        // Set before startActivity, so a second call, such as from GoMainTask after an early
        // goMain in onCreate, does nothing.
        jumped = true;
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    // 闪屏期间不允许返回
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        // Cancels the endless animators so they stop running on the views of a destroyed activity.
        for (ObjectAnimator a : loopAnimators) a.cancel();
        loopAnimators.clear();
        super.onDestroy();
    }

    /**
     * Runs off the main thread through Jobs.io, so the blocking wait does not freeze the
     * animations.
     */
    class AwaitUpdateTask implements Runnable {
        @Override
        public void run() {
            // 有限等待——最多 800ms，避免闪屏被拖慢
            if (!AppUpdater.isUpdateDataReady()) {
                // Waits up to 800 ms, and only when the data is not ready yet.
                AppUpdater.awaitUpdate(800);
            }
            // 回到主线程决策
            new Handler(Looper.getMainLooper()).post(new ShowUpdateTask());
        }

        class ShowUpdateTask implements Runnable {
            @Override
            public void run() {
                // GoMainTask is passed to the updater as its callback; when it runs, it opens
                // MainActivity unless a forced update has locked the app.
                AppUpdater.showUpdateOn(SplashActivity.this, new GoMainTask());
            }

            class GoMainTask implements Runnable {
                @Override
                public void run() {
                    // 非强制 => 进 Home；强制被命中 => 停在这里
                    if (!AppUpdater.isForceLocked()) SplashActivity.this.goMain();
                }
            }
        }
    }

    class PulseRepeatTask implements Runnable {
        final View ring;

        PulseRepeatTask(View ring) {
            this.ring = ring;
        }

        @Override
        public void run() {
            // Without this check, each end action would restart the pulse with no end, even after
            // the activity is destroyed.
            if (!isDestroyed()) startPulse(ring, 0);
        }
    }

    class FinishSplashTask implements Runnable {
        @Override
        public void run() {
            finishSplash();
        }
    }
}
