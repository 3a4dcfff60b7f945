/*
 * Object selection menu holding the copy, crop, delete and text edit buttons, the pen,
 * highlighter, image and text filter chips, and a pen color edit palette. Inflation finds these
 * views, attaches click listeners that receive this layout, and sets lock badges from
 * CacheUtils.enabled and copyHidden. PopupObjectMenuContainerLayout sets copyHidden,
 * highlighterOnly and selectionColor before showing the menu. The palette's picker request goes to
 * the action listener with those values and a ColorChangeForwarder, which writes a committed color
 * back into selectionColor.
 */
package com.belvirix.flexcilnote.miveVia.writingContent.popupmenu;

import app.analytics.CacheUtils;
import app.writing.popup.HighlighterClickListener;
import app.writing.popup.ImageClickListener;
import app.writing.popup.ObjectMenuActionListener;
import app.writing.popup.ObjectMenuClickListener;
import app.writing.popup.TextboxClickListener;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.belvirix.flexcilnote.dmc.R;

/**
 * 객체 선택 메뉴 레이아웃
 */
public final class PopupObjectMenuLayout extends LinearLayout {

    public View copyButton;
    public View cropButton;
    public View deleteButton;
    public View textEditButton;
    public View filterPen;
    public View filterHighlighter;
    public View filterImage;
    public View filterText;
    public View filteringLayout;
    public View textEditContainer;
    public View cropContainer;

    /**
     * Set by the container per selection; it only affects the copy lock badge.
     */
    public boolean copyHidden;
    public boolean highlighterOnly;
    /**
     * Default translucent dark gray, used until the container or a picker commit sets another
     * color.
     */
    public int selectionColor = Color.argb(128, 24, 24, 24);
    public ObjectMenuActionListener actionListener;
    public PopupPenColorEditMenuLayout penColorEditLayout;

    public PopupObjectMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called on inflation and again on every setActionListener call; each call attaches new
     * listener instances, replacing the earlier ones. Action buttons use argument 0 and filter
     * chips use 1, with one listener class shared by each pair.
     */
    public final void setupClickListeners() {
        var headerView = textEditButton;
        if (headerView != null) {
            headerView.setOnClickListener(new ObjectMenuClickListener(this, 0));
        }

        headerView = copyButton;
        if (headerView != null) {
            headerView.setOnClickListener(new HighlighterClickListener(this, 0));
        }

        headerView = cropButton;
        if (headerView != null) {
            headerView.setOnClickListener(new ImageClickListener(this, 0));
        }

        headerView = deleteButton;
        if (headerView != null) {
            headerView.setOnClickListener(new TextboxClickListener(this, 0));
        }

        headerView = filterPen;
        if (headerView != null) {
            headerView.setOnClickListener(new ObjectMenuClickListener(this, 1));
        }

        headerView = filterHighlighter;
        if (headerView != null) {
            headerView.setOnClickListener(new HighlighterClickListener(this, 1));
        }

        headerView = filterImage;
        if (headerView != null) {
            headerView.setOnClickListener(new ImageClickListener(this, 1));
        }

        headerView = filterText;
        if (headerView != null) {
            headerView.setOnClickListener(new TextboxClickListener(this, 1));
        }

        var paletteLayout = penColorEditLayout;
        if (paletteLayout != null) {
            // The anonymous listener reads actionListener, selectionColor and highlighterOnly at
            // call time, so later changes take effect without attaching it again.
            paletteLayout.setActionListener(new PopupPenColorEditMenuLayout.ColorEditListener() {
                @Override
                public final void onPenColorSelected(int penIndex) {
                    if (actionListener != null) {
                        actionListener.onIndexChanged(penIndex);
                    }
                }

                @Override
                public final void onColorPickerBoundsChanged(Rect rect) {
                    if (actionListener != null) {
                        // A new forwarder per request; its commit updates selectionColor, so the
                        // next request opens with the committed color.
                        actionListener.showMenu(rect, selectionColor, highlighterOnly, new ColorChangeForwarder(PopupObjectMenuLayout.this));
                    }
                }
            });
        }
    }

