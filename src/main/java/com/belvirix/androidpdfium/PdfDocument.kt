/*
 * Wraps a native PDF document handle held in pointer and routes each operation through a
 * PdfLibrary native call that takes that handle. The constructors either open a file or adopt an
 * existing handle. They throw PdfError when the handle is 0, and otherwise build both bookmark
 * managers on this instance. Per-page helpers load a PdfPage for the index and delegate to it;
 * most of them close the page again, but createAnnot and getAnnot leave it open. A save that
 * targets the file the document was opened from goes through a cache temp file and closes the
 * document, so it has to be reopened afterwards.
 */
package com.belvirix.androidpdfium

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas

import com.belvirix.androidpdfium.internal.PageRangeConverter
import com.belvirix.androidpdfium.util.Matrix
import com.belvirix.androidpdfium.util.Point
import com.belvirix.androidpdfium.util.Rect
import com.belvirix.androidpdfium.util.Size
import com.belvirix.androidpdfium.util.StringSupport

import java.io.File
import java.io.IOException

class PdfDocument {
    /**
     * Native document handle passed to every PdfLibrary call; close() resets it to 0L and the
     * constructors reject 0L.
     */
    internal var pointer: Long

    /**
     * Path the document was loaded from, or empty for handle-based documents; both save methods
     * compare it with the target path to decide whether a temp file is used.
     */
    private val documentPath: String
    val bookmarkManager: PdfBookmarkManager
    val appleBookmarkManager: PdfAppleBookmarkManager
    /**
     * Opens the file for editing: it must exist and be readable and writable, otherwise
     * PdfError(FILE) is thrown before any native call. A 0 handle from the native loader becomes a
     * PdfError built from the library's last error code; isPasswordProtected reads that code.
     */
    @Throws(PdfError::class)
    constructor(inPath: String, inPassword: String = "") {
        val file = File(inPath)
        if (!file.exists() || !file.canRead() || !file.canWrite()) {
            throw PdfError(PdfErrorCode.FILE)
        }
        pointer = PdfLibrary.nativeLoadDocument(inPath, inPassword)
        documentPath = inPath
        if (pointer == 0L) {
            val ec = PdfLibrary.nativeGetLastError()
            throw PdfError(PdfErrorCode.getByValue(ec))
        }
        bookmarkManager = PdfBookmarkManager(this)
        appleBookmarkManager = PdfAppleBookmarkManager(this)
    }

    /**
     * Adopts a handle created elsewhere, as exportPages does with nativeCreateNewDocument; a 0
     * handle is still reported through the library's last error code.
     */
    internal constructor(pointer: Long) {
        this.pointer = pointer
        documentPath = ""
        if (this.pointer == 0L) {
            val ec = PdfLibrary.nativeGetLastError()
            throw PdfError(PdfErrorCode.getByValue(ec))
        }
        bookmarkManager = PdfBookmarkManager(this)
        appleBookmarkManager = PdfAppleBookmarkManager(this)
    }

    /**
     * Same loading and error handling as the primary constructor, but only existence and read
     * access are checked, so files without write permission can be opened.
     */
    @Throws(PdfError::class)
    constructor(inPath: String, inPassword: String, inLoadAsReadonly: Boolean) {
        val file = File(inPath)
        if (!file.exists() || !file.canRead()) {
            throw PdfError(PdfErrorCode.FILE)
        }

        pointer = PdfLibrary.nativeLoadDocument(inPath, inPassword)
        documentPath = inPath
        if (pointer == 0L) {
            val ec = PdfLibrary.nativeGetLastError()
            throw PdfError(PdfErrorCode.getByValue(ec))
        }

        bookmarkManager = PdfBookmarkManager(this)
        appleBookmarkManager = PdfAppleBookmarkManager(this)
    }

    val pageCount: Int
        get() = PdfLibrary.nativeGetPageCount(pointer)

    val isEncrypted: Boolean
        get() = PdfLibrary.nativeIsDocumentEncrypted(pointer)

    /**
     * Zeroes the handle after releasing it; methods called afterwards pass 0L to the native layer.
     */
    fun close() {
        PdfLibrary.nativeCloseDocument(pointer)
        pointer = 0L
    }

