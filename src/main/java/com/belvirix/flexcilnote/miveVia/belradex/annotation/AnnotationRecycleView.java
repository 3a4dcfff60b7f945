/*
 * Extends the swipe-capable RecyclerView so that the swipe menu opens only for rows whose view
 * holder allows it.
 */
package com.belvirix.flexcilnote.miveVia.belradex.annotation;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.ui.thirdparty.java.swiperecycler.SwipeRecyclerView;

public final class AnnotationRecycleView extends SwipeRecyclerView {
    @Override
    public final boolean isSwipeItemMenuEnabled(int position) {
        AnnotationListAdapter.AnnotationViewHolder holder = null;
        // A row that is not laid out, or that is bound to another holder type, fails here and gets
        // no swipe menu; otherwise the holder's swipeEnabled flag decides.
        final RecyclerView.ViewHolder viewHolder = this.findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof AnnotationListAdapter.AnnotationViewHolder) holder = ((AnnotationListAdapter.AnnotationViewHolder)viewHolder);
        if (holder == null) {
            return false;
        }
        return holder.swipeEnabled;
    }

    public AnnotationRecycleView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
