/*
 * Captures the text between a DrawingAnnotation's start and end positions as styled rich-text
 * lines, and measures where that text sits on the page. The constructor copies the covered word
 * segments out of the layout tree into a CopyBox, then turns each copied TextLayout into a
 * TextBlock of TextSpans kept in lines. getLineTexts, getText and measureMaxWidth read only those
 * blocks, so they reflect the range as it was at construction. computeBounds and getLineRects read
 * range again and walk the page-node chain from its fallback-state node to its default-state node.
 * Both return rectangles whose coordinates are all divided by the page width.
 */
package app.pdftext;

import kotlin.jvm.internal.Intrinsics;

import app.analytics.CacheUtils;
import app.constants.LayoutMetrics;
import app.drawing.ItemData;
import app.layout.CopyBox;
import app.layout.DrawingAnnotation;
import app.layout.LayoutBox;
import app.layout.TextLayout;
import app.layout.TextSegment;
import app.pagetree.LayoutNode;
import app.pagetree.PageNode;
import app.pagetree.SelectableNode;
import app.pagetree.ShapeNode;
import app.pagetree.TextPosition;
import app.richtext.Paragraph;
import app.richtext.TextBlock;
import app.richtext.TextSpan;
import app.richtext.TextStyle;

import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SizeF;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;

/**
 * index and boundary are not declared here. The constructor sets them, and no other method writes
 * any field.
 */
public final class PdfTextObject2 extends AnnotationBase {

    /**
     * Only the constructor and the two geometry methods read this. Reassigning it later changes
     * computeBounds and getLineRects but not lines.
     */
    public DrawingAnnotation range;
    /**
     * Holds one TextBlock per copied TextLayout, in tree order. It is filled only by the
     * constructor.
     */
    public final ArrayList lines = new ArrayList();

