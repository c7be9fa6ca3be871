package com.zendetix.sunmusic.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.core.Logx;

/**
 * Debug-only twin of {@link RoundedImageView}.
 * Holds the logic the production class delegates to when {@code CG_DEBUG} is set.
 * No imports from other {@code *Debug} classes.
 */
public class RoundedImageViewDebug {
    /** Initializes rounded corner radius and outline provider. */
    public static void init(RoundedImageView view,
                            Context context,
                            AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = null;
            try {
                a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
                view.radiusPx = a.getDimension(0, 0f);
            } catch (Resources.NotFoundException ignored) {
                // fall through
            } catch (Exception e) {
                // keep view usable even if attrs parsing fails
                Logx.d("RoundedImageView", "obtain attrs ignored: " + e.getClass().getSimpleName());
            } finally {
                if (a != null) a.recycle();
            }
        }
        // The negated test also turns NaN into 0, since every comparison with NaN is false.
        if (!(view.radiusPx >= 0f)) view.radiusPx = 0f;
        view.applyOutlineProvider();
    }

    /** Sets the corner radius in pixels. */
    public static void setCornerRadius(RoundedImageView view, float px) {
        // Negatives and NaN become 0 before the equality check, so repeating the current value
        // skips the outline rebuild and redraw.
        float next = (px >= 0f) ? px : 0f;
        if (next == view.radiusPx) return;
        view.radiusPx = next;
        view.applyOutlineProvider();
        view.invalidate();
    }

    /** Returns the corner radius in pixels. */
    public static float getCornerRadius(RoundedImageView view) {
        return view.radiusPx;
    }

    /** Applies Outline-based rounded corner clipping when supported. */
    public static void applyOutlineProvider(RoundedImageView view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (view.radiusPx <= 0f) {
                view.setClipToOutline(false);
            } else {
                // The provider is an inner class and needs its owning view, hence view.new.
                view.setOutlineProvider(view.new RoundedOutlineProvider());
                view.setClipToOutline(true);
            }
        }
    }

    /** Updates the Outline when size changes. */
    public static void onSizeChanged(RoundedImageView view, int w, int h, int oldw, int oldh) {
        view.superOnSizeChanged(w, h, oldw, oldh);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Refresh only for a positive radius; at 0 clipping is off and the outline goes
            // unused.
            if (!(view.radiusPx <= 0f)) view.invalidateOutline();
        }
    }

    /** Draws the view with a rounded corner clip fallback for pre-Lollipop devices. */
    public static void onDraw(RoundedImageView view, Canvas canvas) {
        // !(> 0f) also sends a NaN radius to plain drawing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || !(view.radiusPx > 0f)) {
            view.superOnDraw(canvas);
            return;
        }
        final int w = view.getWidth();
        final int h = view.getHeight();
        if (w <= 0 || h <= 0) {
            view.superOnDraw(canvas);
            return;
        }
        // Restoring in finally keeps the clip from outliving this draw, even if clipping or
        // drawing throws.
        final int save = canvas.save();
        try {
            view.rectF.set(0, 0, w, h);
            view.clipPath.reset();
            view.clipPath.addRoundRect(view.rectF, view.radiusPx, view.radiusPx, Path.Direction.CW);
            canvas.clipPath(view.clipPath);
            view.superOnDraw(canvas);
        } catch (Exception e) {
            view.superOnDraw(canvas);
        } finally {
            canvas.restoreToCount(save);
        }
    }
}
