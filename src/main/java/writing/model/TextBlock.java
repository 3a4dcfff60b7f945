/*
 * One column segment of a page, holding its block alignments in the order they were added, with
 * bounds covering all of them. For a GroupBlock, addBlock marks every text item selected. For a
 * LineWordGroup, it records whether its bounds enclose any block added earlier. It then appends
 * the block and grows the bounds. BlockList.buildLayout later walks the blocks in this same order,
 * so the add order is the reading order.
 */
package writing.model;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class TextBlock {

    public final int maxItemCount = 1;

    public final ArrayList<BlockAlignment> blocks = new ArrayList<>();

    public final ArrayList subBlocks = new ArrayList();

    public RectF bounds = new RectF();

    public final void addBlock(BlockAlignment blockAlignment) {
        GroupBlock groupBlock = blockAlignment instanceof GroupBlock ? (GroupBlock) blockAlignment : null;
        ArrayList<BlockAlignment> arrayList = this.blocks;
        if (groupBlock != null) {
            ArrayList<Segment> segments = groupBlock.segments;
            int itemCount = 0;
            for (Segment segment : segments) {
                itemCount += segment.items.size();
            }
            if (itemCount <= this.maxItemCount) {
                Iterator<Segment> it = segments.iterator();
                while (it.hasNext()) {
                    Iterator<DrawItem> it2 = it.next().items.iterator();
                    while (it2.hasNext()) {
                        if (it2.next() instanceof TextItem) {
                        }
                    }
                }
            }
            // Every text item of a group block is marked as selected.
            Iterator<Segment> it3 = segments.iterator();
            while (it3.hasNext()) {
                for (DrawItem drawItem : it3.next().items) {
                    TextItem textItem = drawItem instanceof TextItem ? (TextItem) drawItem : null;
                    if (textItem != null) {
                        textItem.selected = true;
                    }
                }
            }
        } else {
            LineWordGroup lineWordGroup = blockAlignment instanceof LineWordGroup ? (LineWordGroup) blockAlignment : null;
            if (lineWordGroup != null) {
                ArrayList<BlockAlignment> arrayList3 = arrayList;
                boolean overlaps = false;
                // With no earlier blocks the search is skipped and overlapsPrevious stays false.
                if (!(arrayList3 instanceof Collection) || !arrayList3.isEmpty()) {
                    Iterator<BlockAlignment> it4 = arrayList3.iterator();
                    while (true) {
                        if (it4.hasNext()) {
                            // contains needs the new group's bounds to fully enclose an earlier
                            // block's bounds; partial overlap does not count, and the first match
                            // ends the search. Example: a new group at (0,0,100,50) is flagged by
                            // an earlier block at (10,10,90,40), but not by one at (90,10,110,40).
                            if (lineWordGroup.bounds.contains(it4.next().bounds)) {
                                overlaps = true;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                lineWordGroup.overlapsPrevious = overlaps;
            }
        }
        // The overlap test runs before this append, so a group is never compared with itself.
        arrayList.add(blockAlignment);
        // A size of 1 after the append marks the first block. Its bounds are copied so the empty
        // default rect at 0,0 does not enter the union.
        if (arrayList.size() == 1) {
            this.bounds = new RectF(blockAlignment.bounds);
        } else {
            // Grow the bounds by the two corner points of the new block.
            RectF rect1 = this.bounds;
            RectF rect2 = blockAlignment.bounds;
            RectF union = new RectF(rect1);
            union.union(rect2.left, rect2.top);
            union.union(rect2.right, rect2.bottom);
            this.bounds = union;
        }
    }
}
