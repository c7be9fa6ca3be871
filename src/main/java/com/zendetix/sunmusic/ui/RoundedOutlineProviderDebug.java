package com.zendetix.sunmusic.ui;

import android.graphics.Outline;
import android.view.View;

/**
 * Debug-only twin of {@link RoundedImageView.RoundedOutlineProvider}.
 * No imports from other {@code *Debug} classes.
 */
public class RoundedOutlineProviderDebug {
    /** Provides the rounded-rect Outline for the requested view bounds. */
    public static void getOutline(RoundedImageView.RoundedOutlineProvider provider,
                                  View view,
                                  Outline outline) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        // The radius is read at call time, e.g. a 100x60 view with radius 12 gets 12px corners.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), provider.owner.radiusPx);
    }
}
