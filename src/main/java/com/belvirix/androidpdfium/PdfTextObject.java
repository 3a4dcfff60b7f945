/*
 * Wraps a native text page object, addressed by the pointer handed to the superclass, and forwards
 * each getter and setter to one PdfLibrary native call on that pointer. Enum results are mapped
 * back through their getByValue lookups, and enum arguments are sent as their integer values.
 * Setters return the native success flag unchanged.
 */
package com.belvirix.androidpdfium;

import kotlin.jvm.internal.Intrinsics;

import com.belvirix.androidpdfium.util.Matrix;
import com.belvirix.androidpdfium.util.StringSupport;

public final class PdfTextObject extends PdfPageObject {
    public PdfTextObject(long pointer) {
        super(pointer);
    }

    public final PdfBlendMode getBlendMode() {
        return PdfBlendMode.Companion.getByValue(PdfLibrary.Companion.nativePageObjGetBlendModeType(getPointer$app_release()));
    }

    public final String getFontName() {
        return PdfLibrary.Companion.nativeTextObjGetFontName(getPointer$app_release());
    }

    public final float getFontSize() {
        return PdfLibrary.Companion.nativeTextObjGetFontSize(getPointer$app_release());
    }

    public final Matrix getMatrix() {
        return PdfLibrary.Companion.nativeTextObjGetMatrix(getPointer$app_release());
    }

    /**
     * The text is read through the given text page's pointer, so that page must still be open;
     * after PdfTextPage.close its pointer is 0.
     */
    public final String getText(PdfTextPage textPage) {
        Intrinsics.checkNotNullParameter(textPage, "textPage");
        return PdfLibrary.Companion.nativeTextObjGetText(getPointer$app_release(),
                textPage.getTextPagePtr$app_release());
    }

    public final PdfTextRenderModes getTextRenderMode() {
        // PdfTextRenderModes.getByValue throws NoSuchElementException if the native code returns a
        // number that no constant carries.
        return PdfTextRenderModes.Companion.getByValue(PdfLibrary.Companion.nativeTextObjGetTextRenderMode(getPointer$app_release()));
    }

    public final boolean setBlendMode(PdfBlendMode pdfBlendMode) {
        Intrinsics.checkNotNullParameter(pdfBlendMode, "blendMode");
        return PdfLibrary.Companion.nativePageObjSetBlendModeType(getPointer$app_release(), pdfBlendMode.getValue());
    }

    public final boolean setText(String str) {
        Intrinsics.checkNotNullParameter(str, "text");
        // The string goes through StringSupport.toUTF16NullTerminated before reaching the native
        // setter.
        return PdfLibrary.Companion.nativeTextSetText(getPointer$app_release(),
                StringSupport.Companion.toUTF16NullTerminated(str));
    }

    public final boolean setTextRenderMode(PdfTextRenderModes textRenderMode) {
        Intrinsics.checkNotNullParameter(textRenderMode, "renderMode");
        return PdfLibrary.Companion.nativeTextObjSetTextRenderMode(getPointer$app_release(), textRenderMode.getValue());
    }
}
