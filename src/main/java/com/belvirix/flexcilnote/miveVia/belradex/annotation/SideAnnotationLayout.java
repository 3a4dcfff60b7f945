/*
 * Builds the side panel that lists annotations by page. Once inflation finishes it wires a
 * swipe-enabled list, three filter buttons, a delete-all button and a trial button. The filter
 * choice lives in AppSettings.uiSettings: setFilterType stores it, refreshes the adapter and
 * recolors the buttons, and updateFilterButtons reads it back. When the host is a MiveViaActivity,
 * its bookmarkStore gets a PageAnnotationListener whose callbacks refresh the list, the
 * empty-state layouts and the banner. Link and item callbacks from the adapter go to the same
 * activity, and then a follow-up runnable is posted to this view.
 */
package com.belvirix.flexcilnote.miveVia.belradex.annotation;

import app.analytics.CacheUtils;
import app.audio.model.RecordedPage;
import app.constants.LayoutMetrics;
import app.belradex.SideAnnoFilterType;
import app.ui.listeners.ClickHandler;
import app.settings.ui.MultiActionClickListener;
import app.settings.ui.MultiActionClickListener2;
import menus.ItemMenuClickListener;
import norrilor.PopupClickListener;
import app.settings.AppSettings;
import ui.belradex.listeners.HyperLinkCallback;
import ui.belradex.listeners.SideItemClickListener;
import swipemenu.SwipeMenuProvider;
import app.writing.callbacks.AnnotationPageIndex;
import app.writing.callbacks.SelectionCallback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.l_2;
import androidx.activity.TaskRunnable;
import androidx.fragment.app.p0_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.CustomRecyclerViewVerticalScrollbar;
import com.belvirix.flexcilnote.ui.thirdparty.java.swiperecycler.SwipeRecyclerView;

import java.util.Iterator;
import java.util.List;

public final class SideAnnotationLayout extends FrameLayout implements HyperLinkCallback {
    public AnnotationRecycleView recyclerView;
    public CustomRecyclerViewVerticalScrollbar scrollbar;
    public GridLayoutManager layoutManager;
    public ViewGroup noAnnotationsLayout;
    public ViewGroup annotationMainLayout;
    public AnnotationListAdapter adapter;
    public Button annotationFilterButton;
    public Button allFilterButton;
    public Button linkFilterButton;
    /**
     * Built at construction time, before onFinishInflate hands it to the list.
     */
    public final SwipeMenuProvider swipeMenuCreator = new SwipeMenuProvider(2, this);

