package com.belvirix.flexcilnote.ui.ballonpopup.doctabmenu;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.share.CheckClickListener;

import app.constants.LayoutMetrics;

import app.document.OpenedDocumentStore;

import app.settings.AppSettings;

import recent.RecentListAdapter;
import callbacks2.ScrollCallbacks;
import callbacks2.TextCallbacks;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.ballonpopup.BallonContentLayout;

import norrilor.login.ClickDispatcher;

import ui.callbacks.AudioStateListener;

/**
 * Balloon menu for the document tab: toggle to hide or show the tab bar, close-others entry, and a
 * list of recent documents.
 */
public final class DocumentTabMenuLayout extends LinearLayout implements AudioStateListener {
    public static final int DEFAULT_STATE;

    public ScrollCallbacks menuActionListener;
    public GridLayoutManager gridLayoutManager;
    public RecyclerView recentList;
    public boolean closeMenuVisible = true;

    static {
        DEFAULT_STATE = 0;
    }

    public DocumentTabMenuLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public final void dismissParentBallon() {
        ViewParent parent = getParent();
        BallonContentLayout ballonContentLayout;
        if (parent instanceof BallonContentLayout) {
            ballonContentLayout = (BallonContentLayout) parent;
        } else {
            ballonContentLayout = null;
        }
        if (ballonContentLayout != null) {
            // Passing null forwards a dismissal to the enclosing balloon; if this view is not
            // directly inside one, nothing happens.
            ballonContentLayout.forwardEvent(null);
        }
    }

    public final void updateCloseMenuVisibility() {
        View view = findViewById(R.id.id_doctap_closemenu);
        if (this.closeMenuVisible) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        } else if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onStateChanged() {
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View view = findViewById(R.id.id_toggle_hide_tab_bar_menu);
        if (view != null) {
            view.setOnClickListener(new CheckClickListener(11, this));
        }
        View findViewById3 = findViewById(R.id.id_toggle_hide_tab_bar_icon);
        ImageView imageView = findViewById3 instanceof ImageView ? (ImageView) findViewById3 : null;
        View findViewById4 = findViewById(R.id.id_toggle_hide_tab_bar_text);
        TextView textView = findViewById4 instanceof TextView ? (TextView) findViewById4 : null;
        // The toggle's icon and label reflect the tab-bar setting only at inflation; they are not
        // refreshed while the menu stays open.
        if (AppSettings.viewSettings.getHideDocumentTabBar()) {
            if (imageView != null) {
                imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_show_dropdown, null));
            }
            if (textView != null) {
                textView.setText(getContext().getResources().getText(R.string.doctab_show_tab_bar));
            }
        } else {
            if (imageView != null) {
                imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_hide_dropdown, null));
            }
            if (textView != null) {
                textView.setText(getContext().getResources().getText(R.string.doctab_hide_tab_bar));
            }
        }
        View view2 = findViewById(R.id.id_close_other_menu);
        if (view2 != null) {
            view2.setOnClickListener(new ClickDispatcher(11, this));
        }
        float f10 = (float) 2;
        float f11 = LayoutMetrics.density * f10;
        float dimension = getContext().getResources().getDimension(R.dimen.ballon_menu_item_height);
        float dimension2 = getContext().getResources().getDimension(R.dimen.doctab_recent_list_max_height);
        // List height is one row per opened document plus 2 dp, capped at the max-height
        // dimension; 3 rows of 48 px on a 2x screen gives 144 + 4 = 148 px.
        float f12 = ((float) OpenedDocumentStore.openedKeys.size()) * dimension;
        View findViewById6 = findViewById(R.id.id_doctab_recentlist_recyclerview);
        this.recentList = findViewById6 instanceof RecyclerView ? (RecyclerView) findViewById6 : null;
        float min = Math.min(dimension2, f12 + f11);
        RecyclerView recyclerView2 = this.recentList;
        ViewGroup.LayoutParams layoutParams2 = recyclerView2 != null ? recyclerView2.getLayoutParams() : null;
        if (layoutParams2 != null) {
            layoutParams2.height = (int) min;
        }
        // A one-column grid, so it behaves as a vertical list.
        this.gridLayoutManager = new GridLayoutManager(getContext(), 1);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        GridLayoutManager gridLayoutManager2 = this.gridLayoutManager;
        Intrinsics.checkNotNull(gridLayoutManager2);
        RecentListAdapter recentListAdapter2 = new RecentListAdapter();
        recentListAdapter2.context = context;
        // Both callbacks forward the chosen label to the menu listener and then close the balloon;
        // with no listener set the balloon still closes.
        recentListAdapter2.listener = new TextCallbacks() {
            @Override
            public void onFirstLabel(String str) {
                ScrollCallbacks menuActionListener = DocumentTabMenuLayout.this.menuActionListener;
                if (menuActionListener != null) {
                    menuActionListener.onPageChanged(str);
                }
                DocumentTabMenuLayout.this.dismissParentBallon();
            }

            @Override
            public void onLastLabel(String str) {
                ScrollCallbacks menuActionListener = DocumentTabMenuLayout.this.menuActionListener;
                if (menuActionListener != null) {
                    menuActionListener.onLabelChanged(str);
                }
                DocumentTabMenuLayout.this.dismissParentBallon();
            }
        };
        RecyclerView recyclerView3 = this.recentList;
        if (recyclerView3 != null) {
            recyclerView3.setAdapter(recentListAdapter2);
        }
        RecyclerView recyclerView5 = this.recentList;
        if (recyclerView5 != null) {
            recyclerView5.setLayoutManager(this.gridLayoutManager);
        }
        // Applies the current closeMenuVisible flag; changing the flag afterwards needs another
        // call to this method.
        updateCloseMenuVisibility();
    }

    public final void setMenuActionListener(ScrollCallbacks scrollCallbacks) {
        Intrinsics.checkNotNullParameter(scrollCallbacks, "listener");
        this.menuActionListener = scrollCallbacks;
    }
}
