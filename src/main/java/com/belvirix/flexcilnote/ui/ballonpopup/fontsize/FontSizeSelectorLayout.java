/*
 * Frame layout holding a one-column list of fixed font sizes, from 4 to 144, that tracks the
 * chosen size in curFontSizeUnit. On inflate it builds a FontSizeAdapter whose selection callback
 * reads that field to mark the selected cell. On a selection, the callback stores the size,
 * forwards it to the outer listener set through setListener, and posts a follow-up task to this
 * view. Only onSizeSelected is used on the outer listener; its getSelectedSize is never consulted
 * here.
 */
package com.belvirix.flexcilnote.ui.ballonpopup.fontsize;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.activity.l_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;

import com.belvirix.flexcilnote.dmc.R;

import java.util.ArrayList;

public final class FontSizeSelectorLayout extends FrameLayout {
    public final ArrayList<Integer> fontSizes;
    public GridLayoutManager layoutManager;
    public FontSizeAdapter.FontSizeSelectionListener listener;
    public RecyclerView recyclerView;

    public FontSizeSelectorLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.fontSizes = CollectionsKt.arrayListOf(new Integer[]{4, 6, 8, 10, 12, 14, 18, 24, 36, 48, 64, 72, 86, 144});
    }

    public final int getCurFontSizeUnit() {
        return this.curFontSizeUnit;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // This is a direct cast: if the id names a view that is not a RecyclerView, it throws. If
        // the view is absent, recyclerView stays null and the adapter and layout manager are never
        // attached.
        this.recyclerView = (RecyclerView) findViewById(R.id.id_fontsize_recycler);
        getContext();
        // One span gives a single column.
        this.layoutManager = new GridLayoutManager(getContext(), 1);

        FontSizeAdapter fontSizeAdapter = new FontSizeAdapter(getContext(), this.layoutManager, this.fontSizes);
        fontSizeAdapter.selectionListener = new FontSizeAdapter.FontSizeSelectionListener() {
            @Override
            public int getSelectedSize() {
                return getCurFontSizeUnit();
            }

            @Override
            public void onSizeSelected(int fontSize) {
                // The size is stored before the outer listener runs, so a rebind triggered from
                // there already sees the new selection.
                curFontSizeUnit = fontSize;
                FontSizeAdapter.FontSizeSelectionListener fontSizeSelectionListener = listener;
                if (fontSizeSelectionListener != null) {
                    fontSizeSelectionListener.onSizeSelected(fontSize);
                }
                // The post runs the task later on the UI thread, after the current click handling
                // returns.
                post(new l_2(12, FontSizeSelectorLayout.this));
            }
        };

        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.setAdapter(fontSizeAdapter);
        }
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 != null) {
            recyclerView2.setLayoutManager(this.layoutManager);
        }
    }

    public final void setListener(FontSizeAdapter.FontSizeSelectionListener fontSizeSelectionListener) {
        this.listener = fontSizeSelectionListener;
    }

    /**
     * Because 23 is not in the size list, no cell is marked until a size is picked.
     */
    public int curFontSizeUnit = 23;
    public static final int DEFAULT_FLAG = 0;
}
