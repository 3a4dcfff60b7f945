/*
 * Turns one PDF page into a tree of text blocks with attached drawing objects, working on
 * page-width-normalised coordinates. collectWords pulls words line by line from the native text
 * page into the shared textState (word list, per-line HeightSegments, overall text bounds, mean
 * line height), then hands off to buildLayout. buildLayout splits the lines into column segments,
 * groups each segment's lines into paragraph blocks with an alignment, gathers path and image
 * objects into clusters attached to the nearest block, and asks the resulting BlockList to build
 * the final ShapeInfo. Each native call fetches the page again under PdfPageCache.LOCK and is
 * skipped once PdfiumManager.isLoading is set.
 */
package app.pdf.layout;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.ArrayMap;
import android.util.Log;
import android.util.SizeF;


import com.belvirix.androidpdfium.PdfPage;
import com.belvirix.androidpdfium.PdfTextPage;
import com.belvirix.androidpdfium.util.FLXPDFRect;
import com.belvirix.androidpdfium.util.PDFObjectItem;
import com.belvirix.androidpdfium.util.PDFWordText;

import pdfcache.PdfPageCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;

import com.belvirix.androidpdfium.PdfPageObjectTypes;

import writing.model.BlockAlignment;
import writing.model.BlockList;
import writing.model.ColumnList;
import writing.model.DrawItem;
import writing.model.GroupBlock;
import writing.model.HeightSegment;
import writing.model.LineWordGroup;
import writing.model.PathItem;
import writing.model.PlainSegment;
import writing.model.Segment;
import writing.model.SegmentCollector;
import writing.model.TextBlock;
import writing.model.TextItem;

import app.pdf.PdfiumManager;

import app.constants.SortComparatorAsc;
import kotlin.text.StringsKt;

/**
 * Instances keep state between calls: textState is filled by collectWords and read by buildLayout,
 * and the columns and blocks lists are cleared and refilled by each buildLayout call, so one
 * instance should not be shared between pages parsed at the same time.
 */
public final class PdfPageParser {
    /**
     * Holds whatever BlockList the last buildLayout call produced; it starts as an empty list and
     * is reassigned to blocks on each layout.
     */
    public BlockList layout;

    /**
     * Column segments found by buildLayout; its items list is cleared at the start of every
     * layout.
     */
    public final ColumnList columns;

    /**
     * Text blocks of the current page, one per surviving column segment, with object clusters
     * added to them.
     */
    public final BlockList blocks;

    /**
     * Accumulated text state: pointList holds every kept TextItem, segments holds one
     * HeightSegment per line, clipBounds and bounds are the union of word boxes, scale sums
     * per-line average heights, and width ends up as the mean line height.
     */
    public final StrokeInfo textState;

    /**
     * Result of one call: page is filled only when layout ran, and lastLine is set only when line
     * reading stopped early.
     */
    public static final class PageResult {
        public ShapeInfo page;
        /**
         * Stays -1 when every line was read; otherwise it is the line index to pass as startLine
         * on the next call.
         */
        public int lastLine = -1;
    }

    /**
     * Sets textState up empty: no clip bounds, zero scale and count, colour -1, and empty word and
     * line lists, so the first collectWords starts from a clean state.
     */
    public PdfPageParser() {
        StrokeInfo state = new StrokeInfo();
        ArrayList words = state.pointList = new ArrayList<>();
        state.bounds = new RectF();
        ArrayList lines = state.segments = new ArrayList<>();
        state.color = -1;
        state.startPoint = new PointF();
        state.endPoint = new PointF();
        this.textState = state;
        this.layout = new BlockList();
        ColumnList columnList = new ColumnList();
        columnList.items = new ArrayList<>();
        this.columns = columnList;
        BlockList blockList = new BlockList();
        new RectF();
        this.blocks = blockList;
        textState.clipBounds = null;
        textState.scale = 0.0f;
        textState.startPoint = new PointF();
        textState.endPoint = new PointF();
        textState.count = 0;
        words.clear();
        lines.clear();
    }

