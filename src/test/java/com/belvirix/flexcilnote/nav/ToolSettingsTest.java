/*
 * Opens a document and switches to pen mode. It then taps the already selected pen in the floating
 * pen list to open its editor, checks the editor's controls, and goes back. Next it taps the
 * floating eraser twice: the first tap makes it active, the second opens its settings.
 * shownInPanel finds each control inside the activity's slide-up container. restoreTools resets
 * static tool state after the test so later tests start the same way.
 */
package com.belvirix.flexcilnote.nav;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.editor.EditorTestSupport;
import com.belvirix.flexcilnote.miveVia.toolbar.brivatec.FloatingPenButtonListView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.drawing2.DebugFlags;
import app.drawing2.PenManager;
import app.settings.AppSettings;
import app.writing.PenMode;

/**
 * Pen and eraser settings on a phone-size screen: in pen mode a second tap on the selected pen of the
 * floating toolbar opens its pen editor, and a second tap on the active eraser its settings, each
 * in the editor's slide-up panel with its controls.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolSettingsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    @Rule
    public NavTestSupport.Platform platform = new NavTestSupport.Platform();

    /**
     * The mode, the selected pen and the previous tool are statics that outlive the activity, so
     * all three are reset.
     */
    @After
    public void restoreTools() {
        // The pen mode and the eraser picked here stay for the whole run otherwise.
        AppSettings.uiSettings.setMode(PenMode.GESTURE);
        PenManager.selectPenAt(DebugFlags.selectedPenIndex, false);
        DebugFlags.previousTool = DebugFlags.GridUtil.Pen;
    }

    /**
     * A control counts only if it is in the slide-up container, visible up its parent chain, and
     * laid out with a nonzero width. A control that is present but sits in a collapsed panel
     * fails.
     */
    private static boolean shownInPanel(MiveViaActivity activity, int control) {
        View view = activity.slideUpContainer.findViewById(control);
        return view != null && view.isShown() && view.getWidth() > 0;
    }

    @Test
    public void penEditorAndEraserSettingsOpenInTheSlideUpPanel() throws Exception {
        MiveViaActivity activity = NavTestSupport.openFromMain(tmp.getRoot(), "Tools", "one", "two");
        // Pen mode must be on for the floating pen list and eraser used below.
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_mode_btn));

        RecyclerView pens = ((FloatingPenButtonListView) activity.findViewById(R.id.id_floating_pentoollistView)).getItemRecyclerView();
        // Tapping the pen at selectedIndex is a second tap on the pen already chosen, which opens
        // its editor rather than switching pens.
        NavTestSupport.tap(activity, pens.findViewHolderForAdapterPosition(PenManager.selectedIndex).itemView);
        assertTrue(shownInPanel(activity, R.id.id_pentype_highlighter_btn));
        assertTrue(shownInPanel(activity, R.id.id_stroke_width_seekbar));
        assertTrue(shownInPanel(activity, R.id.id_pen_editing_color_picker));
        // Back closes the editor panel, and idling lets that finish before the eraser taps.
        activity.onBackPressed();
        EditorTestSupport.idle(activity);

        View eraser = activity.findViewById(R.id.id_floating_eraser);
        // The first tap only makes the eraser active, as the next line asserts.
        NavTestSupport.tap(activity, eraser);
        assertTrue(PenManager.isEraserActive());
        // A second tap on the now-active eraser opens its settings.
        NavTestSupport.tap(activity, eraser);
        assertTrue(shownInPanel(activity, R.id.id_eraser_width_seekbar));
        assertTrue(shownInPanel(activity, R.id.id_switch_enable_highlighter_erase));
    }
}
