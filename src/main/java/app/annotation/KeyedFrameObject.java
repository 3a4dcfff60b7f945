package app.annotation;

import app.collections.NullChecks;
import app.richtext.Frame;

/**
 * A key paired with its own copy of a frame. The key is held as a new string built from its
 * characters.
 */
public class KeyedFrameObject {
    public final String key;
    public final Frame frame;

    public KeyedFrameObject(String _objKey, Frame _frame) {
        NullChecks.checkParameter(_objKey, "_objKey");
        NullChecks.checkParameter(_frame, "_frame");
        String tempKey = _objKey;
        char[] cArray = tempKey.toCharArray();
        NullChecks.checkExpression(cArray, "toCharArray(...)");
        tempKey = new String(cArray);
        this.key = tempKey;
        this.frame = new Frame(_frame);
    }
}
