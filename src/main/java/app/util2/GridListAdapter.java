/*
 * RecyclerView adapter. setData replaces the whole list and redraws it. onCreateViewHolder
 * inflates one grid cell and caches its views in ItemViewHolder. onBindViewHolder fills the cell
 * and attaches a fresh click listener that gets the row view, the kind number and this adapter.
 */
package app.util2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.more.MultiActionClickListener;
import app.files.FileUtilsKt;
import app.files.TimeUtils;
import app.popup.GridViewItem;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.GridListItemLayoutView;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The device's PDF files (FilesFragment) as a grid: thumbnail, name, size and date of each entry.
 * A row is a GridListItemLayoutView carrying its position; a tap goes to MultiActionClickListener
 * kind 1, which registers the PDF as a document.
 */
public final class GridListAdapter extends RecyclerView.Adapter<GridListAdapter.ItemViewHolder> {
    public final Context context;
    /**
     * Held by reference, not copied. It is null until setData runs, and getItemCount treats that
     * as an empty list.
     */
    public List<GridViewItem> items;

    public GridListAdapter(Context context) {
        this.context = context;
    }

    public final void setData(List<GridViewItem> items) {
        this.items = items;
        // Every row is rebound, since no finer change notice is given.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filem_files_griditem, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // items is non-null here because getItemCount reports zero rows while it is null.
        GridViewItem item = this.items.get(position);
        if (holder.itemView instanceof GridListItemLayoutView) {
            ((GridListItemLayoutView) holder.itemView).setPos(position);
        }
        holder.titleView.setText(item.title);
        holder.sizeView.setText(FileUtilsKt.formatFileSize(item.fileSize));
        holder.dateView.setText(TimeUtils.dateFormat.format(item.date));
        if (item.thumbnailPath != null) {
            Glide.with(this.context).load(item.thumbnailPath).into(holder.thumbnailView);
        } else {
            holder.thumbnailView.setImageResource(R.mipmap.ic_default_pdf_thumb);
        }
        // A new listener on each bind replaces the one left from the row's previous position.
        holder.itemView.setOnClickListener(new MultiActionClickListener(holder.itemView, 1, this));
    }

    /**
     * Looks up the four child views once per cell, so binding does no view search.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnailView;
        public final TextView titleView;
        public final TextView sizeView;
        public final TextView dateView;

        public ItemViewHolder(View view) {
            super(view);
            this.thumbnailView = view.findViewById(R.id.id_gridlist_gridthumbnail);
            this.titleView = view.findViewById(R.id.id_gridlist_gridtitle);
            this.sizeView = view.findViewById(R.id.id_gridlist_gridfilesize);
            this.dateView = view.findViewById(R.id.id_gridlist_griddate);
        }
    }
}
