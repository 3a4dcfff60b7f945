package com.belvirix.flexcilnote.ui.trial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.analytics.CacheUtils;

/**
 * Banner whose touch handling depends on a global flag.
 */
public final class TrialBannerFrameLayout extends FrameLayout {
    // While the flag is set, every touch is consumed by the banner.
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning true claims the gesture so touches never reach views underneath; with the flag
        // off, normal FrameLayout handling applies.
        return CacheUtils.enabled ? true : super.onTouchEvent(event);
    }

    public TrialBannerFrameLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }
}
