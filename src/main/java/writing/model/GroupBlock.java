/*
 * Block alignment holding its line segments, in order, and a float weight.
 */
package writing.model;

import java.util.ArrayList;

public final class GroupBlock extends BlockAlignment {

    public float weight;

    public final ArrayList segments = new ArrayList();
}
