/*
 * Animator listener attached to the slide-back animation of the floating tab image. When the slide
 * ends, it restores the tab at the drag start position to full opacity, clears the list's drag
 * state, and then empties and hides the floating image. If no view holder is bound for that
 * position, opacity and drag state are left as they are, but the image is still hidden.
 */
package app.writing.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.ui.java.DragItemRecyclerView;
import com.belvirix.flexcilnote.miveVia.WritingFragment;
import com.belvirix.flexcilnote.miveVia.toolbar.doctabbar.DocTabListViewLayout;

public final class DragAnimatorListener extends AnimatorListenerAdapter {
    public final WritingFragment fragment;

    public DragAnimatorListener(WritingFragment writingFragment) {
        this.fragment = writingFragment;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        WritingFragment writingFragment = this.fragment;
        DocTabListViewLayout docTabListViewLayout = writingFragment.docTabListLayout;
        if (docTabListViewLayout != null) {
            DragItemRecyclerView recyclerView = docTabListViewLayout.recyclerView;
            if (recyclerView != null) {
                // The holder is found by the adapter position recorded when the drag started, not
                // by where the tab was dropped.
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(recyclerView.dragStartPosition);
                if (viewHolder != null) {
                    viewHolder.itemView.setAlpha(1.0f);
                    recyclerView.clearDragState();
                }
            }
        }
        ImageView imageView = writingFragment.dragImageView;
        if (imageView != null) {
            // Clearing the bitmap before hiding the image means the hidden view no longer holds
            // the snapshot.
            imageView.setImageBitmap(null);
        }
        ImageView imageView2 = writingFragment.dragImageView;
        if (imageView2 != null) {
            imageView2.setVisibility(View.GONE);
        }
    }
}
