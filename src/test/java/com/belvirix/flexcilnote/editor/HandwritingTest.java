/*
 * Drives the editor end to end against a stub course platform: a blank PDF is opened from the main
 * screen and a stroke is sent to the gesture layer. The result is then read twice, from the page
 * renderer's object list and from the page file through EditorTestSupport.savedPage.
 * LassoSelectionTest reuses the static stroke helper. Pen mode and the chosen pen are static
 * state, so teardown puts both back before stopping the server.
 */
package com.belvirix.flexcilnote.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.login.PlatformTestSupportKt;
import com.belvirix.flexcilnote.miveVia.toolbar.brivatec.FloatingPenButtonListView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cache.page.PageContentStore;
import app.copyright.ItemKind;
import app.copyright.PenType;
import app.drawing2.DrawingView;
import app.drawing2.PenManager;
import app.pagemodel.ShapeFigure;
import app.pagemodel.TypedKey;
import app.settings.AppSettings;
import app.writing.PenMode;

import java.util.ArrayList;

import stub.platform.CoursePlatformServer;

/**
 * Handwriting: in a PDF opened from the main screen, with the first pen of the pen toolbar
 * chosen, a stylus stroke on the page (down, moves, up on the editor's gesture layer) is written on
 * the page as one object, which is saved with the page. The pen editor's pen-type buttons turn the
 * pen into a highlighter, whose stroke is saved as a highlighter, and into each other type.
 */
@RunWith(RobolectricTestRunner.class)
public class HandwritingTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The server starts when the test object is built, and JUnit builds one object per test, so
     * each test gets its own server; teardown stops it.
     */
    private final CoursePlatformServer server = PlatformTestSupportKt.startPlatform();

    @After
    public void stopPlatform() {
        // The second test leaves the editor in pen mode, and AppSettings outlives a single test,
        // so gesture mode is set back here.
        AppSettings.uiSettings.setMode(PenMode.GESTURE);
        EditorTestSupport.restorePen();
        PlatformTestSupportKt.stopPlatform(server);
    }

    /** Touches of a stylus on the view at the given points: down, moves, up. */
    static void stroke(android.view.View view, float[][] points) {
        EditorTestSupport.touches(view, MotionEvent.TOOL_TYPE_STYLUS, points);
    }

    @Test
    public void stylusStrokeIsWrittenOnThePageAndSaved() throws Exception {
        MiveViaActivity activity = EditorTestSupport.openFromMain(EditorTestSupport.blankPdf(tmp.getRoot(), "Handwriting", 1));
        String documentKey = EditorTestSupport.documentKey(activity.getIntent().getStringExtra("openfilekey"));
        // Picks pen 0, so the stroke is written with the first pen whatever an earlier test left
        // selected.
        PenManager.selectPenAt(0, true);

        DrawingView page = activity.writingFragment.pdfView.pageViews.get(0);
        // The stroke starts 30% into the page view, offset by the page's position. For example, a
        // 1000 by 1400 page at (0, 0) gives a stroke from (300, 420) to (340, 450).
        float x = page.getX() + page.getWidth() * 0.3f;
        float y = page.getY() + page.getHeight() * 0.3f;
        stroke(activity.findViewById(R.id.id_writing_gesture_view),
                new float[][]{{x, y}, {x + 10f, y + 5f}, {x + 20f, y + 12f}, {x + 30f, y + 20f}, {x + 40f, y + 30f}});
        EditorTestSupport.idle(activity);

        ArrayList<TypedKey> keys = new ArrayList<>(activity.writingFragment.pdfView.getPageRenderer(0).objects.list);
        assertEquals(1, keys.size());
        String pageKey = activity.writingFragment.getDocumentModel().getPageKey(0);
        // Passes true because the object is expected in the saved page; LassoSelectionTest passes
        // false once the object has been deleted.
        PageContentStore saved = EditorTestSupport.savedPage(activity, documentKey, pageKey, keys.get(0), true);
        // The pen's stroke, with the points of the moves between down and up.
        ShapeFigure stroke = (ShapeFigure) saved.getObject(keys.get(0).getType(), keys.get(0).getKey());
        assertNotNull(stroke);
        // The check is "at least five", not exactly five: it only requires every touch point to
        // have reached the saved stroke.
        assertTrue(stroke.getPoints().size() >= 5);
    }

    /** In pen mode, a second tap on the selected pen of the floating toolbar opens its editor, then a tap on the type's button. */
    private static void pickPenType(MiveViaActivity activity, int button, PenType type) {
        RecyclerView pens = ((FloatingPenButtonListView) activity.findViewById(R.id.id_floating_pentoollistView)).getItemRecyclerView();
        // The holder at PenManager.selectedIndex must be laid out, or
        // findViewHolderForAdapterPosition returns null and this tap fails.
        PenModeTest.tap(activity, pens.findViewHolderForAdapterPosition(PenManager.selectedIndex).itemView);
        PenModeTest.tap(activity, activity.slideUpContainer.findViewById(button));
        assertEquals(type, PenManager.getPen(PenManager.selectedIndex).getType());
        // Back closes the pen editor, so the next call starts again from the toolbar.
        activity.onBackPressed();
        EditorTestSupport.idle(activity);
    }

    @Test
    public void penEditorTurnsThePenIntoAHighlighterAndBack() throws Exception {
        AppSettings.uiSettings.setFloatingBrivaTec(true);
        AppSettings.uiSettings.setMode(PenMode.GESTURE);
        MiveViaActivity activity = EditorTestSupport.openFromMain(EditorTestSupport.blankPdf(tmp.getRoot(), "Highlighter", 1));
        String documentKey = EditorTestSupport.documentKey(activity.getIntent().getStringExtra("openfilekey"));
        PenModeTest.tap(activity, activity.findViewById(R.id.id_mode_btn));
        // Ballpen is set first so that the highlighter check below does not depend on what pen 0
        // was before.
        pickPenType(activity, R.id.id_pentype_ballpen_btn, PenType.ballPen);
        pickPenType(activity, R.id.id_pentype_highlighter_btn, PenType.highlighter);

        // There is one object on the page, and the next lines show it was saved as a highlighter,
        // both in its key's type and in the stroke's mode.
        assertEquals(1, PenModeTest.strokeOnPage(activity));
        TypedKey key = activity.writingFragment.pdfView.getPageRenderer(0).objects.list.get(0);
        String pageKey = activity.writingFragment.getDocumentModel().getPageKey(0);
        ShapeFigure stroke = (ShapeFigure) EditorTestSupport.savedPage(activity, documentKey, pageKey, key, true).getObject(key.getType(), key.getKey());
        assertEquals(ItemKind.drawingHighlighter.rawValue, key.getType());
        assertEquals(PenType.highlighter.value, stroke.getMode());

        // Walks through the remaining types and ends on ballpen, so the test leaves the pen as it
        // set it at the start.
        pickPenType(activity, R.id.id_pentype_squrehighlighter_btn, PenType.highlighter_squre);
        pickPenType(activity, R.id.id_pentype_vector_btn, PenType.vectorPen);
        pickPenType(activity, R.id.id_pentype_ballpen_btn, PenType.ballPen);
    }
}
