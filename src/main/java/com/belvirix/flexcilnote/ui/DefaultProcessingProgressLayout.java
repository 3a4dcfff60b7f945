/*
 * Drives a progress panel made of a title, a message and an optional cancel button, all looked up
 * by id in onFinishInflate. Every setter null-checks its view, so calls made before inflation, or
 * when a child is missing or of another type, change nothing. reset returns the panel to its idle
 * look: blank title, default progress message and hidden cancel button. The panel also swallows
 * touches.
 */
package com.belvirix.flexcilnote.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.audio.share.ClickDispatcher;

import com.belvirix.flexcilnote.dmc.R;

import app.popup.EditorClickListener;

public final class DefaultProcessingProgressLayout extends RelativeLayout {

    public static final int DEFAULT_VALUE = 0;
    public TextView titleView;
    public TextView messageView;
    public Button cancelButton;

    /**
     * Only context is checked for null; attrs is passed through as given.
     */
    public DefaultProcessingProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public final void setMessage(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        TextView textView = this.messageView;
        if (textView != null) {
            // The text goes through a char array and back into a new String, so the view receives
            // an equal but separate string.
            char[] charArray = text.toCharArray();
            Intrinsics.checkNotNullExpressionValue(charArray, "toCharArray(...)");
            textView.setText(new String(charArray));
        }
    }

    public final void setTitle(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        TextView textView = this.titleView;
        if (textView != null) {
            char[] charArray = text.toCharArray();
            Intrinsics.checkNotNullExpressionValue(charArray, "toCharArray(...)");
            textView.setText(new String(charArray));
        }
    }

    public final void setMessage(int resId) {
        TextView textView = this.messageView;
        if (textView != null) {
            textView.setText(resId);
        }
    }

    public final void setTitle(int resId) {
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setText(resId);
        }
    }

    /**
     * A null listener leaves the button as it is, so a hidden button stays hidden; a non-null one
     * makes it visible and wraps the listener.
     */
    public final void setCancelActionListener(View.OnClickListener listener) {
        if (listener != null) {
            Button button = this.cancelButton;
            if (button != null) {
                button.setVisibility(View.VISIBLE);
            }
            Button button2 = this.cancelButton;
            if (button2 != null) {
                button2.setOnClickListener(new ClickDispatcher(9, listener));
            }
        }
    }

    /**
     * Call before reusing the panel for a new task; the title is blanked rather than filled, while
     * the message falls back to R.string.default_progress_msg.
     */
    public final void reset() {
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setText("");
        }
        TextView textView2 = this.messageView;
        if (textView2 != null) {
            textView2.setText(getResources().getString(R.string.default_progress_msg));
        }
        Button button = this.cancelButton;
        if (button != null) {
            button.setVisibility(View.GONE);
        }
        Button button2 = this.cancelButton;
        if (button2 != null) {
            // Replacing the listener drops the one set by setCancelActionListener, so a reused
            // panel no longer reaches a previous task's listener.
            button2.setOnClickListener(new EditorClickListener(0));
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // A missing id or a view of the wrong type leaves the field null instead of failing the
        // cast.
        View findViewById = findViewById(R.id.id_progress_title_textview);
        this.titleView = findViewById instanceof TextView ? (TextView) findViewById : null;
        View findViewById2 = findViewById(R.id.id_progress_msg_textview);
        this.messageView = findViewById2 instanceof TextView ? (TextView) findViewById2 : null;
        View findViewById3 = findViewById(R.id.id_cancel_btn);
        this.cancelButton = findViewById3 instanceof Button ? (Button) findViewById3 : null;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch, even ones the superclass ignored, so none reach
        // views behind the panel.
        super.onTouchEvent(event);
        return true;
    }
}
