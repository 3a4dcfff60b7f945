package com.belvirix.nativelib;

import java.io.IOException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.contentstream.operator.color.SetNonStrokingColor;
import org.apache.pdfbox.contentstream.operator.color.SetNonStrokingColorN;
import org.apache.pdfbox.contentstream.operator.color.SetNonStrokingColorSpace;
import org.apache.pdfbox.contentstream.operator.color.SetNonStrokingDeviceCMYKColor;
import org.apache.pdfbox.contentstream.operator.color.SetNonStrokingDeviceGrayColor;
import org.apache.pdfbox.contentstream.operator.color.SetNonStrokingDeviceRGBColor;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDFontDescriptor;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

/**
 * Stands in for native-lib's text pages (PDFium FPDF_TEXTPAGE and the library's line and word
 * reader): the characters of one page in reading order, as PDFBox's PDFTextStripper finds them,
 * each with its box in PDF page space (origin bottom left, y up), baseline, font and fill colour.
 * Word gaps and line ends are generated characters without a box, a space and "\r\n", as in
 * PDFium. Lines split at the line ends; a line's words are its runs of non-space characters and
 * the runs of spaces between them. Also holds the rectangles of the last rect count call.
 */
final class TextPage implements NativeHandles.Owned {
    final NativeHandles.Page page;
    final StringBuilder text = new StringBuilder();
    final List<Glyph> glyphs = new ArrayList<>();
    /** Rectangles (left, top, right, bottom) of the last nativeTextCountRects. */
    final List<float[]> rects = new ArrayList<>();
    /** Lines, each a list of words, each a [start, end) range of chars. */
    final List<List<int[]>> lines = new ArrayList<>();

    /** One char; box null for a generated char. */
    static final class Glyph {
        /** left, bottom, right, top */
        final float[] box;
        final float baseline;
        final float size;
        final PDFont font;
        final int argb;

        Glyph(float[] box, float baseline, float size, PDFont font, int argb) {
            this.box = box;
            this.baseline = baseline;
            this.size = size;
            this.font = font;
            this.argb = argb;
        }
    }

    TextPage(NativeHandles.Page page) throws IOException {
        this.page = page;
        int index = page.index();
        if (index < 0) {
            return;
        }
        Map<TextPosition, Integer> colours = new IdentityHashMap<>();
        PDFTextStripper stripper = new PDFTextStripper() {
            {
                // The stripper tracks no colours of its own; these keep the fill colour current.
                addOperator(new SetNonStrokingColorSpace(this));
                addOperator(new SetNonStrokingColor(this));
                addOperator(new SetNonStrokingColorN(this));
                addOperator(new SetNonStrokingDeviceGrayColor(this));
                addOperator(new SetNonStrokingDeviceRGBColor(this));
                addOperator(new SetNonStrokingDeviceCMYKColor(this));
            }

            @Override
            protected void processTextPosition(TextPosition position) {
                colours.put(position, argb(getGraphicsState().getNonStrokingColor()));
                super.processTextPosition(position);
            }

            @Override
            protected void writeString(String string, List<TextPosition> positions) {
                for (TextPosition position : positions) {
                    String unicode = position.getUnicode();
                    if (unicode == null || unicode.isEmpty()) {
                        continue;
                    }
                    Glyph glyph = glyph(position, colours.getOrDefault(position, 0xFF000000));
                    for (int i = 0; i < unicode.length(); i++) {
                        add(unicode.charAt(i), glyph);
                    }
                }
            }

            @Override
            protected void writeWordSeparator() {
                add(' ', null);
            }

            @Override
            protected void writeLineSeparator() {
                add('\r', null);
                add('\n', null);
            }
        };
        stripper.setSortByPosition(true);
        stripper.setStartPage(index + 1);
        stripper.setEndPage(index + 1);
        stripper.getText(page.doc);
        // The stripper ends the page with a line break; a page's text has none at its end.
        while (text.length() > 0 && glyphs.get(text.length() - 1) == null
                && Character.isWhitespace(text.charAt(text.length() - 1))) {
            text.setLength(text.length() - 1);
            glyphs.remove(glyphs.size() - 1);
        }
        splitLines();
    }

    private void add(char c, Glyph glyph) {
        text.append(c);
        glyphs.add(glyph);
    }

    private static int argb(PDColor colour) {
        try {
            return colour == null ? 0xFF000000 : 0xFF000000 | colour.toRGB();
        } catch (IOException | RuntimeException e) {
            return 0xFF000000;
        }
    }

    /** The glyph's box from its text rendering matrix (page space) and the font's ascent and descent. */
    private static Glyph glyph(TextPosition position, int argb) {
        float x = position.getTextMatrix().getTranslateX();
        float y = position.getTextMatrix().getTranslateY();
        float size = position.getFontSizeInPt();
        float ascent = 0.8f;
        float descent = -0.2f;
        PDFontDescriptor descriptor = position.getFont() != null ? position.getFont().getFontDescriptor() : null;
        if (descriptor != null && descriptor.getAscent() > 0) {
            ascent = descriptor.getAscent() / 1000f;
            descent = Math.min(0, descriptor.getDescent() / 1000f);
        }
        float[] box = {x, y + descent * size, x + position.getWidthDirAdj(), y + ascent * size};
        return new Glyph(box, y, size, position.getFont(), argb);
    }

