/*
 * The tap helper clicks a settings menu button a given number of times and idles the main looper
 * after each click. The background helper reads the review layout's background resource to tell
 * which stage of the prompt is shown. One test first checks the tap counts that open the prompt,
 * then follows the positive answer, then reopens the settings and follows the negative answer.
 */
package com.belvirix.flexcilnote.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.login.PlatformTestSupportKt;
import com.belvirix.flexcilnote.store.StoreBrowseTestKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.platform.CoursePlatformServer;

/**
 * Rate the app: in the settings (the logged-in main screen's logo), more than ten taps on
 * About and on Lab open the review prompt, a Feedback tap in between starting the count again; the
 * prompt and its follow-ups show their review drawables (English); the positive answer's write
 * button opens the app's store page and counts the agreement, the negative answer's write button
 * sends a feedback mail.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewPromptTest {
    /**
     * Set by the test and read by both helpers.
     */
    private MainActivity main;

    private void tap(int id, int times) {
        for (int i = 0; i < times; i++) {
            main.findViewById(id).performClick();
            // Idling after each click runs any work that click posted before the next click.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The shown review layout's content, whose background is the drawable it set. */
    private int background() {
        // The review content exists only while a prompt is up, so background is called only where
        // one is expected.
        View content = main.findViewById(R.id.id_review_content);
        assertTrue(content.isShown());
        // getCreatedFromResId returns the drawable resource the background was loaded from, so it
        // can be compared with R.drawable ids.
        return shadowOf(content.getBackground()).getCreatedFromResId();
    }

    @Test
    public void tapsOnAboutAndLabOpenTheReviewPrompt() {
        CoursePlatformServer server = PlatformTestSupportKt.startPlatform();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        try {
            main = SettingsPanelTest.mainWithSettings(controller);
            // After 11 About taps, the Feedback tap resets the count, so the 11 Lab taps that
            // follow are not enough alone.
            tap(R.id.id_setting_menu_about, 11);
            tap(R.id.id_setting_menu_feedback, 1);
            tap(R.id.id_setting_menu_lab, 11);
            assertNull(main.findViewById(R.id.id_review_content));

            // Now both counts exceed ten with no Feedback tap in between: 11 Lab taps, then 11
            // About taps, and the prompt opens.
            tap(R.id.id_setting_menu_about, 11);
            assertEquals(R.drawable.review_bg_en, background());
            tap(R.id.id_review_positive, 1);
            assertEquals(R.drawable.review_positive_bg_en, background());
            tap(R.id.id_write_review, 1);
            Intent store = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
            // The positive write tap raises agreedReviews in the user session preferences from 0
            // to 1.
            assertEquals(1, main.getSharedPreferences("belvirix_user_session", 0).getInt("agreedReviews", 0));

            // the settings opened again count afresh: this time Lab's tap opens the prompt
            StoreBrowseTestKt.openSettings(main);
            tap(R.id.id_setting_menu_about, 11);
            // Ten Lab taps after 11 About taps are not enough; the prompt waits for the eleventh.
            tap(R.id.id_setting_menu_lab, 10);
            assertNull(main.findViewById(R.id.id_review_content));
            tap(R.id.id_setting_menu_lab, 1);
            assertEquals(R.drawable.review_bg_en, background());
            tap(R.id.id_review_negative, 1);
            assertEquals(R.drawable.review_negative_bg_en, background());
            tap(R.id.id_write_review, 1);
            // The negative answer's write button starts a mail instead of the store page.
            Intent mail = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertEquals("message/rfc822", mail.getType());
            assertArrayEquals(new String[]{"support@notely.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        } finally {
            controller.pause().stop().destroy();
            PlatformTestSupportKt.stopPlatform(server);
        }
    }
}
