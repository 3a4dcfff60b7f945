/*
 * Block alignment that copies the items of each added segment into one flat list and grows its
 * bounds to cover each segment. TextBlock.addBlock sets overlapsPrevious.
 */
package writing.model;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Iterator;

public final class LineWordGroup extends BlockAlignment {
    public boolean overlapsPrevious;

    public final ArrayList<DrawItem> items = new ArrayList<>();

    public final void addSegment(Segment segment) {
        ArrayList<DrawItem> arrayList = this.items;
        // Emptiness is judged by the item list. A segment with no items therefore leaves the list
        // empty, and the next segment replaces the bounds instead of joining them.
        if (arrayList.size() == 0) {
            this.bounds = new RectF(segment.bounds);
        } else {
            RectF rect1 = this.bounds;
            RectF rect2 = segment.bounds;
            RectF union = new RectF(rect1);
            union.union(rect2.left, rect2.top);
            union.union(rect2.right, rect2.bottom);
            this.bounds = union;
        }
        Iterator<DrawItem> it = segment.items.iterator();
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
    }
}