    /**
     * Builds rich-text lines from the layout boxes covered by the text range.
     */
    public PdfTextObject2(int index, DrawingAnnotation range, RectF boundary) {
        super();
        this.index = index;
        this.range = range;
        // Copied, so later changes to the caller's RectF do not move this object.
        this.boundary = new RectF(boundary);
        DrawingAnnotation drawingAnnotation = range;
        if (drawingAnnotation != null) {
            // This starts empty. It is set to null when a copy step fails, and stays empty but
            // non-null if either end of the range is not a TextLayout, which leaves lines empty.
            LayoutBox copyBox = new CopyBox((WeakReference) null);
            TextPosition start = drawingAnnotation.start;
            LayoutBox startBox = start.node.item;
            TextLayout startLayout = startBox instanceof TextLayout ? (TextLayout) startBox : null;
            TextPosition end = drawingAnnotation.end;
            LayoutBox endBox = end.node.item;
            TextLayout endLayout = endBox instanceof TextLayout ? (TextLayout) endBox : null;
            selection:
            {
                if (startLayout != null && endLayout != null) {
                    boolean sameLayout = Intrinsics.areEqual(startLayout, endLayout);
                    int startOffset = start.offset;
                    int endOffset = end.offset;
                    if (sameLayout) {
                        // Start and end lie in the same layout: copy only the covered segments.
                        TextLayout copied = new TextLayout();
                        ArrayList segments = startLayout.segments;
                        int size = segments.size();
                        // startIndex and endIndex stay -1 until the segment holding each offset is
                        // found. consumed counts words in all segments seen so far, so startOffset
                        // and endOffset are counted across the whole layout.
                        int startIndex = -1;
                        int endIndex = -1;
                        int segmentIndex = 0;
                        int consumed = 0;
                        while (true) {
                            if (segmentIndex < size) {
                                TextSegment segment = (TextSegment) segments.get(segmentIndex);
                                int segmentSize = ((Collection) segment.words).size();
                                int localStart = startOffset - consumed;
                                int localEnd = endOffset - consumed;
                                consumed += segmentSize;
                                // Example: segment sizes 3 and 4, startOffset 2, endOffset 5. In
                                // segment 0, consumed becomes 3 and startIndex becomes 0, and
                                // words 2..2 are copied. In segment 1, consumed becomes 7, which
                                // is at least 6, so endIndex becomes 1 and words 0..2 (localEnd 2)
                                // are copied.
                                if (startIndex == -1 && consumed >= startOffset) {
                                    startIndex = segmentIndex;
                                }
                                // The +1 makes endOffset the index of the last included word, not
                                // one past it.
                                if (endIndex == -1 && consumed >= endOffset + 1) {
                                    endIndex = segmentIndex;
                                }
                                // This branch handles the start segment and any segment after it,
                                // as long as the end segment has not been reached.
                                if (startIndex >= 0 && endIndex < 0) {
                                    if (localStart >= 0) {
                                        ItemData itemData = segment.style;
                                        TextSegment part = new TextSegment(itemData);
                                        // A slice starting past a segment's last item is dropped.
                                        if (localStart < ((Collection) segment.words).size()) {
                                            part.words = TextLayout.collectWords(segment, localStart, ((Collection) segment.words).size() - 1);
                                            copied.segments.add(part);
                                        }
                                    } else {
                                        // Segments wholly between start and end are added as the
                                        // same object, not as a copy.
                                        copied.segments.add(segment);
                                    }
                                    segmentIndex++;
                                    continue;
                                }
                                // Start and end fall in one segment, so only words
                                // localStart..localEnd are copied. collectWords takes an inclusive
                                // last index, as the size-1 calls show.
                                if (endIndex >= 0 && startIndex == endIndex) {
                                    ItemData itemData = segment.style;
                                    TextSegment part = new TextSegment(itemData);
                                    part.words = TextLayout.collectWords(segment, localStart, localEnd);
                                    copied.segments.add(part);
                                } else {
                                    // Segments before the start segment are skipped.
                                    if (endIndex < 0) {
                                        segmentIndex++;
                                        continue;
                                    }
                                    ItemData itemData = segment.style;
                                    TextSegment part = new TextSegment(itemData);
                                    // The end segment contributes words from 0 to localEnd. The
                                    // loop then stops without visiting later segments.
                                    part.words = TextLayout.collectWords(segment, 0, localEnd);
                                    copied.segments.add(part);
                                }
                            }
                            // Reached after the end segment or after running out of segments. If
                            // nothing was copied, the break below leads to copyBox being nulled.
                            if (copied.segments.size() == 0) {
                                copied = null;
                            }
                            if (copied == null) {
                                break;
                            }
                            copyBox.addChild(copied);
                            break selection;
                        }
                    } else {
                        // Range spans several layouts: copy the head, the middle layouts and the tail.
                        TextLayout head = startLayout.splitAt(startOffset);
                        if (head != null) {
                            copyBox.addChild(head);
                            LayoutBox next = startLayout.nextSibling();
                            TextLayout current = next instanceof TextLayout ? (TextLayout) next : null;
                            while (true) {
                                // Running out of layouts before reaching endLayout keeps what was
                                // collected, with no tail.
                                if (current == null) {
                                    break selection;
                                }
                                // At the end layout, the loop copies leading segments fully up to
                                // the segment that holds endOffset, then copies part of that
                                // segment.
                                if (Intrinsics.areEqual(current, endLayout)) {
                                    TextLayout tail = new TextLayout();
                                    ArrayList segments = endLayout.segments;
                                    int size = segments.size();
                                    int segmentIndex = 0;
                                    while (segmentIndex < size) {
                                        TextSegment segment = (TextSegment) segments.get(segmentIndex);
                                        // endOffset is reduced by each whole segment it passes.
                                        // Example: sizes 3 and 4 with endOffset 5 give remaining 2
                                        // after segment 0. Segment 1 then gives -2, so words 0..2
                                        // of segment 1 are copied.
                                        int remaining = endOffset - ((Collection) segment.words).size();
                                        if (remaining >= 0) {
                                            segmentIndex++;
                                            endOffset = remaining;
                                            continue;
                                        }
                                        ItemData itemData = segment.style;
                                        TextSegment part = new TextSegment(itemData);
                                        part.words = TextLayout.collectWords(segment, 0, endOffset);
                                        // Earlier segments are copied as full new segments and
                                        // placed before the partial one, which keeps reading
                                        // order.
                                        for (int j = 0; j < segmentIndex; j++) {
                                            TextSegment fullSegment = (TextSegment) segments.get(j);
                                            ItemData fullItemData = fullSegment.style;
                                            TextSegment fullPart = new TextSegment(fullItemData);
                                            fullPart.words = TextLayout.collectWords(fullSegment, 0, ((Collection) fullSegment.words).size() - 1);
                                            tail.segments.add(fullPart);
                                        }
                                        tail.segments.add(part);
                                        break;
                                    }
                                    // If endOffset lies past every word, no segment is added, so
                                    // the tail is null and the whole copy is discarded.
                                    if (tail.segments.size() == 0) {
                                        tail = null;
                                    }
                                    if (tail == null) {
                                        break;
                                    }
                                    copyBox.addChild(tail);
                                    break selection;
                                }
                                // A layout strictly between start and end is copied whole through
                                // splitAt(0). A null result discards everything gathered so far.
                                TextLayout whole = current.splitAt(0);
                                if (whole == null) {
                                    copyBox = null;
                                    break selection;
                                }
                                copyBox.addChild(whole);
                                LayoutBox following = current.nextSibling();
                                TextLayout nextLayout = following instanceof TextLayout ? (TextLayout) following : null;
                                if (nextLayout == null) {
                                    // Continue with the first child of the parent's next sibling.
                                    Reference parentRef = current.parent;
                                    LayoutBox parentBox;
                                    LayoutBox parentNext;
                                    ArrayList children;
                                    LayoutBox firstChild;
                                    // Only one level up is tried. The search looks at the parent's
                                    // next sibling and takes its first child, and only if that
                                    // child is a TextLayout.
                                    if (parentRef != null && (parentBox = (LayoutBox) parentRef.get()) != null
                                            && (parentNext = parentBox.nextSibling()) != null
                                            && (children = parentNext.children) != null) {
                                        firstChild = (LayoutBox) CollectionsKt.firstOrNull(children);
                                    } else {
                                        firstChild = null;
                                    }
                                    if (firstChild instanceof TextLayout) {
                                        current = (TextLayout) firstChild;
                                        continue;
                                    }
                                    // With no reachable next TextLayout, the walk ends and keeps
                                    // the layouts copied so far.
                                    current = null;
                                    continue;
                                }
                                current = nextLayout;
                            }
                        }
                    }
                    // Reached only by failure paths: the same-layout result is empty, the head is
                    // null, or the tail is empty. The copy is dropped, so lines stays empty.
                    copyBox = null;
                }
            }
            // Each TextLayout child becomes one paragraph. Children of other types are skipped.
            if (copyBox != null) {
                ArrayList children = copyBox.children;
                int size = children.size();
                for (int i = 0; i < size; i++) {
                    LayoutBox child = (LayoutBox) children.get(i);
                    TextLayout layout = child instanceof TextLayout ? (TextLayout) child : null;
                    if (layout != null) {
                        ArrayList spans = new ArrayList<>();
                        for (TextSegment segment : (ArrayList<TextSegment>) layout.segments) {
                            ItemData itemData = segment.style;
                            // A segment without a style is dropped entirely, including its words.
                            if (itemData == null) {
                                continue;
                            }
                            // Every span gets this same fixed size, whatever the segment's style
                            // says.
                            double fontSize = 0.0234375F;
                            String fontFamily = androidx.activity.h_2.m(new Object[]{itemData.fontName, itemData.fontFamily}, 2, "%s, %s", "format(...)");
                            // Weight and style stay null unless the bold or italic flags are set.
                            // A color of 0 likewise yields no color string.
                            String weight = itemData.bold ? "bold" : null;
                            int color = itemData.color;
                            String colorHex = color != 0
                                    ? androidx.activity.h_2.m(new Object[]{Integer.valueOf(color)}, 1, "#%06X",
                                    "format(...)") : null;
                            String style = itemData.italic ? "italic" : null;
                            TextStyle textStyle = new TextStyle(fontSize, fontFamily, weight, style, colorHex);
                            String text = "";
                            for (String part : segment.words) {
                                // Skip control characters.
                                if (part.compareTo(" ") < 0) {
                                    continue;
                                }
                                text = android.support.v4.media.session.b_2.t(text, part);
                            }
                            spans.add(new TextSpan(text, textStyle));
                        }
                        ArrayList extras = new ArrayList<>();
                        // The paragraph number is i+1, the 1-based position among all CopyBox
                        // children. Skipped non-text children therefore leave gaps in the
                        // numbering.
                        Paragraph paragraph = new Paragraph(spans, extras, i + 1);
                        lines.add(new TextBlock(paragraph));
                    }
                }
            }
        }
    }

