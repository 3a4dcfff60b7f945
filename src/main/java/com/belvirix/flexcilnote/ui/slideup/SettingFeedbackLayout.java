/*
 * Sets up the feedback section. It decides whether the one-on-one inquiry group is shown, attaches
 * the FAQ button, and gives the send-feedback button a recipient and a subject describing the
 * device. The one-on-one group appears only when the stored login type is 1. The recipient and
 * subject sit in ObjectRef holders and are reassigned before the send-feedback listener receives
 * them.
 */
package com.belvirix.flexcilnote.ui.slideup;

import app.braronor.MultiActionClickListener;
import norrilor.PopupClickListener;
import kotlin.jvm.internal.Ref.ObjectRef;
import app.audio.share.ClickDispatcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belvirix.flexcilnote.dmc.R;

public final class SettingFeedbackLayout extends LinearLayout {
    public static final int DEFAULT_VALUE = 0;

    public SettingFeedbackLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override // android.view.View
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Mutable holders: the listener receives the holders themselves, not copies of their
        // contents.
        final ObjectRef objectRef = new ObjectRef();
        objectRef.element = "support@noteapp.example";
        final ObjectRef objectRef2 = new ObjectRef();
        // Subject filled from the device model, the Android release and the SDK level, the last
        // boxed as an Integer for %d.
        objectRef2.element = String.format("NoteApp Android Feedback %s Android %s, SDK %d / %s", Build.MODEL, Build.VERSION.RELEASE, Integer.valueOf(Build.VERSION.SDK_INT), "1.0.3.35");
        View viewFindViewById = findViewById(R.id.id_feedback_to_1on1_container);
        if (!(viewFindViewById instanceof ViewGroup)) {
            viewFindViewById = null;
        }
        final ViewGroup viewGroup2 = (ViewGroup) viewFindViewById;
        if (viewGroup2 != null) {
            Context context = getContext();
            int signedInMethod;
            try {
                // Mode 0 is MODE_PRIVATE. A missing key yields 1, and any exception is printed and
                // also falls back to 1, so both cases show the one-on-one group.
                SharedPreferences sharedPreferences = context.getSharedPreferences("dmc_pref", 0);
                signedInMethod = sharedPreferences.getInt("dmc_user_login_type", 1);
            } catch (Exception e) {
                e.printStackTrace();
                signedInMethod = 1;
            }
            // Any other stored login type hides the group and leaves its button without a
            // listener.
            if (signedInMethod == 1) {
                viewGroup2.setVisibility(View.VISIBLE);
                View viewFindViewById2 = findViewById(R.id.id_send_1on1_to_dmc);
                Button button = viewFindViewById2 instanceof Button ? (Button) viewFindViewById2 : null;
                if (button != null) {
                    button.setOnClickListener(new PopupClickListener(23, this));
                }
            } else {
                viewGroup2.setVisibility(View.GONE);
            }
        }
        View viewFindViewById3 = findViewById(R.id.id_feedback_faq_to_dmc_container);
        if (!(viewFindViewById3 instanceof ViewGroup)) {
            viewFindViewById3 = null;
        }
        ViewGroup viewGroup3 = (ViewGroup) viewFindViewById3;
        // The FAQ group is made visible whenever it exists.
        if (viewGroup3 != null) {
            viewGroup3.setVisibility(View.VISIBLE);
            View viewFindViewById4 = findViewById(R.id.id_dmc_faq);
            Button button2 = viewFindViewById4 instanceof Button ? (Button) viewFindViewById4 : null;
            if (button2 != null) {
                button2.setOnClickListener(new ClickDispatcher(29, this));
            }
        }
        objectRef.element = "info@learnbox.example";
        // The send-feedback listener is built after this reassignment, so the holders contain the
        // recipient and subject from these two lines when it receives them.
        objectRef2.element = String.format("Learnbox with NoteApp Android Feedback %s Android %s, SDK %d / %s", Build.MODEL, Build.VERSION.RELEASE, Integer.valueOf(Build.VERSION.SDK_INT), "1.0.3.35");
        View viewFindViewById5 = findViewById(R.id.id_send_feedback);
        final Button button3 = viewFindViewById5 instanceof Button ? (Button) viewFindViewById5 : null;
        if (button3 != null) {
            button3.setOnClickListener(new MultiActionClickListener(this, objectRef, objectRef2, 1));
        }
    }
}
