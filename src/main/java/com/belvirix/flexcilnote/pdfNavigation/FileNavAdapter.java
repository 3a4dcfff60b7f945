/*
 * Backs the file navigator's grid with one header row followed by one row per FileItem, so every
 * adapter position is one more than its index in items. getItemViewType and onCreateViewHolder
 * choose the header or row layout, and onBindViewHolder fills each row from the item and from
 * callbacks. The selected look comes from selectedItems when callbacks report edit mode and from
 * selectedKey otherwise. setItems replaces the list and rebinds everything, and clicks are passed
 * to MultiActionClickListener with the item and its holder.
 */
package com.belvirix.flexcilnote.pdfNavigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.braronor.MultiActionClickListener;
import app.constants.AppResources;
import app.fileitem.FileItem;

import com.belvirix.flexcilnote.dmc.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The list of the editor's file navigator: a title row (the folder name, "Recents" or
 * "Favorite") followed by one row per file item. The row of the open document is selected; in
 * edit mode a tap toggles a row in selectedItems instead of opening it.
 */
public final class FileNavAdapter extends RecyclerView.Adapter<FileNavAdapter.ItemViewHolder> {
    /**
     * Supplies the header text and the edit-mode flag that bind reads; when no callbacks are set,
     * the header is empty and edit mode counts as off.
     */
    public interface FileNavAdapterCallbacks {
        void onItemClick(String fileItemKey);

        String getTitle();

        void onSelectionChanged();

        boolean isEditMode();
    }

    /**
     * Header and file rows share this holder; each view is null when its layout lacks that id or
     * it has another type, which is why binding checks both fields.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnailView;
        public TextView titleView;

        public ItemViewHolder(View view) {
            super(view);
            View thumbnail = view.findViewById(R.id.id_fileitem_thumbnail_imgview);
            thumbnailView = thumbnail instanceof ImageView ? (ImageView) thumbnail : null;
            View title = view.findViewById(R.id.id_fileitem_title_textview);
            titleView = title instanceof TextView ? (TextView) title : null;
        }
    }

    /**
     * Offset between adapter positions and indices in items: items.get(0) is shown at position 1.
     */
    public final int headerCount = 1;
    public final Context context;
    public final GridLayoutManager layoutManager;
    public FileNavAdapterCallbacks callbacks;
    /**
     * Never null, since setItems swaps null for an empty list; the list passed in is kept, not
     * copied.
     */
    public List<FileItem> items = new ArrayList<>();
    /**
     * Keys toggled in edit mode; a row is drawn selected when its key is in this list.
     */
    public final ArrayList<String> selectedItems = new ArrayList<>();
    /**
     * Key of the row drawn selected outside edit mode.
     */
    public String selectedKey;
    /**
     * Weak, so the last bound selected row view is not kept alive after it is dropped; it is only
     * set during binding.
     */
    public WeakReference<View> selectedViewRef;

    public FileNavAdapter(Context context, GridLayoutManager layoutManager) {
        this.context = context;
        this.layoutManager = layoutManager;
    }

    public final void setItems(List<FileItem> items) {
        // An empty list still leaves the header, so getItemCount is at least 1.
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    /** Adapter position of the item with this key, or -1. */
    public final int indexOfKey(String key) {
        // Linear scan with the header offset added, so the third item's key gives 3.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getKey().equals(key)) {
                return i + headerCount;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // For example, 4 items give 5 rows.
        return items.size() + headerCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and type 1 a file row; onCreateViewHolder inflates a layout by this
        // value.
        return position < headerCount ? 0 : 1;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.nav_fileitem_header : R.layout.nav_fileitem_listitem;
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        if (position < headerCount) {
            if (holder.titleView != null) {
                holder.titleView.setText(callbacks != null ? callbacks.getTitle() : "");
            }
            return;
        }
        // Undoes the header offset: position 3 reads items.get(2).
        FileItem item = items.get(position - headerCount);
        if (holder.titleView != null) {
            holder.titleView.setText(item.getName());
        }
        ImageView thumbnail = holder.thumbnailView;
        if (thumbnail != null) {
            if (item.isFolder()) {
                // Clears any Glide load still tied to this recycled view so it cannot overwrite
                // the folder color image.
                Glide.with(context).clear(thumbnail);
                Integer colorId = AppResources.getFolderColorIdByName(item.getColor());
                if (colorId != null) {
                    thumbnail.setImageResource(colorId);
                }
            } else {
                // With the disk cache off, each bind decodes the file at the thumbnail path again.
                Glide.with(context).load(item.getThumbnailPath()).diskCacheStrategy(DiskCacheStrategy.NONE).into(thumbnail);
            }
        }
        boolean editMode = callbacks != null && callbacks.isEditMode();
        // In edit mode selection means membership in selectedItems; otherwise only the key equal
        // to selectedKey is selected.
        boolean selected = editMode ? selectedItems.contains(item.getKey()) : item.getKey().equals(selectedKey);
        holder.itemView.setSelected(selected);
        holder.itemView.setBackgroundResource(R.drawable.bg_nav_fileitem);
        if (selected && !editMode) {
            // Remembered only for the open document's row, not for edit-mode selections.
            selectedViewRef = new WeakReference<>(holder.itemView);
        }
        // A new listener on every bind, so a recycled view always acts on the item now shown in
        // it.
        holder.itemView.setOnClickListener(new MultiActionClickListener(this, item, holder, 0));
    }
}