    /**
     * Reads text lines from startLine onward, then calls buildLayout and returns its result,
     * unless the 150-line limit is hit first. Nothing in this class resets pointList, segments,
     * scale or count after the constructor, so words and lines from earlier calls stay in
     * textState and feed into the layout.
     */
    public final PageResult collectWords(PdfPageCache pdfiumFileItem, int pageIndex, int layoutIndex, int startLine, SizeF size) {
        PageResult pageResult = new PageResult();
        // With no page cache there is nothing to read, so the result has no page and lastLine
        // stays -1.
        if (pdfiumFileItem == null) {
            return pageResult;
        }
        StrokeInfo strokeInfo = this.textState;
        PdfTextPage textPage = null;
        // The text page is only fetched while no load is in progress; if it stays null, no lines
        // are read and layout runs on whatever textState already holds.
        if (!PdfiumManager.isLoading) {
            PdfPage renderPage = pdfiumFileItem.renderPage(pageIndex);
            if (renderPage != null) {
                synchronized (PdfPageCache.LOCK) {
                    textPage = renderPage.getTextPage();
                }
            }
        }
        if (textPage != null) {
            float width = size.getWidth();
            int lineCount = textPage.getLineCount();
            int processedLines = 0;
            // startLine doubles as the loop counter, so on an early return it already points at
            // the first line not read.
            for (; startLine < lineCount; startLine++) {
                processedLines++;
                strokeInfo.color = startLine;
                // At most 150 lines are read per call
                if (processedLines > 150) {
                    pageResult.lastLine = strokeInfo.color;
                    return pageResult;
                }
                HeightSegment lineAny = new HeightSegment();
                int wordCountInLine = textPage.getWordCountInLine(startLine);
                float lineHeightSum = 0.0f;
                // The word loop also ends as soon as isLoading turns true, leaving the line partly
                // read; the check after this loop then stops the page.
                for (int wordIndex = 0; wordIndex < wordCountInLine && !PdfiumManager.isLoading; wordIndex++) {
                    // The native text page pointer is passed back into getLineWord so the word is
                    // looked up in the same text page that gave the line counts.
                    long ptr = textPage.getPtr();
                    int pageWidth = (int) size.getWidth();
                    int pageHeight = (int) size.getHeight();
                    PDFWordText lineWord = null;
                    if (!PdfiumManager.isLoading) {
                        PdfPage wordPage = pdfiumFileItem.renderPage(pageIndex);
                        if (wordPage != null) {
                            synchronized (PdfPageCache.LOCK) {
                                lineWord = wordPage.getLineWord(ptr, startLine, wordIndex, pageWidth, pageHeight);
                            }
                        }
                    }
                    if (lineWord != null) {
                        // A space that follows a word carried over to the next line is dropped
                        // before it gets a TextItem, so it adds neither bounds nor height nor a
                        // running index.
                        if (lineWord.getSpace()) {
                            Object lastItem = CollectionsKt.lastOrNull(strokeInfo.pointList);
                            TextItem previousWord;
                            if (lastItem instanceof TextItem) {
                                previousWord = (TextItem) lastItem;
                            } else {
                                previousWord = null;
                            }
                            // A space after a word hyphenated across lines is skipped
                            if (previousWord != null && previousWord.linkedToNext) {
                                continue;
                            }
                        }
                        FLXPDFRect bounds = lineWord.getBounds();
                        TextItem word = new TextItem();
                        // Both x and y are divided by the page width, so coordinates are in
                        // page-width units on both axes. Example: on a 600-point page, a box at x
                        // 150, y 300, 60 wide and 12 high gives left 0.25, top 0.5, right 0.35,
                        // bottom 0.52.
                        float left = bounds.getX() / width;
                        float top = bounds.getY() / width;
                        float right = bounds.getWidth() / width + left;
                        float bottom = bounds.getHeight() / width + top;
                        word.bounds = new RectF(left, top, right, bottom);
                        word.index = wordIndex;
                        word.position = new PointF(lineWord.getPosx() / width, lineWord.getPosy() / width);
                        PointF anchor = word.anchor;
                        // The anchor is the word's origin as a fraction of its own box. Example:
                        // posx 160 in a box starting at 150 and 40 wide gives anchor.x 0.25.
                        anchor.x = (lineWord.getPosx() - bounds.getX()) / bounds.getWidth();
                        anchor.y = (lineWord.getPosy() - bounds.getY()) / bounds.getHeight();
                        // The final index is the running count of kept words across all lines read
                        // into this textState, not the position within the line.
                        word.index = strokeInfo.count;
                        new RectF(bounds.getX(), bounds.getY(), bounds.getX() + bounds.getWidth(), bounds.getY() + bounds.getHeight());
                        word.isSpace = lineWord.getSpace();
                        boolean linkedWordBetweenLine = lineWord.getLinkedWordBetweenLine();
                        word.linkedToNext = linkedWordBetweenLine;
                        // For the last word of a line that carries on into the next line, the
                        // reported text length is reduced by one.
                        if (wordIndex == wordCountInLine - 1 && linkedWordBetweenLine) {
                            lineWord.setTextLength(lineWord.getTextLength() - 1);
                        }
                        // Text is only assigned when the remaining length is positive, so a word
                        // whose length drops to zero keeps the TextItem's default text.
                        if (lineWord.getTextLength() > 0) {
                            String unicodesPtr = lineWord.getUnicodesPtr();
                            if (unicodesPtr == null) {
                                unicodesPtr = "";
                            }
                            word.text = unicodesPtr;
                        }
                        if (!lineWord.getSpace()) {
                            String fontLabel;
                            // Font names come from the library as UTF-8 bytes; a missing name
                            // becomes an empty string, which never matches the Bold or Italic
                            // checks below.
                            if (lineWord.getBaseFontName() != null) {
                                byte[] baseFontName = lineWord.getBaseFontName();
                                fontLabel = new String(baseFontName, Charsets.UTF_8);
                            } else {
                                fontLabel = "";
                            }
                            word.label = fontLabel;
                            String fontFamily;
                            if (lineWord.getFontFaceName() != null) {
                                byte[] fontFaceName = lineWord.getFontFaceName();
                                fontFamily = new String(fontFaceName, Charsets.UTF_8);
                            } else {
                                fontFamily = "";
                            }
                            word.fontFamily = fontFamily;
                            word.bold = lineWord.getFontStyle().isBold() != 0;
                            word.italic = lineWord.getFontStyle().isItalic() != 0;
                            // When the style flag says not bold, the font label and then the
                            // family name are searched for "Bold", case-sensitively, so a name
                            // like "Arial-BoldMT" still marks the word bold.
                            if (!word.bold) {
                                if (StringsKt.contains(word.label, "Bold", false)) {
                                    word.bold = true;
                                } else if (StringsKt.contains(word.fontFamily, "Bold", false)) {
                                    word.bold = true;
                                }
                            }
                            if (!word.italic) {
                                if (StringsKt.contains(word.label, "Italic", false)) {
                                    word.italic = true;
                                } else if (StringsKt.contains(word.fontFamily, "Italic", false)) {
                                    word.italic = true;
                                }
                            }
                            // The fill colour is stored as a packed ARGB int; spaces keep their
                            // default colour, fonts and style flags.
                            word.color = (int) lineWord.getFontStyle().getFill_argb();
                        }
                        // clipBounds grows to the union of every kept word box, spaces included;
                        // it later becomes textState.bounds.
                        RectF clipBounds = strokeInfo.clipBounds;
                        if (clipBounds == null) {
                            strokeInfo.clipBounds = word.bounds;
                        } else {
                            RectF wordBounds = word.bounds;
                            RectF union = new RectF(clipBounds);
                            union.union(wordBounds.left, wordBounds.top);
                            union.union(wordBounds.right, wordBounds.bottom);
                            strokeInfo.clipBounds = union;
                        }
                        if (!lineWord.getSpace()) {
                            PointF origin = word.position;
                            // endPoint records the origin of the first non-space word, and only
                            // while its x is still zero.
                            if (strokeInfo.startPoint.x == 0.0f) {
                                new PointF();
                            } else {
                                PointF startPoint = strokeInfo.startPoint;
                                new PointF(origin.x - startPoint.x, origin.y - startPoint.y);
                            }
                            if (strokeInfo.endPoint.x == 0.0f) {
                                strokeInfo.endPoint = origin;
                            }
                        }
                        PointF wordPosition = word.position;
                        // startPoint moves to the right end of the word just added, at the word's
                        // baseline y.
                        strokeInfo.startPoint = new PointF(wordPosition.x + word.bounds.width(), wordPosition.y);
                        // lineHeightSum adds up the raw box heights of the words kept in this line.
                        lineHeightSum = bounds.getHeight() + lineHeightSum;
                        strokeInfo.pointList.add(word);
                        lineAny.addItem(word);
                        strokeInfo.count++;
                    }
                }
                // A stop request ends line reading without adding the current line; width is still
                // computed and layout still runs on the lines collected so far.
                if (PdfiumManager.isLoading) {
                    Log.d("##T Pdfium", "quit Thread forced and quit");
                    break;
                }
                strokeInfo.segments.add(lineAny);
                // A line with no words adds nothing to scale.
                if (wordCountInLine > 0) {
                    // The divisor is the line's full word count, including words that were skipped
                    // or not returned. Example: three words, one skipped space and two of height
                    // 10, add 20 / 3 to scale.
                    strokeInfo.scale += lineHeightSum / wordCountInLine;
                }
            }
            // Turns the sum of per-line averages into a mean line height in page-width units.
            // Example: scale 1200 over 100 lines is 12 points, and on a 600-point page width
            // becomes 0.02.
            strokeInfo.width = (strokeInfo.scale / lineCount) / width;
            RectF clipBounds = strokeInfo.clipBounds;
            if (clipBounds != null) {
                strokeInfo.bounds = new RectF(clipBounds);
            }
        }
        return buildLayout(pdfiumFileItem, pageIndex, layoutIndex, size);
    }

