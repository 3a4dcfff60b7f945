/*
 * Hosts a colour list and a trial banner, and routes the go-to-trial button to a click handler
 * built over this layout. The child views are found by ID after inflation. A missing child, or one
 * of another type, leaves its field null, and a missing button simply gets no listener. The
 * purchasable passed to setCheckListener is stored as it is and replaces any earlier one.
 */
package com.belvirix.flexcilnote.ui.trial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import app.billing2.Purchasable;
import app.ui.listeners.ClickHandler;

import com.belvirix.flexcilnote.dmc.R;

public final class StandardColorTrialLayout extends FrameLayout {
    public static final int CLASS_INIT = 0;
    public RecyclerView recyclerView;
    public Purchasable purchasable;
    public TrialBannerFrameLayout trialBanner;

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View view = this.findViewById(R.id.id_recyclerview);
        this.recyclerView = (RecyclerView)(view instanceof RecyclerView ? view : null);
        view = this.findViewById(R.id.id_trail_banner);
        this.trialBanner = (TrialBannerFrameLayout)(view instanceof TrialBannerFrameLayout ? view : null);
        View buttonView = this.findViewById(R.id.id_btn_goto_trial);
        ImageButton gotoTrialButton = buttonView instanceof ImageButton ? (ImageButton)buttonView : null;

        if (gotoTrialButton != null) {
            gotoTrialButton.setOnClickListener(new ClickHandler(1, this));
        }

    }

    public final void setCheckListener(Purchasable listener) {
        this.purchasable = listener;
    }

    public StandardColorTrialLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
