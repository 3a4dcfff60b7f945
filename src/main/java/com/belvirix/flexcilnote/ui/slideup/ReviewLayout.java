/*
 * Sets up a review prompt panel with a positive and a negative image button and a content area
 * whose background drawable depends on the device language. onFinishInflate attaches a click
 * listener to each button that is found and is an ImageButton. It then turns the first configured
 * locale into a language key and picks the content background from that key. The slide-up host and
 * the review listener are held in fields that callers fill through the setters.
 */
package com.belvirix.flexcilnote.ui.slideup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.audio.share.ClickDispatcher;
import norrilor.PopupClickListener;
import app.settings.ui.PageNavigationListener;
import app.settings.ui.SlideUpHost;

import com.belvirix.flexcilnote.dmc.R;

public final class ReviewLayout extends LinearLayout {
    public static final int defaultValue = 0;
    public SlideUpHost slideActionController;
    public PageNavigationListener reviewActionListener;

    public ReviewLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // A missing id or a view that isn't an ImageButton yields null, and that button then gets
        // no listener.
        View positive = findViewById(R.id.id_review_positive);
        if (positive instanceof ImageButton) {
            positive = (ImageButton) positive;
        } else {
            positive = null;
        }
        if (positive != null) {
            positive.setOnClickListener(new PopupClickListener(19, this));
        }
        View negative = findViewById(R.id.id_review_negative);
        if (negative instanceof ImageButton) {
            negative = (ImageButton) negative;
        } else {
            negative = null;
        }
        if (negative != null) {
            negative.setOnClickListener(new ClickDispatcher(24, this));
        }
        // The cast throws ClassCastException if the id names a view that isn't a LinearLayout; a
        // missing id gives null, which every case below checks before setting a background.
        View reviewContent = (LinearLayout) findViewById(R.id.id_review_content);
        // Takes the language of the first configured locale; Chinese in Hong Kong or Taiwan gets
        // its region added, so the "zh_hk" and "zh_tw" cases match. Other Chinese gets "zh".
        java.util.Locale locale = getContext().getResources().getConfiguration().getLocales().get(0);
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if ("zh".equals(language) && ("HK".equals(country) || "TW".equals(country))) {
            // Lowercasing with Locale.ROOT keeps the key independent of the default locale's
            // casing rules. For example, "TW" always becomes "tw", which produces "zh_tw".
            language = language + "_" + country.toLowerCase(java.util.Locale.ROOT);
        }
        // locale-specific review background drawables, English as fallback
        if (language == null) {
            if (reviewContent != null) {
                reviewContent.setBackgroundResource(2131231905);
            }
        } else {
            // zh_hk and zh_tw share one drawable, and zh and zh_cn share another. Any language
            // without a case, such as "fr", falls to default and uses the "en" drawable.
            switch (language) {
                case "zh_hk":
                    if (reviewContent != null) {
                        reviewContent.setBackgroundResource(2131231904);
                    }
                    break;
                case "en":
                    if (reviewContent != null) {
                        reviewContent.setBackgroundResource(2131231905);
                    }
                    break;
                case "zh":
                    if (reviewContent != null) {
                        reviewContent.setBackgroundResource(2131231903);
                    }
                    break;
                case "zh_cn":
                    if (reviewContent != null) {
                        reviewContent.setBackgroundResource(2131231903);
                    }
                    break;
                case "zh_tw":
                    if (reviewContent != null) {
                        reviewContent.setBackgroundResource(2131231904);
                    }
                    break;
                case "ja":
                    if (reviewContent != null) {
                        reviewContent.setBackgroundResource(2131231906);
                    }
                    break;
                case "ko":
                    if (reviewContent != null) {
                        reviewContent.setBackgroundResource(2131231907);
                    }
                    break;
                default:
                    if (reviewContent != null) {
                        reviewContent.setBackgroundResource(2131231905);
                    }
                    break;
            }
        }
    }

    /**
     * Only stores the listener; no view is touched.
     */
    public final void setReviewActionListener(PageNavigationListener pageNavigationListener) {
        reviewActionListener = pageNavigationListener;
    }

    public final void setSlideActionController(SlideUpHost slideUpHost) {
        slideActionController = slideUpHost;
    }

}
