package app.pdf;

import android.graphics.RectF;

/**
 * A box of laid-out PDF text (a line or segment of glyphs) with its bounds on the page; the text
 * layout parser sorts them into reading order with SortComparatorAsc(2).
 */
public class GlyphBox {
    public RectF bounds = new RectF();
}
