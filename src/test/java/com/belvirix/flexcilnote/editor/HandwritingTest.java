package com.belvirix.flexcilnote.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.login.PlatformTestSupportKt;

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

import java.util.ArrayList;

import stub.platform.CoursePlatformServer;

/**
 * Job 32, handwriting: in a PDF opened from the main screen, with the first pen of the pen toolbar
 * chosen, a stylus stroke on the page (down, moves, up on the editor's gesture layer) is written on
 * the page as one object, which is saved with the page.
 */
@RunWith(RobolectricTestRunner.class)
public class HandwritingTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final CoursePlatformServer server = PlatformTestSupportKt.startPlatform();

    @After
    public void stopPlatform() {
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
        PenManager.selectPenAt(0, true);

        DrawingView page = activity.writingFragment.pdfView.pageViews.get(0);
        float x = page.getX() + page.getWidth() * 0.3f;
        float y = page.getY() + page.getHeight() * 0.3f;
        stroke(activity.findViewById(R.id.id_writing_gesture_view),
                new float[][]{{x, y}, {x + 10f, y + 5f}, {x + 20f, y + 12f}, {x + 30f, y + 20f}, {x + 40f, y + 30f}});
        EditorTestSupport.idle(activity);

        ArrayList<TypedKey> keys = new ArrayList<>(activity.writingFragment.pdfView.getPageRenderer(0).objects.list);
        assertEquals(1, keys.size());
        String pageKey = activity.writingFragment.getDocumentModel().getPageKey(0);
        PageContentStore saved = EditorTestSupport.savedPage(activity, documentKey, pageKey, keys.get(0), true);
        // The pen's stroke, with the points of the moves between down and up.
        ShapeFigure stroke = (ShapeFigure) saved.getObject(keys.get(0).getType(), keys.get(0).getKey());
        assertNotNull(stroke);
        assertTrue(stroke.getPoints().size() >= 5);
    }
}
