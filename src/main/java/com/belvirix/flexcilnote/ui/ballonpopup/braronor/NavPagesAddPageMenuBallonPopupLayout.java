/*
 * Pop-up menu layout for adding pages that, once inflated, wires its default-page and
 * paste-copied-pages buttons to click handlers, each built with this layout as its target. A
 * caller stores a NavAddPageMenuListener through setListener in the public listener field, which
 * this class never calls itself. The state-change callback is empty.
 */
package com.belvirix.flexcilnote.ui.ballonpopup.braronor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.audio.share.ClickDispatcher;
import app.audio.share.CheckClickListener;

import com.belvirix.flexcilnote.dmc.R;

import app.braronor.NavAddPageMenuListener;

import ui.callbacks.AudioStateListener;

public final class NavPagesAddPageMenuBallonPopupLayout extends LinearLayout implements AudioStateListener {
    public NavAddPageMenuListener listener;

    public NavPagesAddPageMenuBallonPopupLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final void setListener(NavAddPageMenuListener navAddPageListener) {
        this.listener = navAddPageListener;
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
        View findViewById = findViewById(R.id.id_navpage_add_default_page);
        Button button = findViewById instanceof Button ? (Button) findViewById : null;
        if (button != null) {
            button.setOnClickListener(new ClickDispatcher(14, this));
        }
        View findViewById2 = findViewById(R.id.id_navpages_paste_copiedpages);
        Button button2 = findViewById2 instanceof Button ? (Button) findViewById2 : null;
        if (button2 != null) {
            // This handler class gets a different first argument than the default-page one.
            button2.setOnClickListener(new CheckClickListener(15, this));
        }
    }

    public static final int DEFAULT_FLAG = 0;
}
