/*
 * A shared OnClickListener: kind is fixed at construction and selects what a click does to target.
 */
package app.clicks;

import android.view.View;

import com.belvirix.flexcilnote.ui.modalpopup.pagemove.PageMovingLayout;

/**
 * One click listener class for several views; kind picks the action and target must be of the
 * type that kind casts it to.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public IndexedClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Only kind 20 has an action; every other kind reaches default and the click does nothing.
        switch (this.kind) {
            case 20:
                // Cancel of the go-to-page popup: the keyboard goes away and the popup closes.
                ((PageMovingLayout) this.target).dismissKeyboard();
                return;
            default:
                // Kinds 4, 21, 28 and 29 (course list, move-file popup, account deletion caution,
                // general settings): their bodies are not known here.
        }
    }
}
