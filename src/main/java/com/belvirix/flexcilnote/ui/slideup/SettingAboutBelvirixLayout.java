package com.belvirix.flexcilnote.ui.slideup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvirix.flexcilnote.dmc.R;

import app.settings.ui.SettingAboutLinkClickListener;
import app.settings.ui.SettingAboutTermsClickListener;
import app.settings.ui.AboutLinkClickListener2;
import app.settings.ui.AboutBlogClickListener;

import java.time.LocalDate;
import java.util.Locale;

/**
 * About panel for Belvirix. Several listener classes are shared across buttons and differ only by
 * their integer argument.
 */
public final class SettingAboutBelvirixLayout extends LinearLayout {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Holds "ko" only until onFinishInflate overwrites it with the device locale's language code,
     * for example "en" on an English device.
     */
    public String language = "ko";

    public SettingAboutBelvirixLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Uri.parse does not validate the string. If no installed app can handle the VIEW intent,
     * startActivity throws ActivityNotFoundException, and nothing here catches it.
     */
    public final void openUrl(String url) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        getContext().startActivity(intent);
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public final void onFinishInflate() {
        // Android calls this after all child views from the XML have been attached, so the id
        // lookups below can find them.
        super.onFinishInflate();

        String language = Locale.getDefault().getLanguage();
        this.language = language;

        // None of the button lookups checks for null. The inflated layout must contain every one
        // of these ids as an ImageButton, or setOnClickListener throws when the panel inflates.
        View findViewById = findViewById(R.id.id_belvirix_site);
        ((ImageButton) findViewById).setOnClickListener(new AboutLinkClickListener2(this, 0));

        View findViewById2 = findViewById(R.id.id_belvirix_blog);
        ((ImageButton) findViewById2).setOnClickListener(new AboutBlogClickListener(this, 0));

        View findViewById3 = findViewById(R.id.id_support_page);
        ((ImageButton) findViewById3).setOnClickListener(new SettingAboutLinkClickListener(this, 0));

        View findViewById4 = findViewById(R.id.id_terms_of_use);
        ((ImageButton) findViewById4).setOnClickListener(new SettingAboutTermsClickListener(this, 0));

        View findViewById5 = findViewById(R.id.id_privacy_policy);
        ((ImageButton) findViewById5).setOnClickListener(new AboutLinkClickListener2(this, 1));

        View findViewById6 = findViewById(R.id.id_attributions);
        ((ImageButton) findViewById6).setOnClickListener(new AboutBlogClickListener(this, 1));

        View findViewById7 = findViewById(R.id.id_facebook);
        ((ImageButton) findViewById7).setOnClickListener(new SettingAboutLinkClickListener(this, 1));

        View findViewById8 = findViewById(R.id.id_twitter);
        ((ImageButton) findViewById8).setOnClickListener(new SettingAboutTermsClickListener(this, 1));

        View findViewById9 = findViewById(R.id.id_instagram);
        ((ImageButton) findViewById9).setOnClickListener(new AboutLinkClickListener2(this, 2));

        // The version text is a literal, so it must be updated by hand to match the build.
        View findViewById10 = findViewById(R.id.id_app_version);
        ((TextView) findViewById10).setText("1.0.3.35");

        TextView textView = (TextView) findViewById(R.id.id_copyright_text);
        if (textView != null) {
            textView.setText("(c)" + LocalDate.now().getYear() + ". Northwind Labs, All rights reserved.");
        }

    }
}
