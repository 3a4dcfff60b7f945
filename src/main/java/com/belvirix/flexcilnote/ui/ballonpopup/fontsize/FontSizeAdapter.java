/*
 * Recycler adapter that shows one text cell per font size in the given list and marks the cell
 * matching the current selection. Each bind reads the size at its position, sets the cell's text
 * and selected state, and gives the cell a click listener that refers back to this adapter. The
 * selected size comes from selectionListener on every bind, so the marks follow whatever that
 * listener reports.
 */
package com.belvirix.flexcilnote.ui.ballonpopup.fontsize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.share.MultiClickListener;

import com.belvirix.flexcilnote.dmc.R;

import java.util.ArrayList;

public final class FontSizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final GridLayoutManager layoutManager;
    public final ArrayList<Integer> fontSizeList;
    public FontSizeSelectionListener selectionListener;

    /**
     * The context argument is not stored. The list is kept by reference, so later changes to it
     * appear after a notify call.
     */
    public FontSizeAdapter(Context context, GridLayoutManager layoutManager, ArrayList<Integer> fontSizes) {
        this.layoutManager = layoutManager;
        this.fontSizeList = fontSizes;
    }

    @Override
    public final int getItemCount() {
        return this.fontSizeList.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FontSizeViewHolder fontSizeViewHolder = (FontSizeViewHolder) holder;
        int intValue = ((Number) this.fontSizeList.get(position)).intValue();
        TextView textView = fontSizeViewHolder.textView;
        // textView is null when the item layout has no TextView with that id, and such a cell is
        // left with no text or listener.
        if (textView != null) {
            android.support.v4.media.session.b_2.C(new Object[]{Integer.valueOf(intValue)}, 1, "%d", "format(...)", textView);
            FontSizeSelectionListener fontSizeSelectionListener = this.selectionListener;
            // With no listener, a cell is selected only when its size equals 23, the same start
            // value the selector layout uses. For example, size 24 with no listener is not
            // selected.
            textView.setSelected(intValue == (fontSizeSelectionListener != null ? fontSizeSelectionListener.getSelectedSize() : 23));
            textView.setOnClickListener(new MultiClickListener(textView, 3, this));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fontsize_item, viewGroup, false);
        return new FontSizeViewHolder(inflate);
    }

    public static final class FontSizeViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public FontSizeViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.id_fontsize_textview);
            this.textView = findViewById instanceof TextView ? (TextView) findViewById : null;
        }
    }

    /**
     * getSelectedSize is read on every bind, and onSizeSelected receives a chosen size.
     */
    public interface FontSizeSelectionListener {
        int getSelectedSize();

        void onSizeSelected(int fontSize);
    }
}
