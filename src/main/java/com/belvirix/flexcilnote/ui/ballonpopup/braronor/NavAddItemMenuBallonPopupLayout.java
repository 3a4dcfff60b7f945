package com.belvirix.flexcilnote.ui.ballonpopup.braronor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.audio.share.CheckClickListener;

import app.login.ActionClickListener;

import com.belvirix.flexcilnote.dmc.R;

import navpopup.NavAddItemListener;

import ui.callbacks.AudioStateListener;

/**
 * Menu popup with add-folder and add-note buttons. The click handlers are given this layout, not
 * the listener object.
 */
public final class NavAddItemMenuBallonPopupLayout extends LinearLayout implements AudioStateListener {
    public NavAddItemListener listener;

    public NavAddItemMenuBallonPopupLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final void setListener(NavAddItemListener navAddItemListener) {
        this.listener = navAddItemListener;
    }

    /**
     * This menu has nothing to persist, so save does nothing.
     */
    @Override
    public final void save() {
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View findViewById = findViewById(R.id.id_nav_addfolder);
        Button button = findViewById instanceof Button ? (Button) findViewById : null;
        // A button missing from the layout is skipped without error.
        if (button != null) {
            button.setOnClickListener(new CheckClickListener(14, this));
        }
        View findViewById2 = findViewById(R.id.id_nav_addnote);
        Button button2 = findViewById2 instanceof Button ? (Button) findViewById2 : null;
        if (button2 != null) {
            button2.setOnClickListener(new ActionClickListener(14, this));
        }
    }

    public static final int DEFAULT_FLAG = 0;
}
