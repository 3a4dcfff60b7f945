/*
 * Sets up the pen toolbar's "more" menu once its child views are inflated. It attaches a click
 * listener to each of seven menu rows that are looked up by id, and each listener receives this
 * layout. It then marks three icons as selected from PenManager's static mode and lock state as
 * they stand at inflation time. Any row or icon missing from the inflated layout is skipped, with
 * no error. closePopup lets callers dismiss the menu through its balloon container.
 */
package com.belvirix.flexcilnote.ui.ballonpopup.pentools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import app.audio.share.CheckClickListener;
import app.copyright.PenType;
import app.drawing2.PenManager;

import com.belvirix.flexcilnote.dmc.R;

import com.belvirix.flexcilnote.ui.ballonpopup.BallonContentLayout;

import ui.pen.listeners.PenMoreActionClickListener;
import ui.pen.listeners.PenMoreClickListener;
import ui.pen.listeners.PenMoreOptionClickListener;
import ui.pen.listeners.PenToolbarListener;

public final class PenToolbarMoreLayout extends LinearLayout {

    /**
     * Stays null until setActionListener is called. The listeners created in onFinishInflate are
     * given this layout, not this field's value at that moment.
     */
    public PenToolbarListener actionListener;

    public static final int DEFAULT_MODE = 0;
    public PenToolbarMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setActionListener(PenToolbarListener penToolbarListener) {
        this.actionListener = penToolbarListener;
    }

    /**
     * Dismisses only when the direct parent is a BallonContentLayout; with any other parent, or
     * none, nothing happens.
     */
    public final void closePopup() {
        ViewParent parent = getParent();
        BallonContentLayout popupLayout = parent instanceof BallonContentLayout ? (BallonContentLayout) parent : null;
        if (popupLayout != null) {
            popupLayout.forwardEvent(null);
        }
    }

    /**
     * This runs after the children exist, so findViewById can resolve the ids. An id absent from
     * the layout yields null, and that row is left without a listener.
     */
    @Override // android.view.View
    public final void onFinishInflate() {
        super.onFinishInflate();
        View inflateLayout = findViewById(R.id.id_addpen_menu);
        ViewGroup menuView = inflateLayout instanceof ViewGroup ? (ViewGroup) inflateLayout : null;
        if (menuView != null) {
            // Three listener classes are each used for two rows, distinguished by their second
            // argument. Add-pen and gallery share one class with 0 and 1, eraser and take-photo
            // share another, and triangle and lasso share a third.
            menuView.setOnClickListener(new PenMoreClickListener(this, 0));
        }
        View inflateLayout2 = findViewById(R.id.id_eraser_menu);
        ViewGroup menuView2 = inflateLayout2 instanceof ViewGroup ? (ViewGroup) inflateLayout2 : null;
        if (menuView2 != null) {
            menuView2.setOnClickListener(new PenMoreActionClickListener(this, 0));
        }
        View inflateLayout3 = findViewById(R.id.id_triangle_menu);
        ViewGroup menuView3 = inflateLayout3 instanceof ViewGroup ? (ViewGroup) inflateLayout3 : null;
        if (menuView3 != null) {
            menuView3.setOnClickListener(new PenMoreOptionClickListener(this, 0));
        }
        View inflateLayout4 = findViewById(R.id.id_addtextbox_menu);
        ViewGroup menuView4 = inflateLayout4 instanceof ViewGroup ? (ViewGroup) inflateLayout4 : null;
        if (menuView4 != null) {
            // Only the text box row uses this listener class, and its constructor takes the number
            // first and the layout second.
            menuView4.setOnClickListener(new CheckClickListener(16, this));
        }
        View inflateLayout5 = findViewById(R.id.id_addgallery_menu);
        ViewGroup menuView5 = inflateLayout5 instanceof ViewGroup ? (ViewGroup) inflateLayout5 : null;
        if (menuView5 != null) {
            menuView5.setOnClickListener(new PenMoreClickListener(this, 1));
        }
        View inflateLayout6 = findViewById(R.id.id_takephoto_menu);
        ViewGroup menuView6 = inflateLayout6 instanceof ViewGroup ? (ViewGroup) inflateLayout6 : null;
        if (menuView6 != null) {
            menuView6.setOnClickListener(new PenMoreActionClickListener(this, 1));
        }
        View inflateLayout7 = findViewById(R.id.id_lasso_menu);
        ViewGroup menuView7 = inflateLayout7 instanceof ViewGroup ? (ViewGroup) inflateLayout7 : null;
        if (menuView7 != null) {
            menuView7.setOnClickListener(new PenMoreOptionClickListener(this, 1));
        }
        // The selected flags are read once here and are not refreshed by this class, so they show
        // the mode that was active when the menu was inflated.
        View iconView = findViewById(R.id.id_eraser_menu_icon);
        View finalIcon1 = iconView instanceof View ? iconView : null;
        if (finalIcon1 != null) {
            // The eraser icon is selected only in eraser mode. For example, with the mode set to
            // laso, the eraser icon is unselected and the lasso icon below is selected.
            finalIcon1.setSelected(PenManager.getCurrentMode() == PenType.eraser);
        }
        View icon2View = findViewById(R.id.id_triangle_menu_icon);
        View finalIcon2 = icon2View instanceof View ? icon2View : null;
        if (finalIcon2 != null) {
            // The triangle icon reflects the lock flag, not the current pen type.
            finalIcon2.setSelected(PenManager.modeLocked);
        }
        View icon3View = findViewById(R.id.id_lasso_menu_icon);
        View finalIcon3 = icon3View instanceof View ? icon3View : null;
        // This is the last step, so returning here when the lasso icon is missing skips nothing
        // else.
        if (finalIcon3 == null) {
            return;
        }
        finalIcon3.setSelected(PenManager.getCurrentMode() == PenType.laso);
    }
}
