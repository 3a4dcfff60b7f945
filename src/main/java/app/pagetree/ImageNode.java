/*
 * Page node type that only passes its layout box to the base class and adds no fields or behavior.
 */
package app.pagetree;

import app.layout.LayoutBox;

public final class ImageNode extends PageNode {
    public ImageNode(LayoutBox layoutBox) {
        super(layoutBox);
    }
}
