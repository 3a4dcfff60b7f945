package com.belvirix.flexcilnote.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import app.settings.AppSettings;
import app.viewer.EraserEditorState;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.slideup.SettingLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 56: the settings panel (filem_setting_layout, as MainActivity.showSettingLayout inflates it)
 * opens on General; a menu button shows its section alone, and a viewer option set there is the
 * viewer setting the app reads; the audio section's speed list sets the playback speed.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPanelTest {

    @Test
    public void menuShowsOneSectionAndViewerOptionIsSaved() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SettingLayout panel = (SettingLayout) LayoutInflater.from(activity).inflate(R.layout.filem_setting_layout, null);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.id_setting_general).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.id_setting_viewer).getVisibility());

        panel.findViewById(R.id.id_setting_menu_viewer).performClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.id_setting_viewer).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.id_setting_general).getVisibility());
        assertTrue(panel.findViewById(R.id.id_setting_menu_viewer).isSelected());

        AppSettings.viewSettings.setPageViewMode(EraserEditorState.ONE_PAGE);
        panel.findViewById(R.id.id_view_twopage).performClick();
        assertEquals(EraserEditorState.TWO_PAGE, AppSettings.viewSettings.getPageViewMode());
        assertTrue(panel.findViewById(R.id.id_view_twopage).isSelected());

        // the audio section's speed list sets the playback speed the app reads
        panel.findViewById(R.id.id_setting_menu_audiorecord).performClick();
        panel.findViewById(R.id.id_play_speed_1_5x).performClick();
        assertEquals(1.5f, AppSettings.globalConfig.getAudioPlaySpeed(), 0f);
    }
}
