/*
 * Declares PdfLibrary, whose companion object holds JNI bindings into the shared library
 * native-lib, loaded once when PdfLibrary is first initialized. Native objects cross the boundary
 * as Long handles: documents, pages, annotations, page objects, text pages, searches, fonts,
 * bookmarks and actions are returned by one call and passed into later ones, while a few bindings
 * take the Kotlin wrappers PdfPage, PdfAnnotation or PdfPageObject instead. A typical path loads
 * or creates a document, loads a page from it, derives annotations, page objects or a text page
 * from that page, and later releases each through its close call. Results larger than a scalar
 * come back either as a nullable object or through a caller-supplied util object alongside a
 * Boolean. initialize and finalize bracket library-wide state through nativeInit and
 * nativeDestroy.
 */
package com.belvirix.androidpdfium

import android.graphics.Bitmap
import com.belvirix.androidpdfium.util.Color
import com.belvirix.androidpdfium.util.ImageObjMetadata
import com.belvirix.androidpdfium.util.Location
import com.belvirix.androidpdfium.util.MarkObjArgs
import com.belvirix.androidpdfium.util.Matrix
import com.belvirix.androidpdfium.util.MatrixD
import com.belvirix.androidpdfium.util.PDFObjectItem
import com.belvirix.androidpdfium.util.PDFWordText
import com.belvirix.androidpdfium.util.Point
import com.belvirix.androidpdfium.util.PointD
import com.belvirix.androidpdfium.util.QuadPoints
import com.belvirix.androidpdfium.util.Rect
import com.belvirix.androidpdfium.util.RectD
import com.belvirix.androidpdfium.util.Size

/**
 * Native bindings of the PDF library.
 */
