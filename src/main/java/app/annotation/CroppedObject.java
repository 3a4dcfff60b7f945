/*
 * Pairs a keyed frame object with a crop-ratio frame and a scaling factor. The constructor stores
 * a new Frame built from the given crop ratio rather than the argument itself.
 */
package app.annotation;

import kotlin.jvm.internal.Intrinsics;

import app.richtext.Frame;

public final class CroppedObject extends KeyedFrameObject {

    public final Frame cropRatio;

    public final double factor;

    public CroppedObject(String objKey, Frame frame, Frame cropRatio, double factor) {
        super(objKey, frame);
        // These null checks run only after super has already received objKey and frame, so a null
        // value fails here with the Kotlin null-check exception.
        Intrinsics.checkNotNullParameter(objKey, "_objKey");
        Intrinsics.checkNotNullParameter(frame, "_frame");
        Intrinsics.checkNotNullParameter(cropRatio, "_cropRatio");
        this.cropRatio = new Frame(cropRatio);
        this.factor = factor;
    }
}
