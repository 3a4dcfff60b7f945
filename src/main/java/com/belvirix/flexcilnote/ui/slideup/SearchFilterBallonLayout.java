/*
 * Wires the three choices of a search filter popup (all, PDFs and notes) to click listeners once
 * inflation finishes. Each listener receives this layout. The SearchFilterListener is kept in one
 * field that both setSearchFilterListener and setListener assign, so whichever is called last
 * wins.
 */
package com.belvirix.flexcilnote.ui.slideup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.audio.share.CheckClickListener;
import app.audio.share.ClickDispatcher;
import norrilor.PopupClickListener;
import app.settings.ui.SearchFilterListener;

import com.belvirix.flexcilnote.dmc.R;

public final class SearchFilterBallonLayout extends LinearLayout {
    public static final int defaultValue = 0;
    public SearchFilterListener searchFilterListener;

    public final SearchFilterListener getSearchFilterListener() {
        return this.searchFilterListener;
    }

    final public void setSearchFilterListener(SearchFilterListener searchFilterListener) {
        this.searchFilterListener = searchFilterListener;
    }

    public SearchFilterBallonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // The Button cast throws ClassCastException if an id names another view type; a missing id
        // gives null, and that choice gets no listener.
        final View filterAllButton = (Button) findViewById(R.id.id_search_filter_all);
        if (filterAllButton != null) {
            filterAllButton.setOnClickListener(new PopupClickListener(21, this));
        }
        final View filterPdfsButton = (Button) findViewById(R.id.id_search_filter_pdfs);
        if (filterPdfsButton != null) {
            filterPdfsButton.setOnClickListener(new ClickDispatcher(26, this));
        }
        final View filterNotesButton = (Button) findViewById(R.id.id_search_filter_notes);
        if (filterNotesButton != null) {
            filterNotesButton.setOnClickListener(new CheckClickListener(27, this));
        }
    }

    /**
     * Has the same effect as setSearchFilterListener.
     */
    public final void setListener(SearchFilterListener listener) {
        this.searchFilterListener = listener;
    }
}
