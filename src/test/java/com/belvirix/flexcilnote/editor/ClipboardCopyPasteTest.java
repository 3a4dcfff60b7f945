/*
 * Drives the editor's object menu on one page opened from the main screen. It picks a pen, draws a
 * stroke, lassoes it and recolours it twice. Undo must restore each colour in reverse order. The
 * stroke is copied before the recolours and pasted through the long-press menu. figure() looks
 * objects up by typed key on page 0's renderer, so the same key follows the stroke through every
 * change. The pasted object must also be saved to disk. Each test starts a platform server and
 * stops it afterwards, restoring the pen.
 */
package com.belvirix.flexcilnote.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.login.PlatformTestSupportKt;
import com.belvirix.flexcilnote.miveVia.toolbar.brivatec.FloatingPenButtonListView;
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;
import com.belvirix.flexcilnote.ui.ballonpopup.colorpicker.ColorItemButton;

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
import java.time.Duration;
import java.util.ArrayList;

/**
 * The object menu's copy, paste and colours, on a PDF opened from the main screen: a
 * stroke of a pen picked from the toolbar, lassoed (Alt+L and a stylus loop), takes the colour of
 * one of the menu's pen colour buttons, then the colour tapped in the colour picker its more-colours
 * button opens, and the toolbar's undo gives it back each old colour in turn; the menu's copy, then
 * a long press on an empty spot of the page and its menu's paste put a second stroke of the same
 * shape on the page and in the page's saved objects.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipboardCopyPasteTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Started when JUnit creates the instance, so once per test, and stopped in tearDown.
     */
    private final CoursePlatformServer server = PlatformTestSupportKt.startPlatform();

    @After
    public void tearDown() {
        // Puts the pen selection back first, so the pen picked here doesn't carry into later
        // tests.
        EditorTestSupport.restorePen();
        PlatformTestSupportKt.stopPlatform(server);
    }

    /**
     * Looks up page 0's object of the key's type and key, cast to ShapeFigure because only strokes
     * are looked up here.
     */
    private static ShapeFigure figure(AnnotationPDFView view, TypedKey key) {
        return (ShapeFigure) view.getPageRenderer(0).getObject(key.getType(), key.getKey());
    }

    @Test
    public void lassoedStrokeIsRecolouredCopiedAndPasted() throws Exception {
        MiveViaActivity activity = EditorTestSupport.openFromMain(EditorTestSupport.blankPdf(tmp.getRoot(), "Objects", 1));
        AnnotationPDFView pdfView = activity.writingFragment.pdfView;
        View gestures = activity.findViewById(R.id.id_writing_gesture_view);
        // A pen picked from the floating toolbar's pen list, shown in pen mode (one other than the
        // selected, whose second tap would open the pen editor): its colour becomes the menu's
        // first colour; then back to the start's gesture mode.
        View modeIcon = activity.findViewById(R.id.id_mode_btn);
        PenModeTest.tap(activity, modeIcon);
        RecyclerView pens = ((FloatingPenButtonListView) activity.findViewById(R.id.id_floating_pentoollistView)).getItemRecyclerView();
        // Taps the pen at position 0 when the selected pen is at 1, and at position 1 otherwise.
        // For example, with index 0 selected it taps position 1, so the tap never lands on the
        // selected pen.
        PenModeTest.tap(activity, pens.findViewHolderForAdapterPosition(PenManager.selectedIndex == 1 ? 0 : 1).itemView);
        PenModeTest.tap(activity, modeIcon);
        DrawingView page = pdfView.pageViews.get(0);
        // The page's top-left position plus 30% of its width and height, so the stroke lands
        // inside the page whatever its size.
        float x = page.getX() + page.getWidth() * 0.3f;
        float y = page.getY() + page.getHeight() * 0.3f;
        // A five-point stroke running 40 px across and 30 px down from (x, y).
        HandwritingTest.stroke(gestures, new float[][]{{x, y}, {x + 10f, y + 5f}, {x + 20f, y + 12f}, {x + 30f, y + 20f}, {x + 40f, y + 30f}});
        EditorTestSupport.idle(activity);
        activity.dispatchKeyEvent(new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_L, 0, KeyEvent.META_ALT_ON));
        // A closed loop from (x−20, y−20) to (x+65, y+50). It encloses every stroke point, which
        // all lie between x and x+40 and between y and y+30.
        HandwritingTest.stroke(gestures, new float[][]{{x - 20f, y - 20f}, {x + 60f, y - 20f}, {x + 65f, y + 50f}, {x - 20f, y + 50f}, {x - 20f, y - 20f}});
        EditorTestSupport.idle(activity);
        // The only object on the page so far is the stroke. Its typed key stays the same through
        // the recolours and undos below.
        TypedKey stroke = pdfView.getPageRenderer(0).objects.list.get(0);
        int colour = figure(pdfView, stroke).getStrokeColor();
        View menu = activity.findViewById(R.id.id_writing_object_menu);
        assertTrue(menu.isShown());

        // Copied before any recolour, so the clipboard holds the stroke as drawn.
        PenModeTest.tap(activity, menu.findViewById(R.id.id_popup_object_copy));
        // The first colour button is the selected pen's (the most recent colour), the second another.
        PenModeTest.tap(activity, menu.findViewById(R.id.id_pen_colorbtn2));
        int second = figure(pdfView, stroke).getStrokeColor();
        // The second colour button must change the colour, or the undo checks below could not tell
        // one colour from the next.
        assertNotEquals(colour, second);
        // More colours: the colour picker; the colour tapped there is the stroke's once it closes.
        PenModeTest.tap(activity, menu.findViewById(R.id.id_pen_color_more));
        ViewPager collections = activity.findViewById(R.id.id_color_colection_pager);
        // The fourth colour cell on the picker's first page. It must differ from the current
        // colour so the change can be seen.
        ColorItemButton picked = ((RecyclerView) collections.getChildAt(0)).getChildAt(3).findViewById(R.id.id_color_btn);
        assertNotEquals(second, picked.getColor());
        PenModeTest.tap(activity, picked);
        activity.onBackPressed();
        // Back closes the picker, and 500 ms of looper time lets its closing work run before the
        // colour is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(picked.getColor(), figure(pdfView, stroke).getStrokeColor());
        // The toolbar's undo takes back one change at a time.
        View undo = activity.findViewById(R.id.id_writing_toolbar_undo);
        PenModeTest.tap(activity, undo);
        // Two undos step back through the two recolours in reverse order: first the second-button
        // colour, then the original.
        assertEquals(second, figure(pdfView, stroke).getStrokeColor());
        PenModeTest.tap(activity, undo);
        assertEquals(colour, figure(pdfView, stroke).getStrokeColor());

        // Pressed at 70% of the page height, below the lasso loop's lower edge at y+50, so it hits
        // an empty spot and opens the no-selection menu.
        EditorTestSupport.longPress(activity, x + 40f, page.getY() + page.getHeight() * 0.7f);
        View pageMenu = activity.findViewById(R.id.id_writing_noneselection_menu);
        assertTrue(pageMenu.isShown());
        PenModeTest.tap(activity, pageMenu.findViewById(R.id.id_popupmenu_paste));

        ArrayList<TypedKey> keys = new ArrayList<>(pdfView.getPageRenderer(0).objects.list);
        // The pasted object is appended after the original, at index 1.
        assertEquals(2, keys.size());
        TypedKey pasted = keys.get(1);
        // The same number of points shows that the paste has the same shape.
        assertEquals(figure(pdfView, stroke).getPoints().size(), figure(pdfView, pasted).getPoints().size());
        String documentKey = pdfView.getCurDocumentKey();
        // The page is saved off the main thread, so this polls until the pasted object appears in
        // the saved file.
        PageContentStore saved = EditorTestSupport.savedPage(activity, documentKey, pdfView.getPdfDocumentItem().getPageKey(0), pasted, true);
        assertEquals(2, saved.objects.list.size());
    }
}
