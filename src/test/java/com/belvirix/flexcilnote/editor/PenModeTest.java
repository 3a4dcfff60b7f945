/*
 * Drives the editor's floating and docked toolbars with finger touches and checks the pen mode
 * setting, the selected pen and the number of objects on the first page. The static helpers build
 * touch sequences in window coordinates, so a tap reaches whichever view lies under it, as a real
 * touch would. PopupNoteTest, PlaybackSeekTest and RecordFromEditorTest reuse tap. Each test
 * instance starts a stub course platform when it is constructed and stops it afterwards.
 */
package com.belvirix.flexcilnote.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.login.PlatformTestSupportKt;
import com.belvirix.flexcilnote.miveVia.toolbar.brivatec.FloatingPenButtonListView;
import com.belvirix.flexcilnote.miveVia.toolbar.brivatec.PenButtonListView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.drawing2.DrawingView;
import app.drawing2.PenManager;
import app.settings.AppSettings;
import app.writing.PenMode;

import java.time.Duration;

import stub.platform.CoursePlatformServer;

/**
 * Pen and gesture mode without a stylus: in a PDF opened from the main screen, a
 * finger tap on the floating toolbar's mode icon switches to pen mode, a tap on a pen of its pen
 * list picks that pen, and a finger stroke on the page writes; a second tap on the mode icon goes
 * back to gesture mode, where a finger stroke writes nothing. Dragged up past its attach offset,
 * the floating toolbar docks, and a tap on a pen of the docked toolbar's pen list picks that pen
 * (the pen editor a second tap opens: nav/ToolSettingsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class PenModeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final CoursePlatformServer server = PlatformTestSupportKt.startPlatform();

    @After
    public void stopPlatform() {
        PlatformTestSupportKt.stopPlatform(server);
    }

    /** Finger touches dispatched to the view at the given points (in its coordinates): down, moves, up. */
    static void finger(View view, float[][] points) {
        EditorTestSupport.touches(view, MotionEvent.TOOL_TYPE_FINGER, points);
    }

    /** A finger tap through the window on the middle of a view. */
    static void tap(MiveViaActivity activity, View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // The centre in window coordinates: a view at (100, 40) in the window, 48 px square, is
        // tapped at (124, 64).
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        // Two identical points give a down and an up at the same spot, with no move between them.
        finger(activity.getWindow().getDecorView(), new float[][]{{x, y}, {x, y}});
        // Advancing the main looper's clock by 500 ms runs work the tap posted with a delay before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        EditorTestSupport.idle(activity);
    }

    /** The floating toolbar dragged by its mode icon to above the window's top (it docks). */
    static void dock(MiveViaActivity activity) {
        View modeIcon = activity.findViewById(R.id.id_mode_btn);
        int[] at = new int[2];
        modeIcon.getLocationInWindow(at);
        float x = at[0] + modeIcon.getWidth() / 2f;
        float y = at[1] + modeIcon.getHeight() / 2f;
        // The first small move starts the drag, and the last point lies 100 px above the window's
        // top, past any attach offset, so the toolbar docks.
        finger(activity.getWindow().getDecorView(), new float[][]{{x, y}, {x + 20f, y - 20f}, {x + 20f, y - 200f}, {x + 20f, -100f}});
        EditorTestSupport.idle(activity);
    }

    static int strokeOnPage(MiveViaActivity activity) {
        DrawingView page = activity.writingFragment.pdfView.pageViews.get(0);
        // The stroke starts 30% into the first page view's frame, taken from its position in its
        // parent, and runs 40 px right and 30 px down over five points.
        float x = page.getX() + page.getWidth() * 0.3f;
        float y = page.getY() + page.getHeight() * 0.3f;
        finger(activity.findViewById(R.id.id_writing_gesture_view),
                new float[][]{{x, y}, {x + 10f, y + 5f}, {x + 20f, y + 12f}, {x + 30f, y + 20f}, {x + 40f, y + 30f}});
        EditorTestSupport.idle(activity);
        // Returns the number of objects on page 0, so a caller compares counts before and after a
        // stroke.
        return activity.writingFragment.pdfView.getPageRenderer(0).objects.list.size();
    }

    @Test
    public void modeIconSwitchesPenModeAndPenListPicksThePen() throws Exception {
        // The default settings: floating toolbar, gesture mode.
        AppSettings.uiSettings.setFloatingBrivaTec(true);
        // Starting in gesture mode makes the first tap on the mode icon a switch to pen mode.
        AppSettings.uiSettings.setMode(PenMode.GESTURE);
        MiveViaActivity activity = EditorTestSupport.openFromMain(EditorTestSupport.blankPdf(tmp.getRoot(), "PenMode", 1));
        View modeIcon = activity.findViewById(R.id.id_mode_btn);

        tap(activity, modeIcon);
        assertEquals(PenMode.PEN, AppSettings.uiSettings.getMode());

        // Chooses a pen that is not already selected: 0 if pen 1 is selected, else 1, so the pick
        // below changes the selection rather than passing by default.
        int pen = PenManager.selectedIndex == 1 ? 0 : 1;
        RecyclerView pens = ((FloatingPenButtonListView) activity.findViewById(R.id.id_floating_pentoollistView)).getItemRecyclerView();
        tap(activity, pens.findViewHolderForAdapterPosition(pen).itemView);
        assertEquals(pen, PenManager.selectedIndex);

        // One object after the first stroke shows that pen mode wrote it.
        assertEquals(1, strokeOnPage(activity));

        tap(activity, modeIcon);
        assertEquals(PenMode.GESTURE, AppSettings.uiSettings.getMode());
        // Still one object: in gesture mode the same stroke adds nothing.
        assertEquals(1, strokeOnPage(activity));

        dock(activity);
        // Docking clears the floating setting and hides the floating toolbar.
        assertEquals(false, AppSettings.uiSettings.isFloatingBrivaTec());
        assertEquals(View.GONE, activity.findViewById(R.id.id_writing_floating_toolbar).getVisibility());
        RecyclerView docked = ((PenButtonListView) activity.findViewById(R.id.id_writing_toolbar_pentoollistView)).getItemRecyclerView();
        // 1 - pen picks the other of the two pens, so the docked list must change the selection
        // again.
        tap(activity, docked.findViewHolderForAdapterPosition(1 - pen).itemView);
        assertEquals(1 - pen, PenManager.selectedIndex);
        // The list follows the pick (WritingToolbarLayout's ToolbarListener): the picked pen is raised.
        assertEquals(0f, docked.findViewHolderForAdapterPosition(1 - pen).itemView.findViewById(R.id.id_brivatec_sel_layout).getY(), 0f);
        activity.writingFragment.togglePenToolbar();
    }
}
