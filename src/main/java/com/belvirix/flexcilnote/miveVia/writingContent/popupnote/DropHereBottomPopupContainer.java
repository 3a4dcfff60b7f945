/*
 * Holds a bottom drop target whose guide child, found by id after inflation, reports its on-screen
 * rectangle and can be dimmed. Callers hit-test against getGuideDisplayRect and switch emphasis
 * with setActivateUI, and both do nothing useful when the guide child is missing or is not a
 * ViewGroup.
 */
package com.belvirix.flexcilnote.miveVia.writingContent.popupnote;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvirix.flexcilnote.dmc.R;

public final class DropHereBottomPopupContainer extends FrameLayout {
    public ViewGroup guideView;

    /**
     * With no guide view the rectangle stays all zeros, so any hit-test against it fails.
     */
    public final Rect getGuideDisplayRect() {
        Rect ret = new Rect();
        View view = this.guideView;
        if (view != null) {
            view.getGlobalVisibleRect(ret);
        }
        return ret;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View findViewById = findViewById(R.id.id_drophere_guide);
        this.guideView = findViewById instanceof ViewGroup ? (ViewGroup) findViewById : null;
    }

    /**
     * The active state uses full opacity, and the inactive state lowers alpha to 0.72 instead of
     * hiding the guide, so it stays on screen.
     */
    public final void setActivateUI(boolean isActivate) {
        if (isActivate) {
            View view = this.guideView;
            if (view != null) {
                view.setAlpha(1.0f);
            }
            return;
        }
        View view2 = this.guideView;
        if (view2 != null) {
            view2.setAlpha(0.72f);
        }
    }

    public DropHereBottomPopupContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
