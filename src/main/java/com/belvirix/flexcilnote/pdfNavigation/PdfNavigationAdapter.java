/*
 * Backs a grid of page thumbnails for one document, with one extra trailing cell whenever at least
 * one page is listed. reloadPages resolves the document from its id, gathers the page keys that
 * recordings bookmark, and fills items with a PageItem per page, either every page or only pages
 * that have stored objects. onBindViewHolder uses the shared fields items, docKey, selectionMode,
 * lastDocId and lastPageKey to set up either a page cell or the trailing add-page cell. The touch
 * listeners it installs change PageItem.selected and forward events to NavPageActionListener.
 * notifyPageRect turns an adapter position into a page index within the document.
 */
package com.belvirix.flexcilnote.pdfNavigation;

import app.audio.data.RecordingSyncInfo;
import app.audio.model.AnnotationContext;
import app.audio.model.AudioPlaylist;
import app.cache.page.PageContentStore;
import app.constants.AppResources;
import app.constants.LayoutMetrics;
import app.document.DocumentManager;
import app.fileitem.FileItem;
import app.pdf.PdfDocumentModel;
import app.braronor.PageFilterMode;
import app.braronor.ItemClickListener;
import app.braronor.NavTouchActionListener;
import app.braronor.PageItem;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Rect;
import android.util.ArraySet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.androidpdfium.util.Size;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.miveVia.belradex.navgations.NavigationShadowItemLayout;
import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;


