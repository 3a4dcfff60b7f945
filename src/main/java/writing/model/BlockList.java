package writing.model;

import android.graphics.RectF;
import android.util.SizeF;

import app.drawing.ItemData;
import app.layout.LayoutBox;
import app.layout.LayoutGroup;
import app.layout.TextLayout;
import app.layout.TextSegment;
import app.pagetree.DocumentNode;
import app.pagetree.GroupNode;
import app.pagetree.LayoutNode;
import app.pagetree.PageNode;
import app.pagetree.SelectableNode;
import app.pagetree.ShapeNode;
import app.pdf.layout.ShapeInfo;

import java.util.ArrayList;

/**
 * The text blocks of a page (one per column segment, in reading order) and the bounds of all the
 * page's text and graphics, in page-width units; buildLayout turns them into the page's layout and
 * selection tree.
 */
public final class BlockList {
    public final ArrayList<TextBlock> blocks = new ArrayList<>();
    public RectF bounds = new RectF();

    /**
     * The page tree text selection works on: the page, its text blocks, their paragraphs (or
     * graphics groups), the lines of a paragraph and the words of a line. Words are the selectable
     * leaves, each with its text as a one-word TextLayout; graphics are shape nodes. Every node's
     * base rect is relative to its parent, so layoutChildren(pageWidth, origin) places the tree.
     */
    public final ShapeInfo buildLayout(int layoutIndex, SizeF size) {
        ShapeInfo info = new ShapeInfo(size.getWidth(), size.getHeight(), layoutIndex);
        LayoutGroup page = info.layoutGroup;
        page.bounds = new RectF(bounds);
        DocumentNode root = new DocumentNode(page);
        root.baseRect = new RectF(bounds);
        for (TextBlock block : blocks) {
            PageNode blockNode = child(root, new GroupNode(box(page, block.bounds)), block.bounds);
            for (BlockAlignment group : block.blocks) {
                PageNode groupNode = child(blockNode, new LayoutNode(box(blockNode.item, group.bounds)), group.bounds);
                if (group instanceof GroupBlock) {
                    for (Object line : ((GroupBlock) group).segments) {
                        Segment segment = (Segment) line;
                        PageNode lineNode = child(groupNode, new LayoutNode(box(groupNode.item, segment.bounds)), segment.bounds);
                        for (DrawItem item : segment.items) {
                            TextItem word = item instanceof TextItem ? (TextItem) item : null;
                            if (word == null || word.isSpace) {
                                continue;
                            }
                            TextLayout text = new TextLayout();
                            // The word's font, which the selected text's spans are made from.
                            ItemData style = new ItemData();
                            style.fontName = word.label;
                            style.fontFamily = word.fontFamily;
                            style.bold = word.bold;
                            style.italic = word.italic;
                            style.color = word.color;
                            TextSegment words = new TextSegment(style);
                            words.bounds = new RectF(word.bounds);
                            words.words.add(word.text);
                            text.segments.add(words);
                            text.bounds = new RectF(word.bounds);
                            lineNode.item.addChild(text);
                            child(lineNode, new SelectableNode(text), word.bounds);
                        }
                    }
                } else if (group instanceof LineWordGroup) {
                    for (DrawItem item : ((LineWordGroup) group).items) {
                        child(groupNode, new ShapeNode(box(groupNode.item, item.bounds)), item.bounds);
                    }
                }
            }
        }
        info.metadata = root;
        return info;
    }

    private static LayoutBox box(LayoutBox parent, RectF bounds) {
        LayoutGroup box = new LayoutGroup();
        box.bounds = new RectF(bounds);
        parent.addChild(box);
        return box;
    }

    /** Adds the node under parent, its base rect made relative to the parent's absolute rect. */
    private static PageNode child(PageNode parent, PageNode node, RectF absolute) {
        RectF parentRect = absoluteRect(parent);
        node.baseRect = new RectF(absolute);
        node.baseRect.offset(-parentRect.left, -parentRect.top);
        parent.addChild(node);
        return node;
    }

    private static RectF absoluteRect(PageNode node) {
        RectF rect = new RectF(node.baseRect);
        PageNode parent = node.parent != null ? node.parent.get() : null;
        while (parent != null) {
            rect.offset(parent.baseRect.left, parent.baseRect.top);
            parent = parent.parent != null ? parent.parent.get() : null;
        }
        return rect;
    }
}
