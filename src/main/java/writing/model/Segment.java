/*
 * Ordered list of draw items, with bounds that cover every item added through addItem.
 */
package writing.model;

import android.graphics.RectF;

import java.util.ArrayList;

public class Segment {

    public final ArrayList<DrawItem> items = new ArrayList<>();

    public RectF bounds = new RectF();

    public void addItem(DrawItem drawItem) {
        ArrayList<DrawItem> arrayList = this.items;
        // The first item's bounds are copied so the empty default rect at 0,0 is not pulled into
        // the union. Example: (10,10,20,20) then (30,5,40,15) gives (10,5,40,20).
        if (arrayList.size() == 0) {
            this.bounds = new RectF(drawItem.bounds);
        } else {
            RectF rect1 = this.bounds;
            RectF rect2 = drawItem.bounds;
            RectF union = new RectF(rect1);
            union.union(rect2.left, rect2.top);
            union.union(rect2.right, rect2.bottom);
            this.bounds = union;
        }
        arrayList.add(drawItem);
    }
}
