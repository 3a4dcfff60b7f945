/*
 * Receives the object popup menu's actions. The click listeners in this package reach it through
 * the menu's actionListener field, calling copy, cut, delete, more, or onToolSelected with a fixed
 * item kind.
 */
package app.writing.popup;

import android.graphics.Rect;

import app.copyright.ItemKind;
import color.picker.TrialRequestEvent;
import com.belvirix.flexcilnote.miveVia.writingContent.popupmenu.ColorChangeForwarder;

public interface ObjectMenuActionListener {

    void onCopy();

    void onCut();

    void onDelete();

    void onIndexChanged(int index);

    void onMore();

    void onObjectSelected(TrialRequestEvent trialRequestEvent);

    void onToolSelected(ItemKind itemKind);

    void showMenu(Rect rect, int offset, boolean animated, ColorChangeForwarder colorChangeForwarder);
}
