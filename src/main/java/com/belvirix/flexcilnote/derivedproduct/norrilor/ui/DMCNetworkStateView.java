/*
 * Frame layout that switches between a loading spinner and an error panel with a message and a
 * retry button. Its three child views are found in onFinishInflate. setProgressVisible and
 * showError throw Kotlin's UninitializedPropertyAccessException if called while a child they use
 * is still null. The retry button's click handler is a CheckClickListener built with this view,
 * and a listener Action can be stored through setOnNetworkStateListener.
 */
package com.belvirix.flexcilnote.derivedproduct.norrilor.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.audio.share.Action;
import app.audio.share.CheckClickListener;

import com.belvirix.flexcilnote.dmc.R;

/**
 * A view representing the current network state with progress or error UI.
 */
public final class DMCNetworkStateView extends FrameLayout {
    public static final int DEFAULT_STATE = 0;
    public Action listener;
    public ViewGroup retryView;
    public TextView errorTextView;
    public ProgressBar progressBar;

    public DMCNetworkStateView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * Only the spinner's visibility changes; the retry panel is left as it is.
     */
    public final void setProgressVisible(boolean visible) {
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            // Hidden as INVISIBLE, so the spinner keeps its space in the layout.
            progressBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            throw null;
        }
    }

    /**
     * The retry panel is checked before the text view, so with both missing the exception names
     * retryView.
     */
    public final void showError(String message, boolean showRetry) {
        ViewGroup retryView = this.retryView;
        if (retryView != null) {
            retryView.setVisibility(showRetry ? View.VISIBLE : View.INVISIBLE);
            TextView textView = this.errorTextView;
            if (textView != null) {
                // A null message shows the fixed text "errorMessage is empty" rather than an empty
                // label.
                textView.setText(message == null ? "errorMessage is empty" : message);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("errorTextView");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("retryView");
            throw null;
        }
    }

    /**
     * Each lookup must find a child of the expected type: a missing id fails the null check and a
     * wrong type fails the cast, both during inflation.
     */
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View progressChild = findViewById(R.id.state_progress_view);
        Intrinsics.checkNotNullExpressionValue(progressChild, "findViewById(...)");
        this.progressBar = (ProgressBar) progressChild;
        View retryChild = findViewById(R.id.state_retry_view);
        Intrinsics.checkNotNullExpressionValue(retryChild, "findViewById(...)");
        this.retryView = (ViewGroup) retryChild;
        View messageChild = findViewById(R.id.tv_retry_message);
        Intrinsics.checkNotNullExpressionValue(messageChild, "findViewById(...)");
        this.errorTextView = (TextView) messageChild;
        ((Button) findViewById(R.id.btn_retry)).setOnClickListener(new CheckClickListener(1, this));
    }

    /**
     * Replaces any earlier listener; null is rejected with an exception.
     */
    public final void setOnNetworkStateListener(Action action) {
        Intrinsics.checkNotNullParameter(action, "listener");
        this.listener = action;
    }
}
