package app.annotation;

import app.collections.k_2;

import app.richtext.Frame;

/**
 * A keyed frame together with a crop rectangle given as ratios and a scale factor.
 */
public final class CroppedObject extends KeyedFrameObject {

    public final Frame cropRatio;

    public final double factor;

    public CroppedObject(String objKey, Frame frame, Frame cropRatio, double factor) {
        super(objKey, frame);
        k_2.f(objKey, "_objKey");
        k_2.f(frame, "_frame");
        k_2.f(cropRatio, "_cropRatio");
        // Stores a new Frame built from the argument, so later changes to the caller's frame do
        // not alter this object.
        this.cropRatio = new Frame(cropRatio);
        this.factor = factor;
    }
}
