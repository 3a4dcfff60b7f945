/*
 * Each mode gets its own ordering. Mode 0 passes file items to NaturalSort without reversing; mode
 * 1 puts points with larger y first. Segments compare by left when their tops are close and by top
 * otherwise, with the larger value first in both cases.
 */
package app.constants;

import android.graphics.PointF;

import app.fileitem.FileItem;
import writing.model.SegmentCollector;

import java.util.Comparator;

/**
 * One comparator class serving three element types chosen by order: 0 for file items, 1 for
 * points, and anything else for the text segments of a PDF page (PdfPageParser).
 */
public final class SortComparatorAsc implements Comparator {
    public final int order;

    public SortComparatorAsc(int order) {
        this.order = order;
    }

    @Override
    public final int compare(Object first, Object second) {
        int result;
        switch (this.order) {
            case 0:
                FileItem file1 = (FileItem) first;
                FileItem file2 = (FileItem) second;
                // false keeps the first item as the first operand, which gives ascending natural
                // order by name.
                result = NaturalSort.compareNames(file1, file2, false);

                break;
            case 1:
                PointF p1 = (PointF) first;
                PointF p2 = (PointF) second;

                // A smaller y yields 1, so it sorts after a larger one.
                result = p1.y < p2.y ? 1 : (p1.y > p2.y ? -1 : 0);

                break;
            default:
                SegmentCollector b1 = (SegmentCollector) first;
                SegmentCollector b2 = (SegmentCollector) second;

                int direction;
                // Tops less than 5 apart count as one line: tops 100 and 103.5 compare by left,
                // while tops 100 and 106 compare by top.
                if (Math.abs(b1.bounds.top - b2.bounds.top) < (float) 5) {
                    direction = b1.bounds.left < b2.bounds.left ? 1 : (b1.bounds.left > b2.bounds.left ? -1 : 0);
                } else {
                    direction = b1.bounds.top < b2.bounds.top ? 1 : (b1.bounds.top > b2.bounds.top ? -1 : 0);
                }

                int normalized;
                // direction only ever holds -1, 0 or 1, and the switch passes each value through
                // unchanged.
                switch (direction) {
                    case -1:
                        normalized = -1;
                        break;
                    case 0:
                        normalized = 0;
                        break;
                    case 1:
                        normalized = 1;
                        break;
                    default:
                        normalized = 0;
                }

                result = normalized;
        }

        return result;
    }
}
