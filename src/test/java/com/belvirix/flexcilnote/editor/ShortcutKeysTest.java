package com.belvirix.flexcilnote.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 42, keyboard shortcuts: MiveViaActivity.onKeyDown looks the key up in ShortcutTable and
 * runs the action: Ctrl+Right turns to the next page, Ctrl+Left back, Alt+"=" zooms in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutKeysTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static KeyEvent key(int code, int meta) {
        return new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, code, 0, meta);
    }

    @Test
    public void ctrlArrowsTurnPagesAndAltPlusZooms() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MiveViaActivity activity = EditorTestSupport.open(app, EditorTestSupport.importPdf(app, tmp.getRoot(), "Keys", 3));
        AnnotationPDFView view = activity.writingFragment.pdfView;

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, key(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.META_CTRL_ON)));
        EditorTestSupport.idle(activity);
        assertEquals(1, view.getCurrentPage());

        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, key(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.META_CTRL_ON));
        EditorTestSupport.idle(activity);
        assertEquals(0, view.getCurrentPage());

        float zoom = view.getZoom();
        activity.onKeyDown(KeyEvent.KEYCODE_EQUALS, key(KeyEvent.KEYCODE_EQUALS, KeyEvent.META_ALT_ON));
        EditorTestSupport.idle(activity);
        assertTrue(view.getZoom() > zoom);
    }
}
