/*
 * Holds the settings for a new page: background color, rotation and size. The constructor fills
 * them in by running a block on the fresh instance.
 */
package com.belvirix.androidpdfium;

import kotlin.jvm.internal.Intrinsics;

import com.belvirix.androidpdfium.util.Color;
import com.belvirix.androidpdfium.util.Size;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class PdfNewPageConfiguration {
    private Color backgroundColor;
    private PdfRotation pageRotation;
    private Size pageSize;

    /**
     * Runs builderBlock once with this before returning, so values set inside the block are in
     * place when the caller gets the object. Any field the block leaves alone stays null.
     */
    public PdfNewPageConfiguration(Function1<? super PdfNewPageConfiguration, Unit> builderBlock) {
        Intrinsics.checkNotNullParameter(builderBlock, "builderBlock");
        builderBlock.invoke(this);
    }

    public final Color getBackgroundColor() {
        return this.backgroundColor;
    }

    public final PdfRotation getPageRotation() {
        return this.pageRotation;
    }

    public final Size getPageSize() {
        return this.pageSize;
    }

    public final void setBackgroundColor(Color color) {
        this.backgroundColor = color;
    }

    public final void setPageRotation(PdfRotation pdfRotation) {
        this.pageRotation = pdfRotation;
    }

    public final void setPageSize(Size size) {
        this.pageSize = size;
    }
}
