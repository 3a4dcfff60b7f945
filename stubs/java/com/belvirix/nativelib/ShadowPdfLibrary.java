/*
 * Every shadowed native resolves its long handles through NativeHandles to PDFBox objects:
 * documents, pages, annotations, text pages, searches, page objects, and references to actions,
 * destinations and bookmarks. It gives 0, false, null or -1 when a handle resolves to nothing of
 * the expected kind. lastError is written only by nativeInit, nativeLoadDocument, nativeLoadPage
 * and reset. ANNOT_OBJECTS caches, by annotation dictionary identity, the page objects read from
 * an appearance, so each append rebuilds the appearance from the whole list. reset, which
 * Robolectric runs between tests and nativeDestroy also calls, closes every document and clears
 * both stores.
 */
package com.belvirix.nativelib;

import android.graphics.Bitmap;

import com.belvirix.androidpdfium.PdfAnnotation;
import com.belvirix.androidpdfium.PdfLibrary;
import com.belvirix.androidpdfium.PdfPage;
import com.belvirix.androidpdfium.PdfPageObject;
import com.belvirix.androidpdfium.util.Color;
import com.belvirix.androidpdfium.util.FLXPDFRect;
import com.belvirix.androidpdfium.util.PDFFontStyle;
import com.belvirix.androidpdfium.util.PDFWordText;
import com.belvirix.androidpdfium.util.Matrix;
import com.belvirix.androidpdfium.util.MatrixD;
import com.belvirix.androidpdfium.util.Point;
import com.belvirix.androidpdfium.util.PointD;
import com.belvirix.androidpdfium.util.QuadPoints;
import com.belvirix.androidpdfium.util.Rect;
import com.belvirix.androidpdfium.util.RectD;
import com.belvirix.androidpdfium.util.Size;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSBoolean;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNull;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.multipdf.PDFCloneUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDPageTree;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.filespecification.PDFileSpecification;
import org.apache.pdfbox.pdmodel.common.filespecification.PDSimpleFileSpecification;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.font.PDFontDescriptor;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionLaunch;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionRemoteGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.rendering.RenderDestination;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stands in for native-lib, the PDFium-based engine behind the external functions of
 * com/belvirix/androidpdfium/PdfLibrary.kt, which can't be had here. Under Robolectric this shadow
 * replaces those natives (src/test/resources/robolectric.properties names it and instruments
 * com.belvirix.androidpdfium; Robolectric's own interceptor turns System.loadLibrary into a no-op)
 * and hands each native the app calls on to Apache PDFBox: documents open (with their password),
 * are created and saved; pages are counted, measured, rendered into the Bitmap, added, imported,
 * moved and deleted; text comes with char boxes and is searched; annotations are read, added,
 * changed, removed and flattened; the outline is read and written; path, text and image objects
 * are written into pages and annotation appearances. Natives not shadowed here keep Robolectric's
 * default result (0, false or null).
 */
@Implements(value = PdfLibrary.class, isInAndroidSdk = false)
public class ShadowPdfLibrary {
    // Error codes of nativeGetLastError (com.belvirix.androidpdfium.PdfErrorCode).
    private static final int ERR_SUCCESS = 0;
    private static final int ERR_UNKNOWN = 1;
    private static final int ERR_FILE = 2;
    private static final int ERR_FORMAT = 3;
    private static final int ERR_PASSWORD = 4;
    private static final int ERR_PAGE = 6;

    /** Annotation subtype names by native number (com.belvirix.androidpdfium.PdfAnnotationSubTypes). */
    private static final String[] SUBTYPES = {"Unknown", "Text", "Link", "FreeText", "Line", "Square", "Circle",
        "Polygon", "PolyLine", "Highlight", "Underline", "Squiggly", "StrikeOut", "Stamp", "Caret", "Ink", "Popup",
        "FileAttachment", "Sound", "Movie", "Widget", "Screen", "PrinterMark", "TrapNet", "Watermark", "3D",
        "RichMedia", "XFAWidget", "Redact"};

    // Action types (com.belvirix.androidpdfium.PdfActionTypes).
    private static final long ACTION_GOTO = 1;
    private static final long ACTION_REMOTEGOTO = 2;
    private static final long ACTION_URI = 3;
    private static final long ACTION_LAUNCH = 4;

    private static final int ANNOT_FLAG_HIDDEN = 2;
    private static final int ANNOT_FLAG_PRINT = 4;
    private static final int ANNOT_FLAG_NOVIEW = 32;
    private static final int RENDER_GRAYSCALE = 8;

    private static volatile int lastError = ERR_SUCCESS;

    /** The page objects of an annotation's appearance (read from it, then appended to), by annotation dictionary. */
    private static final Map<COSDictionary, List<PageObject>> ANNOT_OBJECTS = new IdentityHashMap<>();

    @Resetter
    public static void reset() {
        for (PDDocument document : NativeHandles.documents()) {
            closeQuietly(document);
        }
        NativeHandles.clear();
        synchronized (ANNOT_OBJECTS) {
            ANNOT_OBJECTS.clear();
        }
        lastError = ERR_SUCCESS;
    }

    // ---- library ----

    @Implementation
    protected static void nativeInit(int defaultFontCharset) {
        lastError = ERR_SUCCESS;
    }

    /** Releases every open document, as FPDF_DestroyLibrary leaves no native state behind. */
    @Implementation
    protected static void nativeDestroy() {
        reset();
    }

    @Implementation
    protected static int nativeGetLastError() {
        return lastError;
    }

    // ---- documents ----

    @Implementation
    protected static long nativeCreateNewDocument() {
        return NativeHandles.put(new PDDocument());
    }

    /**
     * Reads the whole file, so the document never holds it open and can be saved over its own
     * path. A wrong password fails with PASSWORD, an unreadable file with FILE, a broken one with
     * FORMAT.
     */
    @Implementation
    protected static long nativeLoadDocument(String path, String password) {
        if (path == null || !new File(path).isFile()) {
            lastError = ERR_FILE;
            return 0L;
        }
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            lastError = ERR_FILE;
            return 0L;
        }
        try {
            PDDocument document = Loader.loadPDF(bytes, password == null ? "" : password);
            lastError = ERR_SUCCESS;
            return NativeHandles.put(document);
        } catch (InvalidPasswordException e) {
            lastError = ERR_PASSWORD;
        } catch (IOException e) {
            lastError = ERR_FORMAT;
        }
        return 0L;
    }

    @Implementation
    protected static void nativeCloseDocument(long docPtr) {
        PDDocument document = NativeHandles.get(docPtr, PDDocument.class);
        if (document == null) {
            return;
        }
        NativeHandles.removeAll(document);
        closeQuietly(document);
    }

    @Implementation
    protected static int nativeGetPageCount(long docPtr) {
        PDDocument document = NativeHandles.get(docPtr, PDDocument.class);
        return document == null ? 0 : document.getNumberOfPages();
    }

    /**
     * Writes the document to the path. The file is written in one piece for both flags; an
     * incremental save keeps the same content.
     */
    @Implementation
    protected static boolean nativeSaveAsCopy(long docHandle, String path, long flags) {
        PDDocument document = NativeHandles.get(docHandle, PDDocument.class);
        if (document == null || path == null) {
            return false;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            Files.write(file.toPath(), out.toByteArray());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // ---- pages ----

    @Implementation
    protected static long nativeLoadPage(long docPtr, int pageIndex) {
        PDDocument document = NativeHandles.get(docPtr, PDDocument.class);
        if (document == null || pageIndex < 0 || pageIndex >= document.getNumberOfPages()) {
            lastError = ERR_PAGE;
            return 0L;
        }
        return NativeHandles.put(new NativeHandles.Page(document, document.getPage(pageIndex)));
    }

    @Implementation
    protected static void nativeClosePage(long pagePtr) {
        if (NativeHandles.get(pagePtr, NativeHandles.Page.class) != null) {
            NativeHandles.remove(pagePtr);
        }
    }

    /** The displayed size: the crop box, width and height swapped for a page turned by 90 or 270. */
    @Implementation
    protected static boolean nativeGetPageSize(long docPtr, int index, Size size) {
        PDDocument document = NativeHandles.get(docPtr, PDDocument.class);
        if (document == null || size == null || index < 0 || index >= document.getNumberOfPages()) {
            return false;
        }
        float[] displayed = displayedSize(document.getPage(index));
        size.setWidth(displayed[0]);
        size.setHeight(displayed[1]);
        return true;
    }

    @Implementation
    protected static float nativeGetPageWidthF(long pagePtr) {
        NativeHandles.Page page = NativeHandles.get(pagePtr, NativeHandles.Page.class);
        return page == null ? 0f : displayedSize(page.page)[0];
    }

    @Implementation
    protected static float nativeGetPageHeightF(long pagePtr) {
        NativeHandles.Page page = NativeHandles.get(pagePtr, NativeHandles.Page.class);
        return page == null ? 0f : displayedSize(page.page)[1];
    }

    /** Quarter turns, 0 to 3. */
    @Implementation
    protected static int nativeGetPageRotation(long pagePtr) {
        NativeHandles.Page page = NativeHandles.get(pagePtr, NativeHandles.Page.class);
        return page == null ? 0 : quarterTurns(page.page);
    }

    @Implementation
    protected static void nativeSetPageRotation(long pagePtr, int rotation) {
        NativeHandles.Page page = NativeHandles.get(pagePtr, NativeHandles.Page.class);
        if (page != null) {
            page.page.setRotation(((rotation % 4) + 4) % 4 * 90);
        }
    }

    /** Inserts an empty page of the size at the index and returns it loaded. */
    @Implementation
    protected static long nativePageNew(long docHandle, int pageIndex, float width, float height) {
        PDDocument document = NativeHandles.get(docHandle, PDDocument.class);
        if (document == null || pageIndex < 0 || pageIndex > document.getNumberOfPages() || width <= 0 || height <= 0) {
            return 0L;
        }
        PDPage page = new PDPage(new PDRectangle(width, height));
        insertPage(document, page, pageIndex);
        return NativeHandles.put(new NativeHandles.Page(document, page));
    }

    /**
     * Copies the pages of the range ("1,3,5-7", one-based; null for all) from the source document
     * into the destination, in range order, starting at index. The copies own their content and
     * resources, so the source may be closed afterwards.
     */
    @Implementation
    protected static boolean nativeImportPages(long destDocPtr, long srcDocPtr, String pageRange, int index) {
        PDDocument dest = NativeHandles.get(destDocPtr, PDDocument.class);
        PDDocument src = NativeHandles.get(srcDocPtr, PDDocument.class);
        if (dest == null || src == null || index < 0 || index > dest.getNumberOfPages()) {
            return false;
        }
        List<Integer> pages = parseRange(pageRange, src.getNumberOfPages());
        if (pages == null) {
            return false;
        }
        try {
            PDFCloneUtility cloner = new PDFCloneUtility(dest) {
            };
            List<PDPage> copies = new ArrayList<>();
            for (int pageIndex : pages) {
                copies.add(copyPage(cloner, src.getPage(pageIndex)));
            }
            for (int i = 0; i < copies.size(); i++) {
                insertPage(dest, copies.get(i), index + i);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // ---- rendering and coordinates ----

    /**
     * Draws the page, scaled to sizeX by sizeY at startX, startY and turned by rotate quarter
     * turns, over the bitmap's current pixels. Annotations are drawn when their subtype's bit is set
     * in the mask (PdfAnnotationSubTypes.combine).
     */
    @Implementation
    protected static boolean nativeRenderPageBitmap(long pagePtr, Bitmap bitmap, int startX, int startY,
            int drawSizeX, int drawSizeY, int rotate, int renderFlags, int withFormField) {
        NativeHandles.Page page = NativeHandles.get(pagePtr, NativeHandles.Page.class);
        if (page == null || bitmap == null || drawSizeX <= 0 || drawSizeY <= 0) {
            return false;
        }
        AffineTransform device = deviceTransform(page.page, startX, startY, drawSizeX, drawSizeY, rotate);
        return render(page, bitmap, device, null, renderFlags, withFormField);
    }

    /** Draws the page through the matrix (page display space to bitmap), clipped to clipRect. */
    @Implementation
    protected static boolean nativeRenderPageBitmapWithMatrix(long pagePtr, Bitmap bitmap, Matrix matrix, Rect clipRect,
            int renderFlags, int withFormField) {
        NativeHandles.Page page = NativeHandles.get(pagePtr, NativeHandles.Page.class);
        if (page == null || bitmap == null || matrix == null) {
            return false;
        }
        AffineTransform device = new AffineTransform(matrix.getA(), matrix.getB(), matrix.getC(), matrix.getD(),
                matrix.getE(), matrix.getF());
        java.awt.Rectangle clip = null;
        if (clipRect != null) {
            int left = (int) Math.floor(Math.min(clipRect.getLeft(), clipRect.getRight()));
            int top = (int) Math.floor(Math.min(clipRect.getTop(), clipRect.getBottom()));
            clip = new java.awt.Rectangle(left, top, (int) Math.ceil(clipRect.getWidth()), (int) Math.ceil(clipRect.getHeight()));
        }
        return render(page, bitmap, device, clip, renderFlags, withFormField);
    }

    @Implementation
    protected static Point nativeDeviceToPage(long pagePtr, int startX, int startY, int sizeX, int sizeY, int rotate,
            double deviceX, double deviceY) {
        NativeHandles.Page page = NativeHandles.get(pagePtr, NativeHandles.Page.class);
        if (page == null || sizeX == 0 || sizeY == 0) {
            return null;
        }
        Point2D p = inverse(pageToDevice(page.page, startX, startY, sizeX, sizeY, rotate), deviceX, deviceY);
        return p == null ? null : new Point((float) p.getX(), (float) p.getY());
    }

    @Implementation
    protected static Point nativePageToDevice(long pagePtr, int startX, int startY, int sizeX, int sizeY, int rotate,
            double deviceX, double deviceY) {
        NativeHandles.Page page = NativeHandles.get(pagePtr, NativeHandles.Page.class);
        if (page == null) {
            return null;
        }
        Point2D p = pageToDevice(page.page, startX, startY, sizeX, sizeY, rotate).transform(
                new Point2D.Double(deviceX, deviceY), null);
        return new Point((float) p.getX(), (float) p.getY());
    }

    /** Maps the two corners; the Rect keeps them in the order given, unnormalised. */
    @Implementation
    protected static Rect nativeDeviceRectToPage(long pagePtr, int startX, int startY, int sizeX, int sizeY, int rotate,
            double deviceLeft, double deviceTop, double deviceRight, double deviceBottom) {
        NativeHandles.Page page = NativeHandles.get(pagePtr, NativeHandles.Page.class);
        if (page == null || sizeX == 0 || sizeY == 0) {
            return null;
        }
        AffineTransform transform = pageToDevice(page.page, startX, startY, sizeX, sizeY, rotate);
        Point2D a = inverse(transform, deviceLeft, deviceTop);
        Point2D b = inverse(transform, deviceRight, deviceBottom);
        if (a == null || b == null) {
            return null;
        }
        return new Rect((float) a.getX(), (float) a.getY(), (float) b.getX(), (float) b.getY());
    }

    @Implementation
    protected static Rect nativePageRectToDevice(long pagePtr, int startX, int startY, int sizeX, int sizeY, int rotate,
            double pageLeft, double pageTop, double pageRight, double pageBottom) {
        NativeHandles.Page page = NativeHandles.get(pagePtr, NativeHandles.Page.class);
        if (page == null) {
            return null;
        }
        AffineTransform transform = pageToDevice(page.page, startX, startY, sizeX, sizeY, rotate);
        Point2D a = transform.transform(new Point2D.Double(pageLeft, pageTop), null);
        Point2D b = transform.transform(new Point2D.Double(pageRight, pageBottom), null);
        return new Rect((float) a.getX(), (float) a.getY(), (float) b.getX(), (float) b.getY());
    }

    // ---- text ----

    @Implementation
    protected static long nativeTextPageLoad(long pagePtr) {
        NativeHandles.Page page = NativeHandles.get(pagePtr, NativeHandles.Page.class);
        if (page == null) {
            return 0L;
        }
        try {
            return NativeHandles.put(new TextPage(page));
        } catch (IOException e) {
            return 0L;
        }
    }

    @Implementation
    protected static void nativeCloseTextPage(long textPtr) {
        if (NativeHandles.get(textPtr, TextPage.class) != null) {
            NativeHandles.remove(textPtr);
        }
    }

    @Implementation
    protected static String nativeTextPageGetText(long textPage, int start, int count) {
        TextPage text = NativeHandles.get(textPage, TextPage.class);
        return text == null ? null : text.text(start, count);
    }

    @Implementation
    protected static int nativeTextCountRects(long textPage, int start, int count) {
        TextPage text = NativeHandles.get(textPage, TextPage.class);
        return text == null ? 0 : text.countRects(start, count);
    }

    @Implementation
    protected static Rect nativeTextGetRect(long textPtr, int rectIndex) {
        TextPage text = NativeHandles.get(textPtr, TextPage.class);
        if (text == null || rectIndex < 0 || rectIndex >= text.rects.size()) {
            return null;
        }
        float[] r = text.rects.get(rectIndex);
        return new Rect(r[0], r[1], r[2], r[3]);
    }

    @Implementation
    protected static int nativeGetLineCount(long textPageHandle) {
        TextPage text = NativeHandles.get(textPageHandle, TextPage.class);
        return text == null ? 0 : text.lines.size();
    }

    /** Words of the line, the runs of spaces between them counted as words too. */
    @Implementation
    protected static int nativeGetWordCountInLine(long textPageHandle, int lineIndex) {
        TextPage text = NativeHandles.get(textPageHandle, TextPage.class);
        return text == null || lineIndex < 0 || lineIndex >= text.lines.size() ? 0 : text.lines.get(lineIndex).size();
    }

    /**
     * Fills one word: its box and its first glyph's origin in a pageWidth by pageHeight space with y
     * down (the page scaled to it), whether it is a space, whether it is a line's last word ending
     * in a hyphen before a next line, its text, and its font and fill colour. The text page handle
     * may come first or second (PdfPage.getLineWord passes its page first).
     */
    @Implementation
    protected static boolean nativeGetLineWord(long textPageHandle, long pageHandle, int lineIndex, int wordIndex,
            int pageWidth, int pageHeight, PDFWordText wordText) {
        TextPage text = NativeHandles.either(TextPage.class, textPageHandle, pageHandle);
        if (text == null || wordText == null || lineIndex < 0 || lineIndex >= text.lines.size() || pageWidth <= 0
                || pageHeight <= 0) {
            return false;
        }
        List<int[]> line = text.lines.get(lineIndex);
        if (wordIndex < 0 || wordIndex >= line.size()) {
            return false;
        }
        int[] word = line.get(wordIndex);
        AffineTransform device = pageToDevice(text.page.page, 0, 0, pageWidth, pageHeight, 0);
        float[] box = text.wordBox(line, wordIndex);
        if (box != null) {
            Point2D a = device.transform(new Point2D.Double(box[0], box[3]), null);
            Point2D b = device.transform(new Point2D.Double(box[2], box[1]), null);
            float x = (float) Math.min(a.getX(), b.getX());
            float y = (float) Math.min(a.getY(), b.getY());
            wordText.setBounds(new FLXPDFRect(false, x, y, (float) Math.abs(b.getX() - a.getX()),
                    (float) Math.abs(b.getY() - a.getY())));
        } else {
            wordText.setBounds(new FLXPDFRect(true, 0f, 0f, 0f, 0f));
        }
        String value = text.text.substring(word[0], word[1]);
        boolean space = text.isSpace(word);
        wordText.setSpace(space);
        wordText.setTextLength(value.length());
        wordText.setUnicodesPtr(value);
        wordText.setLinkedWordBetweenLine(!space && wordIndex == line.size() - 1 && lineIndex + 1 < text.lines.size()
                && (value.endsWith("-") || value.endsWith("\u00AD")));
        TextPage.Glyph glyph = text.firstGlyph(word);
        if (glyph != null) {
            Point2D origin = device.transform(new Point2D.Double(glyph.box[0], glyph.baseline), null);
            wordText.setPosx((float) origin.getX());
            wordText.setPosy((float) origin.getY());
            PDFFontStyle style = new PDFFontStyle();
            String baseName = glyph.font != null && glyph.font.getName() != null ? glyph.font.getName() : "";
            PDFontDescriptor descriptor = glyph.font != null ? glyph.font.getFontDescriptor() : null;
            String faceName = descriptor != null && descriptor.getFontFamily() != null ? descriptor.getFontFamily()
                    : baseName.replaceFirst("^[A-Z]{6}\\+", "");
            byte[] base = baseName.getBytes(StandardCharsets.UTF_8);
            byte[] face = faceName.getBytes(StandardCharsets.UTF_8);
            wordText.setBaseFontName(base);
            wordText.setFontFaceName(face);
            style.setBaseFontName(base);
            style.setFontFaceName(face);
            style.setFontSize(Math.round(glyph.size));
            style.setFill_argb(glyph.argb & 0xFFFFFFFFL);
            style.setBold(descriptor != null && (descriptor.isForceBold() || descriptor.getFontWeight() >= 700) ? 1 : 0);
            style.setItalic(descriptor != null && descriptor.isItalic() ? 1 : 0);
            wordText.setFontStyle(style);
        }
        return true;
    }

    /**
     * Starts a search for the UTF-16 text. The text page handle may come first or third (the
     * declaration and SearchHandle disagree); the other long is then the flags
     * (PdfTextSearchOptions) and the int the start index, or the other way round.
     */
    @Implementation
    protected static long nativeTextFindStart(long startPosition, byte[] text, long textHandle, int flag) {
        TextPage page = NativeHandles.get(startPosition, TextPage.class);
        int flags;
        int start;
        if (page != null) {
            flags = (int) textHandle;
            start = flag;
        } else {
            page = NativeHandles.get(textHandle, TextPage.class);
            flags = flag;
            start = (int) startPosition;
        }
        if (page == null || text == null) {
            return 0L;
        }
        return NativeHandles.put(new TextPage.Search(page, decode(text), flags, start));
    }

    @Implementation
    protected static boolean nativeTextFindNext(long searchHandle) {
        TextPage.Search search = NativeHandles.get(searchHandle, TextPage.Search.class);
        return search != null && search.next();
    }

    @Implementation
    protected static int nativeTextGetSchResultIndex(long searchHandle) {
        TextPage.Search search = NativeHandles.get(searchHandle, TextPage.Search.class);
        return search == null ? -1 : search.resultIndex;
    }

    @Implementation
    protected static int nativeTextGetSchCount(long searchHandle) {
        TextPage.Search search = NativeHandles.get(searchHandle, TextPage.Search.class);
        return search == null ? 0 : search.resultCount;
    }

    @Implementation
    protected static void nativeTextFindClose(long searchHandle) {
        if (NativeHandles.get(searchHandle, TextPage.Search.class) != null) {
            NativeHandles.remove(searchHandle);
        }
    }

    // ---- annotations ----

    @Implementation
    protected static int nativeGetAnnotCount(long pagePtr) {
        NativeHandles.Page page = NativeHandles.get(pagePtr, NativeHandles.Page.class);
        return page == null ? 0 : annotations(page.page).size();
    }

    @Implementation
    protected static long nativeGetAnnot(long pagePtr, int index) {
        NativeHandles.Page page = NativeHandles.get(pagePtr, NativeHandles.Page.class);
        if (page == null) {
            return 0L;
        }
        List<PDAnnotation> annotations = annotations(page.page);
        if (index < 0 || index >= annotations.size()) {
            return 0L;
        }
        return NativeHandles.put(new NativeHandles.Annot(page, annotations.get(index)));
    }

    @Implementation
    protected static void nativeCloseAnnot(long annotPtr) {
        if (NativeHandles.get(annotPtr, NativeHandles.Annot.class) != null) {
            NativeHandles.remove(annotPtr);
        }
    }

    /** Adds an empty annotation of the subtype (Rect 0 0 0 0, print flag) at the end of the page's list. */
    @Implementation
    protected static long nativeCreateAnnot(PdfPage page, int subtype) {
        NativeHandles.Page holder = page == null ? null : NativeHandles.get(page.getPtr(), NativeHandles.Page.class);
        // Any subtype number from 1 to 28 is accepted here, whereas PDFium's FPDFPage_CreateAnnot
        // refuses subtypes that FPDFAnnot_IsSupportedSubtype does not list.
        if (holder == null || subtype <= 0 || subtype >= SUBTYPES.length) {
            return 0L;
        }
        COSDictionary dict = new COSDictionary();
        dict.setItem(COSName.TYPE, COSName.ANNOT);
        dict.setName(COSName.SUBTYPE, SUBTYPES[subtype]);
        dict.setItem(COSName.RECT, new PDRectangle(0, 0, 0, 0).getCOSArray());
        dict.setInt(COSName.F, ANNOT_FLAG_PRINT);
        dict.setItem(COSName.P, holder.page.getCOSObject());
        try {
            PDAnnotation annotation = PDAnnotation.createAnnotation(dict);
            List<PDAnnotation> annotations = annotations(holder.page);
            annotations.add(annotation);
            holder.page.setAnnotations(annotations);
            return NativeHandles.put(new NativeHandles.Annot(holder, annotation));
        } catch (IOException e) {
            return 0L;
        }
    }

    @Implementation
    protected static boolean nativeRemoveAnnot(long pagePtr, int index) {
        NativeHandles.Page page = NativeHandles.get(pagePtr, NativeHandles.Page.class);
        if (page == null) {
            return false;
        }
        List<PDAnnotation> annotations = annotations(page.page);
        if (index < 0 || index >= annotations.size()) {
            return false;
        }
        annotations.remove(index);
        page.page.setAnnotations(annotations);
        return true;
    }

    /** Removes every annotation whose subtype's bit is set in the mask. */
    @Implementation
    protected static boolean nativePageRemoveAnnotByType(long pagePtr, int subtype) {
        NativeHandles.Page page = NativeHandles.get(pagePtr, NativeHandles.Page.class);
        if (page == null) {
            return false;
        }
        List<PDAnnotation> annotations = annotations(page.page);
        annotations.removeIf(annotation -> inMask(annotation, subtype));
        page.page.setAnnotations(annotations);
        return true;
    }

    /** The indices of the pages that hold an annotation of a subtype in the mask. */
    @Implementation
    protected static int[] nativeAnnotGetAnnotatedPagesIndices(long docPtr, int count) {
        PDDocument document = NativeHandles.get(docPtr, PDDocument.class);
        if (document == null) {
            return null;
        }
        List<Integer> found = new ArrayList<>();
        for (int i = 0; i < document.getNumberOfPages(); i++) {
            for (PDAnnotation annotation : annotations(document.getPage(i))) {
                if (inMask(annotation, count)) {
                    found.add(i);
                    break;
                }
            }
        }
        int[] result = new int[found.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = found.get(i);
        }
        return result;
    }

    @Implementation
    protected static int nativeAnnotGetSubtype(long annotPtr) {
        NativeHandles.Annot annot = annot(annotPtr);
        return annot == null ? 0 : subtypeNumber(annot.annotation.getSubtype());
    }

    /** Fills left, top, right, bottom from /Rect, top above bottom. */
    @Implementation
    protected static boolean nativeAnnotGetRect(long annotPtr, Rect rect) {
        NativeHandles.Annot annot = annot(annotPtr);
        PDRectangle r = annot == null ? null : annot.annotation.getRectangle();
        if (r == null || rect == null) {
            return false;
        }
        rect.setLeft(r.getLowerLeftX());
        rect.setBottom(r.getLowerLeftY());
        rect.setRight(r.getUpperRightX());
        rect.setTop(r.getUpperRightY());
        return true;
    }

    @Implementation
    protected static boolean nativeAnnotSetRect(long annotPtr, Rect rect) {
        NativeHandles.Annot annot = annot(annotPtr);
        if (annot == null || rect == null) {
            return false;
        }
        // Only /Rect changes here; PDFium's FPDFAnnot_SetRect also moves an existing appearance
        // stream's /BBox to the new rectangle.
        float left = Math.min(rect.getLeft(), rect.getRight());
        float bottom = Math.min(rect.getTop(), rect.getBottom());
        annot.annotation.setRectangle(new PDRectangle(left, bottom, rect.getWidth(), rect.getHeight()));
        return true;
    }

    /** type 0 reads /C, 1 reads /IC; alpha comes from /CA. Null when the slot is not set. */
    @Implementation
    protected static Color nativeAnnotGetColor(long annotPtr, int type) {
        NativeHandles.Annot annot = annot(annotPtr);
        if (annot == null) {
            return null;
        }
        // This reads the colour even when the annotation has an appearance stream, and gives null
        // for an unset slot. PDFium's FPDFAnnot_GetColor fails for an annotation with an
        // appearance stream, and for an unset slot reports a default: yellow for highlights, black
        // otherwise.
        COSArray array = annot.dict().getCOSArray(type == 1 ? COSName.IC : COSName.C);
        float[] rgb = rgb(array);
        if (rgb == null) {
            return null;
        }
        int alpha = Math.round(annot.dict().getFloat(COSName.CA, 1f) * 255);
        return new Color(Math.round(rgb[0] * 255), Math.round(rgb[1] * 255), Math.round(rgb[2] * 255), alpha);
    }

    @Implementation
    protected static boolean nativeAnnotSetColor(long annotPtr, int type, int red, int green, int blue, int alpha) {
        NativeHandles.Annot annot = annot(annotPtr);
        if (annot == null) {
            return false;
        }
        // The colour is written even when an appearance stream exists, and channels above 255 are
        // not refused; PDFium's FPDFAnnot_SetColor fails in both cases.
        annot.dict().setItem(type == 1 ? COSName.IC : COSName.C, colorArray(red, green, blue));
        annot.dict().setFloat(COSName.CA, alpha / 255f);
        return true;
    }

    @Implementation
    protected static boolean nativeAnnotHasKey(long annotPtr, String key) {
        NativeHandles.Annot annot = annot(annotPtr);
        return annot != null && key != null && annot.dict().containsKey(COSName.getPDFName(key));
    }

    @Implementation
    protected static String nativeAnnotGetStringValue(long annotPtr, String key) {
        NativeHandles.Annot annot = annot(annotPtr);
        return annot == null || key == null ? null : annot.dict().getString(COSName.getPDFName(key));
    }

    /** The value comes as UTF-16 bytes with a two-byte terminator (StringSupport). */
    @Implementation
    protected static boolean nativeAnnotSetStringValue(long annotPtr, String key, byte[] value) {
        NativeHandles.Annot annot = annot(annotPtr);
        if (annot == null || key == null || value == null) {
            return false;
        }
        annot.dict().setString(COSName.getPDFName(key), decode(value));
        return true;
    }

    @Implementation
    protected static float nativeAnnotGetNumberValue(long annotPtr, String key) {
        NativeHandles.Annot annot = annot(annotPtr);
        return annot == null || key == null ? 0f : annot.dict().getFloat(COSName.getPDFName(key), 0f);
    }

    @Implementation
    protected static boolean nativeAnnotSetNumberValue(long annotPtr, String key, float value) {
        NativeHandles.Annot annot = annot(annotPtr);
        if (annot == null || key == null) {
            return false;
        }
        annot.dict().setFloat(COSName.getPDFName(key), value);
        return true;
    }

    @Implementation
    protected static int nativeAnnotGetIntValue(long annotPtr, String key) {
        NativeHandles.Annot annot = annot(annotPtr);
        return annot == null || key == null ? 0 : annot.dict().getInt(COSName.getPDFName(key), 0);
    }

    @Implementation
    protected static boolean nativeAnnotSetIntValue(long annotPtr, String key, int value) {
        NativeHandles.Annot annot = annot(annotPtr);
        if (annot == null || key == null) {
            return false;
        }
        annot.dict().setInt(COSName.getPDFName(key), value);
        return true;
    }

    /** Null when the annotation has no ink list; each stroke as x, y pairs. */
    @Implementation
    protected static float[][] nativeAnnotGetInkList(long annotPtr) {
        NativeHandles.Annot annot = annot(annotPtr);
        COSArray ink = annot == null ? null : annot.dict().getCOSArray(COSName.INKLIST);
        if (ink == null) {
            return null;
        }
        float[][] strokes = new float[ink.size()][];
        for (int i = 0; i < ink.size(); i++) {
            COSBase stroke = ink.getObject(i);
            strokes[i] = stroke instanceof COSArray ? ((COSArray) stroke).toFloatArray() : new float[0];
        }
        return strokes;
    }

    @Implementation
    protected static boolean nativeAnnotSetInkList(long annotPtr, float[][] points) {
        NativeHandles.Annot annot = annot(annotPtr);
        if (annot == null || points == null) {
            return false;
        }
        COSArray ink = new COSArray();
        for (float[] stroke : points) {
            ink.add(floatArray(stroke == null ? new float[0] : stroke));
        }
        annot.dict().setItem(COSName.INKLIST, ink);
        return true;
    }

    @Implementation
    protected static float[] nativeAnnotGetVertices(long annotPtr) {
        return floats(annotPtr, COSName.VERTICES);
    }

    @Implementation
    protected static boolean nativeAnnotSetVertices(long annotPtr, float[] vertices) {
        return setFloats(annotPtr, COSName.VERTICES, vertices);
    }

    /** /L: x1, y1, x2, y2. */
    @Implementation
    protected static float[] nativeAnnotGetLineCoordinates(long annotPtr) {
        float[] line = floats(annotPtr, COSName.L);
        return line != null && line.length >= 4 ? line : null;
    }

    @Implementation
    protected static boolean nativeAnnotSetLineCoordinates(long annotPtr, float[] coordinates) {
        return coordinates != null && coordinates.length == 4 && setFloats(annotPtr, COSName.L, coordinates);
    }

    /** Text markup and link annotations carry /QuadPoints. */
    private static boolean hasAttachmentPoints(long annotPtr) {
        NativeHandles.Annot annot = annot(annotPtr);
        if (annot == null) {
            return false;
        }
        String subtype = annot.annotation.getSubtype();
        return "Link".equals(subtype) || "Highlight".equals(subtype) || "Underline".equals(subtype)
                || "Squiggly".equals(subtype) || "StrikeOut".equals(subtype);
    }

    @Implementation
    protected static long nativeAnnotCountAttachmentPoints(long annotPtr) {
        float[] quads = floats(annotPtr, COSName.QUADPOINTS);
        // Any subtype with /QuadPoints is counted here, while PDFium's
        // FPDFAnnot_CountAttachmentPoints gives 0 for subtypes without attachment points.
        return quads == null ? 0L : quads.length / 8;
    }

    @Implementation
    protected static QuadPoints nativeAnnotGetAttachmentPoints(long annotPtr, long quadIndex) {
        float[] quads = floats(annotPtr, COSName.QUADPOINTS);
        if (quads == null || quadIndex < 0 || (quadIndex + 1) * 8 > quads.length) {
            return null;
        }
        int i = (int) quadIndex * 8;
        return new QuadPoints(quads[i], quads[i + 1], quads[i + 2], quads[i + 3], quads[i + 4], quads[i + 5],
                quads[i + 6], quads[i + 7]);
    }

    @Implementation
    protected static boolean nativeAnnotAppendAttachmentPoints(long annotPtr, QuadPoints quad) {
        if (quad == null || !hasAttachmentPoints(annotPtr)) {
            return false;
        }
        float[] quads = floats(annotPtr, COSName.QUADPOINTS);
        int length = quads == null ? 0 : quads.length - quads.length % 8;
        float[] grown = new float[length + 8];
        if (quads != null) {
            System.arraycopy(quads, 0, grown, 0, length);
        }
        System.arraycopy(quadFloats(quad), 0, grown, length, 8);
        return setFloats(annotPtr, COSName.QUADPOINTS, grown);
    }

    /** /BS /W, else the third entry of /Border, else 1. */
    @Implementation
    protected static float nativeAnnotGetLineWidth(long annotPtr) {
        NativeHandles.Annot annot = annot(annotPtr);
        if (annot == null) {
            return 0f;
        }
        COSDictionary bs = annot.dict().getCOSDictionary(COSName.BS);
        if (bs != null && bs.containsKey(COSName.W)) {
            return bs.getFloat(COSName.W, 1f);
        }
        float[] border = floats(annotPtr, COSName.BORDER);
        return border != null && border.length >= 3 ? border[2] : 1f;
    }

    @Implementation
    protected static boolean nativeAnnotSetLineWidth(long annotPtr, float lineWidth) {
        NativeHandles.Annot annot = annot(annotPtr);
        if (annot == null) {
            return false;
        }
        COSDictionary bs = annot.dict().getCOSDictionary(COSName.BS);
        if (bs == null) {
            bs = new COSDictionary();
            bs.setItem(COSName.TYPE, COSName.getPDFName("Border"));
            annot.dict().setItem(COSName.BS, bs);
        }
        bs.setFloat(COSName.W, lineWidth);
        return true;
    }

    /** Font size from /DA ("... Tf"); 0 when none. */
    @Implementation
    protected static float nativeAnnotGetTextFontSize(long annotPtr) {
        NativeHandles.Annot annot = annot(annotPtr);
        if (annot == null) {
            return 0f;
        }
        Matcher m = DA_FONT.matcher(annotDa(annot));
        return m.find() ? Float.parseFloat(m.group(2)) : 0f;
    }

    @Implementation
    protected static boolean nativeAnnotSetTextFontSize(long annotPtr, float fontSize) {
        NativeHandles.Annot annot = annot(annotPtr);
        if (annot == null) {
            return false;
        }
        String da = annotDa(annot);
        Matcher m = DA_FONT.matcher(da);
        String font = String.format(Locale.ROOT, "/%s %s Tf", m.find() ? m.group(1) : "Helv", number(fontSize));
        da = m.reset().find() ? m.replaceFirst(Matcher.quoteReplacement(font)) : (da + " " + font).trim();
        annot.dict().setString(COSName.DA, da);
        return true;
    }

    /** Text colour from /DA ("r g b rg" or "g g"); null when none. */
    @Implementation
    protected static Color nativeAnnotGetTextColor(long annotPtr) {
        NativeHandles.Annot annot = annot(annotPtr);
        if (annot == null) {
            return null;
        }
        String da = annotDa(annot);
        Matcher rgb = DA_RGB.matcher(da);
        if (rgb.find()) {
            return new Color(channel(rgb.group(1)), channel(rgb.group(2)), channel(rgb.group(3)), 255);
        }
        Matcher gray = DA_GRAY.matcher(da);
        if (gray.find()) {
            int g = channel(gray.group(1));
            return new Color(g, g, g, 255);
        }
        return null;
    }

    @Implementation
    protected static boolean nativeAnnotSetTextColor(long annotPtr, int red, int green, int blue) {
        NativeHandles.Annot annot = annot(annotPtr);
        if (annot == null) {
            return false;
        }
        String colour = String.format(Locale.ROOT, "%s %s %s rg", number(red / 255f), number(green / 255f), number(blue / 255f));
        String da = DA_GRAY.matcher(DA_RGB.matcher(annotDa(annot)).replaceAll("")).replaceAll("").trim();
        annot.dict().setString(COSName.DA, (colour + " " + da).trim());
        return true;
    }

    /** /Q: 0 left, 1 centre, 2 right. */
    @Implementation
    protected static boolean nativeAnnotSetTextAlignment(long annotPtr, int textAlignment) {
        NativeHandles.Annot annot = annot(annotPtr);
        if (annot == null) {
            return false;
        }
        annot.dict().setInt(COSName.Q, textAlignment);
        return true;
    }

    @Implementation
    protected static boolean nativeAnnotSetBlendModeType(long annotPtr, int blendMode) {
        NativeHandles.Annot annot = annot(annotPtr);
        if (annot == null || blendMode < 0 || blendMode >= PageObject.BLEND_NAMES.length) {
            return false;
        }
        annot.dict().setName(COSName.BM, PageObject.BLEND_NAMES[blendMode]);
        return true;
    }

    /** Builds the normal appearance from the annotation's current values (PDFBox's appearance handlers). */
    @Implementation
    protected static boolean nativeAnnotRegenerateAP(long annotPtr) {
        NativeHandles.Annot annot = annot(annotPtr);
        if (annot == null) {
            return false;
        }
        try {
            annot.annotation.constructAppearances(annot.page.doc);
            return annot.annotation.getNormalAppearanceStream() != null;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Adds the path object to the annotation's normal appearance (a form in page space over the
     * annotation's rect), as FPDFAnnot_AppendObject does.
     */
    @Implementation
    protected static boolean nativeAnnotAppendObject(long annotPtr, PdfPageObject object_) {
        NativeHandles.Annot annot = annot(annotPtr);
        PageObject path = object_ == null ? null : NativeHandles.get(object_.getPointer$app_release(), PageObject.class);
        // Only the handles are checked here; PDFium's FPDFAnnot_AppendObject also refuses
        // annotations whose subtype is neither ink nor stamp.
        if (annot == null || path == null) {
            return false;
        }
        List<PageObject> objects;
        synchronized (ANNOT_OBJECTS) {
            objects = annotObjects(annot);
            objects.add(path);
        }
        try {
            PDAppearanceStream appearance = new PDAppearanceStream(annot.page.doc);
            PDRectangle rect = annot.annotation.getRectangle();
            appearance.setBBox(rect != null ? rect : new PDRectangle(0, 0, 0, 0));
            appearance.setResources(new PDResources());
            try (PDPageContentStream cs = new PDPageContentStream(annot.page.doc, appearance)) {
                for (PageObject each : objects) {
                    each.write(cs, annot.page.doc);
                }
            }
            PDAppearanceDictionary dictionary = new PDAppearanceDictionary();
            dictionary.setNormalAppearance(appearance);
            annot.annotation.setAppearance(dictionary);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Implementation
    protected static int nativeAnnotGetObjectCount(long annotPtr) {
        NativeHandles.Annot annot = annot(annotPtr);
        if (annot == null) {
            return 0;
        }
        synchronized (ANNOT_OBJECTS) {
            return annotObjects(annot).size();
        }
    }

    @Implementation
    protected static long nativeAnnotGetObject(long annotPtr, int index) {
        NativeHandles.Annot annot = annot(annotPtr);
        if (annot == null) {
            return 0L;
        }
        synchronized (ANNOT_OBJECTS) {
            List<PageObject> objects = annotObjects(annot);
            if (index < 0 || index >= objects.size()) {
                return 0L;
            }
            PageObject object = objects.get(index);
            return NativeHandles.stable(object, object);
        }
    }

    /** Records the cap (PdfLineCaps) as the annotation's /LC, as for the lines of its appearance. */
    @Implementation
    protected static boolean nativeAnnotSetLineCap(long annotPtr, int lineCap) {
        NativeHandles.Annot annot = annot(annotPtr);
        if (annot == null || lineCap < 0 || lineCap > 2) {
            return false;
        }
        annot.dict().setInt(COSName.LC, lineCap);
        return true;
    }

    /** Records the join (PdfLineJoins) as the annotation's /LJ, beside the cap's /LC. */
    @Implementation
    protected static boolean nativeAnnotSetLineJoin(long annotPtr, int lineJoin) {
        NativeHandles.Annot annot = annot(annotPtr);
        if (annot == null || lineJoin < 0 || lineJoin > 2) {
            return false;
        }
        annot.dict().setInt(COSName.LJ, lineJoin);
        return true;
    }

    @Implementation
    protected static long nativeAnnotGetAction(long annotPtr) {
        NativeHandles.Annot annot = annot(annotPtr);
        if (annot == null || !(annot.annotation instanceof PDAnnotationLink)) {
            return 0L;
        }
        return actionHandle(annot.page.doc, ((PDAnnotationLink) annot.annotation).getAction());
    }

    @Implementation
    protected static boolean nativeAnnotSetAction(long annotPtr, long docPtr, long actionPtr) {
        NativeHandles.Annot annot = annot(annotPtr);
        @SuppressWarnings("unchecked")
        NativeHandles.Ref<PDAction> action = NativeHandles.get(actionPtr, NativeHandles.Ref.class);
        if (annot == null || action == null || !(action.object instanceof PDAction)
                || !(annot.annotation instanceof PDAnnotationLink)) {
            return false;
        }
        ((PDAnnotationLink) annot.annotation).setAction(action.object);
        return true;
    }

    /** The link's /Dest, named destinations resolved; PdfAnnotation passes the document handle first. */
    @Implementation
    protected static long nativeAnnotGetDest(long annotPtr, long docPtr) {
        NativeHandles.Annot annot = NativeHandles.either(NativeHandles.Annot.class, annotPtr, docPtr);
        if (annot == null || !(annot.annotation instanceof PDAnnotationLink)) {
            return 0L;
        }
        try {
            return destHandle(annot.page.doc, ((PDAnnotationLink) annot.annotation).getDestination(), null);
        } catch (IOException e) {
            return 0L;
        }
    }

    /**
     * Burns the annotations' normal appearances into the page content and removes those
     * annotations. FLAT_PRINT (1) takes those marked for printing; FLAT_NORMALDISPLAY (0) those
     * not hidden. Annotations without an appearance stay.
     */
    @Implementation
    protected static boolean nativePageFlatten(long pagePtr, int nFlag) {
        NativeHandles.Page page = NativeHandles.get(pagePtr, NativeHandles.Page.class);
        if (page == null) {
            return false;
        }
        List<PDAnnotation> annotations = annotations(page.page);
        List<PDAnnotation> kept = new ArrayList<>();
        try (PDPageContentStream cs = new PDPageContentStream(page.doc, page.page, PDPageContentStream.AppendMode.APPEND,
                true, true)) {
            for (PDAnnotation annotation : annotations) {
                int flags = annotation.getAnnotationFlags();
                boolean shown = nFlag == 1 ? (flags & ANNOT_FLAG_PRINT) != 0
                        : (flags & (ANNOT_FLAG_HIDDEN | ANNOT_FLAG_NOVIEW)) == 0;
                PDAppearanceStream appearance = annotation.getNormalAppearanceStream();
                PDRectangle rect = annotation.getRectangle();
                if (!shown || appearance == null || rect == null || "Popup".equals(annotation.getSubtype())) {
                    kept.add(annotation);
                    continue;
                }
                PDRectangle bbox = appearance.getBBox();
                if (bbox == null || bbox.getWidth() == 0 || bbox.getHeight() == 0) {
                    continue;
                }
                // Appearance space to page: the form matrix, then the transformed bbox onto the rect.
                AffineTransform form = appearance.getMatrix().createAffineTransform();
                java.awt.geom.Rectangle2D box = form.createTransformedShape(new java.awt.geom.Rectangle2D.Float(
                        bbox.getLowerLeftX(), bbox.getLowerLeftY(), bbox.getWidth(), bbox.getHeight())).getBounds2D();
                AffineTransform placement = new AffineTransform();
                placement.translate(rect.getLowerLeftX(), rect.getLowerLeftY());
                placement.scale(rect.getWidth() / box.getWidth(), rect.getHeight() / box.getHeight());
                placement.translate(-box.getX(), -box.getY());
                cs.saveGraphicsState();
                cs.transform(new org.apache.pdfbox.util.Matrix(placement));
                cs.drawForm(new PDFormXObject(appearance.getCOSObject()));
                cs.restoreGraphicsState();
            }
        } catch (IOException e) {
            return false;
        }
        page.page.setAnnotations(kept);
        return true;
    }

    // ---- page objects (paths, text, images) ----

    @Implementation
    protected static long nativePageObjectCreateNewPath(Point point) {
        PageObject.Path path = new PageObject.Path();
        if (point != null) {
            path.add(PageObject.Path.MOVETO, point.getX(), point.getY());
        }
        return NativeHandles.put(path);
    }

    @Implementation
    protected static long nativePageObjCreateNewRect(float x, float y, float w, float h) {
        PageObject.Path path = new PageObject.Path();
        path.add(PageObject.Path.MOVETO, x, y);
        path.add(PageObject.Path.LINETO, x + w, y);
        path.add(PageObject.Path.LINETO, x + w, y + h);
        path.add(PageObject.Path.LINETO, x, y + h);
        path.close();
        return NativeHandles.put(path);
    }

    @Implementation
    protected static boolean nativePathMoveTo(long pathObjectHandle, float x, float y) {
        return segment(pathObjectHandle, PageObject.Path.MOVETO, x, y);
    }

    @Implementation
    protected static boolean nativePathLineTo(long pathObjectHandle, float x, float y) {
        return segment(pathObjectHandle, PageObject.Path.LINETO, x, y);
    }

    @Implementation
    protected static boolean nativePathBezierTo(long pathObjectHandle, float x1, float y1, float x2, float y2, float x3,
            float y3) {
        return segment(pathObjectHandle, PageObject.Path.BEZIERTO, x1, y1)
                && segment(pathObjectHandle, PageObject.Path.BEZIERTO, x2, y2)
                && segment(pathObjectHandle, PageObject.Path.BEZIERTO, x3, y3);
    }

    @Implementation
    protected static boolean nativePathClose(long pathObjectHandle) {
        PageObject.Path path = NativeHandles.get(pathObjectHandle, PageObject.Path.class);
        if (path == null || path.segments.isEmpty()) {
            return false;
        }
        path.close();
        return true;
    }

    @Implementation
    protected static int nativePathGetSegmentsCount(long pathPtr) {
        PageObject.Path path = NativeHandles.get(pathPtr, PageObject.Path.class);
        return path == null ? -1 : path.segments.size();
    }

    @Implementation
    protected static long nativePathGetPathSegment(long pathPtr, int index) {
        PageObject.Path path = NativeHandles.get(pathPtr, PageObject.Path.class);
        if (path == null || index < 0 || index >= path.segments.size()) {
            return 0L;
        }
        return NativeHandles.stable(path.segments.get(index), new Segment(path, index));
    }

    /** The segment's point in the path's own space. */
    @Implementation
    protected static Point nativePathSegmentGetPoint(long pathSegmentPtr) {
        Segment segment = NativeHandles.get(pathSegmentPtr, Segment.class);
        if (segment == null) {
            return null;
        }
        float[] s = segment.path.segments.get(segment.index);
        return new Point(s[1], s[2]);
    }

    /** PdfSegmentTypes: 0 line, 1 Bezier, 2 move. */
    @Implementation
    protected static int nativePathSegmentGetType(long pathSegmentPtr) {
        Segment segment = NativeHandles.get(pathSegmentPtr, Segment.class);
        return segment == null ? -1 : (int) segment.path.segments.get(segment.index)[0];
    }

    @Implementation
    protected static boolean nativePathSegmentGetClose(long pathSegmentPtr) {
        Segment segment = NativeHandles.get(pathSegmentPtr, Segment.class);
        return segment != null && segment.path.closes.get(segment.index);
    }

    /** One segment of a path object. */
    private static final class Segment {
        final PageObject.Path path;
        final int index;

        Segment(PageObject.Path path, int index) {
            this.path = path;
            this.index = index;
        }
    }

    @Implementation
    protected static boolean nativePageObjSetFillColor(long pageObjectPtr, int red, int green, int blue, int alpha) {
        PageObject path = NativeHandles.get(pageObjectPtr, PageObject.class);
        if (path == null) {
            return false;
        }
        path.fill = new int[] {red, green, blue, alpha};
        return true;
    }

    @Implementation
    protected static boolean nativePageObjectSetStrokeColor(long pageObjectHandle, Color color) {
        PageObject path = NativeHandles.get(pageObjectHandle, PageObject.class);
        if (path == null || color == null) {
            return false;
        }
        path.stroke = new int[] {color.getR(), color.getG(), color.getB(), color.getA()};
        return true;
    }

    @Implementation
    protected static Color nativePageObjectGetStrokeColor(long pageObjectHandle) {
        PageObject path = NativeHandles.get(pageObjectHandle, PageObject.class);
        return path == null || path.stroke == null ? null
                : new Color(path.stroke[0], path.stroke[1], path.stroke[2], path.stroke[3]);
    }

    @Implementation
    protected static boolean nativePageObjectSetStrokeWidth(long pageObjectHandle, float width) {
        PageObject path = NativeHandles.get(pageObjectHandle, PageObject.class);
        if (path == null || width < 0) {
            return false;
        }
        path.strokeWidth = width;
        return true;
    }

    @Implementation
    protected static float nativePageObjectGetStrokeWidth(long pageObjectHandle) {
        PageObject path = NativeHandles.get(pageObjectHandle, PageObject.class);
        return path == null ? 0f : path.strokeWidth;
    }

    @Implementation
    protected static boolean nativePathSetDrawMode(long pathObjectHandle, int fillmode, boolean stroke) {
        PageObject.Path path = NativeHandles.get(pathObjectHandle, PageObject.Path.class);
        if (path == null || fillmode < 0 || fillmode > 2) {
            return false;
        }
        path.fillMode = fillmode;
        path.strokeOn = stroke;
        return true;
    }

    @Implementation
    protected static boolean nativePathGetStroke(long pathObjectHandle) {
        PageObject.Path path = NativeHandles.get(pathObjectHandle, PageObject.Path.class);
        return path != null && path.strokeOn;
    }

    @Implementation
    protected static boolean nativePageObjectSetLineCap(long pageObjectHandle, int lineCap) {
        PageObject.Path path = NativeHandles.get(pageObjectHandle, PageObject.Path.class);
        if (path == null || lineCap < 0 || lineCap > 2) {
            return false;
        }
        path.lineCap = lineCap;
        return true;
    }

    @Implementation
    protected static boolean nativePageObjectSetLineJoin(long pageObjectHandle, int lineJoin) {
        PageObject.Path path = NativeHandles.get(pageObjectHandle, PageObject.Path.class);
        if (path == null || lineJoin < 0 || lineJoin > 2) {
            return false;
        }
        path.lineJoin = lineJoin;
        return true;
    }

    @Implementation
    protected static boolean nativePageObjSetBlendModeType(long pageObjectPtr, int biendModeType) {
        PageObject path = NativeHandles.get(pageObjectPtr, PageObject.class);
        if (path == null || biendModeType < 0 || biendModeType >= PageObject.BLEND_NAMES.length) {
            return false;
        }
        path.blendMode = biendModeType;
        return true;
    }

    @Implementation
    protected static void nativePageObjTransform(long pathObjectHandle, double a, double b, double c, double d, double e,
            double f) {
        PageObject path = NativeHandles.get(pathObjectHandle, PageObject.class);
        if (path != null) {
            path.transform(a, b, c, d, e, f);
        }
    }

    /**
     * The bounds in page space in FPDFPageObj_GetBounds order, left, bottom, right, top, so the
     * Rect's top holds the lower edge and bottom - top is the height, as AnnotationFlattener reads it.
     */
    @Implementation
    protected static Rect nativePageObjectGetBounds(long pageObjectHandle) {
        PageObject path = NativeHandles.get(pageObjectHandle, PageObject.class);
        float[] b = path == null ? null : path.bounds();
        return b == null ? null : new Rect(b[0], b[1], b[2], b[3]);
    }

    /** PdfPageObjectTypes: 1 text, 2 path, 3 image. */
    @Implementation
    protected static int nativePageObjectGetType(long pageObjectHandle) {
        PageObject object = NativeHandles.get(pageObjectHandle, PageObject.class);
        return object == null ? 0 : object.type();
    }

    /** A text object in the named standard font; its text comes with nativeTextSetText. */
    @Implementation
    protected static long nativePageObjectNewTextObj(long docPtr, String text, float fontSize) {
        if (NativeHandles.get(docPtr, PDDocument.class) == null || fontSize <= 0) {
            return 0L;
        }
        return NativeHandles.put(new PageObject.Text(text, fontSize));
    }

    @Implementation
    protected static boolean nativeTextSetText(long textObj, byte[] text) {
        PageObject.Text object = NativeHandles.get(textObj, PageObject.Text.class);
        if (object == null || text == null) {
            return false;
        }
        object.setText(decode(text));
        return true;
    }

    @Implementation
    protected static long nativePageObjectNewImageObj(long docPtr) {
        return NativeHandles.get(docPtr, PDDocument.class) == null ? 0L : NativeHandles.put(new PageObject.Image());
    }

    /** The image handle may come first or second: PdfImageObject passes 0 and then its handle. */
    @Implementation
    protected static boolean nativeImageObjSetBitmap(long pagePtr, long pageCount, Bitmap bitmap) {
        PageObject.Image image = NativeHandles.either(PageObject.Image.class, pageCount, pagePtr);
        if (image == null || bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return false;
        }
        image.setBitmap(bitmap);
        return true;
    }

    @Implementation
    protected static boolean nativeImageObjSetMatrix(long imageObjPtr, double a, double b, double c, double d, double e,
            double f) {
        PageObject.Image image = NativeHandles.get(imageObjPtr, PageObject.Image.class);
        if (image == null) {
            return false;
        }
        image.matrix = new double[] {a, b, c, d, e, f};
        return true;
    }

    @Implementation
    protected static MatrixD nativeImageObjGetMatrix(long imageObjPtr) {
        PageObject.Image image = NativeHandles.get(imageObjPtr, PageObject.Image.class);
        if (image == null) {
            return null;
        }
        double[] m = image.matrix;
        return new MatrixD(m[0], m[1], m[2], m[3], m[4], m[5]);
    }

    @Implementation
    protected static void nativePageInsertObject(long pagePtr, long pageObjectPtr) {
        NativeHandles.Page page = NativeHandles.get(pagePtr, NativeHandles.Page.class);
        PageObject path = NativeHandles.get(pageObjectPtr, PageObject.class);
        if (page != null && path != null) {
            page.pending.add(path);
        }
    }

    /** Writes the objects inserted since the last call at the end of the page's content. */
    @Implementation
    protected static boolean nativeGenerateContent(long pagePtr) {
        NativeHandles.Page page = NativeHandles.get(pagePtr, NativeHandles.Page.class);
        if (page == null) {
            return false;
        }
        if (page.pending.isEmpty()) {
            return true;
        }
        try (PDPageContentStream cs = new PDPageContentStream(page.doc, page.page, PDPageContentStream.AppendMode.APPEND,
                true, true)) {
            for (PageObject object : page.pending) {
                object.write(cs, page.doc);
            }
        } catch (IOException e) {
            return false;
        }
        page.pending.clear();
        return true;
    }

    // ---- bookmarks (outline) ----

    /** Pointer 0 is the outline root. */
    @Implementation
    protected static long nativeBookmarkGetFirstChild(long docPtr, long bookmarkPtr) {
        PDDocument document = NativeHandles.get(docPtr, PDDocument.class);
        PDOutlineNode node = document == null ? null : outlineNode(document, bookmarkPtr, false);
        return node == null ? 0L : bookmarkHandle(document, node.getFirstChild());
    }

    @Implementation
    protected static long nativeBookmarkGetNextSibling(long docPtr, long bookmarkPtr) {
        PDDocument document = NativeHandles.get(docPtr, PDDocument.class);
        PDOutlineItem item = bookmark(bookmarkPtr);
        return document == null || item == null ? 0L : bookmarkHandle(document, item.getNextSibling());
    }

    @Implementation
    protected static String nativeBookmarkGetTitle(long bookmarkPtr) {
        PDOutlineItem item = bookmark(bookmarkPtr);
        return item == null ? null : item.getTitle();
    }

    @Implementation
    protected static long nativeBookmarkSetTitle(long bookmarkPtr, byte[] title) {
        PDOutlineItem item = bookmark(bookmarkPtr);
        if (item == null || title == null) {
            return 0L;
        }
        item.setTitle(decode(title));
        return 1L;
    }

    /** Adds a new last child under the parent (0: the top level), creating the outline if needed. */
    @Implementation
    protected static long nativeBookmarkCreateNew(long docPtr, long parentPtr) {
        PDDocument document = NativeHandles.get(docPtr, PDDocument.class);
        PDOutlineNode parent = document == null ? null : outlineNode(document, parentPtr, true);
        if (parent == null) {
            return 0L;
        }
        PDOutlineItem item = new PDOutlineItem();
        parent.addLast(item);
        return bookmarkHandle(document, item);
    }

    /** The bookmark's own /Dest (not its action's), named destinations resolved. */
    @Implementation
    protected static long nativeBookmarkGetDest(long docPtr, long bookmarkPtr) {
        PDDocument document = NativeHandles.get(docPtr, PDDocument.class);
        PDOutlineItem item = bookmark(bookmarkPtr);
        if (document == null || item == null) {
            return 0L;
        }
        try {
            // A bookmark without /Dest gives no handle here, whereas PDFium's FPDFBookmark_GetDest
            // then falls back to the destination of the bookmark's action.
            return destHandle(document, item.getDestination(), null);
        } catch (IOException e) {
            return 0L;
        }
    }

    @Implementation
    protected static long nativeBookmarkGetAction(long bookmarkPtr) {
        @SuppressWarnings("unchecked")
        NativeHandles.Ref<Object> ref = NativeHandles.get(bookmarkPtr, NativeHandles.Ref.class);
        if (ref == null || !(ref.object instanceof PDOutlineItem)) {
            return 0L;
        }
        return actionHandle(ref.doc, ((PDOutlineItem) ref.object).getAction());
    }

    @Implementation
    protected static boolean nativeBookmarkSetAction(long bookmarkPtr, long docPtr, long actionPtr) {
        PDOutlineItem item = bookmark(bookmarkPtr);
        PDAction action = action(actionPtr);
        if (item == null || action == null) {
            return false;
        }
        item.setAction(action);
        return true;
    }

    // ---- actions and destinations ----

    @Implementation
    protected static long nativeActionCreateNew(long docPtr, long type) {
        PDDocument document = NativeHandles.get(docPtr, PDDocument.class);
        if (document == null) {
            return 0L;
        }
        PDAction action;
        if (type == ACTION_GOTO) {
            action = new PDActionGoTo();
        } else if (type == ACTION_REMOTEGOTO) {
            action = new PDActionRemoteGoTo();
        } else if (type == ACTION_URI) {
            action = new PDActionURI();
        } else if (type == ACTION_LAUNCH) {
            action = new PDActionLaunch();
        } else {
            return 0L;
        }
        return actionHandle(document, action);
    }

    @Implementation
    protected static long nativeActionGetType(long actionPtr) {
        PDAction action = action(actionPtr);
        if (action instanceof PDActionGoTo) {
            return ACTION_GOTO;
        } else if (action instanceof PDActionRemoteGoTo) {
            return ACTION_REMOTEGOTO;
        } else if (action instanceof PDActionURI) {
            return ACTION_URI;
        } else if (action instanceof PDActionLaunch) {
            return ACTION_LAUNCH;
        }
        return 0L;
    }

    /** Gives a go-to action a new destination (page not yet set) and returns it. */
    @Implementation
    protected static long nativeActionCreateNewDest(long docPtr, long actionPtr) {
        PDDocument document = NativeHandles.get(docPtr, PDDocument.class);
        PDAction action = action(actionPtr);
        if (document == null || action == null) {
            return 0L;
        }
        PDPageXYZDestination dest = new PDPageXYZDestination();
        if (action instanceof PDActionGoTo) {
            // Set directly: PDFBox refuses a go-to destination whose page is not chosen yet.
            action.getCOSObject().setItem(COSName.D, dest);
        } else if (action instanceof PDActionRemoteGoTo) {
            ((PDActionRemoteGoTo) action).setD(dest.getCOSObject());
        } else {
            return 0L;
        }
        return destHandle(document, dest, action);
    }

    /** Points the destination at the page; a remote destination takes the page number. */
    @Implementation
    protected static boolean nativeDestSetDestPageIndex(long destinationPtr, int pageIndex) {
        @SuppressWarnings("unchecked")
        NativeHandles.Ref<Object> ref = NativeHandles.get(destinationPtr, NativeHandles.Ref.class);
        if (ref == null || !(ref.object instanceof PDPageDestination) || pageIndex < 0) {
            return false;
        }
        PDPageDestination dest = (PDPageDestination) ref.object;
        if (ref.owner instanceof PDActionRemoteGoTo) {
            dest.setPageNumber(pageIndex);
            return true;
        }
        if (pageIndex >= ref.doc.getNumberOfPages()) {
            return false;
        }
        dest.setPage(ref.doc.getPage(pageIndex));
        return true;
    }

    @Implementation
    protected static long nativeActionGetDest(long docPtr, long actionPtr) {
        PDDocument document = NativeHandles.get(docPtr, PDDocument.class);
        PDAction action = action(actionPtr);
        if (document == null || !(action instanceof PDActionGoTo)) {
            return 0L;
        }
        try {
            return destHandle(document, ((PDActionGoTo) action).getDestination(), action);
        } catch (IOException e) {
            return 0L;
        }
    }

    /** The zero-based page of the destination, -1 when it names no page of the document. */
    @Implementation
    protected static int nativeGetDestPageIndex(long docPtr, long destPtr) {
        PDDocument document = NativeHandles.get(docPtr, PDDocument.class);
        @SuppressWarnings("unchecked")
        NativeHandles.Ref<Object> ref = NativeHandles.get(destPtr, NativeHandles.Ref.class);
        if (ref == null || !(ref.object instanceof PDPageDestination)) {
            return -1;
        }
        PDPageDestination dest = (PDPageDestination) ref.object;
        PDDocument owner = document != null ? document : ref.doc;
        PDPage page = dest.getPage();
        if (page != null) {
            return owner.getPages().indexOf(page);
        }
        return dest.getPageNumber();
    }

    @Implementation
    protected static String nativeActionGetURIPath(long docPtr, long actionPtr) {
        PDAction action = action(actionPtr);
        return action instanceof PDActionURI ? ((PDActionURI) action).getURI() : null;
    }

    @Implementation
    protected static boolean nativeActionSetURIPath(long actionPtr, String uri) {
        PDAction action = action(actionPtr);
        if (!(action instanceof PDActionURI) || uri == null) {
            return false;
        }
        ((PDActionURI) action).setURI(uri);
        return true;
    }

    @Implementation
    protected static String nativeActionGetFilePath(long actionPtr) {
        PDAction action = action(actionPtr);
        try {
            PDFileSpecification file = null;
            if (action instanceof PDActionLaunch) {
                file = ((PDActionLaunch) action).getFile();
            } else if (action instanceof PDActionRemoteGoTo) {
                file = ((PDActionRemoteGoTo) action).getFile();
            }
            return file == null ? null : file.getFile();
        } catch (IOException e) {
            return null;
        }
    }

    // ---- helpers ----

    private static void closeQuietly(PDDocument document) {
        try {
            document.close();
        } catch (IOException ignored) {
            // Nothing is left to release.
        }
    }

    /**
     * Text from the UTF-16 bytes StringSupport makes: the two-byte terminator dropped, a byte-order
     * mark honoured, little-endian otherwise (as PDFium reads FPDF_WIDESTRING).
     */
    static String decode(byte[] bytes) {
        int length = bytes.length;
        while (length >= 2 && bytes[length - 1] == 0 && bytes[length - 2] == 0) {
            length -= 2;
        }
        if (length >= 2 && (bytes[0] & 0xFF) == 0xFE && (bytes[1] & 0xFF) == 0xFF) {
            return new String(bytes, 2, length - 2, StandardCharsets.UTF_16BE);
        }
        if (length >= 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xFE) {
            return new String(bytes, 2, length - 2, StandardCharsets.UTF_16LE);
        }
        return new String(bytes, 0, length, StandardCharsets.UTF_16LE);
    }

    private static int quarterTurns(PDPage page) {
        return ((page.getRotation() / 90) % 4 + 4) % 4;
    }

    private static float[] displayedSize(PDPage page) {
        PDRectangle crop = page.getCropBox();
        return quarterTurns(page) % 2 == 1 ? new float[] {crop.getHeight(), crop.getWidth()}
                : new float[] {crop.getWidth(), crop.getHeight()};
    }

    /** left, top, right, bottom in page space. */
    private static Rect toRect(PDRectangle r) {
        return new Rect(r.getLowerLeftX(), r.getUpperRightY(), r.getUpperRightX(), r.getLowerLeftY());
    }

    private static void insertPage(PDDocument document, PDPage page, int index) {
        PDPageTree tree = document.getPages();
        if (index < tree.getCount()) {
            tree.insertBefore(page, tree.get(index));
        } else {
            tree.add(page);
        }
    }

    /** Zero-based indices of a one-based range string; null for a malformed range. */
    private static List<Integer> parseRange(String range, int pageCount) {
        List<Integer> pages = new ArrayList<>();
        if (range == null || range.trim().isEmpty()) {
            for (int i = 0; i < pageCount; i++) {
                pages.add(i);
            }
            return pages;
        }
        for (String part : range.split(",")) {
            String[] ends = part.trim().split("-");
            try {
                int first = Integer.parseInt(ends[0].trim());
                int last = ends.length > 1 ? Integer.parseInt(ends[1].trim()) : first;
                if (ends.length > 2 || first < 1 || last < first || last > pageCount) {
                    return null;
                }
                for (int p = first; p <= last; p++) {
                    pages.add(p - 1);
                }
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return pages;
    }

    /** A deep copy of the page for the cloner's document: inherited attributes made explicit, annotations re-parented. */
    private static PDPage copyPage(PDFCloneUtility cloner, PDPage source) throws IOException {
        COSDictionary dict = new COSDictionary();
        for (Map.Entry<COSName, COSBase> entry : source.getCOSObject().entrySet()) {
            COSName key = entry.getKey();
            if (!COSName.PARENT.equals(key) && !COSName.ANNOTS.equals(key)) {
                dict.setItem(key, entry.getValue());
            }
        }
        PDPage copy = new PDPage((COSDictionary) cloner.cloneForNewDocument(dict));
        copy.setMediaBox(new PDRectangle(source.getMediaBox().getCOSArray()));
        copy.setCropBox(new PDRectangle(source.getCropBox().getCOSArray()));
        copy.setRotation(source.getRotation());
        if (source.getResources() != null) {
            copy.getCOSObject().setItem(COSName.RESOURCES,
                    (COSBase) cloner.cloneForNewDocument(source.getResources().getCOSObject()));
        }
        List<PDAnnotation> annotations = new ArrayList<>();
        for (PDAnnotation annotation : annotations(source)) {
            COSDictionary annotDict = new COSDictionary();
            for (Map.Entry<COSName, COSBase> entry : annotation.getCOSObject().entrySet()) {
                COSName key = entry.getKey();
                if (!COSName.P.equals(key) && !COSName.PARENT.equals(key) && !COSName.POPUP.equals(key)
                        && !COSName.getPDFName("IRT").equals(key) && !COSName.DEST.equals(key)) {
                    annotDict.setItem(key, entry.getValue());
                }
            }
            COSDictionary cloned = (COSDictionary) cloner.cloneForNewDocument(annotDict);
            cloned.setItem(COSName.P, copy.getCOSObject());
            annotations.add(PDAnnotation.createAnnotation(cloned));
        }
        if (!annotations.isEmpty()) {
            copy.setAnnotations(annotations);
        }
        return copy;
    }

    private static List<PDAnnotation> annotations(PDPage page) {
        try {
            return new ArrayList<>(page.getAnnotations());
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    private static int indexOf(List<PDAnnotation> annotations, COSDictionary dict) {
        for (int i = 0; i < annotations.size(); i++) {
            if (annotations.get(i).getCOSObject() == dict) {
                return i;
            }
        }
        return -1;
    }

    private static int subtypeNumber(String subtype) {
        for (int i = 1; i < SUBTYPES.length; i++) {
            if (SUBTYPES[i].equals(subtype)) {
                return i;
            }
        }
        return 0;
    }

    private static boolean inMask(PDAnnotation annotation, int mask) {
        int number = subtypeNumber(annotation.getSubtype());
        return number > 0 && (mask & (1 << number)) != 0;
    }

    /** Callers hold ANNOT_OBJECTS. */
    private static List<PageObject> annotObjects(NativeHandles.Annot annot) {
        return ANNOT_OBJECTS.computeIfAbsent(annot.dict(),
                k -> new ArrayList<>(AppearanceObjects.read(annot.page.page, annot.annotation.getNormalAppearanceStream())));
    }

    private static NativeHandles.Annot annot(long handle) {
        return NativeHandles.get(handle, NativeHandles.Annot.class);
    }

    /** PdfAnnotation keeps its handle in a private field. */
    private static long annotHandle(PdfAnnotation annotation) {
        try {
            Field field = PdfAnnotation.class.getDeclaredField("annotPtr");
            field.setAccessible(true);
            return field.getLong(annotation);
        } catch (ReflectiveOperationException e) {
            return 0L;
        }
    }

    private static float[] floats(long annotPtr, COSName key) {
        NativeHandles.Annot annot = annot(annotPtr);
        COSArray array = annot == null ? null : annot.dict().getCOSArray(key);
        return array == null ? null : array.toFloatArray();
    }

    private static boolean setFloats(long annotPtr, COSName key, float[] values) {
        NativeHandles.Annot annot = annot(annotPtr);
        if (annot == null || values == null) {
            return false;
        }
        annot.dict().setItem(key, floatArray(values));
        return true;
    }

    private static COSArray floatArray(float[] values) {
        COSArray array = new COSArray();
        array.setFloatArray(values);
        return array;
    }

    private static float[] quadFloats(QuadPoints quad) {
        return new float[] {quad.getX1(), quad.getY1(), quad.getX2(), quad.getY2(), quad.getX3(), quad.getY3(),
            quad.getX4(), quad.getY4()};
    }

    private static float[] rgb(COSArray array) {
        if (array == null) {
            return null;
        }
        float[] values = array.toFloatArray();
        if (values.length == 1) {
            return new float[] {values[0], values[0], values[0]};
        } else if (values.length == 3) {
            return values;
        } else if (values.length == 4) {
            // CMYK
            return new float[] {(1 - values[0]) * (1 - values[3]), (1 - values[1]) * (1 - values[3]),
                (1 - values[2]) * (1 - values[3])};
        }
        return null;
    }

    private static COSArray colorArray(int red, int green, int blue) {
        COSArray array = new COSArray();
        array.add(new COSFloat(red / 255f));
        array.add(new COSFloat(green / 255f));
        array.add(new COSFloat(blue / 255f));
        return array;
    }

    private static final Pattern DA_FONT = Pattern.compile("/([^\\s/]+)\\s+([-+]?[0-9]*\\.?[0-9]+)\\s+Tf");
    private static final Pattern DA_RGB = Pattern.compile("([-+]?[0-9]*\\.?[0-9]+)\\s+([-+]?[0-9]*\\.?[0-9]+)\\s+([-+]?[0-9]*\\.?[0-9]+)\\s+rg");
    private static final Pattern DA_GRAY = Pattern.compile("(?<![0-9.])([-+]?[0-9]*\\.?[0-9]+)\\s+g(?![a-z])");

    private static String annotDa(NativeHandles.Annot annot) {
        String da = annot.dict().getString(COSName.DA);
        return da == null ? "" : da;
    }

    private static int channel(String value) {
        return Math.max(0, Math.min(255, Math.round(Float.parseFloat(value) * 255)));
    }

    private static String number(float value) {
        String text = String.format(Locale.ROOT, "%.4f", value);
        return text.replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    // Outline

    private static long bookmarkHandle(PDDocument document, PDOutlineItem item) {
        return item == null ? 0L : NativeHandles.stable(item.getCOSObject(), new NativeHandles.Ref<>(document, item, null));
    }

    private static PDOutlineItem bookmark(long handle) {
        @SuppressWarnings("unchecked")
        NativeHandles.Ref<Object> ref = NativeHandles.get(handle, NativeHandles.Ref.class);
        return ref != null && ref.object instanceof PDOutlineItem ? (PDOutlineItem) ref.object : null;
    }

    private static PDOutlineNode outlineNode(PDDocument document, long handle, boolean create) {
        if (handle != 0L) {
            return bookmark(handle);
        }
        PDDocumentOutline outline = document.getDocumentCatalog().getDocumentOutline();
        if (outline == null && create) {
            outline = new PDDocumentOutline();
            document.getDocumentCatalog().setDocumentOutline(outline);
        }
        return outline;
    }

    private static List<PDOutlineItem> children(PDOutlineNode node) {
        List<PDOutlineItem> children = new ArrayList<>();
        IdentityHashMap<COSDictionary, Boolean> seen = new IdentityHashMap<>();
        PDOutlineItem child = node.getFirstChild();
        while (child != null && seen.put(child.getCOSObject(), Boolean.TRUE) == null) {
            children.add(child);
            child = child.getNextSibling();
        }
        return children;
    }

    private static void setOrRemove(COSDictionary dict, COSName key, COSDictionary value) {
        if (value == null) {
            dict.removeItem(key);
        } else {
            dict.setItem(key, value);
        }
    }

    private static long actionHandle(PDDocument document, PDAction action) {
        return action == null ? 0L : NativeHandles.stable(action.getCOSObject(), new NativeHandles.Ref<>(document, action, null));
    }

    private static PDAction action(long handle) {
        @SuppressWarnings("unchecked")
        NativeHandles.Ref<Object> ref = NativeHandles.get(handle, NativeHandles.Ref.class);
        return ref != null && ref.object instanceof PDAction ? (PDAction) ref.object : null;
    }

    /** A destination handle; a named destination is looked up in the document first. */
    private static long destHandle(PDDocument document, PDDestination dest, Object owner) {
        if (dest instanceof PDNamedDestination) {
            try {
                dest = document.getDocumentCatalog().findNamedDestinationPage((PDNamedDestination) dest);
            } catch (IOException e) {
                return 0L;
            }
        }
        if (!(dest instanceof PDPageDestination)) {
            return 0L;
        }
        return NativeHandles.stable(dest.getCOSObject(), new NativeHandles.Ref<>(document, dest, owner));
    }

    // Rendering

    private static boolean segment(long pathObjectHandle, int type, float x, float y) {
        PageObject.Path path = NativeHandles.get(pathObjectHandle, PageObject.Path.class);
        if (path == null) {
            return false;
        }
        path.add(type, x, y);
        return true;
    }

    /** (x, y) in a w by h box turned by r quarter turns clockwise (y down). */
    private static AffineTransform turn(int r, double w, double h) {
        switch (((r % 4) + 4) % 4) {
            case 1:
                return new AffineTransform(0, 1, -1, 0, h, 0);
            case 2:
                return new AffineTransform(-1, 0, 0, -1, w, h);
            case 3:
                return new AffineTransform(0, -1, 1, 0, 0, w);
            default:
                return new AffineTransform();
        }
    }

    /** Page display space (after the page's own rotation, y down, points) to the device viewport. */
    private static AffineTransform deviceTransform(PDPage page, int startX, int startY, int sizeX, int sizeY, int rotate) {
        float[] displayed = displayedSize(page);
        boolean sideways = ((rotate % 4) + 4) % 4 % 2 == 1;
        double rw = sideways ? displayed[1] : displayed[0];
        double rh = sideways ? displayed[0] : displayed[1];
        AffineTransform device = new AffineTransform();
        device.translate(startX, startY);
        device.scale(sizeX / rw, sizeY / rh);
        device.concatenate(turn(rotate, displayed[0], displayed[1]));
        return device;
    }

    /** Page space (PDF user space, y up) to the device viewport. */
    private static AffineTransform pageToDevice(PDPage page, int startX, int startY, int sizeX, int sizeY, int rotate) {
        PDRectangle crop = page.getCropBox();
        AffineTransform transform = deviceTransform(page, startX, startY, sizeX, sizeY, rotate);
        transform.concatenate(turn(quarterTurns(page), crop.getWidth(), crop.getHeight()));
        transform.concatenate(new AffineTransform(1, 0, 0, -1, -crop.getLowerLeftX(), crop.getUpperRightY()));
        return transform;
    }

    private static Point2D inverse(AffineTransform transform, double x, double y) {
        try {
            return transform.inverseTransform(new Point2D.Double(x, y), null);
        } catch (java.awt.geom.NoninvertibleTransformException e) {
            return null;
        }
    }

    /**
     * PDFBox draws the page into a transparent layer through the transform, which is then laid
     * over the bitmap's pixels and copied back with setPixels.
     */
    private static boolean render(NativeHandles.Page page, Bitmap bitmap, AffineTransform device, java.awt.Rectangle clip,
            int flags, int annotationMask) {
        int index = page.index();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (index < 0 || width <= 0 || height <= 0) {
            return false;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage layer = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = layer.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setBackground(new java.awt.Color(0, 0, 0, 0));
            if (clip != null) {
                g.clip(clip);
            }
            g.transform(device);
            PDFRenderer renderer = new PDFRenderer(page.doc);
            renderer.setAnnotationsFilter(annotation -> inMask(annotation, annotationMask));
            renderer.renderPageToGraphics(index, g, 1f, 1f, RenderDestination.VIEW);
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            g.dispose();
        }
        BufferedImage base = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        base.setRGB(0, 0, width, height, pixels, 0, width);
        Graphics2D over = base.createGraphics();
        over.setComposite(AlphaComposite.SrcOver);
        over.drawImage(layer, 0, 0, null);
        over.dispose();
        base.getRGB(0, 0, width, height, pixels, 0, width);
        if ((flags & RENDER_GRAYSCALE) != 0) {
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                int gray = (((p >> 16) & 0xFF) * 299 + ((p >> 8) & 0xFF) * 587 + (p & 0xFF) * 114) / 1000;
                pixels[i] = (p & 0xFF000000) | (gray << 16) | (gray << 8) | gray;
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return true;
    }
}
