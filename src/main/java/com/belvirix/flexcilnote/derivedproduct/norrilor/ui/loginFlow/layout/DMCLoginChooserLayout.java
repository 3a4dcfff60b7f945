/*
 * Shows which login type, foreign or Korean, the user has chosen by toggling the selected state of
 * two container views and two button views. onFinishInflate finds the four views by id, gives each
 * container a click listener, and then calls updateSelection. updateSelection reads a "chosen"
 * flag and a login type from the dmc_pref shared preferences and marks the matching pair. Any
 * missing view is skipped by null checks.
 */
package com.belvirix.flexcilnote.derivedproduct.norrilor.ui.loginFlow.layout;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.belvirix.flexcilnote.dmc.R;

import loginflow.LoginTypeCallback;

import norrilor.login.ClickDispatcher;

import norrilor.PopupClickListener;

public final class DMCLoginChooserLayout extends FrameLayout {
    public static final int DEFAULT_FIELD_VALUE = 0;
    /**
     * These four views are null until onFinishInflate finds them, and they stay null when the id
     * is absent from the layout.
     */
    public View foreignContainer;
    public View koreanContainer;
    public View foreignButton;
    public View koreanButton;
    public LoginTypeCallback loginChooserActionListener;

    public DMCLoginChooserLayout(Context ctx, AttributeSet attr) {
        super(ctx, attr);
        Intrinsics.checkNotNullParameter(ctx, "context");
    }

    /**
     * Reads the flag and the type in two separate preference reads, each in its own try, so a
     * failure in one falls back to its default (false, or type 1) without losing the other. If no
     * type has been chosen yet, all four views are cleared. Type 1 selects the foreign pair and
     * clears the Korean pair, type 2 does the reverse, and any other stored value leaves all four
     * states as they were.
     */
    public final void updateSelection() {
        SharedPreferences prefs;

        boolean selected = false;
        Context localCtx = this.getContext();
        Intrinsics.checkNotNullExpressionValue(localCtx, "getContext(...)");

        String keyIsSelectLoginType = "dmc_user_is_select_login_type";

        try {
            // Mode 0 is Context.MODE_PRIVATE.
            prefs = localCtx.getSharedPreferences("dmc_pref", 0);
            Intrinsics.checkNotNullExpressionValue(prefs, "getSharedPreferences(...)");
            selected = prefs.getBoolean(keyIsSelectLoginType, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean isUserSelectLoginType = selected;
        localCtx = this.getContext();
        Intrinsics.checkNotNullExpressionValue(localCtx, "getContext(...)");

        String keyLoginType = "dmc_user_login_type";
        int koreanLoginType = 2;
        int foreignLoginType = 1;
        // Defaults to the foreign type (1) when the key is absent, so a chosen flag with no stored
        // type shows foreign as selected.
        int loginType = foreignLoginType;

        try {
            prefs = localCtx.getSharedPreferences("dmc_pref", 0);
            Intrinsics.checkNotNullExpressionValue(prefs, "getSharedPreferences(...)");
            loginType = prefs.getInt(keyLoginType, foreignLoginType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isUserSelectLoginType) {
            if (loginType == foreignLoginType) {
                View view = this.foreignContainer;
                if (view != null) {
                    view.setSelected(true);
                }

                view = this.koreanContainer;
                if (view != null) {
                    view.setSelected(false);
                }

                view = this.foreignButton;
                if (view != null) {
                    view.setSelected(true);
                }

                view = this.koreanButton;
                if (view != null) {
                    view.setSelected(false);
                }
            } else if (loginType == koreanLoginType){
                View view = this.foreignContainer;
                if (view != null) {
                    view.setSelected(false);
                }

                view = this.koreanContainer;
                if (view != null) {
                    view.setSelected(true);
                }

                view = this.foreignButton;
                if (view != null) {
                    view.setSelected(false);
                }

                view = this.koreanButton;
                if (view != null) {
                    view.setSelected(true);
                }
            }

        } else {
            View view = this.foreignContainer;

            if (view != null) {
                boolean state = false;
                view.setSelected(state);
            }

            view = this.koreanContainer;
            if (view != null) {
                boolean state = false;
                view.setSelected(state);
            }

            view = this.foreignButton;
            if (view != null) {
                boolean state = false;
                view.setSelected(state);
            }

            view = this.koreanButton;
            if (view != null) {
                boolean state = false;
                view.setSelected(state);
            }
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        this.foreignContainer = this.findViewById(R.id.id_foreign_lng_std_container);
        if (this.foreignContainer != null) {
            // The two containers get different listener classes, each constructed with this
            // layout; the two buttons found below get no listener here.
            ClickDispatcher listener = new ClickDispatcher(0, this);
            View view = this.foreignContainer;
            view.setOnClickListener(listener);
        }

        this.koreanContainer = this.findViewById(R.id.id_korean_lng_std_container);

        if (this.koreanContainer != null) {
            PopupClickListener listener = new PopupClickListener(3, this);
            View view = this.koreanContainer;
            view.setOnClickListener(listener);
        }

        this.foreignButton = this.findViewById(R.id.id_login_chooser_foreign_btn);
        this.koreanButton = this.findViewById(R.id.id_login_chooser_korean_btn);
        // Runs only after all four views are assigned, because updateSelection sets the selection
        // on whichever fields are non-null at call time.
        this.updateSelection();
    }

    /**
     * Stores the listener with no other effect; it must be non-null.
     */
    public final void setLoginChooserActionListener(LoginTypeCallback listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.loginChooserActionListener = listener;
    }
}
