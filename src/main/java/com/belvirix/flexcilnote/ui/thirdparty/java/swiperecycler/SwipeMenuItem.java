/*
 * Describes one menu button through chained setters that each return this. SwipeMenuLayout reads
 * the getters and creates an ImageView when there is only an image, otherwise a TextView with any
 * image drawn above the text. The resource overloads resolve through the stored context at set
 * time, so the stored value stays fixed afterwards.
 */
package com.belvirix.flexcilnote.ui.thirdparty.java.swiperecycler;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

/**
 * One button of a swipe menu: its text or image, colours and size (a width of -1 or -2 is the
 * MATCH_PARENT / WRAP_CONTENT of the layout parameters).
 */
public final class SwipeMenuItem {
    private final Context context;
    private String text;
    /**
     * Opaque white by default, given as ARGB.
     */
    private int textColor = 0xFFFFFFFF;
    /**
     * Treated as sp, because TextView.setTextSize with one argument reads its value as scaled
     * pixels.
     */
    private int textSize = 14;
    /**
     * Stays 0 until set, which is fully transparent, so whatever lies behind the button shows
     * through.
     */
    private int backgroundColor;
    private Drawable image;
    /**
     * Values are in pixels or layout constants; the height is measured exactly to the row's height
     * in any case.
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setText(int resId) {
        return setText(this.context.getString(resId));
    }

    public String getText() {
        return this.text;
    }

    public SwipeMenuItem setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public SwipeMenuItem setTextSize(int sp) {
        this.textSize = sp;
        return this;
    }

    public int getTextSize() {
        return this.textSize;
    }

    public SwipeMenuItem setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public SwipeMenuItem setBackgroundColorResource(int resId) {
        // Resolved with a null theme, so colours that depend on theme attributes are not themed.
        return setBackgroundColor(this.context.getResources().getColor(resId, null));
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    public SwipeMenuItem setImage(Drawable image) {
        this.image = image;
        return this;
    }

    public SwipeMenuItem setImage(int resId) {
        return setImage(this.context.getDrawable(resId));
    }

    public Drawable getImage() {
        return this.image;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getWidth() {
        return this.width;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    public int getHeight() {
        return this.height;
    }
}
