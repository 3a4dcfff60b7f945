/*
 * Builds a review panel with a write-review and a cancel image button and a content area whose
 * background follows the device language. onFinishInflate wires a click listener to each button it
 * finds. It then derives a language key from the first configured locale, adding the lowercase
 * region for Chinese in Hong Kong or Taiwan, and selects a background drawable for that key. The
 * slide-up host and review listener are kept in fields that callers fill through the setters.
 */
package com.belvirix.flexcilnote.ui.slideup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import norrilor.login.ClickDispatcher;
import app.settings.ui.PageNavigationListener;
import app.settings.ui.SlideUpHost;

import com.belvirix.flexcilnote.dmc.R;

public final class ReviewNegativeLayout extends LinearLayout {
    public static final int defaultValue = 0;
    public SlideUpHost slideActionController;
    public PageNavigationListener reviewActionListener;

    public ReviewNegativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Null when the id is missing or isn't an ImageButton; in that case no listener is
        // attached.
        View writeReview = findViewById(R.id.id_write_review);
        if (writeReview instanceof ImageButton) {
            writeReview = (ImageButton) writeReview;
        } else {
            writeReview = null;
        }
        if (writeReview != null) {
            writeReview.setOnClickListener(new app.audio.share.CheckClickListener(25, this));
        }
        View cancelReview = findViewById(R.id.id_cancel_review);
        if (cancelReview instanceof ImageButton) {
            cancelReview = (ImageButton) cancelReview;
        } else {
            cancelReview = null;
        }
        if (cancelReview != null) {
            cancelReview.setOnClickListener(new ClickDispatcher(24, this));
        }
        // The cast throws ClassCastException for a view that isn't a LinearLayout, while a missing
        // id gives null, which each case checks.
        View reviewContent = (LinearLayout) findViewById(R.id.id_review_content);
        java.util.Locale locale = getContext().getResources().getConfiguration().getLocales().get(0);
        String language = locale.getLanguage();
        String country = locale.getCountry();
        // Example: zh_TW gives "zh_tw" and zh_HK gives "zh_hk", while zh_CN stays "zh".
        if ("zh".equals(language) && ("HK".equals(country) || "TW".equals(country))) {
            language = language + "_" + country.toLowerCase(java.util.Locale.ROOT);
        }
        // locale-specific review background drawables, English as fallback
        switch (language == null ? "" : language) {
            case "en":
                if (reviewContent != null) {
                    reviewContent.setBackgroundResource(2131231915);
                }
                break;
            case "zh_cn":
            // zh and zh_cn share one drawable, and zh_hk and zh_tw share another.
            case "zh":
                if (reviewContent != null) {
                    reviewContent.setBackgroundResource(2131231913);
                }
                break;
            case "zh_hk":
            case "zh_tw":
                if (reviewContent != null) {
                    reviewContent.setBackgroundResource(2131231914);
                }
                break;
            case "ja":
                if (reviewContent != null) {
                    reviewContent.setBackgroundResource(2131231916);
                }
                break;
            case "ko":
                if (reviewContent != null) {
                    reviewContent.setBackgroundResource(2131231917);
                }
                break;
            // Languages without a case, for example "de", use the same drawable as "en".
            default:
                if (reviewContent != null) {
                    reviewContent.setBackgroundResource(2131231915);
                }
                break;
        }
    }

    public final void setReviewActionListener(PageNavigationListener pageNavigationListener) {
        reviewActionListener = pageNavigationListener;
    }

    public final void setSlideActionController(SlideUpHost slideUpHost) {
        slideActionController = slideUpHost;
    }

}
