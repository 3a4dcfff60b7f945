/*
 * Switches a drop-here guide between two inflated child containers, one for the inactive look and
 * one for the active look. onFinishInflate looks up both by id and keeps null for any that is
 * missing or is not a ViewGroup. setActivateUI then shows one container and hides the other, so it
 * only has an effect after inflation.
 */
package com.belvirix.flexcilnote.miveVia.writingContent.popupnote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvirix.flexcilnote.dmc.R;

public final class DropHerePopupNoteGuideLayout extends FrameLayout {
    public ViewGroup deactivateContainer;
    public ViewGroup activateContainer;

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View findViewById = findViewById(R.id.id_deactivate_drophere_container);
        ViewGroup viewGroup = null;
        // The local viewGroup is still null at this point and serves as the fallback for the
        // second lookup below.
        this.deactivateContainer = findViewById instanceof ViewGroup ? (ViewGroup) findViewById : null;
        View findViewById2 = findViewById(R.id.id_activate_drophere_container);
        if (findViewById2 instanceof ViewGroup) {
            viewGroup = (ViewGroup) findViewById2;
        }
        this.activateContainer = viewGroup;
    }

    /**
     * The two containers always get opposite visibility.
     */
    public final void setActivateUI(boolean isActivate) {
        int visibility;
        ViewGroup viewGroup = this.deactivateContainer;
        if (viewGroup != null) {
            if (isActivate) {
                // 8 and 0 are the platform values of View.GONE and View.VISIBLE, the same
                // constants used for the other container.
                visibility = 8;
            } else {
                visibility = 0;
            }
            viewGroup.setVisibility(visibility);
        }
        ViewGroup viewGroup2 = this.activateContainer;
        if (viewGroup2 != null) {
            viewGroup2.setVisibility(isActivate ? View.VISIBLE : View.GONE);
        }
    }

    public DropHerePopupNoteGuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