class PdfLibrary {
    /**
     * All bindings live in this companion, so callers reach them as PdfLibrary.nativeX without an
     * instance; the outer class declares nothing else.
     */
    companion object {
        /**
         * Companion init blocks run once, while PdfLibrary itself is being initialized, so the
         * native library is in place before any binding below is first called; if it cannot be
         * found, System.loadLibrary throws UnsatisfiedLinkError and class initialization fails.
         */
        init {
            // The platform maps this short name to a packaged shared library, for example
            // libnative-lib.so on Android.
            System.loadLibrary("native-lib")
        }

        /**
         * The font language crosses JNI as a plain Int, so the enum is reduced to its charset
         * value; calling with no argument uses PdfFontLanguage.DEFAULT.
         */
        fun initialize(defaultFontLanguage: PdfFontLanguage = PdfFontLanguage.DEFAULT) {
            nativeInit(defaultFontLanguage.charset)
        }

        @JvmStatic
        external fun nativeInit(defaultFontCharset: Int)

        /**
         * Counterpart of nativeInit, reached through finalize below.
         */
        @JvmStatic
        external fun nativeDestroy()

        /**
         * Pairs with initialize; it only forwards to nativeDestroy and is an ordinary public
         * function, so it can also be called directly.
         */
        fun finalize() {
            nativeDestroy()
        }

        /**
         * Returns a bare Int with no link to the call that set it, so read it straight after the
         * call being checked.
         */
        @JvmStatic
        external fun nativeGetLastError(): Int

        /**
         * The returned Long document handle goes into the docPtr and docHandle parameters below,
         * the same way as a handle from nativeLoadDocument.
         */
        @JvmStatic
        external fun nativeCreateNewDocument(): Long

        /**
         * path is nullable but password is not, so a caller opening an unprotected file still has
         * to pass some String; the returned Long is the document handle used by the page,
         * bookmark, action and save calls.
         */
        @JvmStatic
        external fun nativeLoadDocument(path: String?, password: String): Long

        /**
         * Takes a handle from nativeLoadDocument or nativeCreateNewDocument; treat the handle as
         * dead after this call.
         */
        @JvmStatic
        external fun nativeCloseDocument(docPtr: Long)

        @JvmStatic
        external fun nativeGetPageCount(docPtr: Long): Int

        /**
         * Turns a document handle plus an index into a page handle, which most page-level calls
         * below take as pagePtr; release it with nativeClosePage.
         */
        @JvmStatic
        external fun nativeLoadPage(docPtr: Long, pageIndex: Int): Long

        @JvmStatic
        external fun nativeClosePage(pagePtr: Long)

        @JvmStatic
        external fun nativeSetPageRotation(pagePtr: Long, rotation: Int)

        /**
         * Works from the document handle and an index, so a page's size can be read without
         * loading the page; the return is only a Boolean, so the dimensions can reach the caller
         * only through the supplied Size object.
         */
        @JvmStatic
        external fun nativeGetPageSize(docPtr: Long, index: Int, size: Size): Boolean

        @JvmStatic
        external fun nativeGetPageRotation(pagePtr: Long): Int

        /**
         * The four coordinate converters share one display description: startX and startY for the
         * origin of the drawn area, sizeX and sizeY for its size, and rotate. These mirror the
         * startX, startY, drawSizeX, drawSizeY and rotate arguments of nativeRenderPageBitmap, so
         * passing the values used for rendering relates bitmap positions to page coordinates. The
         * rect variants take two corners instead of one point, and all four return a nullable
         * result rather than a Boolean.
         */
        @JvmStatic
        external fun nativeDeviceToPage(
            pagePtr: Long,
            startX: Int,
            startY: Int,
            sizeX: Int,
            sizeY: Int,
            rotate: Int,
            deviceX: Double,
            deviceY: Double
        ): Point?

        @JvmStatic
        external fun nativeDeviceRectToPage(
            pagePtr: Long,
            startX: Int,
            startY: Int,
            sizeX: Int,
            sizeY: Int,
            rotate: Int,
            deviceLeft: Double,
            deviceTop: Double,
            deviceRight: Double,
            deviceBottom: Double
        ): Rect?

        @JvmStatic
        external fun nativePageToDevice(
            pagePtr: Long,
            startX: Int,
            startY: Int,
            sizeX: Int,
            sizeY: Int,
            rotate: Int,
            deviceX: Double,
            deviceY: Double
        ): Point?

        @JvmStatic
        external fun nativePageRectToDevice(
            pagePtr: Long,
            startX: Int,
            startY: Int,
            sizeX: Int,
            sizeY: Int,
            rotate: Int,
            pageLeft: Double,
            pageTop: Double,
            pageRight: Double,
            pageBottom: Double
        ): Rect?

        @JvmStatic
        external fun nativeRenderPageBitmap(
            pagePtr: Long,
            bitmap: Bitmap,
            startX: Int,
            startY: Int,
            drawSizeX: Int,
            drawSizeY: Int,
            rotate: Int,
            renderFlags: Int,
            withFormField: Int
        ): Boolean

        /**
         * Placement comes from a util.Matrix and clipRect instead of position, size and rotation;
         * the fully qualified name is the same util.Matrix imported at the top, not
         * android.graphics.Matrix. withFormField is an Int here, as in nativeRenderPageBitmap.
         */
        @JvmStatic
        external fun nativeRenderPageBitmapWithMatrix(
            pagePtr: Long,
            bitmap: Bitmap,
            matrix: com.belvirix.androidpdfium.util.Matrix,
            clipRect: Rect,
            renderFlags: Int,
            withFormField: Int
        ): Boolean

        /**
         * Width and height are read from a loaded page handle as Float, unlike nativeGetPageSize,
         * which needs only the document and an index.
         */
        @JvmStatic
        external fun nativeGetPageWidthF(pagePtr: Long): Float

        @JvmStatic
        external fun nativeGetPageHeightF(pagePtr: Long): Float

        /**
         * Media box and crop box are both returned as nullable Rect values from a page handle.
         */
        @JvmStatic
        external fun nativeGetPageMediaBox(pagePtr: Long): Rect?

        @JvmStatic
        external fun nativeGetPageCropBox(pagePtr: Long): Rect?

        @JvmStatic
        external fun nativeTextLoadFontFromBytes(data: ByteArray): Long

        /**
         * Text arrives as raw bytes, so the caller chooses the encoding;
         * nativePageObjectNewTextObj, by contrast, takes a Kotlin String.
         */
        @JvmStatic
        external fun nativeTextSetText(textObj: Long, text: ByteArray): Boolean

        @JvmStatic
        external fun nativeIsDocumentOwnerUnlocked(handle: Long): Boolean

        /**
         * Takes a page object handle, the same Long form returned by constructors such as
         * nativePageObjCreateNewRect and nativePageObjectNewTextObj.
         */
        @JvmStatic
        external fun nativeDestroyPageObject(pageObjectPtr: Long)

        /**
         * Takes the PdfPage wrapper rather than a Long, so the native side has to get the page
         * from that object; the result is an annotation handle for the annotPtr calls below,
         * released with nativeCloseAnnot.
         */
        @JvmStatic
        external fun nativeCreateAnnot(page: PdfPage, subtype: Int): Long

        /**
         * There are two separate support checks on the same Int subtype: this one and the
         * object-related one below.
         */
        @JvmStatic
        external fun nativeAnnotIsSupportedSubtype(subtype: Int): Boolean

        @JvmStatic
        external fun nativeAnnotIsObjectSupportedSubtype(subtype: Int): Boolean

        @JvmStatic
        external fun nativeCloseAnnot(annotPtr: Long)

        /**
         * Despite its name, annotPtr here is a PdfAnnotation wrapper, not a Long handle, while the
         * page is still passed as a Long.
         */
        @JvmStatic
        external fun nativeGetAnnotIndex(pagePtr: Long, annotPtr: PdfAnnotation): Int

        /**
         * nativeGetAnnot and nativeRemoveAnnot address annotations by an Int index within this
         * count.
         */
        @JvmStatic
        external fun nativeGetAnnotCount(pagePtr: Long): Int

        @JvmStatic
        external fun nativeGetAnnot(pagePtr: Long, index: Int): Long

        /**
         * Removal is by index, not by handle; a caller holding only a wrapper can get the index
         * from nativeGetAnnotIndex first.
         */
        @JvmStatic
        external fun nativeRemoveAnnot(pagePtr: Long, index: Int): Boolean

        /**
         * Object removal is by index, while nativeAnnotAppendObject and nativeAnnotUpdateObject
         * take PdfPageObject wrappers.
         */
        @JvmStatic
        external fun nativeAnnotRemoveObject(annotPtr: Long, index: Int): Boolean

        @JvmStatic
        external fun nativeAnnotAppendObject(annotPtr: Long, object_: PdfPageObject): Boolean

        @JvmStatic
        external fun nativeAnnotGetObjectCount(annotPtr: Long): Int

        @JvmStatic
        external fun nativeAnnotGetObject(annotPtr: Long, index: Int): Long

        @JvmStatic
        external fun nativeGetObjectPosition(annotPtr: Long, otherAnnot: Int): Long

        @JvmStatic
        external fun nativeAnnotUpdateObject(annotPtr: Long, object_: PdfPageObject): Boolean

        /**
         * Looks up a related annotation by key name and returns its handle as a Long.
         */
        @JvmStatic
        external fun nativeAnnotGetLinkedAnnot(annotPtr: Long, linkedName: String): Long

        @JvmStatic
        external fun nativeAnnotGetFlags(annotPtr: Long): Int

        /**
         * The setter takes the whole Int, so to change only some flags, read the current value
         * with nativeAnnotGetFlags, combine the bits and write the result back.
         */
        @JvmStatic
        external fun nativeAnnotSetFlags(annotPtr: Long, flags: Int): Boolean

        /**
         * type selects which of the annotation's colors is read, and the same selector is passed
         * to nativeAnnotSetColor; the text color has its own binding with no selector.
         */
        @JvmStatic
        external fun nativeAnnotGetColor(annotPtr: Long, type: Int): Color?

        @JvmStatic
        external fun nativeAnnotGetTextColor(annotPtr: Long): Color?

        @JvmStatic
        external fun nativeAnnotGetTextFontSize(annotPtr: Long): Float

        @JvmStatic
        external fun nativeAnnotHasAttachmentPoints(annotPtr: Long): Boolean

        /**
         * Channels are four separate Ints rather than a Color object; nativeAnnotSetTextColor
         * takes no alpha.
         */
        @JvmStatic
        external fun nativeAnnotSetColor(
            annotPtr: Long,
            type: Int,
            red: Int,
            green: Int,
            blue: Int,
            alpha: Int
        ): Boolean

        @JvmStatic
        external fun nativeAnnotSetTextColor(annotPtr: Long, red: Int, green: Int, blue: Int): Boolean

        @JvmStatic
        external fun nativeAnnotSetTextFontSize(annotPtr: Long, fontSize: Float): Boolean

        /**
         * Both rect calls pass a caller-owned Rect and return only a Boolean; for the getter, that
         * Rect is the only route for the bounds back to the caller.
         */
        @JvmStatic
        external fun nativeAnnotGetRect(annotPtr: Long, rect: Rect): Boolean

        @JvmStatic
        external fun nativeAnnotSetRect(annotPtr: Long, rect: Rect): Boolean

        /**
         * Vertices come back as a flat FloatArray and the ink list as an array of FloatArrays;
         * nativeAnnotSetInkList accepts that same nested shape.
         */
        @JvmStatic
        external fun nativeAnnotGetVertices(annotPtr: Long): FloatArray?

        @JvmStatic
        external fun nativeAnnotGetInkList(annotPtr: Long): Array<FloatArray>?

        @JvmStatic
        external fun nativeAnnotSetInkList(annotPtr: Long, points: Array<FloatArray>): Boolean

        @JvmStatic
        external fun nativeAnnotSetBorderStyle(annotPtr: Long, width: String): Boolean

        @JvmStatic
        external fun nativeAnnotGetLineWidth(annotPtr: Long): Float

        /**
         * Line coordinates are read as a nullable flat FloatArray and written with
         * nativeAnnotSetLineCoordinates as a flat FloatArray.
         */
        @JvmStatic
        external fun nativeAnnotGetLineCoordinates(annotPtr: Long): FloatArray?

        @JvmStatic
        external fun nativeAnnotGetAP(annotPtr: Long, mode: Int): String?

        @JvmStatic
        external fun nativeAnnotSetAP(annotPtr: Long, mode: Int, value: ByteArray): Boolean

        /**
         * Quads are addressed by a Long index, matching the Long count from
         * nativeAnnotCountAttachmentPoints; appending adds a quad without an index.
         */
        @JvmStatic
        external fun nativeAnnotSetAttachmentPoints(annotPtr: Long, quadIndex: Long, quad: QuadPoints): Boolean

        @JvmStatic
        external fun nativeAnnotAppendAttachmentPoints(annotPtr: Long, quad: QuadPoints): Boolean

        @JvmStatic
        external fun nativeAnnotCountAttachmentPoints(annotPtr: Long): Long

        @JvmStatic
        external fun nativeAnnotGetAttachmentPoints(annotPtr: Long, quadIndex: Long): QuadPoints?

        @JvmStatic
        external fun nativeAnnotSetBlendModeType(annotPtr: Long, blendMode: Int): Boolean

        /**
         * The returned action handle is the actionPtr taken by the nativeAction calls further
         * down.
         */
        @JvmStatic
        external fun nativeAnnotGetAction(annotPtr: Long): Long

        /**
         * Attaching an action needs the document handle as well, as in nativeBookmarkSetAction.
         */
        @JvmStatic
        external fun nativeAnnotSetAction(annotPtr: Long, docPtr: Long, actionPtr: Long): Boolean

        /**
         * The dash pattern crosses JNI as an IntArray.
         */
        @JvmStatic
        external fun nativeAnnotSetDashArray(annotPtr: Long, dashArray: IntArray): Boolean

        @JvmStatic
        external fun nativeAnnotGetDest(annotPtr: Long, docPtr: Long): Long

        /**
         * A popup is itself an annotation handle: read it here, attach one with
         * nativeAnnotSetPopup and detach it with nativeAnnotRemovePopup.
         */
        @JvmStatic
        external fun nativeAnnotGetPopup(annotPtr: Long): Long

        @JvmStatic
        external fun nativeAnnotSetPopup(annotPtr: Long, popupAnnotPtr: Long): Boolean

        @JvmStatic
        external fun nativeAnnotRemovePopup(annotPtr: Long): Boolean

        @JvmStatic
        external fun nativeAnnotSetVertices(annotPtr: Long, vertices: FloatArray): Boolean

        /**
         * The number, Int and Boolean getters below return a bare value with no success flag, so
         * this check is how a caller can tell an absent key from a stored value.
         */
        @JvmStatic
        external fun nativeAnnotHasKey(annotPtr: Long, key: String): Boolean

        /**
         * Returns an Int type code that a caller can inspect to pick among the string, number,
         * Int, Boolean and binary getters.
         */
        @JvmStatic
        external fun nativeAnnotGetValueType(annotPtr: Long, key: String): Int

        /**
         * Strings are read as String? but written as ByteArray, so the setter's caller controls
         * the byte encoding.
         */
        @JvmStatic
        external fun nativeAnnotGetStringValue(annotPtr: Long, key: String): String?

        @JvmStatic
        external fun nativeAnnotSetStringValue(annotPtr: Long, key: String, value: ByteArray): Boolean

        /**
         * Number values are Float in both directions.
         */
        @JvmStatic
        external fun nativeAnnotGetNumberValue(annotPtr: Long, key: String): Float

        @JvmStatic
        external fun nativeAnnotSetNumberValue(annotPtr: Long, key: String, value: Float): Boolean
        
        @JvmStatic
        external fun nativeAnnotGetIntValue(annotPtr: Long, key: String): Int

        @JvmStatic
        external fun nativeAnnotSetIntValue(annotPtr: Long, key: String, value: Int): Boolean

        @JvmStatic
        external fun nativeAnnotGetBoolValue(annotPtr: Long, key: String): Boolean

        @JvmStatic
        external fun nativeAnnotSetBoolValue(annotPtr: Long, key: String, value: Boolean): Boolean

        /**
         * Like nativeAnnotSetAction, setting and removing binary values also take the document
         * handle.
         */
        @JvmStatic
        external fun nativeAnnotGetBinaryValue(annotPtr: Long, key: String): ByteArray?

        @JvmStatic
        external fun nativeAnnotSetBinaryValue(annotPtr: Long, docPtr: Long, key: String, value: ByteArray): Boolean

        @JvmStatic
        external fun nativeAnnotRemoveValue(annotPtr: Long, docPtr: Long, key: String): Boolean

        @JvmStatic
        external fun nativeAnnotSetLineLeading(annotPtr: Long, lineLeading: Float): Boolean

        /**
         * Returns the subtype as an Int, the same form taken by nativeCreateAnnot and the support
         * checks.
         */
        @JvmStatic
        external fun nativeAnnotGetSubtype(annotPtr: Long): Int

        @JvmStatic
        external fun nativeAnnotGetBlendModeType(annotPtr: Long): Int

        /**
         * font is a Long font handle such as one from nativeTextLoadFontFromBytes,
         * nativeTextLoadFontFromFile or nativeLoadSystemFont; nativeAnnotSetStandardFont selects a
         * font by name instead.
         */
        @JvmStatic
        external fun nativeAnnotSetFont(annotPtr: Long, font: Long): Boolean

        @JvmStatic
        external fun nativeAnnotSetStandardFont(annotPtr: Long, fontName: String): Boolean

        @JvmStatic
        external fun nativeAnnotRegenerateAP(annotPtr: Long): Boolean
        
        /**
         * The annotation line setters take width as a Float and cap and join as Int codes; page
         * objects have parallel setters further down.
         */
        @JvmStatic
        external fun nativeAnnotSetLineWidth(annotPtr: Long, lineWidth: Float): Boolean

        @JvmStatic
        external fun nativeAnnotSetLineCap(annotPtr: Long, lineCap: Int): Boolean

        @JvmStatic
        external fun nativeAnnotSetLineJoin(annotPtr: Long, lineJoin: Int): Boolean

        @JvmStatic
        external fun nativeAnnotSetLineCoordinates(annotPtr: Long, coordinates: FloatArray): Boolean

        @JvmStatic
        external fun nativeAnnotSetTextAlignment(annotPtr: Long, textAlignment: Int): Boolean

        /**
         * The returned Long has the same form as the fontPtr taken by the nativeFont queries.
         */
        @JvmStatic
        external fun nativeAnnotGetFont(annotPtr: Long): Long

        /**
         * The font loaders return a Long font handle that fits the fontPtr parameter of
         * nativeFontClose.
         */
        @JvmStatic
        external fun nativeTextLoadFontFromFile(filePath: String): Long

        /**
         * A name from this array can be passed to nativeLoadSystemFont as fontName.
         */
        @JvmStatic
        external fun nativeGetSystemFontNames(): Array<String>?

        @JvmStatic
        external fun nativeLoadSystemFont(fontName: String): Long

        @JvmStatic
        external fun nativeFontClose(fontPtr: Long)

        @JvmStatic
        external fun nativeFontGetFaceName(fontPtr: Long): String?

        @JvmStatic
        external fun nativeFontGetFamilyName(fontPtr: Long): String?

        @JvmStatic
        external fun nativeFontIsBold(fontPtr: Long): Boolean

        @JvmStatic
        external fun nativeFontIsItalic(fontPtr: Long): Boolean

        @JvmStatic
        external fun nativeFontIsStandard(fontPtr: Long): Boolean

        /**
         * Filters are addressed by an Int index within this count.
         */
        @JvmStatic
        external fun nativeImageObjGetImageFilterCount(imageObjPtr: Long): Int

        /**
         * The metadata call below needs the page handle in addition to the image object; the
         * decoded and raw data calls return nullable ByteArrays.
         */
        @JvmStatic
        external fun nativeImageObjGetImageFilter(imageObjPtr: Long, index: Int): String?

        @JvmStatic
        external fun nativeImageObjGetImageDataDecoded(imageObjPtr: Long): ByteArray?

        @JvmStatic
        external fun nativeImageObjGetImageDataRaw(imageObjPtr: Long): ByteArray?

        @JvmStatic
        external fun nativeImageObjGetImageMetadata(imageObjPtr: Long, pagePtr: Long): ImageObjMetadata?

        @JvmStatic
        external fun nativeImageObjSetBitmap(
            pagePtr: Long,
            pageCount: Long,
            bitmap: Bitmap
        ): Boolean

        /**
         * Pixels come back as an android.graphics.Bitmap; the matrix getter returns MatrixD with
         * Double parts, and the matrix setter takes the six parts separately.
         */
        @JvmStatic
        external fun nativeImageObjGetBitmap(imageObjPtr: Long): Bitmap?

        @JvmStatic
        external fun nativeImageObjGetMatrix(imageObjPtr: Long): MatrixD?

        @JvmStatic
        external fun nativeImageObjSetMatrix(
            imageObjPtr: Long,
            a: Double,
            b: Double,
            c: Double,
            d: Double,
            e: Double,
            f: Double
        ): Boolean

        /**
         * Nested objects are counted here through the parameter named imageObjPtr, fetched with
         * nativeFormObjGetObject by a Long index, and come back again as page object handles.
         */
        @JvmStatic
        external fun nativeFormObjCountObjects(imageObjPtr: Long): Int

        @JvmStatic
        external fun nativeFormObjGetObject(pageObjectPtr: Long, index: Long): Long

        /**
         * The return is a Boolean, so the matrix reaches the caller only through the supplied
         * util.Matrix.
         */
        @JvmStatic
        external fun nativeFormObjGetMatrix(
            pageObjectPtr: Long,
            matrix: com.belvirix.androidpdfium.util.Matrix
        ): Boolean

        /**
         * The page dictionary accessors mirror the annotation ones: typed getters return bare
         * values, strings are set as ByteArray, and binary set and remove also take the document
         * handle.
         */
        @JvmStatic
        external fun nativePageSetIntValue(pagePtr: Long, key: String, value: Int): Boolean
        
        @JvmStatic
        external fun nativePageGetIntValue(pagePtr: Long, key: String): Int

        @JvmStatic
        external fun nativePageSetStringValue(pagePtr: Long, key: String, value: ByteArray): Boolean
        
        @JvmStatic
        external fun nativePageGetStringValue(pagePtr: Long, key: String): String?

        @JvmStatic
        external fun nativePageSetNumberValue(pagePtr: Long, key: String, value: Float): Boolean
        
        @JvmStatic
        external fun nativePageGetNumberValue(pagePtr: Long, key: String): Float

        @JvmStatic
        external fun nativePageSetBinaryValue(pagePtr: Long, docPtr: Long, key: String, value: ByteArray): Boolean
        
        @JvmStatic
        external fun nativePageGetBinaryValue(pagePtr: Long, key: String): ByteArray?

        @JvmStatic
        external fun nativePageRemoveValue(pagePtr: Long, docPtr: Long, key: String): Boolean

        @JvmStatic
        external fun nativePageSetBoolValue(pagePtr: Long, key: String, value: Boolean): Boolean
        
        @JvmStatic
        external fun nativePageGetBoolValue(pagePtr: Long, key: String): Boolean

        /**
         * nativePageGetObject takes an Int index within this count.
         */
        @JvmStatic
        external fun nativePageCountObjects(pagePtr: Long): Int

        @JvmStatic
        external fun nativePageGetObject(pagePtr: Long, index: Int): Long

        /**
         * Insertion takes a raw Long handle and returns nothing, while nativePageRemoveObject
         * takes a PdfPageObject wrapper and returns a Boolean.
         */
        @JvmStatic
        external fun nativePageInsertObject(pagePtr: Long, pageObjectPtr: Long)

        /**
         * Fill color is four separate Ints, while nativePageObjectSetStrokeColor takes a Color
         * object.
         */
        @JvmStatic
        external fun nativePageObjSetFillColor(pageObjectPtr: Long, red: Int, green: Int, blue: Int, alpha: Int): Boolean

        @JvmStatic
        external fun nativePageRemoveObject(pagePtr: Long, pageObject: PdfPageObject): Boolean

        @JvmStatic
        external fun nativePageRemoveAnnotByType(pagePtr: Long, subtype: Int): Boolean

        @JvmStatic
        external fun nativePageFlatten(pagePtr: Long, nFlag: Int): Boolean

        /**
         * pageRange is nullable, so a caller can omit the range string; index is named as the
         * position in the destination document.
         */
        @JvmStatic
        external fun nativeImportPages(
            destDocPtr: Long,
            srcDocPtr: Long,
            pageRange: String?,
            index: Int
        ): Boolean

        @JvmStatic
        external fun nativePageMove(docPtr: Long, fromIndex: Int, toIndex: Int): Boolean

        /**
         * Takes several page indices in one call and reports nothing back.
         */
        @JvmStatic
        external fun nativePageDelete(docPtr: Long, indices: IntArray)

        @JvmStatic
        external fun nativeDestSetDestPageIndex(destinationPtr: Long, pageIndex: Int): Boolean

        /**
         * Each value travels with its own has-flag, so 0 can be a real coordinate or zoom rather
         * than a marker for "unset"; hasLeft=false with left=0 and hasLeft=true with left=0 are
         * distinct requests.
         */
        @JvmStatic
        external fun nativeDestSetLocationInPage(
            destinationPtr: Long,
            hasLeft: Boolean,
            left: Float,
            hasTop: Boolean,
            top: Float,
            hasZoom: Boolean,
            zoom: Float
        ): Long

        /**
         * Action types cross as a Long, both when creating and when reading them with
         * nativeActionGetType.
         */
        @JvmStatic
        external fun nativeActionCreateNew(docPtr: Long, type: Long): Long

        @JvmStatic
        external fun nativeActionGetType(actionPtr: Long): Long

        /**
         * Resolving a destination or a URI needs the document handle as well as the action.
         */
        @JvmStatic
        external fun nativeActionGetDest(docPtr: Long, actionPtr: Long): Long

        @JvmStatic
        external fun nativeActionGetURIPath(docPtr: Long, actionPtr: Long): String?

        @JvmStatic
        external fun nativeActionSetNamedDest(actionPtr: Long, name: String): Boolean

        @JvmStatic
        external fun nativeActionSetURIPath(actionPtr: Long, uri: String): Boolean

        /**
         * File paths are written as ByteArray but read back as String?, so the writer picks the
         * encoding.
         */
        @JvmStatic
        external fun nativeActionSetFilePath(actionPtr: Long, path: ByteArray): Boolean

        @JvmStatic
        external fun nativeActionGetFilePath(actionPtr: Long): String?

        @JvmStatic
        external fun nativeActionCreateNewDest(docPtr: Long, actionPtr: Long): Long

        /**
         * Pass a parent bookmark handle to create a child; the new bookmark's handle is returned.
         */
        @JvmStatic
        external fun nativeBookmarkCreateNew(docPtr: Long, parentPtr: Long): Long

        /**
         * To walk one level of the tree, take the first child, then follow
         * nativeBookmarkGetNextSibling from each returned handle.
         */
        @JvmStatic
        external fun nativeBookmarkGetFirstChild(docPtr: Long, bookmarkPtr: Long): Long

        @JvmStatic
        external fun nativeBookmarkGetNextSibling(docPtr: Long, bookmarkPtr: Long): Long

        @JvmStatic
        external fun nativeBookmarkGetTitle(bookmarkPtr: Long): String?

        @JvmStatic
        external fun nativeBookmarkFind(docPtr: Long, title: ByteArray): Long

        /**
         * A bookmark can lead somewhere through a destination or through an action, and both
         * getters return Long handles.
         */
        @JvmStatic
        external fun nativeBookmarkGetDest(docPtr: Long, bookmarkPtr: Long): Long

        @JvmStatic
        external fun nativeBookmarkGetAction(bookmarkPtr: Long): Long

        @JvmStatic
        external fun nativeBookmarkSetAction(bookmarkPtr: Long, docPtr: Long, actionPtr: Long): Boolean

        /**
         * Titles are written as bytes, read as String through nativeBookmarkGetTitle and searched
         * as bytes through nativeBookmarkFind; this setter returns a Long rather than a Boolean.
         */
        @JvmStatic
        external fun nativeBookmarkSetTitle(bookmarkPtr: Long, title: ByteArray): Long

        @JvmStatic
        external fun nativeBookmarkRemove(docPtr: Long, bookmarkPtr: Long): Boolean

        /**
         * Opens a manager handle from a bookmark; count and index into it with the calls below,
         * then release it with the matching close call.
         */
        @JvmStatic
        external fun nativeAppleBookmarkGetBookmarkManager(bookmarkPtr: Long): Long

        @JvmStatic
        external fun nativeAppleBookmarkCloseBookmarkManager(managerPtr: Long)

        @JvmStatic
        external fun nativeAppleBookmarkGetBookmarkCount(managerPtr: Long): Int

        @JvmStatic
        external fun nativeAppleBookmarkGetBookmark(managerPtr: Long, index: Int): Long

        @JvmStatic
        external fun nativeAppleBookmarkGetBookmarkPageIndex(bookmarkPtr: Long): Int

        @JvmStatic
        external fun nativeAppleBookmarkGetBookmarkUUID(bookmarkPtr: Long): String?

        @JvmStatic
        external fun nativePageGetAllText(textPage: Long): String?

        @JvmStatic
        external fun nativeTextPageLoad(pagePtr: Long): Long

        /**
         * Text page handles come from nativeTextPageLoad on a page handle and are released here;
         * parameters named textPage, textHandle or textPageHandle below take such a handle by
         * name, as does nativePageGetAllText.
         */
        @JvmStatic
        external fun nativeCloseTextPage(textPtr: Long)

        /**
         * Rect counting comes in two forms with the same start and count shape; individual rects
         * are then read by index with nativeTextGetRect or nativeTextPageGetRect.
         */
        @JvmStatic
        external fun nativeTextPageCountRects(textPage: Long, index: Int, count: Int): Int

        @JvmStatic
        external fun nativeTextCountRects(textPage: Long, start: Int, count: Int): Int

        @JvmStatic
        external fun nativeTextGetRect(textPtr: Long, rectIndex: Int): Rect?

        @JvmStatic
        external fun nativeGetLocationInPage(pagePtr: Long, pageLocation: Location): Boolean

        @JvmStatic
        external fun nativeGetDestPageIndex(docPtr: Long, destPtr: Long): Int

        /**
         * Delivers a RectD with Double parts through the argument and returns only a Boolean,
         * while nativeTextGetRect returns a nullable Rect.
         */
        @JvmStatic
        external fun nativeTextPageGetRect(textPage: Long, rectIndex: Int, pageLocation: RectD): Boolean

        @JvmStatic
        external fun nativeTextPageGetText(textPage: Long, start: Int, count: Int): String?

        @JvmStatic
        external fun nativeGenerateContent(pagePtr: Long): Boolean

        @JvmStatic
        external fun nativeTextFindClose(searchHandle: Long)

        /**
         * startPosition comes first, ahead of the Long text handle; the pattern is a ByteArray
         * whose encoding the caller chooses. The returned search handle drives the next, previous,
         * result-index and count calls and is released with nativeTextFindClose.
         */
        @JvmStatic
        external fun nativeTextFindStart(
            startPosition: Long,
            text: ByteArray,
            textHandle: Long,
            flag: Int
        ): Long

        /**
         * Each step returns a Boolean, so a loop over matches can run while nativeTextFindNext
         * returns true, reading nativeTextGetSchResultIndex after each step.
         */
        @JvmStatic
        external fun nativeTextFindNext(searchHandle: Long): Boolean

        @JvmStatic
        external fun nativeTextFindPrev(searchHandle: Long): Boolean

        @JvmStatic
        external fun nativeTextGetSchResultIndex(searchHandle: Long): Int

        @JvmStatic
        external fun nativeTextGetSchCount(searchHandle: Long): Int

        /**
         * Gives the character count for a text handle; the per-character queries below take an Int
         * charIndex.
         */
        @JvmStatic
        external fun nativeTextPageCountChars(textHandle: Long): Int

        /**
         * Flags are a Long here but an Int in nativeSaveWithSecurity, which also takes both
         * passwords, an Int permission value and an Int fileVersion.
         */
        @JvmStatic
        external fun nativeSaveAsCopy(docHandle: Long, path: String, flags: Long): Boolean

        @JvmStatic
        external fun nativeSaveWithSecurity(
            docHandle: Long,
            path: String,
            ownerPassword: String,
            userPassword: String,
            permission: Int,
            fileVersion: Int,
            flags: Int
        ): Boolean

        /**
         * Path inspection runs the count, then nativePathGetPathSegment by Int index, then the
         * point, type and close queries on the segment handle.
         */
        @JvmStatic
        external fun nativePathGetSegmentsCount(pathPtr: Long): Int

        @JvmStatic
        external fun nativePathGetPathSegment(pathPtr: Long, index: Int): Long

        @JvmStatic
        external fun nativePathSegmentGetPoint(pathSegmentPtr: Long): Point?

        @JvmStatic
        external fun nativePathSegmentGetType(pathSegmentPtr: Long): Int

        @JvmStatic
        external fun nativePathSegmentGetClose(pathSegmentPtr: Long): Boolean

        @JvmStatic
        external fun nativeGetDocumentPermissions(docHandle: Long): Int

        @JvmStatic
        external fun nativeIsDocumentEncrypted(docHandle: Long): Boolean

        /**
         * Returns only a Boolean, so results can reach the caller only through the nullable
         * PDFObjectItem argument.
         */
        @JvmStatic
        external fun nativeGetObjectForBound(
            docHandle: Long,
            pageHandle: Long,
            pageWidth: Int,
            pageHeight: Int,
            pdfObjectItem: PDFObjectItem?
        ): Boolean

        /**
         * No document or page is passed, so the rectangle object is not tied to a page until it is
         * handed to nativePageInsertObject.
         */
        @JvmStatic
        external fun nativePageObjCreateNewRect(
            x: Float,
            y: Float,
            w: Float,
            h: Float
        ): Long

        /**
         * Adds a page at pageIndex with the given Float size and returns its page handle.
         */
        @JvmStatic
        external fun nativePageNew(docHandle: Long, pageIndex: Int, width: Float, height: Float): Long

        @JvmStatic
        external fun nativePageObjSetBlendModeType(pageObjectPtr: Long, biendModeType: Int): Boolean

        @JvmStatic
        external fun nativePageObjGetBlendModeType(pageObjectPtr: Long): Int

        @JvmStatic
        external fun nativeAnnotGetAnnotatedPagesIndices(docPtr: Long, count: Int): IntArray?

        @JvmStatic
        external fun nativePageObjectNewImageObj(docPtr: Long): Long

        /**
         * Text objects need the document handle, a Kotlin String and a font size, unlike
         * nativePageObjCreateNewRect, which takes no document.
         */
        @JvmStatic
        external fun nativePageObjectNewTextObj(
            docPtr: Long,
            text: String,
            fontSize: Float
        ): Long

        @JvmStatic
        external fun nativePageObjectSetStrokeColor(pageObjectHandle: Long, color: Color): Boolean

        @JvmStatic
        external fun nativePageObjectSetStrokeWidth(pageObjectHandle: Long, width: Float): Boolean

        @JvmStatic
        external fun nativePageObjectGetStrokeColor(pageObjectHandle: Long): Color?

        @JvmStatic
        external fun nativePageObjectGetStrokeWidth(pageObjectHandle: Long): Float

        /**
         * There are two rect queries per object, rect and bounds, both returning a nullable Rect.
         */
        @JvmStatic
        external fun nativePageObjectGetRect(pageObjectHandle: Long): Rect?

        @JvmStatic
        external fun nativePageObjectGetBounds(pageObjectHandle: Long): Rect?

        @JvmStatic
        external fun nativePageObjectSetLineCap(pageObjectHandle: Long, lineCap: Int): Boolean

        @JvmStatic
        external fun nativePageObjectGetLineCap(pageObjectHandle: Long): Int

        @JvmStatic
        external fun nativePageObjectSetLineJoin(pageObjectHandle: Long, lineJoin: Int): Boolean

        @JvmStatic
        external fun nativePageObjectGetLineJoin(pageObjectHandle: Long): Int

        @JvmStatic
        external fun nativePageObjectHasTransparency(pageObjectHandle: Long): Boolean

        /**
         * Render mode is an Int both on text objects and per character through
         * nativeTextPageGetTextRenderMode.
         */
        @JvmStatic
        external fun nativeTextObjGetTextRenderMode(pageObjectHandle: Long): Int

        @JvmStatic
        external fun nativeTextObjSetTextRenderMode(
            pageObjectHandle: Long,
            renderMode: Int
        ): Boolean

        @JvmStatic
        external fun nativeTextObjGetFontName(textObjectHandle: Long): String?

        @JvmStatic
        external fun nativeTextObjGetFontSize(textObjectHandle: Long): Float

        /**
         * Returns the imported util.Matrix type, while image objects use MatrixD.
         */
        @JvmStatic
        external fun nativeTextObjGetMatrix(textObjectHandle: Long): Matrix?

        @JvmStatic
        external fun nativeTextObjGetText(textObjectHandle: Long, textPageHandle: Long): String?

        @JvmStatic
        external fun nativePageObjectGetType(
            pageObjectHandle: Long,
        ): Int

        /**
         * Create an empty path object.
         *
         * point -  the initial point.
         *
         * Returns the handle to the new path object.
         */
        @JvmStatic
        external fun nativePageObjectCreateNewPath(
            point: Point
        ): Long

        /**
         * To build a path, create it with nativePageObjectCreateNewPath, add segments with the
         * move, line and curve calls, optionally close it, then choose fill and stroke with
         * nativePathSetDrawMode before inserting it.
         */
        @JvmStatic
        external fun nativePathMoveTo(
            pathObjectHandle: Long,
            x: Float,
            y: Float,
        ): Boolean

        /**
         * Add a line segment to the path.
         *
         * path -  handle to a path.
         * x -     the horizontal position of the end point of the line.
         * y -     the vertical position of the end point of the line.
         *
         */
        @JvmStatic
        external fun nativePathLineTo(
            pathObjectHandle: Long,
            x: Float,
            y: Float,
        ): Boolean

        /**
         * Add a cubic Bezier curve to the path.
         *
         * path -  handle to a path.
         * x1 -    the horizontal position of the first Bezier control point.
         * y1 -    the vertical position of the first Bezier control point.
         * x2 -    the horizontal position of the second Bezier control point.
         * y2 -    the vertical position of the second Bezier control point.
         * x3 -    the horizontal position of the ending point of the Bezier curve.
         * y3 -    the vertical position of the ending point of the Bezier curve.
         *
         * The starting point of the Bezier curve is the current point.
         */
        @JvmStatic
        external fun nativePathBezierTo(
            pathObjectHandle: Long,
            x1: Float,
            y1: Float,
            x2: Float,
            y2: Float,
            x3: Float,
            y3: Float,
        ): Boolean

        /**
         * This is the quadratic form, with one control point (x1, y1) and an end point (x2, y2);
         * as with nativePathBezierTo, the curve starts at the current point.
         */
        @JvmStatic
        external fun nativePathQuadBezierTo(
            pathObjectHandle: Long,
            x1: Float,
            y1: Float,
            x2: Float,
            y2: Float,
        ): Boolean

        @JvmStatic
        external fun nativePathClose(
            pathObjectHandle: Long,
        ): Boolean

        /**
         * Takes a six-value affine matrix in PDF order a b c d e f, which maps (x, y) to (a*x +
         * c*y + e, b*x + d*y + f); for example a=2, b=0, c=0, d=2, e=10, f=0 sends (1, 1) to (12,
         * 2). nativeImageObjSetMatrix takes the same six values.
         */
        @JvmStatic
        external fun nativePageObjTransform(
            pathObjectHandle: Long,
            a: Double,
            b: Double,
            c: Double,
            d: Double,
            e: Double,
            f: Double
        )

        /**
         * fillmode is an Int code and stroke a separate Boolean, read back independently through
         * nativePathGetFillMode and nativePathGetStroke.
         */
        @JvmStatic
        external fun nativePathSetDrawMode(
            pathObjectHandle: Long,
            fillmode: Int,
            stroke: Boolean
        ): Boolean

        @JvmStatic
        external fun nativePathGetStroke(
            pathObjectHandle: Long
        ): Boolean

        @JvmStatic
        external fun nativePathGetFillMode(
            pathObjectHandle: Long
        ): Int

        @JvmStatic
        external fun nativeTextPageGetCharAngle(
            textPageHandle: Long,
            charIndex: Int
        ): Float

        /**
         * The tight box uses RectD with Double parts and the loose box uses Rect; both return only
         * a Boolean, so results arrive through the passed object.
         */
        @JvmStatic
        external fun nativeTextPageGetCharBox(
            textPageHandle: Long,
            charIndex: Int,
            box: RectD
        ): Boolean

        @JvmStatic
        external fun nativeTextPageGetLooseCharBox(
            textPageHandle: Long,
            charIndex: Int,
            box: Rect
        ): Boolean

        @JvmStatic
        external fun nativeTextPageGetCharOrigin(
            textPageHandle: Long,
            charIndex: Int,
            origin: PointD
        ): Boolean

        /**
         * The tolerances widen the hit area around (x, y) in each axis.
         */
        @JvmStatic
        external fun nativeTextPageGetCharIndexAtPos(
            textPageHandle: Long,
            x: Double,
            y: Double,
            xTolerance: Double,
            yTolerance: Double
        ): Int

        @JvmStatic
        external fun nativeTextPageGetBoundedText(
            textPageHandle: Long,
            left: Double,
            top: Double,
            right: Double,
            bottom: Double
        ): String?

        @JvmStatic
        external fun nativeTextPageGetUnicode(
            textPageHandle: Long,
            charIndex: Int
        ): Long

        /**
         * Font size comes back as a Double and font weight as an Int.
         */
        @JvmStatic
        external fun nativeTextPageGetFontSize(
            textPageHandle: Long,
            charIndex: Int
        ): Double

        @JvmStatic
        external fun nativeTextPageGetFontWeight(
            textPageHandle: Long,
            charIndex: Int
        ): Int

        /**
         * bufferLength is chosen by the caller and passed through to the native side.
         */
        @JvmStatic
        external fun nativeTextPageGetFontInfo(
            textPageHandle: Long,
            charIndex: Int,
            bufferLength: Int
        ): String?

        @JvmStatic
        external fun nativeTextPageGetTextRenderMode(
            textPageHandle: Long,
            charIndex: Int
        ): Int

        /**
         * Fill and stroke colors are delivered through the passed Color object, with only a
         * Boolean returned.
         */
        @JvmStatic
        external fun nativeTextPageGetFillColor(
            textPageHandle: Long,
            charIndex: Int,
            color: Color
        ): Boolean

        @JvmStatic
        external fun nativeTextPageGetStrokeColor(
            textPageHandle: Long,
            charIndex: Int,
            color: Color
        ): Boolean

        /**
         * Words are read line by line: take nativeGetLineCount, then nativeGetWordCountInLine for
         * each line, then nativeGetLineWord for each line and word index pair, with the result
         * delivered into PDFWordText.
         */
        @JvmStatic
        external fun nativeGetLineCount(
            textPageHandle: Long
        ): Int

        @JvmStatic
        external fun nativeGetWordCountInLine(
            textPageHandle: Long,
            lineIndex: Int
        ): Int

        @JvmStatic
        external fun nativeGetLineWord(
            textPageHandle: Long,
            pageHandle: Long,
            lineIndex: Int,
            wordIndex: Int,
            pageWidth: Int,
            pageHeight: Int,
            wordText: PDFWordText
        ): Boolean

        @JvmStatic
        external fun nativeGetView(
            pageHandle: Long,
            values: FloatArray
        ): Long

        /**
         * A mark handle comes from nativePageObjectGetMark; its parameters are counted here, and
         * their keys are read by index into MarkObjArgs.
         */
        @JvmStatic
        external fun nativePageObjMarkCountParams(
            pageObjectMarkHandle: Long
        ): Int

        @JvmStatic
        external fun nativePageObjMarkGetName(
            pageObjectMarkHandle: Long,
            args: MarkObjArgs,
        ): Boolean

        @JvmStatic
        external fun nativePageObjMarkGetParamKey(
            pageObjectMarkHandle: Long,
            index: Long,
            args: MarkObjArgs,
        ): Boolean

        /**
         * Read the value type for a key first, then call the matching Int, String or Blob getter,
         * each of which reports through MarkObjArgs with a Boolean.
         */
        @JvmStatic
        external fun nativePageObjMarkGetParamValueType(
            pageObjectMarkHandle: Long,
            key: String
        ): Int

        @JvmStatic
        external fun nativePageObjMarkGetParamIntValue(
            pageObjectMarkHandle: Long,
            key: String,
            args: MarkObjArgs
        ): Boolean

        @JvmStatic
        external fun nativePageObjMarkGetParamStringValue(
            pageObjectMarkHandle: Long,
            key: String,
            args: MarkObjArgs
        ): Boolean

        @JvmStatic
        external fun nativePageObjMarkGetParamBlobValue(
            pageObjectMarkHandle: Long,
            key: String,
            args: MarkObjArgs
        ): Boolean

        /**
         * Marks are addressed by a Long index within this count.
         */
        @JvmStatic
        external fun nativePageObjectCountMarks(
            pageObjectHandle: Long
        ): Int

        @JvmStatic
        external fun nativePageObjectGetMark(
            pageObjectHandle: Long,
            index: Long
        ): Long

        /**
         * Takes the util.Matrix type, which is also what nativePathGetMatrix returns.
         */
        @JvmStatic
        external fun nativePathSetMatrix(
            pathObjectHandle: Long,
            matrix: com.belvirix.androidpdfium.util.Matrix
        ): Boolean

        @JvmStatic
        external fun nativePathGetMatrix(
            pathObjectHandle: Long
        ): com.belvirix.androidpdfium.util.Matrix?

        @JvmStatic
        external fun nativeDocSetIntValue(
            docHandle: Long,
            key: String,
            value: Int
        ): Boolean

        /**
         * The document dictionary accessors follow the page and annotation pattern, except that
         * binary set and remove take no second handle.
         */
        @JvmStatic
        external fun nativeDocGetIntValue(
            docHandle: Long,
            key: String
        ): Int

        @JvmStatic
        external fun nativeDocSetNumberValue(
            docHandle: Long,
            key: String,
            value: Float
        ): Boolean

        @JvmStatic
        external fun nativeDocGetNumberValue(
            docHandle: Long,
            key: String
        ): Float

        @JvmStatic
        external fun nativeDocSetStringValue(
            docHandle: Long,
            key: String,
            value: ByteArray
        ): Boolean

        /**
         * Strings are set as ByteArray through nativeDocSetStringValue and read back as String?.
         */
        @JvmStatic
        external fun nativeDocGetStringValue(
            docHandle: Long,
            key: String
        ): String?

        @JvmStatic
        external fun nativeDocSetBinaryValue(
            docHandle: Long,
            key: String,
            value: ByteArray
        ): Boolean

        @JvmStatic
        external fun nativeDocGetBinaryValue(
            docHandle: Long,
            key: String
        ): ByteArray?

        @JvmStatic
        external fun nativeDocRemoveValue(
            docHandle: Long,
            key: String
        ): Boolean

        @JvmStatic
        external fun nativeDocSetBoolValue(
            docHandle: Long,
            key: String,
            value: Boolean
        ): Boolean

        /**
         * A bare Boolean return leaves no room to report an absent key separately from a stored
         * false.
         */
        @JvmStatic
        external fun nativeDocGetBoolValue(
            docHandle: Long,
            key: String
        ): Boolean
    }
}
