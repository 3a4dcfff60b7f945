/*
 * A cover entry that adds image files at three scales to the base item fields. Each ScaleFile
 * pairs a scale label with an optional file name, and the default array holds "1x", "2x" and "3x"
 * entries with no file names. The getters read the array by fixed index. getThumbnailRes derives
 * the thumbnail resource name, and getUseCover tells whether the entry is a real cover.
 */
package com.belvirix.flexcilnote.ui.publicdata;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import java.util.Locale;

public final class CoverItem extends NotePageConfigureItem {
    /**
     * Position matters: index 0 is read as both the 1x and the fit file, 1 as 2x and 2 as 3x. An
     * array set with fewer than three elements makes the higher getters throw
     * ArrayIndexOutOfBoundsException.
     */
    private ScaleFile[] files = {new ScaleFile("1x", null, 2, null), new ScaleFile("2x", null, 2, null), new ScaleFile("3x", null, 2, null)};

    public static final class ScaleFile {
        private String fileName;
        private String scale;

        public ScaleFile(String scale, String fileName) {
            Intrinsics.checkNotNullParameter(scale, "scale");
            this.scale = scale;
            this.fileName = fileName;
        }

        public final String getFileName() {
            return this.fileName;
        }

        public final String getScale() {
            return this.scale;
        }

        public final void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public final void setScale(String scale) {
            Intrinsics.checkNotNullParameter(scale, "<set-?>");
            this.scale = scale;
        }

        public ScaleFile(String scale, String fileName, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            // Mask bit 2 marks fileName as omitted, so it is replaced by null. The calls in the
            // files initializer pass 2 and therefore get no file name.
            this(scale, (mask & 2) != 0 ? null : fileName);
        }
    }

    public final ScaleFile getFile1X() {
        return this.files[0];
    }

    public final ScaleFile getFile2X() {
        return this.files[1];
    }

    public final ScaleFile getFile3X() {
        return this.files[2];
    }

    public final ScaleFile[] getFiles() {
        return this.files;
    }

    public final ScaleFile getFitFile() {
        return this.files[0];
    }

    /**
     * Lower-cases the 1x file name with Locale.ROOT, so the result does not depend on the device
     * language, then passes it with ".png" to StringsKt.removeSuffix. Without a 1x file name it returns "".
     */
    public final String getThumbnailRes() {
        String fileName;
        if (!(getFitFile() == null)) {
            ScaleFile fitFile = getFitFile();
            if (fitFile != null) {
                fileName = fitFile.getFileName();
            } else {
                fileName = null;
            }
            if (fileName != null) {
                // For example, "Cover_Blue.PNG" becomes "cover_blue.png" and then "cover_blue".
                // The suffix is removed only after lower-casing, so an upper-case extension is
                // stripped too.
                String lowerCase = fileName.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                return StringsKt.removeSuffix(lowerCase, ".png");
            }
        }
        return "";
    }

    public final boolean getUseCover() {
        // False only when the key equals the no-cover key from CoverDataController.
        return !getKey().equals(CoverDataController.INSTANCE.getNOCOVER_KEY());
    }

    public final void setFiles(ScaleFile[] files) {
        Intrinsics.checkNotNullParameter(files, "<set-?>");
        this.files = files;
    }
}
