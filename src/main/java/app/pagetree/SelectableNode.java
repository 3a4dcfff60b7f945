/*
 * Page node that carries a selected flag; hitTest returns this type and computeUnion merges its
 * bounds into lines.
 */
package app.pagetree;

import app.layout.LayoutBox;

public final class SelectableNode extends PageNode {
    public boolean selected;

    public SelectableNode(LayoutBox layoutBox) {
        super(layoutBox);
    }
}
