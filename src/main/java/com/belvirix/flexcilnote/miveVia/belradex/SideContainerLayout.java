/*
 * Hosts the side panel. After inflation it wires the tab and close buttons, slides a search panel
 * in and out over the content, and forwards search submit and close events to a hosting
 * MiveViaActivity. The selected tab is not kept here: it is read from AppSettings.uiSettings,
 * which SideContentContainerLayout writes in setContentType, so updateTabTitles must run after
 * each change to keep button selection and the title in step. The current SideAreaMode in
 * contentType decides the search panel's position and whether focusSearchField acts. Lookups that
 * find no view leave null, and the code checks for null before each use.
 */
package com.belvirix.flexcilnote.miveVia.belradex;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import app.braronor.SideAnimUpdateListener;
import app.ui.listeners.ClickHandler;
import app.settings.ui.MultiActionClickListener;
import app.settings.ui.MultiActionClickListener2;
import app.pdf.render.PdfSearchCallback;
import app.settings.AppSettings;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.CustomSearchView;
import com.belvirix.flexcilnote.miveVia.belradex.search.SearchContainerLayout;

import sidemenu.SideAreaMode;
import sidemenu.SideContainerListener;
import sidemenu.SideSlideUpdateListener;
import sidemenu.SideTabClickListener;

import app.belradex.SideContentType;

import app.search.SideContainerActions;

public final class SideContainerLayout extends FrameLayout implements SideContainerActions {

    public static final int DEFAULT_STATE = 0;

    public SideContainerListener listener;
    public SideContentContainerLayout contentContainer;
    public TextView titleText;
    public SearchContainerLayout searchContainer;
    /**
     * Current side-area mode. It starts as PDF_INFO and is replaced on each updateSideMenu call;
     * its ordinal picks the branch there, and isSearchMode compares it with PDF_SEARCH.
     */
    public SideAreaMode contentType;

