package com.belvirix.flexcilnote.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;


import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.slideup.SettingAboutBelvirixLayout;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Job 57: the About panel's site, support, terms and social buttons open their pages in a browser. */
@RunWith(RobolectricTestRunner.class)
public class AboutLinksTest {
    private static final int[] BUTTONS = {R.id.id_belvirix_site, R.id.id_belvirix_blog, R.id.id_support_page,
            R.id.id_terms_of_use, R.id.id_privacy_policy, R.id.id_attributions, R.id.id_facebook, R.id.id_twitter,
            R.id.id_instagram};

    private Activity app;

    private SettingAboutBelvirixLayout panel() {
        app = Robolectric.buildActivity(Activity.class).setup().get();
        SettingAboutBelvirixLayout layout = new SettingAboutBelvirixLayout(app, null);
        for (int id : BUTTONS) {
            ImageButton button = new ImageButton(app);
            button.setId(id);
            layout.addView(button);
        }
        for (int id : new int[]{R.id.id_app_version, R.id.id_copyright_text}) {
            TextView text = new TextView(app);
            text.setId(id);
            layout.addView(text);
        }
        layout.onFinishInflate();
        return layout;
    }

    private String click(View layout, int id) {
        layout.findViewById(id).performClick();
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void buttonsOpenTheirPages() {
        Locale.setDefault(Locale.ENGLISH);
        SettingAboutBelvirixLayout layout = panel();
        assertEquals("1.0.3.35", ((TextView) layout.findViewById(R.id.id_app_version)).getText().toString());
        assertEquals("https://www.notesapp.example", click(layout, R.id.id_belvirix_site));
        assertEquals("https://www.notesapp.example/blog", click(layout, R.id.id_belvirix_blog));
        assertEquals("https://support.inkpad.example", click(layout, R.id.id_support_page));
        assertEquals("https://www.inkpad.example/terms_en", click(layout, R.id.id_terms_of_use));
        assertEquals("https://www.notesapp.example/privacy_en", click(layout, R.id.id_privacy_policy));
        assertEquals("https://www.notesapp.example/android-attributions", click(layout, R.id.id_attributions));
        assertEquals("https://www.facebook.com/inkpad", click(layout, R.id.id_facebook));
        assertEquals("https://www.twitter.com/inkpad", click(layout, R.id.id_twitter));
        assertEquals("https://www.Instagram.com/notesapp", click(layout, R.id.id_instagram));
    }

    @Test
    public void koreanLocaleGetsKoreanPages() {
        Locale.setDefault(Locale.KOREAN);
        SettingAboutBelvirixLayout layout = panel();
        assertEquals("https://www.notesapp.example/ko", click(layout, R.id.id_belvirix_site));
        assertEquals("https://blog.naver.com/notesapp", click(layout, R.id.id_belvirix_blog));
        assertEquals("https://support.inkpad.example/ko", click(layout, R.id.id_support_page));
    }

    @Test
    public void userGuideButtonsOpenTheGuides() {
        app = Robolectric.buildActivity(Activity.class).setup().get();
        View settings = LayoutInflater.from(app).inflate(R.layout.filem_setting_layout, null);
        settings.findViewById(R.id.id_setting_menu_userguide).performClick();
        assertEquals("https://userguide.example/guide", click(settings, R.id.id_userguide_btn1));
        assertEquals("https://guide.inkpad.example/user-guide", click(settings, R.id.id_userguide_btn2));
        assertEquals("https://guide.example/User-Guide-a213ae56d4e340d794584bed4076b144", click(settings, R.id.id_userguide_btn3));
        assertEquals("https://docs.example/OS-18d204147749412a934e52f530224cec", click(settings, R.id.id_userguide_btn4));
    }
}
