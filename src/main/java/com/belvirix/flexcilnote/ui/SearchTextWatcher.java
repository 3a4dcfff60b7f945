/*
 * Forwards every edit in a search box to the box's search listener. Each change calls
 * onSearchSubmitted with the full current text of the view's edit field, not just the changed
 * span, so the listener sees a live query. The other two callbacks only check their argument.
 */
package com.belvirix.flexcilnote.ui;

import kotlin.jvm.internal.Intrinsics;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;

public final class SearchTextWatcher implements TextWatcher {
    public final CustomSearchView searchView;

    public SearchTextWatcher(CustomSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void afterTextChanged(Editable s) {
        Intrinsics.checkNotNullParameter(s, "s");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Intrinsics.checkNotNullParameter(s, "s");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Intrinsics.checkNotNullParameter(s, "s");
        CustomSearchView customSearchView = this.searchView;
        // With no listener registered, the change is ignored.
        CustomSearchView.SearchActionListener searchQueryListener = customSearchView.getSearchActionListener();
        if (searchQueryListener != null) {
            AppCompatEditText appCompatEditText = customSearchView.searchText;
            searchQueryListener.onSearchSubmitted(String.valueOf(appCompatEditText != null ? appCompatEditText.getText() : null));
        }
    }
}
