/*
 * Shows the trash as a grid or list of trashed documents and handles selecting them. onViewCreated
 * builds the layout manager and a DocsGridAdapter with this fragment as its listener.
 * refreshTrashList then gives the adapter DocumentManager.trashedItems and sizes its checked array
 * to match. Taps reach onItemSelected, which turns on selection mode the first time and flips one
 * item's check mark, while onShow checks or clears all marks at once. The trash actions change the
 * trash and then call exitSelectionMode, which turns the mode off and reloads the list and its
 * empty-state views.
 */
package app.trash;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.SizeF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import app.settings2.AppAnalytics;
import app.constants.LayoutMetrics;
import app.annotation.AnnotationRecord;
import app.document.DocumentManager;
import app.fab.FabMenuFragment;
import app.fileitem.ItemHolder;
import app.fileitem.ParentInfoItem;
import norrilor.login.ClickDispatcher;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.GridListRecyclerView;
import com.belvirix.flexcilnote.ui.ballonpopup.trashfragment.TrashGridItemPopupLayout;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class TrashFileFragment extends FabMenuFragment implements DocsGridAdapter.ItemActionListener {
    public static final int DEFAULT_STATE = 0;
    public GridListRecyclerView recyclerView = null;
    public RelativeLayout filterToolbar = null;
    public GridLayoutManager layoutManager = null;
    /**
     * Null until onViewCreated; the trash actions and the popup listener skip their work while it
     * is null.
     */
    public DocsGridAdapter adapter = null;
    public View emptyLayout = null;
    /**
     * setSelectionMode keeps this equal to adapter.selectionMode.
     */
    public boolean selectionMode = false;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container.
        return layoutInflater.inflate(R.layout.filem_fragment_trash, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.emptyLayout = view.findViewById(R.id.id_empty_layout);
        this.filterToolbar = (RelativeLayout) view.findViewById(R.id.files_filter_toolbar);
        requireContext();
        this.layoutManager = new GridLayoutManager(getContext(), 1);
        Context context = requireContext();
        DocsGridAdapter newAdapter = new DocsGridAdapter(context);
        this.adapter = newAdapter;
        newAdapter.listener = this;
        View navRecyclerView = (View) view.findViewById(R.id.recyclerview_trashfilelist);
        // The view is used only when it really is a GridListRecyclerView; otherwise the three
        // setters below are skipped.
        this.recyclerView = (GridListRecyclerView) (navRecyclerView instanceof GridListRecyclerView ? navRecyclerView : null);
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        if (recyclerView != null) {
            // The grid or list choice comes from the stored trash setting.
            recyclerView.setGridViewType(AppAnalytics.documentSettings.getTrashGridViewMode(), false);
        }
        // Posted to the view's message queue, so it runs after this method has returned.
        requireView().post(new androidx.activity.ViewActionRunnable(10, this));
        View toggleButton = (ImageButton) view.findViewById(R.id.id_btn_gridlist_toggle);
        if (toggleButton != null) {
            toggleButton.setOnClickListener(new ClickDispatcher(4, this));
        }
        // This must come after the adapter is assigned, because refreshTrashList asserts the
        // adapter is non-null and gives it the items and a matching checked array.
        refreshTrashList();
    }

    @Override
    public final void onShow() {
        DocsGridAdapter currentAdapter = this.adapter;
        // Clears all check marks when any item is checked, otherwise checks every item
        if(currentAdapter != null && currentAdapter.countChecked() > 0) {
            DocsGridAdapter clearingAdapter = this.adapter;
            if(clearingAdapter != null) {
                // refreshTrashList made checked.length equal to the item count, so this loop
                // covers every item.
                for(int index = 0; index < clearingAdapter.checked.length; ++index) {
                    clearingAdapter.checked[index] = false;
                }

                clearingAdapter.notifyDataSetChanged();
            }
        }
        else {
            DocsGridAdapter checkingAdapter = this.adapter;
            if(checkingAdapter != null) {
                for(int index = 0; index < checkingAdapter.checked.length; ++index) {
                    checkingAdapter.checked[index] = true;
                }

                checkingAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onMoreButtonClicked(ImageButton anchorView, String identifier) {
        Resources resources = null;
        float dimension;
        Intrinsics.checkNotNullParameter(identifier, "key");
        Rect visibleRect = new Rect();
        if (anchorView != null) {
            anchorView.getGlobalVisibleRect(visibleRect);
        }
        // Global coordinates include the status bar, so the rect is moved up by its height: a
        // button top of 300 with a 60-pixel bar becomes 240.
        visibleRect.offset(0, -LayoutMetrics.statusBarHeight);
        Context widthContext = this.requireContext();
        if(widthContext != null) {
            resources = widthContext.getResources();
        }

        if(resources != null) {
            dimension = resources.getDimension(R.dimen.docitem_popupmenu_ballon_width);
        }
        else {
            // Without resources the width falls back to 0, and the height does the same below.
            dimension = 0.0f;
        }

        Context context = requireContext();
        Resources heightResources = null;
        if (context != null) {
            heightResources = context.getResources();
        }
        float dimension2 = 0f;
        if (heightResources != null) {
            dimension2 = heightResources.getDimension(R.dimen.docitem_popupmenu_ballon_height);
        }
        SizeF size = new SizeF(dimension,dimension2);
        FragmentActivity fragmentActivity = requireActivity();
        MainActivity mainActivity = (MainActivity) (fragmentActivity instanceof MainActivity ? fragmentActivity : null);
        // The balloon is built only when the host is MainActivity; otherwise no popup appears.
        ViewGroup popupLayout = mainActivity != null ? mainActivity.createBalloonLayout(R.layout.ballon_filem_trashitem_more_layout) : null;
        TrashGridItemPopupLayout trashGridItemPopupLayout = (TrashGridItemPopupLayout) (popupLayout instanceof TrashGridItemPopupLayout ? popupLayout : null);
        if (trashGridItemPopupLayout != null) {
            // The popup reports deletes and confirmation requests back through TrashPopupListener.
            trashGridItemPopupLayout.setListener(new TrashPopupListener(this));
        }
        if (trashGridItemPopupLayout != null) {
            // Binds the popup to the tapped item's key before it is shown.
            trashGridItemPopupLayout.setFileKey(identifier);

            FragmentActivity fragmentActivity2 = requireActivity();
            MainActivity mainActivity2 = (MainActivity) (fragmentActivity2 instanceof MainActivity ? fragmentActivity2 : null);
            if (mainActivity2 != null) {
                mainActivity2.showBalloonPopup(visibleRect,size,trashGridItemPopupLayout);
            }
        }
    }

    @Override
    public final void onItemSelected(String fileItemKey) {
        AnnotationRecord item = null;
        boolean selected = false;
        Intrinsics.checkNotNullParameter(fileItemKey, "fileItemKey");
        // A tap in selection mode flips one check mark; otherwise the mode is turned on first.
        if(this.selectionMode) {
            Integer identifierIdx = null;
            DocsGridAdapter adapter = this.adapter;
            int count = 0;
            if (adapter != null) {
                List<ParentInfoItem> items = adapter.items;
                if (items != null) {
                    count = items.size();
                }

                // idx and position advance together in a linear search by key: with keys a, b, c
                // and a tap on b, the loop ends with idx 1 and checked[1] is flipped.
                int position = 0;
                int idx = 0;
                // Ends with the item's index, or -1 when no item has the key
                while (true) {
                    if (position < count) {
                        List<ParentInfoItem> adaptersItems = adapter.items;
                        ItemHolder holder;
                        String represented = null;
                        if (adaptersItems != null) {
                            holder = adaptersItems.get(position);
                        } else {
                            holder = null;
                        }

                        if (holder != null && (item = holder.getItem()) != null) {
                            represented = item.getKey();
                        }
                        if (!Intrinsics.areEqual(represented, fileItemKey)) {
                            idx++;
                            position++;
                            continue;
                        }
                    } else {
                        idx = -1;
                    }
                    identifierIdx = idx;
                    break;
                }
            }
            // identifierIdx stays null only when there is no adapter.
            if (identifierIdx != null) {
                DocsGridAdapter navBarCheckListener = this.adapter;
                if (navBarCheckListener != null) {
                    // getOrNull returns null for an index outside the array, and null counts as
                    // unchecked.
                    Boolean isChecked = ArraysKt.getOrNull(navBarCheckListener.checked, identifierIdx);
                    if (isChecked != null) {
                        selected = isChecked.booleanValue();
                    }
                }

                DocsGridAdapter checkListener = this.adapter;
                if (checkListener != null) {
                    checkListener.checked[identifierIdx] = !selected;
                    checkListener.notifyItemChanged(identifierIdx);
                }
            }
            // Any open menu is closed after each toggle.
            if(this.menuListener != null) {
                this.menuListener.onCloseMenu();
            }
        }
        else {
            this.setSelectionMode(true);
            // The recursive call sees selectionMode as true, so a first tap both turns on the mode
            // and checks the tapped item.
            this.onItemSelected(fileItemKey);
        }
    }

    public final void exitSelectionMode() {
        // Turning the mode off clears adapter.selectionMode and rebinds the rows.
        setSelectionMode(false);
        if (menuListener != null) {
            menuListener.onCloseMenu();
        }
        // Reloading replaces checked with a new all-false array, so no marks remain after leaving
        // the mode.
        refreshTrashList();
    }

    public final void refreshTrashList() {
        Object o;
        // When there are items, the list and the filter toolbar show and the empty layout hides;
        // with none, the reverse happens.
        if(DocumentManager.trashedItems.size() > 0) {
            View toolbar;
            o = this.emptyLayout;
            if(o != null) {
                ((View)o).setVisibility(View.GONE);
            }
            toolbar = this.filterToolbar;
            if(!(toolbar == null)) {
                ((View)toolbar).setVisibility(View.VISIBLE);
            }
            o = this.recyclerView;
            if(!(o == null)) {
                ((View)o).setVisibility(View.VISIBLE);
            }
        }
        else {
            o = this.emptyLayout;
            if(!(o == null)) {
                ((View)o).setVisibility(View.VISIBLE);
            }
            o = this.filterToolbar;
            if(!(o == null)) {
                ((View)o).setVisibility(View.GONE);
            }
            o = this.recyclerView;
            if(!(o == null)) {
                ((View)o).setVisibility(View.GONE);
            }
        }

        List<ParentInfoItem> items = DocumentManager.trashedItems;
        DocsGridAdapter adapter = this.adapter;
        Intrinsics.checkNotNull(adapter);
        Intrinsics.checkNotNullParameter(items, "items");
        // The adapter receives the DocumentManager list itself, so changes to the trash show up
        // through adapter.items.
        adapter.items = items;
        // A new all-false array sized to the item count, so every index used to read checked maps
        // to an item.
        adapter.checked = new boolean[items.size()];
    }

    public final void setSelectionMode(boolean enabled) {
        // Returning early when nothing changes skips an unneeded full rebind.
        if (enabled == selectionMode) {
            return;
        }
        selectionMode = enabled;
        DocsGridAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.selectionMode = enabled;
            adapter.notifyDataSetChanged();
        }
    }
}
