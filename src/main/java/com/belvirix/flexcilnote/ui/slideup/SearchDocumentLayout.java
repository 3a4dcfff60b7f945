/*
 * Presents a document search panel made of a query box, a filter button and a list of file items
 * fed by a FileListAdapter. A submitted query is trimmed and stored in the static
 * FilterTypeHolder.filterText, which any other code reading that field also sees. reloadResults
 * then fills the adapter with the sorted children of a parent item while that text is non-empty.
 * The layout is also the adapter's item listener: clicking a folder reloads with that folder as
 * parent, and clicking anything else shows an error toast, hands a root folder to the
 * SearchActionListener, or starts MiveViaActivity. Slide-up container callbacks are forwarded to
 * the same SearchActionListener.
 */
package com.belvirix.flexcilnote.ui.slideup;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.more.FileListAdapter;
import app.copyright.CopyrightRegistry;
import app.document.DocumentManager;
import app.fileitem.FileItem;
import app.popup.GridViewType;
import app.popup.SearchEditorActionListener;
import app.settings2.FilterTypeHolder;
import kotlin.text.StringsKt;
import app.settings.shared.FilterType;

import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;
import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.filemanager.documents.DocsPageThumbnailImageView;
import com.belvirix.flexcilnote.ui.CustomSearchView;
import com.belvirix.flexcilnote.ui.GridListRecyclerView;
import com.belvirix.flexcilnote.ui.SearchTextWatcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class SearchDocumentLayout extends RelativeLayout implements SlideUpContentContainer.ContentListener, FileListAdapter.FileItemListener {
    public static final int defaultValue = 0;
    /**
     * Receives open, cancel and dismiss events; the callers in this class check it for null, so
     * leaving it unset just drops those events.
     */
    public SearchActionListener actionListener;
    public Button filterButton;
    public GridListRecyclerView gridListView;
    public FileListAdapter fileListAdapter;
    public GridLayoutManager gridLayoutManager;
    public CustomSearchView searchView;
    /**
     * Starts at ALL; getFilterTypeText turns it into the filter button label.
     */
    public FilterType filterType = FilterType.ALL;

    /**
     * Events the panel reports to its owner. In onFileOpenRequested, fileKey is the clicked item
     * and childKey is the first attachment key, or empty when there is none.
     */
    public interface SearchActionListener {
        void onFileOpenRequested(FileListAdapter fileListAdapter, String fileKey, String childKey);
        void onFilterButtonClicked(Button button);
        void onSearchCancelled();
        void onSearchDismissed();
    }

    public SearchDocumentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setActionListener(SearchActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Starts with a span count of 1; the recycler view's updateSpanCount is called after setup
        // and after each reload with its current width.
        this.gridLayoutManager = new GridLayoutManager(getContext(), 1);
        FileListAdapter fileListAdapter = new FileListAdapter(getContext(), false, true);
        this.fileListAdapter = fileListAdapter;
        // Registers this layout for adapter callbacks, so item clicks reach onItemClicked below.
        fileListAdapter.listener = this;
        GridListRecyclerView gridListRecyclerView = (GridListRecyclerView) findViewById(R.id.recyclerview_filelist);
        this.gridListView = gridListRecyclerView;
        if (gridListRecyclerView != null) {
            // The grid cell width is the item width plus its margin in pixels; for example, a 120
            // px item with an 8 px margin gives 128 px.
            gridListRecyclerView.setGridItemWidth(getResources().getDimension(R.dimen.grid_item_width) + getResources().getDimension(R.dimen.grid_item_margin));
        }
        RecyclerView.ItemAnimator itemAnimator = null;
        if (gridListRecyclerView != null) {
            itemAnimator = gridListRecyclerView.getItemAnimator();
        } else {
            itemAnimator = null;
        }
        if (itemAnimator != null) {
            // A change duration of zero makes item change animations finish at once, so rows
            // updated in place redraw without a cross-fade.
            itemAnimator.setChangeDuration(0L);
        }
        if (gridListRecyclerView != null) {
            gridListRecyclerView.setAdapter(this.fileListAdapter);
        }
        GridListRecyclerView gridListRecyclerView2 = this.gridListView;
        if (gridListRecyclerView2 != null) {
            gridListRecyclerView2.setLayoutManager(this.gridLayoutManager);
        }
        CustomSearchView customSearchView = (CustomSearchView) findViewById(R.id.id_search_edit);
        this.searchView = customSearchView;
        if (customSearchView != null) {
            TextView tv_searchText = customSearchView.getSearchText();
            if (tv_searchText != null) {
                tv_searchText.setOnEditorActionListener(new SearchEditorActionListener());
            }
            TextView searchText2 = customSearchView.getSearchText();
            if (searchText2 != null) {
                searchText2.addTextChangedListener(new SearchTextWatcher(customSearchView));
            }
        }
        CustomSearchView customSearchView2 = this.searchView;
        if (customSearchView2 != null) {
            customSearchView2.setSearchActionListener(new CustomSearchView.SearchActionListener() {
                @Override
                public final void onSearchSubmitted(String query) {
                    // Trims surrounding whitespace, so "  report  " becomes "report". The char
                    // array round trip yields an equal string, which is then stored as the shared
                    // filter text.
                    String trimmed = StringsKt.trim(query).toString();
                    String queryStr;
                    if (trimmed != null) {
                        char[] array = trimmed.toCharArray();
                        queryStr = new String(array);
                    } else {
                        queryStr = "";
                    }
                    FilterTypeHolder.filterText = queryStr;
                    // A null parent key reloads from the top level rather than from any folder
                    // entered earlier.
                    SearchDocumentLayout.this.reloadResults(null);
                }

                @Override
                public final void onFocusChanged(boolean z) {
                }
            });
        }
        // The cast throws ClassCastException if the id names a view that isn't a Button; a missing
        // id leaves null and no listener.
        View fLEButton = (Button) findViewById(R.id.id_search_cancel_btn);
        if (fLEButton != null) {
            fLEButton.setOnClickListener(new app.audio.share.CheckClickListener(26, this));
        }
        Button pageTitleButton = (Button) findViewById(R.id.id_search_filter_btn);
        this.filterButton = pageTitleButton;
        if (pageTitleButton != null) {
            pageTitleButton.setOnClickListener(new norrilor.login.ClickDispatcher(25, this));
        }
        // The label reflects filterType at inflation time; calling setFilterType alone doesn't
        // change it.
        TextView llPageTitleLabel = this.filterButton;
        if (llPageTitleLabel != null) {
            llPageTitleLabel.setText(getFilterTypeText());
        }
        GridListRecyclerView gridView = this.gridListView;
        if (gridView != null) {
            gridView.setGridViewType(GridViewType.VIEWTYPE_LIST, true);
            GridListRecyclerView gridListRecyclerView3 = this.gridListView;
            if (gridListRecyclerView3 != null) {
                gridListRecyclerView3.updateSpanCount(gridListRecyclerView3.getWidth(), false);
            }
            View gridListRecyclerView4 = this.gridListView;
            if (gridListRecyclerView4 != null) {
                gridListRecyclerView4.setVisibility(View.VISIBLE);
            }
        }
        // Clears any query left in the shared static field, so this first reloadResults loads no
        // items and only resets checks and refreshes the view.
        FilterTypeHolder.filterText = "";
        reloadResults(null);
    }

    /**
     * The label depends on the declaration order of the FilterType constants, so reordering the
     * enum changes which text each filter shows. Any ordinal other than 1 or 2 gives the all-files
     * label.
     */
    public final String getFilterTypeText() {
        String resString = getContext().getResources().getString(R.string.files_filter_all);
        // ordinal 1 is the PDF filter, 2 the note filter
        int ordinal = this.filterType.ordinal();
        if (ordinal == 1) {
            String resString2 = getContext().getResources().getString(R.string.files_filter_pdfs);
            return resString2;
        }
        if (ordinal == 2) {
            String resString3 = getContext().getResources().getString(R.string.files_filter_notes);
            return resString3;
        }
        return resString;
    }

    /**
     * Loads items only when the shared filter text is non-empty. A null parentKey means
     * getSortedChildren(null); otherwise the item found recursively for the key is used, which is
     * also null for an unknown key. With empty text the adapter keeps its current items. In both
     * cases checks are cleared, the adapter is notified and the span count is recomputed from the
     * view width.
     */
    public final void reloadResults(String parentKey) {
        if (FilterTypeHolder.filterText.length() != 0) {
            FileItem fileItem = parentKey == null ? null : DocumentManager.findItemRecursive(parentKey);
            ArrayList filteredItems = DocumentManager.getSortedChildren(fileItem);
            FileListAdapter fileListAdapter = this.fileListAdapter;
            fileListAdapter.setItems(filteredItems);
        }
        FileListAdapter fileListAdapter2 = this.fileListAdapter;
        if (fileListAdapter2 != null) {
            fileListAdapter2.setAllChecked(false);
        }
        FileListAdapter adapter2 = this.fileListAdapter;
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
        }
        GridListRecyclerView gridListRecyclerView = this.gridListView;
        if (gridListRecyclerView != null) {
            gridListRecyclerView.updateSpanCount(gridListRecyclerView.getWidth(), false);
        }
    }

    /**
     * Only stores the filter; neither the list nor the button label is refreshed here.
     */
    public final void setFilterType(FilterType filterType) {
        this.filterType = filterType;
    }

    /**
     * Container completion maps to onSearchDismissed, while onDismiss below maps to
     * onSearchCancelled.
     */
    @Override
    public final void onDone() {
        SearchDocumentLayout.SearchActionListener listener = this.actionListener;
        if (listener != null) {
            listener.onSearchDismissed();
        }
    }

    @Override
    public final void onDismiss() {
        SearchDocumentLayout.SearchActionListener listener = this.actionListener;
        if (listener != null) {
            listener.onSearchCancelled();
        }
    }

    /**
     * The search list ignores favorite toggles, page drags, popup menus and folder creation; these
     * four callbacks do nothing.
     */
    @Override
    public final void toggleFavorite(String key) {
    }

    @Override
    public final void onPageDragStart(DocsPageThumbnailImageView thumbnailView, String itemKey) {
    }

    @Override
    public final void onItemClicked(String key) {
        DocumentModel documentModel;
        FileItem fileItem = DocumentManager.findItemRecursive(key);
        if (fileItem != null && fileItem.isFolder()) {
            reloadResults(fileItem.getKey());
        } else if (!DocumentManager.isRestorableItemValid(key)) {
            // defaultValue is 0, which equals Toast.LENGTH_SHORT.
            Toast.makeText(getContext(), R.string.error_cant_open_file_key, defaultValue).show();
        } else if (!CopyrightRegistry.isRegistered((fileItem == null || (documentModel = fileItem.getDocumentObject()) == null) ? null : documentModel.getCopyright())) {
            Toast.makeText(getContext(), R.string.nopermission_cannotopen_copyright_document, defaultValue).show();
        } else {
            String firstChildKey = "";
            if (fileItem != null && fileItem.isRootFolder()) {
                documentModel = fileItem.getDocumentObject();
                if (documentModel != null) {
                    // Takes only the first entry in the attachments map's iteration order, so
                    // which key counts as first depends on the map implementation. With no
                    // attachments, the empty string is sent.
                    Iterator iterator = documentModel.getAttachments().entrySet().iterator();
                    if (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        firstChildKey = (String) entry.getKey();
                    }

                    SearchDocumentLayout.SearchActionListener listener = this.actionListener;
                    if (listener != null) {
                        listener.onFileOpenRequested(this.fileListAdapter, key, firstChildKey);
                    }
                    // Returning keeps a root folder from also starting the activity; a root folder
                    // whose document object is null falls through to the activity instead.
                    return;
                }
            }
            // The activity receives the clicked key under the extra name "openfilekey".
            Intent i = new Intent(getContext(), MiveViaActivity.class);
            i.putExtra("openfilekey", key);
            Context context = getContext();
            if (context != null) {
                context.startActivity(i);
            }

        }
    }

    @Override
    public final void showPopupMenu(View view, String key) {
    }

    @Override
    public final void createFolder(String key, boolean isChecked) {
    }
}