import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class PdfNavigationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Width given to space2 on every bind. This class never assigns it, so it stays 0 unless it is
     * set from outside.
     */
    public int itemWidth;
    /**
     * Receives the page callbacks. While it is null, taps still change selection but nothing is
     * reported.
     */
    public NavPageActionListener listener;

    /**
     * Together with lastPageKey, marks the page whose cell draws the selected frame. The check
     * uses Objects.equals, so two nulls count as a match.
     */
    @Nullable
    public String lastDocId;

    @Nullable
    public String lastPageKey;
    public final GridLayoutManager layoutManager;
    /**
     * While true, single taps toggle PageItem.selected, and page cells show the dim layer, the
     * check states and the add button. reloadPages sets it back to false only when it finds a
     * document.
     */
    public boolean selectionMode;

    /**
     * Holds one entry per listed page, in the order of the document's annotation contexts.
     * getItemCount adds one position, so adapter positions 0 to size-1 map to entries and position
     * size has no entry.
     */
    @NonNull
    public final ArrayList<PageItem> items = new ArrayList<>();

    /**
     * The id last passed to reloadPages. Callbacks are sent only while it is non-null.
     */
    @Nullable
    public String docId = null;

    /**
     * Key of the resolved document model. It is null when the last reload found no document; then
     * binds do nothing and notifyPageRect returns early.
     */
    @Nullable
    public String docKey = null;

    /**
     * The constructor replaces this default with sizes derived from the app resources.
     */
    @NonNull
    public Size pageSize = new Size(182.0f, 330.0f);

    public interface NavPageActionListener {
        /**
         * Invoked from a long press on a page thumbnail, after that page has been marked selected.
         */
        boolean onItemClick(@NonNull View view, @NonNull String docId, @NonNull String pageKey);

        /**
         * Invoked from a single tap on a page thumbnail, whether or not selection mode is on.
         */
        void onCheckChanged(@NonNull String docId, @NonNull String pageKey);

        /**
         * Invoked by notifyPageRect with a page index within the document rather than an adapter
         * position.
         */
        void onVisiblePageRect(@NonNull String docKey, int pageIndex, @NonNull Rect rect);
    }

    /**
     * Holds the views looked up in onCreateViewHolder. Any field is null when its id is missing or
     * has an unexpected type, and every use checks for that.
     */
    public static final class NavPageViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        public ImageButton addButton;

        @Nullable
        public ImageView addLastPageButton;

        @Nullable
        public ImageView checkButton;

        @Nullable
        public View dimmLayout;

        @Nullable
        public NavigationShadowItemLayout pageItemLayout;

        @Nullable
        public ImageView recordingMarker;

        /**
         * Both spacers have their widths rewritten on every bind, to 0 for space1 and itemWidth
         * for space2.
         */
        @Nullable
        public View space1;

        @Nullable
        public View space2;

        @Nullable
        public NavPageThumbnailImageView thumbnail;

        @Nullable
        public TextView title;

        public NavPageViewHolder(@NonNull View view) {
            super(view);
        }
    }

    /**
     * Touch handler put on a page thumbnail at bind time. It keeps only a weak reference, so the
     * view does not keep the adapter alive, and it keeps the adapter position and page key that
     * were current when it was bound.
     */
    public static final class NavPageTouchListener implements NavTouchActionListener {

        @NonNull
        public final WeakReference<PdfNavigationAdapter> adapterRef;
        /**
         * This is an adapter position and indexes items directly, not a page index within the
         * document.
         */
        public final int pageIndex;

        @NonNull
        public final String pageKey;

        public NavPageTouchListener(@NonNull PdfNavigationAdapter adapter, int pageIndex, @NonNull String pageKey) {
            this.pageIndex = pageIndex;
            this.pageKey = pageKey;
            this.adapterRef = new WeakReference<>(adapter);
        }

        @Override // app.braronor.NavTouchActionListener
        public void onLongPress(@NonNull View v) {
            PdfNavigationAdapter adapter = this.adapterRef.get();
            // The adapter has been collected, so the press is dropped.
            if (adapter == null) {
                return;
            }
            String docId = adapter.docId;
            if (docId != null) {
                // getOrNull returns null for a stale position instead of throwing.
                PageItem item = CollectionsKt.getOrNull(adapter.items, this.pageIndex);
                if (item != null) {
                    // A long press only ever sets selected to true, never clears it, and does
                    // nothing while docId is null.
                    item.selected = true;
                }
                // The cell is redrawn even when no item was found at that position.
                adapter.notifyItemChanged(this.pageIndex);
                NavPageActionListener navPageActionListener = adapter.listener;
                if (navPageActionListener != null) {
                    navPageActionListener.onItemClick(v, docId, this.pageKey);
                }
            }
        }

        @Override // app.braronor.NavTouchActionListener
        public boolean onSingleTapUp() {
            PdfNavigationAdapter adapter = this.adapterRef.get();
            if (adapter == null) {
                return false;
            }
            // Selection toggles only in selection mode. For example, an item with selected false
            // becomes true and is rebound.
            if (adapter.selectionMode) {
                PageItem item = CollectionsKt.getOrNull(adapter.items, this.pageIndex);
                // A missing item counts as unselected, but it is then skipped when writing the
                // value, because target is also null.
                boolean next = !(item != null ? item.selected : false);
                PageItem target = CollectionsKt.getOrNull(adapter.items, this.pageIndex);
                if (target != null) {
                    target.selected = next;
                }
                adapter.notifyItemChanged(this.pageIndex);
            }
            // The listener hears about the tap in both modes; selection mode only decides whether
            // the flag is toggled.
            String docId = adapter.docId;
            if (docId != null) {
                NavPageActionListener navPageActionListener = adapter.listener;
                if (navPageActionListener != null) {
                    navPageActionListener.onCheckChanged(docId, this.pageKey);
                }
                // The tap counts as handled only when a document is loaded.
                return true;
            }
            return false;
        }
    }

    /**
     * Derives pageSize from the thumbnail width and the item height minus 40 dp. With density 2,
     * for example, 80 px is subtracted from the height.
     */
    public PdfNavigationAdapter(@NonNull Context context, @NonNull GridLayoutManager layoutManager) {
        PageFilterMode filterMode = PageFilterMode.All;
        this.layoutManager = layoutManager;
        float density = LayoutMetrics.density;
        this.pageSize = new Size(AppResources.navigationPdfItemThumbImgWidth, AppResources.navigationPdfItemHeight - (density * 40));
    }

    /**
     * Counts every item whose selected flag is set. The trailing cell has no item, so it is never
     * counted.
     */
    public final int getSelectedCount() {
        Iterator<PageItem> it = this.items.iterator();
        int count = 0;
        while (it.hasNext()) {
            if (it.next().selected) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the page keys of selected items in list order, skipping any without a record or a
     * page key. The result can therefore be shorter than getSelectedCount.
     */
    @NonNull
    public final ArrayList<String> getSelectedPageKeys() {
        ArrayList<String> arrayList = new ArrayList<>();
        Iterator<PageItem> it = this.items.iterator();
        while (it.hasNext()) {
            PageItem next = it.next();
            if (next.selected) {
                AnnotationContext annotationRecord = next.record;
                if (annotationRecord != null) {
                    String pageKey = annotationRecord.getPageKey();
                    if (pageKey == null) {
                        continue;
                    }
                    // Builds a separate String with the same characters.
                    char[] charArray = pageKey.toCharArray();
                    arrayList.add(new String(charArray));
                }
            }
        }
        return arrayList;
    }

    /**
     * Reports a cell's screen rect together with a document page index. For the trailing cell the
     * index is one past the last listed page, so if the last item is page 4 in the document, 5 is
     * reported. For any other cell it is that item's own page index. When a lookup fails the index
     * stays 0.
     */
    public final void notifyPageRect(int position, @NonNull Rect rect) {
        String docKey = this.docKey;
        if (docKey == null) {
            return;
        }
        // This is the last adapter position, which is the trailing cell.
        int itemCount = getItemCount() - 1;
        ArrayList<PageItem> arrayList = this.items;
        int pageIndex = 0;
        if (position == itemCount) {
            PageItem pageItemLast = CollectionsKt.last(arrayList);
            AnnotationContext lastRecord;
            String lastPageKey;
            if (pageItemLast != null && (lastRecord = pageItemLast.record) != null) {
                lastPageKey = lastRecord.getPageKey();
            } else {
                lastPageKey = null;
            }
            if (lastPageKey != null) {
                // The page key is resolved against the document tree, because item positions can
                // differ from document page indices when the list is filtered.
                PdfDocumentModel dataTree = DocumentManager.findDocumentItem(docKey);
                Integer lastPageIndex = dataTree != null ? dataTree.getPageIndex(lastPageKey) : null;
                if (lastPageIndex != null) {
                    pageIndex = lastPageIndex.intValue() + 1;
                }
            }
        } else {
            PageItem pageItem = CollectionsKt.getOrNull(arrayList, position);
            String pageKey = null;
            if (pageItem != null) {
                AnnotationContext record = pageItem.record;
                if (record != null) {
                    pageKey = record.getPageKey();
                }
            }
            if (pageKey != null) {
                PdfDocumentModel dataTree = DocumentManager.findDocumentItem(docKey);
                if (dataTree != null) {
                    pageIndex = dataTree.getPageIndex(pageKey);
                }
            }
        }
        NavPageActionListener navPageActionListener = this.listener;
        if (navPageActionListener != null) {
            navPageActionListener.onVisiblePageRect(docKey, pageIndex, rect);
        }
    }

    /**
     * Rebuilds items for the given document and filter. The list is cleared first, so if no
     * document model is found the grid ends up empty, and docKey becomes null before the notify.
     */
    public final void reloadPages(@Nullable String docId, @NonNull PageFilterMode filterMode) {
        this.docId = docId;
        ArrayList<PageItem> arrayList = this.items;
        arrayList.clear();
        String currentDocId = this.docId;
        FileItem fileItem = currentDocId != null ? DocumentManager.findItemRecursive(currentDocId) : null;
        DocumentModel documentModel = fileItem != null ? fileItem.getDocumentObject() : null;
        if (documentModel == null) {
            this.docKey = null;
            notifyDataSetChanged();
            return;
        }
        this.docKey = documentModel.getKey();
        // Every successful reload leaves selection mode. Selected flags are gone as well, because
        // every PageItem is newly created.
        this.selectionMode = false;
        String documentKey = documentModel.getKey();
        // page keys of this document that have recordings attached
        ArraySet<String> recordedPageKeys = new ArraySet<>();
        // Collects into recordedPageKeys the pages of this document bookmarked by any recording in
        // its playlist. A missing playlist, sync info or bookmark entry simply adds nothing.
        AudioPlaylist playlist = AudioPlaylist.load(documentKey);
        if (playlist != null) {
            ArrayList<String> recordingKeys = playlist.refs;
            if (recordingKeys != null) {
                Iterator<String> it = recordingKeys.iterator();
                while (it.hasNext()) {
                    String recordingKey = it.next();
                    RecordingSyncInfo syncInfo = RecordingSyncInfo.SyncFiles.loadInfo(recordingKey, true);
                    if (syncInfo == null) {
                        continue;
                    }
                    // pageBookmarks is keyed by document key, so only bookmarks for this document
                    // are read.
                    Set<String> pageKeys = syncInfo.pageBookmarks.get(documentKey);
                    if (pageKeys == null) {
                        continue;
                    }
                    for (String pageKey : pageKeys) {
                        recordedPageKeys.add(pageKey);
                    }
                }
            }
        }
        // Lookups below use this copy of the recorded page keys.
        Set<String> setCopySet = CollectionsKt.toSet(recordedPageKeys);
        // The context order fixes each page's index and therefore its displayed number.
        java.util.List<AnnotationContext> contexts = AnnotationContext.Companion.fromFolder(documentModel.getDocumentFolder());
        if (contexts != null) {
            contexts.size();
            // Ordinal 0 lists every page, and ordinal 1 lists only pages whose stored object list
            // is non-empty. Any other ordinal leaves items empty.
            int ordinal = filterMode.ordinal();
            if (ordinal != 0) {
                if (ordinal == 1) {
                    int size = contexts.size();
                    for (int index = 0; index < size; index++) {
                        AnnotationContext context = CollectionsKt.getOrNull(contexts, index);
                        if (context != null && !PageContentStore.PageFileStorage.readObjects(documentModel.getObjectsPath(), context.getPageKey()).isEmpty()) {
                            PageItem pageItem = new PageItem();
                            pageItem.record = context;
                            // Stores the position in the unfiltered context list so that filtered
                            // pages keep their real numbers. If only contexts 1 and 4 have
                            // objects, for example, their titles read 2 and 5.
                            pageItem.index = index;
                            // True when a recording bookmarks this page. Bind uses it to show the
                            // recording marker.
                            pageItem.annotated = setCopySet.contains(context.getPageKey());
                            arrayList.add(pageItem);
                        }
                    }
                }
            } else {
                int size = contexts.size();
                for (int index = 0; index < size; index++) {
                    AnnotationContext context = CollectionsKt.getOrNull(contexts, index);
                    if (context != null) {
                        PageItem pageItem = new PageItem();
                        pageItem.record = context;
                        pageItem.index = index;
                        pageItem.annotated = setCopySet.contains(context.getPageKey());
                        arrayList.add(pageItem);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns 0 when there are no items, so an empty document has no trailing cell either.
     * Otherwise it is one more than the item count: 3 pages give 4 positions, and position 3 is
     * the add-page cell.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        if (this.items.size() == 0) {
            return 0;
        }
        return this.items.size() + 1;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int position) {
        // All cells share one view type, so the same holder can be reused for a page cell and for
        // the trailing cell.
        return 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NavPageViewHolder navPageViewHolder = (NavPageViewHolder) holder;
        // With no document, the holder keeps whatever it showed before.
        if (this.docKey == null) {
            return;
        }
        PageItem pageItem = CollectionsKt.getOrNull(this.items, position);
        // The trailing cell has no item, so it falls back to its adapter position.
        int displayIndex = pageItem != null ? pageItem.index : position;
        AnnotationContext annotationRecord = pageItem != null ? pageItem.record : null;
        PageItem checkedItem = CollectionsKt.getOrNull(this.items, position);
        boolean isSelected = checkedItem != null ? checkedItem.selected : false;
        Size size = this.pageSize;
        NavPageThumbnailImageView thumbnail = navPageViewHolder.thumbnail;
        // Only page cells have a record, so the trailing cell skips the thumbnail setup and gets
        // its own below.
        if (annotationRecord != null) {
            if (thumbnail != null) {
                thumbnail.setThumbnailPageKey(annotationRecord.getPageKey());
            }
            if (thumbnail != null) {
                // Clears the recycled bitmap before this page's thumbnail is requested.
                thumbnail.setImageBitmap(null);
            }
            if (thumbnail != null) {
                thumbnail.setPageSize(size);
            }
            if (thumbnail != null) {
                thumbnail.setShadowFitToImageSize(true);
            }
            if (thumbnail != null) {
                String docKey = this.docKey;
                thumbnail.loadThumbnail(docKey, annotationRecord.getPageKey());
            }
            if (thumbnail != null) {
                // A new listener is made per bind, so it carries this bind's position and page
                // key.
                thumbnail.setNavTouchActionListener(new NavPageTouchListener(this, position, annotationRecord.getPageKey()));
            }
        }
        View view = navPageViewHolder.addButton;
        if (view != null) {
            // Attached for every position. The add button's visibility is decided further down.
            view.setOnClickListener(new ItemClickListener(navPageViewHolder, this, position, 0));
        }
        // Starts true and is cleared below when the item is missing or has no recording bookmark.
        boolean hasRecording = true;
        // Holders are recycled between page cells and the trailing cell, so each branch resets
        // every view's visibility and layout.
        if (position == getItemCount() - 1) {
            ImageView imageView = navPageViewHolder.addLastPageButton;
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
            if (thumbnail != null) {
                // This replaces any page touch listener left by an earlier bind, so a tap on the
                // trailing cell reports its screen rect instead of selecting a page.
                thumbnail.setNavTouchActionListener(new NavPageRectListener(navPageViewHolder, this, position));
            }
            NavigationShadowItemLayout navigationShadowItemLayout = navPageViewHolder.pageItemLayout;
            if (navigationShadowItemLayout != null) {
                navigationShadowItemLayout.setDrawSelectedFrame(false);
            }
            if (navigationShadowItemLayout != null) {
                navigationShadowItemLayout.setUseShadow(false);
            }
            if (thumbnail != null) {
                thumbnail.setImageBitmap(null);
            }
            if (thumbnail != null) {
                thumbnail.setPageSize(this.pageSize);
            }
            if (thumbnail != null) {
                thumbnail.setShadowFitToImageSize(false);
            }
            // The spacer widths match the page-cell branch, so both kinds of cell lay out at the
            // same width.
            View view2 = navPageViewHolder.space1;
            ViewGroup.LayoutParams layoutParams = view2 != null ? view2.getLayoutParams() : null;
            if (layoutParams != null) {
                layoutParams.width = 0;
            }
            View view3 = navPageViewHolder.space2;
            ViewGroup.LayoutParams layoutParams2 = view3 != null ? view3.getLayoutParams() : null;
            if (layoutParams2 != null) {
                layoutParams2.width = this.itemWidth;
            }
            View view4 = navPageViewHolder.addButton;
            if (view4 != null) {
                view4.setVisibility(View.INVISIBLE);
            }
            TextView textView = navPageViewHolder.title;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
            View view5 = navPageViewHolder.checkButton;
            if (view5 != null) {
                view5.setVisibility(View.INVISIBLE);
            }
            ImageView imageView2 = navPageViewHolder.recordingMarker;
            if (imageView2 == null) {
                return;
            }
            imageView2.setVisibility(View.GONE);
            return;
        }
        // Page-cell branch: the add-last-page button is hidden, and the thumbnail and title are
        // shown again after any earlier use as the trailing cell.
        ImageView imageView3 = navPageViewHolder.addLastPageButton;
        if (imageView3 != null) {
            imageView3.setVisibility(View.INVISIBLE);
        }
        if (thumbnail != null) {
            thumbnail.setVisibility(View.VISIBLE);
        }
        View view6 = navPageViewHolder.space1;
        ViewGroup.LayoutParams layoutParams3 = view6 != null ? view6.getLayoutParams() : null;
        if (layoutParams3 != null) {
            layoutParams3.width = 0;
        }
        View view7 = navPageViewHolder.space2;
        ViewGroup.LayoutParams layoutParams4 = view7 != null ? view7.getLayoutParams() : null;
        if (layoutParams4 != null) {
            layoutParams4.width = this.itemWidth;
        }
        TextView textView2 = navPageViewHolder.title;
        if (textView2 != null) {
            textView2.setVisibility(View.VISIBLE);
        }
        TextView textView3 = navPageViewHolder.title;
        if (textView3 != null) {
            // Shows a 1-based number from the unfiltered index, so index 0 is shown as 1.
            textView3.setText(String.format("%d", Integer.valueOf(displayIndex + 1)));
        }
        View view8 = navPageViewHolder.checkButton;
        if (view8 != null) {
            view8.setVisibility(View.VISIBLE);
        }
        ImageView imageView4 = navPageViewHolder.recordingMarker;
        if (imageView4 != null) {
            if (pageItem == null || !pageItem.annotated) {
                hasRecording = false;
            }
            imageView4.setVisibility(hasRecording ? View.VISIBLE : View.GONE);
        }
        // The frame is drawn only on the cell matching lastDocId and lastPageKey. Every other page
        // cell clears it, so recycled holders never keep a stale frame.
        if (Objects.equals(this.docId, this.lastDocId) && Objects.equals(annotationRecord != null ? annotationRecord.getPageKey() : null, this.lastPageKey)) {
            NavigationShadowItemLayout navigationShadowItemLayout2 = navPageViewHolder.pageItemLayout;
            if (navigationShadowItemLayout2 != null) {
                navigationShadowItemLayout2.setDrawSelectedFrame(true);
            }
        } else {
            NavigationShadowItemLayout navigationShadowItemLayout3 = navPageViewHolder.pageItemLayout;
            if (navigationShadowItemLayout3 != null) {
                navigationShadowItemLayout3.setDrawSelectedFrame(false);
            }
        }
        NavigationShadowItemLayout navigationShadowItemLayout4 = navPageViewHolder.pageItemLayout;
        if (navigationShadowItemLayout4 != null) {
            navigationShadowItemLayout4.setUseShadow(true);
        }
        // Outside selection mode the dim layer and the add button are hidden and the selected
        // states are cleared.
        if (!this.selectionMode) {
            View view9 = navPageViewHolder.dimmLayout;
            if (view9 != null) {
                view9.setVisibility(View.GONE);
            }
            View view10 = navPageViewHolder.dimmLayout;
            if (view10 != null) {
                view10.setSelected(false);
            }
            TextView textView4 = navPageViewHolder.title;
            if (textView4 != null) {
                textView4.setSelected(false);
            }
            ImageButton imageButton = navPageViewHolder.addButton;
            if (imageButton == null) {
                return;
            }
            imageButton.setVisibility(View.INVISIBLE);
            return;
        }
        // In selection mode the dim layer shows, and the check button, dim layer and title all
        // follow the item's selected flag.
        View view11 = navPageViewHolder.dimmLayout;
        if (view11 != null) {
            view11.setVisibility(View.VISIBLE);
        }
        View view12 = navPageViewHolder.checkButton;
        if (view12 != null) {
            view12.setSelected(isSelected);
        }
        View view13 = navPageViewHolder.dimmLayout;
        if (view13 != null) {
            view13.setSelected(isSelected);
        }
        TextView textView5 = navPageViewHolder.title;
        if (textView5 != null) {
            textView5.setSelected(isSelected);
        }
        ImageButton imageButton2 = navPageViewHolder.addButton;
        if (imageButton2 == null) {
            return;
        }
        imageButton2.setVisibility(View.VISIBLE);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every cell is inflated from one layout. Each view is then looked up by id and
        // type-checked, so a mismatch leaves that holder field null.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_pdfpage_griditem, parent, false);
        NavPageViewHolder navPageViewHolder = new NavPageViewHolder(itemView);
        View containerView = itemView.findViewById(R.id.id_nav_item_container);
        navPageViewHolder.pageItemLayout = containerView instanceof NavigationShadowItemLayout ? (NavigationShadowItemLayout) containerView : null;
        NavigationShadowItemLayout navigationShadowItemLayout = navPageViewHolder.pageItemLayout;
        if (navigationShadowItemLayout != null) {
            // Sets the shadow blur radius to 1.5 dp, which is 3 px at density 2, and builds the
            // blur filter from that same value.
            float radius = navigationShadowItemLayout.shadowRadius = LayoutMetrics.density * 1.5f;
            navigationShadowItemLayout.blurFilter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
        }
        NavigationShadowItemLayout navigationShadowItemLayout2 = navPageViewHolder.pageItemLayout;
        if (navigationShadowItemLayout2 != null) {
            // A ViewGroup skips its own onDraw by default, so this is needed for the layout's
            // shadow and frame drawing to run.
            navigationShadowItemLayout2.setWillNotDraw(false);
        }
        View thumbnailView = itemView.findViewById(R.id.id_pdfpage_thumbnail);
        navPageViewHolder.thumbnail = thumbnailView instanceof NavPageThumbnailImageView ? (NavPageThumbnailImageView) thumbnailView : null;
        View pageNumView = itemView.findViewById(R.id.id_nav_pagenum);
        navPageViewHolder.title = pageNumView instanceof TextView ? (TextView) pageNumView : null;
        View addPageView = itemView.findViewById(R.id.id_addpage_btn);
        navPageViewHolder.addButton = addPageView instanceof ImageButton ? (ImageButton) addPageView : null;
        navPageViewHolder.space1 = itemView.findViewById(R.id.id_space1);
        navPageViewHolder.space2 = itemView.findViewById(R.id.id_space2);
        View dimmView = itemView.findViewById(R.id.id_dimm_layout);
        navPageViewHolder.dimmLayout = dimmView instanceof View ? dimmView : null;
        View checkView = itemView.findViewById(R.id.id_check_button);
        navPageViewHolder.checkButton = checkView instanceof ImageView ? (ImageView) checkView : null;
        View addLastPageView = itemView.findViewById(R.id.id_add_lastpage_btn);
        navPageViewHolder.addLastPageButton = addLastPageView instanceof ImageView ? (ImageView) addLastPageView : null;
        View recordingMarkerView = itemView.findViewById(R.id.id_recording_marker);
        navPageViewHolder.recordingMarker = recordingMarkerView instanceof ImageView ? (ImageView) recordingMarkerView : null;
        return navPageViewHolder;
    }
}
