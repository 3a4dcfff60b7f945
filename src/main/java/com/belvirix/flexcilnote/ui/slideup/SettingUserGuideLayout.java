/*
 * Sets up a user guide panel by attaching a click listener, built with this layout, to each of
 * four buttons after inflation. For each button, onFinishInflate finds a container and makes it
 * visible, and only then looks up the button and attaches its listener. A missing or non-ViewGroup
 * container skips that button entirely. openUrl starts an activity that views whatever URI its
 * string parses to.
 */
package com.belvirix.flexcilnote.ui.slideup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import norrilor.PopupClickListener;
import app.settings.ui.MultiActionClickListener;
import app.settings.ui.MultiActionClickListener2;
import app.audio.share.CheckClickListener;

import com.belvirix.flexcilnote.dmc.R;

public final class SettingUserGuideLayout extends LinearLayout {
    public static final int defaultValue = 0;

    public SettingUserGuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds an ACTION_VIEW intent from the parsed string and starts it from this view's context.
     * If no installed app can handle the URI, startActivity throws ActivityNotFoundException.
     */
    public final void openUrl(String str) {
        getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View firstContainerView = findViewById(R.id.id_userguide_container1);
        // The instanceof test before the cast leaves a missing or wrongly typed container null,
        // which skips this whole block.
        if (!(firstContainerView instanceof ViewGroup)) {
            firstContainerView = null;
        }
        ViewGroup firstContainer = (ViewGroup) firstContainerView;
        if (firstContainer != null) {
            firstContainer.setVisibility(View.VISIBLE);
            // findViewById searches the whole layout rather than just the container, but the
            // lookup only happens when the container exists.
            View firstButtonView = findViewById(R.id.id_userguide_btn1);
            if (!(firstButtonView instanceof Button)) {
                firstButtonView = null;
            }
            Button firstButton = (Button) firstButtonView;
            if (firstButton != null) {
                firstButton.setOnClickListener(new CheckClickListener(29, this));
            }
        }
        View secondContainerView = findViewById(R.id.id_userguide_container2);
        if (!(secondContainerView instanceof ViewGroup)) {
            secondContainerView = null;
        }
        ViewGroup secondContainer = (ViewGroup) secondContainerView;
        if (secondContainer != null) {
            secondContainer.setVisibility(View.VISIBLE);
            View secondButtonView = findViewById(R.id.id_userguide_btn2);
            if (!(secondButtonView instanceof Button)) {
                secondButtonView = null;
            }
            Button secondButton = (Button) secondButtonView;
            if (secondButton != null) {
                secondButton.setOnClickListener(new MultiActionClickListener(2, this));
            }
        }
        View thirdContainerView = findViewById(R.id.id_userguide_container3);
        if (!(thirdContainerView instanceof ViewGroup)) {
            thirdContainerView = null;
        }
        ViewGroup thirdContainer = (ViewGroup) thirdContainerView;
        if (thirdContainer != null) {
            thirdContainer.setVisibility(View.VISIBLE);
            View thirdButtonView = findViewById(R.id.id_userguide_btn3);
            if (!(thirdButtonView instanceof Button)) {
                thirdButtonView = null;
            }
            Button thirdButton = (Button) thirdButtonView;
            if (thirdButton != null) {
                thirdButton.setOnClickListener(new PopupClickListener(25, this));
            }
        }
        // The fourth button is shown through the first container.
        View fourthContainerView = findViewById(R.id.id_userguide_container1);
        if (!(fourthContainerView instanceof ViewGroup)) {
            fourthContainerView = null;
        }
        ViewGroup fourthContainer = (ViewGroup) fourthContainerView;
        if (fourthContainer != null) {
            // Making the first container visible again changes nothing further. This block adds
            // only the fourth button's listener, again gated on that container existing.
            fourthContainer.setVisibility(View.VISIBLE);
            View fourthButtonView = findViewById(R.id.id_userguide_btn4);
            if (!(fourthButtonView instanceof Button)) {
                fourthButtonView = null;
            }
            Button fourthButton = (Button) fourthButtonView;
            if (fourthButton != null) {
                fourthButton.setOnClickListener(new MultiActionClickListener2(0, this));
            }
        }
    }
}
