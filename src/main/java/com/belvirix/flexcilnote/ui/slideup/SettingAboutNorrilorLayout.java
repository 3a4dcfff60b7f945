package com.belvirix.flexcilnote.ui.slideup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvirix.flexcilnote.dmc.R;

import app.settings.ui.AboutFaqClickListener;
import app.settings.ui.AboutInstagramClickListener;
import app.settings.ui.AboutKakaoClickListener;
import app.settings.ui.AboutLinkClickListener;
import app.settings.ui.AboutWebsiteClickListener;
import app.settings.ui.AboutPlayStoreClickListener;
import app.settings.ui.AboutYoutubeClickListener;

import norrilor.login.ClickDispatcher;

import java.util.Locale;

/**
 * About panel for the Norrilor build. Which buttons show depends on the stored login type, and
 * the language field is set from the device locale when the panel is inflated.
 */
public final class SettingAboutNorrilorLayout extends LinearLayout {
    public static final int DEFAULT_INDEX = 0;
    public ImageButton btnDMCBlog;
    public ImageButton btnKakao;
    public String language = "ko";

    public SettingAboutNorrilorLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Opens the URL with a plain VIEW intent. If no installed app can handle it, startActivity
     * throws ActivityNotFoundException, and nothing here catches it.
     */
    public final void openUrl(String url) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        getContext().startActivity(intent);
    }

    @Override
    public final void onFinishInflate() {
        int i;
        super.onFinishInflate();

        Context context = getContext();
        // A read failure falls back to 1, the same as a missing key, so the blog and Kakao buttons
        // stay visible.
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("dmc_pref", 0);
            i = sharedPreferences.getInt("dmc_user_login_type", 1);
        } catch (Exception e7) {
            e7.printStackTrace();
            i = 1;
        }
        // Only login type 1 keeps the blog and Kakao buttons visible
        boolean z = i == 1;

        // This replaces the initial "ko" once per inflate. A later locale change is not picked up
        // until the panel is inflated again.
        String language = Locale.getDefault().getLanguage();
        this.language = language;

        // These casts require each id to exist in the layout as an ImageButton. A missing id
        // throws NullPointerException and another view type throws ClassCastException.
        View findViewById = findViewById(R.id.id_studymini_site);
        ((ImageButton) findViewById).setOnClickListener(new AboutLinkClickListener(z, this, 0));

        View findViewById2 = findViewById(R.id.is_studymini_faq);
        ((ImageButton) findViewById2).setOnClickListener(new AboutFaqClickListener(z, this));

        View findViewById3 = findViewById(R.id.id_naver_blog);
        this.btnDMCBlog = (ImageButton) findViewById3;
        // The listener is attached even when the button is hidden below.
        this.btnDMCBlog.setOnClickListener(new ClickDispatcher(26, this));
        if (!z) {
            // 8 is View.GONE, so the hidden button takes no space and cannot be clicked.
            this.btnDMCBlog.setVisibility(View.GONE);
        }
        View findViewById4 = findViewById(R.id.id_instagram);
        ((ImageButton) findViewById4).setOnClickListener(new AboutInstagramClickListener(z, this));
        View findViewById5 = findViewById(R.id.id_youtube);
        ((ImageButton) findViewById5).setOnClickListener(new AboutYoutubeClickListener(z, this));
        View findViewById6 = findViewById(R.id.id_kakao);
        this.btnKakao = (ImageButton) findViewById6;
        this.btnKakao.setOnClickListener(new AboutKakaoClickListener(this, 0));
        if (!z) {
            this.btnKakao.setVisibility(View.GONE);
        }
        View findViewById7 = findViewById(R.id.id_discord);
        ((ImageButton) findViewById7).setOnClickListener(new AboutLinkClickListener(z, this, 1));
        View findViewById8 = findViewById(R.id.id_app_version);
        ((TextView) findViewById8).setText("1.0.3.35");
        View findViewById9 = findViewById(R.id.id_terms_of_use);
        ((ImageButton) findViewById9).setOnClickListener(new AboutWebsiteClickListener(this, 1));
        View findViewById10 = findViewById(R.id.id_privacy_policy);
        ((ImageButton) findViewById10).setOnClickListener(new AboutPlayStoreClickListener(this, 1));
        View findViewById11 = findViewById(R.id.id_attributions);
        ((ImageButton) findViewById11).setOnClickListener(new AboutKakaoClickListener(this, 1));
        View findViewById12 = findViewById(R.id.id_belvirix_site);
        ((ImageButton) findViewById12).setOnClickListener(new AboutWebsiteClickListener(this, 0));
        View findViewById13 = findViewById(R.id.id_belvirix_download);
        ((ImageButton) findViewById13).setOnClickListener(new AboutPlayStoreClickListener(this, 0));
    }

}
