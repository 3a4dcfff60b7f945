package com.belvirix.flexcilnote.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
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
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Job 31, view the PDF: the opened note's page view draws the page as a white sheet with the
 * PDF's content rendered on it, on the view's gray background.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
                content.addRect(50f, 250f, 100f, 100f);
                content.fill();
            }
            doc.addPage(new PDPage(new PDRectangle(300f, 400f)));
            doc.save(pdf);
        }
        Application app = RuntimeEnvironment.getApplication();
        MiveViaActivity activity = EditorTestSupport.open(app, EditorTestSupport.importPdf(app, pdf, "Square"));
        AnnotationPDFView view = activity.writingFragment.pdfView;
        for (int i = 0; i < 10; i++) {
            EditorTestSupport.idle(activity);
            Thread.sleep(50);
        }

        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        RectF page = view.getZoomedPageRect(0);
        page.offset(view.getCurrentXOffset(), view.getCurrentYOffset());
        assertTrue(page.left > 8f);

        assertEquals("sheet", Color.WHITE, pixel(shot, page, 0.5f, 0.75f));
        assertEquals("square", Color.BLACK, pixel(shot, page, 1f / 3f, 0.25f));
        assertEquals("background", 0xFFE0E0E0, shot.getPixel((int) page.left / 2, (int) page.centerY()));
    }

    /** The pixel at a fraction of the page's width and height. */
    private static int pixel(Bitmap shot, RectF page, float fx, float fy) {
        return shot.getPixel((int) (page.left + fx * page.width()), (int) (page.top + fy * page.height()));
    }
}
