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
        /**
         * Missing parts default to 0, so "3" parses as 3.0.0; a non-numeric part throws
         * NumberFormatException.
         */
        public static AppVersion parse(String strVersion) {
            Intrinsics.checkNotNullParameter(strVersion, "strVersion");
            List listSplit = StringsKt.split(strVersion, new String[]{"."}, false, 0);
            String str = (String) CollectionsKt.getOrNull(listSplit, 0);
            int i = str != null ? Integer.parseInt(str) : 0;
            String str2 = (String) CollectionsKt.getOrNull(listSplit, 1);
            int i2 = str2 != null ? Integer.parseInt(str2) : 0;
            String str3 = (String) CollectionsKt.getOrNull(listSplit, 2);
            return new AppVersion(i, i2, str3 != null ? Integer.parseInt(str3) : 0);
        }
    }
}
