package com.belvirix.flexcilnote.ui.publicdata;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.enums.EnumEntriesKt;

import kotlin.text.StringsKt;

import java.util.NoSuchElementException;
import kotlin.enums.EnumEntries;

public final class TemplateItem extends NotePageConfigureItem {
    /**
     * Color is stored as Color.value.
     */
    private int color = Color.YELLOW.getValue();
    /**
     * The only field without a setter, so it stays null after construction.
     */
    private String copyright;
    private String fileHash = "";
    private String fileName = "";
    private boolean isPlanner;

    public enum Color {
        NONE(0),
        WHITE(1),
        DARK(2),
        YELLOW(3);

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
        public static final Companion Companion;
        private final int value;

        public static final class Companion {
            private Companion() {
            }

            public final Color fromValue(int value) {
                // A linear scan over the four constants; for example, 2 returns DARK and 5 throws
                // NoSuchElementException.
                for (Color color : Color.values()) {
                    if (color.getValue() == value) {
                        return color;
                    }
                }
                throw new NoSuchElementException("Array contains no element matching the predicate.");
            }

            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }
        }

        static {
            // Created in the static initializer so Color.fromValue can reach Companion as soon as
            // the enum is loaded.
            Companion = new Companion((DefaultConstructorMarker) null);
        }

        private Color(int value) {
            this.value = value;
        }

        public static EnumEntries<Color> getEntries() {
            return $ENTRIES;
        }

        public final int getValue() {
            return this.value;
        }

        /** Companion.fromValue for callers that name it on the enum. */
        public static Color fromValue(int value) {
            return Companion.fromValue(value);
        }
    }

    public TemplateItem() {
        // Sets color and fileHash to the same values as their initializers; fileName keeps its
        // initial "" and isPlanner stays false.
        this.color = Color.YELLOW.getValue();
        this.fileHash = "";
        this.copyright = null;
    }

    public final int getColor() {
        return this.color;
    }

    public final String getCopyright() {
        return this.copyright;
    }

    public final String getFileHash() {
        return this.fileHash;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final String getFileURL() {
        return "";
    }

    /**
     * Planner items go under "Planner/": either the flag is set or StringsKt.contains matches the file name
     * against "Planner" with the flag true. All other items go under "Template/".
     */
    public final String getTemplateRelativePath() {
        // For example, "Weekly_planner.pdf" with the flag false still gives "Planner/" because the
        // match ignores case, while "dot_grid.pdf" gives "Template/".
        return (this.isPlanner || StringsKt.contains(this.fileName, "Planner", true)) ? "Planner/" : "Template/";
    }

    public final String getThumbnailRes() {
        return this.fileName;
    }

    public final boolean isPlanner() {
        return this.isPlanner;
    }

    public final void setColor(int color) {
        // Stored without a check, so a value outside 0 to 3 is kept and fails only when passed to
        // Color.fromValue.
        this.color = color;
    }

    public final void setFileHash(String fileHash) {
        Intrinsics.checkNotNullParameter(fileHash, "<set-?>");
        this.fileHash = fileHash;
    }

    public final void setFileName(String fileName) {
        Intrinsics.checkNotNullParameter(fileName, "<set-?>");
        this.fileName = fileName;
    }

    public final void setPlanner(boolean isPlanner) {
        this.isPlanner = isPlanner;
    }
}
