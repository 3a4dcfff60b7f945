/*
 * Checks the text tree that text selection uses. The first test builds a one-line tree by hand,
 * with coordinates given as fractions of the page width, lays it out at 300 pt and checks that hit
 * tests return word leaves placed in points. The second test draws three lines into a real PDF
 * with PDFBox and opens it through the pdfium page cache. PdfPageParser then reads its words, and
 * the test checks how each block it finds is aligned.
 */
package com.belvirix.flexcilnote.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SizeF;

import app.layout.TextLayout;
import app.layout.TextSegment;
import app.pagetree.SelectableNode;
import app.pagetree.TextPosition;
import app.pdf.layout.PdfPageParser;
import app.pdf.layout.ShapeInfo;

import com.belvirix.androidpdfium.PdfDocument;
import com.belvirix.androidpdfium.PdfFontLanguage;
import com.belvirix.androidpdfium.PdfLibrary;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pdfcache.PdfPageCache;

import writing.model.BlockAlignment;
import writing.model.BlockList;
import writing.model.GroupBlock;
import writing.model.HeightSegment;
import writing.model.TextBlock;
import writing.model.TextItem;

/**
 * The page text tree PdfPageParser builds for text selection: words read from a page (in
 * page-width units) grouped into a line, a paragraph and a block become selectable leaves placed
 * in page points, a tap finds the word under it, and a selection end covers that word's text;
 * blocks read from a page are aligned left, center or right in their column.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageTextTreeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Bounds are fractions of the page width, so 50 / 300f stands for 50 pt on a 300 pt page;
     * isSpace marks the gap item between two words.
     */
    private static TextItem word(String text, float left, float top, float right, float bottom, boolean space) {
        TextItem word = new TextItem();
        word.text = text;
        word.bounds = new RectF(left, top, right, bottom);
        word.isSpace = space;
        return word;
    }

    @Test
    public void wordsBecomeSelectableLeavesInPagePoints() {
        // "The quick" on a 300 pt wide page, 12 pt high at y 38..50
        HeightSegment line = new HeightSegment();
        // Heights are divided by 300 as well, because the unit is the page width for both axes:
        // "The" spans x 50..72, the space 72..75 and "quick" 75..105, all at y 38..50.
        line.addItem(word("The", 50 / 300f, 38 / 300f, 72 / 300f, 50 / 300f, false));
        line.addItem(word(" ", 72 / 300f, 38 / 300f, 75 / 300f, 50 / 300f, true));
        line.addItem(word("quick", 75 / 300f, 38 / 300f, 105 / 300f, 50 / 300f, false));
        GroupBlock paragraph = new GroupBlock();
        paragraph.segments.add(line);
        // The paragraph and the page take a copy of the bounds of what they hold, so the tree's
        // levels don't share one RectF.
        paragraph.bounds = new RectF(line.bounds);
        TextBlock block = new TextBlock();
        block.addBlock(paragraph);
        BlockList page = new BlockList();
        page.blocks.add(block);
        page.bounds = new RectF(block.bounds);

        ShapeInfo info = page.buildLayout(0, new SizeF(300f, 200f));
        // A layout width of 300 turns units into points: quick's left of 75 / 300 becomes 75 pt.
        info.metadata.layoutChildren(300f, new PointF());

        // (90, 44) lies inside quick's box of 75..105 by 38..50, and (55, 44) lies inside "The".
        // (250, 150) is outside every word, so its hit test gives null.
        SelectableNode quick = info.metadata.hitTest(new PointF(90f, 44f));
        TextLayout text = (TextLayout) quick.item;
        assertEquals("quick", ((TextSegment) text.segments.get(0)).words.get(0));
        assertEquals(75f, quick.bounds.left, 0.01f);
        assertEquals(105f, quick.bounds.right, 0.01f);
        assertEquals(38f, quick.bounds.top, 0.01f);
        assertEquals("The", ((TextSegment) ((TextLayout) info.metadata.hitTest(new PointF(55f, 44f)).item).segments.get(0)).words.get(0));
        assertNull(info.metadata.hitTest(new PointF(250f, 150f)));

        assertEquals(0, new TextPosition(quick, TextPosition.Anchor.endOfObject).offset);
        assertEquals(quick, new TextPosition(quick, TextPosition.Anchor.startOfObject).getNode());
    }

    @Test
    public void blocksAlignLeftCenterOrRightInTheirColumn() throws Exception {
        // One column on a 300 pt wide page: a full line from x 50, then "Centered" centred under
        // it and "Right" ending where it ends, 14 pt apart.
        File file = tmp.newFile("aligned.pdf");
        // PDF coordinates start at the bottom left, so the first line's baseline sits 50 pt below
        // the 200 pt top.
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage(new PDRectangle(300f, 200f));
            doc.addPage(page);
            PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            String full = "The quick brown fox jumps over";
            // Glyph widths come in thousandths of an em, so dividing by 1000 and multiplying by
            // the 12 pt size gives the width in points.
            float fullWidth = font.getStringWidth(full) / 1000f * 12f;
            try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                cs.beginText();
                cs.setFont(font, 12f);
                cs.newLineAtOffset(50f, 150f);
                cs.showText(full);
                // The offset is relative to the previous line start at (50, 150). Moving right by
                // half the width difference centres "Centered" under the full line, and -14 puts
                // its baseline at 136.
                cs.newLineAtOffset((fullWidth - font.getStringWidth("Centered") / 1000f * 12f) / 2f, -14f);
                cs.showText("Centered");
                cs.endText();
                // A new text object resets the text position, so the offset below is absolute:
                // "Right" ends at 50 + fullWidth, with its baseline at 122, 14 pt below 136.
                cs.beginText();
                cs.setFont(font, 12f);
                cs.newLineAtOffset(50f + fullWidth - font.getStringWidth("Right") / 1000f * 12f, 122f);
                cs.showText("Right");
                cs.endText();
            }
            doc.save(file);
        }
        // The library is initialized before any PdfDocument is opened.
        PdfLibrary.Companion.initialize(PdfFontLanguage.DEFAULT);
        PdfPageCache cache = new PdfPageCache(new PdfDocument(file.getPath(), ""), file.getPath());
        PdfPageParser parser = new PdfPageParser();

        // Words of page 0 are read with the page taken as 300 by 200, the same size the PDF was
        // drawn at.
        parser.collectWords(cache, 0, 0, 0, new SizeF(300f, 200f));

        // All three lines fall into one block. Its inner blocks keep reading order, so their
        // alignments come out left, then center, then right.
        assertEquals(1, parser.blocks.blocks.size());
        List<BlockAlignment.Alignment> alignments = new ArrayList<>();
        for (BlockAlignment block : parser.blocks.blocks.get(0).blocks) {
            alignments.add(block.alignment);
        }
        assertEquals(Arrays.asList(BlockAlignment.Alignment.left, BlockAlignment.Alignment.center,
                BlockAlignment.Alignment.right), alignments);
        cache.close();
    }
}
