/*
 * Shows an about dialog inflated from a layout, sized to 84% of the screen width on a transparent
 * window background, and labels it with the package's versionName. After showing it, the dialog
 * starts staggered entrance animations: the whole content scales and fades in, text rises, info
 * blocks drop in, the logo spins in a loop, two rings pulse and restart themselves, a glow
 * expands, and a burst of dots appears at the logo centre. Releasing a touch on the header spawns
 * note and dot particles at the touch-down point, flashes the glow and bounces the logo. Particles
 * are plain views added to the header FrameLayout and removed when their animation ends; the small
 * nested classes carry the view references these callbacks need.
 */
package com.zendetix.sunmusic.ui;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.core.Logx;

import java.util.Random;

/**
 * 精美的关于界面 对话框；
 * - 支持 header 点击触发 音符 + 光晕 爆炸式动画；
 * - 自动读取 versionName 显示；
 * - 进入时有多种动画。
 */
public class AboutDialog {

    /** 每次点击 header 产生的「音符」粒子个数 */
    private static final int BURST_TAP_NOTES  = 8;
    /**
     * Dot particles per header tap; BURST_ENTER_DOTS is the dot count for the one burst at the
     * logo after entry.
     */
    private static final int BURST_TAP_DOTS   = 5;
    private static final int BURST_ENTER_DOTS = 8;

    public static void show(Activity activity) {
        // A null or finishing activity gets no dialog at all.
        if (activity == null || activity.isFinishing()) return;

        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_about, null);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(content)
                .create();
        // The window below is read and changed only after show(), on the dialog that is now
        // displayed.
        dialog.show();

