/*
 * Data for one StyleCommand target: startIndex is the object type used for lookup, endIndex the
 * stroke color applied on undo, scale an optional scale for undo, and itemKey the object key.
 */
package app.edit;

import kotlin.jvm.internal.Intrinsics;

public final class StyleItem {
    public final int startIndex;
    public final int endIndex;
    public final Float scale;
    public final String itemKey;

    public StyleItem(String itemKey, int startIndex, int endIndex, Float scale) {
        Intrinsics.checkNotNullParameter(itemKey, "_itemKey");
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.scale = scale;
        char[] charArray = itemKey.toCharArray();
        Intrinsics.checkNotNullExpressionValue(charArray, "toCharArray(...)");
        this.itemKey = new String(charArray);
    }
}