    /**
     * Example: when CacheUtils.enabled is true and copyHidden is true, the text edit and crop
     * badges show while the copy badge is GONE; when it is false, all three are GONE.
     */
    public final void updateLockIcons() {
        var p_one = findViewById(R.id.id_popup_textedit_lock);

        View paramTextEditLockView = p_one instanceof View ? p_one : null;

        p_one = findViewById(R.id.id_popup_object_crop_lock);
        View paramCropLockView = p_one instanceof View ? p_one : null;

        p_one = findViewById(R.id.id_popup_object_copy_lock);
        View paramCopyLockView = p_one instanceof View ? p_one : null;

        if (CacheUtils.enabled) {
            if (paramTextEditLockView != null) {
                paramTextEditLockView.setVisibility(View.VISIBLE);
            }
            if (paramCropLockView != null) {
                paramCropLockView.setVisibility(View.VISIBLE);
            }
            if (this.copyHidden) {
                if (paramCopyLockView != null) {
                    paramCopyLockView.setVisibility(View.GONE);
                }
            } else {
                if (paramCopyLockView != null) {
                    paramCopyLockView.setVisibility(View.VISIBLE);
                }
            }

        } else {
            if (paramTextEditLockView != null) {
                paramTextEditLockView.setVisibility(View.GONE);
            }
            if (paramCropLockView != null) {
                paramCropLockView.setVisibility(View.GONE);
            }
            if (paramCopyLockView != null) {
                paramCopyLockView.setVisibility(View.GONE);
            }
        }
    }

    public final int getLayoutWidth() {
        // Before the first layout pass getWidth() is 0, so the measured width is used; if the view
        // has not been measured either, the result is 0.
        int actualWidth = getWidth() == 0 ? getMeasuredWidth() : getWidth();
        return actualWidth;
    }

    /**
     * Views are found before listeners are attached because setupClickListeners skips any field
     * that is still null.
     */
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        var p_one = findViewById(R.id.id_pen_coloredit_layout);
        this.penColorEditLayout = p_one instanceof PopupPenColorEditMenuLayout ? (PopupPenColorEditMenuLayout) p_one : null;

        p_one = findViewById(R.id.id_popup_object_filtering);
        this.filteringLayout = p_one instanceof View ? p_one : null;

        p_one = findViewById(R.id.id_popup_filter_pen);
        this.filterPen = p_one instanceof View ? p_one : null;

        p_one = findViewById(R.id.id_popup_filter_highlighter);
        this.filterHighlighter = p_one instanceof View ? p_one : null;

        p_one = findViewById(R.id.id_popup_filter_image);
        this.filterImage = p_one instanceof View ? p_one : null;

        p_one = findViewById(R.id.id_popup_filter_text);
        this.filterText = p_one instanceof View ? p_one : null;

        p_one = findViewById(R.id.id_popup_textedit_container);
        this.textEditContainer = p_one instanceof View ? p_one : null;

        p_one = findViewById(R.id.id_popup_textedit);
        this.textEditButton = p_one instanceof View ? p_one : null;

        p_one = findViewById(R.id.id_popup_object_crop_container);
        this.cropContainer = p_one instanceof View ? p_one : null;

        p_one = findViewById(R.id.id_popup_object_crop);
        this.cropButton = p_one instanceof View ? p_one : null;

        p_one = findViewById(R.id.id_popup_object_copy);
        this.copyButton = p_one instanceof View ? p_one : null;

        p_one = findViewById(R.id.id_popup_object_delete);
        this.deleteButton = p_one instanceof View ? p_one : null;

        // actionListener may still be null here; the click listeners are attached again when
        // setActionListener is called.
        setupClickListeners();
        updateLockIcons();
    }

    public final void setActionListener(ObjectMenuActionListener listener) {
        this.actionListener = listener;
        setupClickListeners();
    }
}
