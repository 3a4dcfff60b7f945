/*
 * Turns the IME go action on a text view of the page-move layout into a tap on the layout's
 * confirm button.
 */
package app.pagemove;

import kotlin.jvm.internal.Intrinsics;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belvirix.flexcilnote.ui.modalpopup.pagemove.PageMovingLayout;

public final class EditorActionHandler implements TextView.OnEditorActionListener {

    public final PageMovingLayout layout;

    public EditorActionHandler(PageMovingLayout pageMovingLayout) {
        this.layout = pageMovingLayout;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        int defaultPageIndex = PageMovingLayout.DEFAULT_VALUE;
        PageMovingLayout layout = this.layout;
        Intrinsics.checkNotNullParameter(layout, "this$0");
        boolean handled = false;
        // 2 is the IME "go" action
        if (actionId == 2) {
            View view = layout.confirmButton;
            if (view != null) {
                view.performClick();
            }
            handled = true;
        }
        return handled;
    }
}
