/*
 * Root node of a page tree, which lays out its subtree and finds the selectable node under a
 * point. Layout follows the base PageNode rules. hitTest looks exactly four levels below this node
 * and narrows level by level, so a branch is skipped as soon as an upper box fails its test.
 */
package app.pagetree;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SizeF;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Iterator;

import app.layout.LayoutBox;
import app.layout.LayoutGroup;

public final class DocumentNode extends PageNode {
    public DocumentNode(LayoutGroup layoutGroup) {
        super(layoutGroup);
        new SizeF(0.0f, 0.0f);
        new PointF();
        new ArrayList();
    }

    @Override // app.pagetree.PageNode
    public final void layoutChildren(float scale, PointF origin) {
        super.layoutChildren(scale, origin);
        LayoutBox layoutBox = this.item;
        LayoutGroup layoutGroup = layoutBox instanceof LayoutGroup ? (LayoutGroup) layoutBox : null;
        if (layoutGroup == null) {
            return;
        }
        // Each item is only cast; nothing else is done with it.
        for (Annotation annotation : (ArrayList<Annotation>) layoutGroup.items) {
        }
    }

    /**
     * Levels one and two need the point inside their bounds grown by 12 on each side. Levels three
     * and four need only to overlap this node's bounds. The first matching selectable node in
     * child order is returned, or null when none matches. Non-selectable fourth-level nodes and
     * nodes at any other depth are never returned.
     */
    public final SelectableNode hitTest(PointF point) {
        RectF target = new RectF(this.bounds);
        Iterator it = this.children.iterator();
        while (it.hasNext()) {
            PageNode firstLevel = (PageNode) it.next();
            RectF bb = new RectF(firstLevel.bounds);
            bb.inset(-12.0f, -12.0f);
            if (bb.contains(point.x, point.y)) {
                Iterator it2 = firstLevel.children.iterator();
                while (it2.hasNext()) {
                    PageNode secondLevel = (PageNode) it2.next();
                    RectF bb2 = new RectF(secondLevel.bounds);
                    bb2.inset(-12.0f, -12.0f);
                    if (bb2.contains(point.x, point.y)) {
                        Iterator it3 = secondLevel.children.iterator();
                        while (it3.hasNext()) {
                            PageNode thirdLevel = (PageNode) it3.next();
                            if (RectF.intersects(target, thirdLevel.bounds)) {
                                Iterator it4 = thirdLevel.children.iterator();
                                while (it4.hasNext()) {
                                    PageNode fourthLevel = (PageNode) it4.next();
                                    if (RectF.intersects(target, fourthLevel.bounds)) {
                                        RectF rectF = new RectF(fourthLevel.bounds);
                                        // Grows the hit box by 12 on the left and right and by
                                        // half its height above and below. Example: bounds
                                        // 100..140 by 200..220 become 88..152 by 190..230.
                                        rectF.inset(-12.0f, -(rectF.height() / 2.0f));
                                        if (rectF.contains(point.x, point.y)) {
                                            SelectableNode selectableNode = fourthLevel instanceof SelectableNode ? (SelectableNode) fourthLevel : null;
                                            if (selectableNode != null) {
                                                return selectableNode;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }
}
