/*
 * Opens a four-page PDF on an extra-large landscape screen and taps the toolbar's settings button.
 * It then uses the MiveViaSettingsLayout shown in the balloon to switch to one page per row. The
 * page view mode in AppSettings is saved before the test and put back after it, along with the
 * floating toolbar position, because these settings outlive the test.
 */
package com.belvirix.flexcilnote.editor;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;
import com.belvirix.flexcilnote.ui.ballonpopup.BallonPopupContainer;
import com.belvirix.flexcilnote.ui.ballonpopup.viewsettings.MiveViaSettingsLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.settings.AppSettings;
import app.viewer.EraserEditorState;

/**
 * Viewer settings: on a tablet the toolbar's settings button opens MiveViaSettingsLayout in
 * a balloon; its one-page button stores the page layout and the page view lays out one page per
 * row instead of the default two.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ViewerSettingsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // AppSettings loads once per process, so the layout chosen here would stay for the next tests.
    private EraserEditorState modeBefore;

    @Before
    public void keepLayout() {
        // The mode is saved before the editor opens, so restoreLayout puts back whatever earlier
        // tests left.
        modeBefore = AppSettings.viewSettings.getPageViewMode();
    }

    @After
    public void restoreLayout() {
        AppSettings.viewSettings.setPageViewMode(modeBefore);
        // The floating toolbar placed for this tablet screen (a third across) is unset again, so
        // the next editor places it for its own screen.
        AppSettings.uiSettings.getFloatingPenToolbarPosRatio().set(-1f, -1f);
    }

    @Test
    public void onePageButtonShowsOnePagePerRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The PDF is imported and opened directly, not from the main screen.
        MiveViaActivity activity = EditorTestSupport.open(app, EditorTestSupport.importPdf(app, tmp.getRoot(), "Layout", 4));
        AnnotationPDFView view = activity.writingFragment.pdfView;

        activity.findViewById(R.id.id_writing_toolbar_settings).performClick();
        EditorTestSupport.idle(activity);
        BallonPopupContainer balloons = activity.findViewById(R.id.id_ballon_popup_container);
        assertEquals(View.VISIBLE, balloons.getVisibility());
        // The balloon's content is the viewer settings layout, cast to reach its one-page button.
        MiveViaSettingsLayout settings = (MiveViaSettingsLayout) balloons.content;

        // The default layout puts two pages per row on this screen.
        assertEquals(2, view.getLayoutOptions().pagesPerRow());

        settings.onePageButton.performClick();
        EditorTestSupport.idle(activity);
        assertEquals(EraserEditorState.ONE_PAGE, AppSettings.viewSettings.getPageViewMode());
        // The view lays out again at once: after one idle it reports one page per row.
        assertEquals(1, view.getLayoutOptions().pagesPerRow());
    }
}
