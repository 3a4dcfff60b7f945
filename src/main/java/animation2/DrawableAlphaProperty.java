/*
 * Adapts a Drawable's integer alpha into an animatable Property, with get and set passing straight
 * through to the Drawable.
 */
package animation2;

import android.graphics.drawable.Drawable;
import android.util.Property;

import java.util.WeakHashMap;

public final class DrawableAlphaProperty extends Property<Drawable, Integer> {

    public static final DrawableAlphaProperty DRAWABLE_ALPHA = new DrawableAlphaProperty();

    public DrawableAlphaProperty() {
        super(Integer.class, "drawableAlphaCompat");
        new WeakHashMap<>();
    }

    @Override
    public final Integer get(Drawable object) {
        // Drawable alpha is an int in 0..255, so animators driving this property should use
        // integer values.
        return Integer.valueOf(object.getAlpha());
    }

    @Override
    public final void set(Drawable drawable, Integer num) {
        drawable.setAlpha(num.intValue());
    }
}
