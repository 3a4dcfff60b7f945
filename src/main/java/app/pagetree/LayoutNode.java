/*
 * Page node whose layoutChildren override only delegates to the base class, so it places itself
 * and its children exactly as PageNode does.
 */
package app.pagetree;

import android.graphics.PointF;

import app.layout.LayoutBox;

public final class LayoutNode extends PageNode {
    public LayoutNode(LayoutBox layoutBox) {
        super(layoutBox);
    }

    @Override // app.pagetree.PageNode
    public final void layoutChildren(float scale, PointF origin) {
        super.layoutChildren(scale, origin);
    }
}
