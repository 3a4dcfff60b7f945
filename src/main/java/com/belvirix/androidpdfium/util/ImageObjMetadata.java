/*
 * Mutable holder for an image's pixel size, horizontal and vertical DPI, bits per pixel, color
 * space and marked-content id. The constructor takes the color space as an int and turns it into a
 * PdfColorSpace once, through PdfColorSpace.Companion.getByValue. After that, the getters and
 * setters only read and replace the stored fields.
 */
package com.belvirix.androidpdfium.util;

import com.belvirix.androidpdfium.PdfColorSpace;

public final class ImageObjMetadata {
    /**
     * Holds the resolved enum, not the raw int passed to the constructor. The int is not kept, so
     * it can't be read back from this object.
     */
    private PdfColorSpace colorSpace;

    private int width;

    private int height;

    private float horizontalDPI;

    private float verticalDPI;

    private int bitsPerPixel;

    /**
     * Stored exactly as given, with no check on its range.
     */
    private int markedContentId;

    /**
     * Width and height are whole pixels, while the two DPI values are floats, so they can hold
     * fractional densities.
     */
    public ImageObjMetadata(int width, int height, float horizontalDPI, float verticalDPI, int bitsPerPixel, int colorSpaceValue, int markedContentId) {
        this.width = width;
        this.height = height;
        this.horizontalDPI = horizontalDPI;
        this.verticalDPI = verticalDPI;
        this.bitsPerPixel = bitsPerPixel;
        this.markedContentId = markedContentId;
        // Lookup happens here, after the numeric fields are set. A later setColorSpace replaces
        // the result outright and does no second lookup.
        PdfColorSpace.Companion companion = PdfColorSpace.Companion;
        this.colorSpace = companion.getByValue(colorSpaceValue);
    }

    public final int getBitsPerPixel() {
        return this.bitsPerPixel;
    }

    public final PdfColorSpace getColorSpace() {
        return this.colorSpace;
    }

    public final int getHeight() {
        return this.height;
    }

    public final float getHorizontalDPI() {
        return this.horizontalDPI;
    }

    public final int getMarkedContentId() {
        return this.markedContentId;
    }

    public final float getVerticalDPI() {
        return this.verticalDPI;
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setBitsPerPixel(int bitsPerPixel) {
        this.bitsPerPixel = bitsPerPixel;
    }

    public final void setColorSpace(PdfColorSpace colorSpace) {
        this.colorSpace = colorSpace;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setHorizontalDPI(float horizontalDPI) {
        this.horizontalDPI = horizontalDPI;
    }

    public final void setMarkedContentId(int markedContentId) {
        this.markedContentId = markedContentId;
    }

    public final void setVerticalDPI(float verticalDPI) {
        this.verticalDPI = verticalDPI;
    }

    public final void setWidth(int width) {
        this.width = width;
    }
}
