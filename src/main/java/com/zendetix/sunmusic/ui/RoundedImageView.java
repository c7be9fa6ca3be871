/*
 * Shows an image with rounded corners. From Lollipop on, an outline provider clips the view; on
 * older versions onDraw clips the canvas to a rounded path instead. The radius lives in the
 * package-private radiusPx field, set from layout attributes in init or through setCornerRadius.
 * Because CG_DEBUG is true, each gated method hands its work to the static twins in
 * RoundedImageViewDebug and RoundedOutlineProviderDebug, which read and write these same fields.
 * The superOnSizeChanged and superOnDraw helpers let those twins reach the base view's behavior.
 */
package com.zendetix.sunmusic.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.core.Logx;

/**
 * 圆角图片视图：优先使用 Outline 裁切；旧版本用裁切路径兜底。
 */
public class RoundedImageView extends AppCompatImageView {

    /**
     * This is a compile-time true constant, so every gated method returns right after delegating,
     * and the inline code after each gate does not run while it stays true.
     */
    private static final boolean CG_DEBUG = true;
// CG-DEBUG-GATE: package-private field
float radiusPx = 0f;
// CG-DEBUG-GATE: package-private field
Path clipPath = new Path();
// CG-DEBUG-GATE: package-private field
RectF rectF = new RectF();

    /**
     * Each of the three constructors calls init after super, so attributes are read only once the
     * base view is set up.
     */
    public RoundedImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // CG-DEBUG-GATE delegate init to debug class in debug code paths
        if (CG_DEBUG) {
            RoundedImageViewDebug.init(this, context, attrs);
            return;
        }
        if (attrs != null) {
            TypedArray a = null;
            try {
                // The radius is read as the first entry of the styleable, and defaults to 0 when
                // absent.
                a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
                // 圆角半径作为第一个属性（尺寸）
                radiusPx = a.getDimension(0, 0f);
            } catch (Resources.NotFoundException ignored) {
                // 未声明属性时按默认值处理
            } catch (Exception e) {
                // 避免因单个属性解析失败导致整个视图不可用，日志记录后继续
                Logx.d("RoundedImageView", "obtain attrs ignored: " + e.getClass().getSimpleName());
            } finally {
                // Recycling in finally returns the TypedArray even when reading it throws.
                if (a != null) a.recycle();
            }
        }
        // Negative radii clamp to 0, so -4 becomes 0 and leaves corners square; the debug twin's
        // negated test also turns NaN into 0.
        if (radiusPx < 0f) radiusPx = 0f;
        applyOutlineProvider();
    }

    /** 设置圆角半径（像素）。 */
    public void setCornerRadius(float px) {
        // CG-DEBUG-GATE delegate setCornerRadius to debug class
        if (CG_DEBUG) {
            RoundedImageViewDebug.setCornerRadius(this, px);
            return;
        }
        if (px < 0f) px = 0f;
        // A repeat value, such as setting 8 twice, skips the outline rebuild and the redraw.
        if (px == radiusPx) return;
        radiusPx = px;
        applyOutlineProvider();
        // A redraw is needed so the pre-Lollipop clip path picks up the new radius.
        invalidate();
    }

    /** 获取当前圆角半径（像素）。 */
    public float getCornerRadius() {
        // CG-DEBUG-GATE delegate getCornerRadius to debug class
        if (CG_DEBUG) {
            return RoundedImageViewDebug.getCornerRadius(this);
        }
        return radiusPx;
    }

    final void applyOutlineProvider() {
        // CG-DEBUG-GATE delegate applyOutlineProvider to debug class
        if (CG_DEBUG) {
            RoundedImageViewDebug.applyOutlineProvider(this);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A zero radius only turns clipping off; any provider set earlier stays attached.
            if (radiusPx <= 0f) {
                // Outline 裁切关闭（无圆角，直角）
                setClipToOutline(false);
            } else {
                setOutlineProvider(new RoundedOutlineProvider());
                setClipToOutline(true);
            }
        }
    }

    /**
     * Being an inner class, it reads the outer radiusPx each time an outline is requested, so a
     * later radius shows once the outline is invalidated.
     */
    class RoundedOutlineProvider extends ViewOutlineProvider {
        private static final boolean CG_DEBUG = true;
        // 外部视图，供 debug 类读取半径
        final RoundedImageView owner = RoundedImageView.this;

        @Override
        public void getOutline(View view, Outline outline) {
            // CG-DEBUG-GATE delegate getOutline to debug class
            if (CG_DEBUG) {
                RoundedOutlineProviderDebug.getOutline(this, view, outline);
                return;
            }
            int w = view.getWidth();
            int h = view.getHeight();
            // A view with no size yet leaves the outline untouched.
            if (w > 0 && h > 0) {
                // 以 radiusPx 作为圆角半径
                outline.setRoundRect(0, 0, w, h, radiusPx);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // CG-DEBUG-GATE delegate onSizeChanged to debug class
        if (CG_DEBUG) {
            RoundedImageViewDebug.onSizeChanged(this, w, h, oldw, oldh);
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // invalidateOutline makes the system ask getOutline again with the new width and
            // height.
            if (radiusPx > 0f) {
                // 尺寸或半径变更后刷新裁切
                invalidateOutline();
            }
        }
    }

    // 暴露 super 调用给 debug 类使用（同包访问，不用于外部直接调用）
    void superOnSizeChanged(int w, int h, int oldw, int oldh) {
        // This calls the base implementation directly, so the static twin does not loop back into
        // the overridden method.
        super.onSizeChanged(w, h, oldw, oldh);
    }

    void superOnDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // CG-DEBUG-GATE delegate onDraw to debug class
        if (CG_DEBUG) {
            RoundedImageViewDebug.onDraw(this, canvas);
            return;
        }
        // The canvas clip is only needed below Lollipop with a positive radius; otherwise plain
        // drawing is enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || radiusPx <= 0f) {
            // 旧版本且有半径：使用裁切路径兜底；其他情况正常绘制
            super.onDraw(canvas);
            return;
        }
        final int w = getWidth();
        final int h = getHeight();
        if (w <= 0 || h <= 0) {
            super.onDraw(canvas);
            return;
        }
        // The save count is restored in finally, so the clip does not leak into later drawing on
        // the same canvas.
        final int save = canvas.save();
        try {
            // The rect and path fields are reused on every frame; a 100×60 view with radius 8
            // yields a path rounded by 8 on each corner.
            rectF.set(0, 0, w, h);
            clipPath.reset();
            clipPath.addRoundRect(rectF, radiusPx, radiusPx, Path.Direction.CW);
            canvas.clipPath(clipPath);
            // If clipping throws, the catch draws the image again without a clip.
            super.onDraw(canvas);
        } catch (Exception ignored) {
            // 出现异常则绘制至canvas，避免崩溃
            super.onDraw(canvas);
        } finally {
            canvas.restoreToCount(save);
        }
    }
}
