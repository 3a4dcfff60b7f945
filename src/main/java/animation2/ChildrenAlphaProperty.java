/*
 * Exposes a ViewGroup's children's alpha as one animatable float property. The value is kept in a
 * view tag so get returns what set last stored, and set pushes it onto each current child.
 */
package animation2;

import android.util.Property;
import android.view.ViewGroup;

import com.belvirix.flexcilnote.dmc.R;

public final class ChildrenAlphaProperty extends Property<ViewGroup, Float> {

    public static final ChildrenAlphaProperty CHILDREN_ALPHA = new ChildrenAlphaProperty(Float.class, "childrenAlpha");

    public ChildrenAlphaProperty(Class<Float> type, String name) {
        super(type, name);
    }

    @Override
    public final Float get(ViewGroup object) {
        // A ViewGroup whose tag was never set reads as fully opaque, 1.0.
        Float tag = (Float) object.getTag(R.id.mtrl_internal_children_alpha_tag);
        return tag == null ? Float.valueOf(1.0f) : tag;
    }

    @Override
    public final void set(ViewGroup viewGroup, Float f) {
        float fFloatValue = f.floatValue();
        viewGroup.setTag(R.id.mtrl_internal_children_alpha_tag, Float.valueOf(fFloatValue));
        // Only children present at this moment are changed; a child added later keeps its own
        // alpha until the next set.
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            viewGroup.getChildAt(i).setAlpha(fFloatValue);
        }
    }
}
