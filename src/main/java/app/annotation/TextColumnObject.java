/*
 * Extends the keyed frame with a list of text blocks, kept as passed, and a text copied into a new
 * String. The superclass constructor runs first, so its null checks on key and frame fire before
 * the checks here.
 */
package app.annotation;

import kotlin.jvm.internal.Intrinsics;
import app.richtext.Frame;
import app.richtext.TextBlock;

import java.util.List;

public final class TextColumnObject extends KeyedFrameObject {
    public final List<TextBlock> columns;
    public final String text;

    public TextColumnObject(String _objKey, Frame _frame, List<TextBlock> _columns, String _text) {
        super(_objKey, _frame);
        Intrinsics.checkNotNullParameter(_objKey, "_objKey");
        Intrinsics.checkNotNullParameter(_frame, "_frame");
        Intrinsics.checkNotNullParameter(_columns, "_columns");
        Intrinsics.checkNotNullParameter(_text, "_text");

        this.columns = _columns;
        String tempString = _text;
        char[] cArray = tempString.toCharArray();
        Intrinsics.checkNotNullExpressionValue(cArray, "toCharArray(...)");
        tempString = new String(cArray);
        this.text = tempString;
    }
}
