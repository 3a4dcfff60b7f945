/*
 * Draws one stroke on each page of a two-page note, saves it, then calls the clear-all
 * confirmation's onReset directly. It checks that no page holds a stroke once read back from disk.
 * The clearing runs off the main thread, so the test idles the looper, polls page 2's drawings map
 * with a time limit, and then reads each page through a new PageContentStore.
 */
package com.belvirix.flexcilnote.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.belvirix.flexcilnote.activities.MiveViaActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics.CacheUtils;
import app.cache.page.PageContentStore;
import app.cache.page.PageRegistry;
import app.cache.page.PageRenderer;
import app.copyright.ItemKind;
import app.copyright.PenType;
import app.mivevia.listeners.ClearAllAnnotationsListener;
import app.pagemodel.ShapeFigure;
import app.pagemodel.TypedKey;
import app.pdf.PdfDocumentModel;
import app.richtext.StrokePoint;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Clear all annotations: with a stroke saved on each page of an open note, the side
 * annotation panel's clear-all confirmation (ClearAllAnnotationsListener.onReset) takes every
 * stroke off the pages; reopened from disk, no page holds one any more.
 */
@RunWith(RobolectricTestRunner.class)
public class ClearAnnotationsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void clearAllSavesThePagesWithoutTheirStrokes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String item = EditorTestSupport.importPdf(app, tmp.getRoot(), "Clear", 2);
        MiveViaActivity activity = EditorTestSupport.open(app, item);
        String documentKey = EditorTestSupport.documentKey(item);
        PdfDocumentModel document = activity.writingFragment.getDocumentModel();
        // The directory the page objects are saved in; every loadPage call below reads from it.
        String objectsDir = CacheUtils.filesDirPath + "/Belvirix/Documents/" + documentKey + "/objects";

        ArrayList<String> strokeKeys = new ArrayList<>();
        ArrayList<PageRenderer> pages = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Caches the page first, so PageRegistry returns a renderer for it on the next line.
            activity.writingFragment.pdfView.ensureDocumentCache(i);
            PageRenderer page = PageRegistry.getPageItem(documentKey, document.getPageKey(i));
            ShapeFigure stroke = new ShapeFigure(ItemKind.drawingBallPen, PenType.ballPen, 0xFF0000FF);
            ArrayList<StrokePoint> points = new ArrayList<>();
            // Two points are enough to make a stroke that has a line to draw.
            points.add(new StrokePoint(0.1f, 0.2f, 0.01f));
            points.add(new StrokePoint(0.4f, 0.3f, 0.01f));
            stroke.setPoints(points);
            // The stroke is registered twice under the same key: its typed key in the page's
            // object list and the figure itself in the drawings map.
            page.objects.list.add(new TypedKey(stroke.getType(), stroke.getKey()));
            page.drawings.put(stroke.getKey(), stroke);
            page.saveObjects(Collections.singleton(1), false, true);
            strokeKeys.add(stroke.getKey());
            pages.add(page);
        }
        // Before clearing, the page-2 stroke is shown to be on disk, so the null check after
        // clearing can only pass because of the clear.
        PageContentStore saved = new PageContentStore(documentKey);
        saved.loadPage(objectsDir, document.getPageKey(1), false);
        assertNotNull(saved.getObject(ItemKind.drawingBallPen.rawValue, strokeKeys.get(1)));

        // The listener is called directly, which skips the tap on the panel's confirmation.
        new ClearAllAnnotationsListener(activity).onReset();
        // The confirmation posts the work to the window; the pages are cleared on an IO
        // coroutine, which then hands the refresh back to the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // Waits up to 400 × 50 ms = 20 s for page 2's drawings to empty. Page 2 is the last page
        // in the loop.
        for (int i = 0; i < 400 && !pages.get(1).drawings.map.isEmpty(); i++) {
            Thread.sleep(50);
        }
        // Extra time for the save after the clear, then an idle so the refresh handed back to the
        // main thread runs before the files are read.
        Thread.sleep(200);
        EditorTestSupport.idle(activity);

        for (int i = 0; i < 2; i++) {
            // A new store per page, so nothing left in memory from earlier loads is read.
            PageContentStore reopened = new PageContentStore(documentKey);
            reopened.loadPage(objectsDir, document.getPageKey(i), false);
            // The page must lose both the stroke itself and every entry in its object list.
            assertNull(reopened.getObject(ItemKind.drawingBallPen.rawValue, strokeKeys.get(i)));
            assertEquals(0, reopened.objects.list.size());
        }
    }
}
