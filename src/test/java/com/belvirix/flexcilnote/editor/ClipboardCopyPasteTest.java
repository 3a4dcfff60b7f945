package com.belvirix.flexcilnote.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.login.PlatformTestSupportKt;
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cache.page.PageContentStore;
import app.drawing2.DrawingView;
import app.drawing2.PenManager;
import app.pagemodel.ShapeFigure;
import app.pagemodel.TypedKey;
import stub.platform.CoursePlatformServer;

import java.io.File;
import java.util.ArrayList;

/**
 * Job 34, the object menu's copy, paste and colours, on a PDF opened from the main screen: a
 * stroke lassoed (Alt+L and a stylus loop) takes the colour of one of the menu's pen colour buttons,
 * and the toolbar's undo gives it its old colour back; the menu's copy, then a long press on an
 * empty spot of the page and its menu's paste put a second stroke of the same shape on the page
 * and in the page's saved objects.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipboardCopyPasteTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final CoursePlatformServer server = PlatformTestSupportKt.startPlatform();

    @After
    public void tearDown() {
        EditorTestSupport.restorePen();
        PlatformTestSupportKt.stopPlatform(server);
    }

    private static ShapeFigure figure(AnnotationPDFView view, TypedKey key) {
        return (ShapeFigure) view.getPageRenderer(0).getObject(key.getType(), key.getKey());
    }

    @Test
    public void lassoedStrokeIsRecolouredCopiedAndPasted() throws Exception {
        MiveViaActivity activity = EditorTestSupport.openFromMain(EditorTestSupport.blankPdf(tmp.getRoot(), "Objects", 1));
        AnnotationPDFView pdfView = activity.writingFragment.pdfView;
        View gestures = activity.findViewById(R.id.id_writing_gesture_view);
        PenManager.selectPenAt(0, true);
        DrawingView page = pdfView.pageViews.get(0);
        float x = page.getX() + page.getWidth() * 0.3f;
        float y = page.getY() + page.getHeight() * 0.3f;
        HandwritingTest.stroke(gestures, new float[][]{{x, y}, {x + 10f, y + 5f}, {x + 20f, y + 12f}, {x + 30f, y + 20f}, {x + 40f, y + 30f}});
        EditorTestSupport.idle(activity);
        activity.onKeyDown(KeyEvent.KEYCODE_L, new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_L, 0, KeyEvent.META_ALT_ON));
        HandwritingTest.stroke(gestures, new float[][]{{x - 20f, y - 20f}, {x + 60f, y - 20f}, {x + 65f, y + 50f}, {x - 20f, y + 50f}, {x - 20f, y - 20f}});
        EditorTestSupport.idle(activity);
        TypedKey stroke = pdfView.getPageRenderer(0).objects.list.get(0);
        int colour = figure(pdfView, stroke).getStrokeColor();
        View menu = activity.findViewById(R.id.id_writing_object_menu);
        assertTrue(menu.isShown());

        menu.findViewById(R.id.id_popup_object_copy).performClick();
        // The first colour button is the selected pen's (the most recent colour), the second another.
        menu.findViewById(R.id.id_pen_colorbtn2).performClick();
        EditorTestSupport.idle(activity);
        assertNotEquals(colour, figure(pdfView, stroke).getStrokeColor());
        activity.findViewById(R.id.id_writing_toolbar_undo).performClick();
        EditorTestSupport.idle(activity);
        assertEquals(colour, figure(pdfView, stroke).getStrokeColor());

        EditorTestSupport.longPress(activity, x + 40f, page.getY() + page.getHeight() * 0.7f);
        View pageMenu = activity.findViewById(R.id.id_writing_noneselection_menu);
        assertTrue(pageMenu.isShown());
        PenModeTest.tap(activity, pageMenu.findViewById(R.id.id_popupmenu_paste));

        ArrayList<TypedKey> keys = new ArrayList<>(pdfView.getPageRenderer(0).objects.list);
        assertEquals(2, keys.size());
        TypedKey pasted = keys.get(1);
        assertEquals(figure(pdfView, stroke).getPoints().size(), figure(pdfView, pasted).getPoints().size());
        String documentKey = pdfView.getCurDocumentKey();
        PageContentStore saved = EditorTestSupport.savedPage(activity, documentKey, pdfView.getPdfDocumentItem().getPageKey(0), pasted, true);
        assertEquals(2, saved.objects.list.size());
    }
}
