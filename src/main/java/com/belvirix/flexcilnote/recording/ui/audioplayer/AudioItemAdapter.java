/*
 * Shows the recordings of the current playlist as rows in a RecyclerView, with optional
 * multi-selection and drag handles. reloadItems reads the playlist's paths from AudioLibrary,
 * loads one RecordingSyncInfo per path, and then triggers a redraw through refreshViews. Binding
 * each row reads shared playback state from AudioLibrary to colour the row that is playing.
 * Selection is tracked by recording key in selectedPaths, separately from the items list, so
 * getSelectedItems rebuilds the selected records in list order.
 */
package com.belvirix.flexcilnote.recording.ui.audioplayer;

import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.data.RecordingSyncInfo;
import app.audio.model.AudioPlaylist;
import app.audio.ui.AudioPlayerListener;
import app.audio.ui.DragLongClickListener;
import app.audio.ui.DragTouchListener;
import app.constants.AppResources;
import app.files.TimeUtils;
import app.recordings.TimeFormat;
import app.sidemenu.MultiActionClickListener;

import com.belvirix.flexcilnote.dmc.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.collection.ArraySet;

import kotlin.collections.CollectionsKt;

import app.audio.AudioLibrary;

public final class AudioItemAdapter extends RecyclerView.Adapter {

    public final Context context;

    public AudioPlayerListener itemListener;

    /**
     * The reference is weak, so the adapter does not keep the RecyclerView from being garbage
     * collected; refreshViews simply skips that view once it is gone.
     */
    public final WeakReference<AudioItemRecyclerView> recyclerViewRef;

    /**
     * Holds the key of each selected RecordingSyncInfo, not the record itself. reloadItems clears
     * it together with items, so no stale key survives a reload.
     */
    public final ArraySet selectedPaths;

    public ItemActionListener playingItem = null;
    public boolean isSelectable = false;
    public boolean isSelectionMode = false;

    /**
     * Holds RecordingSyncInfo entries in playlist order; the adapter position is the index into
     * this list.
     */
    public ArrayList items = new ArrayList();

    public class AudioItemBaseViewHolder extends RecyclerView.ViewHolder {
        public AudioItemBaseViewHolder(View view) {
            super(view);
        }

        public void clearBinding() {
        }
    }

    public interface ItemActionListener {
        void onItemClick(String path);

        boolean onItemLongClick(View draggedView, View grabView, int position);
    }

    public final class AudioItemViewHolder extends AudioItemBaseViewHolder {
        public static final int DEFAULT_VALUE = 0;

        public String boundPath;

        public final TextView dateView;

        public final TextView durationView;

        public final View grabView;

        public final TextView titleView;

        public final ImageButton checkButton;

        public ItemActionListener boundItem = null;

        /**
         * Each child view is cast only if it has the expected type and is null otherwise, so
         * binding checks every field for null. A touch listener goes on the grab handle only when
         * it is a separate child of the row. A long click on the whole row is routed to
         * DragLongClickListener with the row as both views, and a click is handled by
         * MultiActionClickListener.
         */
        @SuppressLint({"ClickableViewAccessibility"})
        public AudioItemViewHolder(View view) {
            super(view);
            View checkView = view.findViewById(R.id.id_audioitem_check_button);
            this.checkButton = checkView instanceof ImageButton ? (ImageButton) checkView : null;
            View titleTextView = view.findViewById(R.id.id_audioitem_title_textview);
            this.titleView = titleTextView instanceof TextView ? (TextView) titleTextView : null;
            View dateTextView = view.findViewById(R.id.id_audioitem_dateview);
            this.dateView = dateTextView instanceof TextView ? (TextView) dateTextView : null;
            View durationTextView = view.findViewById(R.id.id_audioitem_title_durationview);
            this.durationView = durationTextView instanceof TextView ? (TextView) durationTextView : null;
            View grabHandle = view.findViewById(R.id.id_audioitem_grapview);
            this.grabView = grabHandle;
            if (!Intrinsics.areEqual(grabHandle, view) && grabHandle != null) {
                grabHandle.setOnTouchListener(new DragTouchListener(this, view));
            }
            view.setOnLongClickListener(new DragLongClickListener(AudioItemAdapter.this, this, view, view));
            view.setOnClickListener(new MultiActionClickListener(AudioItemAdapter.this, 2, this));
        }

        @Override // com.belvirix.flexcilnote.recording.ui.audioplayer.AudioItemAdapter.AudioItemBaseViewHolder
        public final void clearBinding() {
            this.boundItem = null;
        }
    }

    public AudioItemAdapter(Context context, AudioItemRecyclerView audioItemRecyclerView) {
        this.context = context;
        this.recyclerViewRef = new WeakReference<>(audioItemRecyclerView);
        this.selectedPaths = new ArraySet(0);
    }

    /**
     * Walks items rather than selectedPaths, so the result follows list order, and a key that is
     * no longer in items is ignored. The result is a read-only copy.
     */
    public final List<RecordingSyncInfo> getSelectedItems() {
        ArrayList allItems = this.items;
        ArrayList selected = new ArrayList();
        Iterator it = allItems.iterator();
        while (it.hasNext()) {
            RecordingSyncInfo info = (RecordingSyncInfo) it.next();
            if (this.selectedPaths.contains(info.key)) {
                selected.add(info);
            }
        }
        return CollectionsKt.toList(selected);
    }

