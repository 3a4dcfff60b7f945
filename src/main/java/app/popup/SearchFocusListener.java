/*
 * Forwards focus changes to the search view's SearchActionListener, if one is set.
 */
package app.popup;

import android.view.View;

import com.belvirix.flexcilnote.ui.CustomSearchView;
import kotlin.jvm.internal.Intrinsics;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final CustomSearchView searchView;

    public SearchFocusListener(CustomSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int i10 = CustomSearchView.defaultValue;
        CustomSearchView this$0 = this.searchView;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        CustomSearchView.SearchActionListener listener = this$0.getSearchActionListener();
        if (listener != null) {
            View view2 = this$0.searchText;
            // Reports the current focus of the view's searchText rather than the hasFocus
            // argument, so events from whichever view this listener is attached to are translated
            // into the search text's state. A null searchText reports false.
            listener.onFocusChanged(view2 != null && view2.hasFocus());
        }
    }
}
