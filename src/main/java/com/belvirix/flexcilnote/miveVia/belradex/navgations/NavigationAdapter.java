/*
 * Drives the page-thumbnail list in the side navigation. The page count, page keys, page sizes and
 * current page all come from the PdfDocumentModel referenced by the activity's bookmarkStore, so
 * any missing link shows an empty list. Binding resets each thumbnail, starts an asynchronous
 * bitmap load, writes the 1-based page number and frames the row of the current page. Selection is
 * tracked as an index, selectedPosition, and as a weak reference to the framed
 * NavigationShadowItemLayout, selectedLayout. Both setSelectedPosition and onBindViewHolder update
 * these two fields, so the frame can be taken off the row framed before.
 */
package com.belvirix.flexcilnote.miveVia.belradex.navgations;

import app.writing.callbacks.AnnotationPageIndex;
import app.pdf.PdfDocumentModel;
import app.belradex.NavItemClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.androidpdfium.util.Size;
import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;


public final class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.NavigationBaseViewHolder> {
    /**
     * Weak, so the selection does not keep a detached row alive. It can hold null when the
     * selected page had no view on screen.
     */
    public WeakReference<NavigationShadowItemLayout> selectedLayout;
    /**
     * SideNavigationLayout starts this at -1, meaning nothing is selected yet.
     */
    public int selectedPosition;
    /**
     * Used to find the on-screen view of a newly selected position; it must be set before
     * setSelectedPosition is called.
     */
    public GridLayoutManager layoutManager;
    public Context context;

    /**
     * Moves the selection frame from the row framed before to the row at newPosition. If that
     * position has no view on screen, the index is still stored and selectedLayout holds null.
     * onBindViewHolder later frames a row only if it is the document's current page.
     */
    public final void setSelectedPosition(int newPosition) {
        if (this.selectedPosition == newPosition) {
        } else {
            if (this.selectedLayout != null) {
                NavigationShadowItemLayout previous = (NavigationShadowItemLayout) this.selectedLayout.get();
                if (previous != null) {
                    previous.setDrawSelectedFrame(false);
                }
            }

            this.selectedPosition = newPosition;

            View itemView = this.layoutManager.findViewByPosition(newPosition);

            NavigationShadowItemLayout selected;
            if (itemView == null) {
                selected = null;
            } else {
                View container = itemView.findViewById(R.id.id_nav_item_container);

                selected = container instanceof NavigationShadowItemLayout ? (NavigationShadowItemLayout)container : null;
            }

            if (selected != null) {
                selected.setDrawSelectedFrame(true);
            }

            if (selected != null) {
                selected.invalidate();
            }

            this.selectedLayout = new WeakReference<>(selected);
        }
    }