    private void splitLines() {
        if (text.length() == 0) {
            return;
        }
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\r' && glyphs.get(i) == null) {
                lines.add(words(start, i));
                // Skip the generated "\r\n".
                start = Math.min(text.length(), i + 2);
                i++;
            }
        }
        lines.add(words(start, text.length()));
    }

    private List<int[]> words(int start, int end) {
        List<int[]> words = new ArrayList<>();
        int i = start;
        while (i < end) {
            boolean space = Character.isWhitespace(text.charAt(i));
            int j = i;
            while (j < end && Character.isWhitespace(text.charAt(j)) == space) {
                j++;
            }
            words.add(new int[] {i, j});
            i = j;
        }
        return words;
    }

    @Override
    public PDDocument document() {
        return page.doc;
    }

    int count() {
        return text.length();
    }

    String text(int start, int count) {
        if (start < 0 || start >= text.length() || count <= 0) {
            return start == text.length() || count == 0 ? "" : null;
        }
        return text.substring(start, Math.min(text.length(), start + count));
    }

    boolean isSpace(int[] word) {
        return Character.isWhitespace(text.charAt(word[0]));
    }

    /**
     * A word's box (left, bottom, right, top) in page space. A space without boxes of its own spans
     * the gap between its neighbours on the line; null when nothing gives it a place.
     */
    float[] wordBox(List<int[]> line, int index) {
        int[] word = line.get(index);
        float[] box = null;
        for (int i = word[0]; i < word[1]; i++) {
            Glyph g = glyphs.get(i);
            if (g != null) {
                box = box == null ? g.box.clone() : union(box, g.box);
            }
        }
        if (box != null) {
            return box;
        }
        float[] before = index > 0 ? wordBox(line, index - 1) : null;
        float[] after = index + 1 < line.size() ? wordBoxNoGap(line.get(index + 1)) : null;
        if (before != null && after != null) {
            return new float[] {before[2], Math.min(before[1], after[1]), Math.max(before[2], after[0]), Math.max(before[3], after[3])};
        }
        return before != null ? new float[] {before[2], before[1], before[2], before[3]}
                : after != null ? new float[] {after[0], after[1], after[0], after[3]} : null;
    }

    private float[] wordBoxNoGap(int[] word) {
        float[] box = null;
        for (int i = word[0]; i < word[1]; i++) {
            Glyph g = glyphs.get(i);
            if (g != null) {
                box = box == null ? g.box.clone() : union(box, g.box);
            }
        }
        return box;
    }

    /** The first char of the word that has a glyph, or null. */
    Glyph firstGlyph(int[] word) {
        for (int i = word[0]; i < word[1]; i++) {
            if (glyphs.get(i) != null) {
                return glyphs.get(i);
            }
        }
        return null;
    }

    private static float[] union(float[] a, float[] b) {
        return new float[] {Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[2], b[2]), Math.max(a[3], b[3])};
    }

    /**
     * The rectangles covering count chars from start: chars of one line join into one rectangle,
     * a line end starts a new one, as FPDFText_CountRects does. A count of -1 runs to the end.
     */
    int countRects(int start, int count) {
        rects.clear();
        if (start < 0 || start >= text.length()) {
            return 0;
        }
        int end = count < 0 ? text.length() : Math.min(text.length(), start + count);
        float[] current = null;
        for (int i = start; i < end; i++) {
            Glyph g = glyphs.get(i);
            if (g == null) {
                if (text.charAt(i) == '\n' || text.charAt(i) == '\r') {
                    current = null;
                }
                continue;
            }
            float[] b = g.box;
            boolean sameLine = current != null && b[1] < current[1] && b[3] > current[3]
                    && Math.abs((b[1] + b[3]) / 2 - (current[1] + current[3]) / 2) < (b[3] - b[1]) / 2;
            if (sameLine) {
                current[0] = Math.min(current[0], b[0]);
                current[2] = Math.max(current[2], b[2]);
                current[1] = Math.max(current[1], b[3]);
                current[3] = Math.min(current[3], b[1]);
            } else {
                // left, top, right, bottom
                current = new float[] {b[0], b[3], b[2], b[1]};
                rects.add(current);
            }
        }
        return rects.size();
    }

    /** A search over the page text, as FPDFText_FindStart/FindNext. */
    static final class Search implements NativeHandles.Owned {
        static final int MATCHCASE = 1;
        static final int MATCHWHOLEWORD = 2;
        static final int CONSECUTIVE = 4;

        final TextPage page;
        final String query;
        final int flags;
        final int start;
        int resultIndex = -1;
        int resultCount;

        Search(TextPage page, String query, int flags, int start) {
            this.page = page;
            this.query = query;
            this.flags = flags;
            this.start = Math.max(0, start);
        }

        boolean next() {
            int from;
            if (resultIndex < 0) {
                from = start;
            } else {
                from = (flags & CONSECUTIVE) != 0 ? resultIndex + 1 : resultIndex + Math.max(1, resultCount);
            }
            for (int i = from; i + query.length() <= page.text.length(); i++) {
                if (matchesAt(i)) {
                    resultIndex = i;
                    resultCount = query.length();
                    return true;
                }
            }
            return false;
        }

        private boolean matchesAt(int i) {
            if (query.isEmpty() || !page.text.substring(i, i + query.length()).regionMatches(
                    (flags & MATCHCASE) == 0, 0, query, 0, query.length())) {
                return false;
            }
            if ((flags & MATCHWHOLEWORD) != 0) {
                int end = i + query.length();
                if (i > 0 && Character.isLetterOrDigit(page.text.charAt(i - 1))) {
                    return false;
                }
                return end >= page.text.length() || !Character.isLetterOrDigit(page.text.charAt(end));
            }
            return true;
        }

        @Override
        public PDDocument document() {
            return page.page.doc;
        }
    }
}
