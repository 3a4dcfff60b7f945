/*
 * Parses a dotted version string into an AppVersion. The nested parser splits the string on dots
 * and reads up to three numeric parts, and each missing part defaults to zero.
 */
package app.files;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class AppVersion {

    public final int major;

    public AppVersion(int major, int minor, int patch) {
        this.major = major;
    }

    public static final class VersionParser {
        public static AppVersion parse(String strVersion) {
            Intrinsics.checkNotNullParameter(strVersion, "strVersion");
            // Parts after the third are ignored, so "2.5" gives 2, 5 and 0. A part that is not an
            // integer makes Integer.parseInt throw NumberFormatException, as with the empty middle
            // part of "1..2".
            List parts = StringsKt.split(strVersion, new String[]{"."}, false, 0);
            String majorPart = (String) CollectionsKt.getOrNull(parts, 0);
            int major = majorPart != null ? Integer.parseInt(majorPart) : 0;
            String minorPart = (String) CollectionsKt.getOrNull(parts, 1);
            int minor = minorPart != null ? Integer.parseInt(minorPart) : 0;
            String patchPart = (String) CollectionsKt.getOrNull(parts, 2);
            return new AppVersion(major, minor, patchPart != null ? Integer.parseInt(patchPart) : 0);
        }
    }
}
