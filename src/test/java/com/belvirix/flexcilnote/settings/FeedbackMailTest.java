/*
 * A single test starts the platform and its own controller, and opens the settings through
 * mainWithSettings. It shows the Feedback section, taps its send button, and checks the mail
 * intent that is started. Teardown is in a finally block, so the activity and the server are shut
 * down even when an assertion fails.
 */
package com.belvirix.flexcilnote.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.documents.DocumentListSupportKt;
import com.belvirix.flexcilnote.login.PlatformTestSupportKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import stub.platform.CoursePlatformServer;

/**
 * The Feedback section of the settings (opened by the logged-in main screen's logo) sends
 * an e-mail (ACTION_SEND message/rfc822) to the feedback address with the device model, OS and app
 * version in its subject.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackMailTest {

    @Test
    public void sendFeedbackOpensAMailWithDeviceAndVersion() {
        CoursePlatformServer server = PlatformTestSupportKt.startPlatform();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        try {
            MainActivity main = SettingsPanelTest.mainWithSettings(controller);
            DocumentListSupportKt.scrollTap(main, main.findViewById(R.id.id_setting_menu_feedback));
            View section = main.findViewById(R.id.id_setting_feedback);
            // Fails early if the menu tap did not switch to the Feedback section.
            assertTrue(section.isShown());

            DocumentListSupportKt.scrollTap(main, section.findViewById(R.id.id_send_feedback));
            // The first activity started after opening the settings is expected to be the mail.
            Intent mail = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertEquals("message/rfc822", mail.getType());
            assertArrayEquals(new String[]{"info@learnbox.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
            String subject = mail.getStringExtra(Intent.EXTRA_SUBJECT);
            // The subject must hold Robolectric's Build.MODEL and end with the version name; the
            // subject is passed as the message so a failure shows it.
            assertTrue(subject, subject.contains(android.os.Build.MODEL) && subject.endsWith("1.0.3.35"));
            // The body ends with the subject, so the same device and version line appears in both.
            assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(subject));
        } finally {
            controller.pause().stop().destroy();
            PlatformTestSupportKt.stopPlatform(server);
        }
    }
}
