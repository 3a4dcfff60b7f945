/*
 * Orders items largest first in every mode: mode 0 runs NaturalSort with the operands swapped,
 * mode 1 sorts points by y, and any other mode sorts points by x.
 */
package app.constants;

import android.graphics.PointF;

import app.fileitem.FileItem;

import java.util.Comparator;

public final class SortComparatorDesc implements Comparator {
    public final int order;

    public SortComparatorDesc(int order) {
        this.order = order;
    }

    @Override
    public final int compare(Object first, Object second) {
        int result;
        switch (this.order) {
            case 0: {
                FileItem file1 = (FileItem) first;
                FileItem file2 = (FileItem) second;
                result = NaturalSort.compareNames(file1, file2, true);

                break;
            }
            case 1: {
                PointF p1 = (PointF) first;
                PointF p2 = (PointF) second;

                // Float.compare ranks NaN above every number and -0.0 below 0.0, so those values
                // get a fixed place in the order.
                result = Float.compare(p2.y, p1.y);

                break;
            }
            default: {
                PointF p1 = (PointF) first;
                PointF p2 = (PointF) second;
                // Descending by x, as in the y case above.
                result = Float.compare(p2.x, p1.x);
            }
        }

        return result;
    }
}