        Window w = dialog.getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = w.getAttributes();
            // Width is a fraction of the display width in pixels, truncated by the cast; for
            // example 1080 px × 0.84 = 907.2, giving 907 px.
            lp.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.84f);
            w.setAttributes(lp);
        }

        // 绑定视图
        View root = content;
        // Each lookup may return null if the layout lacks that id; the animation helpers return
        // early on null views.
        FrameLayout header = root.findViewById(R.id.header_touch);
        View glow = root.findViewById(R.id.iv_glow);
        View ring1 = root.findViewById(R.id.ring1);
        View ring2 = root.findViewById(R.id.ring2);
        View logo = root.findViewById(R.id.iv_logo);
        View name = root.findViewById(R.id.tv_about_name);
        View sub = root.findViewById(R.id.tv_about_sub);
        TextView ver = root.findViewById(R.id.tv_about_version);
        View changelog = root.findViewById(R.id.block_changelog);
        View license = root.findViewById(R.id.block_about);
        View dev = root.findViewById(R.id.block_dev);

        // 写入真实版本号
        if (ver != null) {
            // "1.0" remains when the package lookup throws or versionName is null or empty; a
            // versionName of "2.3.1" is shown as "v2.3.1".
            String version = "1.0";
            try {
                PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                String v = pi.versionName;
                if (v != null && v.length() > 0) version = v;
            } catch (Exception ignored) {
                // A failed lookup is only logged by exception class name, and the fallback version
                // is shown.
                Logx.d("AboutDialog", "about anim op ignored: " + ignored.getClass().getSimpleName());
            }
            ver.setText("v" + version);
        }

        // ---- 进入动画 ----
        // 1) 整个 content 从缩放+透明 进入
        root.setScaleX(0.9f);
        // The content starts at 90% size, transparent and 80 px low, then returns over 480 ms; the
        // overshoot makes it briefly pass full size.
        root.setScaleY(0.9f);
        root.setAlpha(0f);
        root.setTranslationY(80f);
        root.animate()
                .scaleX(1f).scaleY(1f).alpha(1f).translationY(0f)
                .setDuration(480)
                .setInterpolator(new OvershootInterpolator(1.5f))
                .start();

        // 2) 文字 + 信息块 错位进入
        fadeUp(name, 120);
        // Text delays step by 60 ms (120, 180, 240), so the lines rise one after another.
        fadeUp(sub, 180);
        fadeUp(ver, 240);

        // Info blocks follow 70 ms apart (260, 330, 400), starting after the version text.
        slideIn(changelog, 260);
        slideIn(license, 330);
        slideIn(dev, 400);

        // 3) logo 持续旋转（慢节奏）
        spin(logo, 7000);

        // 4) 双环呼吸
        pulseRing(ring1, 0);
        // Each pulse lasts 1400 ms and restarts when it ends, so ring2 stays roughly 650 ms, about
        // half a cycle, behind ring1.
        pulseRing(ring2, 650);

        // 5) 光晕从小到大扩散 + 透明
        pulseGlow(glow, 1.9f, 1400, 100);

        // 6) 进入后在 logo 处的一波亮点粒子
        root.postDelayed(new LogoBurstRunnable(header, logo), 320);

        // 7) 头部点击：交互粒子 + 光晕闪烁
        if (header != null) {
            // The listener returns false, so it never consumes the header's touch events.
            header.setOnTouchListener(new HeaderTouchListener(header, logo, glow));
        }
    }

    // ----------------- 动画帮助 -----------------

    static void fadeUp(View v, long delay) {
        if (v == null) return;
        // Starts transparent and 18 px low, then rises into place over 440 ms after the given
        // delay.
        v.setAlpha(0f);
        v.setTranslationY(18f);
        v.animate().alpha(1f).translationY(0f)
                .setStartDelay(delay)
                .setDuration(440)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    static void slideIn(View v, long delay) {
        if (v == null) return;
        v.setAlpha(0f);
        // Mirror of fadeUp: starts 20 px above, and the mild overshoot lets it pass its final
        // position briefly.
        v.setTranslationY(-20f);
        v.animate().alpha(1f).translationY(0f)
                .setStartDelay(delay)
                .setDuration(480)
                .setInterpolator(new OvershootInterpolator(0.9f))
                .start();
    }

    static void spin(View v, long dur) {
        if (v == null) return;
        // Rotation runs linearly from 0 to 360 and repeats until the view leaves its window, one turn per dur ms.
        final android.animation.ObjectAnimator a =
                android.animation.ObjectAnimator.ofFloat(v, "rotation", 0f, 360f);
        a.setDuration(dur);
        a.setRepeatCount(android.animation.ObjectAnimator.INFINITE);
        a.setInterpolator(new android.view.animation.LinearInterpolator());
        // An infinite animator only stops when cancelled, so detaching the logo, for example when
        // the dialog's views leave the window, ends the loop.
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View view) {}
            @Override public void onViewDetachedFromWindow(View view) { a.cancel(); }
        });
        a.start();
    }

    static void pulseRing(final View ring, long delay) {
        if (ring == null) return;
        // Initial state is applied before the start delay, so a delayed ring stays invisible until
        // its pulse begins.
        ring.setAlpha(0f);
        ring.setScaleX(0.55f);
        ring.setScaleY(0.55f);
        final android.animation.ObjectAnimator a =
                android.animation.ObjectAnimator.ofFloat(ring, "scaleX", 0.55f, 1.8f);
        a.setDuration(1400);
        a.setStartDelay(delay);
        a.setInterpolator(new DecelerateInterpolator());
        a.addUpdateListener(new RingScaleUpdater(ring));
        // The listener starts the next pulse when this one ends.
        a.addListener(new RingPulseListener(ring));
        a.start();
    }

    static void pulseGlow(final View glow, final float endScale, final long dur, final long delay) {
        if (glow == null) return;
        // Made visible again because a previous pulse's end action set it to GONE; scale and alpha
        // are also reset, so a tap restarts the glow from 0.3.
        glow.setVisibility(View.VISIBLE);
        glow.setAlpha(0.85f);
        glow.setScaleX(0.3f);
        glow.setScaleY(0.3f);
        glow.animate()
                .scaleX(endScale).scaleY(endScale).alpha(0f)
                .setStartDelay(delay)
                .setDuration(dur)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(new GlowHideAction(glow))
                .start();
    }


    // ----------------- 粒子爆炸 -----------------

    /** 计算 child 中心点在 parent 坐标系中的位置 */
    static float[] centerInParent(ViewGroup parent, View child) {
        int[] childLoc = new int[2];
        int[] parentLoc = new int[2];
        child.getLocationInWindow(childLoc);
        parent.getLocationInWindow(parentLoc);
        // Both positions are in window coordinates, so their difference is the child's offset in
        // the parent; a child at (300,500) sized 100×60 in a parent at (40,200) gives a centre of
        // (310,230).
        float cx = (childLoc[0] - parentLoc[0]) + child.getWidth() / 2f;
        float cy = (childLoc[1] - parentLoc[1]) + child.getHeight() / 2f;
        return new float[] { cx, cy };
    }

    /**
     * cx and cy come from the header's touch event, so they are already in the header's
     * coordinates, the same space the particles are placed in.
     */
    static void onHeaderTap(FrameLayout header, float cx, float cy, View logo, View glow) {
        // 1) 音符粒子
        if (header != null) {
            burstAt(header, cx, cy, true, BURST_TAP_NOTES);
            // 2) 一些亮点粒子
            burstAt(header, cx, cy, false, BURST_TAP_DOTS);
        }

        // 3) 光晕再闪一下
        pulseGlow(glow, 2.4f, 800, 0);

        // 4) Logo 轻微跳一下
        if (logo != null) {
            // The logo grows to 1.12 in 120 ms; LogoBounceAction then springs it back to 1.
            logo.animate().scaleX(1.12f).scaleY(1.12f).setDuration(120).withEndAction(new LogoBounceAction(logo)).start();
        }
    }

    /**
     * 生成粒子。
     *
     * @param notes true = 音符字符；false = 小圆点
     */
    static void burstAt(FrameLayout parent, float cx, float cy, boolean notes, int count) {
        // A null parent or a count of zero or less creates no particles.
        if (parent == null || count <= 0) return;
        Random rnd = new Random();
        float density = parent.getResources().getDisplayMetrics().density;

        for (int i = 0; i < count; i++) {
            View p;
            if (notes) {
                TextView tv = new TextView(parent.getContext());
                String[] syms = { "♫", "♪", "♩", "♬" };
                tv.setText(syms[rnd.nextInt(syms.length)]);
                tv.setTextColor(0xEEFFFFFF);
                // setTextSize(float) uses sp, so notes are 12 to 19 sp.
                tv.setTextSize(12 + rnd.nextInt(8));
                p = tv;
                parent.addView(p, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                p = new View(parent.getContext());
                // Dots are 3 to 7 dp in pixels; at density 2.75 with 7 dp this is 19.25, truncated
                // to 19 px.
                int size = (int) (density * (3 + rnd.nextInt(5)));
                p.setBackgroundResource(R.drawable.bg_particle);
                parent.addView(p, new ViewGroup.LayoutParams(size, size));
            }

            // setX/setY place the particle's top-left corner, not its centre, at the burst point.
            p.setX(cx);
            p.setY(cy);
            p.setAlpha(0.95f);

            // 随机方向向外扩散
            double angle = rnd.nextDouble() * Math.PI * 2;
            // The travel distance in pixels is 60 up to 250 for notes and 45 up to 175 for dots,
            // since nextFloat is below 1.
            float dist = (notes ? 60 : 45) + rnd.nextFloat() * (notes ? 190 : 130);
            float tx = (float) (cx + Math.cos(angle) * dist);
            // Screen y grows downward, so subtracting 24 px moves each end point up.
            float ty = (float) (cy + Math.sin(angle) * dist) - 24; // 略微朝上
            // A spin of up to one full turn either way, between -360° and 360°.
            float rot = (rnd.nextFloat() - 0.5f) * 720f;

            p.animate()
                    .x(tx).y(ty)
                    .rotation(rot)
                    .alpha(0f)
                    .setDuration(600 + rnd.nextInt(600))
                    .setInterpolator(new DecelerateInterpolator())
                    .withEndAction(new ParticleRemover(p, parent))
                    .start();
        }
    }

    static class LogoBurstRunnable implements Runnable {
        final FrameLayout header; final View logo;
        LogoBurstRunnable(FrameLayout header, View logo){this.header=header;this.logo=logo;}
        @Override public void run() {
            // The logo centre is measured when this runs, 320 ms after posting, not when the
            // dialog is created.
            float[] c = centerInParent(header, logo);
            burstAt(header, c[0], c[1], false, BURST_ENTER_DOTS);
        }
    }
    static class HeaderTouchListener implements View.OnTouchListener {
        final FrameLayout header; final View logo; final View glow;
        /**
         * The touch-down point is stored and used on release, so a finger that drags still bursts
         * where it first went down.
         */
        float downX; float downY;
        HeaderTouchListener(FrameLayout header, View logo, View glow){this.header=header;this.logo=logo;this.glow=glow;}
        @Override public boolean onTouch(View v, MotionEvent ev) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX(); downY = ev.getY();
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                onHeaderTap(header, downX, downY, logo, glow);
            }
            return false;
        }
    }
    static class RingScaleUpdater implements android.animation.ValueAnimator.AnimatorUpdateListener {
        final View ring;
        RingScaleUpdater(View ring){this.ring=ring;}
        @Override public void onAnimationUpdate(android.animation.ValueAnimator va) {
            // scaleY follows the animated scaleX value, so the ring grows evenly.
            ring.setScaleY((Float) va.getAnimatedValue());
            float p = va.getAnimatedFraction();
            // Alpha falls from 0.9 toward 0 as the animation advances; at fraction 0.5 it is 0.45.
            ring.setAlpha(0.9f * (1f - p));
        }
    }

    static class RingPulseListener implements android.animation.Animator.AnimatorListener {
        final View ring;
        RingPulseListener(View ring){this.ring=ring;}
        @Override public void onAnimationStart(android.animation.Animator animation) {}
        /**
         * Each cycle restarts with delay 0 while the ring is still attached to a window, so the 650 ms offset
         * of ring2 applies only to the first cycle.
         */
        @Override public void onAnimationEnd(android.animation.Animator animation) { if (ring.isAttachedToWindow()) pulseRing(ring, 0); }
        @Override public void onAnimationCancel(android.animation.Animator animation) {}
        @Override public void onAnimationRepeat(android.animation.Animator animation) {}
    }

    static class GlowHideAction implements Runnable {
        final View glow;
        GlowHideAction(View glow){this.glow=glow;}
        /**
         * Hides the glow after its fade; pulseGlow makes it visible again on the next call.
         */
        @Override public void run() { glow.setVisibility(View.GONE); }
    }

    static class LogoBounceAction implements Runnable {
        final View logo;
        LogoBounceAction(View logo){this.logo=logo;}
        @Override public void run() {
            // Returns the logo to normal size in 220 ms; the overshoot tension of 2.2 gives a
            // visible spring.
            logo.animate().scaleX(1f).scaleY(1f).setDuration(220).setInterpolator(new OvershootInterpolator(2.2f)).start();
        }
    }

    static class ParticleRemover implements Runnable {
        final View p; final FrameLayout parent;
        ParticleRemover(View p, FrameLayout parent){this.p=p;this.parent=parent;}
        /**
         * Removes the particle only while it still has a parent, so a particle already taken out
         * is not removed again.
         */
        @Override public void run() { if (p.getParent() != null) parent.removeView(p); }
    }
}