    @Override
    public final ContentType getType() {
        return ContentType.PDFTEXT_OBJECT;
    }

    @Override
    public final boolean isRenderable() {
        return true;
    }

    /**
     * Measures each line with an anti-aliased paint whose text size is CacheUtils.thumbMaxWidth,
     * not a value derived from maxWidth. The widest line plus 1 is capped at 70% of maxWidth.
     * Example: maxWidth 400 caps the result at 280. No lines gives 0.
     */
    public final int measureMaxWidth(float maxWidth) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(CacheUtils.thumbMaxWidth * 1.0f);
        ArrayList texts = getLineTexts();
        Iterator it = texts.iterator();
        int maxWidthInt = 0;
        while (it.hasNext()) {
            String str = (String) it.next();
            // The width is truncated to int, then 1 is added so the result does not fall short of
            // the measured float.
            maxWidthInt = Math.max(maxWidthInt, (int) paint.measureText(str, 0, str.length()) + 1);
        }
        return Math.min(maxWidthInt, (int) (maxWidth * 0.7f));
    }

    /**
     * Places a box of size widthAndHeight, given as fractions of page width, beside the text's
     * block. Its vertical position comes from the first layout node found in the range, and its
     * horizontal position comes from the spread of nodes near the range start.
     */
    public final RectF computeBounds(boolean offsetOutside, SizeF sizeF, SizeF widthAndHeight) {
        Pair pair2 = null;
        float marginRatio = LayoutMetrics.cScaleRatio;
        DrawingAnnotation cacheUtils = this.range;
        // The fallback state supplies the walk's start node and the default state its end node. If
        // either is missing, the result is an empty RectF.
        TextPosition startPosition = cacheUtils.getFallbackState();
        PageNode startNode = startPosition != null ? startPosition.getNode() : null;
        TextPosition state = cacheUtils.getDefaultState();
        PageNode endNode = state != null ? state.getNode() : null;
        if (!(startNode == null || endNode == null)) {
            PageNode next = startNode;
            RectF rectF = new RectF(startNode.bounds);
            while (true) {
                if (next == null) {
                    break;
                }
                SelectableNode selectableNode = next instanceof SelectableNode ? (SelectableNode) next : null;
                if (selectableNode != null) {
                    Reference parentRef = selectableNode.parent;
                    PageNode parent = parentRef != null ? (PageNode) parentRef.get() : null;
                    LayoutNode foundNode = parent instanceof LayoutNode ? (LayoutNode) parent : null;
                    if (foundNode != null) {
                        // The first selectable node whose parent is a LayoutNode provides the
                        // layout's bounds. Without one, rectF stays the start node's bounds.
                        rectF = new RectF(foundNode.bounds);
                        break;
                    }
                }
                // The walk includes the end node itself and stops there, or when the chain runs
                // out.
                if (Intrinsics.areEqual(next, endNode)) {
                    break;
                }
                next = next.getNextNode();
            }
            DrawingAnnotation drawingAnnotation2 = cacheUtils;
            if (drawingAnnotation2 != null) {
                RectF pageRect = new RectF(0.0f, 0.0f, sizeF.getWidth(), sizeF.getHeight());
                PageNode anchorNode = drawingAnnotation2.start.node;
                Reference parentRef2;
                PageNode parent2;
                // The range start node's grandparent is needed. Without it, the pair is (true,
                // empty rect).
                if (anchorNode != null && (parentRef2 = anchorNode.parent) != null
                        && (parent2 = (PageNode) parentRef2.get()) != null) {
                    Reference parentRef3 = parent2.parent;
                    PageNode parent3;
                    if (parentRef3 != null && (parent3 = (PageNode) parentRef3.get()) != null) {
                        // Both the box width and its height are scaled by page width. Example:
                        // page width 600 and widthAndHeight (0.2, 0.1) give width3 120 and height
                        // 60.
                        float offsetX = pageRect.width() * -0.0026041667f;
                        float width2 = pageRect.width() * marginRatio;
                        float width3 = widthAndHeight.getWidth() * pageRect.width();
                        float height = widthAndHeight.getHeight() * pageRect.width();
                        // Large starting value, so that the first child's left edge always becomes
                        // the minimum.
                        float minLeft = 999999.0f;
                        float maxRight = 0.0f;
                        for (PageNode pageNode : (ArrayList<PageNode>) parent3.children) {
                            minLeft = Math.min(pageNode.bounds.left, minLeft);
                            maxRight = Math.max(pageNode.bounds.right, maxRight);
                        }
                        // width is the horizontal clearance the box needs: offsetX plus twice the
                        // box width.
                        float width = offsetX + width3 + width3;
                        // If the box would not fit left of the content, minLeft is pushed right.
                        // Likewise, maxRight is pulled left when there is no room on the right.
                        if (minLeft - width < 0.0f) {
                            minLeft = width2 / 2 + width + pageRect.left;
                        }
                        if (maxRight + width > pageRect.width()) {
                            maxRight = pageRect.right - (width2 / 2 + width);
                        }
                        boolean zLeft;
                        float left;
                        // If the parent starts in the left 45% of the page, the box goes left of
                        // minLeft and the flag is true. Otherwise it goes right of maxRight and
                        // the flag is false.
                        if (parent2.bounds.left < pageRect.width() * 0.45f) {
                            left = minLeft - width3;
                            zLeft = true;
                        } else {
                            left = width2 / 2.0f + maxRight;
                            zLeft = false;
                        }
                        // new RectF().top is 0, so top is -width2. Only this rect's left, right
                        // and height are used later.
                        float top = new RectF().top - width2;
                        pair2 = new Pair<>(Boolean.valueOf(zLeft), new RectF(left, top, width3 + left, height + top));
                    } else {
                        pair2 = new Pair<>(Boolean.TRUE, new RectF());
                    }
                } else {
                    pair2 = new Pair<>(Boolean.TRUE, new RectF());
                }
            }
            // The horizontal span and height come from the pair, while the top comes from the
            // layout rect found above.
            RectF result = pair2 != null ? new RectF(((RectF) pair2.getSecond()).left, rectF.top, ((RectF) pair2.getSecond()).right, rectF.top + ((RectF) pair2.getSecond()).height()) : new RectF(rectF.left, rectF.top, (widthAndHeight.getWidth() * sizeF.getWidth()) + rectF.left, (widthAndHeight.getHeight() * sizeF.getWidth()) + rectF.top);
            if (offsetOutside) {
                // offsetOutside moves the box a further box width away from the text, to the left
                // when the flag is true and to the right otherwise.
                result.offset(pair2 != null ? ((Boolean) pair2.getFirst()).booleanValue() ? -(widthAndHeight.getWidth() * sizeF.getWidth()) : widthAndHeight.getWidth() * sizeF.getWidth() : 0.0f, 0.0f);
            }
            float fLeft = result.left;
            // A box pushed past the left edge is shifted so that it starts at 0.
            if (fLeft < 0.0f) {
                result.offset(-fLeft, 0.0f);
            }
            float width4 = sizeF.getWidth();
            // All four coordinates, vertical ones included, are divided by page width, with 1 used
            // when the width is 0. Example: left 120 and top 300 on a 600-wide page become 0.2 and
            // 0.5.
            float width5 = width4 == 0.0f ? 1.0f : width4;
            return new RectF(result.left / width5, result.top / width5, result.right / width5, result.bottom / width5);
        }
        return new RectF();
    }

    /**
     * Merges the selectable nodes from the start node to the end node into one rectangle per
     * visual line. Each rectangle is normalized by page width. Missing start or end nodes give an
     * empty list.
     */
    public final ArrayList getLineRects(SizeF pageSizePt) {
        ArrayList localLines = new ArrayList();
        DrawingAnnotation cacheUtils = this.range;
        TextPosition startPosition = cacheUtils.getFallbackState();
        PageNode startNode = startPosition != null ? startPosition.getNode() : null;
        TextPosition state = cacheUtils.getDefaultState();
        PageNode endNode = state != null ? state.getNode() : null;
        if (startNode == null || endNode == null) {
            return localLines;
        }
        ArrayList mergedRects = new ArrayList();
        ArrayList pathLines = new ArrayList();
        Reference parentRef = startNode.parent;
        // The open line begins as the start node's bounds under the start node's parent, so a
        // selectable start node merges into itself.
        PageNode currentParent = parentRef != null ? (PageNode) parentRef.get() : null;
        RectF currentRect = new RectF(startNode.bounds);
        for (PageNode next = startNode; next != null; next = next.getNextNode()) {
            SelectableNode selectableNode = next instanceof SelectableNode ? (SelectableNode) next : null;
            if (selectableNode != null) {
                RectF rectF = currentRect;
                RectF rectFCopy = new RectF(selectableNode.bounds);
                Reference nodeParentRef = selectableNode.parent;
                PageNode nodeParent = nodeParentRef != null ? (PageNode) nodeParentRef.get() : null;
                if (Intrinsics.areEqual(currentParent, nodeParent)) {
                    // Same parent: start a new line only when the vertical ranges don't overlap.
                    float top = currentRect.top;
                    float nodeTop = rectFCopy.top;
                    // Ranges count as overlapping if any edges touch. Example: an open line at
                    // 10..20 and a node at 18..30 merge into 10..30, but a node at 25..35 starts a
                    // new line.
                    boolean overlaps = (top >= nodeTop && top <= rectFCopy.bottom) || ((currentRect.bottom >= nodeTop && top <= rectFCopy.bottom) || (rectFCopy.bottom >= top && nodeTop <= currentRect.bottom));
                    if (!overlaps) {
                        mergedRects.add(rectF);
                        currentRect = rectFCopy;
                    }
                } else {
                    // A node under a different parent always closes the open line and starts a new
                    // one.
                    mergedRects.add(rectF);
                    currentRect = rectFCopy;
                }
                Reference nextParentRef = next.parent;
                if (nextParentRef != null) {
                    currentParent = (PageNode) nextParentRef.get();
                } else {
                    currentParent = null;
                }
                if (currentParent != null) {
                    // The node's bottom is stretched to its parent's bottom before the union.
                    // Later overlap checks therefore use the taller line.
                    rectFCopy.bottom = currentParent.bounds.bottom;
                }
                currentRect.union(rectFCopy);
            } else {
                ShapeNode shapeNode = next instanceof ShapeNode ? (ShapeNode) next : null;
                if (shapeNode != null) {
                    RectF shapeRect = new RectF(shapeNode.bounds);
                    shapeRect.inset((float) (-(((double) shapeNode.bounds.width()) * 0.1d)), (float) (-(((double) shapeNode.bounds.height()) * 0.1d)));
                    pathLines.add(shapeRect);
                }
            }
            // The end node is included, and the walk stops after it.
            if (Intrinsics.areEqual(next, endNode)) {
                break;
            }
        }
        // The last open line is never closed inside the loop, so it is added here.
        mergedRects.add(currentRect);
        Iterator it = mergedRects.iterator();
        while (it.hasNext()) {
            RectF rectFCopy2 = new RectF((RectF) it.next());
            float width = pageSizePt.getWidth();
            // As in computeBounds, both axes are divided by page width, with 1 used for a zero
            // width.
            float divisor = width == 0.0f ? 1.0f : width;
            localLines.add(new RectF(rectFCopy2.left / divisor, rectFCopy2.top / divisor, rectFCopy2.right / divisor, rectFCopy2.bottom / divisor));
        }
        return localLines;
    }

    /**
     * Plain text of each paragraph, one entry per TextBlock, in order.
     */
    public final ArrayList getLineTexts() {
        ArrayList localLines = new ArrayList();
        Iterator it = lines.iterator();
        while (it.hasNext()) {
            localLines.add(((TextBlock) it.next()).getParagraph().getText());
        }
        return localLines;
    }

    /**
     * Joins the paragraph texts with a newline after every block except the last. Example: blocks
     * "a" and "b" give "a\nb". No blocks give "".
     */
    public final String getText() {
        StringBuilder result = new StringBuilder();
        ArrayList lines = this.lines;
        Iterator it = lines.iterator();
        while (it.hasNext()) {
            TextBlock rtBlock = (TextBlock) it.next();
            result.append(rtBlock.getParagraph().getText());
            if (!Intrinsics.areEqual(rtBlock, CollectionsKt.last(lines))) {
                result.append("\n");
            }
        }
        String text = result.toString();
        return text;
    }
}
