/*
 * Bridges the color picker back to PopupObjectMenuLayout, which creates one forwarder each time
 * its pen color palette reports picker bounds and passes it to showMenu. Picker events go to
 * layout.actionListener when it is set. Live color and width changes are ignored, and only a
 * commit changes any state.
 */
package com.belvirix.flexcilnote.miveVia.writingContent.popupmenu;

import app.writing.popup.ObjectMenuActionListener;

import color.picker.TrialRequestEvent;

import com.belvirix.flexcilnote.ui.ballonpopup.colorpicker.CustomColorChangeLayout;

/**
 * Forwards color picker events to the menu's action listener and keeps the committed color.
 */
public final class ColorChangeForwarder implements CustomColorChangeLayout.StrokeChangeListener {

    public final PopupObjectMenuLayout layout;

    public ColorChangeForwarder(PopupObjectMenuLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onColorPickerEvent(TrialRequestEvent event) {
        var paramColorPickerEvent = event;

        ObjectMenuActionListener objListener = layout.actionListener;
        if (objListener != null) {
            objListener.onObjectSelected(paramColorPickerEvent);
        }

    }

    @Override
    public final void onColorChanged(int paramInt) {
        // Nothing.
    }

    @Override
    public final void onStrokeWidthChanged(float width) {
        // Nothing.
    }

    @Override
    public final void onCommit(boolean isForSelectedColor, int selectedColor, Float width) {
        // Later showMenu calls pass this stored color, so the picker opens on the committed value;
        // width and isForSelectedColor are unused.
        this.layout.selectionColor = selectedColor;
    }
}
