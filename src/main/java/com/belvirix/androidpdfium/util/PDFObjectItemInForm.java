/*
 * Mutable description of a page object nested inside a form. It holds type, position, bounding
 * box, font size, text length, path count, its form object index and an item count. It can point
 * to another instance of the same class through items, so instances can be chained to any depth.
 * Each member only stores or returns a field.
 */
package com.belvirix.androidpdfium.util;

public final class PDFObjectItemInForm {
    private float bound_width;
    private float bound_x;
    private float bound_y;
    /**
     * Points to this same class, so a chain of nested items is built by calling setItems on each
     * link. It is null until set, which ends the chain.
     */
    private PDFObjectItemInForm items;
    private int pathCount;
    private int textLength;
    private float bound_height;

    private float posy;
    private float fontSize;
    /**
     * Kept as given, with no check that it fits any collection.
     */
    private int form_object_index;
    /**
     * Not tied to the items chain, so it may disagree with how many links actually exist.
     */
    private int item_count;

    private float posx;
    private int type;

    /**
     * Parameter order is type, posx, posy, the four bound values, fontSize, textLength, pathCount,
     * form_object_index, item_count. There is no fontType here, so the last four ints line up
     * differently from PDFObjectItem's constructor.
     */
    public PDFObjectItemInForm(int type, float posx, float posy, float bound_x, float bound_y, float bound_width, float bound_height, float fontSize, int textLength, int pathCount, int form_object_index, int item_count) {
        this.type = type;
        this.posx = posx;
        this.posy = posy;
        this.bound_x = bound_x;
        this.bound_y = bound_y;
        this.bound_width = bound_width;
        this.bound_height = bound_height;
        this.fontSize = fontSize;
        this.textLength = textLength;
        this.pathCount = pathCount;
        this.form_object_index = form_object_index;
        this.item_count = item_count;
    }

    /**
     * All scalars start at zero and items starts as null.
     */
    public PDFObjectItemInForm() {
        this(0, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0, 0, 0, 0);
    }

    public final float getBound_height() {
        return this.bound_height;
    }

    public final float getBound_width() {
        return this.bound_width;
    }

    public final float getBound_x() {
        return this.bound_x;
    }

    public final float getBound_y() {
        return this.bound_y;
    }

    public final float getFontSize() {
        return this.fontSize;
    }

    public final int getForm_object_index() {
        return this.form_object_index;
    }

    public final int getItem_count() {
        return this.item_count;
    }

    public final PDFObjectItemInForm getItems() {
        return this.items;
    }

    public final int getPathCount() {
        return this.pathCount;
    }

    public final float getPosx() {
        return this.posx;
    }

    public final float getPosy() {
        return this.posy;
    }

    public final int getTextLength() {
        return this.textLength;
    }

    public final int getType() {
        return this.type;
    }

    public final void setBound_height(float bound_height) {
        this.bound_height = bound_height;
    }

    public final void setBound_width(float bound_width) {
        this.bound_width = bound_width;
    }

    public final void setBound_x(float bound_x) {
        this.bound_x = bound_x;
    }

    public final void setBound_y(float bound_y) {
        this.bound_y = bound_y;
    }

    public final void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public final void setForm_object_index(int form_object_index) {
        this.form_object_index = form_object_index;
    }

    public final void setItem_count(int item_count) {
        this.item_count = item_count;
    }

    public final void setItems(PDFObjectItemInForm items) {
        this.items = items;
    }

    public final void setPathCount(int pathCount) {
        this.pathCount = pathCount;
    }

    public final void setPosx(float posx) {
        this.posx = posx;
    }

    public final void setPosy(float posy) {
        this.posy = posy;
    }

    public final void setTextLength(int textLength) {
        this.textLength = textLength;
    }

    public final void setType(int type) {
        this.type = type;
    }
}
