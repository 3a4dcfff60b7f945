/*
 * Page node type that only passes its layout box to the base class and adds no fields or behavior.
 */
package app.pagetree;

import app.layout.LayoutBox;

public final class TextNode extends PageNode {
    public TextNode(LayoutBox layoutBox) {
        super(layoutBox);
    }
}
