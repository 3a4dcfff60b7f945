/*
 * Shows the list of audio recordings with a playback speed list and three toolbars, and lets the
 * user select, edit and reorder recordings by drag and drop. onFinishInflate looks up the child
 * views, builds a single-column AudioItemAdapter, wires each button, and adds a listener to
 * AudioLibrary.listeners so that library changes reload the adapter; attach and detach add and
 * remove that listener again. A long press starts a platform drag and stores dragPosition on the
 * AudioItemRecyclerView. onDragEvent reads that shared state to highlight a drop target while the
 * pointer moves. On drop it reorders AudioLibrary.recordingInfo.refs, saves the playlist, and
 * re-sorts both the library tracks and the adapter items to match.
 */
package com.belvirix.flexcilnote.recording.ui.audioplayer;

import android.graphics.Color;
import kotlin.jvm.internal.Intrinsics;

import android.content.ClipData;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.h_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.AudioLibrary;
import app.audio.data.RecordingSyncInfo;
import app.audio.model.AudioPlaylist;
import app.audio.more.MultiActionClickListener;
import app.audio.ui.AudioEditClickListener;
import app.audio.ui.AudioEditModeClickListener;
import app.audio.ui.AudioItemActionClickListener;
import app.audio.ui.AudioItemDropInfo;
import app.audio.ui.AudioPlayerListener;
import app.audio.ui.AudioPlayerListener2;
import app.audio.ui.BlurDragShadowBuilder;
import app.audio.share.ClickDispatcher;
import app.audio.speed.SpeedChangeListener;
import app.constants.AppResources;
import app.menu.ItemMenuClickListener;
import app.preview.PreviewItem;
import swipemenu.SwipeMenuProvider;
import kotlin.collections.CollectionsKt;
import app.util2.ViewAnimationRunnable;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.recording.ui.AudioSpeedListLayout;
import com.belvirix.flexcilnote.ui.thirdparty.java.swiperecycler.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class AudioItemSettingListLayout extends FrameLayout implements AudioItemAdapter.ItemActionListener {
    public static final int STATIC_INIT = 0;
    /**
     * Handed to the recycler view in onFinishInflate, together with the menu click listener,
     * before the adapter is set.
     */
    public final SwipeMenuProvider swipeMenuCreator = new SwipeMenuProvider(4, this);
    /**
     * All view fields stay null until onFinishInflate runs, and stay null if the layout lacks that
     * view or it has another type, which is why every use here checks for null first.
     */
    public AudioSpeedListLayout speedListLayout;
    public Button unselectAllButton;
    /**
     * Built in onFinishInflate. Its isSelectionMode flag and selectedPaths set decide which
     * toolbar updateToolsetVisibility shows, and the drop handler clears selectedPaths before
     * reordering.
     */
    public AudioItemAdapter adapter;
    /**
     * Receives the chosen file path from item selection and the value from speed changes. It may
     * be null, and each call through it is guarded.
     */
    public AudioPlayerListener2 listener;
    public ViewGroup normalToolset;
    /**
     * A GridLayoutManager with one column, so items lay out as a plain vertical list;
     * updateItemTextColors asks it for the visible range.
     */
    public GridLayoutManager layoutManager;
    public AudioItemRecyclerView recyclerView;
    public ViewGroup editUnselToolset;
    public ImageButton renameButton;
    public ViewGroup editSelToolset;
    /**
     * Kept so the same instance can be removed on detach and found again by the contains check on
     * attach.
     */
    private AudioLibrary.AudioLibraryListener libraryListener;

    /**
     * Only passes the context and attributes to FrameLayout; no child view exists yet, so all
     * wiring waits for onFinishInflate.
     */
    public AudioItemSettingListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public void onItemClick(String ItemID) {
        AudioItemRecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.closeOpenedMenu(ItemID);
        }
    }

    @Override
    public boolean onItemLongClick(View startView, View itemView, int position) {
        AudioItemRecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            return false;
        } else if (PreviewItem.isMultiTouch) {
            return false;
        } else {
            // Stays at the origin when the press began on the item view itself or no item view was
            // given.
            PointF anchorPos = new PointF(0.0f, 0.0f);
            if (!Intrinsics.areEqual(startView, itemView) && itemView != null) {
                Rect startRect = new Rect();
                startView.getGlobalVisibleRect(startRect);
                Rect itemRect = new Rect();
                itemView.getGlobalVisibleRect(itemRect);
                // The anchor is half of startView's offset inside itemView: with startView 40 px
                // right and 30 px below itemView's corner, the anchor is (20, 15).
                anchorPos = new PointF(((float) (startRect.left - itemRect.left)) / 2.0f, ((float) (startRect.top - itemRect.top)) / 2.0f);
            }

            recyclerView.dragShadowBuilder = new BlurDragShadowBuilder(startView, anchorPos);
            // The flag 256 is View.DRAG_FLAG_GLOBAL. The clip carries empty text; the drop branch
            // reads only dragPosition and dropInfo, never the clip.
            startView.startDragAndDrop(ClipData.newPlainText("flx_audioitem_drag", ""), recyclerView.dragShadowBuilder, (Object) null, 256);
            // dragPosition is later used as an index into the playlist refs, and setting
            // autoScrollEnabled is what lets onDragEvent's location branch track targets for this
            // drag.
            recyclerView.dragPosition = position;
            recyclerView.autoScrollEnabled = true;

            return true;
        }
    }

    /**
     * Recolors the title of each visible row: the playing item gets the primary control color and
     * every other row the main text color. Rows that are not yet bound are skipped, and with no
     * layout manager the range collapses to position 0 alone.
     */
    public final void updateItemTextColors() {
        LinearLayoutManager linearLayoutManager = this.layoutManager;
        int startPos = linearLayoutManager != null ? linearLayoutManager.findFirstVisibleItemPosition() : 0;
        LinearLayoutManager linearLayoutManager2 = this.layoutManager;
        int lastPos = linearLayoutManager2 != null ? linearLayoutManager2.findLastVisibleItemPosition() : 0;
        if (startPos <= lastPos) {
            while (true) {
                RecyclerView.ViewHolder viewHolder = this.recyclerView != null ? this.recyclerView.findViewHolderForAdapterPosition(startPos) : null;
                AudioItemAdapter.AudioItemViewHolder itemViewHolder = viewHolder instanceof AudioItemAdapter.AudioItemViewHolder ? (AudioItemAdapter.AudioItemViewHolder) viewHolder : null;
                int color;
                int nameTextColor;
                AudioItemAdapter audioItemAdapter = this.adapter;
                // When resources are unavailable the playing row falls back to
                // AppResources.blueColor.
                if (audioItemAdapter != null && audioItemAdapter.isItemPlaying(startPos)) {
                    Resources resources = this.getContext().getResources();
                    if (resources != null) {
                        color = resources.getColor(R.color.color_setting_button_control_primary, (Resources.Theme) null);
                    } else {
                        Bitmap ballpenMask = AppResources.toolbarBallpenMask;
                        color = AppResources.blueColor;
                    }

                    nameTextColor = color;
                } else {
                    Resources resources = this.getContext().getResources();
                    // Black is used when resources are unavailable.
                    int baseTextColor = resources != null ? resources.getColor(R.color.color_ballon_container_maintext, (Resources.Theme) null) : Color.BLACK;
                    nameTextColor = baseTextColor;
                }

                if (itemViewHolder != null) {
                    TextView nameTextView = itemViewHolder.titleView;
                    if (nameTextView != null) {
                        nameTextView.setTextColor(nameTextColor);
                    }
                }

                // The range is inclusive, so the loop ends only after lastPos itself has been
                // colored.
                if (startPos == lastPos) {
                    return;
                }

                ++startPos;
            }
        }

    }

    /**
     * Switches among three toolbars: the normal toolbar outside selection mode, the
     * unselected-edit toolbar in selection mode with nothing selected, and the selected-edit
     * toolbar once at least one path is selected. A missing adapter counts as not being in
     * selection mode.
     */
    public final void updateToolsetVisibility() {
        if (this.speedListLayout != null) {
            // The speed list refreshes its highlighted choice first, independently of the toolbar
            // state.
            this.speedListLayout.updateSelection();
        }
        AudioItemAdapter adapter = this.adapter;
        if (adapter != null && adapter.isSelectionMode) {

            if (adapter.selectedPaths.isEmpty()) {
                View editUnselToolset = this.editUnselToolset;
                if (editUnselToolset != null) {
                    editUnselToolset.setVisibility(VISIBLE);
                }

                View editSelToolset = this.editSelToolset;
                if (editSelToolset != null) {
                    editSelToolset.setVisibility(GONE);
                }
            } else {
                View editUnselToolset = this.editUnselToolset;
                if (editUnselToolset != null) {
                    editUnselToolset.setVisibility(GONE);
                }

                View editSelToolset = this.editSelToolset;
                if (editSelToolset != null) {
                    editSelToolset.setVisibility(VISIBLE);
                }

                AudioItemAdapter adapter2 = this.adapter;
                int selectedCnt;
                if (adapter2 != null) {
                    selectedCnt = adapter2.selectedPaths.size();
                } else {
                    selectedCnt = 0;
                }
                Object[] fmtArgs = new Object[]{selectedCnt};
                String ListItemCountFormat = AppResources.listItemCountFormat;
                // The selected count is passed with AppResources.listItemCountFormat to h_2.m, and
                // its result becomes the unselect-all button's label.
                String fmt2 = h_2.m(fmtArgs, 1, ListItemCountFormat, "format(...)");

                Button unselectAllButton = this.unselectAllButton;
                if (unselectAllButton != null) {
                    unselectAllButton.setText(fmt2);
                }

                int visibleForRename;
                // Rename only makes sense for one item: with 1 selected the button shows, while
                // with 2 or more it is hidden.
                if (selectedCnt == 1) {
                    visibleForRename = VISIBLE;
                } else {
                    visibleForRename = GONE;
                }

                View renameButton = this.renameButton;
                if (renameButton != null) {
                    renameButton.setVisibility(visibleForRename);
                }
            }

            // In selection mode the normal toolbar is hidden in both sub-cases; returning early
            // only skips that step when the view is missing.
            ViewGroup normalToolset = this.normalToolset;
            if (normalToolset == null) {
                return;
            }

            normalToolset.setVisibility(GONE);
        } else {
            // Outside selection mode, both edit toolbars are hidden whatever their last state was.
            ViewGroup normalToolset = this.normalToolset;
            if (normalToolset != null) {
                normalToolset.setVisibility(VISIBLE);
            }

            View editUnselToolset = this.editUnselToolset;
            if (editUnselToolset != null) {
                editUnselToolset.setVisibility(GONE);
            }

            View editSelToolset = this.editSelToolset;
            if (editSelToolset != null) {
                editSelToolset.setVisibility(GONE);
            }
        }

    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        if (event == null) {
            return false;
        } else {
            Rect parentViewRect = new Rect();
            // Event coordinates are relative to this layout. Subtracting the list's offset inside
            // it moves them into recycler view space: with the layout at top 100 and the list at
            // top 160, an event y of 200 becomes list y 140.
            this.getGlobalVisibleRect(parentViewRect);
            Rect listViewRect = new Rect();
            AudioItemRecyclerView recyclerView;
            if (this.recyclerView != null) {
                this.recyclerView.getGlobalVisibleRect(listViewRect);
            }

            PointF pointF = new PointF(event.getX(), event.getY());
            PointF offsetPos = new PointF(pointF.x - (float) (listViewRect.left - parentViewRect.left), pointF.y - (float) (listViewRect.top - parentViewRect.top));
            int action = event.getAction();
            switch (action) {
                // Started and entered need no work; tracking begins with the first location event.
                case 1:
                case 5:
                    break;
                case 2: {
                    AudioItemRecyclerView recyclerView2 = this.recyclerView;
                    if (recyclerView2 != null) {
                        float x = offsetPos.x;
                        float y = offsetPos.y;
                        // Location events are ignored unless a long press in this list set
                        // autoScrollEnabled, and once drop or end clears it.
                        if (!recyclerView2.autoScrollEnabled) {
                            break;
                        }
                        recyclerView2.autoScrollEnabled = true;
                        recyclerView2.touchPoint = new PointF(x, y);
                        // Auto-scroll is updated only for points at or below the list top and only
                        // when a scroll is not already running.
                        if (y >= 0.0f && !recyclerView2.autoScroller.isScrolling) {
                            recyclerView2.updateAutoScroll();
                        }
                        // The target is recomputed from scratch on every move, so a stale target
                        // never survives a pointer that has left its row.
                        recyclerView2.dropInfo = null;
                        RecyclerView.LayoutManager rvLayoutManager = recyclerView2.getLayoutManager();
                        GridLayoutManager manager = rvLayoutManager instanceof GridLayoutManager ? (GridLayoutManager) rvLayoutManager : null;
                        if (manager != null) {
                            int firstPos = manager.findFirstVisibleItemPosition();
                            int lastPos = manager.findLastVisibleItemPosition();
                            // maxBottom tracks the lowest visible row edge for the below-all-rows
                            // case. The two -1 markers name the neighbour that shares the
                            // highlighted gap, if any.
                            int maxBottom = 0;
                            int prevOfTopTarget = -1;
                            int nextOfBottomTarget = -1;
                            if (firstPos <= lastPos) {
                                boolean isFirstItem = true;
                                for (int pos = firstPos; pos <= lastPos; pos++) {
                                    // Positions without a laid-out view are skipped without
                                    // clearing isFirstItem, so the first real row still gets the
                                    // above-first check.
                                    View itemView = manager.findViewByPosition(pos);
                                    if (itemView == null) {
                                        continue;
                                    }
                                    Rect itemRect = new Rect();
                                    // Hit rects are in the recycler view's coordinates, matching
                                    // the converted pointer.
                                    itemView.getHitRect(itemRect);
                                    maxBottom = Math.max(maxBottom, itemRect.bottom);
                                    // pointer is above the first visible item
                                    boolean aboveFirst = isFirstItem && itemRect.contains((int) x, itemRect.top) && y < (float) itemRect.top;
                                    // The dragged row itself is never a target.
                                    if (recyclerView2.dragPosition != pos) {
                                        int touchY = (int) y;
                                        if (itemRect.contains((int) x, touchY) || aboveFirst) {
                                            // the top quarter of an item drops before it, the rest after it
                                            if ((float) itemRect.height() * 0.25f + (float) itemRect.top > (float) touchY || aboveFirst) {
                                                // With a row at top 100 and height 80 the threshold
                                                // is 120: a touch at y 110 targets the gap before
                                                // the row, while y 150 targets the gap after it.
                                                int prevPos = pos - 1;
                                                // Dropping just before the row that follows the
                                                // dragged one would leave the order unchanged, so
                                                // that case falls through and is not offered; the
                                                // same holds below for the row just before the
                                                // dragged one.
                                                if (prevPos != recyclerView2.dragPosition) {
                                                    recyclerView2.dropInfo = new AudioItemDropInfo(pos, false);
                                                    itemView.setBackgroundResource(R.drawable.bg_sidemenu_dragdrop_candidate_top);
                                                    isFirstItem = false;
                                                    prevOfTopTarget = prevPos;
                                                    // continue keeps the target highlight from being
                                                    // reset by the background code below.
                                                    continue;
                                                }
                                            } else {
                                                int nextPos = pos + 1;
                                                if (nextPos != recyclerView2.dragPosition) {
                                                    recyclerView2.dropInfo = new AudioItemDropInfo(pos, true);
                                                    itemView.setBackgroundResource(R.drawable.bg_sidemenu_dragdrop_candidate_bottom);
                                                    isFirstItem = false;
                                                    nextOfBottomTarget = nextPos;
                                                    continue;
                                                }
                                            }
                                        }
                                    }
                                    // Any row that is not a target gets either the dragging color,
                                    // if it is the dragged row, or no background.
                                    if (recyclerView2.dragPosition == pos) {
                                        itemView.setBackgroundResource(R.color.color_sidemenu_dragging_bg);
                                    } else {
                                        itemView.setBackgroundResource(0);
                                    }
                                    isFirstItem = false;
                                }
                            }
                            // The row on the other side of the gap gets the matching edge, so the
                            // gap shows as one line across two rows. The before-gap pairing wins
                            // if both markers were set.
                            if (prevOfTopTarget >= 0) {
                                View prevView = manager.findViewByPosition(prevOfTopTarget);
                                if (prevView != null) {
                                    prevView.setBackgroundResource(R.drawable.bg_sidemenu_dragdrop_candidate_bottom);
                                }
                            } else if (nextOfBottomTarget >= 0) {
                                View nextView = manager.findViewByPosition(nextOfBottomTarget);
                                if (nextView != null) {
                                    nextView.setBackgroundResource(R.drawable.bg_sidemenu_dragdrop_candidate_top);
                                }
                            }
                            // below all items: drop after the last visible one
                            if (recyclerView2.dropInfo == null && (float) maxBottom < y) {
                                // If the last row has no view, the branch exits without
                                // invalidating the list.
                                View lastView = manager.findViewByPosition(lastPos);
                                if (lastView == null) {
                                    break;
                                }
                                recyclerView2.dropInfo = new AudioItemDropInfo(lastPos, true);
                                lastView.setBackgroundResource(R.drawable.bg_sidemenu_dragdrop_candidate_bottom);
                            }
                        }
                        recyclerView2.invalidate();
                    }
                    break;
                }
                // On drop, tracking stops and highlights are cleared first, so the list returns to
                // its plain look whether or not a reorder follows.
                case 3: {
                    recyclerView = this.recyclerView;
                    if (recyclerView != null) {
                        recyclerView.autoScrollEnabled = false;
                        recyclerView.touchPoint = null;
                        recyclerView.clearChildBackgrounds();
                        AudioItemDropInfo dropInfo = recyclerView.dropInfo;
                        if (dropInfo != null) {
                            // The reorder runs only when the original adapter is an
                            // AudioItemAdapter.
                            RecyclerView.Adapter originAdapter = recyclerView.getOriginAdapter();
                            AudioItemAdapter itemAdapter = originAdapter instanceof AudioItemAdapter ? (AudioItemAdapter) originAdapter : null;
                            if (itemAdapter != null) {
                                // fromPos is an adapter position used directly as an index into
                                // refs, so list order and refs order must match; getOrNull turns
                                // an out-of-range index into no reorder.
                                int fromPos = recyclerView.dragPosition;
                                Integer movedIndex = null;
                                // move the dragged item in the playlist order and store it
                                AudioPlaylist playlist = AudioLibrary.recordingInfo;
                                if (playlist != null) {
                                    ArrayList itemIds = playlist.refs;
                                    if (itemIds != null) {
                                        String draggedId = (String) CollectionsKt.getOrNull(itemIds, fromPos);
                                        if (draggedId != null) {
                                            AudioPlaylist playlist2 = AudioLibrary.recordingInfo;
                                            if (playlist2 != null) {
                                                ArrayList itemIds2 = playlist2.refs;
                                                if (itemIds2 != null) {
                                                    String targetId = (String) CollectionsKt.getOrNull(itemIds2, dropInfo.dropPosition);
                                                    // Dropping onto the dragged item itself changes
                                                    // nothing, but the list is still refreshed below.
                                                    if (targetId != null && !Intrinsics.areEqual(draggedId, targetId)) {
                                                        // Selection is cleared because positions are about
                                                        // to change.
                                                        itemAdapter.selectedPaths.clear();
                                                        AudioPlaylist playlist3 = AudioLibrary.recordingInfo;
                                                        if (playlist3 != null) {
                                                            ArrayList orderIds = playlist3.refs;
                                                            if (orderIds != null) {
                                                                orderIds.remove(draggedId);
                                                                // The index is taken after removal. With refs [A, B,
                                                                // C, D], dragging A to after C removes A to give [B,
                                                                // C, D]; C is now at 1, so A is inserted at 2,
                                                                // giving [B, C, A, D].
                                                                int insertIndex = orderIds.indexOf(targetId);
                                                                if (dropInfo.isNext) {
                                                                    orderIds.add(insertIndex + 1, draggedId);
                                                                } else {
                                                                    orderIds.add(insertIndex, draggedId);
                                                                }
                                                            }
                                                        }
                                                        String rootPath = AudioLibrary.audioData;
                                                        if (rootPath != null) {
                                                            AudioPlaylist savedPlaylist = AudioLibrary.recordingInfo;
                                                            if (savedPlaylist != null) {
                                                                // The new order is saved first, and audioTracks is
                                                                // then rebuilt in refs order through findAudio,
                                                                // skipping IDs it cannot resolve.
                                                                AudioPlaylist.save(rootPath, savedPlaylist);
                                                                ArrayList<RecordingSyncInfo> sortedItems = new ArrayList<>();
                                                                ArrayList libraryItems = AudioLibrary.audioTracks;
                                                                int itemCount = libraryItems != null ? libraryItems.size() : 0;
                                                                AudioPlaylist playlist5 = AudioLibrary.recordingInfo;
                                                                List playlistIds;
                                                                if (playlist5 != null) {
                                                                    playlistIds = playlist5.refs;
                                                                } else {
                                                                    playlistIds = null;
                                                                }
                                                                if (playlistIds != null) {
                                                                    for (String id : (List<String>) playlistIds) {
                                                                        RecordingSyncInfo item = AudioLibrary.findAudio(id);
                                                                        if (item == null) {
                                                                            continue;
                                                                        }
                                                                        sortedItems.add(item);
                                                                    }
                                                                }
                                                                // If the rebuilt list has a different size from the
                                                                // current tracks, the library is reloaded from
                                                                // rootPath instead of trusting a partial list.
                                                                if (itemCount != sortedItems.size()) {
                                                                    AudioLibrary.load(rootPath);
                                                                } else {
                                                                    AudioLibrary.audioTracks = sortedItems;
                                                                }
                                                            }
                                                        }
                                                        itemAdapter.isSelectable = true;
                                                        ArrayList<RecordingSyncInfo> sortedAdapterItems = new ArrayList<>();
                                                        AudioPlaylist playlist6 = AudioLibrary.recordingInfo;
                                                        if (playlist6 != null) {
                                                            ArrayList adapterOrderIds = playlist6.refs;
                                                            if (adapterOrderIds != null) {
                                                                int index = 0;
                                                                // Rebuilds the adapter items in refs order by
                                                                // matching each ID to an item key, and records the
                                                                // dragged ID's new index as movedIndex.
                                                                for (String itemId : (ArrayList<String>) adapterOrderIds) {
                                                                    if (Intrinsics.areEqual(itemId, draggedId)) {
                                                                        movedIndex = index;
                                                                    }
                                                                    for (RecordingSyncInfo adapterItem : (ArrayList<RecordingSyncInfo>) itemAdapter.items) {
                                                                        if (Intrinsics.areEqual(adapterItem.key, itemId)) {
                                                                            sortedAdapterItems.add(adapterItem);
                                                                            break;
                                                                        }
                                                                    }
                                                                    index++;
                                                                }
                                                                // Items whose key is missing from refs make the
                                                                // sizes differ; the old item list is then kept and
                                                                // only a warning is logged.
                                                                if (itemAdapter.items.size() == sortedAdapterItems.size()) {
                                                                    itemAdapter.items = sortedAdapterItems;
                                                                } else {
                                                                    Log.w("AudioItem", "something wrong in Drag and drop");
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // A full data change is reported because any number of rows may
                                // have moved.
                                RecyclerView.Adapter listAdapter = recyclerView.getAdapter();
                                if (listAdapter != null) {
                                    listAdapter.notifyDataSetChanged();
                                }
                                recyclerView.invalidate();
                                // After the refresh the list scrolls to the moved item, and 150 ms
                                // later a ViewAnimationRunnable is posted for that position.
                                if (movedIndex != null) {
                                    int intValue = movedIndex;
                                    recyclerView.smoothScrollToPosition(intValue);
                                    recyclerView.postDelayed(new ViewAnimationRunnable(intValue, 2, recyclerView), 150L);
                                }
                            }
                        }
                    }

                    // Drag state is reset after every drop, reorder or not, so later location
                    // events are ignored.
                    AudioItemRecyclerView recyclerView3 = this.recyclerView;
                    if (recyclerView3 != null) {
                        recyclerView3.autoScrollEnabled = false;
                        recyclerView3.dragPosition = -1;
                        recyclerView3.dragShadowBuilder = null;
                    }
                    break;
                }
                case 4: {
                    // Ended also arrives when the drag is released outside the list, so the same
                    // reset runs here.
                    AudioItemRecyclerView recyclerView4 = this.recyclerView;
                    if (recyclerView4 != null) {
                        recyclerView4.autoScrollEnabled = false;
                        recyclerView4.dragPosition = -1;
                        recyclerView4.dragShadowBuilder = null;
                    }
                    break;
                }
                case 6: {
                    // When the pointer leaves, highlights, target and touch point are cleared, so
                    // a drop arriving without a new location event finds no target.
                    AudioItemRecyclerView recyclerView6 = this.recyclerView;
                    if (recyclerView6 != null) {
                        recyclerView6.clearChildBackgrounds();
                        recyclerView6.dropInfo = null;
                        recyclerView6.touchPoint = null;
                        recyclerView6.invalidate();
                    }
                    break;
                }
                default:
                    // Any other action code passes its coordinates to b_2.D and is still reported
                    // as handled.
                    android.support.v4.media.session.b_2.D(new Object[]{event.getX(), event.getY()}, 2,
                            "ACTION_ELSE - %f, %f", "format(...)", "Drag AudioItem");
                    break;
            }

            return true;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        View foundView = this.findViewById(R.id.id_audiospeed_settinglist);
        this.speedListLayout = foundView instanceof AudioSpeedListLayout ? (AudioSpeedListLayout) foundView : null;

        if (this.speedListLayout != null) {
            // Speed changes are forwarded as progress to the external listener, if one is set.
            this.speedListLayout.setActionListener((SpeedChangeListener) (new SpeedChangeListener() {
                @Override
                public void onSpeedChanged(float speed) {
                    if (AudioItemSettingListLayout.this.listener != null) {
                        listener.setProgress(speed);
                    }
                }
            }));
        }

        foundView = this.findViewById(R.id.id_audiosetting_more_btn);
        ImageButton moreBtn = foundView instanceof ImageButton ? (ImageButton) foundView : null;

        if (moreBtn != null) {
            moreBtn.setOnClickListener((OnClickListener) (new MultiActionClickListener(this, 3, moreBtn)));
        }

        foundView = this.findViewById(R.id.id_audiolist_toolset_normal);
        this.normalToolset = foundView instanceof ViewGroup ? (ViewGroup) foundView : null;
        foundView = this.findViewById(R.id.id_audiolist_toolset_edit_unsel);
        this.editUnselToolset = foundView instanceof ViewGroup ? (ViewGroup) foundView : null;
        foundView = this.findViewById(R.id.id_audiolist_toolset_edit_sel);
        this.editSelToolset = foundView instanceof ViewGroup ? (ViewGroup) foundView : null;
        foundView = this.findViewById(R.id.id_select_all);
        Button selectAllBtn = foundView instanceof Button ? (Button) foundView : null;

        if (selectAllBtn != null) {
            selectAllBtn.setOnClickListener((OnClickListener) (new AudioEditClickListener(this, 0)));
        }

        foundView = this.findViewById(R.id.id_unselect_all);
        this.unselectAllButton = foundView instanceof Button ? (Button) foundView : null;

        if (this.unselectAllButton != null) {
            this.unselectAllButton.setOnClickListener((OnClickListener) (new AudioEditModeClickListener(this, 0)));
        }

        foundView = this.findViewById(R.id.id_editsel_rename);
        this.renameButton = foundView instanceof ImageButton ? (ImageButton) foundView : null;

        if (this.renameButton != null) {
            this.renameButton.setOnClickListener((OnClickListener) (new AudioItemActionClickListener(this, 0)));
        }

        foundView = this.findViewById(R.id.id_editsel_share);
        ImageButton mergeBtn = foundView instanceof ImageButton ? (ImageButton) foundView : null;

        if (mergeBtn != null) {
            mergeBtn.setOnClickListener((OnClickListener) (new ClickDispatcher(8, this)));
        }

        foundView = this.findViewById(R.id.id_editsel_remove);
        ImageButton deleteButton = foundView instanceof ImageButton ? (ImageButton) foundView : null;

        if (deleteButton != null) {
            deleteButton.setOnClickListener((OnClickListener) (new AudioEditClickListener(this, 1)));
        }

        foundView = this.findViewById(R.id.id_audioedit_btn);
        ImageButton editBtn = foundView instanceof ImageButton ? (ImageButton) foundView : null;

        if (editBtn != null) {
            editBtn.setOnClickListener((OnClickListener) (new AudioEditModeClickListener(this, 1)));
        }

        foundView = this.findViewById(R.id.id_editdone_btn);
        Button editDoneBtn = foundView instanceof Button ? (Button) foundView : null;

        if (editDoneBtn != null) {
            editDoneBtn.setOnClickListener((OnClickListener) (new AudioItemActionClickListener(this, 1)));
        }

        foundView = this.findViewById(R.id.id_audioitem_recyclerview);
        this.recyclerView = foundView instanceof AudioItemRecyclerView ? (AudioItemRecyclerView) foundView : null;

        this.getContext();
        // The adapter is created after the recycler view lookup and receives it, possibly null, at
        // construction; items are loaded before the adapter is attached to the list.
        this.layoutManager = new GridLayoutManager(getContext(), 1);
        Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");

        this.adapter = new AudioItemAdapter(context, this.recyclerView);
        this.adapter.reloadItems();
        if (this.recyclerView != null) {
            this.recyclerView.setLayoutManager(this.layoutManager);
        }

        if (this.adapter != null) {
            // Selecting an item passes its path on to the external listener. Dismissal refreshes
            // the toolbars, since selection may have changed.
            this.adapter.itemListener = new AudioPlayerListener() {
                @Override
                public void onSelect(String playPath) {
                    if (AudioItemSettingListLayout.this.listener != null) {
                        listener.setFilePath(playPath);
                    }

                }

                @Override
                public void onDismiss() {
                    AudioItemSettingListLayout.this.updateToolsetVisibility();
                }
            };
        }

        if (this.recyclerView != null) {
            this.recyclerView.setSwipeMenuCreator(this.swipeMenuCreator);
        }

        if (this.recyclerView != null) {
            this.recyclerView.setOnItemMenuClickListener(new ItemMenuClickListener(1, this));
        }

        if (this.recyclerView != null) {
            this.recyclerView.setAdapter(this.adapter);
        }

        if (this.adapter != null) {
            // The adapter gets a reference back to this layout.
            this.adapter.playingItem = this;
        }

        // Registers for library changes so the list reloads itself; the listener is removed on
        // detach and added again on re-attach.
        AudioLibrary.AudioLibraryListener audioLibraryListener1 = new AudioLibrary.AudioLibraryListener() {
            @Override
            public void onAudioChanged() {
                if (AudioItemSettingListLayout.this.adapter != null) {
                    AudioItemSettingListLayout.this.adapter.reloadItems();
                }
            }
        };
        // Added during inflation; the contains check in onAttachedToWindow keeps the first attach
        // from adding it a second time.
        this.libraryListener = audioLibraryListener1;
        AudioLibrary.listeners.add(audioLibraryListener1);
        // Runs once here so the toolbars match the adapter's initial mode before the first draw.
        this.updateToolsetVisibility();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.libraryListener != null && !AudioLibrary.listeners.contains(this.libraryListener)) {
            AudioLibrary.listeners.add(this.libraryListener);
            if (this.adapter != null) {
                this.adapter.reloadItems();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (this.libraryListener != null) {
            AudioLibrary.listeners.remove(this.libraryListener);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Passing null is allowed; every forward through the listener checks it first.
     */
    public final void setAudioItemSettingListListener(AudioPlayerListener2 itemListener) {
        this.listener = itemListener;
    }

    /**
     * Clears the selection in both directions. Entering edit mode also turns isSelectable off,
     * while leaving it keeps isSelectable as it was; the rows are then redrawn through
     * refreshViews.
     */
    public final void setEditMode(boolean toggle) {
        AudioItemAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.selectedPaths.clear();
            if (toggle) {
                adapter.isSelectable = false;
            }

            adapter.isSelectionMode = toggle;
            adapter.refreshViews();
        }
    }
}
