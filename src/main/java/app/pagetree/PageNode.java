/*
 * Base node of a page tree built from layout boxes. Each parent holds its children strongly in an
 * ordered list. Each child points back to its parent and on to its next sibling through weak
 * references, which addChild sets up. layoutChildren turns base rectangles into positioned bounds
 * from the top down, and getIndexPath, getNextNode and findPrevious move through the tree along
 * these links.
 */
package app.pagetree;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.graphics.PointF;
import android.graphics.RectF;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.layout.LayoutBox;

public class PageNode {
    public LayoutBox item;
    public RectF bounds;
    /**
     * Unscaled rectangle that layoutChildren scales and then offsets by the parent's top-left
     * corner to produce bounds.
     */
    public RectF baseRect;
    /**
     * Holds PageNode instances in insertion order. addChild is the only method here that appends
     * to it and keeps the sibling links in step.
     */
    public final ArrayList children;
    public WeakReference<PageNode> nextSibling;
    public WeakReference<PageNode> parent;

    public PageNode() {
        this.baseRect = new RectF();
        this.bounds = new RectF();
        this.children = new ArrayList();
    }

    public PageNode(LayoutBox item) {
        this.item = item;
        this.baseRect = new RectF();
        this.bounds = new RectF();
        this.children = new ArrayList();
    }

    /**
     * Use this instead of adding to children directly, or the previous last child gets no
     * nextSibling link. Adding the same node twice lists it twice, and indexOf then finds only its
     * first position.
     */
    public final void addChild(PageNode node) {
        node.parent = new WeakReference<>(this);
        PageNode lastChild = (PageNode) CollectionsKt.lastOrNull(this.children);
        if (lastChild != null) {
            lastChild.nextSibling = new WeakReference<>(node);
        }
        this.children.add(node);
    }

    /**
     * Example: take a node at index 1 under a parent at index 0, whose own parent is at index 2
     * under the root. The walk collects 1, 0, 2 and returns 2, 0, 1. The root itself gives an
     * empty list.
     */
    public final List<Integer> getIndexPath() {
        PageNode child = this;
        ArrayList<Integer> path = new ArrayList<>();
        WeakReference<PageNode> parentRef = this.parent;
        PageNode node = parentRef != null ? parentRef.get() : null;
        while (node != null) {
            path.add(Integer.valueOf(node.children.indexOf(child)));
            WeakReference<PageNode> nextParentRef = node.parent;
            PageNode nextParent = nextParentRef != null ? nextParentRef.get() : null;
            child = node;
            node = nextParent;
        }
        // Indices were collected from this node upwards; the path starts at the root.
        return CollectionsKt.reversed(path);
    }

    /**
     * Example: baseRect 10,20,30,40 at scale 2 becomes 20,40,60,80, and origin 5,5 then moves it
     * to 25,45,65,85. bounds is replaced by a new RectF, so copies taken earlier keep the old
     * values. Children are laid out afterwards from this node's new top-left corner.
     */
    public void layoutChildren(float scale, PointF origin) {
        RectF bounds = this.baseRect;
        Intrinsics.checkNotNullParameter(bounds, "rect");
        float left = bounds.left * scale;
        float top = bounds.top * scale;
        float width = bounds.width() * scale;
        float height = bounds.height() * scale;
        RectF scaled = new RectF(left, top, width + left, height + top);
        this.bounds = scaled;
        scaled.offset(origin.x, origin.y);
        for (PageNode pageNode : (ArrayList<PageNode>) this.children) {
            pageNode.layoutChildren(scale, new PointF(this.bounds.left, this.bounds.top));
        }
    }

    /**
     * Pre-order successor: the first child, else the next sibling, else the next sibling of the
     * nearest ancestor that has one. Returns null at the end of the tree or when a weak reference
     * has been cleared.
     */
    public final PageNode getNextNode() {
        PageNode firstChild = (PageNode) CollectionsKt.firstOrNull(this.children);
        if (firstChild != null) {
            return firstChild;
        }
        WeakReference<PageNode> siblingRef = this.nextSibling;
        if (siblingRef != null) {
            return siblingRef.get();
        }
        WeakReference<PageNode> parentRef = this.parent;
        PageNode ancestor = parentRef != null ? parentRef.get() : null;
        while (ancestor != null) {
            WeakReference<PageNode> ancestorSiblingRef = ancestor.nextSibling;
            if (ancestorSiblingRef != null) {
                ancestor = ancestorSiblingRef.get();
                break;
            }
            WeakReference<PageNode> ancestorParentRef = ancestor.parent;
            ancestor = ancestorParentRef != null ? ancestorParentRef.get() : null;
        }
        return ancestor;
    }

    /**
     * A node with a next sibling returns that sibling itself. Otherwise it climbs to the nearest
     * ancestor that has a next sibling, takes that sibling's first child and descends through
     * first children to a leaf. It returns null when no such ancestor exists or when that sibling
     * has no children.
     */
    public final PageNode findPrevious() {
        WeakReference<PageNode> siblingRef = this.nextSibling;
        if (siblingRef != null) {
            return siblingRef.get();
        }
        // Walk up until an ancestor with a following sibling is found.
        WeakReference<PageNode> ref = this.parent;
        PageNode result = null;
        while (ref != null) {
            PageNode ancestor = ref.get();
            if ((ancestor != null ? ancestor.nextSibling : null) == null) {
                PageNode current = ref.get();
                ref = current != null ? current.parent : null;
                continue;
            }
            PageNode current = ref.get();
            ref = current != null ? current.nextSibling : null;
            break;
        }
        if (ref != null) {
            PageNode sibling = ref.get();
            if (sibling != null) {
                ArrayList siblingChildren = sibling.children;
                if (siblingChildren != null) {
                    result = (PageNode) CollectionsKt.firstOrNull(siblingChildren);
                }
            }
        }
        if (result == null) {
            return null;
        }
        // Descend through first children down to a leaf.
        while (true) {
            Intrinsics.checkNotNull(result);
            ArrayList resultChildren = result.children;
            if (resultChildren.size() <= 0) {
                return result;
            }
            result = (PageNode) CollectionsKt.firstOrNull(resultChildren);
        }
    }
}
