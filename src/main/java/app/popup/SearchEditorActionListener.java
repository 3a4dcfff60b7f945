/*
 * Editor-action listener that returns true for every action. That tells the TextView the action
 * was consumed, so the TextView skips its default handling.
 */
package app.popup;

import android.view.KeyEvent;
import android.widget.TextView;

import com.belvirix.flexcilnote.ui.CustomSearchView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public SearchEditorActionListener() {
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i10, KeyEvent keyEvent) {
        int i11 = CustomSearchView.defaultValue;
        return true;
    }
}
