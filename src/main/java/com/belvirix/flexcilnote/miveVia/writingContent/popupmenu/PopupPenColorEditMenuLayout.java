/*
 * Shows five pen colour buttons and a more-colours button. bindColorButtons builds a five-entry
 * colour list from RecentColorSet, tops it up with built-in defaults, tints the shared pen icon
 * for each slot and attaches a click handler carrying the list and the slot index. onFinishInflate
 * looks up the buttons by id, wires the more-colours button to report its on-screen rectangle to
 * the ColorEditListener, and then binds the colours.
 */
package com.belvirix.flexcilnote.miveVia.writingContent.popupmenu;

import app.analytics.CacheUtils;
import app.constants.AppResources;
import app.writing.popup.PenColorClickListener;
import color.picker.RecentColorSet;
import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.belvirix.flexcilnote.dmc.R;

import java.util.ArrayList;

public final class PopupPenColorEditMenuLayout extends LinearLayout {

    public static final int DEFAULT_INDEX = 0;

    public ImageButton colorButton1;
    public ImageButton colorButton2;
    public ImageButton colorButton3;
    public ImageButton colorButton4;
    public ImageButton colorButton5;
    public ImageButton moreColorButton;

    public ColorEditListener colorListener;

    /**
     * These are the fallback colours in slot order, used once the recent colours run out; the
     * constructor fills in five opaque entries.
     */
    public final ArrayList<Integer> customColors = new ArrayList<Integer>();

    /**
     * The list built from this count is indexed by each of the five button positions, so it must
     * not fall below the number of buttons.
     */
    public final int colorCount = 5;

    public PopupPenColorEditMenuLayout(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.customColors.add(Color.argb(255, 250, 100, 0));
        this.customColors.add(Color.argb(255, 0, 0, 0));
        this.customColors.add(Color.argb(255, 50, 197, 255));
        this.customColors.add(Color.argb(255, 68, 215, 182));
        this.customColors.add(Color.argb(255, 0, 145, 225));
    }

    public final void bindColorButtons() {
        ArrayList<Integer> localArrayList = new ArrayList<Integer>();
        // This takes the first min(colorCount, size) recent colours in RecentColorSet's index
        // order.
        int i = RecentColorSet.instance.size();
        i = Math.min(this.colorCount, i);
        for (int k = 0; k < i; ++k) {
            localArrayList.add(Integer.valueOf(RecentColorSet.instance.getColor(k)));
        }
        // Fill the remaining slots with the default colors
        int m = this.colorCount;
        // n counts the empty slots. With 2 recent colours, n = 3 and the list becomes [r0, r1, d0,
        // d1, d2]. With 7 recent colours, i is capped at 5, so n = 0. With none, all five defaults
        // are used.
        int n = Math.min(m, m - i);
        if (n > 0) {
            int j = 0;
            while (j < n) {
                Integer k;
                k = (Integer) CollectionsKt.getOrNull(customColors, j);
                // getOrNull returns null past the end of customColors, and the slot then falls
                // back to opaque black.
                localArrayList.add(Integer.valueOf((k != null) ? k.intValue() : Color.argb(1.0F, 0, 0, 0)));
                ++j;
            }
        }
        // The icon of each slot is the pen edit icon tinted with the slot's colour; without the
        // icon the button keeps its current image. A click reports the slot's colour.
        ImageButton[] buttons = {this.colorButton1, this.colorButton2, this.colorButton3, this.colorButton4, this.colorButton5};
        for (int slot = 0; slot < buttons.length; slot++) {
            ImageButton button = buttons[slot];
            if (button == null) {
                continue;
            }
            Bitmap icon = AppResources.penEditMenuIcon;
            if (icon != null) {
                button.setImageBitmap(AppResources.applyColorMask(localArrayList.get(slot).intValue(), icon));
            }
            button.setOnClickListener(new PenColorClickListener(this, localArrayList, slot));
        }

        // The lock overlay on "more colors" shows in the free version (CacheUtils.enabled).
        View localView = findViewById(R.id.id_pen_colormore_lock);

        if (CacheUtils.enabled) {
            if (localView != null) {
                localView.setVisibility(View.VISIBLE);
            }
        } else {
            if (localView != null) {
                localView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View view;
        view = this.findViewById(R.id.id_pen_colorbtn1);
        this.colorButton1 = (view instanceof ImageButton) ? (ImageButton) view : null;
        view = this.findViewById(R.id.id_pen_colorbtn2);
        this.colorButton2 = (view instanceof ImageButton) ? (ImageButton) view : null;
        view = this.findViewById(R.id.id_pen_colorbtn3);
        this.colorButton3 = (view instanceof ImageButton) ? (ImageButton) view : null;
        view = this.findViewById(R.id.id_pen_colorbtn4);
        this.colorButton4 = (view instanceof ImageButton) ? (ImageButton) view : null;
        view = this.findViewById(R.id.id_pen_colorbtn5);
        this.colorButton5 = (view instanceof ImageButton) ? (ImageButton) view : null;
        view = this.findViewById(R.id.id_pen_color_more);
        this.moreColorButton = (view instanceof ImageButton) ? (ImageButton) view : null;
        if (this.moreColorButton != null) {
            // "More colours" asks for the colour picker, placed by the button's on-screen rect.
            this.moreColorButton.setOnClickListener(v -> {
                // The listener is read at click time, so one set after inflation still gets
                // clicks; with no listener set, the click does nothing.
                ColorEditListener listener = this.colorListener;
                if (listener != null) {
                    Rect rect = new Rect();
                    // rect receives the button's visible area in the coordinates of the view
                    // hierarchy's root.
                    v.getGlobalVisibleRect(rect);
                    listener.onColorPickerBoundsChanged(rect);
                }
            });
        }
        // Binding runs after the lookups so the button fields are already set; calling
        // bindColorButtons again later refreshes the colours from RecentColorSet.
        this.bindColorButtons();
    }

    /**
     * Only the field is stored, and the more-colours handler reads it when it fires, so nothing
     * needs rebinding.
     */
    public final void setActionListener(ColorEditListener listener) {
        this.colorListener = listener;
    }

    /**
     * The more-colours click delivers the button's on-screen rect through
     * onColorPickerBoundsChanged.
     */
    public interface ColorEditListener {
        void onPenColorSelected(int color);

        void onColorPickerBoundsChanged(Rect rect);
    }
}
