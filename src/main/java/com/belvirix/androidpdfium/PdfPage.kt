package com.belvirix.androidpdfium

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.util.Log

import com.belvirix.androidpdfium.util.Matrix
import com.belvirix.androidpdfium.util.PDFObjectItem
import com.belvirix.androidpdfium.util.PDFWordText
import com.belvirix.androidpdfium.util.Rect
import com.belvirix.androidpdfium.util.Size
import com.belvirix.androidpdfium.util.StringSupport

class PdfPage internal constructor(
    private val document: PdfDocument,
    internal var pagePtr: Long,
    private var index: Int
) {
    val pageInfo = PdfPageInfo(this)
    val pageIndex: Int get() = index
    val ptr: Long get() = pagePtr

    /**
     * Renders a section of a page.
     *
     * The page will always contain a white background.
     *
     * @param startX Left pixel position of the display area.
     * @param startY Top pixel position of the display area.
     * @param width Horizontal size.
     * @param height Vertical size.
     * @param rotate Page rotation.
     * @param flags Rendering flags.
     * @param renderOnly Annotation subtypes to render.
     *
     * @return A bitmap with the page rendered on it, or null if rendering failed.
     */
    @Suppress("unused")
    fun renderPage(
        startX: Int, startY: Int,
        width: Int, height: Int,
        rotate: Int, flags: Int,
        renderOnly: List<PdfAnnotationSubTypes> = emptyList()
    ): Bitmap? {
        // Bitmap.createBitmap throws for a width or height of zero or less, so the caller must
        // pass a positive size.
        val res = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Fill with white before rendering.
        res.eraseColor(Color.WHITE)
        // The offsets are negated so the page is shifted left and up. The page pixel at (startX,
        // startY) then lands at the bitmap origin, and only a width by height window is kept.
        if (PdfLibrary.nativeRenderPageBitmap(
                pagePtr,
                res,
                -startX, -startY,
                width, height, rotate, flags,
                PdfAnnotationSubTypes.combine(renderOnly)
            )
        ) {
            return res
        }

        return null
    }

    /**
     * Allows rendering the page onto another [Canvas].
     *
     * The page will always contain a white background.
     *
     * @param canvas The Canvas to draw the page onto.
     * @param size Target size of the whole page.
     * @param destArea Portion of the page to render; the whole page if null.
     * @param rotation Passed on to [renderPageWithMatrix].
     * @param renderOnly Annotation subtypes to render.
     *
     * @return False if the rendering has been unsuccessful.
     */
    @Suppress("unused")
    fun renderPage(
        canvas: Canvas,
        size: Size,
        destArea: Rect?,
        rotation: Int = 0,
        renderOnly: List<PdfAnnotationSubTypes> = emptyList()
    ): Boolean {
        // The two axes are scaled on their own, so a size whose aspect ratio differs from the page
        // stretches the output. For example, a page 500 wide drawn at width 1000 gives sx = 2.
        val sy = size.height / pageInfo.height
        val sx = size.width / pageInfo.width

        // If the dest area is not set, draw it all and scale to fit inside the bounds.
        val matrix: Matrix
        val srcArea: Rect
        if (destArea != null) {
            // The translation is applied after scaling, so destArea is in target-size pixels. With
            // sx = 2 and destArea.left = 200, page x = 100 maps to bitmap x = 0.
            matrix = Matrix(sx, 0f, 0f, sy, -destArea.left, -destArea.top)
            // The bitmap covers only the dest area, so its origin is at 0,0 and it takes the dest
            // area's size.
            srcArea = Rect(0f, 0f, destArea.right - destArea.left, destArea.bottom - destArea.top)
        } else {
            matrix = Matrix(sx, 0f, 0f, sy, 0f, 0f)
            // With no dest area, the bitmap covers the whole target size.
            srcArea = Rect(0f, 0f, size.width, size.height)
        }

        val bitmap = renderPageWithMatrix(matrix, size, srcArea, rotation, renderOnly)

        if (bitmap == null) {
            return false
        }

        // The bitmap is always drawn at the canvas origin, even when a dest area was given. Any
        // placement must come from the canvas transform.
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        return true
    }

    /**
     * Renders the page into a new [Bitmap].
     *
     * The page will always contain a white background.
     *
     * @param size Target size of the whole page.
     * @param destArea Portion of the page to render; the whole page if null.
     * @param rotation Passed on to [renderPageWithMatrix].
     * @param renderOnly Annotation subtypes to render.
     *
     * @return A bitmap with the page rendered on it, or null if rendering failed.
     */
    @Suppress("unused")
    fun imageForPage(
        size: Size,
        destArea: Rect?,
        rotation: Int = 0,
        renderOnly: List<PdfAnnotationSubTypes> = emptyList()
    ): Bitmap? {
        // This matrix setup matches the Canvas overload of renderPage. Keep the two in step.
        val sy = size.height / pageInfo.height
        val sx = size.width / pageInfo.width

        // If the dest area is not set, draw it all and scale to fit inside the bounds.
        val matrix: Matrix
        val srcArea: Rect
        if (destArea != null) {
            matrix = Matrix(sx, 0f, 0f, sy, -destArea.left, -destArea.top)
            srcArea = Rect(0f, 0f, destArea.right - destArea.left, destArea.bottom - destArea.top)
        } else {
            matrix = Matrix(sx, 0f, 0f, sy, 0f, 0f)
            srcArea = Rect(0f, 0f, size.width, size.height)
        }

        return renderPageWithMatrix(matrix, size, srcArea, rotation, renderOnly)
    }

    /**
     * Renders the page into the given [Bitmap].
     */
    fun renderPageWithBitmap(
        bitmap: Bitmap,
        x: Int,
        y: Int,
        width: Int,
        height: Int,
        rotation: Int,
        flags: Int,
        renderOnly: List<PdfAnnotationSubTypes> = emptyList()
    ): Boolean {
        // As in renderPage, the offsets are negated so (x, y) becomes the bitmap origin. The
        // bitmap is not cleared here, so its existing content shows through.
        return PdfLibrary.nativeRenderPageBitmap(
            pagePtr,
            bitmap,
            -x,
            -y,
            width,
            height,
            rotation,
            flags,
            PdfAnnotationSubTypes.combine(renderOnly)
        )
    }

    /**
     * Renders a page transformed by the given matrix.
     *
     * The page will always contain a white background.
     *
     * @param matrix Transformation applied to the page.
     * @param size Target size of the whole page.
     * @param destArea Area to render; the whole size if null.
     * @param rotation Passed on to the native renderer.
     * @param renderOnly Annotation subtypes to render.
     *
     * @return A bitmap with the page rendered on it, or null if rendering failed.
     */
    fun renderPageWithMatrix(
        matrix: Matrix,
        size: Size,
        destArea: Rect?,
        rotation: Int,
        renderOnly: List<PdfAnnotationSubTypes> = emptyList()
    ): Bitmap? {
        // The bitmap takes the size of the area, not of the whole page.
        val area = destArea ?: Rect(0f, 0f, size.width, size.height)
        // The float size is truncated, so a 99.9 pixel width gives 99 pixels. Anything below 1
        // gives 0, and createBitmap throws.
        val result = Bitmap.createBitmap(area.width.toInt(), area.height.toInt(), Bitmap.Config.ARGB_8888)
        result.eraseColor(Color.WHITE)
        if (PdfLibrary.nativeRenderPageBitmapWithMatrix(
                pagePtr,
                result,
                matrix,
                area,
                rotation,
                PdfAnnotationSubTypes.combine(renderOnly)
            )
        ) {
            return result
        }
        return null
    }

    /**
     * Closes the page.
     */
    @SuppressWarnings("unused")
    fun close() {
        PdfLibrary.nativeClosePage(pagePtr)
        // The pointer is zeroed after the native close. Later calls on this page then pass 0
        // instead of a freed pointer. The page must not be used after close.
        pagePtr = 0
    }

    fun createAnnot(subtype: PdfAnnotationSubTypes): PdfAnnotation? {
        val annotPtr = PdfLibrary.nativeCreateAnnot(this, subtype.value)
        if (annotPtr != 0L) return PdfAnnotation(document, annotPtr, true, false, 8, null)
        return null
    }

    fun flatten(flag: PdfFlattenFlags): Boolean {
        // The native result is passed through unchanged.
        return PdfLibrary.nativePageFlatten(this.pagePtr, flag.value)
    }

    /**
     * Generates the content of the current page.
     */
    fun generateContent(): Boolean {
        return PdfLibrary.nativeGenerateContent(this.pagePtr)
    }

    fun getAllText(): String? = PdfLibrary.nativePageGetAllText(this.pagePtr)

    fun getAnnot(annotIndex: Int): PdfAnnotation? {
        val annotPtr = PdfLibrary.nativeGetAnnot(pagePtr, annotIndex)
        if (annotPtr != 0L) return PdfAnnotation(document, annotPtr, false, false, 12, null)
        return null
    }

    fun getAnnotCount(): Int {
        return PdfLibrary.nativeGetAnnotCount(this.pagePtr)
    }

    fun getAnnotIndex(annot: PdfAnnotation): Int {
        return PdfLibrary.nativeGetAnnotIndex(this.pagePtr, annot)
    }

    fun getBinaryValue(key: String): ByteArray? =
        PdfLibrary.nativePageGetBinaryValue(this.pagePtr, key)

    fun getBoolValue(key: String): Boolean =
        PdfLibrary.nativePageGetBoolValue(this.pagePtr, key)

    fun getIntValue(key: String): Int =
        PdfLibrary.nativePageGetIntValue(this.pagePtr, key)

    /**
     * Find word of the given line characters.
     *
     * @param startPosition start position of text content
     * @param startX The left position
     * @param startY The top position
     * @param endX The right position
     * @param endY The bottom position
     *
     * @return An instance of [PDFWordText] filled by the native lookup. A warning is logged if
     * the lookup fails.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun getLineWord(
        startPosition: Long,
        startX: Int,
        startY: Int,
        endX: Int,
        endY: Int,
    ): PDFWordText {
        val results = PDFWordText()
        if (!PdfLibrary.nativeGetLineWord(
                pagePtr,
                startPosition,
                startX,
                startY,
                endX,
                endY,
                results
            )
        ) {
            // The lookup failure is only logged. The caller still gets the object, which may not
            // be filled.
            Log.w("PdfPage Analysis", "occured exception in GetLineWord")
        }

        return results
    }

    /**
     * Gets the numeric representation of a value.
     *
     * @param key Field that stores the numerical value.
     */
    fun getNumberValue(key: String): Float = PdfLibrary.nativePageGetNumberValue(this.pagePtr, key)

    /**
     * Get object at the given index.
     *
     * @param objectIndex to be retrieved.
     * @return The [PdfPageObject] of the matching type, or null if none exists.
     */
    fun getObject(objectIndex: Int): PdfPageObject? {
        val objectPtr = PdfLibrary.nativePageGetObject(pagePtr, objectIndex)
        if (objectPtr != 0L) {
            // The native type code is mapped to the enum first, so each page object is wrapped in
            // its matching subclass.
            val objectOfType = PdfPageObjectTypes.getByValue(
                PdfLibrary.nativePageObjectGetType(objectPtr)
            )

            // This when is exhaustive over PdfPageObjectTypes. Adding a new enum value requires a
            // new branch here.
            return when (objectOfType) {
                PdfPageObjectTypes.UNKNOWN -> PdfPageObject(objectPtr)
                PdfPageObjectTypes.TEXT -> PdfTextObject(objectPtr)
                PdfPageObjectTypes.PATH -> PdfPathObject(objectPtr)
                PdfPageObjectTypes.IMAGE -> PdfImageObject(objectPtr)
                PdfPageObjectTypes.SHADING -> PdfShadingObject(objectPtr)
                PdfPageObjectTypes.FORM -> PdfFormObject(objectPtr)
            }
        }
        return null
    }

    fun getObjectCount(): Int {
        return PdfLibrary.nativePageCountObjects(this.pagePtr)
    }

    /**
     * Find the object at the given position.
     *
     * @param textPagePtr Text page pointer
     * @param left The left position
     * @param top The top position
     *
     * @return An instance of [PDFObjectItem] filled by the native lookup.
     */
    fun getObjectForBound(
        textPagePtr: Long,
        left: Int,
        top: Int,
    ): PDFObjectItem {
        val results = PDFObjectItem()
        // The native return value is ignored. The caller cannot tell a miss from a hit except
        // through the contents of results.
        PdfLibrary.nativeGetObjectForBound(
            this.pagePtr,
            textPagePtr,
            left,
            top,
            results
        )
        return results
    }

    /**
     * Get object position at the given index.
     *
     * @param objectIndex to be retrieved.
     * @return The position of the object.
     */
    fun getObjectPosition(objectIndex: Int): Long {
        return PdfLibrary.nativeGetObjectPosition(pagePtr, objectIndex)
    }

    /**
     *
     * Gets the string value of a key on a page if it is available.
     *
     * @param key Key to look up.
     * @return Value for the key.
     */
    fun getStringValue(key: String): String? = PdfLibrary.nativePageGetStringValue(this.pagePtr, key)

    /**
     * Retrieves the [PdfTextPage] that can be used for text extraction.
     *
     * @return An instance of type [PdfTextPage], or null if loading failed.
     */
    fun getTextPage(): PdfTextPage? {
        // A pointer of 0 means loading failed.
        val textPagePtr = PdfLibrary.nativeTextPageLoad(pagePtr)
        if (textPagePtr != 0L) return PdfTextPage(textPagePtr)
        return null
    }

    /**
     * Insert the given object to the page.
     *
     * @param pageObject to be inserted.
     */
    fun insertObject(pageObject: PdfPageObject) {
        PdfLibrary.nativePageInsertObject(pagePtr, pageObject.pointer)
    }

    fun removeAnnot(index: Int): Boolean {
        return PdfLibrary.nativeRemoveAnnot(pagePtr, index)
    }

    fun removeAnnotTypes(types: List<PdfAnnotationSubTypes>): Boolean {
        // The subtypes are merged into one combined value so that a single native call removes
        // them all.
        return PdfLibrary.nativePageRemoveAnnotByType(
            pagePtr,
            PdfAnnotationSubTypes.combine(types)
        )
    }

    /**
     * Removes the object from current page.
     *
     * @param pageObject to be removed.
     * @return True if successful.
     */
    fun removeObject(pageObject: PdfPageObject): Boolean {
        return PdfLibrary.nativePageRemoveObject(pagePtr, pageObject)
    }

    fun removeValue(key: String): Boolean =
        PdfLibrary.nativePageRemoveValue(document.pointer, this.pagePtr, key)

    internal fun rotateBy(rotation: PdfRotation) {
        // The rotation is relative to the page's saved rotation, not absolute.
        val currentRotation = pageInfo.getSavedRotation()
        // Rotation values are quarter turns. Taking modulo 4 keeps the sum within 0 to 3, so 3
        // plus 2 gives 1.
        PdfLibrary.nativeSetPageRotation(pagePtr, (rotation.value + currentRotation.value) % 4)
    }

    fun setBinaryValue(key: String, value: ByteArray): Boolean {
        // Like removeValue, this call needs the document pointer as well as the page pointer.
        return PdfLibrary.nativePageSetBinaryValue(document.pointer, this.pagePtr, key, value)
    }

    fun setBoolValue(key: String, value: Boolean): Boolean {
        return PdfLibrary.nativePageSetBoolValue(this.pagePtr, key, value)
    }

    fun setIntValue(key: String, value: Int): Boolean {
        return PdfLibrary.nativePageSetIntValue(this.pagePtr, key, value)
    }

    fun setNumberValue(key: String, value: Float): Boolean {
        return PdfLibrary.nativePageSetNumberValue(this.pagePtr, key, value)
    }

    fun setStringValue(key: String, value: String): Boolean {
        // The native side receives the text as null-terminated UTF-16, not as a Java string.
        return PdfLibrary.nativePageSetStringValue(
            this.pagePtr,
            key,
            StringSupport.toUTF16NullTerminated(value)
        )
    }
}
