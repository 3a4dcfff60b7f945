/*
 * Finishes the writing fragment's pen preview animation. When the animation ends it restores the
 * selected pen button to full opacity and refreshes the list's selection, clears and hides the
 * fragment's preview image, and then posts a follow-up action onto the pen list. The image is read
 * from the fragment each time, so a missing image is skipped rather than causing a failure.
 */
package com.belvirix.flexcilnote.miveVia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.l_2;
import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.miveVia.toolbar.brivatec.PenButtonListView;
import com.belvirix.flexcilnote.miveVia.toolbar.brivatec.PenButtonRecyclerView;

public final class PenPreviewAnimatorListener extends AnimatorListenerAdapter {
    public final PenButtonListView view;
    public final WritingFragment fragment;

    @Override
    public final void onAnimationEnd(Animator animation) {
        PenButtonListView listView = view;
        if (listView != null) {
            PenButtonRecyclerView recyclerView = listView.penButtonRecyclerView;
            if (recyclerView != null) {
                // If the selected position is not laid out, no holder is found and neither the
                // alpha nor the selection is restored.
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(recyclerView.selectedPosition);
                if (holder != null) {
                    holder.itemView.setAlpha(1.0F);
                    recyclerView.updateSelection();
                }
            }
        }

        ImageView previewImage = this.fragment.penPreviewImage;
        if (previewImage != null) {
            previewImage.setImageBitmap(null);
        }
        previewImage = this.fragment.penPreviewImage;
        if (previewImage != null) {
            previewImage.setVisibility(View.GONE);
        }

        if (listView != null) {
            listView.post(new l_2(22,listView));
        }

    }

    public PenPreviewAnimatorListener(PenButtonListView view, WritingFragment fragment) {
        super();

        this.view = view;
        this.fragment = fragment;
    }
}
