/*
 * Opens a one-page imported PDF in the editor with the floating toolbar on and gesture mode set.
 * It then taps the mode icon and the toolbar's buttons through the window, and checks PenManager's
 * static tool flags after each tap. PenManager keeps a picked tool across tests, so the pen is
 * restored after each test.
 */
package com.belvirix.flexcilnote.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.drawing2.PenManager;
import app.settings.AppSettings;
import app.writing.PenMode;

/**
 * The floating toolbar's tool buttons (DraleLixCallback): finger taps through the window
 * on its eraser, lasso and laser buttons pick those tools, and the eraser erases a stroke.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingToolButtonsTest {
    /**
     * Gives each test a fresh folder for the imported PDF, which JUnit removes once the test ends.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void restorePen() {
        // The tools picked here (the lasso, then the laser) stay PenManager's for the whole run otherwise.
        EditorTestSupport.restorePen();
    }

    @Test
    public void eraserLassoAndLaserButtonsPickTheirTools() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String item = EditorTestSupport.importPdf(app, tmp.getRoot(), "FloatingTools", 1);
        // Both settings are applied before the editor opens, so it starts in gesture mode and the
        // first mode-icon tap moves it to pen mode.
        AppSettings.uiSettings.setFloatingBrivaTec(true);
        AppSettings.uiSettings.setMode(PenMode.GESTURE);
        MiveViaActivity activity = EditorTestSupport.open(app, item);
        View modeIcon = activity.findViewById(R.id.id_mode_btn);
        PenModeTest.tap(activity, modeIcon);
        // There is one object on the page before the eraser is picked, so the 0 below shows the
        // eraser took that object off.
        assertEquals(1, PenModeTest.strokeOnPage(activity));

        // Pen mode shows the eraser and the lasso; the eraser's finger stroke removes the stroke.
        PenModeTest.tap(activity, activity.findViewById(R.id.id_floating_eraser));
        assertTrue(PenManager.isEraserActive());
        assertEquals(0, PenModeTest.strokeOnPage(activity));
        PenModeTest.tap(activity, activity.findViewById(R.id.id_floating_laso));
        assertTrue(PenManager.isLasoMode());

        // On a compact screen the laser button shows in gesture mode only.
        PenModeTest.tap(activity, modeIcon);
        PenModeTest.tap(activity, activity.findViewById(R.id.id_floating_laser));
        assertTrue(PenManager.isLaserMode());
    }
}
