/*
 * Supplies file and folder rows to a RecyclerView of documents. In flat mode a position is a plain
 * index into items. Otherwise each position is mapped through the current FilterType and, while
 * searching, through a recursive name match over folder contents. getItemCount and getVisibleItem
 * apply the same predicates, with includeContainerFolder set to !searchMode, so every position the
 * view asks for resolves to an item. onCreateViewHolder picks a grid, list or search layout and
 * caches its views in a ViewHolder; onBindViewHolder fills them and hands thumbnail loading to
 * Glide. Selection lives in checked, indexed by position, and in checkedPositions, which keeps the
 * order of checking; setItems resets both.
 */
package app.audio.more;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BlurMaskFilter;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.share.MultiClickListener;
import app.constants.AppResources;
import app.constants.LayoutMetrics;
import app.document.DocumentManager;
import app.files.FileUtilsKt;
import app.files.TimeUtils;
import app.fileitem.FileItem;
import app.settings.shared.FilterType;
import app.popup.GridViewType;
import app.settings2.FilterTypeHolder;
import app.settings2.AppAnalytics;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import keys.ObjectKey;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.filemanager.documents.DocsPageThumbnailImageView;
import com.belvirix.flexcilnote.ui.GridListRecyclerView;

import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class FileListAdapter extends RecyclerView.Adapter {
    /**
     * Top-level list; null until setItems, and every lookup returns null or zero while it is null.
     * In search mode its folders are walked recursively, so search positions can run past its
     * size.
     */
    public List<FileItem> items;
    public final Context context;
    /**
     * When true, positions index items directly, ignoring FilterType and the search filter, and
     * bind hides the favorite button.
     */
    public final boolean flat;
    /**
     * Search mode uses the search row layout and counts only name matches of
     * FilterTypeHolder.filterText, with nothing shown while that text is empty. It takes the
     * filter type from FilterTypeHolder.defaultFilterType and collects only documents as results.
     */
    public final boolean searchMode;
    /**
     * Set in onAttachedToRecyclerView, or null if the host is not a GridListRecyclerView; the view
     * type, the empty placeholder and the delayed refresh all depend on it.
     */
    public GridListRecyclerView recyclerView;
    /**
     * One flag per raw index of items, sized in setItems and grown by setChecked; positions past
     * the end read as unchecked.
     */
    public boolean[] checked;
    /**
     * Checked positions as Integer, in the order they were checked; each position appears at most
     * once because setChecked and setAllChecked remove it before re-adding.
     */
    public final ArrayList checkedPositions;
    /**
     * When true, bind shows the dim layer and check button and mirrors each row's checked flag
     * into the selected state.
     */
    public boolean selectMode;
    /** True while selected items are being dragged, so touches do not change the selection. */
    public boolean dragging;
    public boolean loaded;
    public FileItemListener listener;

    public interface FileItemListener {
        void onItemClicked(String key);
        void toggleFavorite(String key);
        void onPageDragStart(DocsPageThumbnailImageView thumb, String key);
        void showPopupMenu(View v, String key);
        void createFolder(String key, boolean keyMod);
    }

    /**
     * Views found once in onCreateViewHolder. Any field stays null when the inflated layout lacks
     * its id or the view there has another type, and recordingIcon is looked up only for view
     * types other than 1.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView fileSizeText;
        public TextView dateText;
        public DocsPageThumbnailImageView thumbnail;
        public ThumbnailFrameLayout shadowView;
        public View dimmLayer;
        public ImageButton moreButton;
        public ImageButton favoriteButton;
        public ImageView checkButton;
        public ImageView recordingIcon;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * checked starts empty and is sized by setItems, so no position reads as checked before items
     * are set.
     */
    public FileListAdapter(Context context, boolean flat, boolean searchMode) {
        this.context = context;
        this.flat = flat;
        this.searchMode = searchMode;
        this.checked = new boolean[0];
        this.checkedPositions = new ArrayList();
    }

    // Bit 2 of the mask resets flat to its default value.
    public FileListAdapter(Context context, boolean flat, int defaultsMask) {
        this(context, (defaultsMask & 2) != 0 ? false : flat, false);
    }

    /**
     * Returns the index-th item that passes the current FilterType's test, counting only passing
     * items. It returns null when items is unset, the search text is empty or index is past the
     * last match. Example, default filter with includeContainerFolder false over [folder F, doc A,
     * doc B]: F is skipped, so index 1 gives B.
     */
    public final FileItem getVisibleItem(int index, boolean includeContainerFolder) {
        List itemList = this.items;
        if (itemList == null) {
            return null;
        }
        // An empty search shows nothing, matching getItemCount returning 0.
        if (this.searchMode && Objects.equals(FilterTypeHolder.filterText, "")) {
            return null;
        }
        // Search results come from the recursive name match, so indices count nested matches as
        // well as top-level ones.
        List items = this.searchMode ? collectFiltered(includeContainerFolder) : this.items;
        if (items == null) {
            return null;
        }
        FilterType filterType = this.getFilterType();
        // Ordinal 1 keeps container items, ordinal 2 keeps pinned or special items.
        switch (filterType.ordinal()) {
            case 2: {
                Iterator it = items.iterator();
                int count = 0;
                while(it.hasNext()) {
                    FileItem item = (FileItem) it.next();
                    // Folders also pass here when includeContainerFolder is set, even if they are
                    // neither pinned nor special.
                    if (!item.isPinned() && !item.isSpecialType() && (!includeContainerFolder || !item.isFolder())) {
                        continue;
                    }
                    if (count == index) {
                        return item;
                    }
                    count++;
                }
                return null;
            }
            case 1: {
                Iterator it = items.iterator();
                int count = 0;
                while(it.hasNext()) {
                    FileItem item = (FileItem) it.next();
                    // A special container is skipped unless it is a folder and folders are
                    // included.
                    if (!item.isContainer() || item.isSpecialType()) {
                        if (!item.isFolder() || !includeContainerFolder) {
                            continue;
                        }
                    }
                    if (count == index) {
                        return item;
                    }
                    count++;
                }
                return null;
            }
            default: {
                Iterator it = items.iterator();
                int count = 0;
                while(it.hasNext()) {
                    FileItem item = (FileItem) it.next();
                    if (item.isFolder() && !includeContainerFolder) {
                        continue;
                    }
                    if (count == index) {
                        return item;
                    }
                    count++;
                }
                return null;
            }
        }
    }

    /**
     * Search mode ignores the saved document setting and always uses
     * FilterTypeHolder.defaultFilterType, so searching and browsing can filter differently.
     */
    public final FilterType getFilterType() {
        FilterType selected = AppAnalytics.documentSettings.getFilterType();
        FilterType fallback = this.searchMode
                ? FilterTypeHolder.defaultFilterType
                : selected;
        return fallback;
    }

    /**
     * Flattens items depth-first. Each document, or folder when includeFolder is set, whose name
     * contains FilterTypeHolder.filterText ignoring case is added, and every folder's matches
     * follow it. Example with filter "note" and includeFolder true: [folder Notes{notes1, x},
     * memo] gives [Notes, notes1].
     */
    public final ArrayList collectFiltered(boolean includeFolder) {
        ArrayList ret = new ArrayList();
        List itemsList = this.items;
        if (itemsList == null) {
            return ret;
        }
        for (FileItem item  : (List<FileItem>)itemsList) {
            if (item.isDocument() || item.isFolder() && includeFolder) {
                String name = item.getName();
                String sname = FilterTypeHolder.filterText;
                if (StringsKt.contains(name, sname, true)) {
                    ret.add(item);
                }
            }
            // Folders are searched whether or not their own name matched.
            if (item.isFolder()) {
                ArrayList nestedFilters = collectChildren(item, includeFolder);
                ret.addAll(nestedFilters);
            }
        }
        return ret;
    }

    /**
     * Applies the collectFiltered match to one folder's children, recursing into subfolders; a
     * folder with null children adds nothing.
     */
    public static ArrayList collectChildren(FileItem fileItem, boolean includeFolder) {
        ArrayList result = new ArrayList();
        List children = fileItem.getChildren();
        if (children == null) {
            return result;
        }
        for (FileItem child  : (List<FileItem>) children) {
            if (child.isDocument() || child.isFolder() && includeFolder) {
                String name = child.getName();
                String tmp = FilterTypeHolder.filterText;
                if (StringsKt.contains(name, tmp, true)) {
                    result.add(child);
                }
            }
            if (child.isFolder()) {
                ArrayList nested = collectChildren(child, includeFolder);
                result.addAll(nested);
            }
        }
        return result;
    }

    @Override
    public final int getItemCount() {
        int count;
        if (this.flat) {
            List itemsList = this.items;
            count = itemsList != null
                    ? itemsList.size()
                    : 0;
            return count;
        }
        if (this.searchMode && Objects.equals(FilterTypeHolder.filterText, ""))
            return 0;

        FilterType filterType = this.getFilterType();
        count = 0;
        switch (filterType.ordinal()) {
            case 2:
                boolean includeFolder = !this.searchMode;
                List listItems = this.items;
                List iterator = this.searchMode? collectFiltered(includeFolder) : listItems;
                int varargCount = 0;
                if (iterator != null) {
                    for (FileItem item : (List<FileItem>) iterator) {
                        if (item.isPinned() || item.isSpecialType()
                                || includeFolder && item.isFolder()) {
                            varargCount++;
                        }
                    }
                }
                return varargCount;
            case 1:
                boolean includeFolder2 = !this.searchMode;
                List listItems2 = this.items;
                List iterator2 = this.searchMode? collectFiltered(includeFolder2) : listItems2;
                int varargCount2 = 0;
                if (iterator2 != null) {
                    for (FileItem item : (List<FileItem>) iterator2) {
                        if ((item.isContainer() && !item.isSpecialType())
                                || item.isFolder() && includeFolder2) {
                            varargCount2++;
                        }
                    }
                }
                return varargCount2;
            default:
                boolean includeFolder3 = !this.searchMode;
                List listItems3 = this.items;
                List filtered = this.searchMode? collectFiltered(includeFolder3) : listItems3;
                count = 0;
                if (filtered != null) {
                    // Search results are recounted without folders; when browsing, the whole
                    // top-level list counts, matching getVisibleItem, which then passes folders.
                    if (!includeFolder3 || this.searchMode) {
                        for (FileItem fileItem2 : (List<FileItem>)filtered) {
                            if (!fileItem2.isFolder() || includeFolder3)
                                count++;
                        }
                    } else {
                        List listItems4 = this.items;
                        count = listItems4 != null ? listItems4.size() : 0;
                    }
                }
                return count;
        }
    }

    @Override
    public int getItemViewType(int position) {
        GridListRecyclerView rv = this.recyclerView;
        if (rv != null) {
            GridViewType viewType = rv.getGridViewType();
            if (viewType != null)
                return viewType.ordinal();
        }
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView instanceof GridListRecyclerView
                ? (GridListRecyclerView)recyclerView
                : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (this.searchMode) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.filem_search_docs_listitem, parent, false);
        } else {
            if (viewType == 0) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.filem_docs_griditem, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.filem_docs_listitem, parent, false);
            }
        }

        ViewHolder holder = new ViewHolder(view);

        View shadow = view.findViewById(R.id.id_gridlist_item_container);
        ThumbnailFrameLayout cast = shadow instanceof ThumbnailFrameLayout
               ? (ThumbnailFrameLayout)shadow
               : null;
        holder.shadowView = cast;

        // Both view types get the same frame setup: a margin of 1.5 density-scaled pixels, e.g. 3
        // px at density 2.0, also used as the blur radius of the shadow filter.
        if (viewType == 1 ) {
            if (cast != null) {
                cast.setUseTranslate(true);
                cast.frameMargin = LayoutMetrics.density * 1.5f;
                cast.shadowFilter = new BlurMaskFilter(cast.frameMargin, BlurMaskFilter.Blur.NORMAL);
            }
        } else {
            if (cast != null) {
                cast.setUseTranslate(true);
                cast.frameMargin = LayoutMetrics.density * 1.5f;
                cast.shadowFilter = new BlurMaskFilter(cast.frameMargin, BlurMaskFilter.Blur.NORMAL);
            }
        }
        if (cast != null) {
            // Clears the will-not-draw flag so the frame's own onDraw runs.
            cast.setWillNotDraw(false);
        }

        View thumbnailView = view.findViewById(viewType == 1
                ? R.id.gridlist_listthumbnail
                : R.id.id_gridlist_gridthumbnail);
        DocsPageThumbnailImageView thumb = thumbnailView instanceof DocsPageThumbnailImageView
                ? (DocsPageThumbnailImageView)thumbnailView
                : null;
        holder.thumbnail = thumb;
        
        // Only the list thumbnail uses translation; the grid thumbnail turns it off.
        if (viewType == 1) {
            DocsPageThumbnailImageView dp = holder.thumbnail;
            if (dp != null) {
                dp.setUseTranslate(true);
            }
        } else {
            DocsPageThumbnailImageView imgView = holder.thumbnail;
            if (imgView != null) {
                imgView.setUseTranslate(false);
            }
        }

        View titleV = view.findViewById(viewType == 1
                ? R.id.gridlist_listtitle
                : R.id.id_gridlist_gridtitle);
        TextView title = titleV instanceof TextView
                ? (TextView)titleV
                : null;
        holder.titleText = title;

        View listSize = view.findViewById(viewType == 1
                ? R.id.gridlist_listfilesize
                : R.id.id_gridlist_gridfilesize);
        TextView listSizeView = listSize instanceof TextView
                ? (TextView)listSize
                : null;
        holder.fileSizeText = listSizeView;

        View date = view.findViewById(viewType == 1
                ? R.id.gridlist_listdate
                : R.id.id_gridlist_griddate);
        TextView cast5 = date instanceof TextView
                ? (TextView)date
                : null;
        holder.dateText = cast5;

        View favorite = view.findViewById(R.id.id_gridlist_listfarvorite);
        ImageButton fbutton = favorite instanceof ImageButton ? (ImageButton)favorite : null;
        holder.favoriteButton = fbutton;

        // List rows take the more button from id_gridlist_more and skip the recording icon; other
        // types use id_gridlist_bottom and also look up the recording icon.
        if (viewType == 1) {
            View more = view.findViewById(R.id.id_gridlist_more);
            ImageButton moreButton = more instanceof ImageButton ? (ImageButton)more : null;
            holder.moreButton = moreButton;

            View checkLayout = view.findViewById(R.id.id_check_button);
            ImageView checkView = checkLayout instanceof ImageView ? (ImageView)checkLayout : null;
            holder.checkButton = checkView;

            View dimLayout = view.findViewById(R.id.id_dimm_layout);
            View dimLayout2 = dimLayout instanceof View ? (View)dimLayout : null;
            holder.dimmLayer = dimLayout2;
        } else {
            View bottom = view.findViewById(R.id.id_gridlist_bottom);
            ImageButton bottomBtn = bottom instanceof ImageButton ? (ImageButton)bottom : null;
            holder.moreButton = bottomBtn;

            View dim = view.findViewById(R.id.id_dimm_layout);
            View dimCast = dim instanceof View ? (View)dim : null;
            holder.dimmLayer = dimCast;

            View check = view.findViewById(R.id.id_check_button);
            ImageView checkCast = check instanceof ImageView ? (ImageView)check : null;
            holder.checkButton = checkCast;

            View record = view.findViewById(R.id.id_gridlist_recording);
            ImageView recCast = record instanceof ImageView
                    ? (ImageView)record
                    : null;
            holder.recordingIcon = recCast;
        }
        return holder;
    }

    /**
     * Shows or hides the empty-list placeholder, the view id_empty_layout beside the attached
     * list; nothing happens without an attached GridListRecyclerView or such a view.
     */
    public final void setEmptyVisible(boolean visible) {
        GridListRecyclerView rv = this.recyclerView;
        View parent = rv != null && rv.getParent() instanceof View ? (View) rv.getParent() : null;
        View empty = parent != null ? parent.findViewById(R.id.id_empty_layout) : null;
        if (empty != null) {
            empty.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Posts a full notifyDataSetChanged one second later through the host view and does nothing
     * when detached; setAllChecked calls it after its immediate notify.
     */
    public final void scheduleRefresh() {
        GridListRecyclerView rv = this.recyclerView;
        if (rv != null) {
            rv.postDelayed(this::notifyDataSetChanged, 1000L);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        FileItem fileItem = this.flat
                ? getItemAt(this, position)
                : this.getVisibleItem(position, !this.searchMode);
        if (fileItem == null) {
            return;
        }

        boolean checked = this.isChecked(position);
        Context context = this.context;
        TextView title = vh.titleText;
        if (this.searchMode) {
            TextView textView = title;
            // The search row must have a title view; a missing one throws here.
            Objects.requireNonNull(textView);
            String name = fileItem.getName();
            SpannableString spannableStringBuilder = new SpannableString(name);
            String searchStr = FilterTypeHolder.filterText;
            Locale locale = Locale.ROOT;
            // Highlights the first case-insensitive match, e.g. name "Meeting Notes" with filter
            // "note" gives start 8 and end 12, covering "Note". With no match indexOf gives -1,
            // setSpan throws, and the catch below leaves the title text as it was.
            int startIndex = StringsKt.indexOf(name.toLowerCase(locale), searchStr.toLowerCase(locale), 0, false);
            int endIndex = searchStr.length() + startIndex;

            try {
                Resources res = context.getResources();
                int colorId = res.getColor(R.color.color_sidesearch_highlight_text, null);
                int highlight = checked
                        ? context.getResources().getColor(R.color.colorEmpasisSearchResultStroke, null)
                        : colorId;

                // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE and StyleSpan(1) is bold; checked rows use
                // the emphasis stroke color instead of the normal highlight.
                spannableStringBuilder.setSpan(new BackgroundColorSpan(highlight), startIndex, endIndex, 33);
                spannableStringBuilder.setSpan(new StyleSpan(1), startIndex, endIndex, 33);
                textView.setText(spannableStringBuilder);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        } else if (title != null) {
            title.setText(fileItem.getName());
        }
        TextView dateText = vh.dateText;
        if (dateText != null) {
            String tmp = TimeUtils.formatTimestamp(fileItem.getModifiedDateValue());
            dateText.setText(tmp);
        }
        // Clears any selected frame left from the previous item; the checked state is applied
        // again after the thumbnail is set.
        ThumbnailFrameLayout frame = vh.shadowView;
        if (frame != null && frame.drawSelectedFrame) {
            frame.drawSelectedFrame = false;
            frame.invalidate();
        }
        if (frame != null)
            frame.setUseShadow(true);

        // The modified date is passed into the Glide signature below, which Glide mixes into the
        // cache key of this thumbnail.
        double modified = fileItem.getModifiedDateValue();
        ImageView rec = vh.recordingIcon;
        if (rec != null) {
            rec.setVisibility(DocumentManager.hasRecordings(fileItem) ? View.VISIBLE : View.GONE);
        }
        // Type codes 0, 4, 99 and 5 show a file thumbnail and a byte size, and type 1 shows a
        // folder color and a child count. Any other type keeps the thumbnail and size text the row
        // already had.
        if (fileItem.getType() == 0 || fileItem.getType() == 4 || fileItem.getType() == 99 || fileItem.getType() == 5) {
            if (fileItem.isDocument()) {
                // The bitmap arrives asynchronously in ThumbnailLoadCallback, which writes it into
                // this holder's thumbnail.
                Glide.with(context)
                        .asBitmap()
                        .load(fileItem.getThumbnailPath())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .signature(new ObjectKey(modified))
                        .into(new ThumbnailLoadCallback(vh));
            } else {
                DocsPageThumbnailImageView thumb = vh.thumbnail;
                if (thumb != null)
                    thumb.setImageResource(R.mipmap.ic_default_pdf_thumb);
            }
            TextView fileSizeText = vh.fileSizeText;
            if (fileSizeText != null) {
                String sizeText = FileUtilsKt.formatFileSize(fileItem.getSize());
                fileSizeText.setText(sizeText);
            }
        } else if (fileItem.getType() == 1) {
            // A color name with no resource gives null, leaving the previous thumbnail and shadow
            // in place.
            Integer colorId = AppResources.getFolderColorIdByName(fileItem.getColor());
            if (colorId != null) {
                int itemNo = colorId;
                DocsPageThumbnailImageView docThumbnailImageView = vh.thumbnail;
                if (docThumbnailImageView != null) {
                    docThumbnailImageView.setImageResource(itemNo);
                }
                DocsPageThumbnailImageView img2 = vh.thumbnail;
                if (img2 != null) {
                    img2.setUseShadow(false);
                }
            }

            List folderChildrens = fileItem.getChildren();
            String fmt = AppResources.folderItemCountFormat;
            // Only direct children count, e.g. a folder with 3 children formats 3 into
            // folderItemCountFormat.
            int count = folderChildrens != null ? folderChildrens.size() : 0;
            TextView fileSizeText = vh.fileSizeText;
            if (fileSizeText != null) {
                Object arg0 = count;
                fileSizeText.setText(String.format(fmt, arg0));
            }
        }

        // Ends every bind with the selected frame flag matching the checked state, invalidating
        // only when it changes.
        ThumbnailFrameLayout blow = vh.shadowView;
        if (blow != null && blow.drawSelectedFrame != checked) {
            blow.drawSelectedFrame = checked;
            blow.invalidate();
        }
        if (blow != null) {
            blow.setUseShadow(true);
        }

        // Listeners are replaced on every bind so a recycled row acts on the item it now shows,
        // not on the one it showed before.
        View moreButton = vh.moreButton;
        if (moreButton != null) {
            moreButton.setOnClickListener(new ClickActionListener(this, 0, fileItem));
        }

        ImageButton imgBtn = vh.favoriteButton;
        if (imgBtn != null) {
            imgBtn.setOnClickListener(new MultiActionClickListener(this, 0, fileItem));
        }
        if (this.flat) {
            ImageButton ifavoriteButton = vh.favoriteButton;
            if (ifavoriteButton != null) {
                ifavoriteButton.setVisibility(View.GONE);
            }
        } else {
            ImageButton imgBtn2 = vh.favoriteButton;
            if (imgBtn2 != null) {
                imgBtn2.setVisibility(View.VISIBLE);
            }
        }

        vh.itemView.setOnClickListener(new MultiClickListener(this, 1, fileItem));
        // The long-click listener also captures this bind's position and holder.
        vh.itemView.setOnLongClickListener(new ItemLongClickListener(this, position, vh, fileItem));

        // In select mode the dim layer and check button show, and the row, check button and dim
        // layer take the checked flag as their selected state; outside select mode they hide and
        // the row is deselected.
        if (this.selectMode) {
            View dimmLayer = vh.dimmLayer;
            if (dimmLayer != null)
                dimmLayer.setVisibility(View.VISIBLE);

            ImageView checkButton = vh.checkButton;
            if (checkButton != null)
                checkButton.setVisibility(View.VISIBLE);

            vh.itemView.setSelected(checked);
            ImageView selectedDimm = vh.checkButton;
            if (selectedDimm != null) {
                selectedDimm.setSelected(checked);
            }

            View dimmLayer2 = vh.dimmLayer;
            if (dimmLayer2 != null) {
                dimmLayer2.setSelected(checked);
            }
        } else {
            View dimmLayer = vh.dimmLayer;
            if (dimmLayer != null)
                dimmLayer.setVisibility(View.GONE);
            ImageView checkButton = vh.checkButton;
            if (checkButton != null)
                checkButton.setVisibility(View.GONE);

            vh.itemView.setSelected(false);

            View dimmLayer3 = vh.dimmLayer;
            if (dimmLayer3 != null) {
                dimmLayer3.setSelected(false);
            }
        }
        ImageButton favoriteButton2 = vh.favoriteButton;
        int drawableId;
        // The star follows isFavorite and is set even when flat mode has hidden the button.
        if (fileItem.isFavorite()) {
            drawableId = R.drawable.ic_grid_favorite_star_sel;
        } else {
            drawableId = R.drawable.ic_grid_favorite_star_n;
        }
        if (favoriteButton2 != null) {
            Drawable star = context.getResources().getDrawable(drawableId, null);
            ImageButton dd = vh.favoriteButton;
            dd.setImageDrawable(star);
        }

        // The selection and star updates run once more below, with the same inputs and the same
        // result.
        if (this.selectMode) {
            View dimmLayer = vh.dimmLayer;
            if (dimmLayer != null) {
                dimmLayer.setVisibility(View.VISIBLE);
            }

            ImageView checkButton = vh.checkButton;
            if (checkButton != null) {
                checkButton.setVisibility(View.VISIBLE);
            }

            vh.itemView.setSelected(checked);

            ImageView selectedState = vh.checkButton;
            if (selectedState != null) {
                selectedState.setSelected(checked);
            }

            View dimmLayer2 = vh.dimmLayer;
            if (dimmLayer2 != null) {
                dimmLayer2.setSelected(checked);
            }
        } else {
            View dimmLayer = vh.dimmLayer;

            if (dimmLayer != null) {
                dimmLayer.setVisibility(View.GONE);
            }

            ImageView checkButton = vh.checkButton;
            if (checkButton != null) {
                checkButton.setVisibility(View.GONE);
            }

            vh.itemView.setSelected(false);

            View dimmLayer2 = vh.dimmLayer;
            if (dimmLayer2 != null) {
                dimmLayer2.setSelected(false);
            }
        }
        ImageButton bookmarkButton = vh.favoriteButton;

        if (fileItem.isFavorite()) {
            drawableId = R.drawable.ic_grid_favorite_star_sel;
        } else {
            drawableId = R.drawable.ic_grid_favorite_star_n;
        }

        if (bookmarkButton != null) {
            Drawable star = context.getResources().getDrawable(drawableId, null);
            ImageButton bookmarkBtn = vh.favoriteButton;
            bookmarkBtn.setImageDrawable(star);
        }
    }

    /**
     * Walks items linearly and returns the element at index, or null when items is unset or index
     * is negative or past the end, rather than throwing like List.get.
     */
    public static FileItem getItemAt(FileListAdapter adapter, int index) {
        List items = adapter.items;
        if (items == null) {
            return null;
        }
        int count = 0;
        for (Object next : items) {
            if (count == index) {
                return (FileItem)next;
            }
            count++;
        }
        return null;
    }

    /**
     * Checked items in position order, each resolved with the bind lookup; flags whose position
     * resolves to no item are skipped.
     */
    public List<FileItem> getCheckedItems() {
        ArrayList result = new ArrayList();

        int length = this.checked.length;
        for (int position = 0; position < length; ++position) {
            Boolean flag = ArraysKt.getOrNull(this.checked, position);
            if (flag != null) {
                if (!flag) continue;
                FileItem item = this.flat
                        ? getItemAt(this, position)
                        : this.getVisibleItem(position, !this.searchMode);
                if (item == null) continue;
                result.add(item);
            }
        }

        return result;
    }

    /**
     * Counts the same set getCheckedItems returns, without building the list.
     */
    public int getCheckedCount() {
        int count = 0;
        int length = this.checked.length;
        for (int position = 0; position < length; ++position) {
            Boolean flag = ArraysKt.getOrNull(this.checked, position);
            if (flag == null) continue;

            if (flag.booleanValue() &&
                    (this.flat ? getItemAt(this, position)
                            : getVisibleItem(position, !this.searchMode)) != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Out-of-range positions, negative ones included, read as unchecked.
     */
    public boolean isChecked(int position) {
        Boolean checkFlag = ArraysKt.getOrNull(this.checked, position);
        if (checkFlag != null) {
            return checkFlag.booleanValue();
        }

        return false;
    }

    /**
     * Items in the order they were checked, each position resolved through the same lookup
     * onBindViewHolder uses.
     */
    public final ArrayList getSelectedItems() {
        ArrayList arrayList = new ArrayList();
        Iterator iterator = this.checkedPositions.iterator();
        while (iterator.hasNext()) {
            // Positions that resolve to no item are dropped, so the result can be shorter than
            // checkedPositions.
            int currentIdx = ((Number)iterator.next()).intValue();
            FileItem itemAt = this.flat
                    ? getItemAt(this, currentIdx)
                    : this.getVisibleItem(currentIdx, !this.searchMode);
            if (itemAt != null) {
                arrayList.add(itemAt);
            }
        }
        return arrayList;
    }

    /**
     * Counts positions over items, skipping (unless flat) pinned or special items under PDFS and
     * containers under NOTES. Example: PDFS with [pinned A, B] gives B position 0. Returns -1 when
     * the key is absent or items is null.
     */
    public final int findPositionByKey(String fileItemKey) {
        int position = 0;
        FilterType filterType = this.getFilterType();
        List fileItemList = this.items;
        int size = fileItemList != null ? fileItemList.size() : 0;
        int idx = 0;
        while(idx < size) {
            List<FileItem> itemIds = this.items;
            FileItem fileItem = itemIds != null
                    ? itemIds.get(idx)
                    : null;
            // Under flat every item counts. A null item also counts, and a null fileItemKey
            // matches it or any item whose key is null.
            if (fileItem == null || this.flat
                    || (filterType != FilterType.PDFS || (!fileItem.isPinned() &&
                    !fileItem.isSpecialType())) &&
                    (filterType != FilterType.NOTES || !fileItem.isContainer())) {
                String key = fileItem != null ? fileItem.getKey() : null;
                if (Objects.equals(key, fileItemKey)) {
                    return position;
                }
                position++;
            }
            ++idx;
        }

        return -1;
    }

    /**
     * The array grows to getItemCount when position lies past its end but below that count; other
     * positions outside the array are ignored without any notify. Rechecking moves a position to
     * the end of checkedPositions: checking 3, 1, then 3 again leaves [1, 3].
     */
    public final void setChecked(int position, boolean value) {
        if (position >= 0) {
            if (position >= checked.length) {
                // In search mode getItemCount can exceed the top-level size setItems used.
                // Example: 2 top-level folders holding 5 matching documents give a count of 5, so
                // checking position 4 grows the array from 2 to 5.
                int itemCount = getItemCount();
                if (position < itemCount) {
                    checked = Arrays.copyOf(checked, itemCount);
                }
            }
            if (checked.length - 1 >= position) {
                checked[position] = value;
                ArrayList array = this.checkedPositions;
                array.remove(Integer.valueOf(position));
                if (value) {
                    array.add(Integer.valueOf(position));
                }
                // Rebinds just this row so its frame and check visuals update.
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Sets every position of the current array, without growing it, except pinned or special items
     * under PDFS and containers under NOTES, which keep their state. Positions with no visible
     * item are set too, and checking appends positions in ascending order.
     */
    public final void setAllChecked(boolean value) {
        FilterType type = this.getFilterType();
        int length = this.checked.length;

        for (int position = 0; position < length; position++) {
            FileItem item;
            // The lookup is always the filtered getVisibleItem index, even when flat.
            item = getVisibleItem(position, !this.searchMode);

            if (item == null || (type != FilterType.PDFS || (!item.isPinned() && !item.isSpecialType()))
                    && (type != FilterType.NOTES || !item.isContainer())) {
                this.checked[position] = value;
                ArrayList array = this.checkedPositions;
                array.remove(Integer.valueOf(position));
                if (value) {
                    array.add(Integer.valueOf(position));
                }
            }
        }
        // Rows redraw now and once more a second later through scheduleRefresh.
        scheduleRefresh();
        notifyDataSetChanged();
    }

    /**
     * Replaces the list and clears all selection, sizing checked to the new list. It calls no
     * notify, so callers refresh the view; a null list throws at size().
     */
    public final void setItems(List<FileItem> list) {
        this.items = list;
        this.checked = new boolean[list.size()];
        this.checkedPositions.clear();
    }

}
