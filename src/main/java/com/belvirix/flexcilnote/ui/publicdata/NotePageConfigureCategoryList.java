package com.belvirix.flexcilnote.ui.publicdata;

import app.collections.k_2;

/**
 * Base for category lists; the version string starts at "0.0.1".
 */
public class NotePageConfigureCategoryList {
    private String version = "0.0.1";

    public final String getVersion() {
        return this.version;
    }

    public final void setVersion(String str) {
        k_2.f(str, "<set-?>");
        this.version = str;
    }
}
