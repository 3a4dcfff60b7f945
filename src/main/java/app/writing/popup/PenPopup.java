/*
 * Horizontal row container that only keeps the text-selection listener for the pen buttons' click
 * handling to read; the listener stays null until it is set.
 */
package app.writing.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One page of the text highlight menu: a row of up to seven pen buttons (PenItemView). A click on
 * a button (app.settings.ui.MultiActionClickListener kind 7) selects that pen and forwards its
 * stroke (ballpen: width, colour, dash) or its colour (highlighter) to listener.
 */
public final class PenPopup extends LinearLayout implements ActionListenerView {
    public TextSelectionActionListener listener;

    public PenPopup(Context context) {
        this(context, null);
    }

    public PenPopup(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Set in code after the super constructor, so the buttons sit side by side whatever
        // orientation the layout file gives.
        setOrientation(HORIZONTAL);
    }

    @Override
    public final void setActionListener(TextSelectionActionListener listener) {
        this.listener = listener;
    }

    public final TextSelectionActionListener getActionListener() {
        return listener;
    }
}
