/*
 * Process-wide static record of the open document's key, optional sub key and page keys.
 * setDocumentKeys replaces all three at once. The page list is kept by reference rather than
 * copied, the sub key is stored as a fresh string, and a null sub key clears it.
 */
package app.cache.page;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class DocumentKeys {

    public static String docKey = null;

    public static String subKey = null;

    public static List<String> pageKeys = new ArrayList();

    public static void setDocumentKeys(String docKey2, String subKey2, List<String> pageKeyList) {
        String strValueOf;
        Intrinsics.checkNotNullParameter(docKey2, "docKey");
        Intrinsics.checkNotNullParameter(pageKeyList, "pageKeys");
        docKey = docKey2;
        pageKeys = pageKeyList;
        if (subKey2 != null) {
            char[] dupKey = subKey2.toCharArray();
            Intrinsics.checkNotNullExpressionValue(dupKey, "toCharArray(...)");
            strValueOf = String.valueOf(new String(dupKey));
        } else {
            strValueOf = null;
        }
        subKey = strValueOf;
    }
}
