/*
 * Flattens the per-page annotation index of the hosting MiveViaActivity into one list of
 * RecyclerView rows, re-reading the side-panel filter from AppSettings on every call.
 * getItemCount, rowAt and positionOfPage all walk the page slots the same way, skipping null pages
 * and pages with no items. Each kept page takes count + 1 rows, so the three methods must keep
 * that layout in step. onBindViewHolder maps a row back to its page and item, fills header or item
 * views, and wires taps either to ItemClickListener or to the HyperLinkCallback.
 */
package com.belvirix.flexcilnote.miveVia.belradex.annotation;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.model.RecordedPage;
import app.belradex.SideAnnoFilterType;
import app.braronor.ItemClickListener;
import app.constants.AppResources;
import app.pagemodel.PageObject;
import app.pagemodel.TextBox;
import app.settings.AppSettings;
import app.writing.callbacks.AnnotationPageIndex;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.miveVia.belradex.navgations.AnnotatedThumbnailImageView;

import ui.belradex.listeners.HyperLinkCallback;

import java.util.List;

/**
 * The annotation panel's list: for each page that has items under the current filter, a header
 * row with the page title, then one row per annotation or link. Tapping an annotation goes to it
 * in the document; tapping a link opens the other end of the link.
 */
public final class AnnotationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    /**
     * When this is not a MiveViaActivity there is no page index, and the list shows zero rows.
     */
    public Context context;
    /**
     * Prefix for the page label, shown as pageTitle, a space and the one-based page number.
     */
    public String pageTitle;
    /**
     * An adapter position. Only the row bound at exactly this position is marked selected.
     */
    public int selectedPosition;
    public HyperLinkCallback hyperLinkCallback;

    /** The page index of the editor hosting the panel, or null outside it. */
    public final AnnotationPageIndex getPageIndex() {
        return this.context instanceof MiveViaActivity ? ((MiveViaActivity) this.context).bookmarkStore : null;
    }

    private static SideAnnoFilterType filter() {
        return AppSettings.uiSettings.getSideAnnofilterType();
    }

    private List pages() {
        AnnotationPageIndex index = getPageIndex();
        return index != null ? index.pageSlots : null;
    }

    /** The page a row belongs to and the row's item index in it (-1 for the header row). */
    public final Object[] rowAt(int position) {
        List pages = pages();
        if (pages == null) {
            return null;
        }
        // start is the header position of the current page. Its items follow at start + 1 through
        // start + count. Example: page A has 2 items and page B has 3. A takes rows 0 to 2 and B
        // takes rows 3 to 6. Position 4 fails A's check (4 > 0 + 2), so start becomes 3, and B
        // returns index 4 - 3 - 1 = 0.
        int start = 0;
        for (Object o : pages) {
            AnnotationPage page = (AnnotationPage) o;
            if (page == null) {
                continue;
            }
            int count = page.countItems(filter());
            if (count == 0) {
                continue;
            }
            // Only the upper bound is checked, because every position below start was already
            // claimed by an earlier page. The header row itself gives index -1.
            if (position <= start + count) {
                return new Object[]{page, position - start - 1};
            }
            // Moves past this page's header and items. Pages with zero items were skipped above
            // and take no rows.
            start += count + 1;
        }
        // Reached for positions at or past getItemCount.
        return null;
    }

    /** Position of the header row of a page, or -1 when the page lists nothing. */
    public final int positionOfPage(String pageKey) {
        List pages = pages();
        if (pages == null || pageKey == null) {
            return -1;
        }
        int start = 0;
        for (Object o : pages) {
            AnnotationPage page = (AnnotationPage) o;
            if (page == null) {
                continue;
            }
            int count = page.countItems(filter());
            if (count == 0) {
                continue;
            }
            // The match is tested only after the zero-count skip, so a page whose items are all
            // filtered out returns -1.
            if (pageKey.equals(page.pageKey)) {
                return start;
            }
            start += count + 1;
        }
        return -1;
    }

    @Override
    public final int getItemCount() {
        List pages = pages();
        if (pages == null) {
            return 0;
        }
        int total = 0;
        for (Object o : pages) {
            AnnotationPage page = (AnnotationPage) o;
            if (page != null) {
                int count = page.countItems(filter());
                if (count != 0) {
                    total += count + 1;
                }
            }
        }
        return total;
    }

    @Override
    public final int getItemViewType(int position) {
        Object[] row = rowAt(position);
        // An unresolved position falls back to the header type, and onBindViewHolder then leaves
        // the row unbound.
        return row != null && ((Integer) row[1]) >= 0 ? TYPE_ITEM : TYPE_HEADER;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new AnnotationHeaderHolder(inflater.inflate(R.layout.sidemenu_annotation_header_item, parent, false));
        }
        return new AnnotationThumbnailHolder(inflater.inflate(R.layout.sidemenu_annotation_listitem, parent, false));
    }

    /**
     * Types 10, 11 and 20 each get their own icon. Every other type gets the text icon.
     */
    private static Bitmap iconFor(int type) {
        switch (type) {
            case 10:
                return AppResources.sideMenuUnderlineIcon;
            case 11:
                return AppResources.sideMenuHighlightMask;
            case 20:
                return AppResources.sideMenuImageIcon;
            default:
                return AppResources.sideMenuTextIcon;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object[] row = rowAt(position);
        if (row == null) {
            return;
        }
        AnnotationPage page = (AnnotationPage) row[0];
        int itemIndex = (Integer) row[1];
        // Applied to headers and items alike, since both use the same position counting.
        holder.itemView.setSelected(position == this.selectedPosition);
        if (holder instanceof AnnotationHeaderHolder) {
            TextView title = ((AnnotationHeaderHolder) holder).titleView;
            if (title != null) {
                // pageIndex is zero-based, so 1 is added for display.
                title.setText(this.pageTitle + " " + (page.pageIndex + 1));
            }
            return;
        }
        AnnotationThumbnailHolder itemHolder = (AnnotationThumbnailHolder) holder;
        // The filter is passed again so the index resolves against the same filtered list that
        // rowAt counted.
        AnnotationItem item = page.getItem(itemIndex, filter());
        if (item == null) {
            return;
        }
        // Only plain annotations can be swiped to be deleted; links are removed from their object.
        itemHolder.swipeEnabled = item.kind == AnnotationItem.Kind.NONE;
        if (itemHolder.imageView != null) {
            itemHolder.imageView.setImageBitmap(iconFor(item.type));
        }
        AnnotationPageIndex index = getPageIndex();
        String text = null;
        if (item.kind == AnnotationItem.Kind.NONE) {
            // The item is resolved to its page object. Only TextBox objects supply row text.
            PageObject object = index != null ? index.getAnnotationsForPage(page.pageKey, item) : null;
            if (object instanceof TextBox) {
                text = ((TextBox) object).getText();
            }
            if (object != null) {
                holder.itemView.setOnClickListener(new ItemClickListener(this, page.pageIndex, object));
            } else {
                // Views are recycled, so the listener of an earlier row must be cleared, or a tap
                // would open that row's object.
                holder.itemView.setOnClickListener(null);
            }
        } else {
            // A link starting here shows and opens its destination. A link leading here shows and
            // opens its source.
            final RecordedPage other = item.kind == AnnotationItem.Kind.REFERENCE_SOURCE
                    ? item.reference.getDestination() : item.reference.getSource();
            text = other.getDocumentName() + " " + (other.getPageIndex() + 1);
            // other is captured per bind, so each recycled view opens the link end of the row it
            // currently shows. Nothing happens while no callback is set.
            holder.itemView.setOnClickListener(view -> {
                if (this.hyperLinkCallback != null) {
                    this.hyperLinkCallback.onItemToggled(other, false);
                }
            });
        }
        if (itemHolder.textView != null) {
            // Rows with no text, meaning non-TextBox annotations or objects not found, show the
            // page label instead.
            itemHolder.textView.setText(text != null ? text : this.pageTitle + " " + (page.pageIndex + 1));
        }
        AnnotatedThumbnailImageView thumbnail = itemHolder.thumbnailImage;
        if (thumbnail != null) {
            // Cleared first so a recycled view never shows the previous row's page while loading.
            // Without a document key it stays empty.
            thumbnail.setImageBitmap(null);
            String documentKey = index != null ? index.getCurrentKey() : null;
            if (documentKey != null) {
                // The page key is stored before loading starts.
                thumbnail.setThumbnailPageKey(page.pageKey);
                thumbnail.loadThumbnail(documentKey, page.pageKey);
            }
        }
    }

    /** A row of the list; swipeEnabled says whether its swipe menu may open. */
    public static class AnnotationViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set in onBindViewHolder, true only for plain annotations.
         */
        public boolean swipeEnabled;

        public AnnotationViewHolder(View view) {
            super(view);
        }
    }

    public static final class AnnotationHeaderHolder extends AnnotationViewHolder {
        public final TextView titleView;

        public AnnotationHeaderHolder(View view) {
            super(view);
            View title = view.findViewById(R.id.id_anno_page_title);
            // A missing or differently typed view becomes null, and binding then skips it.
            this.titleView = title instanceof TextView ? (TextView) title : null;
        }
    }

    public static final class AnnotationThumbnailHolder extends AnnotationViewHolder {
        public final ImageView imageView;
        public final AnnotatedThumbnailImageView thumbnailImage;
        public final TextView textView;

        public AnnotationThumbnailHolder(View view) {
            super(view);
            View icon = view.findViewById(R.id.id_anno_type_icon);
            this.imageView = icon instanceof ImageView ? (ImageView) icon : null;
            View thumbnail = view.findViewById(R.id.id_anno_thumbnail);
            // Each child view is checked separately, so a layout lacking one still binds the
            // others.
            this.thumbnailImage = thumbnail instanceof AnnotatedThumbnailImageView ? (AnnotatedThumbnailImageView) thumbnail : null;
            View text = view.findViewById(R.id.id_anno_item_text);
            this.textView = text instanceof TextView ? (TextView) text : null;
        }
    }
}
