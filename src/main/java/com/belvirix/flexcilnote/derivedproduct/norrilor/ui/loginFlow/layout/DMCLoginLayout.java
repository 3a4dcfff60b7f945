/*
 * Sets up the login form after inflation. It finds the user id and password fields, attaches a
 * focus listener and a text watcher to each, fills the user id from the dmc_pref shared
 * preferences, and wires the login, find-password and sign-up controls. The two watchers call back
 * into hideErrorMessage once their field has text, and showErrorMessage brings the error line back
 * with a message. The layout consumes every touch that reaches it, and after each size change it
 * posts a task to its message queue.
 */
package com.belvirix.flexcilnote.derivedproduct.norrilor.ui.loginFlow.layout;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.TaskRunnable;

import app.audio.share.ProgressOrSignupViewProvider;
import app.audio.share.ClickDispatcher;

import com.belvirix.flexcilnote.dmc.R;

import norrilor.login.LoginClickListener;
import norrilor.login.DMCLoginFocusListener;
import norrilor.login.DMCLoginFocusListenerAlt;
import norrilor.login.ActionCallback;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class DMCLoginLayout extends FrameLayout {
    public static final int DEFAULT_FIELD_VALUE = 0;
    /**
     * Created lazily by a provider that receives this layout; getFindWebView unwraps the value and
     * casts it to WebView, so the provider must return one.
     */
    public final Lazy findWebView$delegate;
    public ActionCallback loginActionListener;
    /**
     * Set to 250 ms in the constructor and fixed from then on, since the field is final.
     */
    public final long animationDuration;
    /**
     * Null until onFinishInflate, and it stays null when the id is absent or the view is not a
     * ViewGroup.
     */
    public ViewGroup progressLayout;

    public DMCLoginLayout(Context ctx, AttributeSet attr) {
        super(ctx, attr);
        Intrinsics.checkNotNullParameter(ctx, "context");
        this.findWebView$delegate = LazyKt.lazy(new ProgressOrSignupViewProvider(this, 1));
        this.animationDuration = 250;
    }

    private final WebView getFindWebView() {
        Object obj = this.findWebView$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(obj, "getValue(...)");
        return (WebView) obj;
    }

    /**
     * Requires tv_error_message to be present in this layout, since the lookup result is used
     * without a null check.
     */
    public final void hideErrorMessage() {
        TextView view = this.findViewById(R.id.tv_error_message);
        // Hidden as GONE, so the error line takes no space; showErrorMessage shows it.
        view.setVisibility(View.GONE);
    }

    /**
     * Makes the error line visible and sets its text; either watcher hides it again as soon as its
     * field holds text.
     */
    public final void showErrorMessage(String message) {
        TextView view = this.findViewById(R.id.tv_error_message);
        view.setVisibility(View.VISIBLE);
        view.setText((CharSequence)message);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        ScrollView scrollView = null;

        View view = this.findViewById(R.id.id_login_scrollview);
        if (view instanceof ScrollView) {
            scrollView = (ScrollView) view;
        }

        view = this.findViewById(R.id.id_login_progress_layout);
        ViewGroup viewGroup;
        if (view instanceof ViewGroup) {
            viewGroup = (ViewGroup) view;
        } else {
            viewGroup = null;
        }

        this.progressLayout = viewGroup;
        view = null;

        View view1 = this.findViewById(R.id.id_dmc_login_btn_container);
        if (view1 instanceof View) {
            view = (View) view1;
        }

        if (view != null) {
            LoginClickListener loginClickListener = new LoginClickListener(this, 0);
            view.setOnClickListener(loginClickListener);
        }

        view = this.findViewById(R.id.id_edittext_userid);

        EditText editText;
        if (view instanceof EditText) {
            editText = (EditText) view;
        } else {
            editText = null;
        }

        if (editText != null) {
            DMCLoginFocusListener listener = new DMCLoginFocusListener(editText, this);
            editText.setOnFocusChangeListener(listener);
        }

        if (editText != null) {
            // Added before the saved user id is filled in below, so that setText call already runs
            // this watcher, hiding the error and marking the field selected.
            UserIdWatcher watcher = new UserIdWatcher(editText, this);
            editText.addTextChangedListener(watcher);
        }

        view = this.findViewById(R.id.id_edittext_password);
        EditText passwordField = null;

        if (view instanceof EditText) {
            passwordField = (EditText) view;
        }

        if (passwordField != null) {
            DMCLoginFocusListenerAlt altListener = new DMCLoginFocusListenerAlt(passwordField, this);
            passwordField.setOnFocusChangeListener(altListener);
        }

        if (passwordField != null) {
            PasswordWatcher watcher = new PasswordWatcher(passwordField, this);
            passwordField.addTextChangedListener(watcher);
        }

        // A null or empty stored id leaves the field as inflated; a failed read is printed and
        // treated as no stored id.
        Context ctx = this.getContext();

        String userId;
        SharedPreferences prefs;
        Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
        userId = null;

        try {
            prefs = ctx.getSharedPreferences("dmc_pref", 0);
            Intrinsics.checkNotNullExpressionValue(prefs, "getSharedPreferences(...)");
            userId = prefs.getString("userid", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (userId != null) {
            if (!TextUtils.isEmpty((CharSequence)userId)) {
                if (editText != null) {
                    editText.setText((CharSequence)userId);
                }
            }
        }

        view = this.findViewById(R.id.id_dmc_find_password);

        Button button = null;
        if (view instanceof Button) {
            button = (Button) view;
        }

        if (button != null) {
            ClickDispatcher listener = new ClickDispatcher(3, this);
            button.setOnClickListener(listener);
        }

        view = this.findViewById(R.id.id_dmc_signup);
        Button signupButton = null;
        if (view instanceof Button) {
            signupButton = (Button) view;
        }

        if (signupButton != null) {
            LoginClickListener loginClickListener = new LoginClickListener(this, 1);
            signupButton.setOnClickListener(loginClickListener);
        }

        // Runs last so the error line starts hidden even after the prefill above.
        this.hideErrorMessage();
    }

    /**
     * The task is posted rather than run inline, so it runs on the UI thread only after the
     * current size change and layout have finished.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.post(new TaskRunnable(6, this));
    }

    /**
     * Always returns true, so any touch that no child handles is consumed here and never passed to
     * views behind this layout.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }

    /**
     * Stores the listener with no other effect; it must be non-null.
     */
    public final void setLoginActionListener(ActionCallback listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.loginActionListener = listener;
    }
}