    /**
     * The document's page count, or 0 when the activity, bookmarkStore, reference or document is
     * missing.
     */
    @Override
    public int getItemCount() {
        Context context1 = this.context;
        MiveViaActivity activity = context1 instanceof MiveViaActivity ? (MiveViaActivity) context1 : null;
        AnnotationPageIndex pageIndex;

        if (activity != null) {
            pageIndex = activity.bookmarkStore;
        } else {
            pageIndex = null;
        }

        Reference pdfRef = null;
        if (pageIndex != null) {
            pdfRef = pageIndex.pdfRef;
        }

        PdfDocumentModel pdfDocumentModel;
        if (pdfRef == null) {
            pdfDocumentModel = null;
        } else {
            pdfDocumentModel = (PdfDocumentModel) pdfRef.get();
        }

        return pdfDocumentModel != null ? pdfDocumentModel.getPageCount() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull NavigationBaseViewHolder holder, int position) {
        NavigationViewHolder viewHolder = holder instanceof NavigationViewHolder ? (NavigationViewHolder)holder : null;


        if (viewHolder != null) {
            Context context1 = this.context;
            MiveViaActivity activity = context1 instanceof MiveViaActivity ? (MiveViaActivity) context1 : null;
            AnnotationPageIndex pageIndex;


            if (activity != null) {
                pageIndex = activity.bookmarkStore;
            } else {
                pageIndex = null;
            }

            // Without a current document key the row is not bound at all, and it gets no click
            // listener.
            if (pageIndex != null) {
                String documentKey = pageIndex.getCurrentKey();

                if (documentKey != null) {
                    Reference pdfRef = pageIndex.pdfRef;

                    String pageKey = null;
                    PdfDocumentModel pdfDocumentModel;
                    if (pdfRef != null) {
                        pdfDocumentModel = (PdfDocumentModel) pdfRef.get();
                        if (pdfDocumentModel != null) {
                            // pageKey stays null when the document is gone; the row then gets no
                            // bitmap request.
                            pageKey = pdfDocumentModel.getPageKey(position);
                        }
                    }
                    AnnotatedThumbnailImageView thumbnail = viewHolder.thumbnailView;
                    if (thumbnail != null) {
                        thumbnail.setThumbnailPageKey(pageKey);
                    }

                    Size pageSize;

                    // The reference is read again before each use, so a document cleared in
                    // between falls back to the defaults below.
                    pdfRef = pageIndex.pdfRef;

                    if (pdfRef != null) {
                        pdfDocumentModel = (PdfDocumentModel) pdfRef.get();
                        if (pdfDocumentModel != null) {
                            pageSize = pdfDocumentModel.getPageSize(position);
                        }
                        else{
                            // A zero size makes setPageSize store null, so getPageRect returns
                            // null for this row.
                            pageSize = new Size(0.0F, 0.0F);
                        }
                    }
                    else{
                        pageSize = new Size(0.0F, 0.0F);
                    }


                    if (thumbnail != null) {
                        // Clears the recycled view's previous page image before the new load, so
                        // the old thumbnail is not shown meanwhile.
                        thumbnail.setImageBitmap((android.graphics.Bitmap) null);
                    }

                    if (thumbnail != null) {
                        thumbnail.setPageSize(pageSize);
                    }

                    // The bitmap request is made only when the page key is known.
                    if (thumbnail != null && pageKey != null) {
                        thumbnail.loadThumbnail(documentKey, pageKey);
                    }

                    TextView page_num_view = viewHolder.pageNumView;
                    if (page_num_view != null) {
                        // 1-based display: position 0 shows "1".
                        page_num_view.setText(String.format("%d", position + 1));
                    }

                    int currentPage = 0;
                    pdfRef = pageIndex.pdfRef;
                    if (pdfRef != null) {
                        pdfDocumentModel = (PdfDocumentModel)pdfRef.get();
                        if (pdfDocumentModel != null) {
                            currentPage = pdfDocumentModel.getCurrentPageIndex();
                        }
                    }

                    // The current page is compared with the holder's absolute adapter position,
                    // not with the position argument.
                    int view_layout_page_index = viewHolder.getAbsoluteAdapterPosition();
                    NavigationShadowItemLayout shadow_item_view = viewHolder.shadowLayout;
                    if (currentPage == view_layout_page_index) {
                        // Takes the frame off the row framed before, frames this row and records
                        // it as the selection. This way, scrolling the current page back into view
                        // restores its frame.
                        if (selectedLayout != null) {
                            NavigationShadowItemLayout previous = (NavigationShadowItemLayout) this.selectedLayout.get();
                            if (previous != null) {
                                previous.setDrawSelectedFrame(false);
                            }
                        }

                        if (shadow_item_view != null) {
                            shadow_item_view.setDrawSelectedFrame(true);
                        }

                        this.selectedLayout = new WeakReference<>(shadow_item_view);
                        this.selectedPosition = viewHolder.getAbsoluteAdapterPosition();
                    } else {
                        // A row reused from the selected page loses its frame when it is bound to
                        // another page.
                        if (shadow_item_view != null) {
                            shadow_item_view.setDrawSelectedFrame(false);
                        }
                    }

                    View itemView = viewHolder.itemView;
                    // A new listener is made on each bind and carries this row's position and the
                    // bookmarkStore.
                    NavItemClickListener nav_listener = new NavItemClickListener(this,viewHolder, pageIndex, position);

                    itemView.setOnClickListener((View.OnClickListener) nav_listener);
                }
            }
        }
    }


    @NonNull
    @Override
    public NavigationBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.sidemenu_navigation_item, parent, false);
        // Every row uses one layout and one holder type.
        return new NavigationAdapter.NavigationViewHolder(itemView);
    }

    public static class NavigationBaseViewHolder extends RecyclerView.ViewHolder {
        public NavigationBaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up its three child views once. Each is null when absent or of another type, and bind
     * then skips it.
     */
    public static final class NavigationViewHolder extends NavigationBaseViewHolder {
        @Nullable
        public final AnnotatedThumbnailImageView thumbnailView;
        @Nullable
        public final NavigationShadowItemLayout shadowLayout;
        @Nullable
        public final TextView pageNumView;

        public NavigationViewHolder(@NonNull View itemView) {
            super(itemView);
            View shadow_item_view = itemView.findViewById(R.id.id_nav_item_container);

            this.shadowLayout = shadow_item_view instanceof NavigationShadowItemLayout ? (NavigationShadowItemLayout) shadow_item_view : null;
            if (this.shadowLayout != null) {
                // FrameLayout skips onDraw by default, so this call is needed for the shadow and
                // frame to be painted.
                this.shadowLayout.setWillNotDraw(false);
            }

            View thumbnailCandidate = itemView.findViewById(R.id.id_nav_thumbnail);
            AnnotatedThumbnailImageView thumbnail = thumbnailCandidate instanceof AnnotatedThumbnailImageView ? (AnnotatedThumbnailImageView) thumbnailCandidate : null;

            this.thumbnailView = thumbnail;

            View pageView = itemView.findViewById(R.id.id_nav_pagenum);
            TextView pageNumText = pageView instanceof TextView ? (TextView) pageView : null;

            this.pageNumView = pageNumText;
        }
    }
}
