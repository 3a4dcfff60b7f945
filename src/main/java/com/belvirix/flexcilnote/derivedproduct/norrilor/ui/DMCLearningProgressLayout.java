/*
 * Shows a user's learning summary: a name label, an avatar image and a progress bar with a
 * percentage label. onFinishInflate looks up the four children by id and stores each one only if
 * it has the expected type, so each update method skips a child that is missing. updateUserInfo
 * sets the display name, starts an asynchronous avatar load and passes class progress through
 * setLearningProgress, which drives both the bar and its label.
 */
package com.belvirix.flexcilnote.derivedproduct.norrilor.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvirix.flexcilnote.dmc.R;

import app.audio.share.UserInfoImageLoader;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import response.UserInfoResponse;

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
     * Shows the account of a user-info answer: its name, its avatar (a URL, or Base64 image data)
     * loaded on the main thread, and its class progress.
     */
    public final void updateUserInfo(UserInfoResponse userInfo) {
        TextView nameView = this.userIdView;
        if (nameView != null) {
            nameView.setText(userInfo.getDisplayName());
        }
        // A null or empty avatar skips the load, leaving whatever image the view already shows.
        String avatar = userInfo.getUserAvatar();
        ImageView imageView = this.avatarView;
        if (imageView != null && avatar != null && !avatar.isEmpty()) {
            Ref.ObjectRef<String> avatarUrl = new Ref.ObjectRef<>();
            // Only values beginning with "http" are passed as a URL; otherwise the URL slot is
            // null and the loader receives just the raw string.
            avatarUrl.element = avatar.startsWith("http") ? avatar : null;
            // Each call launches a new coroutine in its own main-dispatcher scope, so two quick
            // calls start two loads on the same ImageView.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new UserInfoImageLoader(this, avatarUrl, avatar, imageView, null));
        }
        UserInfoResponse.ClassProgress progress = userInfo.getClassProgress();
        if (progress != null) {
            // Class progress is taken as a percentage: 45 becomes 0.45.
            setLearningProgress(progress.getProgress() / 100.0f);
        }
    }

    /**
     * Expects a fraction from 0 to 1; the bar clamps it but the label does not, so 1.2 fills the
     * bar yet reads "120%".
     */
    public final void setLearningProgress(float f) {
        DMCLearningProgressView progressView = this.progressView;
        if (progressView != null) {
            progressView.setProgress(f);
        }
        TextView textView = this.progressTextView;
        if (textView != null) {
            // The cast truncates: 0.456 shows as "45%".
            textView.setText(((int) (f * 100.0f)) + "%");
        }
    }
}
