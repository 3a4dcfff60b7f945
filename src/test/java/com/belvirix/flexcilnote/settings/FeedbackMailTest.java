package com.belvirix.flexcilnote.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.belvirix.flexcilnote.dmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Job 58: the settings panel's Feedback section sends an e-mail (ACTION_SEND message/rfc822) to the
 * feedback address with the device model, OS and app version in its subject.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackMailTest {

    @Test
    public void sendFeedbackOpensAMailWithDeviceAndVersion() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View panel = LayoutInflater.from(activity).inflate(R.layout.filem_setting_layout, null);
        panel.findViewById(R.id.id_setting_menu_feedback).performClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.id_setting_feedback).getVisibility());

        panel.findViewById(R.id.id_send_feedback).performClick();
        Intent mail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"info@learnbox.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String subject = mail.getStringExtra(Intent.EXTRA_SUBJECT);
        assertTrue(subject, subject.contains(android.os.Build.MODEL) && subject.endsWith("1.0.3.35"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(subject));
    }
}
