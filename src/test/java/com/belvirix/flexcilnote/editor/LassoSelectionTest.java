/*
 * Writes one stroke with the stylus, switches to the lasso with a key shortcut, draws a loop
 * around the stroke and deletes the selection from the object menu. It checks the page view, the
 * menu and the saved page file along the way. HandwritingTest.stroke sends both the ink and the
 * loop, so the touch path is the same either way and only PenManager's tool decides the result.
 */
package com.belvirix.flexcilnote.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import app.analytics.CacheUtils;
import app.annotation.AnnotatedObjectGroup;
import app.cache.page.PageContentStore;
import app.drawing2.DrawingView;
import app.drawing2.PenManager;
import app.pagemodel.TypedKey;
import stub.platform.CoursePlatformServer;

import java.util.ArrayList;

/**
 * Lasso selection and object menu, on a PDF opened from the main screen: a stylus stroke
 * with the start's pen on the page, then the lasso tool (Alt+L, as the editor's shortcut selects
 * it) and a stylus loop drawn around the stroke: the page view's selection is the group holding
 * that stroke, and the object menu shows; its delete button takes the stroke off the page and out
 * of the page's saved objects.
 */
@RunWith(RobolectricTestRunner.class)
public class LassoSelectionTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final CoursePlatformServer server = PlatformTestSupportKt.startPlatform();

    @After
    public void tearDown() {
        // The lasso picked here stays PenManager's tool for the whole run otherwise.
        EditorTestSupport.restorePen();
        PlatformTestSupportKt.stopPlatform(server);
    }

    @Test
    public void lassoLoopSelectsTheStrokeAndTheMenuDeletesIt() throws Exception {
        MiveViaActivity activity = EditorTestSupport.openFromMain(EditorTestSupport.blankPdf(tmp.getRoot(), "Lasso", 1));
        AnnotationPDFView pdfView = activity.writingFragment.pdfView;
        View gestures = activity.findViewById(R.id.id_writing_gesture_view);

        DrawingView page = pdfView.pageViews.get(0);
        // Uses the same start and points as HandwritingTest, so the stroke runs from (x, y) to (x
        // + 40, y + 30).
        float x = page.getX() + page.getWidth() * 0.3f;
        float y = page.getY() + page.getHeight() * 0.3f;
        HandwritingTest.stroke(gestures, new float[][]{{x, y}, {x + 10f, y + 5f}, {x + 20f, y + 12f}, {x + 30f, y + 20f}, {x + 40f, y + 30f}});
        EditorTestSupport.idle(activity);
        ArrayList<TypedKey> keys = new ArrayList<>(pdfView.getPageRenderer(0).objects.list);
        assertEquals(1, keys.size());

        // Only a key-down event is sent, with the Alt meta state, straight to the activity; no
        // key-up is needed for the tool to switch.
        activity.dispatchKeyEvent(new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_L, 0, KeyEvent.META_ALT_ON));
        assertTrue(PenManager.isLasoMode());
        // Nine points close back on the first and enclose x - 25 to x + 65 and y - 25 to y + 55,
        // which holds the whole stroke with about 20 units to spare on every side.
        HandwritingTest.stroke(gestures, new float[][]{{x - 20f, y - 20f}, {x + 20f, y - 25f}, {x + 60f, y - 20f}, {x + 65f, y + 15f},
                {x + 60f, y + 50f}, {x + 20f, y + 55f}, {x - 20f, y + 50f}, {x - 25f, y + 15f}, {x - 20f, y - 20f}});
        EditorTestSupport.idle(activity);

        // The stroke is selected, and no second object was written by the lasso.
        assertEquals(1, pdfView.getPageRenderer(0).objects.list.size());
        // The cast fails if the selection is anything but a group.
        AnnotatedObjectGroup selection = (AnnotatedObjectGroup) pdfView.selectedItem;
        assertEquals(1, selection.annotations.size());
        assertEquals(keys.get(0).getKey(), selection.annotations.get(0).getKey());

        View menu = activity.findViewById(R.id.id_writing_object_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        PenModeTest.tap(activity, menu.findViewById(R.id.id_popup_object_delete));

        assertNull(pdfView.selectedItem);
        assertEquals(View.GONE, menu.getVisibility());
        assertTrue(pdfView.getPageRenderer(0).objects.list.isEmpty());
        String documentKey = pdfView.getCurDocumentKey();
        String pageKey = activity.writingFragment.getDocumentModel().getPageKey(0);
        // Builds the path of the document's objects folder under the app files directory, which
        // loadPage below rereads from.
        String objectsDir = CacheUtils.filesDirPath + "/Belvirix/Documents/" + documentKey + "/objects";
        // Passes false because the object is expected to be gone.
        PageContentStore saved = EditorTestSupport.savedPage(activity, documentKey, pageKey, keys.get(0), false);
        // loadPage must succeed, so the page file still exists; only the deleted object is missing
        // from it.
        assertTrue(saved.loadPage(objectsDir, pageKey, false));
        assertNull(saved.getObject(keys.get(0).getType(), keys.get(0).getKey()));
    }
}