    public SideContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentType = SideAreaMode.PDF_INFO;
    }

    @Override
    public final void onFinishInflate() {
        View viewGroup = this.findViewById(R.id.id_writing_sidemenus);
        if(viewGroup instanceof ViewGroup) {
            ViewGroup viewGroup2 = (ViewGroup) viewGroup;
        }
        View searchView = this.findViewById(R.id.id_writing_search);
        // Must be assigned before updateSideMenu below, which moves and hides this panel. If the
        // view is missing or of another type, the field stays null and every search-panel step is
        // skipped.
        this.searchContainer = searchView instanceof SearchContainerLayout ? (SearchContainerLayout)searchView : null;
        // Applies the initial PDF_INFO mode without animation, so the search panel's position and
        // visibility match contentType from the start.
        this.updateSideMenu(SideAreaMode.PDF_INFO, false);
        SearchContainerLayout searchContainers = this.searchContainer;
        if(searchContainers != null) {
            // Submit and close events from the search panel come back to this layout's
            // onSearchSubmitted and onSearchClosed.
            searchContainers.setActionListener((SideContainerActions)this);
        }

        View contentContainerView = this.findViewById(R.id.id_sidecontent_container);
        this.contentContainer = contentContainerView instanceof SideContentContainerLayout ? (SideContentContainerLayout)contentContainerView : null;
        this.titleText = (TextView)this.findViewById(R.id.id_writingside_title_text);
        View sideClose = this.findViewById(R.id.id_writing_side_close);
        ImageButton sideCloseBtn;
        if(sideClose instanceof ImageButton) {
            sideCloseBtn = (ImageButton)sideClose;
        } else {
            sideCloseBtn = null;
        }
        if(sideCloseBtn != null) {
            // The close and annotation tabs share SideTabClickListener and are told apart by its
            // second argument: 0 here, 1 for the annotation tab.
            sideCloseBtn.setOnClickListener(new SideTabClickListener(this, 0));
        }
        View sideNavTabView = this.findViewById(R.id.id_writing_side_navtab_btn);
        ImageButton sideNavTabBtn;
        if(sideNavTabView instanceof ImageButton) {
            sideNavTabBtn = (ImageButton)sideNavTabView;
        } else {
            sideNavTabBtn = null;
        }
        if(sideNavTabBtn != null) {
            sideNavTabBtn.setOnClickListener(new MultiActionClickListener(4, this));
        }
        View sideOutlineTabView = this.findViewById(R.id.id_writing_side_outlinetab_btn);
        ImageButton sideOutlineTabBtn;
        if(sideOutlineTabView instanceof ImageButton) {
            sideOutlineTabBtn = (ImageButton)sideOutlineTabView;
        } else {
            sideOutlineTabBtn = null;
        }
        if(sideOutlineTabBtn != null) {
            sideOutlineTabBtn.setOnClickListener(new ClickHandler(3, this));
        }
        View sideBookmarkTabView = this.findViewById(R.id.id_writing_side_bookmarktab_btn);
        ImageButton sideBookmarkTabBtn;
        if(sideBookmarkTabView instanceof ImageButton) {
            sideBookmarkTabBtn = (ImageButton)sideBookmarkTabView;
        } else {
            sideBookmarkTabBtn = null;
        }
        if(sideBookmarkTabBtn != null) {
            sideBookmarkTabBtn.setOnClickListener(new MultiActionClickListener2(3, this));
        }
        View sideAnnoTabView = this.findViewById(R.id.id_writing_side_annotab_btn);
        ImageButton sideAnnoTabBtn = null;

        if(sideAnnoTabView instanceof ImageButton) {
            sideAnnoTabBtn = (ImageButton) sideAnnoTabView;
        }

        if(sideAnnoTabBtn != null) {
            sideAnnoTabBtn.setOnClickListener(new SideTabClickListener(this,1));
        }

        // Runs only after titleText has been found, so the initial title can be shown. The
        // selection comes from the stored setting, not from any click.
        this.updateTabTitles();
        super.onFinishInflate();
    }

    public final void setListener(SideContainerListener listener) {
        this.listener = listener;
    }

    /**
     * Passes the text to the search panel; with no panel it does nothing.
     */
    public final void setSearchText(String text) {
        SearchContainerLayout searchContainers = this.searchContainer;
        if(searchContainers != null) {
            searchContainers.setSearchText(text);
        }
    }

    /**
     * The container writes the type into AppSettings.uiSettings and switches the visible content,
     * then the tab buttons and title are refreshed from that stored value. With no container the
     * setting is not written, and the refresh shows the previous type.
     */
    public final void setContentType(SideContentType type) {
        SideContentContainerLayout contentContainers = this.contentContainer;
        if(contentContainers != null) {
            contentContainers.setContentType(type);
        }
        this.updateTabTitles();
    }

    /**
     * Marks as selected only the tab whose SideContentType equals the stored side-menu type, and
     * takes that tab's string as the title. If no tab matches, or the matching button is missing,
     * sideTitle stays empty and the title text keeps what it showed before. Example: a stored type
     * of OUTLINE selects only the outline button and sets the title to sidemenu_title_outline.
     */
    public final void updateTabTitles() {
        String sideTitle = "";

        View sideNavTabBtn = (ImageButton)this.findViewById(R.id.id_writing_side_navtab_btn);
        if(sideNavTabBtn != null) {
            sideNavTabBtn.setSelected(AppSettings.uiSettings.getSideMenuContentType() == SideContentType.NAVIGATION);
        }

        if(sideNavTabBtn != null && sideNavTabBtn.isSelected()) {
            sideTitle = this.getContext().getResources().getString(R.string.sidemenu_title_nav);
        }

        View sideOutlineTabBtn = (ImageButton)this.findViewById(R.id.id_writing_side_outlinetab_btn);
        if(sideOutlineTabBtn != null) {
            sideOutlineTabBtn.setSelected(AppSettings.uiSettings.getSideMenuContentType() == SideContentType.OUTLINE);
        }

        if(sideOutlineTabBtn != null && sideOutlineTabBtn.isSelected()) {
            sideTitle = this.getContext().getResources().getString(R.string.sidemenu_title_outline);
        }

        View sideBookmarkTabBtn = (ImageButton)this.findViewById(R.id.id_writing_side_bookmarktab_btn);
        if(sideBookmarkTabBtn != null) {
            sideBookmarkTabBtn.setSelected(AppSettings.uiSettings.getSideMenuContentType() == SideContentType.BOOKMARK);
        }

        if(sideBookmarkTabBtn != null && sideBookmarkTabBtn.isSelected()) {
            sideTitle = this.getContext().getResources().getString(R.string.sidemenu_title_bookmark);
        }

        View sideAnnoTabBtn = (ImageButton)this.findViewById(R.id.id_writing_side_annotab_btn);
        if(sideAnnoTabBtn != null) {
            sideAnnoTabBtn.setSelected(AppSettings.uiSettings.getSideMenuContentType() == SideContentType.ANNOTATION);
        }

        if(sideAnnoTabBtn != null && sideAnnoTabBtn.isSelected()) {
            sideTitle = this.getContext().getResources().getString(R.string.sidemenu_title_annotation);
        }

        if(sideTitle.length() != 0) {
            TextView titleText = this.titleText;
            if(titleText != null) {
                titleText.setText((CharSequence)sideTitle);
            }

        }
    }

    /**
     * Records the mode, then positions the search panel by the mode's ordinal. Ordinal 0 moves the
     * panel off the right edge and hides it, ordinal 1 brings it to X 0 and shows it, and any
     * other ordinal leaves it untouched. Both animated paths run for 250 ms and return early; the
     * per-frame movement is done by the update listeners.
     */
    public final void updateSideMenu(SideAreaMode type, boolean animated) {
        this.contentType = type;
        // Animate only when visible and laid out wider than 1px; otherwise the
        // slide would run from a zero width.
        boolean shouldAnimate = (this.getVisibility() == View.VISIBLE && this.getWidth() > 1) && animated;

        switch(this.contentType.ordinal()) {
            case 0: {
                // slide the search panel out to the right and hide it
                if (shouldAnimate) {
                    View currentSearchView = searchContainer;
                    // Runs from the panel's current X to the layout width, so a panel already
                    // part-way out continues from where it is. Example: with width 400 and the
                    // panel at 0, it slides from 0 to 400; with no panel the range is 400 to 400.
                    final ValueAnimator hideAnimator = ValueAnimator.ofFloat(new float[]{currentSearchView != null ? currentSearchView.getX() : (float) this.getWidth(), (float) this.getWidth()});
                    hideAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public final void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public final void onAnimationEnd(Animator animation) {
                            View searchView = SideContainerLayout.this.searchContainer;
                            if (searchView != null) {
                                // Hidden (INVISIBLE) only after the slide ends, so the
                                // panel stays visible while moving out.
                                searchView.setVisibility(View.INVISIBLE);
                            }
                        }

                        @Override
                        public final void onAnimationRepeat(Animator animation) {
                        }

                        @Override
                        public final void onAnimationStart(Animator animation) {
                        }
                    });

                    hideAnimator.addUpdateListener(new SideAnimUpdateListener(1, SideContainerLayout.this));
                    hideAnimator.setDuration(250L);
                    hideAnimator.start();
                    return;
                }

                // Without animation, the panel is placed at the right edge at once and hidden
                // immediately.
                View searchView = searchContainer;
                if (searchView != null) {
                    searchView.setX((float) this.getWidth());
                }

                View hiddenSearchView = this.searchContainer;
                if (hiddenSearchView != null) {
                    hiddenSearchView.setVisibility(View.INVISIBLE);
                }

                return;
            }
            case 1: {
                // show the search panel, sliding it in from the right when animated
                View searchView;
                if (shouldAnimate) {
                    searchView = this.searchContainer;
                    if (searchView != null) {
                        // Parked at the right edge first, so the slide starts fully out of view
                        // rather than from wherever the panel was left.
                        searchView.setX((float) this.getWidth());
                    }

                    searchView = this.searchContainer;
                    if (searchView != null) {
                        // Made visible before the animator starts, so the panel is drawn for the
                        // whole slide.
                        searchView.setVisibility(View.VISIBLE);
                    }

                    // Moves X from the layout width to 0; with width 400, the panel slides from
                    // 400 to 0 in 250 ms.
                    ValueAnimator showAnimator = ValueAnimator.ofFloat(new float[]{(float) this.getWidth(), 0.0F});
                    showAnimator.addUpdateListener(new SideSlideUpdateListener(0, SideContainerLayout.this));
                    showAnimator.setDuration(250L);
                    showAnimator.start();
                    return;
                } else {
                    searchView = this.searchContainer;
                    if (searchView != null) {
                        // The non-animated show places the panel at X = 0, in view, while making
                        // it visible.
                        searchView.setX(0.0F);
                    }

                    searchView = this.searchContainer;
                    if (searchView != null) {
                        searchView.setVisibility(View.VISIBLE);
                    }

                    return;
                }
            }
            default:
        }
    }


    /**
     * True only for PDF_SEARCH; focusSearchField uses it to ignore focus requests in other modes.
     */
    public final boolean isSearchMode() {
        return this.contentType == SideAreaMode.PDF_SEARCH;
    }

    /**
     * Gives the search input focus and selects all its text, so typing replaces the old query.
     * Does nothing outside search mode, or when the panel, search view or input is missing.
     */
    public final void focusSearchField() {
        if (isSearchMode()) {
            SearchContainerLayout searchContainers = this.searchContainer;
            if (searchContainers != null) {
                CustomSearchView customSearchView = searchContainers.searchView;
                if (customSearchView != null) {
                    View searchInput = customSearchView.searchText;
                    if (searchInput != null) {
                        searchInput.requestFocus();
                    }
                    EditText searchEditText = customSearchView.searchText;
                    if (searchEditText != null) {
                        searchEditText.selectAll();
                    }
                }
            }
        }
    }

    @Override
    public final void onSearchSubmitted(String text) {
        Context context;

        // Empty text ends here without reaching the activity. The text is dereferenced, so callers
        // must pass a non-null string.
        if (text.length() <= 0) return;

        context = this.getContext();

        MiveViaActivity miveViaActivity;
        // Search calls only go to the activity when this view is hosted directly in a
        // MiveViaActivity context; otherwise they are dropped.
        if (context instanceof MiveViaActivity) {
            miveViaActivity = (MiveViaActivity)context;
        } else {
            miveViaActivity = null;
        }

        if (miveViaActivity != null) {
            miveViaActivity.searchDocument(text);
        }
    }

    /**
     * Returns the search panel as the receiver of PDF search results; this is null when the layout
     * has no search panel.
     */
    public final PdfSearchCallback getSearchResultListener() {
        return this.searchContainer;
    }

    /**
     * Closing is forwarded to the activity under the same MiveViaActivity check as submission; in
     * any other context it has no effect.
     */
    @Override
    public final void onSearchClosed() {
        Context context = this.getContext();

        MiveViaActivity miveViaActivity;
        if (context instanceof MiveViaActivity) {
            miveViaActivity = (MiveViaActivity)context;
        } else {
            miveViaActivity = null;
        }

        if (miveViaActivity != null) {
            miveViaActivity.closeSearch();
        }
    }
}
