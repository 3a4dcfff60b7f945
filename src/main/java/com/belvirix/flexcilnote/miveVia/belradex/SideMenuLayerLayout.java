/*
 * A layer around the side menu that owns its dimmed background child. It fades that view through
 * its alpha and routes the view's touches to a listener. The listener is kept in a field so it
 * reaches the child whether it is set before or after inflation finishes.
 */
package com.belvirix.flexcilnote.miveVia.belradex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.belvirix.flexcilnote.dmc.R;

public final class SideMenuLayerLayout extends RelativeLayout {
    public DimmedBgView.DimmedTouchListener touchListener;

    public SideMenuLayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View dimmedView = this.findViewById(R.id.id_sidemenu_dimmedbg);
        DimmedBgView dimmedBgView;
        if(dimmedView instanceof DimmedBgView) {
            dimmedBgView = (DimmedBgView)dimmedView;
        } else {
            dimmedBgView = null;
        }

        if(dimmedBgView != null) {
            // Hands over a listener set before inflation finished. If none was set, this passes
            // null and touches on the background go unconsumed.
            dimmedBgView.setDimmedTouchListener(this.touchListener);
        }
    }

    /**
     * Looks the child up on every call; View alpha runs from 0 (transparent) to 1 (opaque). Does
     * nothing if the child is missing.
     */
    public final void setDimmedBgAlpha(float alpha) {
        View dimmedView = this.findViewById(R.id.id_sidemenu_dimmedbg);
        DimmedBgView dimmedBgView;
        if(dimmedView instanceof DimmedBgView) {
            dimmedBgView = (DimmedBgView)dimmedView;
        } else {
            dimmedBgView = null;
        }

        if(dimmedBgView != null) {
            dimmedBgView.setAlpha(alpha);
        }

        if(dimmedBgView != null) {
            dimmedBgView.invalidate();
        }
    }

    public final void setDimmedTouchListener(DimmedBgView.DimmedTouchListener listener) {
        // Stored first so a later onFinishInflate can still pass it on, then applied at once if
        // the child already exists.
        this.touchListener = listener;
        View dimmedView = this.findViewById(R.id.id_sidemenu_dimmedbg);
        DimmedBgView dimmedBgView;
        if(dimmedView instanceof DimmedBgView) {
            dimmedBgView = (DimmedBgView)dimmedView;
        } else {
            dimmedBgView = null;
        }

        if(dimmedBgView != null) {
            dimmedBgView.setDimmedTouchListener(this.touchListener);
        }
    }
}
