/*
 * Menu content for the document tab balloon, wired once in onFinishInflate. That step attaches
 * click handlers to the entries under the toggle-tab-bar and close-other-menu ids, labels the
 * toggle from the current hide-tab-bar setting, and sizes a recent list from the count of opened
 * document keys. Picks in that list go to menuActionListener and then through dismissParentBallon
 * to the enclosing BallonContentLayout. The listener is read at click time, so
 * setMenuActionListener may run after inflation.
 */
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

public final class DocumentTabMenuLayout extends LinearLayout implements AudioStateListener {
    public static final int DEFAULT_STATE;

    public ScrollCallbacks menuActionListener;
    public GridLayoutManager gridLayoutManager;
    public RecyclerView recentList;
    /**
     * Whether the close entry is shown. updateCloseMenuVisibility applies it, and onFinishInflate
     * calls that only once, so a later change needs another call.
     */
    public boolean closeMenuVisible = true;

    static {
        DEFAULT_STATE = 0;
    }

    public DocumentTabMenuLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * Does nothing when the direct parent is not a BallonContentLayout; otherwise calls its
     * forwardEvent with null.
     */
    public final void dismissParentBallon() {
        ViewParent parent = getParent();
        BallonContentLayout ballonContentLayout;
        if (parent instanceof BallonContentLayout) {
            ballonContentLayout = (BallonContentLayout) parent;
        } else {
            ballonContentLayout = null;
        }
        if (ballonContentLayout != null) {
            ballonContentLayout.forwardEvent(null);
        }
    }

    public final void updateCloseMenuVisibility() {
        View closeMenu = findViewById(R.id.id_doctap_closemenu);
        if (this.closeMenuVisible) {
            if (closeMenu != null) {
                closeMenu.setVisibility(View.VISIBLE);
            }
        } else if (closeMenu != null) {
            closeMenu.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onStateChanged() {
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View toggleMenu = findViewById(R.id.id_toggle_hide_tab_bar_menu);
        if (toggleMenu != null) {
            toggleMenu.setOnClickListener(new CheckClickListener(11, this));
        }
        View toggleIcon = findViewById(R.id.id_toggle_hide_tab_bar_icon);
        ImageView imageView = toggleIcon instanceof ImageView ? (ImageView) toggleIcon : null;
        View toggleText = findViewById(R.id.id_toggle_hide_tab_bar_text);
        TextView textView = toggleText instanceof TextView ? (TextView) toggleText : null;
        // When the tab bar is hidden, the entry offers to show it; otherwise it offers to hide it.
        // The label is set only here, at inflation.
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
        View closeOthersMenu = findViewById(R.id.id_close_other_menu);
        if (closeOthersMenu != null) {
            closeOthersMenu.setOnClickListener(new ClickDispatcher(11, this));
        }
        float padding = LayoutMetrics.density * 2.0F;
        float rowHeight = getContext().getResources().getDimension(R.dimen.ballon_menu_item_height);
        float maxHeight = getContext().getResources().getDimension(R.dimen.doctab_recent_list_max_height);
        // List height is one menu row per opened key plus 2 scaled by density, capped at the
        // maximum. With 3 keys, 48 px rows and density 2 this gives 144 + 4 = 148 px, unless the
        // cap is lower.
        float rowsHeight = ((float) OpenedDocumentStore.openedKeys.size()) * rowHeight;
        View listView = findViewById(R.id.id_doctab_recentlist_recyclerview);
        this.recentList = listView instanceof RecyclerView ? (RecyclerView) listView : null;
        float listHeight = Math.min(maxHeight, rowsHeight + padding);
        ViewGroup.LayoutParams layoutParams = this.recentList != null ? this.recentList.getLayoutParams() : null;
        if (layoutParams != null) {
            // The height goes into the existing layout params before the first layout. If no
            // RecyclerView sits under that id, this step and the adapter wiring below are skipped.
            layoutParams.height = (int) listHeight;
        }
        // A single span makes the grid a one-column list.
        this.gridLayoutManager = new GridLayoutManager(getContext(), 1);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        Intrinsics.checkNotNull(this.gridLayoutManager);
        RecentListAdapter adapter = new RecentListAdapter();
        adapter.context = context;
        // Both callbacks notify the listener first and then go to the parent balloon: the first
        // passes a document key to onPageChanged, the second passes a label to onLabelChanged.
        adapter.listener = new TextCallbacks() {
            @Override
            public void onFirstLabel(String documentKey) {
                ScrollCallbacks menuActionListener = DocumentTabMenuLayout.this.menuActionListener;
                if (menuActionListener != null) {
                    menuActionListener.onPageChanged(documentKey);
                }
                DocumentTabMenuLayout.this.dismissParentBallon();
            }

            @Override
            public void onLastLabel(String label) {
                ScrollCallbacks menuActionListener = DocumentTabMenuLayout.this.menuActionListener;
                if (menuActionListener != null) {
                    menuActionListener.onLabelChanged(label);
                }
                DocumentTabMenuLayout.this.dismissParentBallon();
            }
        };
        if (this.recentList != null) {
            this.recentList.setAdapter(adapter);
        }
        if (this.recentList != null) {
            this.recentList.setLayoutManager(this.gridLayoutManager);
        }
        // Applies closeMenuVisible after the rest of the menu is wired.
        updateCloseMenuVisibility();
    }

    public final void setMenuActionListener(ScrollCallbacks listener) {
        // Rejects a null listener; a new listener replaces the previous one.
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.menuActionListener = listener;
    }
}
