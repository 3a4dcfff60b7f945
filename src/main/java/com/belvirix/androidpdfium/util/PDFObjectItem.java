/*
 * Mutable description of one page object: its type, position, bounding box, font size and font
 * type, text length, path count and item count. It can also point to a PDFObjectItemInForm that
 * holds nested items. The constructor fills every scalar field, while the nested reference is set
 * only through setItems.
 */
package com.belvirix.androidpdfium.util;

public final class PDFObjectItem {
    private float bound_width;
    private float bound_x;
    private float bound_y;
    /**
     * Not set by either constructor, so it is null until setItems is called. Callers must handle
     * null before walking nested items.
     */
    private PDFObjectItemInForm items;
    private int textLength;
    private float fontSize;
    private float bound_height;
    private float posy;
    private int pathCount;

    /**
     * Stored apart from items and never compared with it. A nonzero count can coexist with a null
     * items reference.
     */
    private int item_count;

    private int fontType;
    private float posx;
    private int type;

    /**
     * Parameter order is type, posx, posy, the four bound values, fontSize, fontType, textLength,
     * pathCount, item_count. Unlike PDFObjectItemInForm, it takes fontType and no form index, so a
     * positional call must not be copied from that class.
     */
    public PDFObjectItem(int type, float posx, float posy, float bound_x, float bound_y, float bound_width, float bound_height, float fontSize, int fontType, int textLength, int pathCount, int item_count) {
        this.type = type;
        this.posx = posx;
        this.posy = posy;
        this.bound_x = bound_x;
        this.bound_y = bound_y;
        this.bound_width = bound_width;
        this.bound_height = bound_height;
        this.fontSize = fontSize;
        this.fontType = fontType;
        this.textLength = textLength;
        this.pathCount = pathCount;
        this.item_count = item_count;
    }

    /**
     * All scalars start at zero and items starts as null.
     */
    public PDFObjectItem() {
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

    public final int getFontType() {
        return this.fontType;
    }

    public final int getItem_count() {
        return this.item_count;
    }

    /**
     * Returns the stored reference itself, so changes made through it affect this item's nested
     * data.
     */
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

    public final void setFontType(int fontType) {
        this.fontType = fontType;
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
