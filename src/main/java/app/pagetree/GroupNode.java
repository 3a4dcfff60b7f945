/*
 * Page node for a group, with a static computeUnion that gives the bounding box of a run of nodes
 * from a start node to an end node. It walks the tree in getNextNode order, merges selectable
 * nodes into line rectangles and folds each finished line into the result.
 */
package app.pagetree;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.RectF;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.layout.LayoutBox;

public final class GroupNode extends PageNode {
    public GroupNode(LayoutBox layoutBox) {
        super(layoutBox);
    }

    /**
     * Returns null unless both ends are given, and the start's bounds are always included. If the
     * end is never reached, the walk goes on until getNextNode returns null.
     */
    public static RectF computeUnion(SelectableNode selectableNodeStrt, SelectableNode selectableNodeEnd) {
        if (selectableNodeStrt != null && selectableNodeEnd != null) {
            RectF union = new RectF(selectableNodeStrt.bounds);
            ArrayList shapeRects = new ArrayList();
            WeakReference<PageNode> parentRef = selectableNodeStrt.parent;
            PageNode lineParent = parentRef != null ? parentRef.get() : null;
            RectF lineRect = new RectF(selectableNodeStrt.bounds);
            PageNode current = selectableNodeStrt;
            while (current != null) {
                SelectableNode selectable = current instanceof SelectableNode ? (SelectableNode) current : null;
                if (selectable != null) {
                    RectF nodeRect = new RectF(selectable.bounds);
                    WeakReference<PageNode> nodeParentRef = selectable.parent;
                    if (Intrinsics.areEqual(lineParent, nodeParentRef != null ? nodeParentRef.get() : null)) {
                        float lineTop = lineRect.top;
                        float nodeTop = nodeRect.top;
                        // Vertically overlapping nodes of the same parent belong to the same line.
                        if ((lineTop >= nodeTop && lineTop <= nodeRect.bottom) || ((lineRect.bottom >= nodeTop && lineTop <= nodeRect.bottom) || (nodeRect.bottom >= lineTop && nodeTop <= lineRect.bottom))) {
                            lineRect.union(nodeRect);
                        } else {
                            union.union(lineRect);
                            lineRect = nodeRect;
                        }
                    } else {
                        union.union(lineRect);
                        lineRect = nodeRect;
                    }
                    // The remembered parent changes only after selectable nodes, so other nodes in
                    // between do not break a line.
                    WeakReference<PageNode> currentParentRef = current.parent;
                    lineParent = currentParentRef != null ? currentParentRef.get() : null;
                } else {
                    ShapeNode shapeNode = current instanceof ShapeNode ? (ShapeNode) current : null;
                    if (shapeNode != null) {
                        RectF shapeRect = new RectF(shapeNode.bounds);
                        shapeRect.inset((float) (-(shapeNode.bounds.width() * 0.1d)), (float) (-(shapeNode.bounds.height() * 0.1d)));
                        shapeRects.add(shapeRect);
                    }
                }
                if (Intrinsics.areEqual(current, selectableNodeEnd)) {
                    break;
                }
                current = current.getNextNode();
            }
            // The loop never folds in the last open line, so it is added here.
            union.union(lineRect);
            return union;
        }
        return null;
    }
}