    // Shows the main list when there is no adapter or at least one item, otherwise the empty layout.
    public static final void updateEmptyState(final SideAnnotationLayout layout) {
        final AnnotationListAdapter aDapter = layout.adapter;
        if (aDapter != null) {
            int totalCount = 0;
            List pageSlots = null;
            final AnnotationPageIndex index = aDapter.getPageIndex();
            if (index != null) {
                pageSlots = index.pageSlots;
            }
            if (pageSlots != null) {
                final Iterator iterator = pageSlots.iterator();
                while (iterator.hasNext()) {
                    final AnnotationPage page = (AnnotationPage) iterator.next();
                    if (page != null) {
                        // Each page with at least one item adds its item count plus one. For
                        // example, pages with 3, 0 and 2 items give 4 + 0 + 3 = 7. Only whether
                        // the total is above zero affects the outcome.
                        final int count = page.countItems(SideAnnoFilterType.ALL);
                        if (count != 0) {
                            totalCount += count + 1;
                        }
                    }
                }
            }
            // A missing page index or slot list leaves totalCount at 0, so an adapter without data
            // shows the empty layout.
            if (totalCount <= 0) {
                View View = layout.noAnnotationsLayout;
                if (View != null) {
                    View.setVisibility(View.VISIBLE);
                }
                View = layout.annotationMainLayout;
                if (View != null) {
                    View.setVisibility(View.GONE);
                }
                return;
            }
        }
        // Reached when there is no adapter or when the total is positive.
        View View = layout.noAnnotationsLayout;
        if (View != null) {
            View.setVisibility(View.GONE);
        }
        View = layout.annotationMainLayout;
        if (View != null) {
            View.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onLinkSelected(int pageIndex, final String page, final String objectKey) {
        // A host that is not a MiveViaActivity skips the navigation, but the runnable below is
        // still posted.
        final Context context = this.getContext();
        Object o;
        if (context instanceof MiveViaActivity) o = ((MiveViaActivity)context);
        else {
            o = null;
        }
        if (o != null) {
            ((MiveViaActivity)o).navigateToAnnotation(false, page, pageIndex, objectKey);
        }
        // Posted rather than run directly, so it executes on a later pass of the view's message
        // queue, after the navigation call has returned.
        this.post(new l_2(21, this));
    }

    @Override
    public final void onItemToggled(final RecordedPage clickedItem, final boolean isChecked) {
        final Context context = this.getContext();
        Object o;
        if (context instanceof MiveViaActivity) o = ((MiveViaActivity)context);
        else {
            o = null;
        }
        if (o != null) {
            ((MiveViaActivity)o).openDocumentItem(clickedItem, isChecked);
        }
        // As in onLinkSelected, this is posted even when the context is not a MiveViaActivity.
        this.post(new TaskRunnable(18, this));
    }

    /**
     * Colors the button that matches the stored filter with the selected color and the other two
     * with the normal color. Does nothing before the adapter exists.
     */
    public final void updateFilterButtons() {
        if (this.adapter == null) {
            return;
        }
        // Both colors are resolved with a null theme on every call.
        final int integer = this.getContext().getResources().getColor(R.color.color_writing_sidemenu_anno_filtertext_normal, null);
        final int integer2 = this.getContext().getResources().getColor(R.color.color_writing_sidemenu_anno_filtertext_selected, null);
        final TextView annotationView = this.annotationFilterButton;
        if (annotationView != null) {
            int annotationFilterType;
            if (AppSettings.uiSettings.getSideAnnofilterType() == SideAnnoFilterType.ANNOTATION) annotationFilterType = integer2;
            else annotationFilterType = integer;
            annotationView.setTextColor(annotationFilterType);
        }
        final TextView allView = this.allFilterButton;
        if (allView != null) {
            int allFilterType;
            if (AppSettings.uiSettings.getSideAnnofilterType() == SideAnnoFilterType.ALL) allFilterType = integer2;
            else allFilterType = integer;
            allView.setTextColor(allFilterType);
        }
        final TextView linkView = this.linkFilterButton;
        if (linkView != null) {
            int linkFilterType;
            if (AppSettings.uiSettings.getSideAnnofilterType() == SideAnnoFilterType.LINK) linkFilterType = integer2;
            else linkFilterType = integer;
            linkView.setTextColor(linkFilterType);
        }
    }

    public final void updateFreeBannerVisibility() {
        // The delete-all button and the free banner are shown in turn: CacheUtils.enabled shows
        // the banner and hides the button, otherwise the reverse. A view absent from the layout is
        // skipped.
        final View viewById = this.findViewById(R.id.id_deleteall_annotations);
        Object o;
        if (viewById instanceof View) o = viewById;
        else {
            o = null;
        }
        final View viewById2 = this.findViewById(R.id.id_annotation_freebanner);
        Object free;
        if (viewById2 instanceof View) free = viewById2;
        else {
            free = null;
        }
        if (CacheUtils.enabled) {
            if (o != null) {
                ((View)o).setVisibility(View.GONE);
            }
            if (free != null) {
                ((View)free).setVisibility(View.VISIBLE);
            }
        } else {
            if (o != null) {
                ((View)o).setVisibility(View.VISIBLE);
            }
            if (free != null) {
                ((View)free).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs once the children are inflated, so every findViewById here can see them. Absent ids
     * leave their fields null, and later code checks those fields before use.
     */
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        PageAnnotationListener pageAnnotationListener = null;
        final View viewById = this.findViewById(R.id.id_none_annotations_layout);
        Object o;
        if (viewById instanceof ViewGroup) o = viewById;
        else {
            o = null;
        }
        this.noAnnotationsLayout = (ViewGroup)o;
        final View viewById2 = this.findViewById(R.id.id_anno_main_layout);
        Object annotationMainLayout;
        if (viewById2 instanceof ViewGroup) annotationMainLayout = viewById2;
        else {
            annotationMainLayout = null;
        }
        this.annotationMainLayout = (ViewGroup)annotationMainLayout;
        // These two casts throw ClassCastException if the ids point at views of other types,
        // unlike the instanceof checks above.
        this.recyclerView = (AnnotationRecycleView)this.findViewById(R.id.id_annotation_recyclerview);
        this.scrollbar = (CustomRecyclerViewVerticalScrollbar)this.findViewById(R.id.id_annotation_recyclerview_scrollbar);
        // A span count of 1 makes the grid a single column.
        this.layoutManager = new GridLayoutManager(this.getContext(), 1);
        final Context context2 = this.getContext();
        final AnnotationListAdapter adapter = new AnnotationListAdapter();
        // This literal pageTitle is replaced from the string resource a few lines below, so the
        // resource value is the one the adapter keeps.
        adapter.pageTitle = "Page";
        adapter.selectedPosition = -1;
        adapter.context = context2;
        // The adapter reports link and item events back through this layout's HyperLinkCallback
        // methods.
        adapter.hyperLinkCallback = this;
        adapter.pageTitle = context2.getResources().getString(R.string.side_item_page_title);
        this.adapter = adapter;
        final Context context3 = this.getContext();
        Object o2;
        if (context3 instanceof MiveViaActivity) o2 = ((MiveViaActivity)context3);
        else {
            o2 = null;
        }
        AnnotationPageIndex annotationPageIndex;
        if (o2 != null) annotationPageIndex = ((MiveViaActivity)o2).bookmarkStore;
        else {
            annotationPageIndex = null;
        }
        // Without a MiveViaActivity host no listener is installed, so page events do not refresh
        // this panel.
        if (annotationPageIndex != null) {
            pageAnnotationListener = new PageAnnotationListener();
            annotationPageIndex.pageListener = pageAnnotationListener;
        }
        final SwipeRecyclerView recyclerView = this.recyclerView;
        // Each list setup step repeats the null check, so a layout without the list id skips all
        // four steps.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(this.layoutManager);
        }
        final SwipeRecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 != null) {
            recyclerView2.setSwipeMenuCreator(this.swipeMenuCreator);
        }
        final SwipeRecyclerView recyclerView3 = this.recyclerView;
        if (recyclerView3 != null) {
            recyclerView3.setOnItemMenuClickListener(new ItemMenuClickListener(1, this));
        }
        final SwipeRecyclerView recyclerView4 = this.recyclerView;
        if (recyclerView4 != null) {
            recyclerView4.setAdapter(this.adapter);
        }
        // The custom scrollbar is linked to the list and fed its scroll events only when
        // LayoutMetrics.smoothPenEnabled is set.
        if (LayoutMetrics.smoothPenEnabled) {
            final CustomRecyclerViewVerticalScrollbar scrollbar = this.scrollbar;
            if (scrollbar != null) {
                scrollbar.setRecyclerView(this.recyclerView);
            }
            final RecyclerView recyclerView5 = this.recyclerView;
            if (recyclerView5 != null) {
                recyclerView5.addOnScrollListener(new CustomRecyclerViewVerticalScrollbar.ScrollListener(this.scrollbar));
            }
        }
        this.annotationFilterButton = (Button)this.findViewById(R.id.id_side_anno_filterbtn_anno);
        this.allFilterButton = (Button)this.findViewById(R.id.id_side_anno_filterbtn_all);
        this.linkFilterButton = (Button)this.findViewById(R.id.id_side_anno_filterbtn_link);
        final Button annotationFilterButton = this.annotationFilterButton;
        if (annotationFilterButton != null) {
            // Each filter button gets a listener built with a code and this layout; what the
            // listener does is defined in its own class.
            annotationFilterButton.setOnClickListener(new PopupClickListener(28, this));
        }
        final Button allFilterButton = this.allFilterButton;
        if (allFilterButton != null) {
            allFilterButton.setOnClickListener(new MultiActionClickListener(5, this));
        }
        final Button linkFilterButton = this.linkFilterButton;
        if (linkFilterButton != null) {
            linkFilterButton.setOnClickListener(new ClickHandler(4, this));
        }
        final View viewById3 = this.findViewById(R.id.id_deleteall_annotations);
        Object o3;
        if (viewById3 instanceof View) o3 = viewById3;
        else {
            o3 = null;
        }
        if (o3 != null) {
            ((View)o3).setOnClickListener(new MultiActionClickListener2(4, this));
        }
        // Colors the filter buttons for the stored filter now that the adapter exists.
        this.updateFilterButtons();
        final View viewById4 = this.findViewById(R.id.id_btn_goto_trial);
        Object o4;
        if (viewById4 instanceof ImageButton) o4 = viewById4;
        else {
            o4 = null;
        }
        final ImageButton imageButton = (ImageButton)o4;
        if (imageButton != null) {
            // annotationPageIndex is null here when the host is not a MiveViaActivity.
            imageButton.setOnClickListener(new SideItemClickListener(annotationPageIndex, 0));
        }
        this.updateFreeBannerVisibility();
    }

    /**
     * The filter is stored and the list redrawn only when the adapter exists. The scroll reset and
     * the button recoloring always run, although updateFilterButtons returns early when there is
     * no adapter.
     */
    public final void setFilterType(final SideAnnoFilterType type) {
        final RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null) {
            // Stored in AppSettings, so the choice outlives this view and is read back by
            // updateFilterButtons.
            AppSettings.uiSettings.setSideAnnofilterType(type);
            adapter.notifyDataSetChanged();
        }
        final GridLayoutManager layoutManager = this.layoutManager;
        if (layoutManager != null) {
            // Returns the list to the top, since row positions change with the filter.
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
        this.updateFilterButtons();
    }

    public SideAnnotationLayout(final Context context, final AttributeSet set) {
        super(context, set);
    }

    /**
     * Installed on the activity's bookmarkStore in onFinishInflate; each callback acts on the
     * enclosing layout.
     */
    public final class PageAnnotationListener implements SelectionCallback {
        public PageAnnotationListener() {
        }

        @Override
        public final void onSelect(final String page) {
            // Events that arrive while the list is hidden or absent are dropped, not queued.
            if (SideAnnotationLayout.this.recyclerView != null && SideAnnotationLayout.this.recyclerView != null && SideAnnotationLayout.this.recyclerView.getVisibility() == View.VISIBLE) {
                SideAnnotationLayout.this.post(new p0_2(SideAnnotationLayout.this, 13, page));
            }
        }

        @Override
        public final void onRename(final String pageKey) {
            // Redraws the list, then re-evaluates which of the empty and main layouts to show.
            if (SideAnnotationLayout.this.adapter != null) {
                SideAnnotationLayout.this.adapter.notifyDataSetChanged();
            }
            SideAnnotationLayout.updateEmptyState(SideAnnotationLayout.this);
        }

        @Override
        public final void onCancel() {
            // Updates only the banner and the delete-all button; the list is left as it is.
            SideAnnotationLayout.this.updateFreeBannerVisibility();
        }

        @Override
        public final void onClose() {
            // Same refresh as onRename.
            if (SideAnnotationLayout.this.adapter != null) {
                SideAnnotationLayout.this.adapter.notifyDataSetChanged();
            }
            SideAnnotationLayout.updateEmptyState(SideAnnotationLayout.this);
        }
    }
}
