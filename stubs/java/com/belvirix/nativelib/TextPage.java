package com.belvirix.nativelib;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.font.PDFontDescriptor;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

/**
 * Stands in for native-lib's text pages (PDFium FPDF_TEXTPAGE): the characters of one page in
 * reading order, as PDFBox's PDFTextStripper finds them, each with its box in PDF page space
 * (origin bottom left, y up). Word gaps and line ends are generated characters without a box, a
 * space and "\r\n", as in PDFium. Also holds the rectangles of the last rect count call.
 */
final class TextPage implements NativeHandles.Owned {
    final NativeHandles.Page page;
    final StringBuilder text = new StringBuilder();
    /** Per char: left, bottom, right, top, font size; null for a generated char. */
    final List<float[]> boxes = new ArrayList<>();
    final List<String> fonts = new ArrayList<>();
    /** Rectangles (left, top, right, bottom) of the last nativeTextCountRects/nativeTextPageCountRects. */
    final List<float[]> rects = new ArrayList<>();

    TextPage(NativeHandles.Page page) throws IOException {
        this.page = page;
        int index = page.index();
        if (index < 0) {
            return;
        }
        PDFTextStripper stripper = new PDFTextStripper() {
            @Override
            protected void writeString(String string, List<TextPosition> positions) {
                for (TextPosition position : positions) {
                    String unicode = position.getUnicode();
                    if (unicode == null || unicode.isEmpty()) {
                        continue;
                    }
                    float[] box = box(position);
                    String font = position.getFont() != null ? position.getFont().getName() : null;
                    for (int i = 0; i < unicode.length(); i++) {
                        add(unicode.charAt(i), box, font);
                    }
                }
            }

            @Override
            protected void writeWordSeparator() {
                add(' ', null, null);
            }

            @Override
            protected void writeLineSeparator() {
                add('\r', null, null);
                add('\n', null, null);
            }
        };
        stripper.setSortByPosition(true);
        stripper.setStartPage(index + 1);
        stripper.setEndPage(index + 1);
        stripper.getText(page.doc);
        // The stripper ends the page with a line break; a page's text has none at its end.
        while (text.length() > 0 && boxes.get(text.length() - 1) == null
                && Character.isWhitespace(text.charAt(text.length() - 1))) {
            text.setLength(text.length() - 1);
            boxes.remove(boxes.size() - 1);
            fonts.remove(fonts.size() - 1);
        }
    }

    private void add(char c, float[] box, String font) {
        text.append(c);
        boxes.add(box);
        fonts.add(font);
    }

    /** The glyph's box from its text rendering matrix (page space) and the font's ascent and descent. */
    private static float[] box(TextPosition position) {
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
        return new float[] {x, y + descent * size, x + position.getWidthDirAdj(), y + ascent * size, size};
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
            float[] b = boxes.get(i);
            if (b == null) {
                if (text.charAt(i) == '\n' || text.charAt(i) == '\r') {
                    current = null;
                }
                continue;
            }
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

    /** The char whose box holds the point, widened by the tolerances; -1 if none. */
    int charAt(double x, double y, double xTolerance, double yTolerance) {
        int best = -1;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < boxes.size(); i++) {
            float[] b = boxes.get(i);
            if (b == null) {
                continue;
            }
            if (x >= b[0] - xTolerance && x <= b[2] + xTolerance && y >= b[1] - yTolerance && y <= b[3] + yTolerance) {
                double dx = x - (b[0] + b[2]) / 2;
                double dy = y - (b[1] + b[3]) / 2;
                double distance = dx * dx + dy * dy;
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = i;
                }
            }
        }
        return best;
    }

    /** The chars whose box centre lies in the rectangle (page space, top above bottom). */
    String boundedText(double left, double top, double right, double bottom) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < boxes.size(); i++) {
            float[] b = boxes.get(i);
            if (b == null) {
                continue;
            }
            double cx = (b[0] + b[2]) / 2;
            double cy = (b[1] + b[3]) / 2;
            if (cx >= Math.min(left, right) && cx <= Math.max(left, right)
                    && cy >= Math.min(top, bottom) && cy <= Math.max(top, bottom)) {
                out.append(text.charAt(i));
            }
        }
        return out.toString();
    }

    /** A search over the page text, as FPDFText_FindStart/FindNext/FindPrev. */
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

        boolean prev() {
            int from = resultIndex < 0 ? page.text.length() - query.length() : resultIndex - 1;
            for (int i = from; i >= 0; i--) {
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
