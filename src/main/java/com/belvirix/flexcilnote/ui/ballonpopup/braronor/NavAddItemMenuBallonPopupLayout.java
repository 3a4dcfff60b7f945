/*
 * Pop-up menu layout that, once inflated, wires its add-folder and add-note buttons to click
 * handlers, each built with this layout as its target. A caller stores a NavAddItemMenuListener
 * through setListener in the public listener field, which this class never calls itself. The
 * state-change callback is empty.
 */
package com.belvirix.flexcilnote.ui.ballonpopup.braronor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.audio.share.CheckClickListener;

import norrilor.login.ClickDispatcher;

import com.belvirix.flexcilnote.dmc.R;

import app.braronor.NavAddItemMenuListener;

import ui.callbacks.AudioStateListener;

public final class NavAddItemMenuBallonPopupLayout extends LinearLayout implements AudioStateListener {
    public NavAddItemMenuListener listener;

    public NavAddItemMenuBallonPopupLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final void setListener(NavAddItemMenuListener navAddItemListener) {
        this.listener = navAddItemListener;
    }

    /**
     * This menu has no stored settings to show, so a state change does nothing.
     */
    @Override
    public final void onStateChanged() {
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Each lookup is checked with instanceof, so a missing view, or one that is not a Button,
        // leaves that button without a handler instead of throwing.
        View findViewById = findViewById(R.id.id_nav_addfolder);
        Button button = findViewById instanceof Button ? (Button) findViewById : null;
        if (button != null) {
            // The two buttons get handlers of two different classes, both given the same argument
            // and this layout.
            button.setOnClickListener(new CheckClickListener(14, this));
        }
        View findViewById2 = findViewById(R.id.id_nav_addnote);
        Button button2 = findViewById2 instanceof Button ? (Button) findViewById2 : null;
        if (button2 != null) {
            button2.setOnClickListener(new ClickDispatcher(14, this));
        }
    }

    public static final int DEFAULT_FLAG = 0;
}
