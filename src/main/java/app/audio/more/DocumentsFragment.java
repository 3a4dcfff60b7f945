/*
 * Presents the children of one folder of the document tree in a grid or list, and turns the user's
 * taps, popups, filters and drags into calls on DocumentManager and on the hosting MainActivity.
 * The static currentFolderKey and previousFolderKey carry the navigation position between
 * instances. loadFolder is the common refresh: it records the key, refills the adapter from
 * DocumentManager.getSortedChildren, recomputes the span count and asks the activity to update its
 * navigation. Selection lives in the adapter's checked state, which edit mode, range drag
 * selection and drag-and-drop all read or change. Move requests are kept in moveRequest, shown
 * through MainActivity.showMoveFileItem and consumed by onMessage or dropped by onDismiss.
 * setupRecyclerView finds its views through getView, so it runs from onViewCreated before the
 * first folder load.
 */
package app.audio.more;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.SizeF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.activity.ViewActionRunnable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.l_2;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.p0_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.CacheUtils;
import app.backup.DelegatingCallback;
import app.backup.DocumentListClickListener;
import app.backup.MainActivityActions;
import app.audio.share.CheckClickListener;
import kotlin.jvm.internal.Intrinsics;
import app.constants.AppResources;
import app.constants.LayoutMetrics;
import app.copyright.CopyrightCheckResult;
import app.copyright.CopyrightRegistry;
import app.document.DocumentManager;
import app.document.FavoritesStore;
import app.gartario.FileItemCallback;
import app.fab.FabMenuCallback;
import app.fab.FabMenuFragment;
import app.fileitem.FileItem;
import app.fileitem.ParentInfoItem;
import app.files2.AppUtils;
import app.settings.shared.FilterType;
import kotlin.collections.CollectionsKt;
import app.modal.ResultCallback;
import app.popup.EditCallback;
import norrilor.PopupClickListener;
import app.settings2.AppAnalytics;
import app.settings.ui.SettingEventListener;
import app.settings.ui.SettingItem;
import kotlin.text.StringsKt;
import app.util2.PdfFileLoader;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.filemanager.documents.DocsPageThumbnailImageView;
import com.belvirix.flexcilnote.ui.GridListRecyclerView;
import com.belvirix.flexcilnote.ui.ballonpopup.documentfragment.DocumentGridFileItemPopupLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.documentfragment.DocumentGridFolderItemPopupLayout;
import com.belvirix.flexcilnote.ui.slideup.FileTreeAdapter2;
import com.belvirix.flexcilnote.ui.slideup.PDFExportOptionLayout;

