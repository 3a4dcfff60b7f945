/*
 * Mutable record of one text word: its bounding rectangle, position, whether it is a space,
 * whether it joins across a line break, its text length, a PDFFontStyle, and a string of text. It
 * also keeps its own face and base font names as byte arrays. The constructor sets the layout and
 * style fields, while the text and the two name arrays start null and are set only through
 * setters.
 */
package com.belvirix.androidpdfium.util;

public final class PDFWordText {
    private FLXPDFRect bounds;
    private float posx;
    private float posy;
    private boolean space;
    private boolean linkedWordBetweenLine;
    /**
     * Despite its name it holds a Java String, and it stays null until setUnicodesPtr is called.
     */
    private String unicodesPtr;
    /**
     * Stored apart from unicodesPtr and never checked against that string's length.
     */
    private int textLength;
    private PDFFontStyle fontStyle;

    /**
     * Kept apart from the same-named field inside fontStyle. Setting one does not update the
     * other, so the two can hold different names.
     */
    private byte[] fontFaceName;

    private byte[] baseFontName;

    /**
     * Stores the given bounds and fontStyle references as passed, so later changes to those
     * objects show up through this word. It leaves unicodesPtr, fontFaceName and baseFontName
     * null.
     */
    public PDFWordText(FLXPDFRect bounds, float posx, float posy, boolean space, boolean linkedWordBetweenLine, int textLength, PDFFontStyle fontStyle) {
        this.bounds = bounds;
        this.posx = posx;
        this.posy = posy;
        this.space = space;
        this.linkedWordBetweenLine = linkedWordBetweenLine;
        this.textLength = textLength;
        this.fontStyle = fontStyle;
    }

    /**
     * Builds a fresh FLXPDFRect and PDFFontStyle for each instance, so getBounds and getFontStyle
     * return non-null objects that no other word shares.
     */
    public PDFWordText() {
        this(new FLXPDFRect(), 0.0f, 0.0f, false, false, 0, new PDFFontStyle());
    }

    public final byte[] getBaseFontName() {
        return this.baseFontName;
    }

    public final FLXPDFRect getBounds() {
        return this.bounds;
    }

    public final byte[] getFontFaceName() {
        return this.fontFaceName;
    }

    public final PDFFontStyle getFontStyle() {
        return this.fontStyle;
    }

    public final boolean getLinkedWordBetweenLine() {
        return this.linkedWordBetweenLine;
    }

    public final float getPosx() {
        return this.posx;
    }

    public final float getPosy() {
        return this.posy;
    }

    public final boolean getSpace() {
        return this.space;
    }

    public final int getTextLength() {
        return this.textLength;
    }

    public final String getUnicodesPtr() {
        return this.unicodesPtr;
    }

    public final void setBaseFontName(byte[] baseFontName) {
        this.baseFontName = baseFontName;
    }

    public final void setBounds(FLXPDFRect bounds) {
        this.bounds = bounds;
    }

    public final void setFontFaceName(byte[] fontFaceName) {
        this.fontFaceName = fontFaceName;
    }

    public final void setFontStyle(PDFFontStyle fontStyle) {
        this.fontStyle = fontStyle;
    }

    public final void setLinkedWordBetweenLine(boolean linkedWordBetweenLine) {
        this.linkedWordBetweenLine = linkedWordBetweenLine;
    }

    public final void setPosx(float posx) {
        this.posx = posx;
    }

    public final void setPosy(float posy) {
        this.posy = posy;
    }

    public final void setSpace(boolean space) {
        this.space = space;
    }

    public final void setTextLength(int textLength) {
        this.textLength = textLength;
    }

    public final void setUnicodesPtr(String unicodesPtr) {
        this.unicodesPtr = unicodesPtr;
    }
}
