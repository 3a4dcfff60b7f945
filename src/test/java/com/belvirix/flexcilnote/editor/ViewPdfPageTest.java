/*
 * Checks that the editor paints PDF content and page numbers. The first test draws the view into
 * Recorder, which keeps each bitmap and filled rectangle keyed by its destination rectangle. It
 * then looks up the first page's bitmap by the page's on-screen rectangle. The second test runs on
 * a small screen with the platform stub, turns pages through the side panel's thumbnails and reads
 * the page label.
 */
package com.belvirix.flexcilnote.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.login.PlatformTestSupportKt;
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.settings.AppSettings;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import stub.platform.CoursePlatformServer;

/**
 * View the PDF: the opened note's page view draws the PDF's rendering onto the page, and
 * the background colour that fades pages away from the shown one leaves the shown page visible.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ViewPdfPageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void drawsThePageWithItsPdfContent() throws Exception {
        // A 300 x 400 pt page with a black square 100 pt wide, 50 pt from its left and top edges.
        File pdf = new File(tmp.getRoot(), "Square.pdf");
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage(new PDRectangle(300f, 400f));
            doc.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                content.setNonStrokingColor(0f, 0f, 0f);
                // PDF y grows upwards: the square spans x 50 to 150 and y 250 to 350, so its top
                // is 400 - 350 = 50 pt below the page top.
                content.addRect(50f, 250f, 100f, 100f);
                content.fill();
            }
            doc.addPage(new PDPage(new PDRectangle(300f, 400f)));
            doc.save(pdf);
        }
        Application app = RuntimeEnvironment.getApplication();
        // The PDF is imported and opened directly, without the main screen or the platform stub.
        MiveViaActivity activity = EditorTestSupport.open(app, EditorTestSupport.importPdf(app, pdf, "Square"));
        AnnotationPDFView view = activity.writingFragment.pdfView;
        // Idles alternate with real sleeps, so work finishing off the main looper has about half a
        // second to post its results before drawing.
        for (int i = 0; i < 10; i++) {
            EditorTestSupport.idle(activity);
            Thread.sleep(50);
        }

        RectF page = view.getZoomedPageRect(0);
        // The zoomed page rectangle is shifted by the current scroll to get where the view draws
        // the page. That must equal the bitmap's destination exactly for the map lookup.
        page.offset(view.getCurrentXOffset(), view.getCurrentYOffset());
        assertTrue(page.left > 8f);
        Recorder canvas = new Recorder(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);

        // The page's rendering is drawn onto the page, the square black where the PDF has it.
        Bitmap shown = canvas.bitmaps.get(page);
        assertNotNull(shown);
        // The pixel at a third of the width and a quarter of the height is at (100, 100) pt from
        // the top-left, inside the square's 50 to 150 range on both axes.
        assertEquals("square", Color.BLACK, shown.getPixel(shown.getWidth() / 3, shown.getHeight() / 4));
        // The shown page is not faded out: the background colour laid over it is see-through.
        for (Map.Entry<RectF, Integer> cover : canvas.rects.entrySet()) {
            // Masking with 0xFFFFFF drops the alpha, so any rectangle covering the page in colour
            // 0xE0E0E0 counts whatever its opacity, and its alpha must then be 0.
            if (cover.getKey().contains(page) && (cover.getValue() & 0xFFFFFF) == 0xE0E0E0) {
                assertEquals("fade", 0, Color.alpha(cover.getValue()));
            }
        }
    }

    /**
     * Page numbers: at the default screen size the side panel's second thumbnail, tapped in
     * a 3-page PDF opened from the main screen, turns to page 2; the page label shows the page and
     * the count.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void pageLabelShowsThePageAndTheCount() throws Exception {
        // Only this test needs the platform stub, so it is started here and stopped in finally
        // even when an assert fails.
        CoursePlatformServer server = PlatformTestSupportKt.startPlatform();
        try {
            // A first start's floating pen toolbar (a docked one, left by an earlier test, takes toolbar room).
            AppSettings.uiSettings.setFloatingBrivaTec(true);
            MiveViaActivity activity = EditorTestSupport.openFromMain(EditorTestSupport.blankPdf(tmp.getRoot(), "Turns", 3));
            PenModeTest.tap(activity, activity.findViewById(R.id.id_writing_toolbar_sidemenu));
            PenModeTest.tap(activity, activity.findViewById(R.id.id_writing_side_navtab_btn));
            RecyclerView thumbnails = activity.findViewById(R.id.id_side_nav_recycler);
            PenModeTest.tap(activity, thumbnails.findViewHolderForAdapterPosition(1).itemView);
            // currentPage is zero-based: the thumbnail at adapter position 1 turns to index 1,
            // shown as page 2 of 3 in the label.
            assertEquals(1, activity.writingFragment.pdfView.currentPage);
            assertEquals("2 / 3", ((TextView) activity.findViewById(R.id.id_pagenum_left)).getText().toString());
        } finally {
            PlatformTestSupportKt.stopPlatform(server);
        }
    }

    /** A canvas that notes the bitmaps drawn on it and the colours of the rectangles, by where they go. */
    static class Recorder extends Canvas {
        final Map<RectF, Bitmap> bitmaps = new HashMap<>();
        final Map<RectF, Integer> rects = new HashMap<>();

        Recorder(Bitmap bitmap) {
            super(bitmap);
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
            // A copy is stored so later changes to the caller's rectangle cannot change the key; a
            // later draw to an equal rectangle replaces the earlier entry.
            bitmaps.put(new RectF(dst), bitmap);
            super.drawBitmap(bitmap, src, dst, paint);
        }

        @Override
        public void drawRect(RectF rect, Paint paint) {
            rects.put(new RectF(rect), paint.getColor());
            super.drawRect(rect, paint);
        }
    }
}