    /**
     * The native call fills the preallocated Size in place and reports success; on failure null is
     * returned rather than the zero size.
     */
    fun getPageSize(pageIndex: Int): Size? {
        val size = Size(0F, 0F)
        val result = PdfLibrary.nativeGetPageSize(pointer, pageIndex, size)
        if (result) return size
        else return null
    }

    /**
     * Returns null when the native loader gives a 0 handle; the caller owns the returned page and
     * closes it, as the render helpers below do.
     */
    fun loadPage(pageIndex: Int): PdfPage ?{
        val pagePtr = PdfLibrary.nativeLoadPage(pointer, pageIndex)
        if (pagePtr != 0L) {
            return PdfPage(this, pagePtr, pageIndex)
        } else return null
    }

    /**
     * The render helpers follow one pattern: load the page, call the PdfPage method of the same
     * name, close the page, and return its result. If the page fails to load, Bitmap results
     * become null and Boolean results false.
     */
    fun renderPage(
        pageIndex: Int,
        startX: Int,
        startY: Int,
        sizeX: Int,
        sizeY: Int,
        rotate: Int,
        flags: Int,
        renderOnly: List<PdfAnnotationSubTypes> = emptyList()
    ): Bitmap? {
        return loadPage(pageIndex)?.run {
            val ret = renderPage(startX, startY, sizeX, sizeY, rotate, flags, renderOnly)
            close()
            ret
        }
    }

    fun renderPage(
        pageIndex: Int,
        canvas: Canvas,
        size: Size,
        rect: Rect?,
        rotate: Int = 0,
        renderOnly: List<PdfAnnotationSubTypes> = emptyList()
    ): Boolean {
        // The ?: false only covers a page that failed to load; a false from the page render itself
        // is passed through unchanged.
        return loadPage(pageIndex)?.run {
            val ret = this.renderPage(canvas, size, rect, rotate, renderOnly)
            this.close()
            ret
        } ?: false
    }

    fun renderPageWithBitmap(
        pageIndex: Int,
        bitmap: Bitmap,
        startX: Int,
        startY: Int,
        sizeX: Int,
        sizeY: Int,
        rotate: Int,
        flags: Int,
        renderOnly: List<PdfAnnotationSubTypes> = emptyList()
    ): Boolean {
        return loadPage(pageIndex)?.run {
            val ret = this.renderPageWithBitmap(bitmap, startX, startY, sizeX, sizeY, rotate, flags, renderOnly)
            this.close()
            ret
        } ?: false
    }

    fun renderPageWithMatrix(
        pageIndex: Int,
        matrix: Matrix,
        size: Size,
        rect: Rect?,
        rotate: Int,
        renderOnly: List<PdfAnnotationSubTypes> = emptyList()
    ): Bitmap? {
        return loadPage(pageIndex)?.run {
            val ret = this.renderPageWithMatrix(matrix, size, rect, rotate, renderOnly)
            this.close()
            ret
        }
    }

    fun imageForPage(
        pageIndex: Int,
        size: Size,
        rect: Rect?,
        rotate: Int = 0,
        renderOnly: List<PdfAnnotationSubTypes> = emptyList()
    ): Bitmap? {
        return loadPage(pageIndex)?.run {
            val ret = this.imageForPage(size, rect, rotate, renderOnly)
            this.close()
            ret
        }
    }

    val permissions: Int
        get() = PdfLibrary.nativeGetDocumentPermissions(pointer)

    /**
     * Typed accessors for document-level values addressed by key; the Bool, Number and Int getters
     * return plain values with no separate failure signal.
     */
    fun getStringValue(key: String): String? {
        return PdfLibrary.nativeDocGetStringValue(pointer, key)
    }

    fun getBinaryValue(key: String): ByteArray? {
        return PdfLibrary.nativeDocGetBinaryValue(pointer, key)
    }

    fun getBoolValue(key: String): Boolean {
        return PdfLibrary.nativeDocGetBoolValue(pointer, key)
    }

    fun getNumberValue(key: String): Float {
        return PdfLibrary.nativeDocGetNumberValue(pointer, key)
    }

    fun getIntValue(key: String): Int {
        return PdfLibrary.nativeDocGetIntValue(pointer, key)
    }

