/*
 * Checks keyboard page turning and zoom in the editor: a six-page PDF is built with PDFBox and
 * opened from the main screen. press sends each key with its modifier through dispatchKeyEvent,
 * waits out the turn and reads back which pages are shown. The asserts walk forward to the last
 * pair, press once more past it, and walk back to the first pair. The zoom step compares the
 * view's zoom before and after one key.
 */
package com.belvirix.flexcilnote.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.login.PlatformTestSupportKt;
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.platform.CoursePlatformServer;

import java.io.File;
import java.time.Duration;

/**
 * Keyboard shortcuts, in a 6-page PDF opened from the main screen (the two-page layout,
 * pages side by side, of the default screen; the pages are tall, narrower than their half of the
 * view, so the page nearest the view's middle is each pair's right one): MiveViaActivity.onKeyDown looks the key up in
 * ShortcutTable and runs the action: Ctrl+Right shows each next two pages, and at the last two
 * stays there; Ctrl+Left goes back through each pair to the first two; Alt+"=" zooms in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutKeysTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final CoursePlatformServer server = PlatformTestSupportKt.startPlatform();

    @After
    public void stopPlatform() {
        PlatformTestSupportKt.stopPlatform(server);
    }

    /**
     * Asserts the activity consumed the key-down event, then runs the main looper a second ahead
     * so the animated turn ends, then idles the editor before reading the displayed page indexes.
     */
    private static int[] press(MiveViaActivity activity, int code, int meta) {
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, code, 0, meta)));
        // The page turn is animated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        EditorTestSupport.idle(activity);
        return activity.writingFragment.pdfView.getDisplayPageIndexes();
    }

    @Test
    public void ctrlArrowsTurnPagesAndAltPlusZooms() throws Exception {
        File pdf = new File(tmp.getRoot(), "Keys.pdf");
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < 6; i++) {
                // Pages of 300 x 760 pt are tall and narrow, which gives the side-by-side pair
                // layout that the expected indexes rely on.
                doc.addPage(new PDPage(new PDRectangle(300f, 760f)));
            }
            doc.save(pdf);
        }
        MiveViaActivity activity = EditorTestSupport.openFromMain(pdf);
        AnnotationPDFView view = activity.writingFragment.pdfView;
        // A move unit of 2 makes each Ctrl+Right step go from pair {0,1} to {2,3} to {4,5}.
        assertEquals(2, view.getPageMoveUnit());

        assertArrayEquals(new int[]{2, 3}, press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.META_CTRL_ON));
        assertArrayEquals(new int[]{4, 5}, press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.META_CTRL_ON));
        // Six pages give three pairs, so a third press at {4,5} has nowhere to go and the view
        // stays put.
        assertArrayEquals(new int[]{4, 5}, press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.META_CTRL_ON));
        assertArrayEquals(new int[]{2, 3}, press(activity, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.META_CTRL_ON));
        assertArrayEquals(new int[]{0, 1}, press(activity, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.META_CTRL_ON));

        float zoom = view.getZoom();
        press(activity, KeyEvent.KEYCODE_EQUALS, KeyEvent.META_ALT_ON);
        assertTrue(view.getZoom() > zoom);
    }
}
