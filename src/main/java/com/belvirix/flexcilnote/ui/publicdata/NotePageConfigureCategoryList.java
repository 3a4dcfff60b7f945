/*
 * Base for category lists, holding a version string that defaults to "0.0.1" and whose setter
 * throws on null.
 */
package com.belvirix.flexcilnote.ui.publicdata;

import kotlin.jvm.internal.Intrinsics;

public class NotePageConfigureCategoryList {
    private String version = "0.0.1";

    public final String getVersion() {
        return this.version;
    }

    public final void setVersion(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.version = str;
    }
}