    fun setBinaryValue(key: String, value: ByteArray): Boolean {
        return PdfLibrary.nativeDocSetBinaryValue(pointer, key, value)
    }

    /**
     * Only the string setter converts its value to null-terminated UTF-16 before the native call;
     * keys cross as ordinary Strings.
     */
    fun setStringValue(key: String, value: String): Boolean {
        return PdfLibrary.nativeDocSetStringValue(pointer, key, StringSupport.toUTF16NullTerminated(value))
    }

    fun setBoolValue(key: String, value: Boolean): Boolean {
        return PdfLibrary.nativeDocSetBoolValue(pointer, key, value)
    }

    fun setNumberValue(key: String, value: Float): Boolean {
        return PdfLibrary.nativeDocSetNumberValue(pointer, key, value)
    }

    fun setIntValue(key: String, value: Int): Boolean {
        return PdfLibrary.nativeDocSetIntValue(pointer, key, value)
    }

    fun removeValue(key: String): Boolean {
        return PdfLibrary.nativeDocRemoveValue(pointer, key)
    }

    val isUnlockedWithFullAccess: Boolean
        get() = PdfLibrary.nativeIsDocumentOwnerUnlocked(pointer)

    // encryption
    fun saveWithSecurity(context: Context, path: String, securityOptions: PdfDocumentSecurityOptions): Boolean {
        // When the target is the source path, the secured copy is written to a fixed-name file in
        // the cache dir. On success the document is closed before that file overwrites the source,
        // so this object can't be used until reopened. The temp file is deleted on both outcomes.
        if (documentPath == path) {
            val is1 = context.cacheDir
            val file = File(is1, "tmpandpdfium.pdf")
            var ret = PdfLibrary.nativeSaveWithSecurity(pointer, file.absolutePath, securityOptions.ownerPassword, securityOptions.userPassword, securityOptions.keyLength, securityOptions.permissions, securityOptions.encryptionAlgorithm.value)
            if (ret) {
                close()
                file.copyTo(File(path), true)
                file.delete()
            } else file.delete()
            return ret
        } else {
            // A different target path is written directly and the document stays open.
            return PdfLibrary.nativeSaveWithSecurity(pointer, path, securityOptions.ownerPassword, securityOptions.userPassword, securityOptions.keyLength, securityOptions.permissions, securityOptions.encryptionAlgorithm.value)
        }
    }

    // page functions
    fun getAnnotatedPagesIndices(includeAnnotation: List<PdfAnnotationSubTypes> = emptyList()): IntArray? {
        // The requested subtypes are folded into one value by PdfAnnotationSubTypes.combine, so
        // the native side receives a single filter argument.
        return PdfLibrary.nativeAnnotGetAnnotatedPagesIndices(pointer, PdfAnnotationSubTypes.combine(includeAnnotation))
    }

    fun createAnnot(pageIndex: Int, subtype: PdfAnnotationSubTypes): PdfAnnotation? {
        // Unlike the count, index and remove helpers, this and getAnnot return without closing the
        // page they loaded.
        return loadPage(pageIndex)?.run {
            this.createAnnot(subtype)
        }
    }

    fun getAnnot(pageIndex: Int, annotIndex: Int): PdfAnnotation? {
        return loadPage(pageIndex)?.run {
            this.getAnnot(annotIndex)
        }
    }

    fun getAnnotCount(pageIndex: Int): Int? {
        return loadPage(pageIndex)?.run {
            val ret = getAnnotCount()
            close()
            ret
        }
    }

    fun getAnnotIndex(pageIndex: Int, annot: PdfAnnotation): Int? {
        return loadPage(pageIndex)?.run {
            val ret = getAnnotIndex(annot)
            close()
            ret
        }
    }

    fun removeAnnot(pageIndex: Int, annotIndex: Int): Boolean {
        return loadPage(pageIndex)?.run {
            val ret = removeAnnot(annotIndex)
            close()
            ret
        } ?: false
    }

    // action
    fun createUrlAction(url: String): PdfUrlAction? {
        // Each action builder creates the native action first and returns null at the first step
        // that fails, so no wrapper is built for a partly configured action.
        val actionPtr = PdfLibrary.nativeActionCreateNew(pointer, PdfActionTypes.URI.value)
        if (actionPtr == 0L) {
            return null
        }
        val uriPath = url
        // The URL is passed as a plain String, while the remote and launch builders convert file
        // paths to null-terminated UTF-16.
        if (!PdfLibrary.nativeActionSetURIPath(actionPtr, uriPath)) {
            return null
        }
        return PdfUrlAction(this, actionPtr)
    }

