/*
 * Holds a single integer constant, set to zero when the class loads.
 */
package app.download;

import app.copyright.CopyrightCheckResult;

public final class DownloadDefaults {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        CopyrightCheckResult copyrightType = CopyrightCheckResult.NONE;
    }

}
