/*
 * Fixed singleton of twelve opaque preset colors. They are shown in insertion order on the pager's
 * first page, whose 12-column grid fits them in one row.
 */
package color.picker;

import android.graphics.Color;

public final class StandardColorSet extends ColorSet {

    public static final StandardColorSet instance = new StandardColorSet();

    static {
        // The field initializer runs before this block, so instance is already set here; addColor
        // appends, so the order here is the display order.
        StandardColorSet standardColorSet = instance;
        standardColorSet.addColor(Color.argb(255, 224, 32, 32));
        standardColorSet.addColor(Color.argb(255, 250, 100, 0));
        standardColorSet.addColor(Color.argb(255, 247, 181, 0));
        standardColorSet.addColor(Color.argb(255, 109, 212, 0));
        standardColorSet.addColor(Color.argb(255, 68, 215, 182));
        standardColorSet.addColor(Color.argb(255, 50, 197, 255));
        standardColorSet.addColor(Color.argb(255, 0, 145, 255));
        standardColorSet.addColor(Color.argb(255, 98, 54, 255));
        standardColorSet.addColor(Color.argb(255, 182, 32, 224));
        standardColorSet.addColor(Color.argb(255, 109, 114, 120));
        standardColorSet.addColor(Color.argb(255, 255, 255, 255));
        standardColorSet.addColor(Color.argb(255, 0, 0, 0));
    }
}
