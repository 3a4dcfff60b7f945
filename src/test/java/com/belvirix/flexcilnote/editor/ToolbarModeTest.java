package com.belvirix.flexcilnote.editor;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Rect;
import android.view.View;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.ballonpopup.BallonPopupContainer;
import com.belvirix.flexcilnote.ui.ballonpopup.pentools.PenToolbarMoreLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.settings.AppSettings;

/**
 * Job 39, toolbars: the pen toolbar's "more" balloon (MiveViaActivity.hidePopup) switches between
 * the docked and the floating pen toolbar; the balloon closes and the choice is kept in the UI
 * settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolbarModeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void moreMenuSwitchesTheFloatingPenToolbar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MiveViaActivity activity = EditorTestSupport.open(app, EditorTestSupport.importPdf(app, tmp.getRoot(), "Tools", 1));
        boolean floating = AppSettings.uiSettings.isFloatingBrivaTec();

        activity.hidePopup(new Rect(10, 10, 60, 60));
        BallonPopupContainer balloons = activity.findViewById(R.id.id_ballon_popup_container);
        PenToolbarMoreLayout more = (PenToolbarMoreLayout) balloons.content;
        more.findViewById(R.id.id_addgallery_menu).performClick();
        EditorTestSupport.idle(activity);

        assertEquals(View.GONE, balloons.getVisibility());
        assertEquals(!floating, AppSettings.uiSettings.isFloatingBrivaTec());
        assertEquals(floating ? View.GONE : View.VISIBLE, activity.findViewById(R.id.id_writing_floating_toolbar).getVisibility());
    }
}
