/*
 * An abstract base holding only public mutable fields; each block starts with empty bounds (all
 * edges 0) and no alignment until set.
 */
package writing.model;

import android.graphics.RectF;

/**
 * A block of a laid-out page region (a word group on one line, or a group of segments) with the
 * bounds that cover it; TextBlock keeps them in insertion order.
 */
public abstract class BlockAlignment {
    public enum Alignment {
        none,
        left,
        right,
        center
    }

    public RectF bounds = new RectF();
    public Alignment alignment = Alignment.none;
}
