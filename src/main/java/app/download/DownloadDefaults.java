package app.download;

import app.copyright.CopyrightType;

/**
 * Holds a shared zero default for the download package.
 */
public final class DownloadDefaults {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        CopyrightType copyrightType = CopyrightType.NONE;
    }

}
