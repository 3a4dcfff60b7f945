package app.pagetree;

/**
 * One end of a text selection in a page tree: the node the selection starts or ends on, and
 * whether it starts at the node's beginning or ends at its end.
 */
public final class TextPosition {
    public enum Anchor {
        startOfObject,
        endOfObject
    }

    public final PageNode node;
    public final Anchor anchor;

    public TextPosition(PageNode node, Anchor anchor) {
        this.node = node;
        this.anchor = anchor;
    }
}
