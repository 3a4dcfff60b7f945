/*
 * Reads a content mark attached to a page object: its name, its parameter count, each parameter
 * key by index, and parameter values by key as a type code, an int, a string or a blob. Results
 * are written into a caller-supplied MarkObjArgs, and the boolean from the native call is passed
 * back.
 */
package com.belvirix.androidpdfium;

import kotlin.jvm.internal.Intrinsics;

import com.belvirix.androidpdfium.util.MarkObjArgs;

public final class PdfPageObjectMark {
    private long pageObjectMarkPtr;

    public PdfPageObjectMark(long pageObjectMarkPtr) {
        this.pageObjectMarkPtr = pageObjectMarkPtr;
    }

    public final boolean getName(MarkObjArgs args) {
        Intrinsics.checkNotNullParameter(args, "args");
        return PdfLibrary.Companion.nativePageObjMarkGetName(this.pageObjectMarkPtr, args);
    }

    public final boolean getParamBlobValue(String key, MarkObjArgs args) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(args, "args");
        return PdfLibrary.Companion.nativePageObjMarkGetParamBlobValue(this.pageObjectMarkPtr, key, args);
    }

    public final boolean getParamIntValue(String key, MarkObjArgs args) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(args, "args");
        return PdfLibrary.Companion.nativePageObjMarkGetParamIntValue(this.pageObjectMarkPtr, key, args);
    }

    /**
     * Keys are looked up by index and values by key. Walking the parameters therefore means
     * calling getParamsCount, then getParamKey for each index, then a typed getter with that key.
     */
    public final boolean getParamKey(long index, MarkObjArgs args) {
        Intrinsics.checkNotNullParameter(args, "args");
        return PdfLibrary.Companion.nativePageObjMarkGetParamKey(this.pageObjectMarkPtr, index, args);
    }

    public final boolean getParamStringValue(String key, MarkObjArgs args) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(args, "args");
        return PdfLibrary.Companion.nativePageObjMarkGetParamStringValue(this.pageObjectMarkPtr, key, args);
    }

    public final PdfObjectTypes getParamValueType(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Throws NoSuchElementException when the native type code falls outside 0 to 9.
        return PdfObjectTypes.Companion.getByValue(PdfLibrary.Companion.nativePageObjMarkGetParamValueType(this.pageObjectMarkPtr, key));
    }

    public final int getParamsCount() {
        return PdfLibrary.Companion.nativePageObjMarkCountParams(this.pageObjectMarkPtr);
    }
}