import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DocumentsFragment extends FabMenuFragment implements
        PdfFileLoader.LoadListener, FileListAdapter.FileItemListener, FileItemCallback, SettingEventListener, ListPageListener, DragSelectTouchListener.DragSelectListener {
    /**
     * Static, so every instance and createFolderInternal share it. loadFolder writes it on each
     * load. A null key makes loadFolder ask getSortedChildren for the children of a null item.
     */
    public static String currentFolderKey;
    /**
     * Written just before a folder is entered, in onItemClicked and createFolderInternal.
     * refreshCurrentFolder loads this key instead of currentFolderKey, and first moves it one
     * level up when the two keys are equal.
     */
    public static String previousFolderKey = null;

    public GridListRecyclerView gridListView;
    public FileListAdapter adapter;
    public GridLayoutManager layoutManager;

    /**
     * Built in setupRecyclerView. It turns drag gestures into calls to the range callback defined
     * there, which checks adapter rows.
     */
    public PdfSelectionListener selectionHelper;
    /**
     * Touch listener on the list; its listener is selectionHelper. onPageDragStart reuses it to
     * hold the drag view, the shadow builder and the adapter for drag-and-drop.
     */
    public DragSelectTouchListener dragHelper;

    /**
     * While true, item taps toggle checks instead of opening, toggleFavorite does nothing, and
     * finishing a trash or duplicate also calls closeSlideUp. onPageDragStart turns it on;
     * closeSlideUp leaves it unchanged.
     */
    public boolean editMode;

    // Text colors of the selected and unselected filter buttons
    public int selectedTextColor = Color.argb(1f, 0f, 0f, 1f);
    /**
     * Both colors are overwritten in onViewCreated from the file manager filter color resources,
     * so these argb values apply only to calls made before that.
     */
    public int normalTextColor = Color.argb(1f, 0f, 0f, 0f);

    // Pending move request
    public SettingItem moveRequest;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.filem_fragment_documents, container, false);
    }

    /**
     * Marks as selected the button whose filter equals the stored filter type, unselects the
     * others, and colors each button's text to match. A button missing from the view is skipped.
     * Called from onViewCreated and after a stored filter change in onFilterChanged.
     */
    public void updateFilterButtons() {
        Button allButton = (getView() != null) ? (Button) getView().findViewById(R.id.id_file_filter_all) : null;
        Button pdfsButton = (getView() != null) ? (Button) getView().findViewById(R.id.id_file_filter_pdfs) : null;
        Button notesButton = (getView() != null) ? (Button) getView().findViewById(R.id.id_file_filter_notes) : null;

        // Update selection states
        if (allButton != null) {
            allButton.setSelected(FilterType.ALL == AppAnalytics.documentSettings.getFilterType());
        }
        if (allButton != null) {
            // Runs after setSelected, so isSelected already reflects the current filter.
            allButton.setTextColor(allButton.isSelected() ? selectedTextColor : normalTextColor);
        }

        if (pdfsButton != null) {
            pdfsButton.setSelected(FilterType.PDFS == AppAnalytics.documentSettings.getFilterType());
        }
        if (pdfsButton != null) {
            pdfsButton.setTextColor(pdfsButton.isSelected() ? selectedTextColor : normalTextColor);
        }

        if (notesButton != null) {
            notesButton.setSelected(FilterType.NOTES == AppAnalytics.documentSettings.getFilterType());
        }
        if (notesButton != null) {
            notesButton.setTextColor(notesButton.isSelected() ? selectedTextColor : normalTextColor);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");

        // Read here rather than in the field initializers because getResources needs the fragment
        // to be attached to a context.
        selectedTextColor = this.getResources().getColor(R.color.colorFileManager_filesfilter_button_text_selected, null);
        normalTextColor = this.getResources().getColor(R.color.colorFileManager_filesfilter_button_text, null);

        // Initialize the RecyclerView and set the adapter
        setupRecyclerView();

        // Setup button listeners
        ImageButton view_btn = (getView() != null) ? (ImageButton) getView().findViewById(R.id.id_btn_gridlist_toggle) : null;
        // Each button found in the inflated layout gets its own click listener object; a button
        // missing from the layout is skipped instead of failing.
        if (view_btn != null) {
            view_btn.setOnClickListener(new PolygonResult(this, 0));
        }

        ImageButton sort_btn = (getView() != null) ? (ImageButton) getView().findViewById(R.id.id_btn_sort) : null;
        if (sort_btn != null) {
            sort_btn.setOnClickListener(new PopupClickListener(4, this));
        }

        Button allButton = (getView() != null) ? (Button) getView().findViewById(R.id.id_file_filter_all) : null;
        if (allButton != null) {
            allButton.setOnClickListener(new DocumentListClickListener(this, 1));
        }

        Button pdfsButton = (getView() != null) ? (Button) getView().findViewById(R.id.id_file_filter_pdfs) : null;
        if (pdfsButton != null) {
            pdfsButton.setOnClickListener(new CheckClickListener(3, this));
        }

        Button notesButton = (getView() != null) ? (Button) getView().findViewById(R.id.id_file_filter_notes) : null;
        if (notesButton != null) {
            notesButton.setOnClickListener(new PolygonResult(this, 1));
        }

        // Initialize button states
        updateFilterButtons();

        // Load the initial folder content
        loadFolder(currentFolderKey, false);
    }

    /**
     * Initialize the RecyclerView with necessary configurations.
     */
    public void setupRecyclerView() {

        // Any exception during setup is printed, and a ViewActionRunnable is posted to the view
        // 300 ms later; if the view is already gone, nothing is posted.
        try {
            getContext();
            // Starts with one span; loadFolder later calls updateSpanCount with the list width to
            // set the real count.
            layoutManager = new GridLayoutManager(getContext(), 1);

            Context context = requireContext();
            adapter = new FileListAdapter(context, false, 6);
            // Routes the adapter's item callbacks, such as taps, popups and drags, back to this
            // fragment.
            adapter.listener = this;

            View view = getView();
            gridListView = (view != null) ? (GridListRecyclerView) view.findViewById(R.id.recyclerview_filelist) : null;
            GridListRecyclerView gridListRecyclerView = gridListView;
            if (gridListRecyclerView != null) {
                // The list gets the item width plus its margin as the size of one grid cell.
                gridListRecyclerView.setGridItemWidth(getResources().getDimension(R.dimen.grid_item_width) + getResources().getDimension(R.dimen.grid_item_margin));
            }
            RecyclerView recyclerView3 = gridListView;
            if (recyclerView3 != null) {
                recyclerView3.setLayoutManager(layoutManager);
            }
            RecyclerView recyclerView4 = gridListView;
            RecyclerView.ItemAnimator itemAnimator = (recyclerView4 != null) ? recyclerView4.getItemAnimator() : null;
            if (itemAnimator != null) {
                // Check toggles are redrawn with notifyItemRangeChanged, so this change duration
                // sets how long those redraws animate.
                itemAnimator.setChangeDuration(120L);
            }

            // Setup selection listener using unified logic via callback
            PdfSelectionListener.SelectionCallback callback = new PdfSelectionListener.SelectionCallback() {
                @Override
                public void onSelectRange(int startPosition, int endPosition, boolean selected) {
                    FileListAdapter adapter = DocumentsFragment.this.adapter;
                    Intrinsics.checkNotNull(adapter);

                    for (int i = startPosition; i <= endPosition; i++) {
                        adapter.setChecked(i, selected);
                    }

                    adapter.notifyItemRangeChanged(startPosition, endPosition - startPosition + 1);
                    if (menuListener != null) {
                        menuListener.onCloseMenu();
                    }
                }

                @Override
                public ArrayList getSelection() {
                    FileListAdapter adapter = DocumentsFragment.this.adapter;
                    Intrinsics.checkNotNull(adapter);
                    // Returns the adapter's own checkedPositions object, so the selection listener
                    // sees every later change to it.
                    return adapter.checkedPositions;
                }
            };

            PdfSelectionListener pdfSelectionListener = new PdfSelectionListener(callback);
            pdfSelectionListener.startMode = PdfSelectionListener.StartMode.FirstItemDependent;
            this.selectionHelper = pdfSelectionListener;

            // Initialize drag helper and attach to recyclerView
            DragSelectTouchListener dragSelectTouchListener = new DragSelectTouchListener();
            // Touches reach dragHelper, which hands them to selectionHelper, which calls back
            // onSelectRange above. The adapter reference set next is also read by onPageDragStart
            // to build the drag shadow.
            dragSelectTouchListener.listener = this.selectionHelper;
            dragHelper = dragSelectTouchListener;
            dragSelectTouchListener.adapter = this.adapter;
            RecyclerView rv5 = this.gridListView;
            if (rv5 != null) {
                rv5.addOnItemTouchListener(dragSelectTouchListener);
            }

            // Set the adapter to the RecyclerView
            RecyclerView rv2 = this.gridListView;
            if (rv2 != null) {
                rv2.setAdapter(adapter);
            }

            GridListRecyclerView gridListRecyclerView2 = this.gridListView;
            if (gridListRecyclerView2 != null) {
                // The grid or list mode comes from the stored document settings.
                gridListRecyclerView2.setGridViewType(AppAnalytics.documentSettings.getDocumentGridViewMode(), false);
            }

            this.requireView().post(new LineResult(this, 0));
            // Fills the adapter with the current folder; onViewCreated calls loadFolder again
            // right after this method returns.
            this.onContentRefreshed();

        } catch (Exception e) {
            e.printStackTrace();
            View view = getView();
            if (view != null) {
                view.postDelayed(new ViewActionRunnable(7, this), 300L);
            }
        }
    }

    /**
     * Reloads previousFolderKey, not currentFolderKey, and loadFolder then makes it the current
     * key. Example from createFolderInternal: previous is folder A and current is the new folder
     * B, so the keys differ and A, the folder that now holds B, is shown. Nothing happens while
     * currentFolderKey is null.
     */
    public void refreshCurrentFolder() {
        if (currentFolderKey == null) {
            return;
        }
        List<ParentInfoItem> list = DocumentManager.trashedItems;
        String str = currentFolderKey;
        Intrinsics.checkNotNull(str);
        FileItem annotationItemFindItemRecursive = DocumentManager.findItemRecursive(str);
        // With equal keys, previousFolderKey becomes the parent key of the current folder, or null
        // when the folder or its parent cannot be found, so the load goes one level up.
        if (Intrinsics.areEqual(currentFolderKey, previousFolderKey)) {
            String nKey = (annotationItemFindItemRecursive == null || annotationItemFindItemRecursive.getParent() == null || annotationItemFindItemRecursive.getParent().get() == null) ? null : annotationItemFindItemRecursive.getParent().get().getKey();
            if (nKey == null) {
                previousFolderKey = null;
            } else {
                previousFolderKey = (annotationItemFindItemRecursive.getParent() == null || annotationItemFindItemRecursive.getParent().get() == null) ? null : annotationItemFindItemRecursive.getParent().get().getKey();
            }
        }
        loadFolder(previousFolderKey, false);
    }

    /**
     * Runs the callback according to the copyright permission, showing a caution toast for restricted documents.
     *
     * @param callback Callback to be executed after permission check.
     */
    public void checkCopyrightPermission(CopyrightCheckResult permission, final EditCallback callback) {
        int ordinal = permission.ordinal();
        if (ordinal == 0) {
            callback.onReset();
        } else if (ordinal == 1 || ordinal == 2) {
            Toast.makeText(getContext(), R.string.caustion_msg_copyright_toast, Toast.LENGTH_SHORT).show();
            callback.onReset();
        }
    }

    /**
     * Needs a MainActivity host; otherwise it returns without touching the callback. An empty key
     * list runs fileItemCallback.onReset at once, when the callback is non-null, and shows no
     * panel. Otherwise the pdf_export_opt slide-up is built, wired to the activity's slide-up
     * container, and given a DelegatingCallback that receives the callback, the activity and the
     * keys. If the inflated root is not a PDFExportOptionLayout, nothing is shown.
     */
    public void showExportOptions(List<String> fileItems, EditCallback fileItemCallback) {

        boolean callOnReset = false;

        FragmentActivity host = getActivity();
        MainActivity activity = host instanceof MainActivity ? (MainActivity) host : null;
        if (activity == null) return;

        if (((Collection) fileItems).size() == 0) {
            callOnReset = true;
        }

        if (callOnReset) {
            if (fileItemCallback != null) {
                fileItemCallback.onReset();
            }
        } else {

            ViewGroup innerViewRoot = activity.createSlideUpLayout(R.layout.pdf_export_opt);

            PDFExportOptionLayout passwordLayout = innerViewRoot instanceof PDFExportOptionLayout ? (PDFExportOptionLayout) innerViewRoot : null;

            if (passwordLayout == null) return;

            // The layout gets its controller and completion listener before showInnerContent
            // displays it.
            passwordLayout.setSlideActionController(activity.slideUpContainer);
            passwordLayout.setCompletionListener(new DelegatingCallback(fileItemCallback, activity, fileItems));

            if (activity.slideUpContainer != null) {
                activity.slideUpContainer.setContentContainerBackgroundResource(R.color.colorTransparent);
            }

            if (activity.slideUpContainer != null) {
                activity.slideUpContainer.setSlideUpUIStatusListener(new MainActivityActions(activity));
            }

            if ((activity.slideUpContainer != null)) {
                activity.slideUpContainer.showInnerContent((ViewGroup) passwordLayout, 0, false);
            }

        }
    }

    @Override
    public void onItemClicked(@NonNull String key) {
        Intrinsics.checkNotNullParameter(key, "fileItemKey");

        // In edit mode, a tap flips the tapped row's check and closes the FAB menu; nothing is
        // opened.
        if (editMode) {
            // In edit mode, toggle selection
            Integer pos = (adapter != null ? adapter.findPositionByKey(key) : null);
            if (pos != null) {
                boolean isSel = (adapter != null ? adapter.isChecked(pos) : false);
                if (adapter != null) {
                    adapter.setChecked(pos, !isSel);
                }
            }

            FabMenuCallback fabMenuCallback = menuListener;
            if (fabMenuCallback != null) {
                fabMenuCallback.onCloseMenu();
            }

        } else {
            FileItem item = DocumentManager.findItemRecursive(key);

            // 새로 변경된 폴더 열기 및 네비게이션 탑 변경됨
            if (item != null && item.isFolder()) {
                // Must be saved before loadFolder, which overwrites currentFolderKey.
                previousFolderKey = currentFolderKey;
                loadFolder(item.getKey(), false);
                return;
            }

            // 키(key) 존재 여부를 확인한다.
            if (DocumentManager.isRestorableItemValid(key)) {
                ArrayList registeredCopyrights = CopyrightRegistry.registeredCopyrights;
                DocumentModel document = item != null ? item.getDocumentObject() : null;
                String string = document != null ? document.getCopyright() : null;
                if (CopyrightRegistry.isRegistered(string)) {
                    // 루트 폴더 패스워드를 입력하시오.
                    DocumentModel documentObject = (item != null && item.isRootFolder()) ? item.getDocumentObject() : null;
                    if (documentObject != null) {
                        Iterator<Map.Entry<String, String>> it = documentObject.getAttachments().entrySet().iterator();
                        // Uses the key of the first entry the attachments map iterates, or an
                        // empty string when there are no attachments.
                        String nextKey = it.hasNext() ? it.next().getKey() : "";

                        MainActivity activity = null;
                        FragmentActivity host = getActivity();
                        if (host instanceof MainActivity) {
                            activity = (MainActivity) host;
                        }
                        if (activity != null) {
                            // On a result, the list is redrawn and the key handed back by the
                            // prompt, not the tapped key, is opened.
                            activity.showDocumentPassword(key, nextKey, new ResultCallback() {
                                @Override
                                public void onResult(@NonNull String fileItemKey) {
                                    Intrinsics.checkNotNullParameter(fileItemKey, "fileItemKey");
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    Intent intent = new Intent(DocumentsFragment.this.getContext(), MiveViaActivity.class);
                                    intent.putExtra("openfilekey", fileItemKey);
                                    Context context = DocumentsFragment.this.getContext();
                                    // startActivity is skipped when the fragment has no context,
                                    // for example after it is detached.
                                    if (context != null) {
                                        context.startActivity(intent);
                                    }
                                }

                                @Override
                                public void onConfirm() {
                                }
                            });
                        }
                    } else {
                        Intent intent = new Intent(getContext(), MiveViaActivity.class);
                        intent.putExtra("openfilekey", key);
                        Context context = getContext();
                        if (context != null) {
                            context.startActivity(intent);
                        }
                    }
                } else {
                    Toast.makeText(getContext(), R.string.nopermission_cannotopen_copyright_document_dmc, Toast.LENGTH_SHORT).show();
                }
            } else {
                // 에러 메시지 : 작업실패 문서를 열 수 없습니다.
                Toast.makeText(getContext(), R.string.error_cant_open_file_key, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onShow() {
        // Toggle between selecting all items or deselecting them
        FileListAdapter adapter2 = adapter;
        if ((adapter2 == null || adapter2.getCheckedCount() <= 0)) {
            FileListAdapter adapter3 = adapter;
            if (adapter3 != null) {
                adapter3.setAllChecked(true);
            }
        } else {
            FileListAdapter adapter4 = adapter;
            if (adapter4 != null) {
                adapter4.setAllChecked(false);
            }
        }
    }

    /**
     * Sends the checked documents of the list to the export panel. Folders are left out.
     */
    @Override
    public void onHide() {
        FileListAdapter a = adapter;
        if (a != null) {
            List<FileItem> items = a.getCheckedItems();
            ArrayList<String> docItems = new ArrayList<>();

            for (FileItem fileItem : items) {
                if (fileItem.isDocument()) {
                    docItems.add(fileItem.getKey());
                }
            }

            // showExportOptions receives document keys only, so a selection made only of folders
            // gives an empty list and runs onReset at once. onReset ends selection mode just when
            // edit mode is on; onCancel and onConfirm do nothing.
            this.showExportOptions(docItems, new EditCallback() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {

                }

                @Override
                public void onReset() {
                    if (DocumentsFragment.this.editMode) {
                        DocumentsFragment.this.closeSlideUp();
                    }
                }
            });
        }
    }

    @Override
    public void onEnter() {
        MainActivity activity = null;
        FragmentActivity host = requireActivity();

        if (host instanceof MainActivity) {
            activity = ((MainActivity) host);
        }

        if (activity != null) {
            activity.showProgress(R.string.progressing_msg_duplicate, null);
        }

        if (this.gridListView != null) {
            gridListView.post(new LineResult(this, 1));
        }
    }

    /**
     * Loads the specified folder and updates the adapter.
     *
     * @param folderKey The key of the folder to load.
     */
    public void loadFolder(String folderKey, boolean isBack) {

        currentFolderKey = folderKey;

        if (this.adapter != null) {
            // An unknown key gives a null item, so getSortedChildren is asked for the children of
            // null, just as for a null key.
            FileItem readyItem = folderKey == null ? null : DocumentManager.findItemRecursive(folderKey);
            List<FileItem> arrayList2 = DocumentManager.getSortedChildren(readyItem);
            FileListAdapter fileListAdapter3 = this.adapter;
            Intrinsics.checkNotNull(fileListAdapter3);
            fileListAdapter3.setItems(arrayList2);

            // Collects the names of the system fonts; the list is not used further
            ArrayList<String> lista = new ArrayList<>();
            File[] f = (new File("/system/fonts/")).listFiles();

            if (f != null) {
                for (File file : f) {
                    String name = file.getName();
                    Intrinsics.checkNotNull(name);
                    if (StringsKt.endsWith(name, ".ttf", false)) {
                        String patt1 = name.subSequence(0, StringsKt.indexOf(name, ".ttf", 0, false)).toString();
                        lista.add(patt1);
                    }
                }
            }
            int counterSys = lista.size();
        }

        // isBack true would keep the current checks across the reload.
        if (!isBack && this.adapter != null) {
            this.adapter.setAllChecked(false);
        }

        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }

        if (this.gridListView != null) {
            // Runs after the data change, so the span count matches the list's width at this
            // moment.
            this.gridListView.updateSpanCount(this.gridListView.getWidth(), false);
        }

        FragmentActivity host = this.getActivity();

        MainActivity activity = null;

        if (host instanceof MainActivity) {
            activity = (MainActivity) host;
        }

        if (activity != null) {
            activity.updateNavigation();
        }
    }

    @Override
    public void onRemove(@NonNull String fileItemKey) {
        ArrayList<String> docItemKeys = new ArrayList<>();
        char[] keyChars = fileItemKey.toCharArray();
        Intrinsics.checkNotNullExpressionValue(keyChars, "toCharArray(...)");
        // Stores a new String with the same characters rather than the caller's String object.
        docItemKeys.add(new String(keyChars));

        // Initialize a new move request to a different folder
        SettingItem request = new SettingItem();
        this.moveRequest = request;
        request.selected = false;

        String folderKey = currentFolderKey;
        String folderKeyCopy;
        if (folderKey != null) {
            char[] folderChars = folderKey.toCharArray();
            Intrinsics.checkNotNullExpressionValue(folderChars, "toCharArray(...)");
            folderKeyCopy = new String(folderChars);
        } else {
            folderKeyCopy = null;
        }
        request.title = folderKeyCopy;

        SettingItem pending = this.moveRequest;
        if (pending != null) {
            pending.items = docItemKeys;
        }
        if (pending != null) {
            pending.listener = this;
        }

        if (pending != null) {
            MainActivity homeActi = null;
            FragmentActivity host = requireActivity();
            if (host instanceof MainActivity) {
                homeActi = (MainActivity) host;
            }
            if (homeActi != null) {
                SettingItem current = this.moveRequest;
                Intrinsics.checkNotNull(current);
                homeActi.showMoveFileItem(current);
            }
        }
    }

    @Override
    public void onOpen(@NonNull String fileItemKey) {
        FileItem fi = DocumentManager.findItemRecursive(fileItemKey);
        if (fi == null) return;
        if (fi.isPinned() || fi.isSpecialType()) {
            Context context = getContext();
            MainActivity homeActi = context instanceof MainActivity ? (MainActivity) context : null;
            if (homeActi != null) {
                homeActi.showNoteEdit(fileItemKey);
            }
        } else {
            if (fi.isFolder()) {
                Context context = getContext();
                MainActivity homeActi = context instanceof MainActivity ? (MainActivity) context : null;
                if (homeActi != null) {
                    homeActi.showFolderEdit(fileItemKey);
                }
            } else {
                Context context = getContext();
                MainActivity homeActi = context instanceof MainActivity ? (MainActivity) context : null;
                if (homeActi != null) {
                    homeActi.showFileEdit(fileItemKey);
                }
            }
        }
    }

    @Override
    public void onRename(@NonNull String fileItemKey) {
        Intrinsics.checkNotNullParameter(fileItemKey, "fileItemKey");

        MainActivity activity = null;
        FragmentActivity host = requireActivity();

        if (host instanceof MainActivity) {
            activity = ((MainActivity) host);
        }

        if (activity != null) {
            activity.showProgress(R.string.progressing_msg_duplicate, null);
        }

        if (this.gridListView != null) {
            gridListView.post(new l_2(fileItemKey, 6, this));
        }
    }

    @Override
    public void onShare(@NonNull String fileItemKey) {
        this.refreshFileItem(fileItemKey, false);
    }

    @Override
    public void onItemSelected(@NonNull CacheUtils item) {
        MainActivity activity = null;
        FragmentActivity host = requireActivity();
        if (host instanceof MainActivity) {
            activity = ((MainActivity) host);
        }
        if (activity != null) {
            activity.showLimitedActionPopup(new AppUtils(item));
        }
    }

    /**
     * The checked items of the list are moved to trash. When isEditable is true they are also
     * deleted for good. Afterwards the parent of the first item is shown, or the root if there is
     * none.
     */
    @Override
    public void setEditable(boolean isEditable) {
        FileListAdapter adapter2 = this.adapter;
        if (adapter2 != null) {
            List<FileItem> items = adapter2.getCheckedItems();

            String key = null;

            // Process each FileItem
            Iterator<FileItem> itemsIterator4 = items.iterator();

            FileItem item;
            while (itemsIterator4.hasNext()) {
                item = itemsIterator4.next();
                String itemKey = item.getKey();

                // Move to trash and delete if isEditable
                DocumentManager.moveToTrash(itemKey, true);
                if (isEditable) {
                    DocumentManager.deleteTrashedItem(itemKey);
                }

                // The folder to show comes from the first checked item that has a parent. Later
                // items do not change it, and it stays null when none has a parent.
                if (key == null) {
                    key = ((item.getParent() != null && item.getParent().get() != null) ? item.getParent().get().getKey() : null);
                }
            }

            // Update folder view
            if (this.editMode) {
                this.loadFolder(key, false);
                this.closeSlideUp();
            } else {
                this.loadFolder(key, false);
            }
        }
    }

    // popup menu
    @Override
    public void showPopupMenu(View btn, String fileItemKey) {
        Intrinsics.checkNotNullParameter(fileItemKey, "key");

        Rect rect = new Rect();
        if (btn != null) {
            btn.getGlobalVisibleRect(rect);
        }
        rect.offset(0, -LayoutMetrics.statusBarHeight);

        String key = fileItemKey;
        FileItem item = DocumentManager.findItemRecursive(key);
        SizeF ballonSize;

        if (item != null && item.isDocument()) {
            float width = 0.0f;
            Context context3 = getContext();
            if (context3 != null) {
                Resources resources = context3.getResources();
                if (resources != null) {
                    width = resources.getDimension(R.dimen.docitem_popupmenu_ballon_width);
                }
            }

            float height = 0.0f;
            Context context2 = getContext();
            if (context2 != null) {
                Resources resources = context2.getResources();
                if (resources != null) {
                    height = resources.getDimension(R.dimen.docitem_popupmenu_ballon_height);
                }
            }

            ballonSize = new SizeF(width, height);
            FragmentActivity host = requireActivity();
            MainActivity activity = host instanceof MainActivity ? (MainActivity) host : null;
            ViewGroup innerViewRoot = activity != null ? activity.createBalloonLayout(R.layout.ballon_filem_docitem_more_layout) : null;
            DocumentGridFileItemPopupLayout restorationlayout = innerViewRoot instanceof DocumentGridFileItemPopupLayout ? (DocumentGridFileItemPopupLayout) innerViewRoot : null;

            if (restorationlayout != null) {
                restorationlayout.setListener(this);
            }

            if (restorationlayout != null) {
                String iCloudCopyright = item.getDocumentObject() != null ? item.getDocumentObject().getCopyright() : null;
                restorationlayout.updateButtonVisibility(iCloudCopyright);
            }

            if (restorationlayout != null) {
                // Uses the same pinned-or-special test by which onOpen picks the note editor.
                restorationlayout.setIsPopupNote((item.isPinned() || item.isSpecialType()));
            }

            if (restorationlayout != null) {
                restorationlayout.setFileKey(key);
            }

            if (restorationlayout != null) {
                FragmentActivity popupHost = requireActivity();
                MainActivity popupActivity = popupHost instanceof MainActivity ? (MainActivity) popupHost : null;

                if (popupActivity != null) {
                    popupActivity.showBalloonPopup(rect, ballonSize, restorationlayout);
                }
            }

        } else if (item != null && item.isFolder()) {
            float width = 0.0f;
            Context context3 = getContext();
            if (context3 != null) {
                Resources resources = context3.getResources();
                if (resources != null) {
                    width = resources.getDimension(R.dimen.docitem_popupmenu_ballon_width);
                }
            }

            float height = 0.0f;
            Context context2 = getContext();
            if (context2 != null) {
                Resources resources = context2.getResources();
                if (resources != null) {
                    // Folders use their own popup height but share the document popup width.
                    height = resources.getDimension(R.dimen.docfolderitem_popupmenu_ballon_height);
                }
            }

            ballonSize = new SizeF(width, height);
            FragmentActivity host = requireActivity();
            MainActivity activity = host instanceof MainActivity ? (MainActivity) host : null;
            ViewGroup innerViewRoot = activity != null ? activity.createBalloonLayout(R.layout.ballon_filem_docfolderitem_more_layout) : null;
            DocumentGridFolderItemPopupLayout folderlayout = innerViewRoot instanceof DocumentGridFolderItemPopupLayout ? (DocumentGridFolderItemPopupLayout) innerViewRoot : null;

            if (folderlayout != null) {
                folderlayout.setListener(this);
            }

            if (folderlayout != null) {
                folderlayout.setFileKey(key);
            }

            if (folderlayout != null) {
                FragmentActivity popupHost = requireActivity();
                MainActivity popupActivity = popupHost instanceof MainActivity ? (MainActivity) popupHost : null;

                if (popupActivity != null) {
                    popupActivity.showBalloonPopup(rect, ballonSize, folderlayout);
                }
            }
        }
    }

    @Override
    public void onLoadStarted() {

    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void toggleFavorite(@NonNull String key) {
        Intrinsics.checkNotNullParameter(key, "fileItemKey");
        if (editMode) return;

        FileItem fileItem = DocumentManager.findItemRecursive(key);
        if (fileItem != null) {
            fileItem.setFavorite(!fileItem.isFavorite());
        }

        FileListAdapter fileListAdapter = adapter;
        // With no adapter, the position falls back to 0.
        int localPosition = fileListAdapter != null ? fileListAdapter.findPositionByKey(key) : 0;
        FileListAdapter fileListAdapter2 = adapter;
        if (fileListAdapter2 != null) {
            fileListAdapter2.notifyItemRangeChanged(localPosition, 1);
        }

        DocumentManager.saveDocumentList();

        if (fileItem != null) {
            // Replace any stored entry with the same key, then save and notify
            FavoritesStore documentListItemStore = DocumentManager.documentListStore;
            String itemKey = fileItem.getKey();
            Intrinsics.checkNotNullParameter(itemKey, "fileItemKey");
            for (FileItem storedItem : documentListItemStore.items) {
                if (Intrinsics.areEqual(storedItem.getKey(), itemKey)) {
                    documentListItemStore.remove(fileItem.getKey());
                    break;
                }
            }
            documentListItemStore.items.add(fileItem);
            documentListItemStore.save();
            FavoritesStore.ChangeListener storeListener = documentListItemStore.listener;
            if (storeListener != null) {
                storeListener.onChanged();
            }
        }
    }

    @Override
    public void onMessage(@NonNull String fileItemKey) {
        List itemsKey = null;
        // A pending request from the move dialog gives the keys to move. Without one, the checked
        // items of the current list are moved.
        if (this.moveRequest != null && this.moveRequest.items != null) {
            itemsKey = this.moveRequest.items;
            Intrinsics.checkNotNull((Object) itemsKey);
        } else {
            itemsKey = new ArrayList();
            // With no usable pending request and no adapter there are no keys, so the method
            // returns before posting any work and leaves moveRequest unchanged.
            if (this.adapter == null) {
                return;
            }

            FileListAdapter a = this.adapter;

            List<FileItem> items = a.getCheckedItems();

            for (FileItem fileItem : items) {
                char[] arrayOfChar1 = fileItem.getKey().toCharArray();
                Intrinsics.checkNotNullExpressionValue(arrayOfChar1, "toCharArray(...)");
                itemsKey.add(new String(arrayOfChar1));
            }
        }

        if (!((Collection) itemsKey).isEmpty()) {
            int errorCode = DocumentManager.moveItems(fileItemKey, itemsKey);
            if (errorCode != 0) {
                MainActivity activity = null;
                FragmentActivity host = this.requireActivity();
                if (host instanceof MainActivity) {
                    activity = ((MainActivity) host);
                }

                if (activity != null) {
                    activity.logAnalyticsEvent("documentlist_loss_checker", String.valueOf(errorCode));
                }

                Toast.makeText(this.getContext(), R.string.msg_err_movefile_canceled, Toast.LENGTH_SHORT).show();
            }
        }

        if (this.gridListView != null) {
            gridListView.post(new p0_2(this, 6, fileItemKey));
        }

        // Cleared after the move, so a later onMessage without a new request falls back to the
        // checked rows.
        this.moveRequest = null;
    }

    @Override
    public void onMove(@NonNull String fileItemKey) {
        List items = CollectionsKt.listOf(fileItemKey);
        this.showExportOptions(items, (EditCallback) null);
    }

    @Override
    public void onItemsSelected(int startIndex, int endIndex, boolean isSelected) {
    }

    @Override
    public void onContentRefreshed() {
        this.loadFolder(currentFolderKey, false);
    }

    @Override
    public void onDismiss() {
        // Dropping the request makes a later onMessage use the adapter's checked rows.
        moveRequest = null;
    }

    @Override
    public void onResult(int first, int second) {
        int offset = first - second;
        View view = getView();
        if (view != null) {
            view.post(new NavBarCheckListener(offset, 0, this));
        }
    }

    /**
     * Switches off the activity's selection mode; editMode and the adapter's checks are not
     * changed here.
     */
    public void closeSlideUp() {
        FragmentActivity host = requireActivity();
        MainActivity activity = null;

        if (host instanceof MainActivity) {
            activity = ((MainActivity) host);
        }

        if (activity != null) {
            activity.setSelectionMode(false);
        }
    }

    /**
     * Opens the move dialog for the checked items of the current list.
     */
    @Override
    public void onExit() {

        // Builds the request like onRemove, but from every checked row. With nothing checked, the
        // request holds an empty list and onMessage then moves nothing. With no adapter, no dialog
        // opens.
        ArrayList<String> docItems = new ArrayList<>();
        FileListAdapter a = this.adapter;

        if (a != null) {
            List<FileItem> items = a.getCheckedItems();

            for (FileItem fileItemTemp : items) {
                char[] arrayOfChar1 = fileItemTemp.getKey().toCharArray();
                Intrinsics.checkNotNullExpressionValue(arrayOfChar1, "toCharArray(...)");
                docItems.add(new String(arrayOfChar1));
            }

            // Initialize a new move request to a different folder
            SettingItem request = new SettingItem();
            moveRequest = request;
            request.selected = false;

            String folderKey = currentFolderKey;
            String folderKeyCopy;
            if (folderKey != null) {
                char[] fixDisableChar = folderKey.toCharArray();
                Intrinsics.checkNotNullExpressionValue(fixDisableChar, "toCharArray(...)");
                folderKeyCopy = new String(fixDisableChar);
            } else {
                folderKeyCopy = null;
            }
            request.title = folderKeyCopy;

            SettingItem pending = moveRequest;
            if (pending != null) {
                pending.items = docItems;
            }
            if (pending != null) {
                pending.listener = this;
            }

            if (pending != null) {
                MainActivity homeActi = null;
                FragmentActivity host = requireActivity();
                if (host instanceof MainActivity) {
                    homeActi = (MainActivity) host;
                }
                if (homeActi != null) {
                    SettingItem current = moveRequest;
                    Intrinsics.checkNotNull(current);
                    homeActi.showMoveFileItem(current);
                }
            }
        }
    }

    /**
     * Moves the file item to the trash, optionally deleting it, and reloads its parent folder.
     *
     * @param fileItemKey The key of the file item.
     * @param deleteTrashed Whether the trashed item is deleted as well.
     */
    public void refreshFileItem(String fileItemKey, boolean deleteTrashed) {
        FileItem fileItem = DocumentManager.findItemRecursive(fileItemKey);
        if (fileItem == null) {
            return;
        }
        // The parent is reloaded only when moveToTrash reports success, while the deletion runs
        // whenever deleteTrashed is set. The parent key is read after the move and is null when
        // there is no parent.
        boolean moveSuccess = DocumentManager.moveToTrash(fileItemKey, true);
        String targetFolderKey = null;
        if (deleteTrashed) {
            DocumentManager.deleteTrashedItem(fileItemKey);
        }

        if (moveSuccess) {
            if (fileItem.getParent() != null && fileItem.getParent().get() != null) {
                targetFolderKey = fileItem.getParent().get().getKey();
            }

            loadFolder(targetFolderKey, false);
        }
    }

    /**
     * Creates a folder in the current folder (unless a key is given) and moves the listed items into it.
     *
     * @param fileItemKey Key of an existing folder, used when keyMod is set.
     * @param keyMod Whether fileItemKey is used instead of creating a new folder.
     */
    @Override
    public void createFolder(String fileItemKey, boolean keyMod) {
        Intrinsics.checkNotNullParameter(fileItemKey, "key");
        // fileItemKey must be non-null even when keyMod is false and the key gets replaced,
        // because the null check runs first.
        createFolderInternal(fileItemKey, keyMod);
    }

    /**
     * Does nothing when the host is not MainActivity, when CacheUtils.enabled is set, or when the
     * current fragment is not a DocumentsFragment. The checked items of the current list are moved
     * into the target folder.
     */
    private void createFolderInternal(String key, boolean keyMod) {

        // Works on the activity's current DocumentsFragment, which may be a different instance
        // from this one; the folder keys are static and shared by both.
        FragmentActivity host = getActivity();
        MainActivity mainActivity = (host instanceof MainActivity) ? (MainActivity) host : null;
        if (mainActivity == null) return;

        boolean cacheEnabled = CacheUtils.enabled;
        if (cacheEnabled) return;

        DocumentsFragment docsAdpter = (mainActivity.currentFragment instanceof DocumentsFragment) ? (DocumentsFragment) mainActivity.currentFragment : null;
        if (docsAdpter == null) return;

        if (!keyMod) {
            List<ParentInfoItem> trashedItems = DocumentManager.trashedItems;
            String folderKey = DocumentsFragment.currentFolderKey;

            final String folderName = mainActivity
                    .getResources()
                    .getString(R.string
                            .untitled_folder);
            Intrinsics.checkNotNullExpressionValue(folderName, "getString(...)");
            // The key returned by createItemEntry, for the new folder created under
            // currentFolderKey with the untitled folder name, replaces the key argument.
            key = DocumentManager.createItemEntry(6, folderKey, folderName);
        }

        Intrinsics.checkNotNullParameter(key, "fileItemKey");

        // The order matters for refreshCurrentFolder at the end. Example: in folder A a new folder
        // B is made, so previous becomes A and current becomes B. The refresh sees different keys
        // and loads A, where B now appears holding the moved items.
        previousFolderKey = currentFolderKey;
        currentFolderKey = key;

        ArrayList<String> docItems = new ArrayList<>();
        FileListAdapter a = docsAdpter.adapter;

        if (a == null) {
            // When this returns, the folder has already been created and both folder keys already
            // point at it.
            Toast.makeText(mainActivity, R.string.error_create_folder, Toast.LENGTH_SHORT).show();
            return;
        }

        List<FileItem> items = a.getCheckedItems();

        for (FileItem fileItemTemp : items) {
            char[] arrayOfChar1 = fileItemTemp.getKey().toCharArray();
            Intrinsics.checkNotNullExpressionValue(arrayOfChar1, "toCharArray(...)");
            docItems.add(new String(arrayOfChar1));
        }

        // Initialize a new move request into the new folder
        SettingItem request = new SettingItem();
        // This request is not cleared before the method ends.
        docsAdpter.moveRequest = request;
        request.selected = false;

        char[] fixDisableChar = key.toCharArray();
        Intrinsics.checkNotNullExpressionValue(fixDisableChar, "toCharArray(...)");
        request.title = new String(fixDisableChar);

        SettingItem pending = docsAdpter.moveRequest;
        if (pending != null) {
            pending.items = docItems;
        }
        if (pending != null) {
            pending.listener = docsAdpter;
        }
        Intrinsics.checkNotNull(pending);

        // Entries of the move tree to disable; built here but not used further
        ArrayList<FileTreeAdapter2.DisableInfo> killDisabledItemsList = new ArrayList<>();
        String title = pending.title;
        if (title != null) {
            killDisabledItemsList.add(new FileTreeAdapter2.DisableInfo(title, false));
        }
        List<String> killList = pending.items;
        if (killList != null) {
            for (String itemKey : killList) {
                killDisabledItemsList.add(new FileTreeAdapter2.DisableInfo(itemKey, true));
            }
        }

        if (!docItems.isEmpty()) {
            // Same move and failure handling as onMessage, with the new folder as the destination.
            int errorCode = DocumentManager.moveItems(key, docItems);
            if (errorCode != 0) {

                MainActivity activity = null;
                FragmentActivity fragmentHost = docsAdpter.requireActivity();

                if (fragmentHost instanceof MainActivity) {
                    activity = (MainActivity) fragmentHost;
                }

                if (activity != null) {
                    activity.logAnalyticsEvent("documentlist_loss_checker", String.valueOf(errorCode));
                }

                Toast.makeText(docsAdpter.getContext(), R.string.msg_err_movefile_canceled, Toast.LENGTH_SHORT).show();
            }
        }

        // Shows the folder that contains the new folder, then the toolbar is updated.
        docsAdpter.refreshCurrentFolder();
        mainActivity.updateToolbar();
    }

    public void onFilterChanged(@NonNull FilterType fType) {
        // A real filter change clears every check and opens the FAB menu before the new type is
        // stored.
        if (AppAnalytics.documentSettings.getFilterType() != fType) {
            FileListAdapter adapter2 = adapter;
            if (adapter2 != null) {
                adapter2.setAllChecked(false);
            }

            if (menuListener != null) {
                menuListener.onOpenMenu();
            }
        }

        // setFilterType's result gates the redraw. When it is true, rows 0 to getItemCount() minus
        // 1 are redrawn in place, for example 12 rows as the range (0, 12), and the buttons are
        // restyled. The folder is not reloaded.
        if (AppAnalytics.documentSettings.setFilterType(fType)) {

            FileListAdapter adapter3 = adapter;
            if (adapter3 != null) {
                adapter3.notifyItemRangeChanged(0, adapter3.getItemCount());
            }

            updateFilterButtons();
        }
    }

    // True when no selected item is a folder
    public boolean isSelectionAllFiles() {
        // Returns false with no adapter and true with nothing checked. Each checked index is
        // turned into a visible item through getVisibleItem before the folder test.
        if (adapter != null) {
            int size = adapter.checked.length;
            for (int i = 0; i < size; ++i) {
                Boolean at = kotlin.collections.ArraysKt.getOrNull(adapter.checked, i);
                if (at != null && at.booleanValue()) {
                    // The second argument is the inverse of searchMode.
                    FileItem item = adapter.getVisibleItem(i, !adapter.searchMode);
                    if (item != null && item.isFolder()) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPageDragStart(@Nullable DocsPageThumbnailImageView c2, @NonNull String key) {

        Intrinsics.checkNotNullParameter(key, "key");
        if (!editMode) {
            if (true != editMode) {
                // enter edit mode
                editMode = true;
                if (adapter != null) {
                    adapter.setAllChecked(false);
                    adapter.selectMode = true;
                    adapter.notifyDataSetChanged();
                }
            }
        }

        Integer position = (adapter != null ? Integer.valueOf(adapter.findPositionByKey(key)) : null);
        if (position != null) {

            if (gridListView != null && c2 != null) {

                if (dragHelper != null) {

                    Collection localSelectedPageIndices = (adapter != null ? adapter.checkedPositions : null);
                    Intrinsics.checkNotNull(localSelectedPageIndices);
                    int thumbCount = localSelectedPageIndices.size();
                    thumbCount = Math.max(0, thumbCount - 1);
                    // The list view becomes the drag source and later receives the drag listener.
                    dragHelper.view = gridListView;

                    // 빈 데이터로 클립 데이터를 생성합니다.
                    ClipData data = ClipData.newPlainText("docs_pages_drag", "");

                    FileListAdapter adapter2 = dragHelper.adapter;
                    Intrinsics.checkNotNull(adapter2);
                    dragHelper.helper =
                            new PageDragShadowBuilder(c2, thumbCount, adapter2);

                    View dragView = dragHelper.view;
                    Intrinsics.checkNotNull(dragView);
                    dragView.startDragAndDrop(data, dragHelper.helper, null, 256);

                    // list adapter dragging indicator
                    FileListAdapter adapter3 = dragHelper.adapter;
                    if (adapter3 != null) {
                        adapter3.dragging = true;
                    }

                    View view2 = dragHelper.view;
                    if (view2 != null) {
                        view2.setOnDragListener(new DocsDragListener(dragHelper));
                    }
                }
            }
        }

        if (menuListener != null) {
            menuListener.onCloseMenu();
        }
    }
}
