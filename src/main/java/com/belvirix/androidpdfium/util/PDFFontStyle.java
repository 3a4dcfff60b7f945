/*
 * Mutable record of a font's style: its type, base and face names as raw bytes, text render mode,
 * fill and stroke colors with their pattern flags, size, and bold, italic and vertical markers.
 * Every member only stores or returns a field, and the constructor copies its twelve arguments as
 * they are. The yes/no style markers are ints rather than booleans, so callers compare them with
 * numbers.
 */
package com.belvirix.androidpdfium.util;

public final class PDFFontStyle {
    /**
     * Holds the caller's array reference as passed, so later changes to that array show up here.
     */
    private byte[] fontFaceName;
    private byte[] baseFontName;
    /**
     * Kept as a long, so the full 32 bits of a color fit without sign trouble. Nothing in the
     * class checks or splits the value.
     */
    private long fill_argb;
    private int fontSize;
    private long stroke_argb;
    private int isItalic;
    private int type;
    private int isVertical;
    private int patternForStroke;
    private int text_render_mode;
    private int isBold;
    private int patternForFill;

    /**
     * The parameter order differs from the field declaration order, so positional callers must
     * follow this list. It runs type, the two names, render mode, fill color, fill pattern, stroke
     * color, stroke pattern, size, then bold, italic and vertical.
     */
    public PDFFontStyle(int type, byte[] baseFontName, byte[] fontFaceName, int text_render_mode, long fill_argb, int patternForFill, long stroke_argb, int patternForStroke, int fontSize, int isBold, int isItalic, int isVertical) {
        this.type = type;
        this.baseFontName = baseFontName;
        this.fontFaceName = fontFaceName;
        this.text_render_mode = text_render_mode;
        this.fill_argb = fill_argb;
        this.patternForFill = patternForFill;
        this.stroke_argb = stroke_argb;
        this.patternForStroke = patternForStroke;
        this.fontSize = fontSize;
        this.isBold = isBold;
        this.isItalic = isItalic;
        this.isVertical = isVertical;
    }

    /**
     * Every number starts at zero and both names start as null, so getBaseFontName and
     * getFontFaceName can return null.
     */
    public PDFFontStyle() {
        this(0, null, null, 0, 0L, 0, 0L, 0, 0, 0, 0, 0);
    }

    public final byte[] getBaseFontName() {
        return this.baseFontName;
    }

    public final long getFill_argb() {
        return this.fill_argb;
    }

    public final byte[] getFontFaceName() {
        return this.fontFaceName;
    }

    public final int getFontSize() {
        return this.fontSize;
    }

    public final int getPatternForFill() {
        return this.patternForFill;
    }

    public final int getPatternForStroke() {
        return this.patternForStroke;
    }

    public final long getStroke_argb() {
        return this.stroke_argb;
    }

    public final int getText_render_mode() {
        return this.text_render_mode;
    }

    public final int getType() {
        return this.type;
    }

    /**
     * Named like a boolean getter but returns the int as it was stored. Its setter is setBold, not
     * setIsBold.
     */
    public final int isBold() {
        return this.isBold;
    }

    public final int isItalic() {
        return this.isItalic;
    }

    public final int isVertical() {
        return this.isVertical;
    }

    public final void setBaseFontName(byte[] baseFontName) {
        this.baseFontName = baseFontName;
    }

    public final void setBold(int isBold) {
        this.isBold = isBold;
    }

    public final void setFill_argb(long fill_argb) {
        this.fill_argb = fill_argb;
    }

    public final void setFontFaceName(byte[] fontFaceName) {
        this.fontFaceName = fontFaceName;
    }

    public final void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * Stores the int unchanged, so any value, not just 0 or 1, can be set.
     */
    public final void setItalic(int isItalic) {
        this.isItalic = isItalic;
    }

    public final void setPatternForFill(int patternForFill) {
        this.patternForFill = patternForFill;
    }

    public final void setPatternForStroke(int patternForStroke) {
        this.patternForStroke = patternForStroke;
    }

    public final void setStroke_argb(long stroke_argb) {
        this.stroke_argb = stroke_argb;
    }

    public final void setText_render_mode(int text_render_mode) {
        this.text_render_mode = text_render_mode;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setVertical(int isVertical) {
        this.isVertical = isVertical;
    }
}
