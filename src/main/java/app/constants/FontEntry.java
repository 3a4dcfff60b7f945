/*
 * Immutable pair of a font name and a weight; the constructor takes the weight first.
 */
package app.constants;

public final class FontEntry {
    public final String name;
    public final int weight;

    public FontEntry(int weight, String fontName) {
        name = fontName;
        this.weight = weight;
    }
}
