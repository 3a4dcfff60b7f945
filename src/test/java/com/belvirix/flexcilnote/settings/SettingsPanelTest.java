/*
 * mainWithSettings logs in, starts the main screen and opens the settings through the logo.
 * AboutLinksTest, FeedbackMailTest and ReviewPromptTest call it too, each after starting the
 * platform. The tests here check that a menu tap shows only its own section and marks its button
 * as selected. They also check that the viewer and audio options write AppSettings right away.
 */
package com.belvirix.flexcilnote.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.settings.AppSettings;
import app.viewer.EraserEditorState;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.documents.DocumentListSupportKt;
import com.belvirix.flexcilnote.login.PlatformTestSupportKt;
import com.belvirix.flexcilnote.store.StoreBrowseTestKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import stub.platform.CoursePlatformServer;

/**
 * The settings panel, opened by the logged-in main screen's logo, opens on My account; a menu
 * button shows its section alone, and a viewer option set there is the viewer setting the app
 * reads; the audio section's speed list sets the playback speed.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPanelTest {
    /**
     * Started before the settings open, and stopped after the activity is destroyed.
     */
    private CoursePlatformServer server;
    /**
     * JUnit makes a new instance per test, so each test has its own controller.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    private MainActivity main;

    /** The logged-in main screen with its settings opened by the logo (the panel's views are the screen's). */
    static MainActivity mainWithSettings(ActivityController<MainActivity> controller) {
        PlatformTestSupportKt.logIn(RuntimeEnvironment.getApplication(), "minji", "study1234!");
        MainActivity main = PlatformTestSupportKt.startMain(controller);
        StoreBrowseTestKt.openSettings(main);
        return main;
    }

    /**
     * Runs before each test, so every test begins with the settings open on My account.
     */
    @Before
    public void openSettings() {
        server = PlatformTestSupportKt.startPlatform();
        main = mainWithSettings(controller);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        PlatformTestSupportKt.stopPlatform(server);
    }

    private void tap(int id) {
        DocumentListSupportKt.tap(main, main.findViewById(id));
    }

    /** On a tablet too the logo, tapped in @Before, opens the settings on My account. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void logoOpensTheSettingsOnATablet() {
        // The sw600dp qualifier makes Robolectric pick the smallest-width-600dp, tablet-size
        // resources.
        assertTrue(main.findViewById(R.id.id_setting_myaccount).isShown());
    }

    @Test
    public void menuShowsOneSectionAndViewerOptionIsSaved() {
        // the logo opens the settings on My account (MainActivityClickListener 2)
        assertTrue(main.findViewById(R.id.id_setting_myaccount).isShown());
        // The selected menu button marks which section is shown.
        assertTrue(main.findViewById(R.id.id_setting_menu_myaccount).isSelected());
        // Other sections are GONE, not just hidden, so they take up no space.
        assertEquals(View.GONE, main.findViewById(R.id.id_setting_general).getVisibility());

        tap(R.id.id_setting_menu_viewer);
        assertTrue(main.findViewById(R.id.id_setting_viewer).isShown());
        // Showing Viewer sets My account to GONE, keeping only one section shown at a time.
        assertEquals(View.GONE, main.findViewById(R.id.id_setting_myaccount).getVisibility());
        assertTrue(main.findViewById(R.id.id_setting_menu_viewer).isSelected());
        assertFalse(main.findViewById(R.id.id_setting_menu_myaccount).isSelected());

        tap(R.id.id_view_onepage);
        // Each option tap writes AppSettings at once; there is no separate save step.
        assertEquals(EraserEditorState.ONE_PAGE, AppSettings.viewSettings.getPageViewMode());
        tap(R.id.id_view_twopage);
        assertEquals(EraserEditorState.TWO_PAGE, AppSettings.viewSettings.getPageViewMode());
        // Selection moves to the option tapped last, and the other option is cleared.
        assertTrue(main.findViewById(R.id.id_view_twopage).isSelected());
        assertFalse(main.findViewById(R.id.id_view_onepage).isSelected());

        // the audio section's speed list sets the playback speed the app reads
        tap(R.id.id_setting_menu_audiorecord);
        assertTrue(main.findViewById(R.id.id_setting_audiorecord).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.id_setting_viewer).getVisibility());
        tap(R.id.id_play_speed_1_5x);
        // A delta of 0 requires exactly 1.5f.
        assertEquals(1.5f, AppSettings.globalConfig.getAudioPlaySpeed(), 0f);
    }
}
