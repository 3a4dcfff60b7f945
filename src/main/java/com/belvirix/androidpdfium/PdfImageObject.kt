/*
 * Wraps a native image page object whose handle comes from PdfPageObject and forwards each get or
 * set straight to PdfLibrary with that handle. Results are returned unchanged, with null or false
 * coming from the native layer.
 */
package com.belvirix.androidpdfium

import android.graphics.Bitmap

import com.belvirix.androidpdfium.util.ImageObjMetadata
import com.belvirix.androidpdfium.util.MatrixD

class PdfImageObject(pointer: Long): PdfPageObject(pointer) {
    /**
     * The six MatrixD components are passed individually in a-to-f order.
     */
    fun setMatrix(matrix: MatrixD): Boolean  {
        return PdfLibrary.nativeImageObjSetMatrix(pointer, matrix.a, matrix.b, matrix.c, matrix.d, matrix.e, matrix.f)
    }

    fun setBitmap(bitmap: Bitmap): Boolean {
        return PdfLibrary.nativeImageObjSetBitmap(0, pointer, bitmap)
    }

    fun getImageDataDecoded(): ByteArray? {
        return PdfLibrary.nativeImageObjGetImageDataDecoded(pointer)
    }

    fun getImageDataRaw(): ByteArray? {
        return PdfLibrary.nativeImageObjGetImageDataRaw(pointer)
    }

    /**
     * Without a page, 0L is passed as the page handle.
     */
    fun getImageMetadata(page: PdfPage? = null): ImageObjMetadata? {
        val pagePtr = page?.pagePtr ?: 0L
        return PdfLibrary.nativeImageObjGetImageMetadata(pointer, pagePtr)
    }

    fun getMatrix(): MatrixD? {
        return PdfLibrary.nativeImageObjGetMatrix(pointer)
    }

    fun getBitmap(): Bitmap? {
        return PdfLibrary.nativeImageObjGetBitmap(pointer)
    }

    fun getImageFilterCount(): Int {
        return PdfLibrary.nativeImageObjGetImageFilterCount(pointer)
    }

    /**
     * Filters are read by index; getImageFilterCount gives how many exist.
     */
    fun getImageFilter(index: Int): String? {
        return PdfLibrary.nativeImageObjGetImageFilter(pointer, index)
    }
}
