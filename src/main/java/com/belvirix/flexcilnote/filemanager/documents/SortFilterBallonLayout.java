package com.belvirix.flexcilnote.filemanager.documents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belvirix.flexcilnote.dmc.R;

import java.lang.ref.WeakReference;

import app.audio.more.SortFilterAscClickListener;
import app.audio.more.SortFilterDescClickListener;
import filelist.SortFilterGenericClickListener;
import app.audio.more.SortFilterSizeClickListener;
import app.audio.more.ListPageListener;

import app.settings.shared.SortOption;

import app.settings2.AppAnalytics;

/**
 * A sort menu with eight buttons: up and down for name, modified, created and size.
 * onFinishInflate looks up each button by id and attaches a click listener that receives this
 * layout. It then highlights the button that matches the sort type stored in
 * AppAnalytics.documentSettings. The listener reference is stored and exposed through
 * getSortFilterListener.
 */
public final class SortFilterBallonLayout extends LinearLayout {
    public static final int DEFAULT_SORT_INDEX = 0;
    public Button sortCreatedDownButton;
    public Button sortCreatedUpButton;
    public Button sortModifiedDownButton;
    public Button sortModifiedUpButton;
    public Button sortNameDownButton;
    public Button sortNameUpButton;
    public Button sortSizeDownButton;
    public Button sortSizeUpButton;
    /**
     * Held weakly, so this layout does not keep the listener alive. The reference is null until
     * set, and get() returns null once the listener is collected.
     */
    public WeakReference<ListPageListener> sortFilterListener;

    public SortFilterBallonLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final WeakReference<ListPageListener> getSortFilterListener() {
        return this.sortFilterListener;
    }

    // Marks the button matching the current sort option as selected.
    public final void updateSelectedStates() {
        // The sort options are distinct, so at most one button ends up selected. Buttons absent
        // from the layout are null and skipped.
        View view = this.sortNameUpButton;
        if (view != null) {
            view.setSelected(AppAnalytics.documentSettings.getSortType() == SortOption.NAME_U);
        }
        View view2 = this.sortNameDownButton;
        if (view2 != null) {
            view2.setSelected(AppAnalytics.documentSettings.getSortType() == SortOption.NAME_D);
        }
        View view3 = this.sortModifiedUpButton;
        if (view3 != null) {
            view3.setSelected(AppAnalytics.documentSettings.getSortType() == SortOption.MODIFIED_U);
        }
        View view4 = this.sortModifiedDownButton;
        if (view4 != null) {
            view4.setSelected(AppAnalytics.documentSettings.getSortType() == SortOption.MODIFIED_D);
        }
        View view5 = this.sortCreatedUpButton;
        if (view5 != null) {
            view5.setSelected(AppAnalytics.documentSettings.getSortType() == SortOption.CREATED_U);
        }
        View view6 = this.sortCreatedDownButton;
        if (view6 != null) {
            view6.setSelected(AppAnalytics.documentSettings.getSortType() == SortOption.CREATED_D);
        }
        View view7 = this.sortSizeUpButton;
        if (view7 != null) {
            view7.setSelected(AppAnalytics.documentSettings.getSortType() == SortOption.SIZE_U);
        }
        View view8 = this.sortSizeDownButton;
        if (view8 != null) {
            view8.setSelected(AppAnalytics.documentSettings.getSortType() == SortOption.SIZE_D);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // A view with one of these ids that is not a Button throws ClassCastException here. An id
        // not found leaves the field null, which the checks below handle.
        this.sortNameUpButton = (Button) findViewById(R.id.id_sort_name_u);
        this.sortNameDownButton = (Button) findViewById(R.id.id_sort_name_d);
        this.sortModifiedUpButton = (Button) findViewById(R.id.id_sort_modified_u);
        this.sortModifiedDownButton = (Button) findViewById(R.id.id_sort_modified_d);
        this.sortCreatedUpButton = (Button) findViewById(R.id.id_sort_created_u);
        this.sortCreatedDownButton = (Button) findViewById(R.id.id_sort_created_d);
        this.sortSizeUpButton = (Button) findViewById(R.id.id_sort_size_u);
        this.sortSizeDownButton = (Button) findViewById(R.id.id_sort_size_d);
        Button button = this.sortNameUpButton;
        if (button != null) {
            // Four listener classes are each used twice: with 0 for the name and modified buttons,
            // and with 1 for the created and size buttons.
            button.setOnClickListener(new SortFilterAscClickListener(this, 0));
        }
        Button button2 = this.sortNameDownButton;
        if (button2 != null) {
            button2.setOnClickListener(new SortFilterDescClickListener(this, 0));
        }
        Button button3 = this.sortModifiedUpButton;
        if (button3 != null) {
            button3.setOnClickListener(new SortFilterSizeClickListener(this, 0));
        }
        Button button4 = this.sortModifiedDownButton;
        if (button4 != null) {
            button4.setOnClickListener(new SortFilterGenericClickListener(this, 0));
        }
        Button button5 = this.sortCreatedUpButton;
        if (button5 != null) {
            button5.setOnClickListener(new SortFilterAscClickListener(this, 1));
        }
        Button button6 = this.sortCreatedDownButton;
        if (button6 != null) {
            button6.setOnClickListener(new SortFilterDescClickListener(this, 1));
        }
        Button button7 = this.sortSizeUpButton;
        if (button7 != null) {
            button7.setOnClickListener(new SortFilterSizeClickListener(this, 1));
        }
        Button button8 = this.sortSizeDownButton;
        if (button8 != null) {
            button8.setOnClickListener(new SortFilterGenericClickListener(this, 1));
        }
        // Must run after the lookups. Called earlier, every button field would still be null and
        // nothing would be highlighted.
        updateSelectedStates();
    }

    public final void setSortFilterListener(WeakReference<ListPageListener> weakReference) {
        // Replaces any earlier reference. Passing null clears it.
        this.sortFilterListener = weakReference;
    }
}
