/*
 * Shows open documents as a horizontal row of TextView tabs. documentKeys holds their order, and
 * selectedKey marks the highlighted tab. addTab and refreshTabs change the keys and redraw
 * everything through notifyDataSetChanged. A long press records a DraggingItem and starts a drag
 * in the DragItemRecyclerView. The end of that drag reports the drop coordinates and both
 * positions to the DocTabDragListener, then clears the dragging item.
 */
package com.belvirix.flexcilnote.miveVia.toolbar.doctabbar;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.ui.java.DragItemRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.document.OpenedDocumentStore;
import app.fileitem.FileItem;
import app.pdf.TemplateCache;
import doctab.DraggingItem;

/**
 * The document tab bar: one tab per open document, the shown one selected. A tap chooses a
 * document, a long press picks a tab up so it can be dropped on the popup note.
 */
public final class DocTabListViewLayout extends FrameLayout {
    /**
     * Static, so it is shared by every tab bar. It holds the adapter position of the last tab
     * tapped or long-pressed and is passed to onDrop as the second position.
     */
    public static int position;

    public DragItemRecyclerView recyclerView;
    public DraggingItem draggingItem;
    public dragdrop.DocTabDragListener listener;
    public String selectedKey;
    /**
     * Tab order. addTab never adds a key twice, and refreshTabs rebuilds the list in the store's
     * order.
     */
    public final ArrayList<String> documentKeys = new ArrayList<>();
    private final TabAdapter adapter = new TabAdapter();

    public DocTabListViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new DragItemRecyclerView(context, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.setDragListener(new DragItemRecyclerView.ViewClickListener() {
            @Override
            public void onDragStart() {
                onDragStarted();
            }

            @Override
            public void onDragEnd() {
                onDragEnded();
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public final void setDocTabDragListener(dragdrop.DocTabDragListener listener) {
        this.listener = listener;
    }

    /** Shows a document's tab, adding it when it is new. */
    public final void addTab(String documentKey) {
        if (!documentKeys.contains(documentKey)) {
            documentKeys.add(documentKey);
        }
        // Selection moves to the key even when its tab already existed.
        selectedKey = documentKey;
        adapter.notifyDataSetChanged();
    }

    /** Shows the open documents again; the given one, if any, becomes the selected tab. */
    public final void refreshTabs(String documentKey) {
        documentKeys.clear();
        // Entries that are not strings are skipped.
        for (Object key : OpenedDocumentStore.openedKeys) {
            if (key instanceof String) {
                documentKeys.add((String) key);
            }
        }
        if (documentKey != null) {
            // With a null key, the previous selection stays, even if that document is no longer
            // open.
            selectedKey = documentKey;
        }
        adapter.notifyDataSetChanged();
    }

    public final List<String> getDocumentKeyList() {
        // Returns a copy, so callers cannot change the tab list.
        return new ArrayList<>(documentKeys);
    }

    public final String getDraggingDocKey() {
        return draggingItem != null ? draggingItem.documentKey : null;
    }

    /** Where the dragged tab is on screen. */
    public final PointF getDraggingViewPos() {
        if (draggingItem == null || draggingItem.view == null) {
            return null;
        }
        Rect rect = new Rect();
        draggingItem.view.getGlobalVisibleRect(rect);
        // The top-left corner of the visible part of the dragged tab. Returns null when no drag is
        // under way.
        return new PointF(rect.left, rect.top);
    }

    private static String titleOf(String documentKey) {
        FileItem item = TemplateCache.findSource(documentKey);
        String name = item != null ? item.getName() : null;
        // Falls back to the key itself when no source item or name is found.
        return name != null ? name : documentKey;
    }

    private final class TabHolder extends RecyclerView.ViewHolder {
        final TextView title;

        TabHolder(TextView view) {
            super(view);
            title = view;
        }
    }

    private final class TabAdapter extends RecyclerView.Adapter<TabHolder> {
        @Override
        public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // Eight density-independent pixels: horizontal padding is twice that, vertical padding
            // once.
            int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(pad * 2, pad, pad * 2, pad);
            view.setSingleLine(true);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new TabHolder(view);
        }

        @Override
        public void onBindViewHolder(TabHolder holder, int index) {
            final String key = documentKeys.get(index);
            holder.title.setText(titleOf(key));
            // Recycled views are re-marked on every bind, so the highlight follows selectedKey.
            holder.title.setSelected(key.equals(selectedKey));
            holder.title.setOnClickListener(v -> {
                // Read at tap time, because the bind-time index can be stale after the list
                // changes.
                position = holder.getAdapterPosition();
                // Tapping the already selected tab does nothing.
                if (listener != null && !key.equals(selectedKey)) {
                    listener.onTabSelect(key);
                }
            });
            holder.title.setOnLongClickListener(v -> {
                position = holder.getAdapterPosition();
                // Stores the view, key and start position, which the drag position and drop report
                // later use.
                draggingItem = new DraggingItem(v, key, position);
                // Returns whether the drag started, which the long-click listener reports as
                // consumed.
                return recyclerView.startDrag(v, index, 0f, 0f);
            });
        }

        @Override
        public int getItemCount() {
            return documentKeys.size();
        }
    }

    /** Forwards the list's drag start and end to the tab bar's listener. */
    final void onDragStarted() {
        if (listener != null) {
            listener.onDragStart();
        }
    }

    final void onDragEnded() {
        DraggingItem item = draggingItem;
        if (listener != null && item != null) {
            // Reports the recycler's last drag coordinates, the dragged tab's start position and
            // the shared static position.
            listener.onDrop(recyclerView.dragX, recyclerView.dragY, item.position, position);
        }
        // Cleared even without a listener, so getDraggingDocKey and getDraggingViewPos return null
        // after every drag.
        draggingItem = null;
    }
}
