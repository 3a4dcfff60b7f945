/*
 * Stores a document key together with per-view values: a tool state, a size, a page index, a
 * title, a scale, an offset, an index and optional text. The constructor and setText copy every
 * string, and the Size and PointF, into new objects, so later changes to a caller's mutable PointF
 * do not reach the stored item.
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.PointF;
import android.util.Size;

import app.viewer.EraserEditorState;

public final class PageItem {
    public final String documentKey;
    public EraserEditorState tool;
    public Size size;
    public int pageIndex;
    public String title;
    public float scale;
    public PointF offset;
    public int index;
    public String text;

    public PageItem(
            String documentKey,
            EraserEditorState tool,
            Size size,
            String title,
            int pageIndex,
            float scale,
            PointF offset,
            int index
    ) {
        // A null documentKey or title throws NullPointerException here, as do a null size or
        // offset below.
        char[] documentKeyChars = documentKey.toCharArray();
        Intrinsics.checkNotNullExpressionValue(documentKeyChars, "toCharArray(...)");
        this.documentKey = new String(documentKeyChars);
        this.tool = tool;
        int width = size.getWidth();
        int height = size.getHeight();
        this.size = new Size(width, height);
        this.pageIndex = pageIndex;
        char[] titleToCharArray = title.toCharArray();
        Intrinsics.checkNotNullExpressionValue(titleToCharArray, "toCharArray(...)");
        this.title = new String(titleToCharArray);
        this.scale = scale;
        float x = offset.x;
        float y = offset.y;
        this.offset = new PointF(x, y);
        this.index = index;
        this.text = null;
    }

    /**
     * A null argument clears the text; any other string is stored as a fresh copy.
     */
    public final void setText(String str) {
        if (str == null) {
            this.text = null;
            return;
        }
        char[] textToCharArray = str.toCharArray();
        Intrinsics.checkNotNullExpressionValue(textToCharArray, "toCharArray(...)");
        this.text = new String(textToCharArray);
    }
}
