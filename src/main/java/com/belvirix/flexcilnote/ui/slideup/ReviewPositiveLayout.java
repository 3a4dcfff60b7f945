/*
 * Sets up a review panel with write and cancel image buttons and a content area whose background
 * is chosen from the device language. onFinishInflate attaches a click listener to each button
 * present, then builds a language key from the first configured locale and maps it to a drawable.
 * Chinese in Hong Kong or Taiwan is told apart from other Chinese in that key. The two listener
 * fields are filled through the setters.
 */
package com.belvirix.flexcilnote.ui.slideup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.Locale;

import app.audio.share.ClickDispatcher;
import norrilor.PopupClickListener;
import app.settings.ui.PageNavigationListener;
import app.settings.ui.SlideUpHost;

import com.belvirix.flexcilnote.dmc.R;

public final class ReviewPositiveLayout extends LinearLayout {
    public static final int defaultValue = 0;
    public SlideUpHost slideActionController;
    public PageNavigationListener reviewActionListener;

    public ReviewPositiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        final View writeButton = findViewById(R.id.id_write_review);
        // Null unless the view exists and is an ImageButton; only then is a listener attached.
        View writeView = writeButton instanceof ImageButton ? (ImageButton) writeButton : null;
        if (writeView != null) {
            writeView.setOnClickListener(new PopupClickListener(20, this));
        }
        final View cancelButton = findViewById(R.id.id_cancel_review);
        View cancelView = cancelButton instanceof ImageButton ? (ImageButton) cancelButton : null;
        if (cancelView != null) {
            cancelView.setOnClickListener(new ClickDispatcher(25, this));
        }
        // The explicit cast throws ClassCastException for a view that isn't a LinearLayout; a null
        // from a missing id is checked in each case.
        final LinearLayout layout = (LinearLayout) findViewById(R.id.id_review_content);
        Locale locale = getContext().getResources().getConfiguration().getLocales().get(0);
        String language = locale.getLanguage();
        String country = locale.getCountry();
        // Only Hong Kong and Taiwan get a region suffix, so zh_CN yields plain "zh" and lands in
        // the shared zh case below.
        if ("zh".equals(language) && ("HK".equals(country) || "TW".equals(country))) {
            language = language + "_" + country.toLowerCase(Locale.ROOT);
        }
        // locale-specific review background drawables, English as fallback
        switch (language == null ? "" : language) {
            case "zh_hk":
            case "zh_tw":
                if (layout != null) {
                    layout.setBackgroundResource(2131231909);
                }
                break;
            case "ja":
                if (layout != null) {
                    layout.setBackgroundResource(2131231911);
                }
                break;
            case "ko":
                if (layout != null) {
                    layout.setBackgroundResource(2131231912);
                }
                break;
            case "zh_cn":
            case "zh":
                if (layout != null) {
                    layout.setBackgroundResource(2131231908);
                }
                break;
            case "en":
                if (layout != null) {
                    layout.setBackgroundResource(2131231910);
                }
                break;
            // Unmatched languages, for example "de", use the same drawable as "en".
            default:
                if (layout != null) {
                    layout.setBackgroundResource(2131231910);
                }
                break;
        }
    }

    public final void setReviewActionListener(PageNavigationListener listener) {
        this.reviewActionListener = listener;
    }

    public final void setSlideActionController(SlideUpHost controlller) {
        this.slideActionController = controlller;
    }
}
