/*
 * Shows the currently open documents in a single-column list inside a balloon popup. The list's
 * height grows with the number of documents, up to a maximum dimension. Tapping an entry passes
 * that document's id to the registered DocSelectListener and then asks the parent
 * BallonContentLayout to dismiss the popup. The document list is copied once at inflation time, so
 * documents opened while the popup is showing do not appear in it.
 */
package com.belvirix.flexcilnote.ui.ballonpopup.popupnote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.constants.LayoutMetrics;
import app.document.DocumentManager;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.ballonpopup.BallonContentLayout;

import ui.callbacks.AudioStateListener;

import kotlin.collections.CollectionsKt;

public final class PopupNoteDocSelectorLayout extends LinearLayout implements AudioStateListener {

    /**
     * When this is null, a tap only dismisses the popup without reporting any selection.
     */
    public DocSelectListener actionListener;

    public RecyclerView recyclerView;

    public RecentDocsAdapter adapter;

    public PopupNoteDocSelectorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override // popup.AudioStateListener
    public final void onStateChanged() {
    }

    /**
     * The height is the item height times the open-document count, plus two density units, capped
     * at the max-height dimension and truncated to int pixels. For example, with a 48px item, 3
     * documents, density 2 and a 300px cap, the result is 48*3+4 = 148. With 10 documents it is
     * 484, which is capped to 300.
     */
    public final int getPopupHeight() {
        float min = (getContext().getResources().getDimension(R.dimen.ballon_menu_item_height) * DocumentManager.getOpenDocuments().size()) + (LayoutMetrics.density * 2);
        return (int) Math.min(getContext().getResources().getDimension(R.dimen.popupnote_docselector_menu_layout_maxheight), min);
    }

    @Override // android.view.View
    public final void onFinishInflate() {
        super.onFinishInflate();
        View objectViewId = findViewById(R.id.id_popupnote_recentlist_recyclerview);
        RecyclerView recyclerView = objectViewId instanceof RecyclerView ? (RecyclerView) objectViewId : null;
        this.recyclerView = recyclerView;
        // The height is written into the existing params object. If the RecyclerView is missing,
        // no height is set, but the adapter is still built.
        ViewGroup.LayoutParams layoutParams = recyclerView != null ? recyclerView.getLayoutParams() : null;
        if (layoutParams != null) {
            layoutParams.height = getPopupHeight();
        }
        // A span count of 1 makes the grid a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        Context context = getContext();
        RecentDocsAdapter recentDocsAdapter = new RecentDocsAdapter();
        // toList makes a snapshot, so later changes to the open-document collection do not reach
        // this adapter.
        recentDocsAdapter.items = CollectionsKt.toList(DocumentManager.getOpenDocuments());
        recentDocsAdapter.context = context;
        this.adapter = recentDocsAdapter;
        recentDocsAdapter.setListener(new RecentDocsAdapter.ItemClickListener() {
            @Override // com.belvirix.flexcilnote.ui.ballonpopup.popupnote.RecentDocsAdapter.ItemClickListener
            public final void onItemClick(String docId) {
                BallonContentLayout ballonContentLayout;
                // The listener is notified before dismissal, so the selection is reported even
                // though the popup closes right afterwards.
                PopupNoteDocSelectorLayout popupNoteDocSelectorLayout = PopupNoteDocSelectorLayout.this;
                DocSelectListener docSelectListener = popupNoteDocSelectorLayout.actionListener;
                if (docSelectListener != null) {
                    docSelectListener.onDocSelected(docId);
                }
                ViewParent parent = popupNoteDocSelectorLayout.getParent();
                if (parent instanceof BallonContentLayout) {
                    ballonContentLayout = (BallonContentLayout) parent;
                } else {
                    ballonContentLayout = null;
                }
                // The popup is dismissed only when it is directly hosted by a BallonContentLayout;
                // otherwise it stays open after the callback.
                if (ballonContentLayout != null) {
                    ballonContentLayout.forwardEvent(null);
                }
            }
        });
        // The adapter and the layout manager are each attached only when the RecyclerView was
        // found.
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 != null) {
            recyclerView2.setAdapter(this.adapter);
        }
        RecyclerView recyclerView3 = this.recyclerView;
        if (recyclerView3 != null) {
            recyclerView3.setLayoutManager(gridLayoutManager);
        }
    }

    public final void setActionListener(DocSelectListener docSelectListener) {
        this.actionListener = docSelectListener;
    }

    public static interface DocSelectListener {
        /**
         * Receives the id string of the tapped document.
         */
        void onDocSelected(String str);
    }
}
