/*
 * Holds an object key and its own Frame, built with the Frame copy constructor; the key is stored
 * as a new String made from the given characters.
 */
package app.annotation;

import kotlin.jvm.internal.Intrinsics;
import app.richtext.Frame;

public class KeyedFrameObject {
    public final String key;
    public final Frame frame;

    public KeyedFrameObject(String _objKey, Frame _frame) {
        Intrinsics.checkNotNullParameter(_objKey, "_objKey");
        Intrinsics.checkNotNullParameter(_frame, "_frame");
        String tempKey = _objKey;
        char[] cArray = tempKey.toCharArray();
        Intrinsics.checkNotNullExpressionValue(cArray, "toCharArray(...)");
        tempKey = new String(cArray);
        this.key = tempKey;
        this.frame = new Frame(_frame);
    }
}
