package app.copyright;

import kotlin.jvm.internal.Intrinsics;

public final class CopyrightInfo {
    public final String alias;
    public final String copyright;
    public final String note;
    public final String owner;
    public final String aesKey;

    public CopyrightInfo(String str, String str2, String str3) {
        Intrinsics.checkNotNullParameter(str2, "copyrightAESKey");
        this.copyright = str;
        this.aesKey = str2;
        this.owner = "Norrilor";
        this.note = null;
        this.alias = str3;
    }
}