    fun createGoToAction(pageIndex: Int): PdfGoToAction? {
        val actionPtr = PdfLibrary.nativeActionCreateNew(pointer, PdfActionTypes.GOTO.value)
        if (actionPtr == 0L) {
            return null
        }
        // The destination is created on this document for the new action, then given the page
        // index; either step failing yields null.
        val destPtr
                = PdfLibrary.nativeActionCreateNewDest(pointer, actionPtr)
        if (destPtr == 0L) {
            return null
        }
        val ok = PdfLibrary.nativeDestSetDestPageIndex(destPtr, pageIndex)
        if (!ok) {
            return null
        }
        return PdfGoToAction(this, actionPtr)
    }

    fun createRemoteGoToAction(relativePath: String, pageIndex: Int): PdfRemoteGoToAction? {
        val actionPtr = PdfLibrary.nativeActionCreateNew(pointer, PdfActionTypes.REMOTEGOTO.value)
        if (actionPtr == 0L) {
            return null
        }
        val destPtr = PdfLibrary.nativeActionCreateNewDest(pointer, actionPtr)
        if (destPtr == 0L) {
            return null
        }
        val ok = PdfLibrary.nativeDestSetDestPageIndex(destPtr, pageIndex)
        if (!ok) {
            return null
        }

        // The page destination is set before the file path; a failure at either step returns null.
        if (!PdfLibrary.nativeActionSetFilePath(actionPtr, StringSupport.toUTF16NullTerminated(relativePath))) {
            return null
        }
        return PdfRemoteGoToAction(this, actionPtr)
    }

    fun createRemoteGoToAction(relativePath: String, namedDestination: String): PdfRemoteGoToAction? {
        val actionPtr = PdfLibrary.nativeActionCreateNew(pointer, PdfActionTypes.REMOTEGOTO.value)
        if (actionPtr == 0L) {
            return null
        }

        if (!PdfLibrary.nativeActionSetFilePath(actionPtr, StringSupport.toUTF16NullTerminated(relativePath))) {
            return null
        }

        // This variant targets a named destination instead of a page index, so no destination
        // object is created.
        if (!PdfLibrary.nativeActionSetNamedDest(actionPtr, namedDestination)) return null

        return PdfRemoteGoToAction(this, actionPtr)
    }

    fun createLaunchAction(relativePath: String): PdfLaunchAction? {
        val actionPtr = PdfLibrary.nativeActionCreateNew(pointer, PdfActionTypes.LAUNCH.value)
        if (actionPtr == 0L) {
            return null
        }
        if (!PdfLibrary.nativeActionSetFilePath(actionPtr, StringSupport.toUTF16NullTerminated(relativePath))) {
            return null
        }
        return PdfLaunchAction(this, actionPtr)
    }

    fun createTextObject(font: String, fontSize: Float): PdfTextObject? {
        // The text object is created against this document's handle with the given font name and
        // size; a 0 handle yields null.
        val objectPtr = PdfLibrary.nativePageObjectNewTextObj(pointer, font, fontSize)
        if (objectPtr != 0L) {
            return PdfTextObject(objectPtr)
        } else return null
    }

    fun createImageObject(): PdfImageObject? {
        val objectPtr = PdfLibrary.nativePageObjectNewImageObj(pointer)
        if (objectPtr != 0L) {
            return PdfImageObject(objectPtr)
        } else return null
    }

    fun createPathObject(point: Point): PdfPathObject? {
        // Path objects are created without the document handle: this overload passes the Point
        // itself, while the next passes its coordinates plus width and height to the native
        // rectangle constructor.
        val objectPtr = PdfLibrary.nativePageObjectCreateNewPath(point)
        if (objectPtr != 0L) {
            return PdfPathObject(objectPtr)
        } else return null
    }

    fun createPathObject(point: Point, width: Float, height: Float): PdfPathObject? {
        val objectPtr = PdfLibrary.nativePageObjCreateNewRect(point.x, point.y, width, height)
        if (objectPtr != 0L) {
            return PdfPathObject(objectPtr)
        } else return null
    }

