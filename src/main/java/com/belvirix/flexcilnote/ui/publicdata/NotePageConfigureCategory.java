/*
 * Base category for covers and templates. Each instance starts with its own key, a random UUID
 * upper-cased with Locale.ROOT so the text does not depend on the device language. The name starts
 * as "UntitledNote" and isStandard as false. The setters replace these values, and those for key
 * and name throw on null.
 */
package com.belvirix.flexcilnote.ui.publicdata;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;
import java.util.UUID;

public class NotePageConfigureCategory {
    private String key;
    private String name;
    private boolean isStandard;

    public NotePageConfigureCategory() {
        String uuid = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(uuid, "toString(...)");
        String upperCase = uuid.toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
        this.key = upperCase;
        this.name = "UntitledNote";
    }

    public final String getKey() {
        return this.key;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isStandard() {
        return this.isStandard;
    }

    public final void setKey(String key) {
        Intrinsics.checkNotNullParameter(key, "<set-?>");
        this.key = key;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setStandard(boolean isStandard) {
        this.isStandard = isStandard;
    }
}
