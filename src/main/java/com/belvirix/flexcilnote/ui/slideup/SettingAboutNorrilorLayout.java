/*
 * Sets up a second about panel on inflate. It reads an integer login type from the private
 * "dmc_pref" preferences, stores the locale language, and wires about a dozen buttons and a fixed
 * version label. Five listeners receive a boolean that is true only for login type 1, together
 * with this layout, so their click handling can vary with it. The others receive the layout plus
 * an index, or a numeric code through ClickDispatcher. The blog and Kakao buttons are kept as
 * fields because they are the two views whose visibility depends on the login type.
 */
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
    /**
     * Both button fields are assigned in onFinishInflate and are null before it runs.
     */
    public ImageButton btnDMCBlog;
    public ImageButton btnKakao;
    public String language = "ko";

    public SettingAboutNorrilorLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final void openUrl(String url) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        getContext().startActivity(intent);
    }

    @Override
    public final void onFinishInflate() {
        int loginType;
        super.onFinishInflate();

        Context context = getContext();
        // Falls back to 1 when the key is absent. It also falls back to 1 when any exception is
        // thrown, such as the ClassCastException getInt raises if the key holds a non-int value. A
        // failed read therefore leaves every button visible.
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("dmc_pref", Context.MODE_PRIVATE);
            loginType = sharedPreferences.getInt("dmc_user_login_type", 1);
        } catch (Exception e) {
            e.printStackTrace();
            loginType = 1;
        }
        // Only login type 1 keeps the blog and Kakao buttons visible
        boolean isLoginType1 = loginType == 1;

        // Replaces the "ko" default with the device's language code each time the panel is
        // inflated.
        this.language = Locale.getDefault().getLanguage();

        ((ImageButton) findViewById(R.id.id_studymini_site)).setOnClickListener(new AboutLinkClickListener(isLoginType1, this, 0));

        ((ImageButton) findViewById(R.id.is_studymini_faq)).setOnClickListener(new AboutFaqClickListener(isLoginType1, this));

        // As with every lookup here, a missing id returns null, and the following call on it
        // throws, so the layout must provide each referenced id.
        this.btnDMCBlog = (ImageButton) findViewById(R.id.id_naver_blog);
        // The listener is attached before the visibility check, so a hidden blog button still
        // holds a listener.
        this.btnDMCBlog.setOnClickListener(new ClickDispatcher(26, this));
        if (!isLoginType1) {
            // Hidden as GONE, so the button takes no space and cannot be clicked.
            this.btnDMCBlog.setVisibility(View.GONE);
        }
        ((ImageButton) findViewById(R.id.id_instagram)).setOnClickListener(new AboutInstagramClickListener(isLoginType1, this));
        ((ImageButton) findViewById(R.id.id_youtube)).setOnClickListener(new AboutYoutubeClickListener(isLoginType1, this));
        this.btnKakao = (ImageButton) findViewById(R.id.id_kakao);
        // The same listener class is used with index 1 on the attributions button.
        this.btnKakao.setOnClickListener(new AboutKakaoClickListener(this, 0));
        if (!isLoginType1) {
            this.btnKakao.setVisibility(View.GONE);
        }
        ((ImageButton) findViewById(R.id.id_discord)).setOnClickListener(new AboutLinkClickListener(isLoginType1, this, 1));
        ((TextView) findViewById(R.id.id_app_version)).setText("1.0.3.35");
        ((ImageButton) findViewById(R.id.id_terms_of_use)).setOnClickListener(new AboutWebsiteClickListener(this, 1));
        ((ImageButton) findViewById(R.id.id_privacy_policy)).setOnClickListener(new AboutPlayStoreClickListener(this, 1));
        ((ImageButton) findViewById(R.id.id_attributions)).setOnClickListener(new AboutKakaoClickListener(this, 1));
        ((ImageButton) findViewById(R.id.id_belvirix_site)).setOnClickListener(new AboutWebsiteClickListener(this, 0));
        ((ImageButton) findViewById(R.id.id_belvirix_download)).setOnClickListener(new AboutPlayStoreClickListener(this, 0));
    }

}
