/*
 * Base page item for covers and templates. It stores orientation and size as the raw values of the
 * nested Orientation and Size enums, an int and a string, rather than as the enums, so callers
 * compare against getValue(). A new item gets a random upper-case UUID key, the name
 * "UntitledNote", size "standard" and orientation 2, which is PORTRAIT.
 */
package com.belvirix.flexcilnote.ui.publicdata;

import kotlin.jvm.internal.Intrinsics;

import kotlin.enums.EnumEntriesKt;

import java.util.Locale;
import java.util.UUID;
import kotlin.enums.EnumEntries;

public class NotePageConfigureItem {
    private String key;
    private String name;
    /**
     * Holds Orientation.value: 1 for landscape, 2 for portrait. setOrientation does not check the
     * range, so other ints are stored as given.
     */
    private int orientation;
    /**
     * Holds Size.value, "standard" or "a4"; setSize accepts any non-null string.
     */
    private String size;

    public enum Orientation {
        LANDSCAPE(1),
        PORTRAIT(2);

        /**
         * Wraps values() once as the EnumEntries list that getEntries returns.
         */
        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
        private final int value;

        private Orientation(int value) {
            this.value = value;
        }

        public static EnumEntries<Orientation> getEntries() {
            return $ENTRIES;
        }

        public final int getValue() {
            return this.value;
        }
    }

    public enum Size {
        STANDARD("standard"),
        A4("a4");

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
        private final String value;

        private Size(String value) {
            this.value = value;
        }

        public static EnumEntries<Size> getEntries() {
            return $ENTRIES;
        }

        public final String getValue() {
            return this.value;
        }
    }

    public NotePageConfigureItem() {
        String uuid = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(uuid, "toString(...)");
        // Locale.ROOT keeps the upper-casing independent of the device language.
        String upperCase = uuid.toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
        this.key = upperCase;
        this.name = "UntitledNote";
        this.size = Size.STANDARD.getValue();
        this.orientation = Orientation.PORTRAIT.getValue();
        String uuid2 = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(uuid2, "toString(...)");
        String upperCase2 = uuid2.toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(upperCase2, "toUpperCase(...)");
        this.key = upperCase2;
        this.name = "UntitledNote";
        this.size = Size.STANDARD.getValue();
        this.orientation = Orientation.PORTRAIT.getValue();
    }

    public final String getKey() {
        return this.key;
    }

    public final String getName() {
        return this.name;
    }

    public final int getOrientation() {
        return this.orientation;
    }

    public final String getSize() {
        return this.size;
    }

    public final void setKey(String key) {
        Intrinsics.checkNotNullParameter(key, "<set-?>");
        this.key = key;
    }

    public final void setName(String name) {
        // Unlike the other string setters this one has no null check, so name can become null.
        this.name = name;
    }

    public final void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public final void setSize(String size) {
        Intrinsics.checkNotNullParameter(size, "<set-?>");
        this.size = size;
    }
}
