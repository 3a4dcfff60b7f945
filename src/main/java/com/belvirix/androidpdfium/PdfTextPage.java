/*
 * Holds the native handle of a page's extracted text and exposes character-, line- and word-level
 * queries, each forwarded to a PdfLibrary native call with that handle. Methods that take a RectD,
 * Rect, PointD or Color pass that object to the native call to be filled in and return the native
 * success flag. Callers therefore allocate the object first and read it only when true comes back.
 * close releases the handle and zeroes it. Other objects, such as PdfTextObject.getText, read the
 * handle through getTextPagePtr$app_release.
 */
package com.belvirix.androidpdfium;

import kotlin.jvm.internal.Intrinsics;

import com.belvirix.androidpdfium.util.Color;
import com.belvirix.androidpdfium.util.PointD;
import com.belvirix.androidpdfium.util.Rect;
import com.belvirix.androidpdfium.util.RectD;

public final class PdfTextPage {
    /**
     * Not final: close sets it to 0 and setTextPagePtr$app_release can replace it, so every method
     * reads the current value at call time.
     */
    private long textPagePtr;

    public PdfTextPage(long textPagePtr) {
        this.textPagePtr = textPagePtr;
    }

    public final void close() {
        // The pointer is handed to the native close before being zeroed; after this, any further
        // call, including a second close, passes 0 to native code.
        PdfLibrary.Companion.nativeCloseTextPage(this.textPagePtr);
        this.textPagePtr = 0L;
    }

    public final String getBoundedText(double left, double top, double right, double bottom) {
        return PdfLibrary.Companion.nativeTextPageGetBoundedText(this.textPagePtr, left, top, right, bottom);
    }

    public final float getCharAngle(int charIndex) {
        return PdfLibrary.Companion.nativeTextPageGetCharAngle(this.textPagePtr, charIndex);
    }

    public final boolean getCharBox(int charIndex, RectD rect) {
        Intrinsics.checkNotNullParameter(rect, "rect");
        return PdfLibrary.Companion.nativeTextPageGetCharBox(this.textPagePtr, charIndex, rect);
    }

    public final int getCharIndexAtPos(PointD pointD, double xTolerance, double yTolerance) {
        Intrinsics.checkNotNullParameter(pointD, "point");
        // The point is unpacked into separate x and y doubles; the tolerances are passed alongside
        // unchanged.
        return PdfLibrary.Companion.nativeTextPageGetCharIndexAtPos(this.textPagePtr, pointD.getX(), pointD.getY(),
                xTolerance, yTolerance);
    }

    public final boolean getCharOrigin(int charIndex, PointD point) {
        Intrinsics.checkNotNullParameter(point, "point");
        return PdfLibrary.Companion.nativeTextPageGetCharOrigin(this.textPagePtr, charIndex, point);
    }

    public final int getCharsCount() {
        return PdfLibrary.Companion.nativeTextPageCountChars(this.textPagePtr);
    }

    public final boolean getFillColor(int charIndex, Color color) {
        Intrinsics.checkNotNullParameter(color, "color");
        return PdfLibrary.Companion.nativeTextPageGetFillColor(this.textPagePtr, charIndex, color);
    }

    public final String getFontInfo(int k, int charIndex) {
        return PdfLibrary.Companion.nativeTextPageGetFontInfo(this.textPagePtr, k, charIndex);
    }

    public final double getFontSize(int charIndex) {
        return PdfLibrary.Companion.nativeTextPageGetFontSize(this.textPagePtr, charIndex);
    }

    public final int getFontWeight(int charIndex) {
        return PdfLibrary.Companion.nativeTextPageGetFontWeight(this.textPagePtr, charIndex);
    }

    public final int getLineCount() {
        return PdfLibrary.Companion.nativeGetLineCount(this.textPagePtr);
    }

    public final boolean getLooseCharBox(int charIndex, Rect rect) {
        Intrinsics.checkNotNullParameter(rect, "rect");
        return PdfLibrary.Companion.nativeTextPageGetLooseCharBox(this.textPagePtr, charIndex, rect);
    }

    /**
     * Returns the same field as getTextPagePtr$app_release.
     */
    public final long getPtr() {
        return this.textPagePtr;
    }

    public final boolean getRect(int charIndex, RectD rect) {
        Intrinsics.checkNotNullParameter(rect, "rect");
        return PdfLibrary.Companion.nativeTextPageGetRect(this.textPagePtr, charIndex, rect);
    }

    public final int getRectsCount(int k, int charIndex) {
        return PdfLibrary.Companion.nativeTextPageCountRects(this.textPagePtr, k, charIndex);
    }

    public final boolean getStrokeColor(int charIndex, Color color) {
        Intrinsics.checkNotNullParameter(color, "color");
        return PdfLibrary.Companion.nativeTextPageGetStrokeColor(this.textPagePtr, charIndex, color);
    }

    public final String getText(int k, int charIndex) {
        return PdfLibrary.Companion.nativeTextPageGetText(this.textPagePtr, k, charIndex);
    }

    public final long getTextPagePtr$app_release() {
        return this.textPagePtr;
    }

    public final PdfTextRenderModes getTextRenderMode(int charIndex) {
        // Throws NoSuchElementException, via PdfTextRenderModes.getByValue, when the native mode
        // code matches no constant.
        return PdfTextRenderModes.Companion.getByValue(PdfLibrary.Companion.nativeTextPageGetTextRenderMode(this.textPagePtr,
                charIndex));
    }

    public final long getUnicode(int charIndex) {
        return PdfLibrary.Companion.nativeTextPageGetUnicode(this.textPagePtr, charIndex);
    }

    public final int getWordCountInLine(int lineIndex) {
        return PdfLibrary.Companion.nativeGetWordCountInLine(this.textPagePtr, lineIndex);
    }

    public final void setTextPagePtr$app_release(long textPagePtr) {
        // Replaces the handle without closing the previous one, so the caller keeps responsibility
        // for any handle overwritten here.
        this.textPagePtr = textPagePtr;
    }
}
