package app.annotation;

import app.collections.NullChecks;
import app.richtext.Frame;
import app.richtext.TextBlock;

import java.util.List;

/**
 * A keyed frame with text blocks and text. The block list is kept as given, not copied. The text
 * is held as a new string built from its characters.
 */
public final class TextColumnObject extends KeyedFrameObject {
    public final List<TextBlock> columns;
    public final String text;

    public TextColumnObject(String _objKey, Frame _frame, List<TextBlock> _columns, String _text) {
        super(_objKey, _frame);
        NullChecks.checkParameter(_objKey, "_objKey");
        NullChecks.checkParameter(_frame, "_frame");
        NullChecks.checkParameter(_columns, "_columns");
        NullChecks.checkParameter(_text, "_text");

        this.columns = _columns;
        String tempString = _text;
        char[] cArray = tempString.toCharArray();
        NullChecks.checkExpression(cArray, "toCharArray(...)");
        tempString = new String(cArray);
        this.text = tempString;
    }
}
