/*
 * Wraps a native action handle together with the document it belongs to. The destination is read
 * through the native library on each access. When an action is created, the companion picks the
 * Kotlin subclass that matches the native type number.
 */
package com.belvirix.androidpdfium

/**
 * A native action handle of the given document; createAction wraps it in the subclass of its type.
 */
open class PdfAction(internal val document: PdfDocument, internal val pointer: Long, val type: PdfActionTypes) {
    /**
     * The action's destination, or null when it has none.
     */
    val destination: PdfDestination?
        get() {
            // The document's pointer and the action's pointer both go to the native call.
            val dest = PdfLibrary.nativeActionGetDest(document.pointer, pointer)
            // A zero handle means no destination. Any other value is wrapped fresh on every read,
            // so two reads give two distinct PdfDestination objects.
            return if (dest != 0L) PdfDestination(document, dest) else null
        }

    companion object {
        internal fun createAction(document: PdfDocument, pointer: Long): PdfAction {
            // A type number with no PdfActionTypes constant maps to UNSUPPORTED and falls to the
            // else branch, which keeps a plain PdfAction with that type.
            return when (val type = PdfActionTypes.getByValue(PdfLibrary.nativeActionGetType(pointer))) {
                PdfActionTypes.GOTO -> PdfGoToAction(document, pointer)
                PdfActionTypes.REMOTEGOTO -> PdfRemoteGoToAction(document, pointer)
                PdfActionTypes.URI -> PdfUrlAction(document, pointer)
                PdfActionTypes.LAUNCH -> PdfLaunchAction(document, pointer)
                else -> PdfAction(document, pointer, type)
            }
        }
    }
}
