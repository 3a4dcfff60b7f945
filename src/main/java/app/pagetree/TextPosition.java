/*
 * Marks one end of a selection as a node plus a word offset. The anchor constructor picks offset 0
 * for startOfObject or the last word index for endOfObject. Both fields are final, so a moved end
 * needs a new instance.
 */
package app.pagetree;

import app.layout.TextLayout;
import app.layout.TextSegment;

/**
 * One end of a text selection in a page tree: the node it lies on and the position in the node's
 * text, counted in the words of its text layout's segments (end inclusive). A position at the
 * start of a node is word 0; at its end, the node's last word (0 for a node without text).
 */
public final class TextPosition {
    public enum Anchor {
        startOfObject,
        endOfObject
    }

    public final PageNode node;
    public final int offset;

    public TextPosition(PageNode node, int offset) {
        this.node = node;
        this.offset = offset;
    }

    public TextPosition(PageNode node, Anchor anchor) {
        // Any anchor other than endOfObject, including null, gives offset 0.
        this(node, anchor == Anchor.endOfObject ? lastWordIndex(node) : 0);
    }

    public final PageNode getNode() {
        return node;
    }

    private static int lastWordIndex(PageNode node) {
        if (node == null || !(node.item instanceof TextLayout)) {
            return 0;
        }
        // Words are counted across all segments. Segments of 3 and 2 words give 5, so the last
        // index is 4.
        int count = 0;
        for (Object segment : ((TextLayout) node.item).segments) {
            count += ((TextSegment) segment).words.size();
        }
        // Zero words would give -1, so the result is clamped to 0. A null node or one whose item
        // is not a TextLayout also gives 0.
        return Math.max(0, count - 1);
    }
}
