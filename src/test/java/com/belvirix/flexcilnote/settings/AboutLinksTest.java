/*
 * Each test starts the stub course platform and uses mainWithSettings to log in and open the
 * settings. It then opens one section by its menu button and clicks that section's buttons one at
 * a time. Each click is expected to start exactly one ACTION_VIEW activity, and its data string is
 * compared with the page address. The default locale is set before the section is built, because
 * the site button's address follows it.
 */
package com.belvirix.flexcilnote.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.documents.DocumentListSupportKt;
import com.belvirix.flexcilnote.login.PlatformTestSupportKt;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import stub.platform.CoursePlatformServer;

/**
 * In the settings that the logged-in main screen's logo opens, the About section's site,
 * FAQ, blog, social, terms and download buttons and the User guide section's buttons open their
 * pages in a browser; the app's website follows the device language.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutLinksTest {
    /**
     * Started in startPlatform before any activity exists, and stopped last in close.
     */
    private CoursePlatformServer server;
    /**
     * JUnit makes a new test instance per test, so each test gets its own controller.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    /**
     * Set by section and read by click, so section must run before any click.
     */
    private MainActivity main;

    @Before
    public void startPlatform() {
        server = PlatformTestSupportKt.startPlatform();
    }

    /**
     * The activity is paused, stopped and destroyed before the server is stopped.
     */
    @After
    public void close() {
        controller.pause().stop().destroy();
        PlatformTestSupportKt.stopPlatform(server);
    }

    /** The settings opened from the main screen, then the menu button of a section; that section. */
    private View section(int menuButton, int sectionId) {
        main = SettingsPanelTest.mainWithSettings(controller);
        // The section stays in the layout either way; the tap is what makes it shown.
        DocumentListSupportKt.scrollTap(main, main.findViewById(menuButton));
        View section = main.findViewById(sectionId);
        // Fails here, rather than at a later click, if the menu button did not show the section.
        assertTrue(section.isShown());
        return section;
    }

    private String click(View section, int id) {
        // performClick runs the listener at once. Robolectric's getNextStartedActivity then
        // removes and returns the oldest unread started intent. So each click's intent is used
        // before the next click, and a click that starts nothing gives null.
        section.findViewById(id).performClick();
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void aboutButtonsOpenTheirPages() {
        // Set before section builds the settings, so the site button reads the English default.
        Locale.setDefault(Locale.ENGLISH);
        View about = section(R.id.id_setting_menu_about, R.id.id_setting_about);
        // The version label in the About section shows the app's version name.
        assertEquals("1.0.3.35", ((TextView) about.findViewById(R.id.id_app_version)).getText().toString());
        assertEquals("https://study-partner.example/", click(about, R.id.id_studymini_site));
        assertEquals("https://study-partner.example/faq/", click(about, R.id.is_studymini_faq));
        assertEquals("https://blog.example/creator", click(about, R.id.id_naver_blog));
        assertEquals("https://www.instagram.com/study_partner_official/", click(about, R.id.id_instagram));
        assertEquals("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID", click(about, R.id.id_youtube));
        assertEquals("http://pf.kakao.com/_example", click(about, R.id.id_kakao));
        assertEquals("https://discord.gg/examplecommunity", click(about, R.id.id_discord));
        // The terms and privacy buttons each open a separate document page.
        assertEquals("https://docs.example/2021-10-20-a314ac8c3a674897bb83b36bce875ac3", click(about, R.id.id_terms_of_use));
        assertEquals("https://docs.example/21-10-20-7bdc6c5b37854d019400242a3c1d24a0", click(about, R.id.id_privacy_policy));
        assertEquals("https://www.notes-app.example/android-attributions", click(about, R.id.id_attributions));
        assertEquals("https://www.notes-app.example", click(about, R.id.id_belvirix_site));
        // The download button opens the app's store listing.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.notes&hl=ko&gl=US", click(about, R.id.id_belvirix_download));
    }

    @Test
    public void koreanLocaleGetsTheKoreanSite() {
        // With Korean as the default locale, the same site button opens the Korean page instead.
        Locale.setDefault(Locale.KOREAN);
        View about = section(R.id.id_setting_menu_about, R.id.id_setting_about);
        assertEquals("https://www.notes-app.example/ko", click(about, R.id.id_belvirix_site));
    }

    @Test
    public void userGuideButtonsOpenTheGuides() {
        // The User guide section has four numbered buttons, each opening a different guide page.
        View guide = section(R.id.id_setting_menu_userguide, R.id.id_setting_userguide);
        assertEquals("https://userguide.example/guide", click(guide, R.id.id_userguide_btn1));
        assertEquals("https://guide.inkpad.example/user-guide", click(guide, R.id.id_userguide_btn2));
        assertEquals("https://guide.example/User-Guide-a213ae56d4e340d794584bed4076b144", click(guide, R.id.id_userguide_btn3));
        assertEquals("https://docs.example/OS-18d204147749412a934e52f530224cec", click(guide, R.id.id_userguide_btn4));
    }
}