    /**
     * A path whose loadInfo returns null is skipped, so the row count can be lower than the number
     * of playlist refs. If there is no playlist, the list ends up empty.
     */
    public final void reloadItems() {
        this.selectedPaths.clear();
        this.items.clear();
        AudioPlaylist audioPlaylist = AudioLibrary.recordingInfo;
        List<String> list = audioPlaylist != null ? audioPlaylist.refs : null;
        if (list != null) {
            for (String path : list) {
                RecordingSyncInfo info = RecordingSyncInfo.SyncFiles.loadInfo(path, true);
                if (info != null) {
                    this.items.add(info);
                }
            }
        }
        refreshViews();
    }

    /**
     * Notifies whichever adapter the RecyclerView currently holds, if that view still exists, and
     * then this adapter.
     */
    public final void refreshViews() {
        RecyclerView recyclerView = this.recyclerViewRef.get();
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        notifyDataSetChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AudioItemBaseViewHolder vh = (AudioItemBaseViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(vh, "vh");
        AudioItemViewHolder audioItemViewHolder = vh instanceof AudioItemViewHolder ? (AudioItemViewHolder) vh : null;
        if (audioItemViewHolder != null) {
            // Clears any background left over from an earlier use of this recycled row.
            audioItemViewHolder.itemView.setBackgroundResource(0);
            // getOrNull returns null for an out-of-range position, and the else branch then blanks
            // all three texts instead of throwing.
            RecordingSyncInfo recordingSyncInfo = (RecordingSyncInfo) CollectionsKt.getOrNull(this.items, position);
            audioItemViewHolder.boundPath = recordingSyncInfo != null ? recordingSyncInfo.key : null;
            boolean playing = isItemPlaying(position);
            Context context = this.context;
            int color;
            // A playing row uses the primary control colour and any other row uses the main text
            // colour. Each has a fixed fallback for when resources are unavailable.
            if (playing) {
                Resources resources = context.getResources();
                color = resources != null ? resources.getColor(R.color.color_setting_button_control_primary, null) : AppResources.blueColor;
            } else {
                Resources resources = context.getResources();
                color = resources != null ? resources.getColor(R.color.color_ballon_container_maintext, null) : Color.BLACK;
            }
            TextView titleView = audioItemViewHolder.titleView;
            TextView dateView = audioItemViewHolder.dateView;
            TextView durationView = audioItemViewHolder.durationView;
            if (recordingSyncInfo != null) {
                if (titleView != null) {
                    titleView.setText(recordingSyncInfo.name);
                }
                if (dateView != null) {
                    String formatted = TimeUtils.dateTimeFormat.format(Double.valueOf(recordingSyncInfo.totalDuration * 1000.0));
                    Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
                    dateView.setText(formatted);
                }
                long duration = (long) recordingSyncInfo.duration;
                if (durationView != null) {
                    durationView.setText(TimeFormat.formatDuration(duration));
                }
            } else {
                if (titleView != null) {
                    titleView.setText("");
                }
                if (dateView != null) {
                    dateView.setText("");
                }
                if (durationView != null) {
                    durationView.setText("");
                }
            }
            // In selection mode the check button is marked selected when the row's key is in
            // selectedPaths. Outside selection mode both controls are GONE, so they take no space
            // in the row.
            if (this.isSelectionMode) {
                ImageButton checkButton = audioItemViewHolder.checkButton;
                if (checkButton != null) {
                    RecordingSyncInfo rowInfo = (RecordingSyncInfo) CollectionsKt.getOrNull(this.items, position);
                    checkButton.setSelected(rowInfo != null && this.selectedPaths.contains(rowInfo.key));
                }
                if (checkButton != null) {
                    // The check button and grab handle appear only in selection mode.
                    checkButton.setVisibility(View.VISIBLE);
                }
                View grabView = audioItemViewHolder.grabView;
                if (grabView != null) {
                    grabView.setVisibility(View.VISIBLE);
                }
            } else {
                ImageButton checkButton = audioItemViewHolder.checkButton;
                if (checkButton != null) {
                    checkButton.setVisibility(View.GONE);
                }
                View grabView = audioItemViewHolder.grabView;
                if (grabView != null) {
                    grabView.setVisibility(View.GONE);
                }
            }
            if (titleView != null) {
                titleView.setTextColor(color);
            }
            // Every bound row gets the same playingItem reference, and clearBinding drops it again
            // on recycle.
            audioItemViewHolder.boundItem = this.playingItem;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_listitem_layout, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "inflate(...)");
        return new AudioItemViewHolder(itemView);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        AudioItemBaseViewHolder holder = (AudioItemBaseViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        super.onViewRecycled(holder);
        holder.clearBinding();
    }

    /**
     * True only while the player is playing and the row's key equals currentAudioKey exactly. A
     * position outside the list gives false.
     */
    public final boolean isItemPlaying(int position) {
        RecordingSyncInfo recordingSyncInfo = (RecordingSyncInfo) CollectionsKt.getOrNull(this.items, position);
        if (recordingSyncInfo == null) {
            return false;
        }
        return AudioLibrary.player.isPlaying() && Intrinsics.areEqual(AudioLibrary.currentAudioKey, recordingSyncInfo.key);
    }
}
