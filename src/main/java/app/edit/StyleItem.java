package app.edit;

import app.collections.k_2;

/**
 * Per-object record for StyleCommand: type, prior colour, prior scale (which may be null) and key.
 */
public final class StyleItem {
    public final int startIndex;
    public final int endIndex;
    public final Float scale;
    public final String itemKey;

    public StyleItem(String itemKey, int startIndex, int endIndex, Float scale) {
        k_2.f(itemKey, "_itemKey");
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.scale = scale;
        char[] charArray = itemKey.toCharArray();
        k_2.e(charArray, "toCharArray(...)");
        this.itemKey = new String(charArray);
    }
}