    /**
     * Lays out whatever lines and words textState holds, in five passes: split lines into column
     * segments, clean up overlapping segments, group lines into paragraph blocks, collect and
     * cluster page objects, and attach clusters to the nearest block. It reads pdfiumFileItem for
     * the object pass, so it needs the same page cache collectWords used.
     */
    public final PageResult buildLayout(PdfPageCache pdfiumFileItem, int pageIndex, int layoutIndex, SizeF size) {
        PageResult pageResult = new PageResult();
        ColumnList columnList = this.columns;
        StrokeInfo strokeInfo = this.textState;
        ArrayList segment = strokeInfo.segments;
        // lineHeight is the mean line height, used as the unit for the gap tests below.
        float lineHeight = strokeInfo.width;
        ArrayList list = columnList.items;
        list.clear();
        // Each SegmentCollector keeps in its extras a list of vertical gaps, stored as Point2F
        // with x as gap start and y as gap end; later lines shrink, split or remove these gaps.
        if (segment.size() != 0) {
            Segment previousLine = (Segment) CollectionsKt.firstOrNull(segment);
            if (previousLine != null) {
                SegmentCollector currentSegment = new SegmentCollector();
                list.add(currentSegment);
                Iterator iterator = segment.iterator();
                ArrayList spans;
                while (true) {
                    boolean hasNext = iterator.hasNext();
                    // spans is re-read on every pass, so after a segment break the next line's gap
                    // updates go to the new segment's list.
                    spans = currentSegment.extras;
                    if (!hasNext) {
                        break;
                    }
                    Segment line = (Segment) iterator.next();
                    // The loop goes over a copy because it inserts and removes spans in the live
                    // list. spanIndex tracks the matching position in the live list.
                    ArrayList spanSnapshot = new ArrayList<>();
                    for (SegmentCollector.Point2F span : (ArrayList<SegmentCollector.Point2F>) spans) {
                        spanSnapshot.add(span);
                    }
                    int spanIndex = 0;
                    for (SegmentCollector.Point2F span : (ArrayList<SegmentCollector.Point2F>) spanSnapshot) {
                        RectF lineBounds = line.bounds;
                        float lineBottom = lineBounds.bottom;
                        float gapStart = span.x;
                        // A gap is only touched when the line overlaps it vertically, that is, the
                        // line's bottom is below the gap start and its top is above the gap end.
                        if (lineBottom > gapStart) {
                            float lineTop = lineBounds.top;
                            float gapEnd = span.y;
                            if (lineTop < gapEnd) {
                                boolean keepSpan;
                                if (lineTop > gapStart && lineBottom < gapEnd) {
                                    // The line lies inside the gap: split it around the line
                                    spans.remove(spanIndex);
                                    // Example: a gap from 0.30 to 0.34 and a line from 0.31 to
                                    // 0.33 become gaps 0.30–0.31 and 0.33–0.34, and spanIndex
                                    // moves past both.
                                    float splitStart = span.x;
                                    RectF splitBounds = line.bounds;
                                    SegmentCollector.Point2F upperSpan = new SegmentCollector.Point2F(splitStart, splitBounds.top);
                                    SegmentCollector.Point2F lowerSpan = new SegmentCollector.Point2F(splitBounds.bottom, span.y);
                                    spans.add(spanIndex, upperSpan);
                                    spanIndex++;
                                    spans.add(spanIndex, lowerSpan);
                                    keepSpan = true;
                                } else {
                                    if (lineBottom > gapStart && lineBottom < gapEnd) {
                                        span.x = lineBottom;
                                        keepSpan = true;
                                    } else {
                                        keepSpan = false;
                                    }
                                    // A line that covers the gap's end pulls the end up to the
                                    // line's top; if neither edge falls inside the gap, the line
                                    // covers all of it and the gap is removed.
                                    if (lineTop < gapEnd && lineTop > span.x) {
                                        span.y = lineTop;
                                        keepSpan = true;
                                    }
                                }
                                // The decrement offsets the increment below, so spanIndex stays on the
                                // element that moved into the removed slot.
                                if (!keepSpan) {
                                    spans.remove(spanIndex);
                                    spanIndex--;
                                }
                            }
                        }
                        spanIndex++;
                    }
                    float previousBottom = previousLine.bounds.bottom;
                    float currentTop = line.bounds.top;
                    float gap = currentTop - previousBottom;
                    // A line that sits more than five mean line heights above the previous one, as
                    // when text jumps back to the top of the next column, starts a new segment.
                    // Example: lineHeight 0.02, previous bottom 0.50 and current top 0.35 give a
                    // gap of -0.15, beyond 0.10.
                    boolean breakSegment = gap < 0.0f && Math.abs(gap) > 5 * lineHeight;
                    // A downward gap larger than twice the current segment's height also starts a
                    // new segment.
                    if (gap > currentSegment.bounds.height() * 2) {
                        breakSegment = true;
                    }
                    // A segment that already has two or more lines and is taller than five line
                    // heights is also closed when the new line's horizontal centre falls outside
                    // its left–right range.
                    if (currentSegment.segments.size() >= 2 && currentSegment.bounds.height() > 5 * lineHeight
                            && (!(line.bounds.centerX() >= currentSegment.bounds.left) || !(line.bounds.centerX() <= currentSegment.bounds.right)) || breakSegment) {
                        // Closing a segment adds a one-unit gap starting at its last bottom to its
                        // own gap list, since spans still points at the old segment here.
                        spans.add(new SegmentCollector.Point2F(previousBottom, 1 + previousBottom));
                        // A segment that ColumnList.isValidGroup rejects is removed; it is always
                        // the last entry, as it was the one just appended.
                        if (!ColumnList.isValidGroup(currentSegment)) {
                            int lastIndex = list.size() - 1;
                            if (lastIndex >= 0) {
                                list.remove(lastIndex);
                            }
                        }
                        currentSegment = new SegmentCollector();
                        list.add(currentSegment);
                    } else if (gap > 0.0f) {
                        spans.add(new SegmentCollector.Point2F(previousBottom, currentTop));
                    }
                    currentSegment.addSegment(line);
                    previousLine = line;
                }
                // The last segment gets the same closing gap and validity check as segments closed
                // inside the loop.
                float lastBottom = previousLine.bounds.bottom;
                spans.add(new SegmentCollector.Point2F(lastBottom, 1 + lastBottom));
                if (!ColumnList.isValidGroup(currentSegment)) {
                    int lastIndex = list.size() - 1;
                    if (lastIndex >= 0) {
                        list.remove(lastIndex);
                    }
                }
                // The order after sorting comes from SortComparatorAsc(2), and the overlap pass
                // below depends on it, since it only checks each segment against the ones after
                // it.
                CollectionsKt.sortWith(list, new SortComparatorAsc(2));
                ArrayList segmentSnapshot = new ArrayList<>();
                for (SegmentCollector textSegment : (ArrayList<SegmentCollector>) list) {
                    segmentSnapshot.add(textSegment);
                }
                // The loop runs over a snapshot while indexOf tracks the same segment's position
                // in the live list, which shifts as segments are removed, split or inserted.
                int indexOf = 0;
                for (SegmentCollector textSegment : (ArrayList<SegmentCollector>) segmentSnapshot) {
                    // An empty segment is removed without advancing indexOf, because the next
                    // snapshot element now sits at that index.
                    if (textSegment.segments.size() == 0) {
                        list.remove(indexOf);
                        continue;
                    }
                    // Only later segments are checked, and the scan stops at the first one that
                    // intersects, whether or not a split happens.
                    int otherIndex = indexOf + 1;
                    while (otherIndex < list.size()) {
                        SegmentCollector otherSegment = (SegmentCollector) list.get(otherIndex);
                        RectF segmentBounds = textSegment.bounds;
                        RectF otherBounds = otherSegment.bounds;
                        if (!segmentBounds.intersects(otherBounds.left, otherBounds.top, otherBounds.right, otherBounds.bottom)) {
                            otherIndex++;
                            continue;
                        }
                        // A split happens only when this segment reaches below the top of the
                        // intersecting one; otherwise the two are left as they are.
                        float segmentBottom = textSegment.bounds.bottom;
                        float clip = otherSegment.bounds.top;
                        if (segmentBottom > clip) {
                            // Overlapping segments: split this one at the top of the other
                            SegmentCollector upperPart = new SegmentCollector();
                            SegmentCollector lowerPart = new SegmentCollector();
                            for (Segment textItem : textSegment.segments) {
                                // Lines whose bottom is above the other segment's top go to the
                                // upper part; every other line goes to the lower part.
                                if (textItem.bounds.bottom < clip) {
                                    upperPart.addSegment(textItem);
                                    continue;
                                }
                                lowerPart.addSegment(textItem);
                            }
                            list.remove(indexOf);
                            // When the upper part is empty, indexOf steps back one so the
                            // increments below land on the lower part's slot. Example: at index 2
                            // with both parts, the upper goes to 2, the lower to 3, and indexOf
                            // ends at 4.
                            int previousIndex = indexOf - 1;
                            if (upperPart.segments.size() > 0) {
                                list.add(indexOf, upperPart);
                            } else {
                                indexOf = previousIndex;
                            }
                            // The parts come from the snapshot loop's point of view as new
                            // entries, so neither is visited or split again in this pass.
                            if (lowerPart.segments.size() > 0) {
                                indexOf++;
                                list.add(indexOf, lowerPart);
                            }
                        }
                        break;
                    }
                    indexOf++;
                }
            }
        }
        // The block list is rebuilt from scratch on every call, so text blocks from an earlier
        // layout do not survive.
        blocks.blocks.clear();
        for (SegmentCollector clips : (ArrayList<SegmentCollector>) columns.items) {
            TextBlock textBlock = new TextBlock();
            ArrayList segments = clips.segments;
            ArrayList alignments = textBlock.blocks;
            alignments.clear();
            textBlock.subBlocks.clear();
            GroupBlock block = new GroupBlock();
            // meanLineHeight becomes the mean height of the TextLines in the segment, averaged over all
            // items, line breaks included.
            float meanLineHeight = 0.0f;
            // Only HeightSegment lines add height, but the division below uses every item, so line
            // breaks pull the mean down.
            for (Segment textItem2 : (ArrayList<Segment>) segments) {
                HeightSegment textLine;
                if (textItem2 instanceof HeightSegment) {
                    textLine = (HeightSegment) textItem2;
                } else {
                    textLine = null;
                }
                if (textLine != null) {
                    meanLineHeight += textLine.bounds.height();
                }
            }
            int itemCount = segments.size();
            if (itemCount != 0) {
                meanLineHeight /= (float) itemCount;
            }
            Iterator iterator = segments.iterator();
            boolean paragraphEnded = false;
            ArrayList blockLines;
            while (true) {
                boolean hasNext = iterator.hasNext();
                blockLines = block.segments;
                if (!hasNext) {
                    break;
                }
                Segment item = (Segment) iterator.next();
                PlainSegment lineBreak;
                if (item instanceof PlainSegment) {
                    lineBreak = (PlainSegment) item;
                } else {
                    lineBreak = null;
                }
                // A line break closes any open paragraph and becomes its own one-item
                // LineWordGroup in the block.
                if (lineBreak != null) {
                    if (blockLines.size() > 0) {
                        textBlock.addBlock(block);
                        block = new GroupBlock();
                        paragraphEnded = false;
                    }
                    LineWordGroup lineWordGroup = new LineWordGroup();
                    lineWordGroup.addSegment(lineBreak);
                    textBlock.addBlock(lineWordGroup);
                    continue;
                }
                HeightSegment textLine2;
                if (item instanceof HeightSegment) {
                    textLine2 = (HeightSegment) item;
                } else {
                    textLine2 = null;
                }
                if (textLine2 != null) {
                    // Checks for a new paragraph are made only once the current block has a line;
                    // block.weight is the height of the last line added.
                    if (blockLines.size() >= 1) {
                        // The vertical gap is taken as an absolute value, so a line that overlaps
                        // the block's bottom still counts its overlap.
                        float verticalGap = Math.abs(textLine2.bounds.top - block.bounds.bottom);
                        // Example: a 0.02-high line after a 0.03-high one gives a ratio of 0.67
                        // and stays in the block; a 0.015-high line gives 0.5, under 0.6, and
                        // starts a new one.
                        float heightRatio = Math.min(textLine2.bounds.height(), block.weight) / Math.max(textLine2.bounds.height(), block.weight);
                        RectF blockBounds = block.bounds;
                        RectF lineBounds = textLine2.bounds;
                        RectF merged = new RectF(blockBounds);
                        merged.union(lineBounds.left, lineBounds.top);
                        merged.union(lineBounds.right, lineBounds.bottom);
                        // Indent is the line's left offset from the merged block's left edge, as a
                        // share of the merged width. Example: merged left 0.10 and width 0.80 with
                        // the line starting at 0.13 give 0.0375, above 0.02, so a new paragraph
                        // starts.
                        float indent = (textLine2.bounds.left - merged.left) / merged.width();
                        if (paragraphEnded || verticalGap > block.weight || verticalGap > 0.8f * meanLineHeight || heightRatio < 0.6f || indent > 0.02f) {
                            if (blockLines.size() >= 1) {
                                textBlock.addBlock(block);
                            }
                            block = new GroupBlock();
                            paragraphEnded = false;
                        }
                    }
                    ArrayList currentLines = block.segments;
                    if (currentLines.size() >= 1) {
                        RectF blockBounds = block.bounds;
                        RectF lineBounds = textLine2.bounds;
                        RectF merged = new RectF(blockBounds);
                        merged.union(lineBounds.left, lineBounds.top);
                        merged.union(lineBounds.right, lineBounds.bottom);
                        // A line that ends before 80% of the merged width marks the paragraph as
                        // ended, so the next line starts a new block. Example: left 0.10, width
                        // 0.80 and a line ending at 0.60 give 0.625.
                        if ((textLine2.bounds.right - merged.left) / merged.width() < 0.8d) {
                            paragraphEnded = true;
                        }
                    }
                    if (currentLines.size() == 0) {
                        block.bounds = new RectF(textLine2.bounds);
                    } else {
                        RectF blockBounds = block.bounds;
                        RectF lineBounds = textLine2.bounds;
                        RectF merged = new RectF(blockBounds);
                        merged.union(lineBounds.left, lineBounds.top);
                        merged.union(lineBounds.right, lineBounds.bottom);
                        block.bounds = merged;
                    }
                    // weight always follows the most recent line, so the gap and height-ratio
                    // tests compare each line with the one just before it.
                    block.weight = textLine2.bounds.height();
                    currentLines.add(textLine2);
                }
            }
            // The last open paragraph is only added if it holds at least one line.
            if (blockLines.size() >= 1) {
                textBlock.addBlock(block);
            }
            for (BlockAlignment blockAlignment : (ArrayList<BlockAlignment>) alignments) {
                // Alignment is left or right when that edge lies within 3 units of the block edge.
                // It is center only when the item is strictly inside on both sides. Otherwise it
                // keeps its earlier value.
                // The 3 units are page points, so 3 / page width in the bounds' page-width units.
                if (Math.abs(blockAlignment.bounds.left - textBlock.bounds.left) < 3.0f / size.getWidth()) {
                    blockAlignment.alignment = BlockAlignment.Alignment.left;
                } else if (Math.abs(blockAlignment.bounds.right - textBlock.bounds.right) < 3.0f / size.getWidth()) {
                    blockAlignment.alignment = BlockAlignment.Alignment.right;
                } else {
                    if (blockAlignment.bounds.left > textBlock.bounds.left && blockAlignment.bounds.right < textBlock.bounds.right) {
                        blockAlignment.alignment = BlockAlignment.Alignment.center;
                    }
                }
            }
            blocks.blocks.add(textBlock);
        }
        ArrayList pathObjects = new ArrayList<>();
        new ArrayMap<>();
        RectF objectsBounds = new RectF();
        ArrayList items = new ArrayList<>();
        pathObjects.clear();
        float width = size.getWidth();
        float height = size.getHeight();
        int objectCount = 0;
        // Object count is read once; if the page cannot be fetched or a load starts, it stays 0
        // and no objects are scanned.
        if (!PdfiumManager.isLoading) {
            PdfPage renderPage = pdfiumFileItem.renderPage(pageIndex);
            if (renderPage != null) {
                synchronized (PdfPageCache.LOCK) {
                    objectCount = renderPage.getObjectCount();
                }
            }
        }
        // The loop runs while objectIndex is below objectCount - 1.
        int lastObjectIndex = objectCount - 1;
        RectF rect = null;
        for (int objectIndex = 0; objectIndex < lastObjectIndex; objectIndex++) {
            boolean quit = PdfiumManager.isLoading;
            if (quit) {
                break;
            }
            // A position below zero means no position came back, and the object is skipped.
            long position = -1L;
            if (!quit) {
                PdfPage renderPage = pdfiumFileItem.renderPage(pageIndex);
                if (renderPage != null) {
                    synchronized (PdfPageCache.LOCK) {
                        position = renderPage.getObjectPosition(objectIndex);
                    }
                }
            }
            if (position >= 0L) {
                int pageWidth = (int) width;
                int pageHeight = (int) height;
                PDFObjectItem objectForBound = null;
                if (!PdfiumManager.isLoading) {
                    PdfPage renderPage = pdfiumFileItem.renderPage(pageIndex);
                    if (renderPage != null) {
                        synchronized (PdfPageCache.LOCK) {
                            objectForBound = renderPage.getObjectForBound(position, pageWidth, pageHeight);
                        }
                    }
                }
                if (objectForBound != null) {
                    int type = objectForBound.getType();
                    // The numeric object type is matched against PdfPageObjectTypes by value; with
                    // no match, objectType stays null.
                    PdfPageObjectTypes[] values = PdfPageObjectTypes.values();
                    int length = values.length;
                    PdfPageObjectTypes objectType = null;
                    for (int valueIndex = 0; valueIndex < length; valueIndex++) {
                        if (values[valueIndex].getValue() == type) {
                            objectType = values[valueIndex];
                            break;
                        }
                    }
                    if (objectType != null) {
                        // Path objects are kept only when they have paths; images are always
                        // kept. The type is matched by code, so an unknown type is skipped.
                        if (objectType == PdfPageObjectTypes.PATH ? objectForBound.getPathCount() > 0 : objectType == PdfPageObjectTypes.IMAGE) {
                            DrawItem pathObject = new PathItem();
                            // Object bounds use the same scaling as words, both axes divided by
                            // page width, so objects and text share one coordinate space.
                            float left = objectForBound.getBound_x() / width;
                            float top = objectForBound.getBound_y() / width;
                            float objectWidth = objectForBound.getBound_width() / width;
                            float objectHeight = objectForBound.getBound_height() / width;
                            pathObject.bounds = new RectF(left, top, objectWidth + left, objectHeight + top);
                            objectForBound.getType();
                            pathObject.index = objectIndex;
                            new RectF(objectForBound.getBound_x(), objectForBound.getBound_y(), objectForBound.getBound_x() + objectForBound.getBound_width(), objectForBound.getBound_y() + objectForBound.getBound_height());
                            pathObjects.add(pathObject);
                            // rect collects the union of every kept object's bounds and becomes
                            // objectsBounds after the loop.
                            if (rect == null) {
                                rect = new RectF(pathObject.bounds);
                            } else {
                                RectF objectBounds = pathObject.bounds;
                                rect = new RectF(rect);
                                rect.union(objectBounds.left, objectBounds.top);
                                rect.union(objectBounds.right, objectBounds.bottom);
                            }
                        }
                    }
                }
            }
        }
        if (rect != null) {
            objectsBounds = new RectF(rect);
        }
        // Kept objects are clustered in a single pass: each visible object joins the first
        // existing cluster it touches, or starts a new one.
        items.clear();
        nextObject:
        for (DrawItem pageObject : (ArrayList<DrawItem>) pathObjects) {
            // Hidden objects are neither clustered nor attached to any block.
            if (!pageObject.isHidden()) {
                RectF grownBounds = new RectF(pageObject.bounds);
                // The object box grows by 20% of its size on each side. Example: an object 0.10
                // wide is widened by 0.02 left and right.
                grownBounds.inset(-pageObject.bounds.width() * 0.2f, -pageObject.bounds.height() * 0.2f);
                // Each cluster's box is grown by 10% on each side before testing, so nearby
                // objects merge even when they do not quite touch.
                for (Segment group : (ArrayList<Segment>) items) {
                    RectF groupBounds = new RectF(group.bounds);
                    groupBounds.inset(-groupBounds.width() * 0.1f, -groupBounds.height() * 0.1f);
                    if (grownBounds.intersects(groupBounds.left, groupBounds.top, groupBounds.right, groupBounds.bottom)) {
                        group.addItem(pageObject);
                        continue nextObject;
                    }
                }
                // Clusters only grow forward: two clusters that start apart are not merged later,
                // even if later objects bridge them.
                Segment item = new Segment();
                item.addItem(pageObject);
                items.add(item);
            }
        }
        BlockList blockList = this.blocks;
        for (Segment group : (ArrayList<Segment>) items) {
            // The 99999 start means any block with a finite distance can win; with no text blocks,
            // nearest stays null and the cluster is dropped.
            float minDistance = 99999.0f;
            TextBlock nearest = null;
            for (TextBlock candidate : blockList.blocks) {
                RectF candidateBounds = candidate.bounds;
                RectF groupBounds = group.bounds;
                // An intersecting block is taken at once, ending the search even if an earlier
                // block was nearer.
                if (candidateBounds.intersects(groupBounds.left, groupBounds.top, groupBounds.right, groupBounds.bottom)) {
                    nearest = candidate;
                    break;
                }
                RectF first = group.bounds;
                RectF second = candidate.bounds;
                float bottom = first.bottom;
                float top = second.top;
                float gapY;
                // gapY is the clear vertical space between the two boxes in either order, and 0
                // when they overlap vertically.
                if (!(bottom < top)) {
                    bottom = second.bottom;
                    top = first.top;
                    if (!(bottom < top)) {
                        gapY = 0.0f;
                    } else {
                        gapY = top - bottom;
                    }
                } else {
                    gapY = top - bottom;
                }
                // gapX is worked out the same way on the horizontal axis.
                float right = first.right;
                float left = second.left;
                float gapX;
                if (right < left) {
                    gapX = left - right;
                } else {
                    float right1 = second.right;
                    float left1 = first.left;
                    gapX = right1 < left1 ? left1 - right1 : 0.0f;
                }
                SizeF gap = new SizeF(gapX, gapY);
                // Vertical gaps count half as much as horizontal ones
                SizeF weightedGap = new SizeF(gap.getWidth(), gap.getHeight() * 0.5f);
                // Example: gapX 0.03 and gapY 0.08 weigh to (0.03, 0.04), giving a distance of
                // 0.05.
                float squaredWidth = weightedGap.getWidth() * weightedGap.getWidth();
                float distance = (float) Math.sqrt(weightedGap.getHeight() * weightedGap.getHeight() + squaredWidth);
                if (distance < minDistance) {
                    nearest = candidate;
                    minDistance = distance;
                }
            }
            // The cluster is wrapped in a LineWordGroup that takes the cluster's bounds and joins
            // the chosen text block.
            if (nearest != null) {
                LineWordGroup lineWordGroup = new LineWordGroup();
                lineWordGroup.addSegment(group);
                lineWordGroup.bounds = group.bounds;
                nearest.addBlock(lineWordGroup);
            }
        }
        // The page bounds are the union of the text bounds and the object bounds. When no object
        // was found, objectsBounds is an empty rect at the origin, and the union still stretches to
        // include (0,0).
        RectF textBounds = textState.bounds;
        // textBounds is the union of word boxes set by collectWords; if no word was kept, it is
        // the empty rect set up in the constructor.
        RectF pageBounds = new RectF(textBounds);
        pageBounds.union(objectsBounds.left, objectsBounds.top);
        pageBounds.union(objectsBounds.right, objectsBounds.bottom);
        // layout is replaced by the block tree just filled, so the list made in the constructor is
        // dropped after the first call.
        layout = blockList;
        blockList.bounds = pageBounds;
        // The BlockList turns its blocks and bounds into the page's ShapeInfo for layoutIndex,
        // using the page size.
        ShapeInfo tree = layout.buildLayout(layoutIndex, size);
        pageResult.page = tree;
        new SizeF(size.getWidth(), size.getHeight());
        new SizeF(size.getWidth(), size.getHeight());
        // The tree's children are then laid out across the page width starting from the origin,
        // and the finished tree is returned in pageResult.page.
        pageResult.page.metadata.layoutChildren(size.getWidth(), new PointF());
        return pageResult;
    }
}
