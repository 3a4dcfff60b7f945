package app.callback2;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.SizeF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.activity.l_2;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.settings2.AppAnalytics;

import app.audio.share.CheckClickListener;
import app.audio.share.ClickDispatcher;

import app.audio.more.DocumentsFragment;
import app.audio.more.FileListAdapter;
import app.audio.more.ListPageListener;

import app.constants.LayoutMetrics;

import app.copyright.CopyrightRegistry;

import app.document.DocumentManager;
import app.document.RecentList;

import app.gartario.FileItemCallback;

import app.fab.FabMenuCallback;
import app.fab.FabMenuFragment;

import app.fileitem.FileItem;

import app.modal.ResultCallback;

import app.util2.ViewAnimationRunnable;

import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;
import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.filemanager.documents.DocsPageThumbnailImageView;
import com.belvirix.flexcilnote.ui.GridListRecyclerView;
import com.belvirix.flexcilnote.ui.ballonpopup.documentfragment.DocumentGridFileItemPopupLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.documentfragment.DocumentGridFolderItemPopupLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Receives item, page-drag and popup callbacks from the adapter and the balloon layouts, and acts
 * on them against DocumentManager state for whichever tab is active.
 */
public final class RecentFavoriteFragment extends FabMenuFragment implements FileListAdapter.FileItemListener, FileItemCallback, ListPageListener {
    /**
     * Equals the Recent tab's index; every tab check in this class compares tabIndex with 0 for
     * Recent or 1 for Favorites.
     */
    public static final int DEFAULT_TAB = 0;
    public FileListAdapter adapter;
    public GridLayoutManager  layoutManager;
    public GridListRecyclerView recyclerView;
    /**
     * Set to true by the first onPageDragStart call. While it is true, onItemClicked toggles the
     * clicked row's check instead of opening it.
     */
    public boolean            selectionMode;
    /**
     * Chooses the data source: 0 is Recent and 1 is Favorites. With any other value, reloadItems
     * keeps the adapter's current items and updateTabState deselects both buttons.
     */
    public int                tabIndex;
    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The Kotlin runtime check throws at once if a null inflater is passed, so the call fails
        // here rather than inside inflate.
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.filem_fragment_recentfavorite, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Starts with one column; reloadItems later calls updateSpanCount with the view's measured
        // width.
        this.layoutManager = new GridLayoutManager(getContext(), 1);
        FileListAdapter fileListAdapter = new FileListAdapter(this.requireContext(), true, 4);
        adapter = fileListAdapter;
        // Routes the adapter's item events (open, click, drag, popup) to this fragment; it has to
        // be set before any rows are bound.
        fileListAdapter.listener = this;
        // Each use below is null-checked, so if the layout lacks this id the fragment still shows
        // but the list stays empty.
        recyclerView = (GridListRecyclerView) view.findViewById(R.id.recyclerview_recentFavoritefilelist);
        GridListRecyclerView gridListRecyclerView = this.recyclerView;
        if (gridListRecyclerView != null) {
            gridListRecyclerView.setAdapter(this.adapter);
        }
        GridListRecyclerView gridListRecyclerView2 = this.recyclerView;
        if (gridListRecyclerView2 != null) {
            gridListRecyclerView2.setLayoutManager(this.layoutManager);
        }
        GridListRecyclerView gridListRecyclerView3 = this.recyclerView;
        if (gridListRecyclerView3 != null) {
            // Applies the grid or list mode saved in the document settings, so the layout matches
            // the user's last choice when the screen opens.
            gridListRecyclerView3.setGridViewType(AppAnalytics.documentSettings.getRecentFavoriteGridViewMode(), false);
        }
        ImageButton gridListToggle = (ImageButton) (getView() == null? null:getView().findViewById(R.id.id_btn_gridlist_toggle));
        if (gridListToggle != null) {
            // Each listener receives an integer code and this fragment and calls back into it when
            // tapped; the codes are passed on as they stand.
            gridListToggle.setOnClickListener(new ClickDispatcher(5, this));
        }
        Button recentButton = (Button)( getView() == null? null:getView().findViewById(R.id.id_recent_tabbtn));
        if (recentButton != null) {
            recentButton.setOnClickListener(new CheckClickListener(4, this));
        }
        Button favoriteButton =  (Button) (getView() == null ? null:getView().findViewById(R.id.id_favorite_tabbtn));
        if (favoriteButton != null) {
            favoriteButton.setOnClickListener(new norrilor.login.ClickDispatcher(3, this));
        }
        // The tab buttons are marked first so their selected state matches the tab whose items
        // reloadItems loads next.
        this.updateTabState();
        this.reloadItems();
        // The posted runnable runs on the UI thread only after onViewCreated has returned; the
        // reloadItems call after it runs at once.
        requireView().post(new l_2(5, this));
        this.reloadItems();
    }

    @Override
    public void onOpen(String fileKey) {
    }

    @Override
    public void toggleFavorite(String key) {
    }

    @Override
    public void onContentRefreshed() {
        // Rebinds every row from the items already in the adapter without fetching them again from
        // DocumentManager.
        RecyclerView.Adapter<?> adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void createFolder(String key, boolean keyMod) {
        Intrinsics.checkNotNullParameter(key, "key");
    }

    @Override
    public void onMove(String fileKey) {
        Intrinsics.checkNotNullParameter(fileKey, "fileItemKey");
    }

    @Override
    public void onRemove(String fileKey) {
    }

    @Override
    public void onRename(String fileKey) {
        Intrinsics.checkNotNullParameter(fileKey, "fileItemKey");
    }

    @Override
    public void onResult(int windowWidth, int paneWidth) {
        // The pane's offset is the width left over, for example 1200 - 800 = 400 pixels, handed to
        // the animation runnable.
        int offset = windowWidth - paneWidth;
        View view = getView();
        if (view != null) {
            // Posting defers the animation until the view's current layout pass is done; nothing
            // runs if the view has already been destroyed.
            view.post(new ViewAnimationRunnable(offset, 1, this));
        }
    }

    @Override
    public void onShare(String fileKey) {
        // Removes the item from the current tab and does not share it: Recent drops the key from
        // the open-documents list, and Favorites clears the flag.
        int tab = this.tabIndex;
        if (tab == 0) {
            RecentList recentList = DocumentManager.openDocuments;
            recentList.removeKey(fileKey);
            // The list is saved and its listener told after each single removal, so other
            // observers of the recent list see the change.
            recentList.save();
            RecentList.RecentListListener recentListListener = recentList.listener;
            if (recentListListener != null) {
                recentListListener.onChanged();
            }
        } else if (tab == 1) {
            FileItem fileItem = DocumentManager.findItemRecursive(fileKey);
            if (fileItem == null) {
                // An unknown key on the Favorites tab returns here, so no removal is saved and the
                // list is not reloaded.
                return;
            }
            fileItem.setFavorite(false);
            // The flag on the item and the entry in documentListStore are both cleared before the
            // single save, so the stored list and the in-memory item agree.
            DocumentManager.documentListStore.remove(fileKey);
            DocumentManager.saveDocumentList();
        }
        // Reloads from the store so the removed row disappears; for a key on Recent that was not
        // in the list, this just redraws the same items.
        this.reloadItems();
    }

    @Override
    public void onShow() {
        // With no adapter, nothing changes. With rows present the empty-state view is hidden, and
        // with zero rows it is shown, for example right after the last favorite is removed.
        FileListAdapter fileListAdapter = this.adapter;
        if (fileListAdapter != null) {
            if (fileListAdapter.getItemCount() > 0) {
                FileListAdapter fileListAdapter2 = this.adapter;
                if (fileListAdapter2 != null) {
                    fileListAdapter2.setEmptyVisible(false);
                    return;
                }
                return;
            }
        }

        FileListAdapter fileListAdapter3 = this.adapter;
        if (fileListAdapter3 != null) {
            fileListAdapter3.setEmptyVisible(true);
        }
    }

    @Override
    public void onItemClicked(String s1) {
        Intrinsics.checkNotNullParameter(s1, "fileItemKey");
        // In selection mode a click only flips the row's check. A key that findPositionByKey
        // cannot place (null) changes no check, but the menu is still closed.
        if (this.selectionMode) {
            FileListAdapter fileListAdapterfile = adapter;
            Integer nD = fileListAdapterfile != null ? fileListAdapterfile.findPositionByKey(s1):null;
            if (nD != null) {
                FileListAdapter fileListAdapterdoc_adapter = this.adapter;
                // A missing adapter counts as unchecked, so the flip below would check the row.
                boolean z = fileListAdapterdoc_adapter != null && fileListAdapterdoc_adapter.isChecked(nD);
                FileListAdapter fileList1 = this.adapter;
                if (fileList1 != null) {
                    fileList1.setChecked(nD, !z);
                }
            }
            FabMenuCallback fabMenuCallback = this.menuListener;
            if (fabMenuCallback != null) {
                // Closes the FAB menu after each toggle so it does not cover the selection.
                fabMenuCallback.onCloseMenu();
                return;
            }
            return;
        }
        FileItem fileItemFindItemRecursive = DocumentManager.findItemRecursive(s1);
        if (fileItemFindItemRecursive != null && fileItemFindItemRecursive.isFolder()) {
            FragmentActivity fragmentActivityR1 = getActivity();
            // Folders open only when the host is MainActivity; with any other host the click is
            // ignored.
            MainActivity mainActivity = (MainActivity) (fragmentActivityR1 instanceof MainActivity ? (FragmentActivity) fragmentActivityR1:null);
            if (mainActivity != null) {
                // The documents screen must be shown first so that currentFragment is the
                // DocumentsFragment that the same key is then forwarded to.
                mainActivity.showDocumentsFragment(true);
                FabMenuFragment fragment1 = mainActivity.currentFragment;
                DocumentsFragment documentsF = (DocumentsFragment) (fragment1 instanceof DocumentsFragment ? fragment1: null);

                if (documentsF != null) {
                    documentsF.onItemClicked(s1);
                }
            }
            return;
        }
        if (!DocumentManager.isRestorableItemValid(s1)) {
            Toast.makeText(getContext(), R.string.error_cant_open_file_key, Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList arrayList = CopyrightRegistry.registeredCopyrights;
        DocumentModel documentModel_Obj = fileItemFindItemRecursive != null ? fileItemFindItemRecursive.getDocumentObject():null;
        String copTest = documentModel_Obj != null ? documentModel_Obj.getCopyright() : null;
        if (!CopyrightRegistry.isRegistered(copTest)) {
            Toast.makeText(getContext(),R.string.nopermission_cannotopen_copyright_document, Toast.LENGTH_SHORT).show();
            return;
        }
        // Root-folder items go through the password dialog instead of launching directly; if the
        // document object is null, the code falls through to the plain launch below.
        if (fileItemFindItemRecursive != null && fileItemFindItemRecursive.isRootFolder()) {
            DocumentModel documentModel = fileItemFindItemRecursive.getDocumentObject();
            if (documentModel != null) {
                Iterator it = documentModel.getAttachments().entrySet().iterator();


                // Only the first attachment key the map's iterator returns is passed on; an empty
                // attachment map gives "".
                String sP = it.hasNext() ? (String) ((Map.Entry)it.next()).getKey() : "";
                FragmentActivity fragmentActivityR12 = getActivity();
                FragmentActivity fragmentActivity_ = fragmentActivityR12 instanceof MainActivity ? fragmentActivityR12 : null;
                MainActivity mainActivity_ = (MainActivity) (fragmentActivity_);
                if (mainActivity_ != null) {
                    // Returns right after showing the dialog; the viewer starts only when the
                    // dialog reports a key through onResult.
                    mainActivity_.showDocumentPassword(s1, sP, new ResultCallback() {
                        @Override // app.modal.ResultCallback
                        public void onConfirm() {
                        }

                        @Override
                        public void onResult(String str) {
                            // The key launched is the one the callback returns, not the clicked
                            // key s1.
                            Intrinsics.checkNotNullParameter(str, "fileItemKey");
                            // Refreshes the rows before leaving, so they are current when the user
                            // comes back.
                            RecyclerView.Adapter<?> adapter = RecentFavoriteFragment.this.adapter;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            Intent intent = new Intent(RecentFavoriteFragment.this.getContext(), (Class<?>) MiveViaActivity.class);
                            // The viewer reads the document key from the "openfilekey" extra; both
                            // launch paths use this same name.
                            intent.putExtra("openfilekey", str);
                            Context contextT1 = RecentFavoriteFragment.this.getContext();
                            if (contextT1 != null) {
                                contextT1.startActivity(intent);
                            }
                        }
                    });
                    return;
                }
                return;
            }
        }
        Intent intent = new Intent(getContext(), (Class<?>) MiveViaActivity.class);
        intent.putExtra("openfilekey", s1);
        Context contextT1 = getContext();
        // The launch is skipped if the fragment is no longer attached and has no context.
        if (contextT1 != null) {
            contextT1.startActivity(intent);
        }
    }

    /**
     * Despite its name, this removes the checked items from the current tab. On Recent, each
     * removal saves and notifies the listener separately, so N checked items cause N saves. On
     * Favorites, items are unflagged and removed from the store, then the document list is saved
     * and the list is reloaded.
     */
    @Override
    public void setEditable(boolean editable) {
        List<FileItem> checkedItems;
        if (this.tabIndex == 0) {
            FileListAdapter fileListAdapter = this.adapter;
            if (fileListAdapter != null) {
                // A null adapter leaves checkedItems null and nothing is removed.
                checkedItems = fileListAdapter.getCheckedItems();
            }
            else{
                checkedItems= null;
            }
            if (checkedItems != null) {
                for (FileItem fileItem : checkedItems) {
                    RecentList recentList = DocumentManager.openDocuments;
                    recentList.removeKey(fileItem.getKey());
                    recentList.save();
                    RecentList.RecentListListener recentListListener = recentList.listener;
                    if (recentListListener != null) {
                        recentListListener.onChanged();
                    }
                }
                // The Recent branch does not call reloadItems itself; the visible rows change only
                // through what the listener's onChanged does.
                return;
            }
            return;
        }
        if (this.tabIndex == 1) {
            FileListAdapter fileListAdapter = this.adapter;
            if (fileListAdapter != null) {
                checkedItems = fileListAdapter.getCheckedItems();
            }
            else{
                checkedItems= null;
            }
            if (checkedItems != null) {
                for (FileItem fileItem2 : checkedItems) {
                    fileItem2.setFavorite(false);
                    DocumentManager.documentListStore.remove(fileItem2.getKey());
                }
                // On Favorites the save and reload run once after the loop, even when no rows were
                // checked.
                DocumentManager.saveDocumentList();
                this.reloadItems();
            }
        }
    }

    @Override
    public void onPageDragStart(DocsPageThumbnailImageView docsPageThumbnailImageView, String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Only the first drag enters selection mode. Every check is cleared before selectMode is
        // turned on, so rows checked earlier do not carry over; later drags skip this block.
        if (!this.selectionMode) {
            this.selectionMode = true;
            FileListAdapter fileListAdapter = this.adapter;
            if (fileListAdapter  != null) {
                fileListAdapter.setAllChecked(false);
                fileListAdapter.selectMode = true;
                // A full rebind is needed because every row changes how it is drawn once
                // selectMode is on.
                fileListAdapter.notifyDataSetChanged();
            }
        }

        FabMenuCallback fabMenuCallback = this.menuListener;
        if (fabMenuCallback != null) {
            fabMenuCallback.onCloseMenu();
            return;
        }
        return;
    }

    @Override
    public void showPopupMenu(View view, String fileItemKey) {
        DocumentModel documentModel;
        Intrinsics.checkNotNullParameter(fileItemKey, "key");
        // Global visible coordinates of the tapped view anchor the balloon. If view is null, the
        // rect stays empty at 0,0.
        Rect rect = new Rect();
        if (view != null) {
            view.getGlobalVisibleRect(rect);
        }
        // Shifts the anchor up by the status bar height, for example a top of 300 with a 72-pixel
        // bar gives 228, to match the coordinate space the popup uses.
        rect.offset(0, -LayoutMetrics.statusBarHeight);
        FileItem fileItemFindItemRecursive = DocumentManager.findItemRecursive(fileItemKey);
        // The height falls back to 0 when no context is attached; the width below falls back the
        // same way.
        float dimension = 0.0f;
        // Documents and folders get different balloon layouts and heights but share the width
        // dimension. An item that is neither, or a key not found, shows no popup.
        if (fileItemFindItemRecursive != null && fileItemFindItemRecursive.isDocument()) {
            Context contextT1 = getContext();
            Resources resources;
            float dimension2 = (contextT1 == null || (resources = contextT1.getResources()) == null) ? 0.0f : resources.getDimension(R.dimen.docitem_popupmenu_ballon_width);
            Context contextT12 = getContext();
            Resources resources5 = contextT12 != null ? contextT12.getResources() : null;
            if (resources5 != null) {
                dimension = resources5.getDimension(R.dimen.docitem_popupmenu_ballon_height);
            }
            SizeF sizeF = new SizeF(dimension2, dimension);
            FragmentActivity fragmentActivityZ1 = requireActivity();
            FragmentActivity mainActivity = fragmentActivityZ1 instanceof MainActivity ? fragmentActivityZ1 : null;

            MainActivity mainActivity2 = (MainActivity)(mainActivity);
            ViewGroup viewGroupCreateBalloonLayout = mainActivity2 != null ? mainActivity2.createBalloonLayout(R.layout.ballon_filem_docitem_more_layout) : null;
            // If the host is not MainActivity or the inflated layout is not the document popup
            // type, the cast gives null and no popup appears.
            DocumentGridFileItemPopupLayout documentGridFileItemPopupLayout = (DocumentGridFileItemPopupLayout) (viewGroupCreateBalloonLayout instanceof DocumentGridFileItemPopupLayout ? viewGroupCreateBalloonLayout : null);
            if (documentGridFileItemPopupLayout != null) {
                documentGridFileItemPopupLayout.setRecentFavoriate(true);
            }
            if (documentGridFileItemPopupLayout != null) {
                documentModel = fileItemFindItemRecursive.getDocumentObject();
                documentGridFileItemPopupLayout.updateButtonVisibility(documentModel != null ? documentModel.getCopyright() : null);
            }
            if (documentGridFileItemPopupLayout != null) {
                // Popup actions come back to this fragment's callbacks (onShare, onMove, onRename
                // and the others), keyed by the file key set next.
                documentGridFileItemPopupLayout.setListener(this);
            }
            if (documentGridFileItemPopupLayout != null) {
                documentGridFileItemPopupLayout.setFileKey(fileItemKey);
                FragmentActivity fragmentActivityZ12 = requireActivity();
                mainActivity = (fragmentActivityZ12 instanceof MainActivity ? fragmentActivityZ12 : null);
                MainActivity mainActivity3 = (MainActivity)(mainActivity);
                if (mainActivity3 != null) {
                    mainActivity3.showBalloonPopup(rect, sizeF, documentGridFileItemPopupLayout);
                }
            }
            return;
        }
        if (fileItemFindItemRecursive != null && fileItemFindItemRecursive.isFolder()) {
            Context contextT13 = getContext();
            Resources resources3;
            float dimension3 = (contextT13 == null || (resources3 = contextT13.getResources()) == null) ? 0.0f : resources3.getDimension(R.dimen.docitem_popupmenu_ballon_width);
            Context contextT14 = getContext();
            Resources resources6 = contextT14 != null ? contextT14.getResources() : null;
            if (resources6 != null) {
                dimension = resources6.getDimension(R.dimen.docfolderitem_popupmenu_ballon_height);
            }
            SizeF sizeF2 = new SizeF(dimension3, dimension);
            FragmentActivity fragmentActivityZ13 = requireActivity();
            FragmentActivity mainOpt = (fragmentActivityZ13 instanceof MainActivity ? fragmentActivityZ13 : null);
            MainActivity mainActivity4 = (MainActivity) (mainOpt);
            ViewGroup viewGroupCreateBalloonLayout2 = mainActivity4 != null ? mainActivity4.createBalloonLayout(R.layout.ballon_filem_docfolderitem_more_layout) : null;

            DocumentGridFolderItemPopupLayout documentGridFolderItemPopupLayout = (DocumentGridFolderItemPopupLayout)  (viewGroupCreateBalloonLayout2 instanceof DocumentGridFolderItemPopupLayout ? viewGroupCreateBalloonLayout2 : null);
            if (documentGridFolderItemPopupLayout != null) {
                documentGridFolderItemPopupLayout.setRecentFavoriate(true);
            }
            if (documentGridFolderItemPopupLayout != null) {
                // Rename and move are hidden whenever isRecentFavorite is set on the folder popup,
                // and shown otherwise.
                if (documentGridFolderItemPopupLayout.isRecentFavorite) {
                    View view2 = documentGridFolderItemPopupLayout.renameButton;
                    if (view2 != null) {
                        view2.setVisibility(View.GONE);
                    }
                    View view3 = documentGridFolderItemPopupLayout.moveButton;
                    if (view3 != null) {
                        view3.setVisibility(View.GONE);
                    }
                } else {
                    View view4 = documentGridFolderItemPopupLayout.renameButton;
                    if (view4 != null) {
                        view4.setVisibility(View.VISIBLE);
                    }
                    View view5 = documentGridFolderItemPopupLayout.moveButton;
                    if (view5 != null) {
                        view5.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (documentGridFolderItemPopupLayout != null) {
                documentGridFolderItemPopupLayout.setListener(this);
            }
            if (documentGridFolderItemPopupLayout != null) {
                documentGridFolderItemPopupLayout.setFileKey(fileItemKey);
                FragmentActivity fragmentActivityZ14 = requireActivity();
                FragmentActivity fragmentActivity3 = (fragmentActivityZ14 instanceof MainActivity ? fragmentActivityZ14 : null);
                mainOpt = fragmentActivity3;
                MainActivity mainActivity = (MainActivity) (mainOpt);
                if (mainActivity != null) {
                    // Shows the folder balloon at the shifted anchor with the folder-specific
                    // height.
                    mainActivity.showBalloonPopup(rect, sizeF2, documentGridFolderItemPopupLayout);
                }
            }
        }
    }

    public void reloadItems() {
        // Tab 0 loads the open documents and tab 1 the flagged items; any other index keeps the
        // current items and only refreshes and resizes.
        int tab = this.tabIndex;
        if (tab == 0) {
            ArrayList openDocuments = DocumentManager.getOpenDocuments();

            FileListAdapter fileListAdapter = this.adapter;
            // Throws if the adapter has not been created yet, so callers must come after
            // onViewCreated; refresh guards this itself.
            Intrinsics.checkNotNull(fileListAdapter);
            fileListAdapter.setItems(openDocuments);
        } else if (tab == 1) {
            ArrayList flaggedItems = DocumentManager.getFlaggedItems();

            FileListAdapter fileListAdapter2 = this.adapter;
            Intrinsics.checkNotNull(fileListAdapter2);
            fileListAdapter2.setItems(flaggedItems);
        }
        RecyclerView.Adapter<?> adapter = this.adapter;
        if (adapter != null) {
            // setItems is followed by a full rebind so the grid shows the new list at once.
            adapter.notifyDataSetChanged();
        }
        GridListRecyclerView gridListRecyclerView = this.recyclerView;
        if (gridListRecyclerView != null) {
            Intrinsics.checkNotNull(gridListRecyclerView);
            // Recomputes the columns from the current width; the false argument is passed through
            // as it stands.
            gridListRecyclerView.updateSpanCount(gridListRecyclerView.getWidth(), false);
        }
    }

    public void updateTabState() {
        // Looks the buttons up again from the view each time, so the call does nothing before the
        // view exists.
        Button recentButton = (Button)(getView()==null ? null :getView().findViewById(R.id.id_recent_tabbtn));
        Button favoriteButton = (Button)(getView()==null ? null :getView().findViewById(R.id.id_favorite_tabbtn));
        if (recentButton != null) {
            // Exactly one button is selected for tab 0 or 1; any other index leaves both
            // deselected.
            recentButton.setSelected(this.tabIndex == 0);
        }
        if (favoriteButton != null) {
            favoriteButton.setSelected(this.tabIndex == 1);
        }
    }

    public final void refresh() {
        // Does nothing before onViewCreated has built the adapter, which keeps reloadItems'
        // non-null check from throwing.
        if (this.adapter != null) {
            this.updateTabState();
            this.reloadItems();
            FabMenuCallback fabMenuCallback = this.menuListener;
            if (fabMenuCallback != null) {
                // Dismisses the FAB menu after the reload so the refreshed list is not covered.
                fabMenuCallback.onDismiss();
            }
        }
    }

}
