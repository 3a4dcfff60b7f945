/*
 * Drives the docked toolbar's more balloon through a full pen round trip. The editor opens with
 * the floating toolbar in gesture mode, PenModeTest.dock docks it, and three balloon items are
 * tapped in turn. After each step the test reads PenManager's pen count and selected index, the
 * slide-up container's visibility and the UI settings flag. PenManager is static and keeps its
 * pens across tests, so the selected pen is recorded at construction and reselected in tearDown
 * before the pen is restored.
 */
package com.belvirix.flexcilnote.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.documents.DocumentListSupportKt;
import com.belvirix.flexcilnote.login.PlatformTestSupportKt;
import com.belvirix.flexcilnote.ui.ballonpopup.BallonPopupContainer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.drawing2.PenManager;
import app.settings.AppSettings;
import app.writing.PenMode;
import stub.platform.CoursePlatformServer;

/**
 * Toolbars, in a PDF opened from the main screen: with the toolbar docked, the
 * docked toolbar's "more" balloon (MiveViaActivity.hidePopup) adds a pen through the pen editor,
 * opens the editor of the new (selected) pen, which deletes it (each closes the editor), and
 * switches back to the floating pen toolbar; the balloon closes and the choice is kept in the UI
 * settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolbarModeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final CoursePlatformServer server = PlatformTestSupportKt.startPlatform();
    // PenManager's pens stay for the whole run: the pen selected before goes back.
    private final int selectedBefore = PenManager.selectedIndex;

    @After
    public void tearDown() {
        PenManager.selectPenAt(selectedBefore, false);
        EditorTestSupport.restorePen();
        PlatformTestSupportKt.stopPlatform(server);
    }

    @Test
    public void moreMenuAddsAPenAndFloatsTheDockedToolbar() throws Exception {
        // Both settings are set before the editor opens, so it starts with the floating toolbar in
        // gesture mode.
        AppSettings.uiSettings.setFloatingBrivaTec(true);
        AppSettings.uiSettings.setMode(PenMode.GESTURE);
        MiveViaActivity activity = EditorTestSupport.openFromMain(EditorTestSupport.blankPdf(tmp.getRoot(), "Tools", 1));
        View more = activity.findViewById(R.id.id_writing_toolbar_more);
        // The width is taken while the toolbar floats, so the docked width can be compared to it.
        int moreWidth = more.getWidth();
        PenModeTest.dock(activity);
        assertEquals(false, AppSettings.uiSettings.isFloatingBrivaTec());
        // The docked pen list takes a row of its own: the toolbar's buttons keep their width.
        assertEquals(moreWidth, more.getWidth());
        BallonPopupContainer balloons = activity.findViewById(R.id.id_ballon_popup_container);
        // This is the pen count before any change; the add and delete steps are checked against
        // it.
        int pens = PenManager.getPenCount();

        PenModeTest.tap(activity, more);
        PenModeTest.tap(activity, balloons.content.findViewById(R.id.id_takephoto_menu));
        Button action = activity.slideUpContainer.findViewById(R.id.id_action_btn);
        // The first balloon item opens the pen editor with an Add action.
        assertEquals("Add", action.getText().toString());
        // The editor's panel scrolls: its action button, at the end, is below the window's.
        DocumentListSupportKt.scrollTap(activity, action);
        assertEquals(pens + 1, PenManager.getPenCount());
        // The new pen is appended and selected: with 5 pens before, the count becomes 6 and the
        // selected index 5.
        assertEquals(pens, PenManager.selectedIndex);
        // Add closes the editor (its slide-up) as Delete does below.
        assertEquals(View.GONE, activity.slideUpContainer.getVisibility());

        // "Pen settings" opens the editor of the selected pen, the new one.
        PenModeTest.tap(activity, more);
        // This item opens the editor of the selected pen, so its action is Delete.
        PenModeTest.tap(activity, balloons.content.findViewById(R.id.id_addpen_menu));
        action = activity.slideUpContainer.findViewById(R.id.id_action_btn);
        assertEquals("Delete", action.getText().toString());
        DocumentListSupportKt.scrollTap(activity, action);
        // Delete brings the count back to the value read before adding.
        assertEquals(pens, PenManager.getPenCount());
        assertEquals(View.GONE, activity.slideUpContainer.getVisibility());

        PenModeTest.tap(activity, more);
        PenModeTest.tap(activity, balloons.content.findViewById(R.id.id_addgallery_menu));
        // The last item closes the balloon, sets the floating flag back in the UI settings and
        // shows the floating toolbar.
        assertEquals(View.GONE, balloons.getVisibility());
        assertTrue(AppSettings.uiSettings.isFloatingBrivaTec());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_writing_floating_toolbar).getVisibility());
    }
}
