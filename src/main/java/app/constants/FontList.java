/*
 * Mutable holder of a font family name and its font entries.
 */
package app.constants;

import java.util.List;

public final class FontList {
    public String familyName;
    public List<FontEntry> fonts;
}