    /**
     * Export pages and return a document.
     *
     * @param pageIndexes set of page index to export from exist document
     */
    fun exportPages(pageIndexes: Set<Int>): PdfDocument? {
        // The new document starts empty and receives the selected pages via nativeImportPages,
        // with the index set turned into a range string by PageRangeConverter.
        val documentPtr = PdfLibrary.nativeCreateNewDocument()
        if (documentPtr == 0L) {
            return null
        }
        val document = PdfDocument(documentPtr)
        val rangeString = PageRangeConverter.setToRangeString(pageIndexes)
        val ret = PdfLibrary.nativeImportPages(document.pointer, pointer, rangeString, 0)
        if (!ret) {
            return null
        }
        return document
    }

    /**
     * Export and copy a new PDF from exist PDF
     *
     * @param context Context to get cache dir
     * @param pageIndexes set of page index to export from exist document
     * @param path file path to save as copy
     */
    fun exportPagesToFile(context: Context, pageIndexes: Set<Int>, path: String): Boolean {
        // The exported document is saved and then closed here.
        val document = exportPages(pageIndexes) ?: return false
        // The exported document has no recorded path, so saveAsCopy writes directly to path; the
        // finally block closes it even when the save throws IOException.
        try {
            return document.saveAsCopy(context, path, PdfDocumentSaveFlags.NO_INCREMENTAL)
        } finally {
            document.close()
        }
    }

    /**
     * Save a PDF document copy to another path with flag
     *
     * @param context Context to get cache dir
     * @param path file path to save as copy
     * @param flag [PdfDocumentSaveFlags.INCREMENTAL] , [PdfDocumentSaveFlags.NO_INCREMENTAL]
     */
    @Throws(IOException::class)
    fun saveAsCopy(context: Context, path: String, flag: PdfDocumentSaveFlags): Boolean {
        // The temp-file route applies only when saving over the source path without INCREMENTAL.
        // For example, a document opened from a.pdf and saved to a.pdf with NO_INCREMENTAL is
        // written to the cache temp file first. The document is then closed, and the temp file
        // replaces a.pdf and is deleted, returning true. An INCREMENTAL save to the same path, or
        // any save elsewhere, writes directly and leaves the document open.
        return if (documentPath == path && flag != PdfDocumentSaveFlags.INCREMENTAL) {
            val is1 = context.cacheDir
            val file = File(is1, "tmpandpdfium.pdf")
            val ret = PdfLibrary.nativeSaveAsCopy(pointer, file.absolutePath, flag.value)
            if (ret) {
                close()
                // copyTo may throw the declared IOException; by that point the document is already
                // closed.
                file.copyTo(File(path), true)
                file.delete()
            } else {
                file.delete()
            }
            ret
        } else PdfLibrary.nativeSaveAsCopy(pointer, path, flag.value)
    }

    /**
     * Font loaders don't use the document handle; each returns null when the native loader yields
     * 0.
     */
    fun loadFontFromFile(path: String): PdfFont? {
        var fontPtr = PdfLibrary.nativeTextLoadFontFromFile(path)
        if (fontPtr != 0L) return PdfFont(fontPtr)
        return null
    }


    fun loadFontFromData(data: ByteArray): PdfFont? {
        var fontPtr = PdfLibrary.nativeTextLoadFontFromBytes(data)
        if (fontPtr != 0L) return PdfFont(fontPtr)
        return null
    }

    fun loadSystemFont(name: String): PdfFont? {
        var fontPtr = PdfLibrary.nativeLoadSystemFont(name)
        if (fontPtr != 0L) return PdfFont(fontPtr)
        return null
    }

    companion object {
        /**
         * Opens the file with the primary constructor and closes it at once. Only
         * PdfErrorCode.PASSWORD gives true; any other PdfError gives false, including FILE from a
         * failed access check.
         */
        fun isPasswordProtected(path: String): Boolean {
            try {
                val doc = PdfDocument(path)
                doc.close()
                return false
            } catch(error: PdfError) {
                return if (error.errorCode == PdfErrorCode.PASSWORD) true
                else false
            }
        }
    }

}
