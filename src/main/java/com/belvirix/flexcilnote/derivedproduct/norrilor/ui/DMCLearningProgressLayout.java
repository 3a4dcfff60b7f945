package com.belvirix.flexcilnote.derivedproduct.norrilor.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvirix.flexcilnote.dmc.R;

/**
 * Shows the learning progress as a bar with a percentage label.
 */
public final class DMCLearningProgressLayout extends LinearLayout {
    public TextView progressTextView;
    public DMCLearningProgressView progressView;
    public ImageView avatarView;
    public TextView userIdView;

    public DMCLearningProgressLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View avatarChild = findViewById(R.id.id_user_avatar_imgview);
        ImageView imageView = null;
        if (avatarChild instanceof ImageView) {
            imageView = (ImageView) avatarChild;
        }
        this.avatarView = imageView;
        View userIdChild = findViewById(R.id.id_userid_textview);
        TextView textView = null;
        if (userIdChild instanceof TextView) {
            textView = (TextView) userIdChild;
        }
        this.userIdView = textView;
        View progressChild = findViewById(R.id.id_progress_bar);
        this.progressView = progressChild instanceof DMCLearningProgressView ? (DMCLearningProgressView) progressChild : null;
        View progressTextChild = findViewById(R.id.id_progress_textview);
        this.progressTextView = progressTextChild instanceof TextView ? (TextView) progressTextChild : null;
    }

    /**
     * f is a fraction; the bar clamps it, but the label does not.
     */
    public final void setLearningProgress(float f) {
        DMCLearningProgressView progressView = this.progressView;
        if (progressView != null) {
            progressView.setProgress(f);
        }
        TextView textView = this.progressTextView;
        if (textView != null) {
            // The value is truncated: 0.999 shows "99%", and 1.5 would show "150%".
            textView.setText(((int) (f * 100.0f)) + "%");
        }
    }
}
